/*
 * Shows the signed-in user's "me" page and keeps it filled from one user-page request.
 * onCreateView inflates the layout and calls lazyLoad, which finds the header views, shows a
 * loading dialog and, 500 ms later, calls requestUserInfo. The same request runs again when the
 * fragment is shown again and on pull-to-refresh. Each response with data replaces user, and
 * bindUserInfo then fills the header, the lazily inflated income and bottom sections. onClick
 * reads the last stored user to open web pages, activities or tip dialogs, and the withdraw tap
 * makes a second request to decide where to go.
 */
package com.valravik.share.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Logger;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.app.KgBxkApp;
import com.valravik.share.base.BaseFragment;
import com.valravik.share.model.bean.BindZmxyInfoBean;
import com.valravik.share.model.bean.UserBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.main.MainActivity;
import com.valravik.share.ui.user.Balance_InfoActivity;
import com.valravik.share.ui.user.Setting_BxkActivity;
import com.valravik.share.ui.withdraw.activity.Apply_WithDrawActivity;
import com.valravik.share.ui.withdraw.activity.Zmxy_BindActivity;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.dialog.CommonWarnDialog;
import com.valravik.share.widget.dialog.VipKnowDialog;
import com.tendcloud.tenddata.TCAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * function:个人界面
 */

public class Fragment_Me extends BaseFragment implements View.OnClickListener{


    /**
     * Kept across onCreateView calls, so the layout is inflated only the first time and the same
     * view tree is returned afterwards.
     */
    View rootView;          //最外层布局
    /**
     * Both stay null until their ViewStubs are inflated; that null check is how the init methods
     * know whether inflation already happened.
     */
    View dataView,bottomView;               //数据部分，数据下方部分
    /**
     * The data of the last successful user-page response; null until the first one arrives and
     * cleared in onDestroy.
     */
    UserBean user;
    SwipeRefreshLayout refreshLayout;
    AppBarLayout appBarLayout;
    RelativeLayout topLayout;
    IconFontTextview leftIcon;
    TextView upgradeTitle,upgradeTips,rightText;
    ImageView upgradeIcon;

    TextView nickName;
    TextView bxkId;
    ImageView levelIcon;
    ImageView avatar;

    TextView waitIncomeTitle;
    TextView waitIncomeValue;
    TextView allOrderInfo;
    TextView dealOrderCount;
    TextView yesterdayIncomeText;
    TextView yesterdayIncome;
    TextView hasIncomeTitle;
    TextView hasIncomeValue;
    IconFontTextview waitTips;
    IconFontTextview yesterdayTips;
    IconFontTextview hasIncomeTips;
    LinearLayout yesterdayIncomeLayout;
    LinearLayout teamIncomeLayout;

    TextView ownMoneyTitle;
    TextView ownMoneyValue;
    TextView friendMoneyTitle;
    TextView friendMoneyValue;
    TextView validity;


    TextView withdrawIncome;
    TextView myTeamTitle;
    TextView myTeamTitleTips;
    TextView ownManagerTitle;
    TextView ownManagerTitleTips;
    LinearLayout canWithdrawLayout;
    LinearLayout balanceInfoLayout;
    TextView myInviteCode;


    TextView copyInviteCodeButton;
    TextView rightInviteText;

    RelativeLayout schoolLayout;

