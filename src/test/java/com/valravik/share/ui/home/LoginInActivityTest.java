/*
 * Tests the login screen: a guest entering the home tab, the message shown when WeChat is missing,
 * a WeChat login and a server error on the code login. In the WeChat test the reply travels
 * through the SDK's own message channel and is picked up by WXEntryActivity. The login screen is
 * paused before that reply and resumed after it, as when the user comes back from WeChat, and then
 * it logs user 1 in.
 */
package com.valravik.share.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.wxapi.WXEntryActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginInActivityTest extends AppTestCase {

    @Test
    public void guestEntersHomeAndMissingWeChatIsExplained() {
        LoginInActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginInActivity.class));

        login.findViewById(R.id.btn_wx_login).performClick();
        idleFor(100);
        // With no WeChat client installed, the tap only shows this snackbar.
        assertEquals("您还未安装微信客户端", ((TextView) login.findViewById(R.id.snackbar_text)).getText().toString());

        login.findViewById(R.id.btn_visitor_login).performClick();
        assertEquals("xxdr://homemain?tabId=0", shadowOf(login).getNextStartedActivity().getDataString());
        idleFor(500);
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatReplyLogsIn() {
        ActivityController<LoginInActivity> login = Robolectric.buildActivity(LoginInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginInActivity.class)).setup();
        AppConfig.shareDirName = "login"; // as Navigator.startWxLogin leaves it
        login.pause();

        // WeChat answers through the SDK's channel, as it does on a phone.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        resp.state = "login";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The bundle carries the response fields plus the SDK's token pair; send must return true,
        // and the intent it starts is then run as WXEntryActivity, which finishes at once.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        WXEntryActivity entry = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(entry.isFinishing());

        login.resume();
        idleFor(1500);
        // After the resume the login completes in the background, so the checks wait for the
        // logged-in state first.
        waitFor(LoginPrefs::isLoggedIn);
        assertEquals("token-1", LoginPrefs.getLoginToken());
        assertEquals("1", LoginPrefs.getLoginUserId());
        assertEquals("小蟹", LoginPrefs.getLoginNick());
        assertEquals(1, LoginPrefs.getMemberLevel());
        // The code is left empty after use, and the screen moves on to the home tab.
        assertEquals("", AppConfig.wxLoginCode);
        assertEquals("xxdr://homemain?tabId=0", shadowOf(login.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void codeLoginServerErrorIsShown() {
        // The code login answers 500; the toast shows the HTTP message and nothing is stored as
        // logged in.
        server.fail("2.0/login", new MockResponse().setResponseCode(500));
        AppConfig.wxLoginCode = "wx-code-1";
        start(new Intent(RuntimeEnvironment.getApplication(), LoginInActivity.class));
        idleFor(1500);
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginPrefs.isLoggedIn());
        // The code is static, so it is reset here to keep later tests from starting with it.
        AppConfig.wxLoginCode = "";
    }
}
