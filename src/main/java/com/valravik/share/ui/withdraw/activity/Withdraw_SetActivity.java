/*
 * Lets the user enter a withdrawal account twice and save it together with the name and ID card
 * passed in from the previous screen. initView reads bindInfo from the intent, colors key phrases
 * in the tips, fills in the name and ID views, and wires up the save button. The button checks
 * that the first field is not blank and that both fields match before submitAccount sends the JSON
 * request. The screen closes only when the server reports success.
 */
package com.valravik.share.ui.withdraw.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.image.Logger;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.BindZmxyInfoBean;
import com.valravik.share.model.bean.FillZfbInfoBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class Withdraw_SetActivity extends BaseActivity {
    @BindView(R.id.tv_zfb_account_set_tips)
    TextView tv_zfb_account_set_tips;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.et_zfb_account)
    EditText et_zfb_account;
    @BindView(R.id.et_zfb_account_confirm)
    EditText et_zfb_account_confirm;
    @BindView(R.id.tv_bind_name)
    TextView tv_bind_name;
    @BindView(R.id.tv_idcard_no)
    TextView tv_idcard_no;
    @BindView(R.id.btn_save_zfb_account)
    Button btn_save_zfb_account;

    /**
     * Arrives as a Serializable extra and may be null. When it is null, the name and ID views keep
     * their layout text and the request leaves out both fields.
     */
    private BindZmxyInfoBean bindInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_set;
    }

    @Override
    protected void initViews() {
        initView();
    }

    private void initView() {
        readBindInfo();
        String tipsStr = getString(R.string.withdraw_account_set_tips);
        SpannableStringBuilder style = new SpannableStringBuilder(tipsStr);
        // Highlight the key words inside the tips text
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)),tipsStr.indexOf("手机号码"),tipsStr.indexOf("手机号码") + 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)),tipsStr.indexOf("邮箱"),tipsStr.indexOf("邮箱") + 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span skips the one character before the phrase it matches, so it colors a later
        // occurrence of the two-character phrase. For example, if the three-character match starts
        // at index 10, characters 11 and 12 are colored.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)),tipsStr.indexOf("为邮箱") + 1,tipsStr.indexOf("为邮箱") + 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_zfb_account_set_tips.setText(style);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });
        if (bindInfo!= null) {
            tv_bind_name.setText(bindInfo.getName());
            tv_idcard_no.setText(bindInfo.getIdCard());
        }
        btn_save_zfb_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank check runs first, so an empty pair never reaches the match check.
                // equals compares the raw text, so a trailing space on one side makes the two
                // accounts differ.
                if (StringUtils.isBlank(et_zfb_account.getText().toString())) {
                    ToastUtils.showToast("支付宝账号不能为空", false);
                } else if (!et_zfb_account.getText().toString().equals(et_zfb_account_confirm.getText().toString())) {
                    ToastUtils.showToast("两次输入的账号不相同", false);
                } else {
                    submitAccount();
                }
            }
        });
    }

    private void readBindInfo() {
        // getSerializableExtra returns null when the extra is absent. The cast relies on the
        // caller having stored a BindZmxyInfoBean.
        bindInfo = (BindZmxyInfoBean) getIntent().getSerializableExtra("bindZmxyInfoBean");
    }

    private void submitAccount() {
        LoadingDialog.showWithText(this, getString(R.string.loading), true);
        Map<String, String> params = new HashMap<>();
        // As in initView, name and ID card are sent only when bindInfo was given.
        if (bindInfo != null) {
            params.put("name", bindInfo.getName());
            params.put("idCard", bindInfo.getIdCard());
        }
        // The confirm field is sent, and the click handler has already checked that it equals the
        // first field.
        params.put("alipayAccount", et_zfb_account_confirm.getText().toString());
        // Gson turns the string map into a flat JSON object with either two or three keys.
        String json = new Gson().toJson(params);
        ApiFactory.getBxkAPI().setAccount(json).enqueue(new retrofit2.Callback<HttpResponse<FillZfbInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<FillZfbInfoBean>> call, Response<HttpResponse<FillZfbInfoBean>> response) {
                // Dismissed before any branch, so every response clears the dialog.
                LoadingDialog.cancel();
                // On failure, the server's message (or the HTTP status message when there is no
                // body) is shown and the screen stays open. On success, the screen closes.
                if (response.body() == null) {
                    ToastUtils.showToast(response.message(), false);
                } else if (!response.body().isSuccess()) {
                    ToastUtils.showToast(response.body().getMsg(), false);
                } else {

                    finishWithAnimation();
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<FillZfbInfoBean>> call, Throwable t) {
                LoadingDialog.cancel();
                // A network failure is logged and told to the user.
                Logger.getInstance().error(t.toString());
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }
}
