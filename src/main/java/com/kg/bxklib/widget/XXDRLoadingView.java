/*
 * Draws three grey dots in a row. One dot is at full opacity and the other two are faint, and the
 * bright one moves on every 300 ms. Each onDraw picks the bright dot from the uptime clock and
 * schedules the next redraw, so the animation keeps itself going without any stored state.
 */
package com.kg.bxklib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表底部的加载动画：三个圆点依次变亮
 */
public class XXDRLoadingView extends View {

    private static final long STEP_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XXDRLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48×16 dp, and resolveSize lets an exact or at-most size from the parent take
        // precedence.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (16 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs only while the view is shown, so the animation stops when it is hidden.
        int lit = (int) (SystemClock.uptimeMillis() / STEP_MS % 3);
        // The radius is 70% of the smaller of two values: a sixth of the width (half of one dot's
        // slot) or half the height. At 48×16 dp that is min(8, 8) × 0.7 = 5.6 dp.
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.7f;
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == lit ? 255 : 80);
            // The centres sit at 1/6, 3/6 and 5/6 of the width.
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, radius, paint);
        }
        postInvalidateDelayed(STEP_MS);
    }
}
