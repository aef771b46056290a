/*
 * Shows the user's invitation image and lets them save it or share it. initViews registers with
 * EventBus, disables both action buttons, opens a loading dialog and calls loadInvitationImage.
 * That method posts the login user id as JSON and, on a successful reply, stores the returned URL
 * in imageUrl, loads it into the image view through Glide and enables the buttons. onClick hands
 * imageUrl to DownImageService or to Navigator.shareImages, after writing the share source and
 * type into AppConfig's static fields. onMessageEvent answers events tagged with this screen as
 * source, and onDestroy unregisters from EventBus.
 */
package com.valravik.share.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.component.DownImageService;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.InvitationImageBean;
import com.valravik.share.model.bean.MessageEvent;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviationImgActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_save_2_local)
    IconFontTextview tv_save_2_local;
    @BindView(R.id.tv_send_2_friend)
    IconFontTextview tv_send_2_friend;
    /**
     * Looked up with findViewById in initViews rather than bound, so both are null until initViews
     * runs.
     */
    ImageView ivBack;
    ImageView invitationImage;
    /**
     * Holds the URL from the last successful reply; it is only replaced in onResponse.
     */
    String imageUrl = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_inviate_other;
    }

    @Override
    protected void initViews() {
        // EventBus delivers MessageEvent posts to onMessageEvent only between this call and the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        tv_title.setText("专属邀请图");
        tv_right.setVisibility(View.GONE);
        ivBack = (ImageView)findViewById(R.id.iv_left);
        ivBack.setOnClickListener(this);
        invitationImage = (ImageView)findViewById(R.id.iv_inviate_img);

        tv_save_2_local.setOnClickListener(this);
        tv_send_2_friend.setOnClickListener(this);
        // Disabled until loadInvitationImage gets a URL, because imageUrl starts empty and both
        // actions would otherwise send an empty URL.
        tv_save_2_local.setEnabled(false);
        tv_send_2_friend.setEnabled(false);
        // The callback in loadInvitationImage closes this dialog on a non-200 status, on a failure
        // flag, on network failure and once the image load has been queued.
        LoadingDialog.showWithCancelable(this, true);
        loadInvitationImage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finishWithAnimation();
                break;
            case R.id.tv_save_2_local:
                // shareFrom and shareType are global fields read elsewhere; onMessageEvent
                // only reacts when the share source equals this exact class-name string.
                AppConfig.shareFrom = "InviationImgActivity";
                Intent intent  = new Intent(this, DownImageService.class);
                AppConfig.shareType = "save2local";
                intent.putExtra("imgUrl", imageUrl);
                startService(intent);
                ToastUtils.showToast("保存成功", false);
                break;
            case R.id.tv_send_2_friend:
                AppConfig.shareFrom = "InviationImgActivity";
                LoadingDialog.showWithCancelable(this, true);
                AppConfig.shareType = "other";
                // Navigator.shareImages takes a list, so the single URL is wrapped in a
                // one-element list.
                List<String> list = new ArrayList<>();
                list.add(imageUrl);
                Navigator.shareImages(this, list);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        if(event.getShareFrom().equals("InviationImgActivity")) {
            if (event.getShareType().equals("friendship")) {
                Navigator.shareWithTips(this, getString(R.string.str_inviate_tips));
            } else if (event.getShareType().equals("other")) {
                Navigator.shareOther(this);
            }
        }
    }

    /**
     * Sends one JSON field, userId, taken from LoginPrefs. Retrofit on Android runs enqueue
     * callbacks on the main thread, so onResponse can touch views directly.
     */
    private void loadInvitationImage(){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", LoginPrefs.getLoginUserId());
        String params = new Gson().toJson(paramsMap);
        ApiFactory.getBxkAPI().getInvitationImage(params).enqueue(new Callback<HttpResponse<InvitationImageBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<InvitationImageBean>> call, Response<HttpResponse<InvitationImageBean>> response) {
                // Only status 200 counts; any other code, even another 2xx, just closes the dialog
                // and leaves the buttons disabled.
                if(response.code() != 200){
                    LoadingDialog.cancel();
                }else if(!response.body().isSuccess()){
                    LoadingDialog.cancel();
                }else{
                    // The URL is stored before the image loads, so save and share work even if
                    // Glide later fails. A screen left before the reply loads nothing, as Glide
                    // refuses a destroyed activity.
                    imageUrl = response.body().getData().getUrl();
                    if (isDestroyed()) {
                        return;
                    }
                    // Caches both the source data and the transformed result on disk, scales the
                    // image to fit centre and cross-fades it in.
                    Glide.with(InviationImgActivity.this).load(response.body().getData().getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter().listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable drawable, String s, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false after closing the dialog lets Glide set the drawable
                            // into invitationImage as usual.
                            LoadingDialog.cancel();
                            return false;
                        }
                    }).crossFade().into(invitationImage);
                    // Runs right after the request is queued, so the dialog closes and the buttons
                    // are enabled without waiting for the image itself.
                    LoadingDialog.cancel();
                    tv_save_2_local.setEnabled(true);
                    tv_send_2_friend.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<InvitationImageBean>> call, Throwable t) {
                // On network failure nothing is stored and both buttons stay disabled.
                LoadingDialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber, so unregistering here stops
        // delivery to this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
