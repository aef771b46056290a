/*
 * Tests the invite-code screen shown to a new account. Each test first creates the account by
 * calling the login API directly with a new code, stores its token and passes the LoginBean in the
 * loginbean extra. It then tries empty input, a friend's code, the account's own code and a server
 * error. Each outcome is read from the snackbar or toast, the login state, the started intent and
 * the server's user records.
 */
package com.valravik.share.ui.home;

import android.content.Intent;
import android.widget.TextView;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.model.bean.LoginBean;
import com.valravik.share.model.http.ApiFactory;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VerifyCodeActivityTest extends AppTestCase {

    /** A new account that logged in and bound its phone, as VerifyPhoneActivity hands it on. */
    private VerifyCodeActivity startForNewAccount() throws IOException {
        // Calling the API directly leaves a stored token while the app still counts as logged out,
        // which the later tests check.
        LoginBean bean = ApiFactory.getBxkAPI().login("{\"code\":\"wx-code-new\"}").execute().body().getData();
        LoginPrefs.setLoginToken(bean.getUserToken());
        return start(new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class).putExtra("loginbean", bean));
    }

    @Test
    public void friendsInviteCodeActivatesTheAccount() throws IOException {
        VerifyCodeActivity screen = startForNewAccount();
        assertEquals("输入激活码", screen.tv_warn.getText().toString());

        screen.btn_verify.performClick();
        idleFor(100);
        // An empty field is refused on the screen with a snackbar.
        assertEquals("请输入激活码！", ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());

        screen.et_verify_code.setText(" inv001 "); // shown upper-case, taken whatever its case
        screen.btn_verify.performClick();
        waitFor(LoginPrefs::isLoggedIn);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertEquals("xxdr://homemain?tabId=0", shadowOf(screen).getNextStartedActivity().getDataString());
        // The third stored user, the new account, now records user 1 as its inviter.
        assertEquals(1, server.users().get(2).getAsJsonObject().get("inviterId").getAsInt());
    }

    @Test
    public void ownInviteCodeIsRefused() throws IOException {
        VerifyCodeActivity screen = startForNewAccount();
        screen.et_verify_code.setText("INV003");
        screen.btn_verify.performClick();
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginPrefs.isLoggedIn());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void serverErrorIsShownAndClosesTheDialog() throws IOException {
        VerifyCodeActivity screen = startForNewAccount();
        // Binding answers 500; the loading dialog must close and the account must stay logged out.
        server.fail("1.0/user/bindInviteCode", new MockResponse().setResponseCode(500));
        screen.et_verify_code.setText("INV001");
        screen.btn_verify.performClick();
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LoginPrefs.isLoggedIn());
    }
}
