/*
 * Puts a translucent black filter over the image while it is pressed, and removes it when the
 * press ends.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * An image that darkens while it is pressed.
 */
public class ColorFilterImageView extends ImageView {

    public ColorFilterImageView(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // Alpha 80 of 255 lays black at about 31% opacity over the image.
            setColorFilter(Color.argb(80, 0, 0, 0));
        } else {
            clearColorFilter();
        }
    }
}
