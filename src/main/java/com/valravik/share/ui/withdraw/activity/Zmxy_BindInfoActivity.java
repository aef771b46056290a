/*
 * Collects a name and an ID card number and sends them as JSON in the binding request. On success
 * it opens a web page at the URL the server returns. The next button checks that both fields are
 * non-blank, name first, before submitBindInfo runs. Either callback dismisses the loading dialog
 * shown there. On any failure a toast is shown and the screen stays open.
 */
package com.valravik.share.ui.withdraw.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.BindZmxyBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class Zmxy_BindInfoActivity extends BaseActivity {
    @BindView(R.id.iv_finish)
    ImageView iv_finish;

    @BindView(R.id.et_bind_name)
    EditText et_bind_name;

    @BindView(R.id.et_idcard_no)
    EditText et_idcard_no;

    @BindView(R.id.btn_bind_next)
    Button btn_bind_next;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zmxy_bind_info;
    }

    @Override
    protected void initViews() {
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });
        btn_bind_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first empty field is reported. For example, when both are empty, only
                // the name message appears.
                if (StringUtils.isBlank(et_bind_name.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.name_not_null), false);
                } else if (StringUtils.isBlank(et_idcard_no.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.idnumber_not_null), false);
                } else {
                    submitBindInfo();
                }
            }
        });
    }

    private void submitBindInfo() {
        LoadingDialog.showWithText(this, getString(R.string.loading), true);
        Map<String, String> params = new HashMap<>();
        // Values are sent exactly as typed, without trimming. Gson builds an object with the keys
        // name and idCard.
        params.put("name", et_bind_name.getText().toString());
        params.put("idCard", et_idcard_no.getText().toString());
        String json = new Gson().toJson(params);
        ApiFactory.getBxkAPI().bindZmxy(json).enqueue(new retrofit2.Callback<HttpResponse<BindZmxyBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<BindZmxyBean>> call, Response<HttpResponse<BindZmxyBean>> response) {
                // Dismissed before any branch, so every response clears the dialog.
                LoadingDialog.cancel();
                // An HTTP error has no body; its status message is shown. getData() is used
                // without a null check.
                if (response.body() == null) {
                    ToastUtils.showToast(response.message(), false);
                } else if (!response.body().isSuccess()) {
                    ToastUtils.showToast(response.body().getMsg(),false);
                } else {
                    BindZmxyBean bean = response.body().getData();
                    // The page is opened with the webview title string and with the URL under the
                    // "loadUrl" key. This screen is not finished here.
                    Navigator.openPage(Zmxy_BindInfoActivity.this, getString(R.string.webview), "loadUrl", bean.getUrl());
                }
            }

            // A failure dismisses the dialog and tells the user.
            @Override
            public void onFailure(Call<HttpResponse<BindZmxyBean>> call, Throwable t) {
                LoadingDialog.cancel();
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });

    }
}
