/*
 * Receives WeChat Open SDK callbacks. onCreate and onNewIntent both pass the incoming intent to
 * the app's shared IWXAPI, which calls back into onResp. onResp shows a toast when the user denied
 * or cancelled, stores the auth code when the pending action is login, and then closes the
 * activity with an exit animation.
 */
package com.valravik.share.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.app.KgBxkApp;
import com.valravik.share.image.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KgBxkApp.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // started the activity.
        setIntent(intent);
        KgBxkApp.getInstance().getWxApi().handleIntent(intent, this);
    }

    /**
     * Requests that WeChat starts are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast("已拒绝", false);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToast("已取消", false);
                break;
            // The cast to SendAuth.Resp holds only when the response came from a login request,
            // which the shareDirName "login" check guarantees: each share sent to WeChat resets it.
            case BaseResp.ErrCode.ERR_OK:
                if(AppConfig.shareDirName.equals("login")) {
                    // The login auth code is passed back through AppConfig.wxLoginCode.
                    AppConfig.wxLoginCode = ((SendAuth.Resp) baseResp).code;
                }
                break;
        }


        // Every response closes the activity, including error codes the switch does not handle,
        // which get no toast.
        finishWithAnimation();
    }


    public void finishWithAnimation() {
        finish();
        // Called right after finish, this applies the exit animations to this activity's close.
        overridePendingTransition(R.anim.exit_left_in, R.anim.exit_right_out);
    }
}
