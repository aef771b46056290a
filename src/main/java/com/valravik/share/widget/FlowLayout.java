/*
 * Arranges its children left to right and wraps each child that would overflow the row onto a new
 * row, like words in a paragraph. onMeasure walks the visible children to count the rows they need
 * and adds up the row heights. onLayout repeats the same wrap test against the width it is given,
 * places each child, and records in lineCounts how many children landed on each row. Rows are
 * separated by verticalSpacing, margins are honored through MarginLayoutParams, and GONE children
 * take no space.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.share.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private int verticalSpacing = 0;

    List<View> childViews = new ArrayList<View>();

    /**
     * Width left between the left and right padding, recorded on every layout pass.
     */
    private int availableWidth;

    /**
     * Number of children on each row from the latest onLayout, in row order; cleared and rebuilt
     * on every layout.
     */
    List<Integer> lineCounts = new ArrayList<Integer>();

    private Context context;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // flowVerticalSpacing is read as the row spacing in pixels, defaulting to 0.
        verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_flowVerticalSpacing, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Running width of the current row, seeded with the horizontal padding so the wrap test
        // can compare it against the full spec width.
        int mWidth = paddingLeft + paddingRight;
        // Top of the current row; bottom padding is added only once, in the final height.
        int mHeight = paddingTop + 0;

        // The tallest child height, margins included, in the current row.
        int childMaxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE)
                continue;

            int childWidth = 0;
            int childHeight = 0;
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                // The height already taken by earlier rows is passed as heightUsed, so a child
                // further down is offered less of the parent's height.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, mHeight);
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                childWidth = child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
                childHeight = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();
            }

            // Wrap when this child would push the row past the spec width. Example: width 300, 10
            // px padding on each side and 100 px children give 120, then 220, then 320, so the
            // third child opens a second row.
            if (mWidth + childWidth > sizeWidth) {
                // Close the row by adding its tallest height plus the spacing, then restart at the
                // padded left edge.
                mHeight += verticalSpacing + childMaxHeight;
                mWidth = paddingLeft + paddingRight;
                childMaxHeight = 0;
            }
            if (childHeight > childMaxHeight) {
                childMaxHeight = childHeight;
            }
            mWidth = mWidth + childWidth;
        }

        // Width always takes the spec size. Unless the height is exact, it is everything above the
        // last row plus that row and the bottom padding: top padding 10, rows 40 and 30 tall,
        // spacing 8 and bottom padding 10 give 10 + 40 + 8 + 30 + 10 = 98.
        setMeasuredDimension(sizeWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : mHeight + childMaxHeight + paddingBottom);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // Rows break against the bounds actually given here, which can differ from the spec width
        // used while measuring.
        int mWidth = r - l;
        this.availableWidth = mWidth - paddingLeft - paddingRight;

        int mTempLeft = paddingLeft;
        int mTempTop = paddingTop;
        int childMaxHeight = 0;
        int serialLine = 0;
        // Padded running width as in onMeasure, so both passes break at the same children when the
        // widths agree.
        int calWidth = paddingLeft + paddingRight;
        lineCounts.clear();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            int horizontalMargin = 0;
            int verticalMargin = 0;

            int cl = 0;
            int ct = 0;
            int cr = 0;
            int cb = 0;

            LayoutParams lp = child.getLayoutParams();
            // Margins shift the drawn box inside its slot; the slot itself spans the measured size
            // plus both margins.
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                horizontalMargin = mlp.leftMargin + mlp.rightMargin;
                verticalMargin = mlp.topMargin + mlp.bottomMargin;
                cl = mTempLeft + mlp.leftMargin;
                ct = mTempTop + mlp.topMargin;
                cr = cl + measuredWidth;
                cb = ct + measuredHeight;
            } else {
                cl = mTempLeft;
                ct = mTempTop;
                cr = cl + measuredWidth;
                cb = ct + measuredHeight;
            }

            int childWidthWithMargin = measuredWidth + horizontalMargin;
            int childHeightWithMargin = measuredHeight + verticalMargin;

            // Same wrap test as in onMeasure. The finished row's count is stored, and the child's
            // box is recomputed at the left edge of the new row because the bounds above were
            // worked out for the old row.
            if (calWidth + childWidthWithMargin > mWidth) {
                lineCounts.add(serialLine);
                serialLine = 0;
                mTempTop += verticalSpacing + childMaxHeight;
                mTempLeft = paddingLeft;
                childMaxHeight = 0;
                calWidth = paddingLeft + paddingRight;

                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams mlp = (MarginLayoutParams) lp;

                    cl = mTempLeft + mlp.leftMargin;
                    ct = mTempTop + mlp.topMargin;
                    cr = cl + measuredWidth;
                    cb = ct + measuredHeight;
                } else {
                    cl = mTempLeft;
                    ct = mTempTop;
                    cr = cl + measuredWidth;
                    cb = ct + measuredHeight;
                }
            }
            child.layout(cl, ct, cr, cb);
            serialLine++;
            if (childHeightWithMargin > childMaxHeight) {
                childMaxHeight = childHeightWithMargin;
            }
            calWidth += childWidthWithMargin;
            mTempLeft += childWidthWithMargin;
        }
        // Store the last row, which no wrap closed; with no visible children this adds a single
        // zero.
        lineCounts.add(serialLine);
    }

    /**
     * Converting other params to MarginLayoutParams keeps children added in code on the margin
     * path of measure and layout.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Children inflated from XML get MarginLayoutParams, so their layout_margin attributes are
     * read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Defaults keep the ViewGroup default size, but in margin form.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }
}
