package com.valravik.share.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.ui.home.LoginInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * Builds the home route with a numeric tab index; the tests below use 0 and 1.
     */
    private static Intent tab(int tabId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=" + tabId));
    }

    /**
     * Searches every view in the window for the given text, so a match anywhere on screen counts.
     */
    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void launcherLeadsToHomeWithTheServersContent() {
        Activity splash = start(launcherIntent());
        idleFor(500);
        MainActivity main = start(shadowOf(splash).getNextStartedActivity());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fragment_home);
        idleFor(500);
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 10 + 1);
        idleFor(100);
        // The share tab is the one checked after launch.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_share)).isChecked());
        assertEquals("连衣裙", ((TextView) main.findViewById(R.id.et_search_key)).getHint().toString());
        assertTrue(shows(main, "新手必看"));
        assertTrue(shows(main, "纯棉T恤"));
    }

    @Test
    public void routeOpensTheTabItNames() {
        MainActivity main = start(tab(1));
        idleFor(100);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_class)).isChecked());
        assertTrue(main.findViewById(R.id.gv_class).isShown());

        // A tabId that is not a number falls back to the share tab.
        MainActivity other = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=me")));
        assertTrue(((RadioButton) other.findViewById(R.id.rb_share)).isChecked());
    }

    @Test
    public void guestGoesToLoginFromMeTab() {
        MainActivity main = start(tab(0));
        shadowOf(main).getNextStartedActivity(); // the storage permission request
        main.findViewById(R.id.rb_me).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginInActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("homeneedlogin", false));
        // The me tab is not switched to: home stays checked and its list stays shown.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_share)).isChecked());
        assertTrue(main.findViewById(R.id.rv_fragment_home).isShown());

        main.findViewById(R.id.rb_me).performClick(); // back from login without logging in, the tab asks again
        assertEquals(LoginInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teamLabelFollowsMemberLevelOnResume() {
        // Kept as a controller so the same activity can be paused and resumed after the login.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tab(0)).setup();
        TextView team = (TextView) controller.get().findViewById(R.id.rb_team);
        assertEquals("成为会员", team.getText().toString());
        // The login happens after setup, so the label can change only when onResume runs again.
        logIn(1);
        controller.pause().resume();
        assertEquals("团队", team.getText().toString());
    }

    @Test
    public void newerVersionOnServerAsksToUpdate() {
        // Granting storage permission up front means no permission request is started first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(tab(0));
        // Waits until the latest dialog is an AlertDialog, the type the update prompt is checked
        // as.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // The message is compared with the server's latestVersion entry, so the test does not
        // hard-code it.
        assertEquals(server.db().getAsJsonObject("latestVersion").get("message").getAsString(), message.getText().toString());
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(main.getString(R.string.new_version), title.getText().toString());
    }
}
