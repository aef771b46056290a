/*
 * Invite-code screen that reads a LoginBean from the "loginbean" intent extra, masks the code
 * field, and fills the header and instructions from that bean. Submitting sends the trimmed code
 * to bindInviteCode; on success it marks the user logged in and opens the home tab. initViews must
 * call readLoginBean before setupListeners, because setupListeners reads loginBean to fill the
 * texts.
 */
package com.valravik.share.ui.home;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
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
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.SnackbarUtils;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.LoginBean;
import com.valravik.share.model.bean.VerifyCodeBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.widget.LoadingDialog;
import com.kg.bxklib.util.MaskTransformation;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyCodeActivity extends BaseActivity {

    @BindView(R.id.tv_warn_content)
    TextView tv_warn_content;

    @BindView(R.id.tv_warn)
    TextView tv_warn;

    @BindView(R.id.et_verify_code)
    EditText et_verify_code;

    @BindView(R.id.iv_finish)
    ImageView iv_finish;

    @BindView(R.id.tv_instruction)
    TextView tv_instruction;

    @BindView(R.id.btn_verify)
    Button btn_verify;

    /**
     * Stays null when the intent has no "loginbean" extra; the header and instruction texts then
     * keep their layout values.
     */
    LoginBean loginBean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected void initViews() {
        readLoginBean();
        initCodeInput();
        setupListeners();
    }

    private void readLoginBean(){
        loginBean=(LoginBean)getIntent().getSerializableExtra("loginbean");
    }
    private void initCodeInput() {
        et_verify_code.setTransformationMethod(new MaskTransformation());
        // The watcher's three methods are empty, so typing triggers no validation.
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupListeners() {
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input only shows a snackbar, and no request is sent.
                if (StringUtils.isBlank(et_verify_code.getText().toString())){
                    SnackbarUtils.showSnackbar(btn_verify,"请输入激活码！");
                }else{
                    submitInviteCode();
                }
            }
        });
        if (loginBean!=null){
            tv_warn.setText(loginBean.getTitle());
            tv_warn_content.setText(loginBean.getSubTitle());
            // A null remark or customer id is appended as the text "null".
            StringBuilder sb=new StringBuilder();
            sb.append(loginBean.getRemark());
            sb.append("\n开通账号，请添加客服微信号：");
            sb.append(loginBean.getCustomerWXId());
            SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
            // The colour runs from just after the first full-width colon to the end, so normally
            // only the customer WeChat id is blue; if the remark itself contains that colon,
            // colouring starts earlier.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)),sb.toString().indexOf("：")+1,sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_instruction.setText(ssb);
        }
    }

    private void submitInviteCode(){
        // The dialog is shown before the request and cancelled in both callbacks.
        LoadingDialog.showWithText(this, getString(R.string.loading), true);
        Map<String, Object> map = new HashMap<>();
        // The body is a JSON object whose single key "inviteCode" holds the trimmed input.
        map.put("inviteCode", et_verify_code.getText().toString().trim());
        ApiFactory.getBxkAPI().bindInviteCode(new Gson().toJson(map)).enqueue(new Callback<HttpResponse<VerifyCodeBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<VerifyCodeBean>> call, Response<HttpResponse<VerifyCodeBean>> response) {
                // The message is shown before the success check, so it appears for both success
                // and failure; with no body (an HTTP error) the HTTP status message is shown.
                ToastUtils.showToast(response.body() == null ? response.message() : response.body().getMsg(),false);
                LoadingDialog.cancel();
                // The body is checked for null before reading its success flag, so an HTTP error
                // does not mark the user logged in.
                if (response.body() != null && response.body().isSuccess()){
                    // Logged-in state is set only on success, and this screen does not finish
                    // itself after navigating.
                    LoginPrefs.setLoggedIn(true);
                    Navigator.navigateToTab(VerifyCodeActivity.this, VerifyCodeActivity.this.getString(R.string.homemain), "tabId", "0");
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<VerifyCodeBean>> call, Throwable t) {
                LoadingDialog.cancel();
                // Transport failures show a generic weak-network message instead of the
                // throwable's text.
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

}
