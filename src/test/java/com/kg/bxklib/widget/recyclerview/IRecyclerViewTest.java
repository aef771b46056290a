/*
 * Drives IRecyclerView through simulated finger drags on a 30-row list. Refresh fires only when
 * enabled and after a long enough pull; the header then shows its refreshing text and shrinks back
 * afterwards. Load-more fires once at the end of the list and waits while the footer is LOADING.
 * It fires again once the footer is set to ERROR. Each drag ends with drag letting three seconds
 * pass, so animations finish before the asserts.
 */
package com.kg.bxklib.widget.recyclerview;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.valravik.share.AppTestCase.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IRecyclerViewTest {

    @Test
    public void pullAtTopRefreshesAndReachingTheEndLoadsMoreOnceWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with no attributes, so refresh and load-more start disabled until switched
        // on below.
        final IRecyclerView list = new IRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows(30));
        activity.setContentView(list);
        // Runs the posted first layout so the list has its children before any drag.
        idle();
        // An array cell, because the lambda below can only capture effectively final locals.
        final int[] refreshes = {0};
        final List<View> loads = new ArrayList<>();
        list.setOnRefreshListener(() -> refreshes[0]++);
        list.setOnLoadMoreListener(footer -> {
            loads.add(footer);
            // Setting LOADING inside the listener acts like a load still under way, which the
            // later drags rely on.
            list.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        });

        // A 400 px downward pull while refresh is still off must not refresh.
        drag(list, 100, 500);
        assertEquals("refresh is off", 0, refreshes[0]);
        list.setRefreshEnabled(true);
        // A 30 px pull, from 100 to 130, is below the refresh threshold.
        drag(list, 100, 130);
        assertEquals("too short a pull", 0, refreshes[0]);
        drag(list, 100, 500);
        assertEquals(1, refreshes[0]);
        // The refresh header is the list's first child and a TextView.
        TextView header = (TextView) list.getChildAt(0);
        assertTrue(header.getHeight() > 0);
        assertEquals("正在刷新…", header.getText().toString());
        list.setRefreshing(false);
        idle();
        // After refreshing stops, the header collapses to a height of 1, not 0.
        assertEquals(1, header.getHeight());

        list.setLoadMoreEnabled(true);
        // Each drag moves 500 px up; 30 rows of 100 px leave far less than 20 drags of content, so
        // the loop ends at the bottom.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            drag(list, 600, 100);
        }
        assertFalse(list.canScrollVertically(1));
        // Load-more fired exactly once on reaching the end, and passed the footer view to the
        // listener.
        assertEquals(1, loads.size());
        assertSame(LoadMoreFooterView.class, loads.get(0).getClass());
        drag(list, 600, 100);
        // While the footer is LOADING, a further drag at the end does not call the listener again.
        assertEquals("footer is LOADING", 1, loads.size());
        list.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        // ERROR lets the next drag at the end trigger another load.
        drag(list, 600, 100);
        assertEquals(2, loads.size());
    }

    private static void idle() {
        // Runs every task already posted to the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Every row is a fixed 100 px tall, which makes the list 3000 px of content.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // ViewHolder is abstract, so an empty anonymous subclass is created.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
