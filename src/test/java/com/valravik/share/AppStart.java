/*
 * Walks through the app's start-up screens the way a user launch would. It starts the launcher
 * activity, then repeatedly takes the next intent the front activity asked to start and starts it
 * as well, up to five hops. Before each hop it lets time pass, so timers and server replies can
 * fire. At the end it lists the visible texts and renders the window's decor view into a bitmap.
 */
package com.valravik.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with the local server as its backend: the launcher activity,
 * then each screen it opens. Prints the screen in front and writes it to target/app-start.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws IOException {
        // start resolves the activity from the manifest and runs it through setup, so it is
        // created, started and resumed.
        Activity front = start(launcherIntent());
        System.out.println("started " + front.getClass().getName());
        // Capped at five hops, so a screen that keeps opening others cannot loop forever.
        for (int step = 0; step < 5; step++) {
            settle(2000);
            // Robolectric only records the intents an activity starts; this loop is what actually
            // launches them.
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Prints the data URI when present, else the target class, else the action.
            System.out.println("opens " + (next.getData() != null ? next.getDataString()
                    : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()));
            // The intent may point outside this build, for example at a browser, so the walk stops
            // there.
            if (front.getPackageManager().resolveActivity(next, 0) == null) {
                System.out.println("no screen of this build answers it");
                break;
            }
            front = start(next);
        }
        settle(2000);
        System.out.println("in front: " + front.getClass().getName());
        View screen = front.getWindow().getDecorView();
        printTexts(screen);
        // Sized to the decor view; in NATIVE graphics mode, draw produces real pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/app-start.png");
    }

    /** Lets the time pass in small steps, so that work done off the main thread can land. */
    private static void settle(long millis) {
        // 2000 ms becomes 20 rounds of 100 ms looper time, each with 20 ms of real sleep so
        // background threads can progress.
        for (long passed = 0; passed < millis; passed += 100) {
            idleFor(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns the checked interrupt into an unchecked failure of the test.
                throw new IllegalStateException(e);
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
