/*
 * A settings screen whose views come from Setting_BxkActivity_Unbinder and whose clicks all go to
 * one onClick that switches on the view id. It shows the app version and cache size, and clears
 * caches after a confirmation. It shares a text link through a chooser, opens Own_ManagerActivity,
 * and starts exit through openLoginNewTask(). Scan login first checks camera permission, starts
 * CaptureActivity for a result, and posts the scanned value to the server. Update checking posts
 * the version code and may start UpdateService with a download URL; both requests are asynchronous
 * Retrofit calls that report by toast or dialog.
 */
package com.valravik.share.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.component.UpdateService;
import com.valravik.share.component.google.zxing.activity.CaptureActivity;
import com.valravik.share.component.permission.EasyPermissions;
import com.valravik.share.component.permission.PermissionGrantedAction;
import com.valravik.share.image.AppInfoUtils;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.ScanCodeBean;
import com.valravik.share.model.bean.UpdateBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.dialog.CommonWarnDialog;
import com.valravik.share.widget.dialog.OkCancelDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Setting_BxkActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_clear_cache)
    LinearLayout ll_clear_cache;
    @BindView(R.id.btn_exit_bxk)
    Button btn_exit_bxk;
    @BindView(R.id.tv_bxk_version)
    TextView tv_bxk_version = null;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size = null;
    @BindView(R.id.ll_contact_cs)
    LinearLayout ll_contact_cs = null;

    /**
     * Read from the launching intent in readContactCsUrl; it stays null when the extra is absent.
     */
    String contactCsUrl;
    @BindView(R.id.ll_share_2_friend)
    LinearLayout ll_share_2_friend = null;
    @BindView(R.id.ll_scan_login)
    LinearLayout ll_scan_login;
    @BindView(R.id.ll_check_update)
    LinearLayout ll_check_update;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Registers this activity as the single click listener for the left icon and six action views,
     * so every tap lands in onClick. The right-hand header text is hidden.
     */
    @Override
    protected void initViews() {
        iv_left.setOnClickListener(this);
        tv_title.setText(getString(R.string.setting));
        tv_right.setVisibility(View.GONE);

        ll_clear_cache.setOnClickListener(this);
        btn_exit_bxk.setOnClickListener(this);
        ll_contact_cs.setOnClickListener(this);
        ll_share_2_friend.setOnClickListener(this);
        ll_scan_login.setOnClickListener(this);
        ll_check_update.setOnClickListener(this);

        tv_bxk_version.setText(StringUtils.getAppLabelVersion());
        // The cache size text is computed once here, and again only when clearCache's delayed
        // refresh runs.
        tv_cache_size.setText(ShareImageUtils.getCacheSizeText());

        readContactCsUrl();
    }

    private void readContactCsUrl() {
        contactCsUrl = getIntent().getStringExtra("contact_csUrl");
    }

    /**
     * Dispatches on the clicked view's id; any id without a case falls to default and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finishWithAnimation();
                break;
            case R.id.ll_clear_cache:
                // The dialog is shown before its listener is attached. Only onOk leads to
                // clearCache; cancelling changes nothing.
                OkCancelDialog okCancelDialog = new OkCancelDialog(this);
                okCancelDialog.show();
                okCancelDialog.setActionListener(new OkCancelDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        clearCache();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;

            case R.id.ll_scan_login:
                startScan();
                break;

            case R.id.ll_contact_cs:
                openActivity(Own_ManagerActivity.class);
                break;
            case R.id.ll_share_2_friend:
                // Sends a plain-text ACTION_SEND through a chooser, with a fixed link as text and
                // the app name as subject, so the user picks the receiving app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://share.example");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;

            case R.id.ll_check_update:
                checkForUpdate();
                break;

            case R.id.btn_exit_bxk:
                openLoginNewTask();
                break;

            default:
                break;
        }
    }

    /**
     * Clears the image disk cache, two WebView database files and everything under getCacheDir().
     * It then waits 1500 ms before showing the new size and closing the loading dialog.
     */
    private void clearCache() {
        LoadingDialog.showWithText(this, "正在清理缓存...", false);
        ShareImageUtils.clearDiskCache();
        // Exceptions from the database and directory steps are printed and swallowed, so the
        // delayed refresh below still runs and the loading dialog still closes.
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
            File cacheDir = new File(this.getCacheDir().getPath());
            if (cacheDir.exists()) {
                ShareImageUtils.clearDirectory(cacheDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Handler() attaches to the calling thread's Looper, so the runnable runs on that same
        // thread after 1500 ms. The size is measured again, not assumed to be zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_cache_size.setText(ShareImageUtils.getCacheSizeText());
                LoadingDialog.cancel();
            }
        }, 1500);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Request code passed with the CaptureActivity launch. onActivityResult does not compare it;
     * it checks only scanResultCode.
     */
    private int captureRequestCode = 1;
    private int scanResultCode = 161;

    /**
     * Checks the CAMERA permission first. If it is held, CaptureActivity opens at once; if not, a
     * request goes out with code 125, the same code as this method's annotation. The answer
     * reaches EasyPermissions through onRequestPermissionsResult.
     */
    @PermissionGrantedAction(requestCode = 125)
    private void startScan() {
        if (EasyPermissions.hasPermissions(this, new String[]{"android.permission.CAMERA"})) {
            launchCaptureActivity();
        } else {
            EasyPermissions.requestPermissions(this, "", 125, new String[]{"android.permission.CAMERA"});
        }

    }

    private void launchCaptureActivity() {
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        startActivityForResult(intent, captureRequestCode);
        // Called right after the launch so the slide animations apply to this transition.
        overridePendingTransition(R.anim.enter_right_in, R.anim.enter_left_out);
    }

    /**
     * Calls super first, then forwards the system's answer to EasyPermissions with this activity
     * as the callbacks target.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result whose code equals scanResultCode counts as a scan, whatever the
        // request code. The scanned text is read from the "qr_scan_result" extra.
        if (resultCode == scanResultCode) {
            Bundle bundle = data.getExtras();
            loginWithScanResult(bundle.getString("qr_scan_result"));
        }
    }

    /**
     * Posts the scanned value as JSON; for example, a scan of abc123 sends {"uuid":"abc123"}. Both
     * callbacks close the loading dialog first and only then report.
     */
    private void loginWithScanResult(String uuid) {
        LoadingDialog.showWithText(this, getString(R.string.logining), true);
        Map map = new HashMap();
        map.put("uuid", uuid);
        Call<HttpResponse<ScanCodeBean>> call = ApiFactory.getBxkAPI().scanQrCode(new Gson().toJson(map));
        call.enqueue(new Callback<HttpResponse<ScanCodeBean>>() {

            @Override
            public void onResponse(Call<HttpResponse<ScanCodeBean>> call, Response<HttpResponse<ScanCodeBean>> response) {
                LoadingDialog.cancel();
                // A response with no body (an HTTP error) shows the HTTP message.
                if (response.body() == null) {
                    ToastUtils.showToast(response.message(), false);
                } else if (!response.body().isSuccess()) {
                    // A body whose isSuccess() is false shows the server's own message instead of
                    // the HTTP one.
                    ToastUtils.showToast(response.body().getMsg(), false);
                } else {
                    // On success only a confirmation dialog appears; its OK listener does nothing
                    // more.
                    CommonWarnDialog commonWarnDialog = new CommonWarnDialog(Setting_BxkActivity.this, "登录成功");
                    commonWarnDialog.show();
                    commonWarnDialog.setOkListener(new CommonWarnDialog.OkListener() {
                        @Override
                        public void onOk() {
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<HttpResponse<ScanCodeBean>> call, Throwable t) {
                LoadingDialog.cancel();
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    /**
     * Sends clientType 1 and the installed version code, for example
     * {"clientType":1,"versionNum":12}. A network failure shows the weak-network message; a failed
     * response, or one with no body, shows nothing.
     */
    private void checkForUpdate() {

        Map map = new HashMap();
        map.put("clientType", 1);
        map.put("versionNum", AppInfoUtils.getVersionCode());
        Call<HttpResponse<UpdateBean>> call = ApiFactory.getBxkAPI().getHomeAd(new Gson().toJson(map));
        call.enqueue(new Callback<HttpResponse<UpdateBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<UpdateBean>> call, Response<HttpResponse<UpdateBean>> response) {
                // Only a present, successful body is read, and this branch relies on getData()
                // being non-null whenever isSuccess() is true.
                if (response.body() != null && response.body().isSuccess()) {
                    // Declared final so the accept listener below can read its URL after this
                    // callback returns.
                    final UpdateBean updateBean = response.body().getData();
                    // If an update exists, a dialog offers refuse, which only cancels, or accept,
                    // which starts UpdateService with the bean's URL in the "updateUrl" extra.
                    // Otherwise a toast says the app is already current.
                    if (updateBean.isUpdate()) {
                        new AlertDialog.Builder(Setting_BxkActivity.this)
                                .setTitle(getString(R.string.new_version))
                                .setMessage(updateBean.getMessage())
                                .setNegativeButton(getString(R.string.cruelly_refuse), new DialogInterface.OnClickListener() {//取消
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                .setPositiveButton(getString(R.string.accept_update), new DialogInterface.OnClickListener() {//确认
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent updateIntent = new Intent(Setting_BxkActivity.this, UpdateService.class);
                                        updateIntent.putExtra("updateUrl", updateBean.getUrl());
                                        startService(updateIntent);
                                    }
                                }).show();
                    } else {
                        ToastUtils.showToast("已经是最新版本了", false);
                    }

                }
            }

            @Override
            public void onFailure(Call<HttpResponse<UpdateBean>> call, Throwable t) {
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });


    }
}
