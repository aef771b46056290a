/*
 * Shows the team tab: a header with the logged-in user's avatar, nickname, id and VIP badge, above
 * a web page in a ScrollWebView2 that is created in code. The page URL depends on member level:
 * level 0 loads the upgrade-VIP page and any other level loads the team page. onHiddenChanged
 * reloads the page when the level has changed since the last load. The WebViewClient turns custom
 * link markers into login, invite, VIP and app-scheme navigation. Pull-to-refresh reloads the
 * page, and onScroll enables it only while the first scroll value is 0.
 */
package com.valravik.share.ui.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.base.BaseFragment;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.StringUtils;
import com.valravik.share.model.http.ApiHelper;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.ScrollWebView2;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Hosts the web page in a fresh ScrollWebView2 and listens to its scroll changes to switch
 * pull-to-refresh on and off.
 */
public class Fragment_Team extends BaseFragment implements ScrollWebView2.OnScrollChangedListener {

    View rootView;
    SwipeRefreshLayout refreshLayout;
    FrameLayout webContainer;
    ScrollWebView2 webView;
    TextView userNameText;
    TextView userIdText;
    ImageView avatarImage;
    ImageView vipImage;
    ImageView inviteImage;
    LinearLayout upgradeVipLayout;
    String targetUrl;
    WebSettings webSettings;
    /**
     * Member level that targetUrl was chosen for, compared against the stored level in
     * onHiddenChanged. A value of -1 turns that comparison off.
     */
    int vipLevel = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused. bindViews still runs on every onCreateView, so a new web view
        // is built each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_team, container, false);
        }
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        bindViews();
    }

    private void bindViews() {
        avatarImage = rootView.findViewById(R.id.iv_head_img);
        vipImage = rootView.findViewById(R.id.iv_vip_img);
        upgradeVipLayout = rootView.findViewById(R.id.ll_upgrade_vip);
        userNameText = rootView.findViewById(R.id.tv_user_name);
        userIdText = rootView.findViewById(R.id.tv_user_id);
        inviteImage = rootView.findViewById(R.id.iv_right);
        webContainer = rootView.findViewById(R.id.fl_webview);
        refreshLayout = rootView.findViewById(R.id.srl_team);

        GlideImageLoader.loadTransformedImage(getActivity(), avatarImage,
                LoginPrefs.getLoginAvatar());
        userNameText.setText(LoginPrefs.getLoginNick());
        // An empty id leaves the id text unchanged.
        if (!TextUtils.isEmpty(LoginPrefs.getBxkId())) {
            userIdText.setText("ID: " + LoginPrefs.getBxkId());
        }
        vipLevel = LoginPrefs.getMemberLevel();
        // Level 0 hides the badge and targets the upgrade page; any other level shows the badge
        // and targets the team page.
        if (vipLevel == 0) {
            vipImage.setVisibility(View.GONE);
            targetUrl = getString(R.string.upgrade_vip_url);
        } else {
            vipImage.setVisibility(View.VISIBLE);
            targetUrl = "https://static.appdomain.example/app/index.html#/team";
        }

        inviteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl",
                        getString(R.string.invite_other_url));
            }
        });
        setupWebView();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    private void setupWebView() {
        // A new web view is created on each call. The container is cleared first so only one web
        // view is attached.
        webView = new ScrollWebView2(getActivity());
        webView.setOnScrollChangedWebView(this);
        webContainer.removeAllViews();
        webContainer.addView(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);//开启DomStorage缓存
        webSettings.setDatabaseEnabled(true);//开启database storage API功能
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);//support javaScript
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);//加载时bestfit网页，可调节WebView容器大小
        // Network images stay blocked until onPageFinished lifts the block.
        webSettings.setBlockNetworkImage(true);//默认原先加载完网页之后再加载图片，true禁用先加载图片
        webSettings.setAllowFileAccess(true);//support file
        // The user agent is replaced entirely by ApiHelper.getAppInfo().
        webSettings.setUserAgentString(ApiHelper.getAppInfo());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from handling the URL itself. The marker
                // checks are independent ifs, so a URL containing several markers runs every
                // matching action.
                boolean hasExecute = false;
                if (url.contains("xiexie://login")) {
                    openLoginHomeNeedLogin();
                    hasExecute = true;
                }
                if (url.contains("xiexie://invite")) {
                    Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl",
                            getString(R.string.invite_other_url));
                    hasExecute = true;
                }
                if (url.contains("xiexie://vip")) {
                    Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl",
                            StringUtils.urlEncode(getString(R.string.upgrade_vip_url)));
                    hasExecute = true;
                }

                // An app-scheme URL is handed to Navigator. An http or https URL is loaded into
                // this same view, and the method returns false unless a marker matched.
                if (url.startsWith("xxdr://")) {
                    Navigator.openScheme(getActivity(), url);
                    hasExecute = true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return hasExecute;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, final String url) {
                super.onPageFinished(Fragment_Team.this.webView, url);
                // Once the page is done, images are unblocked and the refresh spinner is stopped.
                webSettings.setBlockNetworkImage(false);
                Navigator.stopRefresh(refreshLayout);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });

        // Cookies for the service path are synced before the first page load.
        Navigator.syncCookie(getActivity(), "https://taoke.appdomain.example/taoke/");

        // A cancelable loading dialog is shown, and targetUrl is loaded 300 ms later.
        LoadingDialog.showWithCancelable(getActivity(), true);
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(targetUrl);
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null webSettings shows that setupWebView has run and webView exists.
        if (webSettings != null) {
            webView.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (vipImage != null) {
                // The badge is kept in step with the stored member level every time the tab is
                // shown.
                if (LoginPrefs.getMemberLevel() == 0) {
                    if (vipImage.getVisibility() == View.VISIBLE) {
                        vipImage.setVisibility(View.GONE);
                    }
                } else {
                    if (vipImage.getVisibility() == View.GONE) {
                        vipImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            // reload the page only when the member level changed since it was loaded
            if (vipLevel != -1 && vipLevel != LoginPrefs.getMemberLevel()) {
                vipLevel = LoginPrefs.getMemberLevel();
                if (vipLevel == 0) {
                    targetUrl = getString(R.string.upgrade_vip_url);
                } else {
                    targetUrl = "https://static.appdomain.example/app/index.html#/team";
                }
                // Only the URL changes; the existing web view is reused.
                webView.loadUrl(targetUrl);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webSettings != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is detached from its parent and its children and layer type are cleared
        // before it is destroyed.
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

    @Override
    public void onScroll(int l, int t) {
        if (webView != null && refreshLayout != null) {
            // Pull-to-refresh is enabled only when the first scroll value is 0; any other value
            // disables it.
            if (l == 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        }
    }
}
