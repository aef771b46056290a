/*
 * Tests the withdraw form against the mock fund data. User 1 has an Alipay account and 279.5 yuan,
 * withdraws it all and is then stopped by the 50-yuan minimum. User 2 has no account and is asked
 * to enter one. HTTP failures on the account refresh and on the withdrawal are shown without
 * losing the account already loaded. withdrawScreen returns the ActivityController rather than the
 * activity, so a case can pause and resume the screen to make it load again.
 */
package com.valravik.share.ui.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.widget.dialog.CommonWarnDialog;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Apply_WithDrawActivityTest extends AppTestCase {

    /** The withdraw screen with its account and balance loaded. */
    static ActivityController<Apply_WithDrawActivity> withdrawScreen() {
        ActivityController<Apply_WithDrawActivity> screen = Robolectric.buildActivity(Apply_WithDrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Apply_WithDrawActivity.class)).setup();
        // The apply button being enabled is the sign that the account and balance have arrived.
        waitFor(() -> screen.get().findViewById(R.id.btn_apply_withdraw).isEnabled());
        return screen;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsTheWholeBalanceThenNeedsFiftyYuanAgain() {
        logIn(1);
        ActivityController<Apply_WithDrawActivity> screen = withdrawScreen();
        Activity withdraw = screen.get();
        assertEquals("xiaoxie@example.com", text(withdraw, R.id.tv_zfb_account));
        // The balance is shown inside et_apply_money rather than typed into it, and the whole of
        // it is withdrawn on apply.
        assertEquals("余额279.5元", text(withdraw, R.id.et_apply_money));

        withdraw.findViewById(R.id.btn_apply_withdraw).performClick();
        waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        Intent records = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(Withdraw_RecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("xiaoxie@example.com", records.getStringExtra("alipayAccount"));
        JsonArray flows = server.db().getAsJsonObject("fund").getAsJsonObject("1").getAsJsonArray("flows");
        // 279.5 yuan withdrawn is stored as -27950, the amount in hundredths of a yuan with a
        // minus sign for money leaving.
        assertEquals(-27950, flows.get(flows.size() - 1).getAsJsonObject().get("amount").getAsInt());

        // Pausing and resuming reloads the screen, which now shows the balance as 0.0.
        screen.pause().resume();
        waitFor(() -> text(withdraw, R.id.et_apply_money).equals("余额0.0元"));
        withdraw.findViewById(R.id.btn_apply_withdraw).performClick();
        // Below 50 yuan the click shows a CommonWarnDialog instead of withdrawing, and no activity
        // is started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonWarnDialog);
        assertEquals("余额大于等于50元，才能提现",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw_warn)).getText().toString());
        assertEquals(null, shadowOf(withdraw).getNextStartedActivity());
    }

    @Test
    public void withoutAnAccountAsksForOne() {
        logIn(2);
        Activity withdraw = withdrawScreen().get();
        // Without an account the fill prompt is shown, and the apply click only toasts the same
        // text.
        assertEquals("请填写支付宝账号", text(withdraw, R.id.tv_fill_zfb_account));
        withdraw.findViewById(R.id.btn_apply_withdraw).performClick();
        assertEquals("请填写支付宝账号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(withdraw).getNextStartedActivity());
    }

    @Test
    public void keepsTheLoadedAccountWhenARefreshHasNoneAndShowsAnHttpErrorOfTheWithdrawal() {
        logIn(1);
        ActivityController<Apply_WithDrawActivity> screen = withdrawScreen();
        Activity withdraw = screen.get();
        // First refresh fails with HTTP 500, the second succeeds with no data; after both, the
        // account from the first load must still be passed on by tv_right.
        server.fail("1.0/fund/getCertAndWithdraw", new MockResponse().setResponseCode(500));
        screen.pause().resume();
        repliesArrive();
        server.fail("1.0/fund/getCertAndWithdraw", new MockResponse().setBody("{\"code\":200,\"success\":true,\"msg\":\"ok\"}"));
        screen.pause().resume();
        repliesArrive();
        withdraw.findViewById(R.id.tv_right).performClick();
        assertEquals("xiaoxie@example.com", shadowOf(withdraw).getNextStartedActivity().getStringExtra("alipayAccount"));

        // A 500 on the withdrawal itself shows the toast and starts no records screen.
        server.fail("1.0/fund/fundWithdraw", new MockResponse().setResponseCode(500));
        withdraw.findViewById(R.id.btn_apply_withdraw).performClick();
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(withdraw).getNextStartedActivity());
    }
}
