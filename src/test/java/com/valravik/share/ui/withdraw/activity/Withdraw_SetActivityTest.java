/*
 * Drives the screen that sets the withdrawal account, using Robolectric. The first test reaches
 * that screen from the withdraw screen and checks the entry rules: an empty pair is refused, then
 * a pair that differs is refused, each with its own toast. A matching pair is then saved, and the
 * withdraw screen shows the saved number once it is paused and resumed. The second test makes the
 * save request fail with HTTP 500, then repeats the same click after the server is reset and reads
 * the stored account from the server's data.
 */
package com.valravik.share.ui.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class Withdraw_SetActivityTest extends AppTestCase {

    @Test
    public void refusesEmptyAndDifferentEntriesThenSavesTheAccount() {
        logIn(2);
        ActivityController<Apply_WithDrawActivity> screen = Apply_WithDrawActivityTest.withdrawScreen();
        Activity withdraw = screen.get();
        withdraw.findViewById(R.id.rl_2_set_zfb_account).performClick();
        // Robolectric records the intent of the row click without launching it, so the test starts
        // the recorded intent itself.
        Activity set = start(shadowOf(withdraw).getNextStartedActivity());
        EditText account = set.findViewById(R.id.et_zfb_account);
        EditText confirm = set.findViewById(R.id.et_zfb_account_confirm);

        // Both fields are still empty here, so the empty-account check must fire before any other
        // check.
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        account.setText("13800000002");
        // The two numbers differ only in the last digit, which is enough to fail the equality
        // check.
        confirm.setText("13800000003");
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        assertEquals("两次输入的账号不相同", ShadowToast.getTextOfLatestToast());
        confirm.setText("13800000002");
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        // The save answers asynchronously, so the test waits for the screen to finish rather than
        // asserting at once.
        waitFor(set::isFinishing);

        // After this pause and resume, the next line expects the withdraw screen's account text to
        // read the saved number.
        screen.pause().resume();
        waitFor(() -> Apply_WithDrawActivityTest.text(withdraw, R.id.tv_zfb_account).equals("13800000002"));
    }

    @Test
    public void savesWithoutBindInfoAndShowsAnHttpError() {
        logIn(2);
        // Started directly from an intent with no extras, unlike the first test, which reached
        // this screen through the withdraw screen.
        Activity set = start(new Intent(RuntimeEnvironment.getApplication(), Withdraw_SetActivity.class));
        ((EditText) set.findViewById(R.id.et_zfb_account)).setText("13800000002");
        ((EditText) set.findViewById(R.id.et_zfb_account_confirm)).setText("13800000002");
        // Only this path answers 500, so the click reaches the server and fails there.
        server.fail("1.0/user/setAccount", new MockResponse().setResponseCode(500));
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save leaves the screen open, with both entries still in their fields for a
        // retry.
        assertFalse(set.isFinishing());

        server.reset();
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        waitFor(set::isFinishing);
        // The server keeps accounts under fund, keyed by the logged-in user id, 2, as given to
        // logIn.
        assertEquals("13800000002", server.db().getAsJsonObject("fund").getAsJsonObject("2").get("alipayAccount").getAsString());
    }
}
