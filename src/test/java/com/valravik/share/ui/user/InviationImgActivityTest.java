/*
 * Checks the invitation poster screen: after login it fetches the poster URL and shows the image,
 * and the save row starts DownImageService with that URL and shows a toast. A second case destroys
 * the screen before a delayed reply arrives. The expected URL comes from the mock server's base
 * URL with taoke/ replaced by img/invite/1.png, so both cases depend on that segment being in the
 * base URL.
 */
package com.valravik.share.ui.user;

import android.content.Intent;

import com.valravik.share.AppTestCase;
import com.valravik.share.app.AppConfig;
import com.valravik.share.component.DownImageService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InviationImgActivityTest extends AppTestCase {

    @Test
    public void loadsThePosterAndSavesIt() {
        logIn(1);
        InviationImgActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), InviationImgActivity.class));
        waitFor(() -> activity.invitationImage.getDrawable() != null);
        String poster = server.baseUrl().replace("taoke/", "img/invite/1.png");
        assertEquals(poster, activity.imageUrl);

        activity.tv_save_2_local.performClick();
        // getNextStartedService takes the intent Robolectric recorded for the click, so it is read
        // once, right after it.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownImageService.class.getName(), download.getComponent().getClassName());
        assertEquals(poster, download.getStringExtra("imgUrl"));
        // The click also sets the static AppConfig.shareType, which later tests in the same
        // process can see.
        assertEquals("save2local", AppConfig.shareType);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeThePosterArrivesIsNoCrash() {
        logIn(1);
        String poster = server.baseUrl().replace("taoke/", "img/invite/1.png");
        // The delayed body carries the same poster URL, so the wait below can compare against it.
        server.fail("1.0/mp/share/code", new MockResponse().setBodyDelay(300, TimeUnit.MILLISECONDS)
                .setBody("{\"code\":200,\"success\":true,\"data\":{\"url\":\"" + poster + "\"}}"));
        InviationImgActivity activity = Robolectric.buildActivity(InviationImgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviationImgActivity.class)).setup().destroy().get();
        // Waits on imageUrl rather than on the drawable, since the screen is already destroyed.
        waitFor(() -> poster.equals(activity.imageUrl));
    }
}
