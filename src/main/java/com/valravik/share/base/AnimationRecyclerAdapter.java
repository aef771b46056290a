/*
 * A base adapter that holds a list of items and animates each row position the first time it is
 * bound. The row starts 40 dp lower and transparent, then moves into place over 300 ms. addData
 * and clearData do not notify the list, so callers must notify it themselves. Subclasses that
 * override onBindViewHolder must call super to keep the animation.
 */
package com.valravik.share.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows slide in the first time they are shown.
 */
public abstract class AnimationRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    private final List<T> data = new ArrayList<>();
    private RecyclerView.ItemDecoration decoration;
    /**
     * Holds the highest position animated so far. It starts at -1 so that position 0 counts as
     * new.
     */
    private int lastAnimatedPosition = -1;

    public AnimationRecyclerAdapter(Context context) {
        this.context = context;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Appends a page; a null page adds nothing. */
    public void addData(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    public void clearData() {
        data.clear();
        lastAnimatedPosition = -1;
    }

    /** The decoration is added to the list this adapter is set on. */
    public void setDecoration(RecyclerView.ItemDecoration decoration) {
        // The decoration is only added in onAttachedToRecyclerView. It must therefore be set
        // before the adapter is set on a list, or it waits until the next attach.
        this.decoration = decoration;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, after positions 0 to 5 have been bound and animated, scrolling back to
        // position 2 does not animate again, since 2 ≤ 5. clearData resets the counter so a
        // reloaded list animates again.
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            // The 40 is in dp and is multiplied by density, giving 120 px at density 3.
            holder.itemView.setTranslationY(holder.itemView.getResources().getDisplayMetrics().density * 40);
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().translationY(0).alpha(1f).setDuration(300).start();
        }
    }
}
