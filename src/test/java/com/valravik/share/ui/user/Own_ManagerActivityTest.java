package com.valravik.share.ui.user;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.ui.home.LoginInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Own_ManagerActivityTest extends AppTestCase {

    @Test
    public void showsTheUsersManagerAndCopiesTheWeChatId() {
        logIn(1);
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://ownmanager?ownManager="));
        Own_ManagerActivity activity = start(route);
        // With the flag unset, the first dialog on start is the ManagerDialog intro.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof Own_ManagerActivity.ManagerDialog);
        intro.findViewById(R.id.iv_exit_dialog).performClick();
        // The flag is checked only after the intro's exit view has been clicked.
        assertTrue(LoginPrefs.isHasPopOwnManager());

        // The copy view turns enabled once the operator info is in; the error case below expects
        // it to stay disabled after an HTTP 500.
        waitFor(() -> activity.tv_copy_manager_wxid.isEnabled());
        assertEquals("bxk_kefu01", activity.tv_manager_wxid.getText().toString());
        waitFor(() -> activity.iv_manager_wx.getDrawable() != null);
        activity.tv_copy_manager_wxid.performClick();
        // The copied text is read back from the clipboard's primary clip, first item.
        assertEquals("bxk_kefu01", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Copying also opens a dialog whose ok text is checked here.
        assertEquals("打开微信", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)).getText());

        // Second start in the same test: the flag set earlier persists, so the latest dialog must
        // not be a new intro.
        start(route);
        assertFalse("intro not shown again", ShadowDialog.getLatestDialog() instanceof Own_ManagerActivity.ManagerDialog);
    }

    @Test
    public void aUserWithoutAnOperatorGetsTheDefaultOne() {
        // User 2 has no operator, so the screen shows the default ID instead.
        logIn(2);
        LoginPrefs.setHasPopOwnManager(true);
        Own_ManagerActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://ownmanager?ownManager=")));
        waitFor(() -> activity.tv_copy_manager_wxid.isEnabled());
        assertEquals("bxk_kefu", activity.tv_manager_wxid.getText().toString());
    }

    @Test
    public void anExpiredLoginAsksToLogInAndComeBack() {
        // No logIn call here, so the request runs without a session.
        LoginPrefs.setHasPopOwnManager(true);
        Own_ManagerActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://ownmanager?ownManager=")));
        // peekNextStartedActivity waits without consuming; getNextStartedActivity then takes the
        // same intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginInActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("needback", false));
    }

    @Test
    public void anHttpErrorOrLeavingEarlyIsNoCrash() {
        logIn(1);
        LoginPrefs.setHasPopOwnManager(true);
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://ownmanager?ownManager="));
        // An HTTP 500 on the operator request must close the loading dialog and leave copying
        // disabled.
        server.fail("1.0/user/getOperatorInfo", new MockResponse().setResponseCode(500));
        Own_ManagerActivity activity = start(route);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertFalse(activity.tv_copy_manager_wxid.isEnabled());

        // A good reply, held back 300 ms so destroy() runs before it arrives; the test passes when
        // that dialog closes without an exception.
        server.fail("1.0/user/getOperatorInfo", new MockResponse().setBodyDelay(300, TimeUnit.MILLISECONDS)
                .setBody("{\"code\":200,\"success\":true,\"data\":{\"weiXinId\":\"bxk_kefu01\"}}"));
        Robolectric.buildActivity(Own_ManagerActivity.class, route).setup().destroy();
        Dialog left = ShadowDialog.getLatestDialog();
        waitFor(() -> !left.isShowing());
    }
}
