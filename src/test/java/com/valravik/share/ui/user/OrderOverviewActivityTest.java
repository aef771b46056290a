package com.valravik.share.ui.user;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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

        for (int i = 0; i < 10 && activity.refreshing; i++) {
            drag(activity.recyclerView);
        }
        idleFor(500);
        waitFor(() -> activity.adapter.getData().size() == 23);
        assertEquals("有线耳机", activity.adapter.getData().get(22).getItemTitle());
        assertEquals(View.GONE, activity.ll_emptyview.getVisibility());

        drag(activity.recyclerView);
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

    private static OrderOverviewActivity open(int orderType) {
        return start(new Intent(RuntimeEnvironment.getApplication(), OrderOverviewActivity.class).putExtra("orderType", orderType));
    }

    /** A finger drag up the list, then the list is left to settle. */
    private static void drag(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 600, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, 50, 600 - i * 50, 0));
            idleFor(0);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 50, 100, 0));
        idleFor(3000);
    }
}
