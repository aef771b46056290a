/*
 * Shows the user's assigned manager, with an id text and a code image fetched from the server,
 * plus buttons to copy the id and save the image. initViews disables both buttons and starts
 * loadManagerInfo. Unless LoginPrefs records that it was closed before, initViews also opens the
 * full-screen ManagerDialog. loadManagerInfo fills the manager field and only then enables the
 * buttons, so the copy and save branches of onClick can read manager. The right-hand image reopens
 * the dialog on demand, and closing it through its exit image sets the LoginPrefs flag.
 */
package com.valravik.share.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.component.DownImageService;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.OwnManagerBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.dialog.WithdrawWarnDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Own_ManagerActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_manager_wx)
    ImageView iv_manager_wx;
    @BindView(R.id.tv_manager_wxid)
    TextView tv_manager_wxid;
    @BindView(R.id.tv_copy_manager_wxid)
    TextView tv_copy_manager_wxid;
    @BindView(R.id.tv_save_qcode_2_local)
    IconFontTextview tv_save_qcode_2_local;
    /**
     * Null until a successful reply. The copy and save branches of onClick read it, and Android
     * delivers no clicks to their buttons while they are disabled.
     */
    private OwnManagerBean manager;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_own_manager;
    }

    @Override
    protected void initViews() {
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_copy_manager_wxid.setOnClickListener(this);
        tv_save_qcode_2_local.setOnClickListener(this);
        tv_copy_manager_wxid.setEnabled(false);
        tv_save_qcode_2_local.setEnabled(false);
        loadManagerInfo();
        // The dialog opens at once, while the request is still running; the flag it checks is only
        // set by the dialog's exit image.
        if(!LoginPrefs.isHasPopOwnManager()) {
            ManagerDialog dialog = new ManagerDialog(this);
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finishWithAnimation();
                break;
            case R.id.iv_right:
                ManagerDialog dialog = new ManagerDialog(this);
                dialog.show();
                break;
            case R.id.tv_copy_manager_wxid:
                // A blank id shows a toast and stops before touching the clipboard.
                if(StringUtils.isBlank(manager.getWeiXinId())){ //微信号为空
                    ToastUtils.showToast("微信号为空", false);
                    return;
                }
                // clipboardManager comes from the base class. After copying, a confirm dialog
                // offers to open another app: cancel does nothing, and OK launches the package
                // passed to Navigator.openApp.
                Navigator.copyText(clipboardManager, manager.getWeiXinId());
                WithdrawWarnDialog openWechatDialog = new WithdrawWarnDialog(this, "提示",
                        getString(R.string.str_cp_wxid_success)+",是否打开微信?", "稍后打开", "打开微信");
                openWechatDialog.show();
                openWechatDialog.setActionListener(new WithdrawWarnDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        Navigator.openApp(Own_ManagerActivity.this, "com.tencent.mm");
                    }
                });
                break;
            case R.id.tv_save_qcode_2_local:
                // A blank image URL gives a failure toast instead of starting the download.
                if(StringUtils.isBlank(manager.getCodeImage())){
                    ToastUtils.showToast("保存图片失败,稍后再试",false);
                    return;
                }
                Intent intent  = new Intent(this, DownImageService.class);
                // Unlike the invitation screen, only shareType is set here and not
                // shareFrom.
                AppConfig.shareType = "save2local";
                intent.putExtra("imgUrl", manager.getCodeImage());
                startService(intent);
                ToastUtils.showToast(getString(R.string.str_img_has_save_2_local), false);
                break;
        }
    }

    private void loadManagerInfo() {
        // The loading dialog is opened inside the loader, so each call shows it.
        LoadingDialog.showWithCancelable(this, true);
        ApiFactory.getBxkAPI().getOperatorInfo().enqueue(new Callback<HttpResponse<OwnManagerBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<OwnManagerBean>> call, Response<HttpResponse<OwnManagerBean>> response) {
                LoadingDialog.cancel();
                // A screen left before the reply has its views unbound and takes nothing.
                if (isDestroyed()) {
                    return;
                }
                // With a 2xx response but a success flag of false, the code 206 path treats the
                // login as expired; a non-2xx response has no body and changes nothing.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    manager = response.body().getData();
                    // A blank id leaves the text view with its layout text.
                    if(!StringUtils.isBlank(manager.getWeiXinId())){
                        tv_manager_wxid.setText(manager.getWeiXinId());
                    }
                    // The null check skips the image when the view is missing; the code image URL
                    // is passed on as given.
                    if (iv_manager_wx != null) {
                        GlideImageLoader.loadImage(Own_ManagerActivity.this, iv_manager_wx, manager.getCodeImage());
                    }
                    tv_copy_manager_wxid.setEnabled(true);
                    tv_save_qcode_2_local.setEnabled(true);
                } else if (response.body() != null && response.body().getCode() == 206) {
                    onLoginExpired();
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<OwnManagerBean>> call, Throwable t) {
                LoadingDialog.cancel();
                // The buttons stay disabled after a network failure, so copy and save remain
                // unavailable.
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    /**
     * Full-screen dialog in the CustomProgressDialog style. It is not cancelable, so back presses
     * and outside taps leave it open and only its exit image closes it.
     */
    class ManagerDialog extends Dialog {
        public ManagerDialog(Context context) {
            super(context, R.style.CustomProgressDialog);
            setContentView(LayoutInflater.from(context).inflate(R.layout.own_manager_dialog, null));
            setCancelable(false);
            setupWindow();
            bindListeners();
        }

        private void setupWindow() {
            Window window = getWindow();
            // Display.getWidth and getHeight give the full display size, so the window covers the
            // whole screen, with its content centred.
            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = d.getWidth();
            lp.height = d.getHeight();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }

        private void bindListeners() {
            ImageView iv_exit_dialog = (ImageView) findViewById(R.id.iv_exit_dialog);
            iv_exit_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing and recording the flag together means the automatic dialog in
                    // initViews is not shown again once the user has closed it here.
                    ManagerDialog.this.dismiss();
                    LoginPrefs.setHasPopOwnManager(true);
                }
            });
        }
    }
}
