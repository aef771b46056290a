/*
 * Runs the withdraw screen. It loads the user's Alipay binding and balance, lets the user open the
 * account setup page or the withdraw record page, and submits a withdrawal. initViews routes every
 * click to onClick and disables the withdraw button, the account row and the record link. Only a
 * successful loadAccountInfo that returns data enables them, after it has stored accountInfo and
 * balance, which onClick then reads. Because loading runs in onResume, coming back from the setup
 * page refreshes the account shown. A successful withdrawal leads on to the record page.
 */
package com.valravik.share.ui.withdraw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valravik.share.R;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.image.Logger;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.BindZmxyInfoBean;
import com.valravik.share.model.bean.Withdraw2ZfbBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.dialog.CommonWarnDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现界面
 */

public class Apply_WithDrawActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_zfb_name)
    TextView tv_zfb_name;

    @BindView(R.id.tv_zfb_account)
    TextView tv_zfb_account;
    @BindView(R.id.tv_fill_zfb_account)
    TextView tv_fill_zfb_account;
    @BindView(R.id.et_apply_money)
    TextView et_apply_money;

    @BindView(R.id.rl_2_set_zfb_account)
    RelativeLayout rl_2_set_zfb_account;
    @BindView(R.id.btn_apply_withdraw)
    Button btn_apply_withdraw;

    @BindView(R.id.tv_apply_withdraw_tips)
    TextView tv_apply_withdraw_tips;
    /**
     * Last account data from the server. It is only ever set to non-null values, so once any
     * control is enabled it is never null.
     */
    private BindZmxyInfoBean accountInfo;
    /**
     * Balance from the same response; it stays 0 until the first load fills it.
     */
    private float balance;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_withdraw;
    }

    @Override
    protected void initViews() {

        tv_right.setText("提现记录");
        iv_left.setOnClickListener(this);
        rl_2_set_zfb_account.setOnClickListener(this);
        btn_apply_withdraw.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // These stay disabled until loadAccountInfo has stored account data, so onClick never
        // handles them before accountInfo is set.
        btn_apply_withdraw.setEnabled(false);
        rl_2_set_zfb_account.setEnabled(false);
        tv_right.setEnabled(false);

        //spannable提示文字图层
        initRulesTips();
    }

    private void initRulesTips() {
        String tips = getString(R.string.withdraw_rules);
        SpannableStringBuilder style = new SpannableStringBuilder(tips);
        // The clickable span covers the text from 《 through 》. With tips a《b》, 《 is at 1 and 》 is
        // at 3, which gives the range [1, 4). The string resource must contain both marks, because
        // a missing one makes indexOf return -1 and setSpan rejects that range.
        style.setSpan(new RulesClickableSpan(), tips.indexOf("《"), tips.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)),
                tips.indexOf("《"), tips.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_apply_withdraw_tips.setText(style);
        // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
        // keeps the tapped text from being tinted.
        tv_apply_withdraw_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_apply_withdraw_tips.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first start, so changes made on the setup page show
        // when the user comes back.
        loadAccountInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_2_set_zfb_account: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bindZmxyInfoBean", accountInfo);
                openActivity(Withdraw_SetActivity.class, bundle);
                break;
            }
            case R.id.btn_apply_withdraw:
                // A blank bound account stops the request before the balance is checked.
                if (accountInfo != null && StringUtils.isBlank(accountInfo.getAlipayAccount())) {
                    ToastUtils.showToast("请填写支付宝账号", false);
                } else if (balance < 50) {
                    CommonWarnDialog dialog = new CommonWarnDialog(Apply_WithDrawActivity.this, "余额大于等于50元，才能提现");
                    dialog.show();
                    // The OK listener adds no action; the dialog only informs the user.
                    dialog.setOkListener(new CommonWarnDialog.OkListener() {
                        @Override
                        public void onOk() {

                        }
                    });
                } else {
                    applyWithdraw();
                }
                break;
            case R.id.iv_left:
                finishWithAnimation();
                break;
            case R.id.tv_right: {
                Bundle bundle = new Bundle();
                // The record link is enabled only after accountInfo has been loaded, so the
                // account passed here is the one last shown.
                bundle.putString("alipayAccount", accountInfo.getAlipayAccount());
                openActivity(Withdraw_RecordActivity.class, bundle);
                break;
            }
        }
    }

    /**
     * 申请提现
     */
    private void applyWithdraw() {
        // The dialog is cancelled in both callbacks, so it closes whether the request gets an
        // answer or fails.
        LoadingDialog.showWithText(this, getString(R.string.loading), true);
        ApiFactory.getBxkAPI().fundWithdraw().enqueue(new Callback<HttpResponse<Withdraw2ZfbBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<Withdraw2ZfbBean>> call, Response<HttpResponse<Withdraw2ZfbBean>> response) {
                LoadingDialog.cancel();
                // An HTTP error has no body; its status message is shown instead.
                if (response.body() == null) {
                    ToastUtils.showToast(response.message(), false);
                } else if (!response.body().isSuccess()) {
                    ToastUtils.showToast(response.body().getMsg(), false);
                } else {
                    // On success the user moves to the record page, passing the account under the
                    // same key that the record link uses.
                    Bundle bundle = new Bundle();
                    bundle.putString("alipayAccount", accountInfo.getAlipayAccount());
                    openActivity(Withdraw_RecordActivity.class, bundle);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<Withdraw2ZfbBean>> call, Throwable t) {
                LoadingDialog.cancel();
                // A network failure is only logged; no message is shown to the user.
                Logger.getInstance().log(t.toString());
            }
        });
    }

    /**
     * 获取支付宝账号信息
     */
    private void loadAccountInfo() {
        ApiFactory.getBxkAPI().getCertAndWithdrawInfo().enqueue(new Callback<HttpResponse<BindZmxyInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<BindZmxyInfoBean>> call, Response<HttpResponse<BindZmxyInfoBean>> response) {
                // A failed or empty response changes nothing, so the controls keep their state,
                // which is disabled on the first load.
                if (response.body() != null && response.body().isSuccess()) {
                    // A response with no data keeps the account loaded before, so accountInfo
                    // stays in step with the views and the enabled controls.
                    if (response.body().getData() != null) {
                        accountInfo = response.body().getData();
                        if (StringUtils.isBlank(accountInfo.getAlipayAccount())) {
                            tv_zfb_name.setText("");
                            tv_zfb_account.setText("");
                            tv_fill_zfb_account.setText("请填写支付宝账号");
                            // The record link is hidden when no Alipay account is bound, and shown
                            // again once one is.
                            tv_right.setVisibility(View.GONE);
                        } else {
                            tv_right.setVisibility(View.VISIBLE);
                            tv_zfb_name.setText(accountInfo.getName());
                            tv_zfb_account.setText(accountInfo.getAlipayAccount());
                            tv_fill_zfb_account.setText("");
                        }
                        //初始化余额
                        balance = accountInfo.getBalance();
                        //显示余额
                        et_apply_money.setText("余额" + balance + "元");
                        // All three controls are enabled only here, after accountInfo holds data.
                        btn_apply_withdraw.setEnabled(true);
                        rl_2_set_zfb_account.setEnabled(true);
                        tv_right.setEnabled(true);

                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<BindZmxyInfoBean>> call, Throwable t) {
                Logger.getInstance().log(t.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提现规则说明
     */
    private class RulesClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Opens the rules page in the app's web view page, passing the address under the
            // loadUrl key.
            Navigator.openPage(Apply_WithDrawActivity.this,getString(R.string.webview),"loadUrl",
                    "https://static.example/h5/bxk_txbz.html");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the standard link styling, and only the underline is then removed.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);    //去掉下划线
        }
    }
}
