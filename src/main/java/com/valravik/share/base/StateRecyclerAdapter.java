package com.valravik.share.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that shows one state row while it has no items: loading before the first page, empty
 * after a page with nothing, error after a failed load.
 */
public abstract class StateRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items use type 0. The state types must stay different from it and from each other.
     */
    private static final int TYPE_ITEM = 0;

    protected Context context;
    protected int typeEmpty = 1;
    protected int typeLoading = 2;
    protected int typeError = 3;
    private final List<T> datas;
    /**
     * It starts as loading, so an empty list shows the loading row until the first setData.
     */
    private int stateType = typeLoading;

    public StateRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        // The list is kept as given, not copied; changes made to it elsewhere show on the next
        // notify.
        this.datas = datas;
    }

    public abstract void bindItem(BaseViewHolder holder, T model, int position);

    public abstract BaseViewHolder createHolder(ViewGroup parent, int viewType);

    /**
     * Replaces the items with the list's, in the list given to the constructor. State 0 is a
     * loaded page, state 1 a failed load.
     */
    public void setData(List<T> list, int state) {
        // The list is copied before clearing in case it is backed by datas, such as a subList of
        // it.
        if (list != datas) {
            List<T> items = new ArrayList<>(list);
            datas.clear();
            datas.addAll(items);
        }
        // Any state other than 0 counts as a failed load. The state row shows only while there are
        // no items.
        stateType = state == 0 ? typeEmpty : typeError;
        notifyDataSetChanged();
    }

    /** Appends a page. */
    public void updateData(List<T> list) {
        // The list must not be null. The state type is left as it is.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no items there is a single row, the state row.
        return datas.isEmpty() ? 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return datas.isEmpty() ? stateType : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The state row is not bound here; createHolder builds it from its view type alone.
        if (!datas.isEmpty()) {
            bindItem((BaseViewHolder) holder, datas.get(position), position);
        }
    }
}
