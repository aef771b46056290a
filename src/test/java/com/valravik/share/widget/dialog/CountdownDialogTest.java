/*
 * Checks CountdownDialog's close button, which ignores clicks while it still shows a countdown.
 * Once its text is empty, a click closes the dialog and calls the dismiss listener, if one is set.
 * The second test closes without a listener and then checks that the handler holds no message
 * 1002.
 */
package com.valravik.share.widget.dialog;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CountdownDialogTest extends AppTestCase {

    @Test
    public void buttonClosesOnlyAfterFiveSeconds() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CountdownDialog dialog = new CountdownDialog(activity);
        // A one-element array lets the lambda record the dismissal, since a local captured by a
        // lambda must be effectively final.
        final boolean[] dismissed = {false};
        dialog.setDismissListener(() -> dismissed[0] = true);
        dialog.show();
        TextView button = dialog.findViewById(R.id.tv_remember);

        // Waits for a mid-countdown label, so the click on the next line falls inside the
        // countdown.
        waitFor(() -> "3 )".equals(button.getText().toString()));
        button.performClick();
        assertTrue(dialog.isShowing());

        // The label becomes empty when the countdown ends; from then on a click closes the dialog.
        waitFor(() -> button.getText().length() == 0);
        button.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
        assertEquals(0, button.getText().length());
    }

    @Test
    public void countdownStopsTickingOnceItEndsAndClosesWithoutAListener() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CountdownDialog dialog = new CountdownDialog(activity);
        dialog.show();
        // Reads the package-visible finishable flag instead of the label, to know when closing is
        // allowed.
        waitFor(() -> dialog.finishable);
        dialog.findViewById(R.id.tv_remember).performClick();
        assertFalse(dialog.isShowing());
        // Waits 1.5 s, so any tick still posted after closing would show up in the handler's
        // queue.
        Thread.sleep(1500);
        assertFalse(dialog.handler.hasMessages(1002));
    }
}
