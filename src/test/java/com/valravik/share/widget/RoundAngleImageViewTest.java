/*
 * Checks that RoundAngleImageView can draw on a bare Canvas before layout has given it any size.
 * The test passes as long as draw throws nothing while the width is still 0.
 */
package com.valravik.share.widget;

import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;

import com.valravik.share.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class RoundAngleImageViewTest extends AppTestCase {

    @Test
    public void drawsBeforeItHasASize() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A null AttributeSet means the view is built with no XML attributes.
        RoundAngleImageView image = new RoundAngleImageView(activity, null);
        image.draw(new Canvas());
        assertEquals(0, image.getWidth());
    }
}
