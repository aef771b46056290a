/*
 * Tests the tabId=3 team tab: the header with the user's name, ID and badge, and the web page it
 * loads, which differs between user 1 and user 2. The page view sits two levels inside fl_webview,
 * and teamPage reads the last URL loaded into it. The last test opens the tab from the home tab,
 * simulates a finished page load and checks that the loading dialog closes and that app links are
 * kept out of the page.
 */
package com.valravik.share.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_TeamTest extends AppTestCase {

    /** Opens the team tab and returns the address its page loads. */
    private static String teamPage(Activity main) {
        idleFor(300);
        // Each getChildAt(0) steps one level down from fl_webview to reach the WebView.
        ViewGroup x5 = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fl_webview)).getChildAt(0);
        return shadowOf((WebView) x5.getChildAt(0)).getLastLoadedUrl();
    }

    private static Activity teamTab() {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=3")));
    }

    @Test
    public void memberSeesHeaderAndTeamPage() {
        logIn(1);
        Activity main = teamTab();
        assertEquals("小蟹", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("ID: BXK0001", ((TextView) main.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_vip_img).getVisibility());
        assertEquals("https://static.appdomain.example/app/index.html#/team", teamPage(main));
        // Drains every started activity; each must carry no data, so none of them opened a page.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getData()); // only the storage permission request, no web page
        }
    }

    @Test
    public void levelZeroSeesTheUpgradePageWithoutBadge() {
        logIn(2);
        Activity main = teamTab();
        assertEquals(View.GONE, main.findViewById(R.id.iv_vip_img).getVisibility());
        assertEquals(main.getString(R.string.upgrade_vip_url), teamPage(main));
    }

    @Test
    public void loadedPageClosesTheDialogAndLeavesAppLinksToTheApp() {
        logIn(1);
        Activity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=0")));
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_fragment_home);
        idleFor(500);
        waitFor(() -> home.getAdapter().getItemCount() > 4); // the home tab has closed its own loading
        main.findViewById(R.id.rb_team).performClick();
        // Idling the main looper runs the tab switch, so the WebView exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.fl_webview)).getChildAt(0)).getChildAt(0);
        // Runs the client's page-load callbacks as a finished load would; right after them the
        // loading dialog is still showing.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        teamPage(main);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        WebViewClient client = shadowOf(page).getWebViewClient();
        for (String link : new String[]{"xiexie://login", "xiexie://invite", "xiexie://vip"}) {
            // Each app link must be taken over by the client, returning true, instead of being
            // loaded in the page.
            assertTrue(link, client.shouldOverrideUrlLoading(page, link));
        }
    }
}
