package com.valravik.share.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valravik.share.AppTestCase;
import com.valravik.share.app.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AppTestCase {

    @Test
    public void cancelledLoginKeepsNoCode() {
        AppConfig.shareDirName = "login";
        AppConfig.shareTitle = "";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConfig.shareTitle);
        assertTrue(entry.isFinishing());
    }
}
