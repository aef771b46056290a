/*
 * Tests the me page of the main screen against the mock server. It covers the user fields and
 * money values, the member level written back to LoginPrefs, and the login redirect for an unknown
 * token. It also covers the three outcomes of the withdraw check, a refresh whose reply has no
 * data, rights links with no header, and replies that arrive after the screen is destroyed. meTab
 * reaches the page from the home tab through the bottom bar, while the first-start and late-reply
 * tests open it directly with tabId=4.
 */
package com.valravik.share.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.ui.home.LoginInActivity;
import com.valravik.share.ui.main.MainActivity;
import com.valravik.share.ui.withdraw.activity.Apply_WithDrawActivity;
import com.valravik.share.ui.withdraw.activity.Zmxy_BindActivity;
import com.valravik.share.widget.dialog.VipKnowDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_MeTest extends AppTestCase {

    /** The me tab of the main screen, opened from the bottom bar, its page loaded from the server. */
    private Activity meTab() {
        Activity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=0")));
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_fragment_home);
        idleFor(500);
        waitFor(() -> home.getAdapter().getItemCount() > 4); // the home tab has closed its own loading
        main.findViewById(R.id.rb_me).performClick();
        idleFor(1000);
        // The withdraw field only exists once the me layout is inflated, so this wait holds until
        // the tab switch has finished.
        waitFor(() -> main.findViewById(R.id.tv_withdraw_income) != null);
        shadowOf(main).clearNextStartedActivities(); // the storage permission request
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pulls the page down, as a swipe does, and waits for the reply to stop the spinner. */
    private static void pullToRefresh(Activity main) {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.srl_me);
        // setRefreshing alone does not call the listener, so the next line reads
        // SwipeRefreshLayout's private mListener field and calls onRefresh itself, as a swipe
        // would; the wait then holds until the reply handling stops the spinner.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    private static MockResponse successWithoutData() {
        // A success reply with no data field, used to see how the page treats an empty payload.
        return new MockResponse().setBody("{\"code\":200,\"success\":true,\"msg\":\"\"}");
    }

    @Test
    public void showsTheUserPageAndStoresTheMemberLevel() {
        logIn(1);
        // Level 0 is stored first, so the later check for level 1 shows that the page reply wrote
        // it.
        LoginPrefs.setMemberLevel(0);
        Activity main = meTab();
        assertEquals("小蟹", text(main, R.id.tv_user_nick));
        assertEquals("ID:BXK0001", text(main, R.id.tv_user_bxkid));
        assertEquals("279.50元", text(main, R.id.tv_withdraw_income));
        assertEquals("36.80", text(main, R.id.tv_wait_income_value));
        assertEquals("12笔订单待结算", text(main, R.id.tv_deal_order_count));
        assertEquals("5.60", text(main, R.id.tv_yesterday_estimate_income));
        assertEquals("1.20", text(main, R.id.tv_has_income_value));
        assertEquals("419.30元", text(main, R.id.tv_own_money_value));
        assertEquals("40.90元", text(main, R.id.tv_friend_money_value));
        assertEquals("我的邀请码：INV001", text(main, R.id.tv_my_yqm));
        assertEquals("2024.01.01-2025.12.31 查看权益", text(main, R.id.tv_validity));
        assertEquals("查看会员权益", text(main, R.id.tv_me_top_upgrade_tips));
        assertEquals("小蟹学院", text(main, R.id.tv_myteam_title));
        assertEquals(1, LoginPrefs.getMemberLevel());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
    }

    @Test
    public void unknownTokenSendsToLogin() {
        logIn(1);
        // The mock server does not know this token, so the tab's request is refused and the page
        // sends the user to the login screen.
        LoginPrefs.setLoginToken("expired");
        Activity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=4")));
        idleFor(500);
        Intent[] login = new Intent[1];
        // Each polled intent is kept in the array so the one that ended the wait can be inspected;
        // started intents without a component are consumed and the wait goes on.
        waitFor(() -> (login[0] = shadowOf(main).getNextStartedActivity()) != null && login[0].getComponent() != null);
        assertEquals(LoginInActivity.class.getName(), login[0].getComponent().getClassName());
        assertTrue(login[0].getBooleanExtra("homeneedlogin", false));
    }

    /** Taps "可提现" and returns the screen the check opens. */
    private static String withdrawCheckOpens(Activity main) {
        main.findViewById(R.id.ll_can_withdraw).performClick();
        // peek leaves the intent in place, so the get below returns the same one.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void certifiedUserGoesToWithdraw() {
        logIn(1);
        assertEquals(Apply_WithDrawActivity.class.getName(), withdrawCheckOpens(meTab()));
    }

    @Test
    public void uncertifiedUserWithFiftyYuanGoesToCertification() {
        logIn(2);
        assertEquals(Zmxy_BindActivity.class.getName(), withdrawCheckOpens(meTab()));
    }

    @Test
    public void userWithoutIncomeGetsTheTipThenTheHomeTab() {
        logIn(2);
        // Removing user 2's fund record leaves the withdrawable amount at zero, which turns the
        // withdraw tap into a tip dialog instead of a new screen.
        server.db().getAsJsonObject("fund").remove("2");
        Activity main = meTab();
        assertEquals("0.00元", text(main, R.id.tv_withdraw_income));
        main.findViewById(R.id.ll_can_withdraw).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipKnowDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        // The dialog's button leads to the home tab link.
        tip.findViewById(R.id.tv_know_vip).performClick();
        assertEquals("xxdr://homemain?tabId=0", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void refreshWithoutDataKeepsTheShownUser() {
        logIn(1);
        Activity main = meTab();
        // From here on the page request gets a reply without data; the refresh shows the failure
        // toast, yet the invite code copied below still comes from the first load.
        server.fail("1.1/user/getMyPage", successWithoutData());
        pullToRefresh(main);
        assertEquals(main.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_copy_yqm).performClick();
        assertEquals("INV001", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void withoutAHeaderTheRightsLinksOpenNothing() {
        logIn(1);
        // A headers array holding only null gives the page no header, so neither rights link may
        // start anything.
        server.db().getAsJsonObject("fundTexts").add("headers", new JsonParser().parse("[null]"));
        Activity main = meTab();
        main.findViewById(R.id.tv_validity).performClick();
        main.findViewById(R.id.tv_me_top_upgrade_tips).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void repliesAfterTheScreenHasClosedAreDropped() {
        logIn(1);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=4"))).setup();
        Activity main = screen.get();
        idleFor(500);
        waitFor(() -> main.findViewById(R.id.tv_withdraw_income) != null);
        // Both replies are delayed 300 ms so they arrive after the destroy below; the refresh and
        // the withdraw tap each send one of these requests while the screen is still open.
        server.fail("1.1/user/getMyPage", successWithoutData().setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.fail("1.0/fund/getCertAndWithdraw", successWithoutData().setBodyDelay(300, TimeUnit.MILLISECONDS));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.srl_me);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        main.findViewById(R.id.ll_can_withdraw).performClick();
        screen.pause().stop().destroy();
        // The test passes when handling the late replies throws nothing.
        repliesArrive();
    }
}
