/*
 * Adds a fixed bottom gap under every RecyclerView row, given in dp and turned into pixels once.
 */
package com.valravik.share.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valravik.share.image.DensityUtils;

/**
 * Leaves a gap of the given dp under each row.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ItemSpaceDecoration(float spaceDp) {
        // Converted a single time here, so each layout pass reuses the pixel value.
        space = DensityUtils.dp2px(spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so the last row also gets the gap and no gap appears above the
        // first.
        outRect.bottom = space;
    }
}
