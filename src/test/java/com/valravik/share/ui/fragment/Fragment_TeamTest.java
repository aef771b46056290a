package com.valravik.share.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_TeamTest extends AppTestCase {

    /** Opens the team tab and returns the address its page loads. */
    private static String teamPage(Activity main) {
        idleFor(300);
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
}
