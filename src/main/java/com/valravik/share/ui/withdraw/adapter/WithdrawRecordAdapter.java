/*
 * Shows the user's withdrawal records. createHolder picks a layout by view type. bindItem fills an
 * item row with the formatted date, the amount and the status text, and colors the status by its
 * code. For codes 2 to 4 it also shows the ift_qt view, which opens a dialog with that record's
 * reason when tapped.
 */
package com.valravik.share.ui.withdraw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.share.R;
import com.valravik.share.base.BaseViewHolder;
import com.valravik.share.base.StateRecyclerAdapter;
import com.valravik.share.image.StringUtils;
import com.valravik.share.model.bean.WithdrawRecordBean;
import com.valravik.share.widget.dialog.CommonWarnDialog;
import com.kg.bxklib.util.DateUtils;

import java.util.List;

/**
 * 提现记录适配器
 */

public class WithdrawRecordAdapter extends StateRecyclerAdapter<WithdrawRecordBean> {
    public WithdrawRecordAdapter(Context context, List<WithdrawRecordBean> datas) {
        super(context, -1, datas);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final WithdrawRecordBean model, int position) {
        holder.findTextView(R.id.tv_withdraw_time).setText(DateUtils.formatDate(DateUtils.TIME_PATTERN, model.getWithdrawDate()));
        holder.findTextView(R.id.tv_withdraw_money).setText("￥" + StringUtils.formatPrice(model.getFundNum()));
        holder.findTextView(R.id.tv_withdraw_state).setText(model.getText());
        // Every handled code sets both the status color and the visibility of ift_qt, because
        // RecyclerView reuses holders and a row would otherwise keep the previous record's look.
        // Codes 0 and 1 each have their own color and hide ift_qt; codes 2, 3 and 4 are handled
        // identically.
        switch (model.getStatus()){
            case 0:
                holder.findTextView(R.id.tv_withdraw_state).setTextColor(context.getResources().getColor(R.color.button_blue));
                holder.findTextView(R.id.ift_qt).setVisibility(View.GONE);
                break;
            case 1:
                holder.findTextView(R.id.tv_withdraw_state).setTextColor(context.getResources().getColor(R.color.zmxy_color));
                holder.findTextView(R.id.ift_qt).setVisibility(View.GONE);
                break;
            case 2:
                holder.findTextView(R.id.tv_withdraw_state).setTextColor(context.getResources().getColor(R.color.withdraw_back_color));
                holder.findTextView(R.id.ift_qt).setVisibility(View.VISIBLE);
                // The listener is replaced on each bind, and model is final so the anonymous
                // listener can capture it. For codes 2 to 4, a reused row therefore opens the
                // reason of the record it now shows.
                holder.findTextView(R.id.ift_qt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReasonDialog(model.getReason());
                    }
                });
                break;
            case 3:
                holder.findTextView(R.id.tv_withdraw_state).setTextColor(context.getResources().getColor(R.color.withdraw_back_color));
                holder.findTextView(R.id.ift_qt).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.ift_qt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReasonDialog(model.getReason());
                    }
                });
                break;
            case 4:
                holder.findTextView(R.id.tv_withdraw_state).setTextColor(context.getResources().getColor(R.color.withdraw_back_color));
                holder.findTextView(R.id.ift_qt).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.ift_qt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReasonDialog(model.getReason());
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // typeEmpty, typeLoading and typeError are constants from StateRecyclerAdapter; any other
        // type is a data row and gets withdraw_item.
        if (viewType == typeEmpty) {
            return BaseViewHolder.create(context, parent, R.layout.withdraw_emptyview);
        } else if (viewType == typeLoading) {
            return BaseViewHolder.create(context, parent, R.layout.withdraw_emptyview);
        } else if (viewType == typeError) {
            return BaseViewHolder.create(context, parent, R.layout.xxdr_loading_view);
        } else {
            return BaseViewHolder.create(context, parent, R.layout.withdraw_item);
        }
    }

    /**
     * Shows the reason text in a CommonWarnDialog built on the adapter's context; the OK listener
     * adds no action of its own.
     */
    private void showReasonDialog(String reason) {
        CommonWarnDialog dialog = new CommonWarnDialog(context, reason);
        dialog.show();
        dialog.setOkListener(new CommonWarnDialog.OkListener() {

            @Override
            public void onOk() {

            }
        });
    }
}
