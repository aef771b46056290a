/*
 * Feeds WeChat SDK responses straight to WXEntryActivity.onResp and checks that
 * AppConfig.wxLoginCode stays empty and the activity finishes. A cancelled login answer that
 * carries a code shows a toast and keeps nothing. A successful share answer that follows a started
 * login and a web share keeps nothing either.
 */
package com.valravik.share.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valravik.share.AppTestCase;
import com.valravik.share.app.AppConfig;
import com.valravik.share.image.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AppTestCase {

    @Test
    public void cancelledLoginKeepsNoCode() {
        // Puts AppConfig in the login state, the same value the second test waits to see replaced.
        AppConfig.shareDirName = "login";
        AppConfig.wxLoginCode = "";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The cancelled answer still carries a code, so the empty code asserted below shows the
        // code was dropped and not merely absent.
        resp.code = "wx-code-1";
        entry.onResp(resp);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConfig.wxLoginCode);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void shareAnswerAfterALoginClosesAndKeepsNoCode() {
        AppConfig.wxLoginCode = "";
        Navigator.startWxLogin();
        Navigator.shareWeb("https://static.shop.example/fxz/item_list.html", "清单", "", "");
        // The share replaces the login state asynchronously, so the test waits for shareDirName to
        // leave "login" before answering.
        waitFor(() -> !"login".equals(AppConfig.shareDirName));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A successful answer of a share, not of a login, so no login code may be stored.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        assertEquals("", AppConfig.wxLoginCode);
        assertTrue(entry.isFinishing());
    }
}
