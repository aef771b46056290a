/*
 * Splash screen that shows a background image, requests the remote config and, after a half-second
 * timer, opens the home tab and finishes itself a second later. The config request and the timer
 * start together in initViews and do not wait for each other, so navigation can happen before the
 * config reply arrives. The timer field is the only state shared across the lifecycle: it is
 * started in initViews, and onDestroy cancels it and sets it to null.
 */
package com.valravik.share.ui.home;

import android.os.CountDownTimer;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valravik.share.R;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.model.bean.ConfigBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstPageActivity extends BaseActivity {

    @BindView(R.id.vp_img)
    ImageView vp_img;

    /**
     * Total time and tick interval are both 500 ms, so onFinish runs once, about 500 ms after
     * start, and onTick has nothing to do.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // This runs whether or not the config request has answered, so the home screen may
            // open with the previously stored share settings.
            Navigator.navigateToTab(FirstPageActivity.this, FirstPageActivity.this.getString(R.string.homemain), "tabId", "0");
            if (vp_img!=null){
                // Finishing is held back 1000 ms after navigation is started; the null check skips
                // this when the view binding did not supply the image view.
                vp_img.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.vp_intro_item;
    }

    @Override
    protected void initViews() {
        // The request is enqueued before the image loads and the timer starts, giving it the most
        // time to finish before navigation.
        requestConfig();
        Glide.with(this).load(R.drawable.splash_bg).into(vp_img);
        // The field is null only after onDestroy, so this check matters only if initViews could
        // run after destruction.
        if (countDownTimer!=null){
            countDownTimer.start();
        }
    }

    private void requestConfig() {
        //配置自分享微信小程序，商品列表地址
        ApiFactory.getBxkAPI()
                .getConfig()
                .enqueue(new Callback<HttpResponse<ConfigBean>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<ConfigBean>> call, Response<HttpResponse<ConfigBean>> response) {
                        // isSuccessful is checked first, so body() is read only for 2xx replies;
                        // values are stored only when both the HTTP status and the response
                        // envelope report success, otherwise the earlier stored values stay in
                        // place.
                        if (response.isSuccessful() && response.body().isSuccess()){
                            ConfigBean configBean=response.body().getData();
                            LoginPrefs.setShareWxMini(configBean.isShareWxMini());
                            LoginPrefs.setItemListUrl(configBean.getItemListUrl());
                        }
                    }

                    // Network errors are ignored, leaving LoginPrefs unchanged.
                    @Override
                    public void onFailure(Call<HttpResponse<ConfigBean>> call, Throwable t) {

                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here, so a pending onFinish does not fire after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
