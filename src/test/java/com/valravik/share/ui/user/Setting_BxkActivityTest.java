/*
 * Covers the settings screen: cache size and clearing, approving a web login from a scanned code,
 * offering and starting an update, logging out, and the toasts for an unknown code, an up-to-date
 * app and HTTP errors. The scanner itself never runs; scan grants the camera permission, clicks
 * the row and returns a result intent as the capture screen would. Results are checked both on
 * screen and in server.db(), the mock server's JSON state, which the second case also edits to
 * change the latest version.
 */
package com.valravik.share.ui.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.component.UpdateService;
import com.valravik.share.component.google.zxing.activity.CaptureActivity;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.ui.home.LoginInActivity;
import com.valravik.share.widget.dialog.CommonWarnDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Setting_BxkActivityTest extends AppTestCase {

    @Test
    public void clearsCacheApprovesAWebLoginOffersTheUpdateAndLogsOut() throws IOException {
        logIn(1);
        // Writes 300 * 1024 = 307200 zero bytes into the cache directory, which the screen shows
        // as 0.3MB; other cache contents must stay small for that value to hold.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk"))) {
            out.write(new byte[300 * 1024]);
        }
        Setting_BxkActivity activity = open();
        assertEquals("V1.0", activity.tv_bxk_version.getText().toString());
        assertEquals("0.3MB", activity.tv_cache_size.getText().toString());
        activity.ll_clear_cache.performClick();
        // Confirms the clear in the dialog; the idle gives the clearing time before the size is
        // read again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idleFor(1500);
        assertEquals("0.0MB", activity.tv_cache_size.getText().toString());

        // weblogin-7f3a must match a pending entry in the mock's webLogins, which the scan then
        // marks approved.
        Intent capture = scan(activity, "weblogin-7f3a");
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonWarnDialog);
        assertEquals("登录成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw_warn)).getText());
        // The first webLogins entry must now be approved and tied to user 1, the logged-in user.
        JsonObject session = server.db().getAsJsonArray("webLogins").get(0).getAsJsonObject();
        assertEquals("approved", session.get("state").getAsString());
        assertEquals(1, session.get("userId").getAsInt());

        activity.ll_check_update.performClick();
        // The update check answers with an AlertDialog, and pressing its positive button starts
        // the download.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the started service be recorded before it is read.
        idleFor(10);
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        // The download URL passed to UpdateService must be the one in the mock's latestVersion.
        assertEquals(server.db().getAsJsonObject("latestVersion").get("url").getAsString(), update.getStringExtra("updateUrl"));

        activity.btn_exit_bxk.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginInActivity.class.getName(), login.getComponent().getClassName());
        // Logging out starts the login screen in a new task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The stored login is checked only after the login screen has been started from that
        // intent.
        start(login);
        assertEquals("", LoginPrefs.getLoginToken());
        assertFalse(LoginPrefs.isLoggedIn());
    }

    @Test
    public void refusesAnUnknownCodeAndSaysWhenTheAppIsCurrent() {
        logIn(1);
        Setting_BxkActivity activity = open();
        // A code with no matching web login is refused with a toast.
        scan(activity, "no-such-uuid");
        waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));

        // With versionCode set to 1 and the screen showing V1.0, the check answers with a toast
        // instead of a dialog.
        server.db().getAsJsonObject("latestVersion").addProperty("versionCode", 1);
        activity.ll_check_update.performClick();
        waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anHttpErrorOnScanLoginOrUpdateCheckIsNoCrash() {
        logIn(1);
        Setting_BxkActivity activity = open();
        server.fail("1.0/qr/scan", new MockResponse().setResponseCode(500));
        scan(activity, "weblogin-7f3a");
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));

        // The update check's failure is injected on 1.0/home/ad; after the replies arrive, no
        // AlertDialog may be the latest dialog.
        server.fail("1.0/home/ad", new MockResponse().setResponseCode(500));
        activity.ll_check_update.performClick();
        repliesArrive();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    private static Setting_BxkActivity open() {
        // contact_csUrl is passed along with the intent when the settings screen is opened.
        return start(new Intent(RuntimeEnvironment.getApplication(), Setting_BxkActivity.class)
                .putExtra("contact_csUrl", "https://cs.example/"));
    }

    /** Taps the scan row and returns the scanner's result as CaptureActivity would. */
    private static Intent scan(Setting_BxkActivity activity, String text) {
        // Granted before the click so that the click opens the capture screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.ll_scan_login.performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        // The result comes back with request code 161 and the scanned text in the qr_scan_result
        // extra.
        shadowOf(activity).receiveResult(capture, 161, new Intent().putExtra("qr_scan_result", text));
        return capture;
    }
}
