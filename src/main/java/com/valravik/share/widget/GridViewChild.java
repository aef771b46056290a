/*
 * GridView that measures the full height of its content rather than a bounded one, so inside a
 * scrolling parent every row is shown.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewChild extends GridView {
    public GridViewChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewChild(Context context) {
        super(context);
    }

    /**
     * 如果GridView放在ScrollView中显示不齐，则要重写此方法
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting right by two keeps the size within the 30 bits a MeasureSpec holds for size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
