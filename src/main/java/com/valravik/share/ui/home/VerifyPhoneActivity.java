/*
 * Collects a phone number and an SMS code, rejects blank input, and sends each request as a
 * Gson-built JSON string through an asynchronous Retrofit call. A loading dialog covers each
 * request and is cancelled in both callbacks. sendSmsCode only shows the server's message.
 * bindMobile, on success, records the bound phone in LoginPrefs and passes the reply to
 * onPhoneBound, which reads the extras this activity was started with to pick the next step.
 */
package com.valravik.share.ui.home;

import android.content.Intent;
import android.os.Bundle;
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
import com.valravik.share.model.bean.BindMobileBean;
import com.valravik.share.model.bean.PhoneYzmBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.main.MainActivity;
import com.valravik.share.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds a phone number to the account that just logged in: the user asks for an SMS code and
 * enters it. Then the account is activated with an invite code if it still needs one, or the
 * login ends as LoginInActivity ends it.
 */
public class VerifyPhoneActivity extends BaseActivity {

    @BindView(R.id.iv_finish)
    ImageView iv_finish;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_sms_code)
    EditText et_sms_code;

    @BindView(R.id.tv_send_code)
    TextView tv_send_code;

    @BindView(R.id.btn_bind_phone)
    Button btn_bind_phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_phone;
    }

    @Override
    protected void initViews() {
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
        tv_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as blank, so the request below never sends an empty
                // number after trimming.
                if (StringUtils.isBlank(et_phone.getText().toString())) {
                    SnackbarUtils.showSnackbar(tv_send_code, "请输入手机号");
                } else {
                    sendSmsCode();
                }
            }
        });
        btn_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the code, so when both are empty only the phone
                // prompt shows.
                if (StringUtils.isBlank(et_phone.getText().toString())) {
                    SnackbarUtils.showSnackbar(btn_bind_phone, "请输入手机号");
                } else if (StringUtils.isBlank(et_sms_code.getText().toString())) {
                    SnackbarUtils.showSnackbar(btn_bind_phone, "请输入验证码");
                } else {
                    bindMobile();
                }
            }
        });
    }

    private void sendSmsCode() {
        LoadingDialog.showWithText(this, getString(R.string.loading), true);
        Map<String, Object> map = new HashMap<>();
        // Surrounding spaces are trimmed before sending, and the body becomes a JSON object with
        // the single key mobile.
        map.put("mobile", et_phone.getText().toString().trim());
        ApiFactory.getBxkAPI().sendSmsCode(new Gson().toJson(map)).enqueue(new Callback<HttpResponse<PhoneYzmBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<PhoneYzmBean>> call, Response<HttpResponse<PhoneYzmBean>> response) {
                LoadingDialog.cancel();
                // The server's msg is toasted whether the send succeeded or not. Nothing here
                // starts a countdown or changes the button.
                ToastUtils.showToast(response.body().getMsg(), false);
            }

            @Override
            public void onFailure(Call<HttpResponse<PhoneYzmBean>> call, Throwable t) {
                LoadingDialog.cancel();
                // onFailure covers transport errors such as no network, while a rejection by the
                // server arrives in onResponse instead.
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    private void bindMobile() {
        LoadingDialog.showWithText(this, getString(R.string.loading), true);
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", et_phone.getText().toString().trim());
        // Both values go into one JSON object, for example {"mobile":"…","code":"…"} with the
        // trimmed inputs.
        map.put("code", et_sms_code.getText().toString().trim());
        ApiFactory.getBxkAPI().bindMobile(new Gson().toJson(map)).enqueue(new Callback<HttpResponse<BindMobileBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<BindMobileBean>> call, Response<HttpResponse<BindMobileBean>> response) {
                LoadingDialog.cancel();
                if (!response.body().isSuccess()) {
                    ToastUtils.showToast(response.body().getMsg(), false);
                } else {
                    // The bound flag is stored before branching, so it is set even when the
                    // invite-code step still follows.
                    LoginPrefs.setHasBindPhone(true);
                    onPhoneBound(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<BindMobileBean>> call, Throwable t) {
                LoadingDialog.cancel();
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    /**
     * Hands the reply to the invite-code screen while an invite code is still needed; otherwise
     * goes on as LoginInActivity does after a login with a bound phone.
     */
    private void onPhoneBound(BindMobileBean loginBean) {
        // Only the needInviteCode extra decides this branch, and a missing extra counts as false.
        // The logged-in flag is not set on this path.
        if (getIntent().getBooleanExtra("needInviteCode", false)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("loginbean", loginBean);
            openActivity(VerifyCodeActivity.class, bundle);
            return;
        }
        LoginPrefs.setLoggedIn(true);
        // The checks run in order, so an intent carrying both needback and homeneedlogin just
        // finishes. Only the presence of these extras matters, not their values.
        if (getIntent().hasExtra("needback")) {
            finishWithAnimation();
        } else if (getIntent().hasExtra("homeneedlogin")) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK clears the task that MainActivity starts in, so back does
            // not return to these login screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // In every other case, the homemain string, the key "tabId" and the value "0" go to
            // Navigator.navigateToTab.
            Navigator.navigateToTab(this, getString(R.string.homemain), "tabId", "0");
        }
    }
}
