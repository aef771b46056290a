/*
 * Image view that shows its content with rounded corners. draw renders the whole view, background
 * included, into an offscreen bitmap, erases a curved wedge at each corner with a DST_OUT paint,
 * then copies the bitmap onto the real canvas, leaving the corners transparent. Radii come from
 * XML in pixels, or from 20 scaled by screen density when the view is built without attributes.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valravik.share.R;

public class RoundAngleImageView extends ImageView {

    /**
     * Horizontal and vertical corner radii in pixels; unequal values give elliptical corners.
     */
    private int radiusX = 20;
    private int radiusY = 20;

    private Paint cornerPaint;
    private Paint bitmapPaint;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            radiusX = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundRadiusX, radiusX);
            radiusY = typedArray.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundRadiusY, radiusY);
            typedArray.recycle();
        } else {
            // Without attributes the default 20 is scaled like dp, so at density 2 both radii
            // become 40 px.
            float density = context.getResources().getDisplayMetrics().density;
            radiusX = (int) (radiusX * density);
            radiusY = (int) (radiusY * density);
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever this paint draws, so only the paint's alpha
        // matters, not its color.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A full-size bitmap is allocated on every draw. With a zero width or height there is no
        // bitmap to make and nothing to round.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        // ARGB_8888 keeps an alpha channel, which the erased corners need in order to stay
        // transparent.
        Bitmap canvasBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cachedCanvas = new Canvas(canvasBitmap);
        super.draw(cachedCanvas);
        drawTopLeftCorner(cachedCanvas);
        drawBottomLeftCorner(cachedCanvas);
        drawTopRightCorner(cachedCanvas);
        drawBottomRightCorner(cachedCanvas);
        canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
        // The bitmap has already been copied onto the canvas, so it is freed right away.
        canvasBitmap.recycle();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path pathTopLeftCorner = new Path();
        // The path runs from the left edge at the radius, up to the corner, across to the top at
        // the radius, then back along the arc, so the closed shape is the corner area outside the
        // curve; for radius 20 it lies within (0,0), (20,0) and (0,20).
        pathTopLeftCorner.moveTo(0, radiusY);
        pathTopLeftCorner.lineTo(0, 0);
        pathTopLeftCorner.lineTo(radiusX, 0);
        RectF rect = new RectF(0, 0, radiusX * 2, radiusY * 2);
        // Start at -90 degrees, the top of the oval, and sweep -90 counterclockwise to its left
        // side at (0, radiusY).
        pathTopLeftCorner.arcTo(rect, -90, -90);
        pathTopLeftCorner.close();
        canvas.drawPath(pathTopLeftCorner, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path pathBottomLeftCorner = new Path();
        pathBottomLeftCorner.moveTo(0, getHeight() - radiusY);
        pathBottomLeftCorner.lineTo(0, getHeight());
        pathBottomLeftCorner.lineTo(radiusX, getHeight());
        RectF rect = new RectF(0, getHeight() - radiusY * 2, radiusX * 2, getHeight());
        // From the bottom of the oval at 90 degrees, sweep clockwise to its left side at 180
        // degrees.
        pathBottomLeftCorner.arcTo(rect, 90, 90);
        pathBottomLeftCorner.close();
        canvas.drawPath(pathBottomLeftCorner, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path pathBottomRightCorner = new Path();
        pathBottomRightCorner.moveTo(getWidth() - radiusX, getHeight());
        pathBottomRightCorner.lineTo(getWidth(), getHeight());
        pathBottomRightCorner.lineTo(getWidth(), getHeight() - radiusY);
        RectF rect = new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight());
        // From the right side at 0 degrees, sweep clockwise to the bottom point.
        pathBottomRightCorner.arcTo(rect, 0, 90);
        pathBottomRightCorner.close();
        canvas.drawPath(pathBottomRightCorner, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path pathTopRightCorner = new Path();
        pathTopRightCorner.moveTo(getWidth(), radiusY);
        pathTopRightCorner.lineTo(getWidth(), 0);
        pathTopRightCorner.lineTo(getWidth() - radiusX, 0);
        RectF rect = new RectF(getWidth() - radiusX * 2, 0, getWidth(), 0 + radiusY * 2);
        // From the top at -90 degrees, sweep clockwise to the right side at 0 degrees.
        pathTopRightCorner.arcTo(rect, -90, 90);
        pathTopRightCorner.close();
        canvas.drawPath(pathTopRightCorner, cornerPaint);
    }
}
