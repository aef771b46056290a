package com.valravik.share.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.ui.main.adapter.ClassificationAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Good_ClassificationActivityTest extends AppTestCase {

    @Test
    public void categoryListPagesByFifteenAndSubCategoryTabsSwitchIt() {
        Good_ClassificationActivity list = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://itemlist?catId=22")));
        // One page is 15 goods; the second page adds 11 more to reach 26.
        waitFor(() -> list.itemList.size() == 15);
        assertEquals("耳机", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tab_category);
        assertEquals(2, tabs.getTabCount());
        // Position 1 is selected on open, so selecting tab 0 later is a real switch of
        // sub-category.
        assertEquals(1, tabs.getSelectedTabPosition());
        idleFor(500);

        // Scrolling far past the end is how the list asks for its next page.
        list.rc_class_list.scrollBy(0, 100000);
        waitFor(() -> list.itemList.size() == 26);
        // 26 is every good in this category, so no further page is requested.
        assertFalse(list.hasMore);

        tabs.getTabAt(0).select();
        // Switching sub-category replaces the list rather than appending: 6 goods, the first from
        // the other category.
        waitFor(() -> list.itemList.size() == 6);
        assertEquals("手机壳", list.itemList.get(0).title);
    }

    @Test
    public void listWithoutSortTabsRetriesAFailedPageAndClosesTheDialogWhenAReloadFails() {
        // An empty tabList means the server sends no sort tabs, so the sort bar rg_class must be
        // hidden.
        server.db().add("tabList", new JsonArray());
        Good_ClassificationActivity list = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://itemlist?catId=22")));
        waitFor(() -> list.itemList.size() == 15);
        assertEquals(View.GONE, list.rg_class.getVisibility());
        idleFor(500);

        // The next search/items request drops its connection at once, so the page load fails with
        // the weak-network toast.
        server.fail("search/items", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        list.rc_class_list.scrollBy(0, 100000);
        waitFor(() -> list.getString(R.string.networkweak).equals(ShadowToast.getTextOfLatestToast()));
        server.reset();
        // After reset, scrolling up and back down requests the same page again, and this time it
        // succeeds.
        list.rc_class_list.scrollBy(0, -100000);
        list.rc_class_list.scrollBy(0, 100000);
        waitFor(() -> list.itemList.size() == 26);

        // The reload on a tab switch fails too, yet the loading dialog it shows must still be
        // dismissed.
        server.fail("search/items", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        ((TabLayout) list.findViewById(R.id.tab_category)).getTabAt(0).select();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void aGoodSentAgainOnTheNextPageIsListedOnce() {
        Good_ClassificationActivity list = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://itemlist?catId=22")));
        waitFor(() -> list.itemList.size() == 15);
        idleFor(500);
        // a good listed meanwhile at the top makes the next page send the fifteenth good again
        JsonArray items = new JsonArray();
        // Copies the good at index 18 through a JSON round trip, so changing its itemId below
        // leaves the stored good untouched.
        JsonObject added = new JsonParser().parse(server.db().getAsJsonArray("items").get(18).toString()).getAsJsonObject();
        added.addProperty("itemId", 199);
        items.add(added);
        items.addAll(server.db().getAsJsonArray("items"));
        server.db().add("items", items);
        list.rc_class_list.scrollBy(0, 100000);
        // Reaching 26 means the repeated good was not appended a second time.
        waitFor(() -> list.itemList.size() == 26);
        idleFor(100);
        list.rc_class_list.scrollBy(0, 100000);
        idleFor(100);
        // The view at position 25 must show the title at index 25, so the adapter and itemList
        // stay aligned after the repeat is skipped.
        TextView last = list.rc_class_list.findViewHolderForAdapterPosition(25).itemView.findViewById(R.id.tv_pro_name);
        assertEquals(list.itemList.get(25).title, last.getText().toString().trim());
    }

    @Test
    public void categoryListMadeWithoutAListShowsOnlyItsFooter() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        // With a null goods list the adapter must still bind, giving one row whose ll_bottom_none
        // part stays hidden.
        list.setAdapter(new ClassificationAdapter(activity, null));
        activity.setContentView(list);
        idleFor(100);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_bottom_none).getVisibility());
    }
}
