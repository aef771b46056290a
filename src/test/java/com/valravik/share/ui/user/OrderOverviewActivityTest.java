/*
 * Exercises the order overview list through the activity's own fields: adapter, refreshing,
 * hasMore and the title, tips and empty views. orderType 0 opens all orders for user 1, giving a
 * first page of 20 and a second of 3. orderType 1 for user 2 gives no orders and the empty view.
 * Pages are requested by dragging the RecyclerView upward, and askForMoreUntil repeats a short
 * scroll back and a drag so that each round reaches the end again. The failure case pairs each
 * injected failure with its toast, and the last case destroys the screen while its reply is
 * delayed.
 */
package com.valravik.share.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;

public class OrderOverviewActivityTest extends AppTestCase {

    @Test
    public void listsAllOrdersNewestFirstAndLoadsTheNextPage() {
        logIn(1);
        OrderOverviewActivity activity = open(0);
        waitFor(() -> activity.adapter.getData().size() == 20);
        assertEquals(activity.getString(R.string.str_all_order), activity.tv_title.getText().toString());
        assertEquals("碎花连衣裙", activity.adapter.getData().get(0).getItemTitle());
        assertEquals(View.VISIBLE, activity.tv_order_top_tips.getVisibility());

        // At most 10 drags, and only while activity.refreshing stays true; if it is already false
        // the loop body never runs.
        for (int i = 0; i < 10 && activity.refreshing; i++) {
            drag(activity.recyclerView, 600, 100);
        }
        idleFor(500);
        // 20 + 3 = 23 orders; index 22 is the last of the second page.
        waitFor(() -> activity.adapter.getData().size() == 23);
        assertEquals("有线耳机", activity.adapter.getData().get(22).getItemTitle());
        assertEquals(View.GONE, activity.ll_emptyview.getVisibility());

        // One more drag asks past the second page; hasMore turning false while the count stays 23
        // shows paging has ended.
        drag(activity.recyclerView, 600, 100);
        idleFor(500);
        waitFor(() -> !activity.hasMore);
        assertEquals(23, activity.adapter.getData().size());
    }

    @Test
    public void yesterdayWithoutOrdersShowsTheEmptyView() {
        logIn(2);
        OrderOverviewActivity activity = open(1);
        waitFor(() -> activity.ll_emptyview.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.str_yesterday_order), activity.tv_title.getText().toString());
        assertEquals(0, activity.adapter.getData().size());
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() {
        logIn(1);
        OrderOverviewActivity activity = open(0);
        waitFor(() -> activity.adapter.getData().size() == 20);
        // Each failure pairs with the toast at the same index: a connection dropped before any
        // reply, an HTTP 500, and a normal body that reports a refusal in code, success and msg.
        MockResponse[] failures = {new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START),
                new MockResponse().setResponseCode(500), new MockResponse().setBody("{\"code\":500,\"success\":false,\"msg\":\"服务繁忙\"}")};
        String[] toasts = {activity.getString(R.string.networkweak), "Server Error", "服务繁忙"};
        for (int i = 0; i < failures.length; i++) {
            server.fail("1.1/order/list", failures[i]);
            // Copied into a local so the lambda captures one fixed string per round.
            String toast = toasts[i];
            askForMoreUntil(activity, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        // With the failures cleared, the retry must bring the three missing orders.
        server.reset();
        askForMoreUntil(activity, () -> activity.adapter.getData().size() == 23);
        assertEquals("有线耳机", activity.adapter.getData().get(22).getItemTitle());
    }

    @Test
    public void leavingBeforeTheOrdersArriveIsNoCrash() {
        logIn(1);
        // The reply is held back 300 ms so destroy() runs first; the test passes when the loading
        // dialog closes without an exception.
        server.fail("1.1/order/list", new MockResponse().setBodyDelay(300, TimeUnit.MILLISECONDS)
                .setBody("{\"code\":200,\"success\":true,\"data\":{\"orderList\":[]}}"));
        Robolectric.buildActivity(OrderOverviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderOverviewActivity.class)).setup().destroy();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    /**
     * orderType 0 and 1 are the values these tests use, each checked by the title it sets.
     */
    private static OrderOverviewActivity open(int orderType) {
        return start(new Intent(RuntimeEnvironment.getApplication(), OrderOverviewActivity.class).putExtra("orderType", orderType));
    }

    /** Scrolls back a little and drags up to the end again, as one asks for the next page, until done. */
    private static void askForMoreUntil(OrderOverviewActivity activity, BooleanSupplier done) {
        // At most 10 rounds of scrolling 200 px back, dragging to the end and idling 500 ms;
        // waitFor(done) is still called when the rounds run out.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            activity.recyclerView.scrollBy(0, -200);
            drag(activity.recyclerView, 600, 100);
            idleFor(500);
        }
        waitFor(done);
    }

}
