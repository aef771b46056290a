/*
 * Robolectric tests for the tab chosen by tabId=2 on the main screen. They cover a warning dialog
 * shown once, and a list of four rows built from the mock server's superEntry data with per-row
 * grids and a tab strip that swaps one grid's contents. They also edit that data so one sub-list
 * item has no items and one entry has an empty sub-list, and check that the grids still work. A
 * last test destroys the screen before the server replies, with both a normal reply and a dropped
 * connection, and passes when nothing throws.
 */
package com.valravik.share.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.model.bean.HomeCjrkBean;
import com.valravik.share.ui.main.MainActivity;
import com.valravik.share.widget.dialog.ImageWarnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_CjrkTest extends AppTestCase {

    private static Activity superEntryTab() {
        // Each call starts a fresh main screen, so two calls count as two visits.
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=2")));
    }

    private static long warnings() {
        // Counts every dialog shown so far that is an ImageWarnDialog, so a warning repeated on a
        // later visit would push the count above one.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ImageWarnDialog).count();
    }

    private static String firstName(View row) {
        GridView grid = (GridView) row.findViewById(R.id.gv_rv_child);
        // Reads the first cell's name from the grid's adapter rather than its views, so it does
        // not depend on which cells have been laid out.
        return ((HomeCjrkBean.ItemList) grid.getAdapter().getItem(0)).name;
    }

    @Test
    public void superEntryPageWithAdsGridsAndSubListTabs() {
        Activity main = superEntryTab();
        assertEquals(1, warnings());
        assertTrue(LoginPrefs.isCjrkWarnShow());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fragment_cjrk);
        // The idle and the wait give the reply time to arrive and bind four rows; the extra idle
        // after it lets the RecyclerView lay out its children so getChildAt returns real rows.
        idleFor(300);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        idleFor(100);
        assertEquals("领券再下单，购物更省钱", ((TextView) main.findViewById(R.id.tv_cjrk_headtip)).getText().toString());
        assertEquals("搜索淘宝商品找优惠券", ((TextView) main.findViewById(R.id.ll_search_layout).findViewById(R.id.et_search_key)).getHint().toString());
        // Rows are read by position: row 0 holds a grid, row 1 is itself a nested list of three
        // items, and row 2 holds a grid under a tab strip.
        assertEquals("聚划算", firstName(list.getChildAt(0)));
        assertEquals(3, ((RecyclerView) list.getChildAt(1)).getAdapter().getItemCount());

        View brands = list.getChildAt(2);
        TabLayout tabs = (TabLayout) brands.findViewById(R.id.tab_cjss_item_class);
        assertEquals("女装精选", firstName(brands));
        // Selecting the second tab refills the same grid, so the same row view now reports another
        // first name.
        tabs.getTabAt(1).select();
        assertEquals("手机配件", firstName(brands));
    }

    @Test
    public void subTabGridOpensTheChosenTabsLinksEvenWhenAnEntryHasNoTabItems() {
        JsonArray entries = server.db().getAsJsonObject("superEntry").getAsJsonArray("superEntry");
        // The data is edited before the screen starts, so the first load already sees the missing
        // itemList and the empty subList.
        entries.get(1).getAsJsonObject().getAsJsonArray("subList").get(0).getAsJsonObject().remove("itemList");
        entries.get(0).getAsJsonObject().add("subList", new JsonArray());
        Activity main = superEntryTab();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fragment_cjrk);
        idleFor(300);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        idleFor(100);
        assertEquals("聚划算", firstName(list.getChildAt(0)));
        View brands = list.getChildAt(2);
        GridView grid = (GridView) brands.findViewById(R.id.gv_rv_child);
        assertEquals(0, grid.getAdapter().getCount());
        ((TabLayout) brands.findViewById(R.id.tab_cjss_item_class)).getTabAt(1).select();
        idleFor(100);
        // Clears anything started earlier, so the next started activity read below is the one the
        // grid click opens.
        shadowOf(main).clearNextStartedActivities();
        // The click lands on the tab just selected, so the link carries that tab's first item even
        // though the grid started with no cells.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("xxdr://itemlist?catId=21", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void warningShowsOnlyOnTheFirstVisit() {
        superEntryTab();
        superEntryTab();
        // LoginPrefs keeps the shown flag across screens, as the first test checks, so the second
        // start must not add a warning.
        assertEquals(1, warnings());
    }

    @Test
    public void repliesAfterTheScreenHasClosedAreDropped() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=2"));
        for (int i = 0; i < 2; i++) {
            // The screen is built and torn down at once, so the reply reaches a destroyed
            // fragment; the first pass gets a normal reply, and the fail call at the end of the
            // loop makes the second pass drop the connection.
            Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy();
            idleFor(500);
            repliesArrive();
            // the second time the request fails on the network
            server.fail("1.0/superEntry/home", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        }
    }
}
