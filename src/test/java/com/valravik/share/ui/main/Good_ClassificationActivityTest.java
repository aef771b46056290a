package com.valravik.share.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;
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
        waitFor(() -> list.itemList.size() == 15);
        assertEquals("耳机", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tab_category);
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        idleFor(500);

        list.rc_class_list.scrollBy(0, 100000);
        waitFor(() -> list.itemList.size() == 26);
        assertFalse(list.hasMore);

        tabs.getTabAt(0).select();
        waitFor(() -> list.itemList.size() == 6);
        assertEquals("手机壳", list.itemList.get(0).title);
    }

    @Test
    public void listWithoutSortTabsRetriesAFailedPageAndClosesTheDialogWhenAReloadFails() {
        server.db().add("tabList", new JsonArray());
        Good_ClassificationActivity list = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://itemlist?catId=22")));
        waitFor(() -> list.itemList.size() == 15);
        assertEquals(View.GONE, list.rg_class.getVisibility());
        idleFor(500);

        server.fail("search/items", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        list.rc_class_list.scrollBy(0, 100000);
        waitFor(() -> list.getString(R.string.networkweak).equals(ShadowToast.getTextOfLatestToast()));
        server.reset();
        list.rc_class_list.scrollBy(0, -100000);
        list.rc_class_list.scrollBy(0, 100000);
        waitFor(() -> list.itemList.size() == 26);

        server.fail("search/items", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        ((TabLayout) list.findViewById(R.id.tab_category)).getTabAt(0).select();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }
}
