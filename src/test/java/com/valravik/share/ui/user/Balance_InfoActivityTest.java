/*
 * Drives the balance history screen for a logged-in user. It waits for a first page of 20 rows,
 * pages further by dragging the list and reads what the load-more footer reports. It also covers
 * failed requests for a page and leaving the screen while a reply is still delayed. The helpers
 * all read the list field, and each test sets it from the started activity before calling them.
 * rows() and rowText() count on the adapter holding one extra item before the entries and one
 * after them, which loadMore also relies on to find the footer.
 */
package com.valravik.share.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kg.bxklib.widget.recyclerview.IRecyclerView;
import com.kg.bxklib.widget.recyclerview.LoadMoreFooterView;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;

public class Balance_InfoActivityTest extends AppTestCase {

    /**
     * Set by each test right after start; every helper below reads it, so calling one earlier
     * throws a NullPointerException.
     */
    private IRecyclerView list;

    /** Rows of the history, without the list's refresh header and load-more footer. */
    private int rows() {
        // With 20 history entries the adapter reports 22 items, so this returns 20.
        return list.getAdapter().getItemCount() - 2;
    }

    private String rowText(int row, int id) {
        // Position row + 1 skips the leading header item, so row 0 is the first entry;
        // findViewHolderForAdapterPosition gives null for a row that is not bound, which would
        // throw here.
        return ((TextView) list.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(id)).getText().toString();
    }

    private boolean refreshing() {
        // True only when the first child is a TextView showing exactly this text; the pull loop in
        // the first test stops on it.
        View first = list.getChildAt(0);
        return first instanceof TextView && "正在刷新…".equals(((TextView) first).getText().toString());
    }

    /** Scrolls to the end of the list until it asks for more, then waits for the answer. */
    private LoadMoreFooterView loadMore() {
        // Counted before dragging, so a page that arrives without the footer ever being caught on
        // screen still ends the loop.
        int before = rows();
        LoadMoreFooterView footer = null;
        // At most 20 drags, stopping once the row count changes or a footer has been seen in any
        // status but GONE.
        for (int i = 0; i < 20 && rows() == before
                && (footer == null || footer.getStatus() == LoadMoreFooterView.Status.GONE); i++) {
            drag(list, 600, 100);
            View last = list.getChildAt(list.getChildCount() - 1);
            // Keeps the last footer seen, so a later drag whose last child is an ordinary row does
            // not lose it.
            footer = last instanceof LoadMoreFooterView ? (LoadMoreFooterView) last : footer;
        }
        if (footer == null) { // the page came before the footer was seen: it is the last row
            // The footer is the adapter's last item; scrolling there and idling lets the layout
            // manager lay it out, so findViewByPosition returns it instead of null.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idleFor(100);
            footer = (LoadMoreFooterView) list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        }
        // Copied into a variable that is never reassigned, because footer is reassigned above and
        // the lambda needs a value that stays fixed.
        LoadMoreFooterView asked = footer;
        // Returns once the footer has left LOADING, and callers then assert GONE, THE_END or ERROR
        // on it.
        waitFor(() -> asked.getStatus() != LoadMoreFooterView.Status.LOADING);
        return asked;
    }

    /**
     * Worked count: the first page gives 20 rows, the next request adds 2 for 22, and the one
     * after adds none, so the footer reads THE_END and the count stays 22.
     */
    @Test
    public void showsHistoryLoadsMoreUntilTheEndAndRefreshes() {
        logIn(1);
        Activity history = start(new Intent(RuntimeEnvironment.getApplication(), Balance_InfoActivity.class));
        list = history.findViewById(R.id.rc_balance_info);
        waitFor(() -> rows() == 20);
        idleFor(1000);
        assertEquals("ID: BXK0001", ((TextView) history.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("订单佣金结算", rowText(0, R.id.tv_balance_info_title));
        assertEquals("2024-05-12 09:45", rowText(0, R.id.tv_balance_info_time));
        assertEquals("+14.70", rowText(0, R.id.tv_balance_info_money));
        assertEquals("余额：279.50", rowText(0, R.id.tv_balance_info_leavemoney));

        assertEquals(LoadMoreFooterView.Status.GONE, loadMore().getStatus());
        assertEquals(22, rows());
        assertEquals("-100.00", rowText(19, R.id.tv_balance_info_money));
        assertEquals(LoadMoreFooterView.Status.THE_END, loadMore().getStatus());
        assertEquals(22, rows());

        // back up to the top (the app bar opens on the way), then a pull refreshes from the first page
        for (int i = 0; i < 20 && rows() == 22 && !refreshing(); i++) {
            drag(list, 100, 600);
        }
        // Falling back to 20 rows shows the list was replaced by the first page, not appended to.
        waitFor(() -> rows() == 20);
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() {
        logIn(1);
        Activity history = start(new Intent(RuntimeEnvironment.getApplication(), Balance_InfoActivity.class));
        list = history.findViewById(R.id.rc_balance_info);
        waitFor(() -> rows() == 20);
        idleFor(1000);
        // Each failure pairs with the toast at the same index: a connection dropped before any
        // reply, a plain HTTP 500, and a normal body whose code, success and msg report a refusal.
        MockResponse[] failures = {new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START),
                new MockResponse().setResponseCode(500), new MockResponse().setBody("{\"code\":500,\"success\":false,\"msg\":\"服务繁忙\"}")};
        String[] toasts = {history.getString(R.string.networkweak), "Server Error", "服务繁忙"};
        for (int i = 0; i < failures.length; i++) {
            server.fail("1.0/userfund/list", failures[i]);
            // At most 10 tries per failure; scrolling up 200 px first lets the next drag reach the
            // end again, and every try must leave the footer in ERROR.
            for (int j = 0; j < 10 && !toasts[i].equals(ShadowToast.getTextOfLatestToast()); j++) {
                list.scrollBy(0, -200);
                assertEquals(LoadMoreFooterView.Status.ERROR, loadMore().getStatus());
            }
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        server.reset();
        // With the failures cleared, the same scroll-and-load loop runs until the count leaves 20.
        for (int j = 0; j < 10 && rows() == 20; j++) {
            list.scrollBy(0, -200);
            loadMore();
        }
        // 22 again shows the failed tries added no rows and the retry added exactly two.
        assertEquals(22, rows());
        assertEquals("-100.00", rowText(19, R.id.tv_balance_info_money));
    }

    @Test
    public void leavingBeforeTheHistoryArrivesIsNoCrash() {
        logIn(1);
        // Each delayed reply is 300 ms late, so destroy() runs before its body arrives; the test
        // passes if the loading dialog closes with no exception.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Balance_InfoActivity.class);
        // a late page, then a late reply cut off halfway (a network failure)
        for (MockResponse late : new MockResponse[]{new MockResponse().setBody("{\"code\":200,\"success\":true,\"data\":{\"bxkUserFundList\":[]}}"),
                new MockResponse().setBody("{\"code\":200}").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)}) {
            // setBodyDelay returns the same MockResponse, which is then queued for this path.
            server.fail("1.0/userfund/list", late.setBodyDelay(300, TimeUnit.MILLISECONDS));
            // setup() takes the activity to resumed and destroy() ends it at once.
            Robolectric.buildActivity(Balance_InfoActivity.class, intent).setup().destroy();
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
        }
    }
}
