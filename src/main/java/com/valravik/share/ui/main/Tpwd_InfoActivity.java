/*
 * Shows the share details for one item and runs the copy and share actions built on them.
 * initViews registers for EventBus events, reads itemId and tbItemId from the launch URI, wires
 * the clicks, then starts loadTpwdInfo, whose callback fills the title, texts, coupon, commission
 * and image grid and sets imgUrls. Channel choices go to handleShareAction, which copies text,
 * saves or downloads images and may open a text dialog after a delay. Events tagged with this
 * screen arrive in onMessageEvent. imgUrls, firstImagePath, imgSelected, imgAdapter and the static
 * AppConfig.shareType are the shared state.
 */
package com.valravik.share.ui.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.component.DownImageService;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.MessageEvent;
import com.valravik.share.model.bean.TpwdInfoBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.main.adapter.TpwdImageAdapter;
import com.valravik.share.widget.BigImagePagerActivity;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.dialog.ShareChannelDialog;
import com.valravik.share.widget.dialog.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 口令详情
 */
public class Tpwd_InfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ift_left)
    IconFontTextview ift_left;
    @BindView(R.id.gv_tpwd_img)   // 商品的图片列表
    GridView gv_tpwd_img;
    /**
     * These three views are looked up by hand in initWindow rather than bound, so they stay null
     * until initWindow runs.
     */
    ImageView firstImageView;  // 待分享的首图
    ImageView firstImageSelectView;  // 是否选中待分享的首图
    LinearLayout shareOtherLayout;
    @BindView(R.id.ll_img_select)
    LinearLayout ll_img_select;
    @BindView(R.id.tv_copy_tpw)
    TextView tv_copy_tpw;
    @BindView(R.id.tv_share_2_other)
    TextView tv_share_2_other;

    //分享文案
    @BindView(R.id.tv_copy_content)
    TextView tv_copy_content;
    @BindView(R.id.tv_share_content)
    TextView tv_share_content;
    // 评论内容
    @BindView(R.id.tv_copy_comment)
    TextView tv_copy_comment;
    @BindView(R.id.tv_share_comment)
    TextView tv_share_comment;
    //商品名称
    @BindView(R.id.ift_good_name)
    IconFontTextview ift_good_name;
    //优惠金额
    @BindView(R.id.ll_coupon_price)
    LinearLayout ll_coupon_price;
    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;
    //赚钱金额
    @BindView(R.id.tv_earn_money_value)
    TextView tv_earn_money_value;
    //折扣率分红布局展示
    @BindView(R.id.ll_get_zkl_bonus)
    LinearLayout ll_get_zkl_bonus;
    @BindView(R.id.tv_zkl_title)
    TextView tv_zkl_title;
    @BindView(R.id.tv_zkl_bonus)
    TextView tv_zkl_bonus;
    /**
     * Both ids come from query parameters of the launch URI and stay null when it has none;
     * loadTpwdInfo sends only the non-empty ones.
     */
    private String tbItemId;
    private String itemId;

    TpwdImageAdapter imgAdapter;
    /**
     * Toggled by taps on ll_img_select. While true, the save and timeline cases of
     * handleShareAction also handle the first downloaded share file.
     */
    boolean imgSelected = true;  //图片是否是选择状态
    /**
     * Empty until a "friend" share event reports the first downloaded share file; until then,
     * the preview shows an empty path at index 0.
     */
    private String firstImagePath = "";  //首图的本地路径
    /**
     * Set to an empty list in checkClipboardTpwd and then replaced by the server's imgList; the
     * previews show copies of it with the local first-image path at index 0.
     */
    List<String> imgUrls;  // 多张图片时的集合

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tpwk_info;
    }

    /**
     * The order matters: parseIntent must run before the request so the ids are set. initWindow
     * must also come first, because the response callback uses shareOtherLayout, which is only
     * looked up there.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        parseIntent();
        initWindow();
        checkClipboardTpwd();
    }

    private void initWindow() {
        ift_left.setOnClickListener(this);
        tv_copy_content.setOnClickListener(this);
        tv_copy_comment.setOnClickListener(this);
        tv_copy_tpw.setOnClickListener(this);
        tv_share_2_other.setOnClickListener(this);
        firstImageView = (ImageView) findViewById(R.id.iv_tpwd_firstimg);
        firstImageSelectView = (ImageView) findViewById(R.id.iv_firstimg_select);
        shareOtherLayout = (LinearLayout) findViewById(R.id.ll_share_other);
        firstImageView.setOnClickListener(this);
        ll_img_select.setOnClickListener(this);
        //口令详情
        tv_title.setText("口令详情");
    }

    /**
     * Sets imgUrls to an empty list so the preview clicks can copy it before any response arrives.
     * It fetches the clipboard service only if none is held yet, then starts the request; the
     * clipboard itself is not read here.
     */
    private void checkClipboardTpwd() {
        imgUrls = new ArrayList<>();
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        loadTpwdInfo();
    }

    /**
     * With no data URI both ids stay null, and the request goes out with an empty JSON object.
     */
    private void parseIntent() {
        Uri data = getIntent().getData();
        if (data != null) {
            itemId = data.getQueryParameter("itemId");
            tbItemId = data.getQueryParameter("tbItemId");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ift_left:
                finishWithAnimation();
                break;
            case R.id.tv_copy_content:
                Navigator.copyText(clipboardManager, tv_share_content.getText().toString());
                ToastUtils.showToast("文案复制成功", false);
                break;
            case R.id.iv_tpwd_firstimg:
                // The pager gets a copy of the server URLs with the local first image in front, so
                // imgUrls itself keeps only the server URLs.
                List<String> previewUrls = new ArrayList<>(imgUrls);
                // Example: imgUrls [a, b] with firstImagePath /p/1.jpg gives [/p/1.jpg, a, b],
                // opened at index 0. The contains check keeps the path from appearing twice.
                if (!previewUrls.contains(firstImagePath))
                    previewUrls.add(0, firstImagePath);
                BigImagePagerActivity.start(this, previewUrls, 0);
                break;
            case R.id.ll_img_select:
                // The icon is chosen from the old value before it flips: true shows the unselected
                // icon and becomes false, and the next tap reverses both.
                if (imgSelected) {
                    firstImageSelectView.setImageResource(R.drawable.img_tpwd_unselect);
                } else {
                    firstImageSelectView.setImageResource(R.drawable.img_tpwd_selected);
                }
                imgSelected = !imgSelected;
                break;
            case R.id.tv_copy_comment:
                Navigator.copyText(clipboardManager, tv_share_comment.getText().toString());  // 复制评论文案
                ToastUtils.showToast("评论文案复制成功", false);
                break;
            case R.id.tv_copy_tpw:
                // Copies the same share text as tv_copy_content.
                Navigator.copyText(clipboardManager, tv_share_content.getText().toString());
                ToastUtils.showToast("文案复制成功", false);
                break;
            case R.id.tv_share_2_other:
                // The label tested here is the one set by the no-image branch of loadTpwdInfo. In
                // that case the share text is copied and the external app with the given package
                // is opened; otherwise the channel dialog passes the chosen channel to
                // handleShareAction.
                if (tv_share_2_other.getText().toString().contains("手淘")) {
                    Navigator.copyText(clipboardManager, tv_share_content.getText().toString());
                    Navigator.openApp(Tpwd_InfoActivity.this, "com.taobao.taobao");
                } else {
                    ShareChannelDialog channelDialog = new ShareChannelDialog(Tpwd_InfoActivity.this);
                    channelDialog.show();
                    channelDialog.setListener(new ShareChannelDialog.OnChannelSelectedListener() {
                        @Override
                        public void onChannelSelected(int shareType, String shareImg) {
                            handleShareAction(shareType, shareImg);
                        }
                    });
                }
                break;
        }
    }

    private void loadTpwdInfo() {
        // Only non-empty ids go into the query map, which Gson turns into a JSON string sent as
        // the single request argument. Retrofit runs the callback on the main thread, so it may
        // update views directly.
        LoadingDialog.showLoading(Tpwd_InfoActivity.this, true);
        Map<String, String> queryMap = new HashMap<>();
        if (!TextUtils.isEmpty(itemId))
            queryMap.put("itemId", itemId);
        if (!TextUtils.isEmpty(tbItemId))
            queryMap.put("tbItemId", tbItemId);
        Call<HttpResponse<TpwdInfoBean>> call = ApiFactory.getBxkAPI().getShareInfo(new Gson().toJson(queryMap));
        call.enqueue(new Callback<HttpResponse<TpwdInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<TpwdInfoBean>> call, Response<HttpResponse<TpwdInfoBean>> response) {
                LoadingDialog.hideLoading();  // 关闭加载状态
                // Because && short-circuits, body() is read here only after a 2xx status.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    TpwdInfoBean data = response.body().getData();
                    // A non-null imgList, even an empty one, selects the image layout; a null one
                    // selects the no-image labels below.
                    if (data.item.imgList != null) {
                        // ①当需要分享图片
                        shareOtherLayout.setVisibility(View.VISIBLE);
                        imgUrls = data.item.imgList;
                        // An empty list leaves the grid without an adapter and downloads nothing.
                        // imgAdapter then stays null, so the save and timeline channels of
                        // handleShareAction do nothing.
                        if (imgUrls != null && imgUrls.size() > 0) {
                            Navigator.downloadFirstImage(Tpwd_InfoActivity.this, imgUrls.get(0));
                            //构造分享图片的内容
                            List<TpwdInfoBean.Image> images = new ArrayList<>();
                            // Image is an inner class, so this throwaway bean only serves as the
                            // enclosing instance each new Image needs.
                            TpwdInfoBean infoBean = new TpwdInfoBean();
                            for (String imgurl : imgUrls) {
                                TpwdInfoBean.Image image = infoBean.new Image();
                                image.imgUrl = imgurl;
                                images.add(image);
                            }
                            imgAdapter = new TpwdImageAdapter(Tpwd_InfoActivity.this, images);
                            gv_tpwd_img.setAdapter(imgAdapter);
                            imgAdapter.setSelectListener(new TpwdImageAdapter.ImageSelectListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    // The preview list has the local first image prepended, so
                                    // grid position p is shown at p + 1. For example, tapping
                                    // position 0 opens imgUrls[0] at index 1.
                                    int index = position + 1;
                                    List<String> previewUrls = new ArrayList<>(imgUrls);
                                    if (!previewUrls.contains(firstImagePath))
                                        previewUrls.add(0, firstImagePath);
                                    BigImagePagerActivity.start(Tpwd_InfoActivity.this, previewUrls, index);
                                }
                            });
                        }
                    } else {  //②当不需要分享图片时
                        tv_copy_tpw.setText("复制口令分享");
                        tv_share_2_other.setText("打开手淘购买");
                        // imgList is null in this branch, so the outcome rests on tailBody alone.
                        // An empty tailBody hides both the image and bonus layouts; a non-empty
                        // one shows the bonus layout with tailTitle and tailBody.
                        if (TextUtils.isEmpty(data.tailBody) && data.item.imgList == null) {
                            shareOtherLayout.setVisibility(View.GONE);
                            ll_get_zkl_bonus.setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(data.tailBody)) {  //折扣率分享
                            ll_get_zkl_bonus.setVisibility(View.VISIBLE);
                            shareOtherLayout.setVisibility(View.GONE);
                            tv_zkl_title.setText(data.tailTitle);
                            tv_zkl_bonus.setText(data.tailBody);
                        }
                    }
                    ift_good_name.setText(getString(R.string.icon_tpwd_top_icon) + " " + data.item.title);
                    // These views and the coupon layout change only when the server sends a value,
                    // so missing fields leave the layout's defaults in place.
                    if (!TextUtils.isEmpty(data.item.desc))
                        tv_share_content.setText(data.item.desc);
                    // 评论文案
                    if (!TextUtils.isEmpty(data.item.commentDesc)) {
                        tv_share_comment.setText(data.item.commentDesc);
                    }
                    if (!TextUtils.isEmpty(data.item.couponAmount)) {
                        tv_coupon_price.setText(StringUtils.formatPriceTrimmed((Object) data.item.couponAmount) + "元");
                        ll_coupon_price.setVisibility(View.VISIBLE);
                    }
                    // Commission is shown only when isNullOrZero rejects the value, so a zero
                    // amount keeps the default text.
                    if (!StringUtils.isNullOrZero(data.item.commissionAmount)) {
                        tv_earn_money_value.setText("佣金￥" + StringUtils.formatPrice((Object) data.item.commissionAmount));
                    }
                } else if (response.body() != null && response.body().getCode() == 206) {
                    // A body code of 206 is handled as an expired login; any other failure only
                    // closes the loading dialog.
                    handleLoginExpired();
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<TpwdInfoBean>> call, Throwable t) {
                Navigator.showRequestError(Tpwd_InfoActivity.this);
            }
        });
    }


    /**
     * Runs on the main thread and acts only on events whose shareFrom is TpwdInfoActivity.
     * friendship copies the comment text, shares the share text to the timeline and shows the
     * comment dialog four seconds later. friend records and shows the first share file. wxminipro
     * starts the mini-program share.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getShareFrom().equals("TpwdInfoActivity")) {
            if (event.getShareType().equals("friendship")) {
                Navigator.copyText(clipboardManager, tv_share_comment.getText().toString());
                Navigator.shareToTimeline(Tpwd_InfoActivity.this, tv_share_content.getText().toString());
                ll_img_select.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialog(1);
                    }
                }, 4000);
            } else if (event.getShareType().equals("friend")) {
                // The firstImageView check keeps an early event from loading into a view that
                // initWindow has not looked up yet. The file's path becomes firstImagePath, which
                // the previews put at index 0.
                if (ShareImageUtils.getShareImageFiles().length > 0 && firstImageView != null) {
                    File imgFile = ShareImageUtils.getShareImageFiles()[0];
                    firstImagePath = imgFile.getPath();
                    GlideImageLoader.loadFileImage(this, firstImageView, imgFile);
                }
            } else if (event.getShareType().equals("wxminipro")) {
                Navigator.shareToMiniProgram(Tpwd_InfoActivity.this);
            }
        }
    }


    /** The first downloaded share file, or null before the first image has been downloaded. */
    private static File firstShareFile() {
        File[] files = ShareImageUtils.getShareImageFiles();
        return files != null && files.length > 0 ? files[0] : null;
    }

    /**
     * shareType is the channel index from the dialog: 0 saves images locally, 1 starts the friend
     * share, 2 the timeline share and 3 the mini-program share.
     */
    private void handleShareAction(int shareType, String shareImg) {
        switch (shareType) {
            case 0:
                if (imgSelected && firstShareFile() != null) {
                    // Asks the media scanner to index the first share file so the saved image
                    // appears in the gallery, once the first image has been downloaded.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(ShareImageUtils.getShareImageFiles()[0])));
                }
                if (imgAdapter != null) {
                    // One Intent is reused: each pass overwrites its imgUrl extra before
                    // startService, so every start carries a single URL, with the global share
                    // type set to save2local first. With nothing selected no service starts, but
                    // the toast still shows.
                    List<String> imgs = new ArrayList<>();
                    for (TpwdInfoBean.Image image : imgAdapter.getImages()) if (image.isSelect) imgs.add(image.imgUrl);
                    Intent intent = new Intent(Tpwd_InfoActivity.this, DownImageService.class);
                    AppConfig.shareType = "save2local";
                    for (String img : imgs) {
                        intent.putExtra("imgUrl", img);
                        startService(intent);
                    }
                    ToastUtils.showToast(getString(R.string.str_saving_allimg_2_local), false);
                }
                break;
            case 1:
                LoadingDialog.showLoading(this, true);
                // The share text is copied before the friend share starts, and the share-text
                // dialog (channel 0) follows four seconds later.
                Navigator.copyText(clipboardManager, tv_share_content.getText().toString());
                Navigator.shareToWechatFriend(this);
                ll_img_select.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialog(0);
                    }
                }, 4000);
                break;
            case 2:
                if (imgAdapter != null) {
                    List<String> selectImgs = new ArrayList<>();
                    for (TpwdInfoBean.Image image : imgAdapter.getImages()) if (image.isSelect) selectImgs.add(image.imgUrl);
                    // With any grid image selected, the images are downloaded and the first share
                    // file is copied in if imgSelected. The break then leaves the switch, so the
                    // clear, copy and timeline steps below run only when no grid image is
                    // selected.
                    if (selectImgs.size() > 0) {  // 存在其他图片需要分享的
                        LoadingDialog.showLoading(Tpwd_InfoActivity.this, true);
                        Navigator.downloadImages(Tpwd_InfoActivity.this, selectImgs);
                        if (imgSelected && firstShareFile() != null) {
                            // A random UUID name keeps each copy from overwriting earlier files in
                            // the saved directory.
                            String filename = "xxdr_" + UUID.randomUUID() + ".jpg";
                            File outputFile = new File(ShareImageUtils.rootPath + File.separator + ShareImageUtils.SAVED_IMAGE_DIR, filename);
                            ShareImageUtils.copyFile(ShareImageUtils.getShareImageFiles()[0], outputFile, true);
                        }
                        break;
                    } else {  // 只分享首张图片
                        if (ShareImageUtils.getSavedImageFiles() != null && ShareImageUtils.getSavedImageFiles().length > 0) {
                            // Clearing the saved directory first leaves at most the first image in
                            // it for this timeline share.
                            ShareImageUtils.clearDirectory(ShareImageUtils.SAVED_IMAGE_DIR);
                        }
                    }
                    if (imgSelected && firstShareFile() != null) {
                        String filename = "xxdr_" + UUID.randomUUID() + ".jpg";
                        File outputFile = new File(ShareImageUtils.rootPath + File.separator + ShareImageUtils.SAVED_IMAGE_DIR, filename);
                        ShareImageUtils.copyFile(ShareImageUtils.getShareImageFiles()[0], outputFile, true);
                    }
                    // The comment text goes to the clipboard before the timeline share, and the
                    // comment dialog (channel 1) opens four seconds later.
                    Navigator.copyText(clipboardManager, tv_share_comment.getText().toString());
                    Navigator.shareToTimeline(Tpwd_InfoActivity.this, tv_share_content.getText().toString());
                    ll_img_select.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(1);
                        }
                    }, 4000);
                }
                break;
            case 3:  // 分享到微信小程序
                // Only the first server URL is downloaded; shareType "wxminipro" marks the
                // download so its completion leads to shareToMiniProgram.
                if (imgUrls != null && imgUrls.size() > 0) {
                    AppConfig.shareType = "wxminipro";
                    LoadingDialog.showLoading(this, true);
                    List<String> saveImgs = new ArrayList<>();
                    saveImgs.add(imgUrls.get(0));
                    Navigator.downloadImages(Tpwd_InfoActivity.this, saveImgs);
                }
                break;
        }
    }

    /**
     * channel 0 shows the share text for a WeChat friend; any other value shows the comment text
     * for the timeline.
     */
    private void showShareDialog(int channel) {
        ShareDialog shareDialog;
        String title;
        String buttonTitle;
        String shareTxt;
        if (channel == 0) { //分享文案到微信好友
            title = "分享文案";
            buttonTitle = "发送给微信好友";
            shareTxt = tv_share_content.getText().toString();
        } else {  //分享评论文案到朋友圈
            title = "评论文案";
            buttonTitle = "粘贴到朋友圈评论";
            shareTxt = tv_share_comment.getText().toString();
        }
        // The dialog gets the title, the text to show and the button label chosen above.
        shareDialog = new ShareDialog(Tpwd_InfoActivity.this, title, shareTxt, buttonTitle);
        shareDialog.show();
        shareDialog.setListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare() {
                // All three branches open WeChat, so the value of shareType does not change
                // what happens.
                if (AppConfig.shareType.equals("friend")) {
                    Navigator.openApp(Tpwd_InfoActivity.this, "com.tencent.mm");
                } else if (AppConfig.shareType.equals("friendship")) {
                    Navigator.openApp(Tpwd_InfoActivity.this, "com.tencent.mm");
                } else {//以防出错
                    Navigator.openApp(Tpwd_InfoActivity.this, "com.tencent.mm");
                }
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so EventBus delivers no further events to
        // this activity.
        EventBus.getDefault().unregister(this);
    }
}
