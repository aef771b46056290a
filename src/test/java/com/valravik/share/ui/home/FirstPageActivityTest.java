/*
 * Starts the app from its launcher intent and checks the splash screen. It stores config values
 * from the server into LoginPrefs, then opens the home tab through a view intent and finishes.
 */
package com.valravik.share.ui.home;

import android.app.Activity;
import android.content.Intent;

import com.valravik.share.AppTestCase;
import com.valravik.share.image.LoginPrefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstPageActivityTest extends AppTestCase {

    @Test
    public void splashStoresConfigThenOpensHomeTab() {
        Activity splash = start(launcherIntent());
        assertTrue(splash instanceof FirstPageActivity);

        // The wait ends once the item-list URL is non-empty, that is once the config reply has
        // been stored.
        waitFor(() -> !LoginPrefs.getItemListUrl().isEmpty());
        assertEquals("https://static.shop.example/fxz/item_list.html", LoginPrefs.getItemListUrl());
        assertTrue(LoginPrefs.isShareWxMini());

        // The home tab is only started after a delay, so the screen is idled before the started
        // intent is read.
        idleFor(500);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals("xxdr://homemain?tabId=0", home.getDataString());
        idleFor(1000);
        assertTrue(splash.isFinishing());
    }
}
