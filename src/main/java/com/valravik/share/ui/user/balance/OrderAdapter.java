/*
 * Lists order summaries and builds every row with OrderViewHolder and its order_overview_item
 * layout. Binding first runs the AnimationRecyclerAdapter step, then fills the row from the order
 * at that position.
 */
package com.valravik.share.ui.user.balance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valravik.share.base.AnimationRecyclerAdapter;
import com.valravik.share.model.bean.OrderOverviewBean;
import com.valravik.share.ui.user.order.OrderViewHolder;

public class OrderAdapter extends AnimationRecyclerAdapter<OrderOverviewBean.OrderList> {

    private Context context;

    public OrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed on unchanged; OrderViewHolder stores it but inflates the same
        // layout for any value.
        return OrderViewHolder.create(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).bind(getItem(position), position);
        }
    }
}
