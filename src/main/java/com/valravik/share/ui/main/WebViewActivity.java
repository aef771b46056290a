/*
 * Hosts a scrolling web view that loads the URL passed as the loadUrl query parameter of the
 * launch intent's data URI, and decorates the title bar according to that URL. initViews reads the
 * URL first because both the title-bar setup and the web-view setup branch on it. PageClient turns
 * custom-scheme and payment links into app navigation. ChromeClient drives the progress bar and
 * the title, and refreshes a coupon bar whose button fetches coupon data over the network. For
 * share-weixin pages the activity adds a bottom open-in-app bar and, two seconds after each page
 * finishes, uses recorded scroll movement to decide whether to report the item and show an
 * expired-coupon dialog.
 */
package com.valravik.share.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Logger;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.app.KgBxkApp;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.model.bean.H5ShareItemBean;
import com.valravik.share.model.bean.H5ShareListBean;
import com.valravik.share.model.bean.TpwdInfoBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.ApiHelper;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.withdraw.activity.Apply_WithDrawActivity;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.ScrollWebView;
import com.valravik.share.widget.VpSwipeRefreshLayout;
import com.valravik.share.widget.dialog.CommonWarnDialog;
import com.valravik.share.widget.dialog.CouponFindDialog;
import com.valravik.share.widget.dialog.SaveLocalDialog;
import com.valravik.share.widget.dialog.CountdownDialog;
import com.kg.bxklib.util.DateUtils;
import com.kg.bxklib.util.UrlParser;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides its own title-bar clicks, it receives scroll offsets from ScrollWebView, which both
 * toggle pull-to-refresh and feed the share-weixin expiry check.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, ScrollWebView.OnScrollChangedListener {

    @BindView(R.id.fl_webview)    FrameLayout      fl_webview;
    @BindView(R.id.pb_loadUrl)    ProgressBar      pb_loadUrl;
    @BindView(R.id.tv_title)      TextView         title;
    @BindView(R.id.ift_close)     IconFontTextview ift_close;
    @BindView(R.id.spl_webview)   VpSwipeRefreshLayout spl_webview;
    @BindView(R.id.ift_refresh)   IconFontTextview ift_refresh;
    @BindView(R.id.ift_left)      IconFontTextview ift_left;
    @BindView(R.id.rl_title_layout)      RelativeLayout rl_title_layout;

    /**
     * These coupon-bar views stay null until updateCouponBar first finds an item id and inflates
     * the ViewStub; later calls reuse the same views.
     */
    View checkCouponLayout;
    ScrollWebView    webView;
    IconFontTextview earnMoneyIcon;
    TextView         checkCouponText,couponPriceText;
    /**
     * These user-card views are assigned only in the order-page branch of setupTitleBar and stay
     * null on every other page.
     */
    ImageView        headImage,vipImage;
    TextView         userIdText,userNameText;

    /**
     * Stays empty when the intent has no loadUrl parameter, so the many contains checks on it
     * return false instead of throwing.
     */
    String           loadUrl = "";
    /**
     * The last URL reported by onPageFinished; the open-in-app bar passes it on, and shows a toast
     * while it is still blank.
     */
    String           currentPageUrl = "";
    /**
     * The URL the coupon bar was last set up for, so that further 100 percent progress events on
     * the same page skip the rebuild.
     */
    String lastCouponUrl;
    /**
     * When loadUrl contains this path, it switches on the loading dialog, the open-in-app bar, the
     * countdown dialog and the delayed expiry check.
     */
    String shareWeixinPath = "/share_weixin.html";
    /**
     * Read once at start; a value of zero hides the commission amount in the coupon bar's earn
     * button.
     */
    int vipLevel;
    WebSettings      webSettings;
    /**
     * Set by a touch MOVE after the check is armed; from then on onScroll stops updating
     * scrollDelta, so only scrolling the user did not cause is sampled.
     */
    boolean          userScrolled       = false;
    boolean          scrollCheckEnabled = false;
    /**
     * Makes sure the report and the dialog happen at most once, because each finished page arms
     * another delayed check.
     */
    boolean          expiryChecked      = false;
    /**
     * The latest l minus oldl from onScroll; a positive value at the two-second mark triggers the
     * report.
     */
    int              scrollDelta        = 0;

    @Override protected int getLayoutId() { return R.layout.activity_webview;}

    /**
     * The order matters: readLoadUrl must run first, since setupTitleBar and setupWebView both
     * branch on loadUrl.
     */
    @Override protected void initViews() {
        readLoadUrl();
        setupTitleBar();
        setupWebView();
    }

    private void readLoadUrl() {
        vipLevel = LoginPrefs.getMemberLevel();
        Intent intent = getIntent();
        Uri    data   = intent.getData();
        // Only a data URI with a loadUrl query parameter replaces the empty default; intent extras
        // are not read here.
        if (data != null && data.getQueryParameter("loadUrl") != null) {
            loadUrl = data.getQueryParameter("loadUrl");
        }
        Logger.getInstance().log(loadUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The view is built in code and placed in the frame; removeAllViews clears the frame
        // first, so the open-in-app bar must be added after this point.
        webView = new ScrollWebView(this);
        fl_webview.removeAllViews();
        fl_webview.addView(webView);
        webView.setOnScrollChanged(this);
        webView.requestFocus(View.FOCUS_DOWN);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Images are held back until onPageFinished turns automatic image loading on, so the page
        // text renders first.
        webSettings.setLoadsImagesAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        // Adds the app info to the stock user agent so that pages loaded here can tell the request
        // comes from the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + ApiHelper.getAppInfo());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        if (!StringUtils.isBlank(loadUrl)) {
            if (loadUrl.contains(shareWeixinPath)) {
                // This cancelable loading dialog is closed by the delayed runnable in
                // armDelayedCheck after a page finishes.
                LoadingDialog.showWithCancelable(this, true);
                addOpenInAppBar();
            }
        }
        // Cookie sync runs before loadUrl so that it is done before the first request starts.
        Navigator.syncCookie(this,"https://taoke.shop.example/taoke/");
        webView.loadUrl(loadUrl);
    }

    private void setupTitleBar() {
        // The branches are exclusive and tested in order: order pages get a centred user card, VIP
        // purchase pages a centred image, item-list pages a right-aligned share icon, and any
        // other page only shows the title text.
        if (loadUrl.contains("shop.example")&& loadUrl.contains("orders")) {//订单
            View v = LayoutInflater.from(this).inflate(R.layout.common_user_info_layout, null);
            RelativeLayout.LayoutParams
                  params =
                  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(params);
            rl_title_layout.addView(v);

            headImage = (ImageView) v.findViewById(R.id.iv_head_img);
            vipImage = (ImageView) v.findViewById(R.id.iv_vip_img);
            userIdText = (TextView) v.findViewById(R.id.tv_user_id);
            userNameText = (TextView) v.findViewById(R.id.tv_user_name);

            userIdText.setTextColor(getResources().getColor(R.color.text_color));
            userNameText.setTextColor(getResources().getColor(R.color.black));

            GlideImageLoader.loadTransformedImage(this,headImage,LoginPrefs.getLoginAvatar());

            userNameText.setText(LoginPrefs.getLoginNick());
            userIdText.setText(""+LoginPrefs.getBxkId());

            // Any non-zero member level shows the VIP badge.
            if (LoginPrefs.getMemberLevel()!=0) {
                vipImage.setVisibility(View.VISIBLE);
            }
            else {
                vipImage.setVisibility(View.GONE);
            }
        }
        else if (loadUrl.contains("vip/buy")) {//会员充值
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.img_vip_charge);
            RelativeLayout.LayoutParams
                  params =
                  new RelativeLayout.LayoutParams(DensityUtils.dp2px(68),
                                                        DensityUtils.dp2px(30));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(params);
            rl_title_layout.addView(imageView);
        }

        else if (loadUrl.contains("fxz/item_list")) {//合集分享
            IconFontTextview shareIcon = new IconFontTextview(this);
            shareIcon.setTextColor(Color.BLACK);
            shareIcon.setTextSize(25);
            shareIcon.setText(getString(R.string.icon_share_cirlce_icon));

            RelativeLayout.LayoutParams
                  params =
                  new RelativeLayout.LayoutParams(DensityUtils.dp2px(30),
                                                        DensityUtils.dp2px(30));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // This margin is in raw pixels, while the icon's size is converted from dp.
            params.rightMargin = 10;
            shareIcon.setLayoutParams(params);
            rl_title_layout.addView(shareIcon);

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The choice is made at click time from the page currently shown, which can
                    // differ from loadUrl after in-page navigation: the item list shares the whole
                    // list, and other pages share a single item.
                    String nowUrl = webView.getUrl();
                    if (nowUrl.contains("fxz/item_list")) {
                        shareOrderItems();
                    }
                    else if (nowUrl.contains("")) {
                        shareItem();
                    }
                }
            });
            title.setVisibility(View.VISIBLE);
            ift_close.setVisibility(View.VISIBLE);
            ift_refresh.setVisibility(View.GONE);
        }
        else {
            title.setVisibility(View.VISIBLE);
        }
        // All three title icons go to the shared onClick switch below.
        ift_left.setOnClickListener(this);
        ift_close.setOnClickListener(this);
        ift_refresh.setOnClickListener(this);

        // Pull-to-refresh reloads the current page; onPageFinished stops the spinner again.
        spl_webview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ift_left:
                // The back arrow walks the web history first and closes the screen only when no
                // history is left, while the close icon exits at once.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                else {
                    finishWithAnimation();
                }
                break;
            case R.id.ift_close:
                finishWithAnimation();
                break;
            case R.id.ift_refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On share-weixin pages, each time the window regains focus, the countdown dialog is shown
        // again until its dismiss listener sets the preference.
        if (hasFocus && !LoginPrefs.isShowGoodWarnDialog()) {
            if (loadUrl.contains(shareWeixinPath)) {
                showConfirmDialog();
            }
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The hardware back key follows the same rule as the back arrow and falls through to the
        // default only when there is no web history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private class PageClient extends WebViewClient {
        @Override public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            // The checks below are separate ifs, so one URL can trigger more than one action
            // before the final branch decides what the view does with it.
            if (url.contains("app_zmxy_callback")) {
                openActivity(Apply_WithDrawActivity.class);
                finish();
                // Any open bind activities in the app-wide list are finished as well, so they do
                // not stay in the back stack behind the withdraw screen.
                for (Activity activity : KgBxkApp.getInstance().activities) {
                    if (activity.getLocalClassName().contains("Zmxy_BindActivity") ||
                        activity.getLocalClassName().contains("Zmxy_BindInfoActivity")) {
                        activity.finish();
                    }
                }
            }
            if (url.contains("xiexie://login")) {
                openLoginNewTask();
            }
            if (url.contains("xiexie://invite")) {
                Navigator.openPage(WebViewActivity.this, getString(R.string.webview),
                                                   "", getString(R.string.invite_other_url));
            }
            //跳转支付宝
            if (url.contains("alipays:") || url.startsWith("alipay")) {
                // If no app handles the payment scheme, startActivity throws, and the catch opens
                // a fixed https page in a browser instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch (Exception e) {
                    Uri alipayQrCodeUrl = Uri.parse("https://d.alipay.com");
                    startActivity(new Intent(Intent.ACTION_VIEW, alipayQrCodeUrl));
                }
            }
            if (url.contains("xiexie://payfinshed")) {//支付完成，设为会员并关闭页面
                // The user is marked as a member locally before the page closes; later screens
                // that read a non-zero level treat this user as a member.
                LoginPrefs.setMemberLevel(1);
                finishWithAnimation();
            }
            if (url.startsWith("")) {
                Navigator.openScheme(WebViewActivity.this, url);
                result = true;
            }
            else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        view.loadUrl(url);
                        return true;
                    }
                }
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // On any certificate error the load is cancelled rather than allowed to go on.
            sslErrorHandler.cancel();
        }

        @Override public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(webView, url);
            // This turns on the image loading that setupWebView held back; pages loaded later find
            // it already on.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
            // Stops the pull-to-refresh spinner that a swipe may have started.
            Navigator.stopRefresh(spl_webview);
            if (url.contains("")) {
                // Records the finished URL for the open-in-app bar and arms the share-weixin check
                // for this page.
                currentPageUrl = url;
                armDelayedCheck();
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override public void onProgressChanged(final WebView webView, int newProgress) {
            pb_loadUrl.setProgress(newProgress);
            // At 100 percent the progress bar hides and the coupon bar refreshes; lastCouponUrl
            // stops repeated calls for the same URL from rebuilding it.
            if (newProgress == 100) {
                pb_loadUrl.setVisibility(View.GONE);
                updateCouponBar();

                // On share pages a long press offers to save a capture of the web view as a photo.
                // The listener is set again on every completed load and replaces the earlier one.
                if (loadUrl.contains("fxz/share")) {//保存分享图
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override public boolean onLongClick(View view) {
                            SaveLocalDialog saveLocalDialog = new SaveLocalDialog(WebViewActivity.this);
                            saveLocalDialog.show();
                            saveLocalDialog.setSaveListener(new SaveLocalDialog.SaveListener() {
                                @Override public void onSave() {
                                    Bitmap bitmap = Navigator.captureWebView(webView);
                                    ShareImageUtils.savePhoto(WebViewActivity.this, bitmap);
                                    ToastUtils.showToast("", false);
                                }
                            });
                            return true;
                        }
                    });
                }
            }
            else {
                pb_loadUrl.setVisibility(View.VISIBLE);
            }
        }

        @Override public void onReceivedTitle(WebView webView, String pageTitle) {
            super.onReceivedTitle(webView, pageTitle);
            // Both the activity title and the title-bar text follow the page title.
            setTitle(pageTitle);
            title.setText(pageTitle);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The web view is resumed and paused together with the activity.
        webView.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override protected void onStop() { super.onStop(); }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent before destroy is called, and its children and
        // layer type are cleared first.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
            webView.destroy();
        }
    }

    private void showConfirmDialog() {
        // The preference is set only in the dismiss listener, so the dialog keeps coming back on
        // focus gain until a dismissal is recorded.
        CountdownDialog countdownDialog = new CountdownDialog(this);
        countdownDialog.show();
        countdownDialog.setDismissListener(new CountdownDialog.DismissListener() {
            @Override public void onDismiss() { LoginPrefs.setShowGoodWarnDialog(true); }
        });
    }

    private void reportItemId() {
        // The item id comes from the launching intent's extras, not from the URL, and -1 is sent
        // when the extra is missing. Both callbacks ignore the result.
        int itemId = getIntent().getIntExtra("itemId", -1);
        Map<String, Object> param = new HashMap<>();
        param.put("itemId", itemId);
        String jsonBody = new Gson().toJson(param);
        ApiFactory.getBxkAPI().reportInvalid(jsonBody).enqueue(new Callback<HttpResponse>() {
            @Override public void onResponse(Call<HttpResponse> call, Response<HttpResponse> response) {}

            @Override public void onFailure(Call<HttpResponse> call, Throwable t) {}
        });
    }

    /**
     * This runs after every finished page, but it only acts when loadUrl contains the share-weixin
     * path.
     */
    private void armDelayedCheck() {
        if (loadUrl.contains(shareWeixinPath)) {
            scrollCheckEnabled = true;
            // The touch listener returns false so the web view still handles the gesture; it only
            // records that the user moved a finger.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            if (scrollCheckEnabled) userScrolled = true;
                            break;
                    }
                    return false;
                }
            });
            // Two seconds later the last sampled scrollDelta decides what happens. If the last
            // scroll event went from 280 to 300, the delta is 20 and greater than 0, so the item
            // is reported and the expired dialog shown. A delta of 0 or below does nothing. The
            // loading dialog is cancelled either way.
            webView.postDelayed(new Runnable() {
                @Override public void run() {
                    if (scrollDelta > 0 && !expiryChecked) {
                        expiryChecked = true;
                        reportItemId();
                        showExpiredDialog();
                    }
                    LoadingDialog.cancel();
                }
            }, 2000);
        }
    }

    @Override public void onScroll(int l, int oldl) {
        // Pull-to-refresh is enabled only at the very top of the page, so a downward swipe inside
        // a scrolled page scrolls the page instead of refreshing it.
        if (l == 0) {
            spl_webview.setEnabled(true);
        }
        else {
            spl_webview.setEnabled(false);
        }
        // Sampling stops once the user has touched and moved, so scrollDelta keeps the last value
        // from scrolling that happened without the user.
        if (loadUrl.contains(shareWeixinPath) && !userScrolled) {
            scrollDelta = l - oldl;
        }
    }

    private void showExpiredDialog() {
        // This is skipped if the activity is finishing, because the delayed runnable can run after
        // the user has left; pressing OK closes the page.
        if (!isFinishing()) {
            CommonWarnDialog warnDialog = new CommonWarnDialog(this, "券失效了！\n即将下线此商品，感谢你的发现！");
            warnDialog.show();
            warnDialog.setOkListener(new CommonWarnDialog.OkListener() {
                @Override public void onOk() { finishWithAnimation(); }
            });
        }
    }

    private void addOpenInAppBar() {
        // Bottom padding of 40 dp matches the height of the bar, so the end of the page is not
        // hidden under it.
        webView.setPadding(0, 0, 0, DensityUtils.dp2px(40));
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams
              params =
              new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                 DensityUtils.dp2px(40));
        params.gravity = Gravity.BOTTOM;
        textView.setLayoutParams(params);
        textView.setText("去手机淘宝打开");
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor(""));
        textView.setBackgroundResource(R.drawable.upgrade_vip_bg);
        // The bar goes into the same frame as the web view and sits at the bottom through its
        // gravity.
        fl_webview.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Before any page has finished, currentPageUrl is blank, so a tap only shows a
                // toast.
                if (StringUtils.isBlank(currentPageUrl)) {
                    ToastUtils.showToast("", false);
                }
                else {
                    Navigator.openCouponUrl(WebViewActivity.this, currentPageUrl);
                }
            }
        });
    }

    private void shareOrderItems() {
        // Fetches the user's share list, then shares the current page URL with the user's nick and
        // avatar. When the list has items, the description is built from the first item's
        // formatted time and text; otherwise it is empty.
        LoadingDialog.showWithCancelable(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", LoginPrefs.getLoginUserId());
        String jsonBody = new Gson().toJson(map);
        Call<HttpResponse<H5ShareListBean>>
              call =
              ApiFactory.getBxkAPI().getShareList(jsonBody);
        call.enqueue(new Callback<HttpResponse<H5ShareListBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<H5ShareListBean>> call, Response<HttpResponse<H5ShareListBean>> response) {
                // The loading dialog is cancelled in both callbacks before the result is handled.
                LoadingDialog.cancel();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    H5ShareListBean data = response.body().getData();
                    if (data.getItemlist().size()>0) {
                        Navigator.shareWeb(webView.getUrl(),LoginPrefs.getLoginNick()+""+ StringUtils.getShareSuffix()+"",
                                                     LoginPrefs.getLoginAvatar(),
                                                     ""+DateUtils.formatTime(DateUtils.SHARE_TIME_PATTERN,data.getItemlist().get(0).getTpwdTime())+""
                                                     +data.getItemlist().get(0).getDescriptionNoTpwd());

                    }
                    else {
                        Navigator.shareWeb(webView.getUrl(),LoginPrefs.getLoginNick()+""+ StringUtils.getShareSuffix()+"",
                                                     LoginPrefs.getLoginAvatar(),
                                                     "");
                    }
                }
                else {
                    ToastUtils.showToast("", false);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<H5ShareListBean>> call, Throwable t) {
                LoadingDialog.cancel();
                ToastUtils.showToast("", false);
            }
        });
    }

    private void shareItem() {
        LoadingDialog.showWithCancelable(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("shareUserId", LoginPrefs.getLoginUserId());
        try {
            // itemId is read from the current page URL. If it is missing or not a number,
            // parseLong throws, the trace is printed, and the request is sent with only
            // shareUserId.
            map.put("itemId", Long.parseLong(UrlParser.parse(webView.getUrl()).decodeParams().getParam("itemId")));
        }
        catch (UnsupportedEncodingException | NumberFormatException e) {
            e.printStackTrace();
        }
        String jsonBody = new Gson().toJson(map);
        Call<HttpResponse<H5ShareItemBean>>
              call =
              ApiFactory.getBxkAPI().getH5ShareItem(jsonBody);
        call.enqueue(new Callback<HttpResponse<H5ShareItemBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<H5ShareItemBean>> call, Response<HttpResponse<H5ShareItemBean>> response) {
                LoadingDialog.cancel();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    H5ShareItemBean data = response.body().getData();
                    if (webView.getUrl().contains("")) {
                        Navigator.shareWeb(webView.getUrl(),data.getItem().getTitle(),
                                                     data.getItem().getPictUrl(),
                                                     data.getItem().getDescriptionNoTpwd());
                    }
                }
                else {
                    ToastUtils.showToast("", false);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<H5ShareItemBean>> call, Throwable t) {
                LoadingDialog.cancel();
                ToastUtils.showToast("", false);
            }
        });
    }

    private void updateCouponBar() {
        // The work is skipped when the bar was already set up for this exact URL; an empty
        // lastCouponUrl means no bar has been set up yet.
        if (TextUtils.isEmpty(lastCouponUrl)|| !lastCouponUrl.equals(webView.getUrl())) {
            String itemId = "";
            try {
                // Reads item_id from the query string first and, when it is empty on detail pages,
                // tries a second parameter.
                itemId = UrlParser.parse(webView.getUrl()).decodeParams().getParam("item_id");
                if (TextUtils.isEmpty(itemId)) {
                    if (webView.getUrl().contains("/detail.htm") || webView.getUrl().contains("")) {
                        itemId = UrlParser.parse(webView.getUrl()).decodeParams().getParam("");
                    }
                }
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // With no item id the bar is hidden if it exists. lastCouponUrl is not updated in this
            // case, so the same URL is checked again next time.
            if (TextUtils.isEmpty(itemId)) {
                if (checkCouponLayout!=null) {
                    checkCouponLayout.setVisibility(View.GONE);
                }
            }
            else {
                // A ViewStub can only be inflated once, so the inflated layout and its child views
                // are kept and reused.
                if(checkCouponLayout==null)
                {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.vs_check_coupon);
                    checkCouponLayout = viewStub.inflate();
                    earnMoneyIcon = (IconFontTextview) checkCouponLayout.findViewById(R.id.ift_earn_money);
                    checkCouponText = (TextView) checkCouponLayout.findViewById(R.id.tv_checkCoupon);
                    couponPriceText = (TextView) checkCouponLayout.findViewById(R.id.tv_get_coupon_price);
                }

                if(checkCouponLayout.getVisibility()==View.GONE)
                {
                    checkCouponLayout.setVisibility(View.VISIBLE);
                }
                // A bar still showing an earlier price goes back to the plain check button; the
                // price and earn views appear again only after loadTpwdInfo succeeds.
                if (checkCouponText.getVisibility()==View.GONE) {
                    checkCouponText.setVisibility(View.VISIBLE);
                    couponPriceText.setVisibility(View.GONE);
                    earnMoneyIcon.setVisibility(View.GONE);
                }
                // A final copy is needed for the listener, which is replaced each time the URL
                // changes.
                final String couponItemId = itemId;
                checkCouponText.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        loadTpwdInfo(couponItemId);
                    }
                });
                lastCouponUrl = webView.getUrl();
            }
        }
    }

    private void loadTpwdInfo(final String itemId) {
        // The dialog opens at once with an empty bean and is given the real data only on success.
        final TpwdInfoBean infoBean = new TpwdInfoBean();
        final CouponFindDialog couponFindDialog = new CouponFindDialog(this, infoBean);
        couponFindDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("", itemId);
        String jsonBody = new Gson().toJson(map);
        Call<HttpResponse<TpwdInfoBean>>
              call =
              ApiFactory.getBxkAPI().checkSuperEntry(jsonBody);
        call.enqueue(new Callback<HttpResponse<TpwdInfoBean>>() {
            @Override public void onResponse(Call<HttpResponse<TpwdInfoBean>> call, Response<HttpResponse<TpwdInfoBean>> response) {
                // On success the check button is swapped for the price and earn views, which are
                // then styled from the returned item.
                if (response!=null&&response.isSuccessful()&&response.body().isSuccess()) {
                    final TpwdInfoBean data = response.body().getData();
                    couponFindDialog.setTpwdInfo(data);
                    checkCouponText.setVisibility(View.GONE);
                    couponPriceText.setVisibility(View.VISIBLE);
                    earnMoneyIcon.setVisibility(View.VISIBLE);

                    // An empty couponAmount gives a grey button with no click action; otherwise
                    // the button shows the formatted amount in red.
                    if (TextUtils.isEmpty(data.item.couponAmount)) {//无券
                        couponPriceText.setBackgroundResource(R.drawable.img_cjrk_btn_coupon_gray_bg);
                        couponPriceText.setText("");
                    }
                    else {//有券
                        String couponPrice = "" + StringUtils.formatPriceTrimmed(data.item.couponAmount) + "";
                        couponPriceText.setText(couponPrice);
                        couponPriceText.setBackgroundResource(R.drawable.img_cjrk_btn_red_bg);
                        couponPriceText.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Opening the coupon link needs a login; when the link is empty, a
                                // logged-in tap does nothing.
                                if (!LoginPrefs.isLoggedIn()) {
                                    openLoginNeedBack();
                                }
                                else {
                                    if (!TextUtils.isEmpty(data.item.couponUrl)) {
                                        Navigator.openCouponUrl(WebViewActivity.this, data.item.couponUrl);
                                    }
                                }
                            }
                        });
                    }
                    // Without a commission the earn button is grey and disabled. With a
                    // commission, members see the formatted amount and level 0 sees only the icon,
                    // and both can open the item page.
                    if(TextUtils.isEmpty(data.item.commissionAmount))
                    {
                        String iconText = getString(R.string.icon_new_share) + "";
                        earnMoneyIcon.setText(iconText);
                        earnMoneyIcon.setTextColor(Color.parseColor(""));
                        earnMoneyIcon.setBackgroundResource(R.drawable.btn_three_line_gray_bg);
                        earnMoneyIcon.setEnabled(false);
                    }
                    else {
                        if(vipLevel==0)
                        {
                            String iconText = getString(R.string.icon_new_share) + "";
                            earnMoneyIcon.setText(iconText);
                        }
                        else {
                            String earnMoney = getString(R.string.icon_new_share) + "" + StringUtils.formatPriceTrimmed(data.item.commissionAmount);
                            earnMoneyIcon.setText(earnMoney);
                        }
                        earnMoneyIcon.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                Navigator.openPage(WebViewActivity.this, getString(R.string.tpwdInfo),
                                                                   "", itemId);
                            }
                        });
                    }

                    // The filled dialog stays up for one second before it closes itself.
                    webView.postDelayed(new Runnable() {
                        @Override public void run() { couponFindDialog.dismiss(); }
                    }, 1000);
                }
                else {
                    // A 206 code in the body sends the user to login. On every failure the dialog
                    // closes and a toast shows the body message, or the HTTP message when there is
                    // no body.
                    if(response.body()!=null&&response.body().getCode()==206)
                    {
                        openLoginNeedBack();
                    }
                    couponFindDialog.dismiss();
                    ToastUtils.showToast(response.body()!=null?response.body().getMsg():response.message(), false);
                }
            }

            @Override public void onFailure(Call<HttpResponse<TpwdInfoBean>> call, Throwable t) {
                // A network failure only closes the dialog, with no toast.
                couponFindDialog.dismiss();
            }
        });
    }
}
