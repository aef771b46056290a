/*
 * Tests the home tab list, which counts three fixed rows, then the goods, then one footer row, so
 * every count reads as 3 + goods + 1. Scrolling to the end loads the next page until one comes
 * back short, and then the footer shows its end marker. The other tests cover a page that repeats
 * a good already shown, an empty bean appended directly, pull-to-refresh going back to the first
 * page, the badge counting the user's recommend list, and replies after destroy.
 */
package com.valravik.share.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.model.bean.ShareBean;
import com.valravik.share.ui.main.MainActivity;
import com.valravik.share.ui.main.adapter.HomeShareAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class Fragment_ShareTest extends AppTestCase {

    private static Activity home() {
        Activity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=0")));
        idleFor(500);
        return main;
    }

    @Test
    public void headerThenGoodsPagesUntilAShortOne() {
        Activity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fragment_home);
        // With this mock data the first page holds 10 goods, the next scroll adds 10 more and a
        // third adds only 4, so 24 goods in all means the last page was short.
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 10 + 1);
        idleFor(100);
        // Row 1 is a grid of five cells; row 2 is the strip whose nested list holds six goods.
        assertEquals(5, ((GridView) list.getChildAt(1)).getAdapter().getCount());
        TextView strip = (TextView) list.getChildAt(2).findViewById(R.id.tv_yxdp_name);
        assertEquals("今日优选", strip.getText().toString());
        assertEquals(6, ((RecyclerView) list.getChildAt(2).findViewById(R.id.rv_home_jryx)).getAdapter().getItemCount());
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 20 + 1);
        idleFor(100);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 24 + 1);
        idleFor(100);
        list.scrollBy(0, 10000);
        idleFor(100);
        // Position 3 + 24 = 27 is the footer, just after the last good.
        View footer = list.getLayoutManager().findViewByPosition(3 + 24);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.ll_bottom_none).getVisibility());
    }

    @Test
    public void aFurtherPageIsAnnouncedAfterTheFixedRowsAndAPageWithoutGoodsKeepsTheList() {
        Activity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fragment_home);
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 10 + 1);
        idleFor(100);
        List<String> inserted = new ArrayList<>();
        // Records each inserted range as start+count, to show where and how much the next page
        // adds.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // a good listed meanwhile at the top makes the next page send the tenth good again
        JsonArray items = new JsonArray();
        // The first good is copied by reparsing its JSON, so giving the copy a new itemId leaves
        // the original unchanged; putting the copy at the head shifts every good one place down.
        JsonObject added = new JsonParser().parse(server.db().getAsJsonArray("items").get(0).toString()).getAsJsonObject();
        added.addProperty("itemId", 199);
        items.add(added);
        items.addAll(server.db().getAsJsonArray("items"));
        server.db().add("items", items);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 19 + 1);
        idleFor(100);
        // A single range of nine starting at 13, just after the three fixed rows and ten goods,
        // shows that the repeated good was dropped and the rest appended in one step.
        assertEquals("[13+9]", inserted.toString());

        ((HomeShareAdapter) list.getAdapter()).appendItems(new ShareBean());
        assertEquals(3 + 19 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReplacesTheScrolledGoods() {
        Activity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fragment_home);
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 10 + 1);
        idleFor(100);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 20 + 1);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.spl_home);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The refresh brings the list back to the first page's ten goods and drops the second
        // page.
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 10 + 1);
    }

    @Test
    public void badgeCountsTheUsersRecommendList() {
        // User 1's recommend list holds three ids, so once logged in the badge should read 3.
        server.db().add("recommendLists", new JsonParser().parse("{\"1\": [101, 102, 103]}"));
        logIn(1);
        Activity main = home();
        TextView badge = (TextView) main.findViewById(R.id.tv_share_count);
        waitFor(() -> badge.getText().toString().equals("3"));
    }

    @Test
    public void repliesAfterTheScreenHasClosedAreDropped() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=0"));
        Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy();
        idleFor(500);
        repliesArrive();
        // After the first pass got a normal reply, the home request now drops its connection, so
        // the second pass covers a late failure as well.
        server.fail("2.0/home", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy();
        idleFor(500);
        repliesArrive();
    }
}
