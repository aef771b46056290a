/*
 * Login screen that clears stored login info, shows a swipeable guide of four images with
 * indicator dots, and offers visitor entry or WeChat login. Pressing WeChat login shows a loading
 * dialog and starts the WeChat flow; on each onResume, a non-blank AppConfig.wxLoginCode triggers
 * loginWithCode 1.5 s later, and a blank one cancels the dialog. A successful login saves the user
 * data to LoginPrefs and clears the code. Accounts that are not bound go on to VerifyPhoneActivity
 * with the needback and homeneedlogin flags passed along; bound accounts leave by a route those
 * intent extras choose. The back key also follows homeneedlogin.
 */
package com.valravik.share.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.SnackbarUtils;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.LoginBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.main.MainActivity;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.dialog.CommonWarnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginInActivity extends BaseActivity {

    @BindView(R.id.vp_introduce)
    ViewPager vp_introduce;

    @BindView(R.id.guideGroup)
    LinearLayout guideGroup;

    @BindView(R.id.btn_visitor_login)
    Button btn_visitor_login;

    @BindView(R.id.btn_wx_login)
    IconFontTextview btn_wx_login;

    /**
     * Drawable ids, one per guide page; the length sets both the page count and the dot count.
     */
    int[] guideImages;
    private GuidePagerAdapter guideAdapter;

    /**
     * Copied from the intent in readIntentFlags; they are only forwarded to VerifyPhoneActivity,
     * since the routing code reads getIntent().hasExtra directly.
     */
    private boolean needBack;
    private boolean homeNeedLogin;
    //用来存储滑动到底部显示的小圆点
    private List<View> guideDots = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_in;
    }

    @Override
    protected void initViews() {
        // Runs on every creation, before the intent flags, guide and buttons are set up.
        LoginPrefs.clearLoginInfo();
        readIntentFlags();
        // guideImages must be set before initGuidePager, because the adapter's getCount and
        // the dot count both read its length.
        guideImages = new int[]{R.drawable.guideone, R.drawable.guidetwo, R.drawable.guidethree, R.drawable.guidefour};
        initGuidePager();
        btn_visitor_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitor entry opens the home tab without logging in and finishes this screen 500
                // ms later.
                Navigator.navigateToTab(LoginInActivity.this, LoginInActivity.this.getString(R.string.homemain), "tabId", "0");
                vp_introduce.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });
        btn_wx_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without WeChat only a snackbar is shown; otherwise the loading dialog stays up
                // until onResume finds no code or the login call returns.
                if (!Navigator.isWxInstalled()) {
                    SnackbarUtils.showSnackbar(btn_wx_login, getString(R.string.wxuninstall));
                } else {
                    LoadingDialog.showWithText(LoginInActivity.this, getString(R.string.logining), true);
                    Navigator.startWxLogin();
                }
            }
        });
        ToastUtils.showToast("请先登录", false);
    }

    private void readIntentFlags() {
        // A flag is set only when its extra is present, so a missing extra leaves the field false.
        if (getIntent().hasExtra("needback")) {
            needBack = getIntent().getBooleanExtra("needback", false);
        }
        if (getIntent().hasExtra("homeneedlogin")) {
            homeNeedLogin = getIntent().getBooleanExtra("homeneedlogin", false);
        }
    }

    private void initGuidePager() {
        guideAdapter = new GuidePagerAdapter(this);
        vp_introduce.setAdapter(guideAdapter);
        vp_introduce.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one dot is selected: the dot whose index equals the new page, with all
                // others deselected.
                for (int i = 0; i < guideDots.size(); i++) {
                    guideDots.get(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp_introduce.setCurrentItem(0);
        // With four images, a limit of 4 keeps every created page alive on both sides, so swiping
        // back does not reload images.
        vp_introduce.setOffscreenPageLimit(4);

        // Dots are built after the adapter is attached; the first dot starts selected, matching
        // setCurrentItem(0).
        addGuideDots(guideGroup, guideImages);
    }

    // 图片介绍部分的页面
    private class GuidePagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;

        public GuidePagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key, so the key and the
            // view are the same object.
            return view.equals(object);
        }

        /**
         * restoreState does nothing and saveState returns null, so no adapter state survives
         * recreation; pages are rebuilt from guideImages.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the same view that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The layout is inflated with attachToRoot false and then added explicitly, so the
            // view is added to the container once.
            View view = inflater.inflate(R.layout.vp_intro_item, container, false);
            if (view != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.vp_img);
                container.addView(view);
                // Each page loads its drawable with a 500 ms cross-fade and caches all forms on
                // disk.
                Glide.with(LoginInActivity.this).load(guideImages[position]).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade(500).into(imageView);
            }
            return view;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Called from onDestroy to drop this adapter's context and inflater references.
         */
        public void release() {
            inflater = null;
            context = null;
        }
    }

    //添加要显示图片下面的小圆点
    private void addGuideDots(LinearLayout guideGroup, int[] guideImages) {
        // An empty array adds no dots and leaves the list as it was.
        if (guideImages.length > 0) {
            // Clearing first keeps guideDots holding one entry per page even if this runs again.
            guideDots.clear();
            for (int i = 0, length = guideImages.length; i < length; i++) {
                View dots = new View(this);
                dots.setBackgroundResource(R.drawable.selector_guide_ling_bg);
                dots.setSelected(i == 0);
                // LayoutParams sizes are in pixels, so each dot is 50 by 10 pixels whatever the
                // screen density.
                guideGroup.addView(dots, new LinearLayout.LayoutParams(50, 10));
                guideDots.add(dots);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeChat login returns the user here with a code in AppConfig; the 1500 ms delay postpones
        // the request. A blank code means no login result arrived, so the dialog opened by the
        // WeChat button is closed.
        if (!StringUtils.isBlank(AppConfig.wxLoginCode)) {
            if (vp_introduce != null) {
                vp_introduce.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginWithCode();
                    }
                }, 1500);
            }
        } else {
            LoadingDialog.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is cancelled and released here so it does not outlive the activity;
        // the adapter then drops its references.
        LoadingDialog.cancel();
        LoadingDialog.release();
        if (guideAdapter != null) {
            guideAdapter.release();
            guideAdapter = null;
        }
    }

    private void loginWithCode() {
        // The request body is a JSON object with the single key "code" holding the stored WeChat
        // code.
        Map<String, Object> map = new HashMap<>();
        map.put("code", AppConfig.wxLoginCode);
        ApiFactory.getBxkAPI()
                .login(new Gson().toJson(map))
                .enqueue(new Callback<HttpResponse<LoginBean>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<LoginBean>> call, Response<HttpResponse<LoginBean>> response) {
                        // The dialog is cancelled before any branch, so every reply closes it.
                        LoadingDialog.cancel();
                        // A non-2xx reply has a null body; its HTTP status message is shown.
                        if (response.body() == null) {
                            ToastUtils.showToast(response.message(), false);
                        } else if (!response.body().isSuccess()) {
                            // A reply with a body but an unsuccessful envelope shows the server's
                            // own message.
                            ToastUtils.showToast(response.body().getMsg(), false);
                        } else {
                            LoginBean loginBean = response.body().getData();
                            LoginPrefs.setLoginToken(loginBean.getUserToken());
                            LoginPrefs.setLoginUserId(String.valueOf(loginBean.getUser().getUserId()));
                            LoginPrefs.setBxkId(loginBean.getUser().getBxkId());
                            LoginPrefs.setLoginAvatar(loginBean.getUser().getAvatar());
                            LoginPrefs.setLoginNick(loginBean.getUser().getNick());
                            LoginPrefs.setMemberLevel(loginBean.getUser().getMemberLevel());
                            //置空分享code
                            AppConfig.wxLoginCode = "";
                            // The needback and homeneedlogin flags go into the bundle only when
                            // the original intent had them, so the next screen sees the same
                            // presence or absence.
                            if (!loginBean.isbind()) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("needInviteCode", loginBean.isNeedInviteCode());
                                if (getIntent().hasExtra("needback")) {
                                    bundle.putBoolean("needback", needBack);
                                }
                                if (getIntent().hasExtra("homeneedlogin")) {
                                    bundle.putBoolean("homeneedlogin", homeNeedLogin);
                                }
                                openActivity(VerifyPhoneActivity.class, bundle);
                            } else {
                                // needback is checked first, so when both extras are present the
                                // screen simply finishes back to its caller. homeneedlogin
                                // restarts MainActivity in a cleared task; with neither extra the
                                // home tab opens.
                                LoginPrefs.setLoggedIn(true);
                                LoginPrefs.setHasBindPhone(true);
                                if (getIntent().hasExtra("needback")) {
                                    finishWithAnimation();
                                } else if (getIntent().hasExtra("homeneedlogin")) {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.setClass(LoginInActivity.this, MainActivity.class);
                                    LoginInActivity.this.startActivity(intent);
                                } else {
                                    Navigator.navigateToTab(LoginInActivity.this, LoginInActivity.this.getString(R.string.homemain), "tabId", "0");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse<LoginBean>> call, Throwable t) {
                        LoadingDialog.cancel();
                        // The throwable's text is shown in a warning dialog; its OK listener does
                        // nothing beyond closing.
                        final CommonWarnDialog warnDialog = new CommonWarnDialog(LoginInActivity.this, t.toString());
                        warnDialog.show();
                        warnDialog.setOkListener(new CommonWarnDialog.OkListener() {
                            @Override
                            public void onOk() {

                            }
                        });
                    }
                });
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a BACK key-down is consumed. With homeneedlogin, MainActivity is restarted in a
        // cleared task before this screen finishes; all other keys and actions go to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (getIntent().hasExtra("homeneedlogin")) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                }
                finishWithAnimation();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
