package com.valravik.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.model.http.OKHttpFactory;

import bxkserver.LocalServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the local server answers the app, with its data file freshly loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected LocalServer server;

    @Before
    public void startServer() {
        // reset() runs before each test, so data changed by one test does not carry into the next.
        server = LocalServer.get();
        server.reset();
    }

    /** Logs in as the server's user with this id, as a finished login leaves LoginPrefs. */
    protected JsonObject logIn(int userId) {
        // userId counts from 1, so user 1 is index 0 of the server's list. A missing field in that
        // entry throws.
        JsonObject user = server.users().get(userId - 1).getAsJsonObject();
        LoginPrefs.setLoginToken(user.get("token").getAsString());
        LoginPrefs.setLoginUserId(user.get("userId").getAsString());
        LoginPrefs.setBxkId(user.get("bxkId").getAsString());
        LoginPrefs.setLoginNick(user.get("nick").getAsString());
        LoginPrefs.setLoginAvatar(user.get("avatar").getAsString());
        LoginPrefs.setMemberLevel(user.get("memberLevel").getAsInt());
        // The logged-in flag is set last, after every field it stands for.
        LoginPrefs.setLoggedIn(true);
        return user;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails after 10 s of wall time and checks about every 10 ms between idles.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs callbacks posted by network threads before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached");
    }

    /** Lets the given time pass on the main looper. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the app's requests are answered, then runs the callbacks they posted. */
    protected static void repliesArrive() {
        // Only calls running on the shared OkHttp client are counted, not queued ones. The idle
        // afterwards runs what their callbacks posted.
        waitFor(() -> OKHttpFactory.INSTANCE.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger from fromY to toY over the view in ten steps, then lets it settle. */
    public static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        // Every event uses x = 50 and the same down time, so the gesture reads as one vertical
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Event i is i tenths of the way, e.g. 100 to 500 gives 140, 180, … 500, 50 ms apart.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 10, 0));
            // Runs what is due now, such as work posted while handling the move.
            idleFor(0);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 50, toY, 0));
        // 3000 ms lets fling and settle animations finish before the caller checks.
        idleFor(3000);
    }

    /** Starts the activity the manifest names for this intent, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Fails with the intent in the message when no manifest entry answers it.
        assertNotNull("no activity for " + intent, info);
        try {
            Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
            // setup() takes the activity through create, start, resume and visible, as a real
            // launch would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