    RelativeLayout ownManagerLayout;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflation is guarded; lazyLoad below runs on every call, so each new view
        // creation shows the loading dialog and schedules another request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
        }
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        init();
    }

    /**
     * The header views must be found here, before any response, because bindUserInfo writes to
     * them without null checks.
     */
    private void init() {
        initTopViews();
        // Navigator.stopRefresh closes it once the user's data has arrived.
        LoadingDialog.showWithCancelable(getActivity(), true);

        //延迟500ms再去加载用户信息
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable is posted on the root view, so it runs on the main thread after 500
                // ms; the request itself is then enqueued asynchronously.
                requestUserInfo();
            }
        }, 500);
    }


    /**
     * Called when the fragment is shown or hidden with show/hide rather than recreated, so
     * switching back to this screen refetches the data without the loading dialog.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestUserInfo();
        }
    }

    /**
     * Finds the header views and wires pull-to-refresh and the collapse fade; nothing is bound to
     * data here.
     */
    private void initTopViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_me);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.abl_me);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_me_top_layout);
        leftIcon = (IconFontTextview) rootView.findViewById(R.id.iftv_left);
        rightText = (TextView) rootView.findViewById(R.id.tv_right);
        avatar = (ImageView) rootView.findViewById(R.id.iv_user_avatar);
        nickName = (TextView) rootView.findViewById(R.id.tv_user_nick);
        bxkId = (TextView) rootView.findViewById(R.id.tv_user_bxkid);
        levelIcon = (ImageView) rootView.findViewById(R.id.iv_me_top_current_level);

        upgradeTitle = (TextView) rootView.findViewById(R.id.tv_me_top_upgrade_title);
        upgradeTips = (TextView) rootView.findViewById(R.id.tv_me_top_upgrade_tips);
        upgradeIcon = (ImageView) rootView.findViewById(R.id.iv_me_top_upgrade);

        rightText.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        upgradeTips.setOnClickListener(this);
        // Stays disabled until bindUserInfo has run, so the settings screen cannot be opened
        // before a user with a customer-service URL is known.
        rightText.setEnabled(false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestUserInfo();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout view, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0);
                // otherwise a downward drag scrolls the bar back down instead of starting a
                // refresh.
                refreshLayout.setEnabled(verticalOffset == 0);
                if (verticalOffset == 0) {
                    topLayout.setAlpha(1);
                } else if (verticalOffset < 0 && verticalOffset >= -DensityUtils.dp2px(150.0F)) {
                    // Alpha falls linearly over the first 150 dp of collapse. If 150 dp were 450
                    // px, an offset of -225 gives aph 0.5 and alpha 0.5; past -450 the else branch
                    // pins it at 0.
                    float aph = (float) -verticalOffset / DensityUtils.dp2px(150.0F) * 1;
                    topLayout.setAlpha(1 - aph);
                } else {
                    topLayout.setAlpha(0);
                }
            }
        });
    }

    /**
     * Inflates the income section on first use only. After inflation a ViewStub is removed from
     * the hierarchy, so a second findViewById for it would return null; the dataView null check
     * prevents that.
     */
    private void initDataViews() {
        if (dataView == null) {
            ViewStub dataStub = (ViewStub) rootView.findViewById(R.id.vs_fragment_me_data);
            dataView = dataStub.inflate();

            waitIncomeTitle = (TextView) dataView.findViewById(R.id.tv_wait_income_title);
            waitTips = (IconFontTextview) dataView.findViewById(R.id.ift_wait_tips);
            waitIncomeValue = (TextView) dataView.findViewById(R.id.tv_wait_income_value);
            allOrderInfo = (TextView) dataView.findViewById(R.id.tv_all_order_info);
            dealOrderCount = (TextView) dataView.findViewById(R.id.tv_deal_order_count);
            yesterdayIncomeText = (TextView) dataView.findViewById(R.id.tv_yesterday_estimate_income_text);
            yesterdayTips = (IconFontTextview) dataView.findViewById(R.id.ift_yesterday_tips);
            yesterdayIncome = (TextView) dataView.findViewById(R.id.tv_yesterday_estimate_income);
            hasIncomeTitle = (TextView) dataView.findViewById(R.id.tv_has_income_title);
            hasIncomeValue = (TextView) dataView.findViewById(R.id.tv_has_income_value);
            hasIncomeTips = (IconFontTextview) dataView.findViewById(R.id.ift_has_tips);
            hasIncomeValue = (TextView) dataView.findViewById(R.id.tv_has_income_value);
            teamIncomeLayout = (LinearLayout) dataView.findViewById(R.id.ll_team_income);
            yesterdayIncomeLayout = (LinearLayout) dataView.findViewById(R.id.ll_yesterday_income);


            // The tip icons open explanation dialogs and the order text and two income blocks open
            // web pages; all route through onClick.
            yesterdayTips.setOnClickListener(this);
            waitTips.setOnClickListener(this);
            hasIncomeTips.setOnClickListener(this);
            allOrderInfo.setOnClickListener(this);
            teamIncomeLayout.setOnClickListener(this);
            yesterdayIncomeLayout.setOnClickListener(this);
        }
    }

    /**
     * Called on every bind, but the stub is inflated and its views looked up only the first time,
     * for the same reason as initDataViews.
     */
    private void initBottomViews() {
        if (bottomView == null) {
            ViewStub bottomStub = (ViewStub) rootView.findViewById(R.id.vs_fragment_bottom);
            bottomView = bottomStub.inflate();

            myTeamTitle = (TextView) bottomView.findViewById(R.id.tv_myteam_title);
            myTeamTitleTips = (TextView) bottomView.findViewById(R.id.tv_myteam_title_tips);
            ownManagerTitle = (TextView) bottomView.findViewById(R.id.tv_own_manager_title);
            ownManagerTitleTips = (TextView) bottomView.findViewById(R.id.tv_own_manager_title_tips);

            canWithdrawLayout = (LinearLayout) bottomView.findViewById(R.id.ll_can_withdraw);
            withdrawIncome = (TextView) bottomView.findViewById(R.id.tv_withdraw_income);
            balanceInfoLayout = (LinearLayout) bottomView.findViewById(R.id.ll_balance_info);

            ownMoneyTitle = (TextView) bottomView.findViewById(R.id.tv_own_money_title);
            ownMoneyValue = (TextView) bottomView.findViewById(R.id.tv_own_money_value);
            friendMoneyTitle = (TextView) bottomView.findViewById(R.id.tv_friend_money_title);
            friendMoneyValue = (TextView) bottomView.findViewById(R.id.tv_friend_money_value);

            schoolLayout = (RelativeLayout) bottomView.findViewById(R.id.rl_xxdr_school);
            ownManagerLayout = (RelativeLayout) bottomView.findViewById(R.id.rl_own_manager);
            myInviteCode  = (TextView) bottomView.findViewById(R.id.tv_my_yqm);
            copyInviteCodeButton = (TextView) bottomView.findViewById(R.id.tv_copy_yqm);
            rightInviteText = (TextView) bottomView.findViewById(R.id.tv_right_yq);
            validity = (TextView) bottomView.findViewById(R.id.tv_validity);

            // The validity line and the member-rights link under upgradeTips lead to the same
            // member-rights page.
            canWithdrawLayout.setOnClickListener(this);
            balanceInfoLayout.setOnClickListener(this);
            validity.setOnClickListener(this);
            schoolLayout.setOnClickListener(this);
            ownManagerLayout.setOnClickListener(this);

            copyInviteCodeButton.setOnClickListener(this);
            rightInviteText.setOnClickListener(this);
        }
    }

    /**
     * The same request is fired from the delayed init, on becoming visible and on pull-to-refresh.
     * Each response with data overwrites user and rebinds the views.
     */
    private void requestUserInfo() {
        // Retrofit delivers both callbacks on the main thread, so the views can be touched
        // directly inside them.
        ApiFactory.getBxkAPI()
                .fetchUserPage()
                .enqueue(new Callback<HttpResponse<UserBean>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<UserBean>> call, Response<HttpResponse<UserBean>> response) {
                        // Runs before the isAdded check so the refresh indicator and loading
                        // dialog are closed even when the reply is then dropped.
                        Navigator.stopRefresh(refreshLayout);
                        // A reply that comes after the fragment has left its screen is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // Success needs both HTTP 200 and the body's own success flag; any other
                        // reply only stops the refresh unless it is the 206 case below.
                        if (response!=null&&response.code() == 200 && response.body().isSuccess()) {


                            // A successful response with no data field keeps the earlier user and
                            // shows the load-failed toast; the views keep their old values.
                            if (response.body().getData() == null) {
                                ToastUtils.showToast(getString(R.string.loading_failed), false);
                            } else {
                                user = response.body().getData();
                                bindUserInfo();
                            }
                        }else if(response != null && response.body() != null && response.body().getCode()==206){
                            openLoginHomeNeedLogin();
                        }
                    }
                    @Override
                    public void onFailure(Call<HttpResponse<UserBean>> call, Throwable t) {
                        // A network failure is silent: no toast, and the views keep whatever the
                        // last successful response put there.
                        Navigator.stopRefresh(refreshLayout);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // One handler serves every view registered with this; the view id picks the action.
        switch (view.getId()) {

            case R.id.iftv_left:
                Navigator.openPage(getActivity(), getString(R.string.ownManager), "ownManager", "");
                break;

            case R.id.ll_can_withdraw:
                checkWithdraw();
                break;

            case R.id.ll_balance_info:
                openActivity(Balance_InfoActivity.class);
                break;

            case R.id.tv_copy_yqm:
                // The invite code is copied through the app-wide clipboard manager, and the
                // success toast appears only when the code is not blank.
                if(!StringUtils.isBlank(user.getUser().getInviteCode())) {
                    Navigator.copyText(KgBxkApp.getInstance().getClipboardManager(), user.getUser().getInviteCode());
                    ToastUtils.showToast("邀请码复制成功", false);
                }
                break;

            case R.id.tv_right_yq:
                Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl",getString(R.string.invite_other_url));
                break;

            case R.id.tv_right:
                // Requires a loaded user with a customer-service URL; records an analytics event,
                // then passes the URL to the settings screen under the key "contact_csUrl".
                if(user != null && !StringUtils.isBlank(user.getCustomerUrl())) {
                    TCAgent.onEvent(getActivity(),getString(R.string.mine_setting));
                    Bundle bd = new Bundle();
                    bd.putString("contact_csUrl", user.getCustomerUrl());
                    openActivity(Setting_BxkActivity.class, bd);
                }
                break;

            case R.id.ift_wait_tips:
                // Each tip icon shows the subTitle of the income block it sits beside: pending
                // settlement here, yesterday and yesterday's team reward below.
                showTipDialog(user.getForSettle().getSubTitle());
                break;

            case R.id.tv_all_order_info:
            case R.id.tv_yesterday_order_info:
                // Links are URL-encoded before being handed to the web page as its "loadUrl"
                // argument, and a blank link makes the tap do nothing.
                if (user != null && !StringUtils.isBlank(user.getOrderLink())) {
                    Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl", StringUtils.urlEncode(user.getOrderLink()));
                }
                break;

            case R.id.ll_yesterday_income:
                if (user != null && !StringUtils.isBlank(user.getYesterdayShareLink())) {
                    Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl", StringUtils.urlEncode(user.getYesterdayShareLink()));
                }
                break;

            case R.id.ift_yesterday_tips:
                showTipDialog(user.getYesterday().getSubTitle());
                break;

            case R.id.ll_team_income:
                if (user != null && !StringUtils.isBlank(user.getYesterdayTeamLink())) {
                    Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl", StringUtils.urlEncode(user.getYesterdayTeamLink()));
                }
                break;

            case R.id.ift_has_tips:
                showTipDialog(user.getYesterdayTeamReward().getSubTitle());
                break;

            case R.id.tv_me_top_upgrade_tips:
                // Needs a loaded user, a header block and a non-blank member-rights URL before the
                // web page opens.
                if (user != null && user.header != null && !StringUtils.isBlank(user.header.memberRightsUrl)) {
                    Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl", StringUtils.urlEncode(user.header.memberRightsUrl));
                }
                break;

            case R.id.rl_own_manager:
                // Opens the same page as the left header icon.
                Navigator.openPage(getActivity(), getString(R.string.ownManager), "ownManager", "");
                break;

            case R.id.rl_xxdr_school:
                if (!StringUtils.isBlank(user.getBottom().schoolUrl)) {
                    Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl", user.getBottom().schoolUrl);
                }
                break;

            case R.id.tv_validity:
                if (user.header != null) {
                    Navigator.openPage(getActivity(),getString(R.string.webview),"loadUrl",StringUtils.urlEncode(user.header.memberRightsUrl));
                }
                break;

            default:
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Needs user to hold response data. The income section is filled first, then the bottom
     * section is inflated so its fields exist before the header and bottom texts are written
     * below.
     */
    private void bindUserInfo() {

        // When the income area is hidden, an already inflated data section is set to GONE; a
        // later true value shows it again.
        if (user.showIncomeArea) {
            initDataViews();
            dataView.setVisibility(View.VISIBLE);
            // Each income card takes its title and amount from its own block; the
            // pending-settlement block's value field goes into the deal order count.
            yesterdayIncomeText.setText(user.getYesterday().getTitle());
            yesterdayIncome.setText(user.getYesterday().getMoney());
            waitIncomeTitle.setText(user.getForSettle().getTitle());
            waitIncomeValue.setText(user.getForSettle().getMoney());
            dealOrderCount.setText(user.getForSettle().getValue());
            hasIncomeTitle.setText(user.getYesterdayTeamReward().getTitle());
            hasIncomeValue.setText(user.getYesterdayTeamReward().getMoney());
        } else {
            if (dataView != null) {
                dataView.setVisibility(View.GONE);
            }
        }

        // The bottom section is shown whatever showIncomeArea says, so it is inflated on every
        // bind path.
        initBottomViews();

        // From this point the settings link can be used, because user is set.
        rightText.setEnabled(true);

        GlideImageLoader.loadTransformedImage(getActivity(),avatar,user.getUser().getAvatar());

        nickName.setText(user.getUser().getNick());
        bxkId.setText("ID:" + user.getUser().getBxkId());

        // The header block is optional. The current level picture is loaded only when its URL is
        // non-empty, so an empty URL leaves the previously loaded image in place.
        if (user.header != null) {
            if (!TextUtils.isEmpty(user.header.currentMemberLevelPic)) {
                GlideImageLoader.loadImageFast(getActivity(), levelIcon, user.header.currentMemberLevelPic);
            }
            upgradeTitle.setText(user.header.nextMemberLevelTip);
            GlideImageLoader.loadImageFast(getActivity(), upgradeIcon, user.header.nextMemberLevelPic);
            upgradeTips.setText(user.header.memberRightsTip);
        }

        ownMoneyTitle.setText(user.getEarnForMySelf().getTitle());
        // 最后一个字符（单位）使用较小字号
        String ownMoney = user.getEarnForMySelf().getMoney();
        SpannableStringBuilder spannableOwnMoney = new SpannableStringBuilder(ownMoney);
        // The span covers only the last character, so the money string must be non-empty. For
        // "12.50元" the length is 6 and the span [5,6) draws "元" at 14 sp while the digits keep the
        // view's size.
        spannableOwnMoney.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(14.0F)),ownMoney.length()-1,ownMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ownMoneyValue.setText(spannableOwnMoney);

        friendMoneyTitle.setText(user.getEarnForFriend().getTitle());
        // 最后一个字符（单位）使用较小字号
        String friendMoney = user.getEarnForFriend().getMoney();
        SpannableStringBuilder spannableFriendMoney = new SpannableStringBuilder(friendMoney);
        spannableFriendMoney.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(14.0F)),friendMoney.length()-1,friendMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        friendMoneyValue.setText(spannableFriendMoney);


        // The unit is appended here instead of coming from the server, then drawn at 16 sp. For
        // "88.00" the text is "88.00元" and the span is [5,6).
        String withdrawText = user.getFundSum().getMoney() + "元";
        SpannableStringBuilder withdrawBuilder  = new SpannableStringBuilder(withdrawText);
        withdrawBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(16.0F)),withdrawText.length()-1,withdrawText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        withdrawIncome.setText(withdrawBuilder);

        myTeamTitle.setText(user.getBottom().schoolTitle);
        myTeamTitleTips.setText(user.getBottom().schoolTip);
        ownManagerTitle.setText(user.getBottom().customerTitle);
        ownManagerTitleTips.setText(user.getBottom().customerTip);

        String myInviteCodeText = "我的邀请码：" + user.getUser().getInviteCode();
        SpannableStringBuilder inviteCodeBuilder = new SpannableStringBuilder(myInviteCodeText);
        // The prefix is six characters with the full-width colon at index 5, so the orange span
        // starts at 6 and colours only the code itself.
        inviteCodeBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7646")),myInviteCodeText.indexOf("：")+1,myInviteCodeText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myInviteCode.setText(inviteCodeBuilder);

        // Level 0 clears the validity text. Other levels show the validity range followed by a
        // blue "查看权益" link and get a 50 dp tall line. The height is set only in that branch, so a
        // later drop to level 0 keeps the earlier height.
        if(user.getUser().getMemberLevel()==0) {
            validity.setText("");
        }else{
            String text = user.getUser().getValidTimeRange() + " 查看权益";
            SpannableStringBuilder validityBuilder = new SpannableStringBuilder(text);
            validityBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0C65BE")),text.indexOf("查看权益"),text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            validity.setText(validityBuilder);

            LinearLayout.LayoutParams linearText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50.0F));
            validity.setLayoutParams(linearText);
        }

        // The member level is saved to preferences before the host activity updates its team tab.
        // The cast means this fragment must be hosted by MainActivity.
        LoginPrefs.setMemberLevel(user.getUser().getMemberLevel());

        ((MainActivity) getActivity()).updateTeamTab();


    }

    /**
     * Asks the server for certification and withdraw data, then picks one of three outcomes: the
     * withdraw screen, the binding screen or the notice dialog. The notice dialog's button opens
     * the home page with tabId "0".
     */
    private void checkWithdraw() {
        ApiFactory.getBxkAPI().getCertAndWithdrawInfo()
                .enqueue(new Callback<HttpResponse<BindZmxyInfoBean>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<BindZmxyInfoBean>> call, Response<HttpResponse<BindZmxyInfoBean>> response) {
                        // Replies that arrive after the fragment has left its activity are
                        // ignored, as in requestUserInfo.
                        if (!isAdded()) {
                            return;
                        }
                        if (response != null && response.code() == 200 && response.body().isSuccess()) {
                            final BindZmxyInfoBean zmxy = response.body().getData();
                            // Without certification data the user gets the same notice dialog as
                            // the low-balance case below.
                            if (zmxy == null) {
                                VipKnowDialog vipKnowDialog = new VipKnowDialog(getActivity());
                                vipKnowDialog.show();
                                vipKnowDialog.setListener(new VipKnowDialog.OnKnowListener() {
                                    @Override
                                    public void onKnow() {
                                        Navigator.openPage(getActivity(), getString(R.string.homemain), "tabId", "0");

                                    }
                                });
                            } else {

                                // A passed certification goes straight to withdrawing, whatever
                                // the balance.
                                if (zmxy.isCertPass()) {
                                    openActivity(Apply_WithDrawActivity.class);
                                } else if ((!StringUtils.isBlank(user.getFundSum().getMoney())?Float.parseFloat(user.getFundSum().getMoney()):0)<50) {
                                    VipKnowDialog vipKnowDialog = new VipKnowDialog(getActivity());
                                    vipKnowDialog.show();
                                    vipKnowDialog.setListener(new VipKnowDialog.OnKnowListener() {
                                        @Override
                                        public void onKnow() {
                                            Navigator.openPage(getActivity(), getString(R.string.homemain), "tabId", "0");

                                        }
                                    });


                                } else {
                                    openActivity(Zmxy_BindActivity.class);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse<BindZmxyInfoBean>> call, Throwable t) {
                        // Failures are only logged; the tap gives the user no visible response.
                        Logger.getInstance().log(t.toString());
                    }
                });
    }

    /**
     * 显示文本提示弹窗
     */
    private void showTipDialog(String info) {
        CommonWarnDialog dialog = new CommonWarnDialog(getActivity(), info);
        dialog.show();
        dialog.setOkListener(new CommonWarnDialog.OkListener() {
            @Override
            public void onOk() {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the last response data when the fragment is destroyed.
        if (user != null) {
            user = null;
        }

    }
}
