/*
 * Holds the load-more status that IRecyclerView reads before it calls its listener, and shows one
 * fixed text per status. The text is grey, centred, 13 sp, with 12 dp of padding above and below.
 */
package com.kg.bxklib.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * IRecyclerView 的加载更多底栏：每个状态一行文字，GONE 时只留 1px（高度为 0 的行不算可见，
 * 列表就判断不出已到底部）
 */
public class LoadMoreFooterView extends TextView {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private Status status = Status.GONE;

    public LoadMoreFooterView(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(13);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        switch (status) {
            case LOADING:
                setText("正在加载…");
                break;
            case ERROR:
                setText("加载失败");
                break;
            case THE_END:
                setText("没有更多了");
                break;
            default:
                setText("");
                break;
        }
        // The height depends on the status, so it has to be measured again here. Entering or
        // leaving GONE switches the row between 1 px and the padded text height.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (status == Status.GONE) {
            // super.onMeasure runs first so that the measured width is set. Only the height is
            // overridden, and it is 1 px whatever the parent allows.
            setMeasuredDimension(getMeasuredWidth(), 1);
        }
    }
}
