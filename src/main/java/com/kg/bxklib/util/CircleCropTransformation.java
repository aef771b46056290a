/*
 * Crops a Glide-loaded bitmap to its centered square and paints that square as an anti-aliased
 * circle onto a square ARGB_8888 bitmap, reusing one from Glide's bitmap pool when the pool has
 * one. transform ignores the requested output size and hands the source straight to makeCircle.
 * getId returns the class name, which Glide uses to tell this transformation apart from others.
 */
package com.kg.bxklib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return makeCircle(pool, toTransform);
    }

    private static Bitmap makeCircle(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        } else {
            // The shorter side sets the square and the offsets center it: a 300x200 source gives
            // size 200, x = 50 and y = 0, so the middle 200x200 region is kept.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            // The pool returns null when it holds no matching bitmap, so a fresh one is allocated
            // instead.
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // For size 200, r is 100.0, so the circle is centered at (100, 100) and touches all
            // four edges; pixels outside it are not drawn.
            float r = (float) size / 2.0F;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
