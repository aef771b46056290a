/*
 * Shows a user's fund entries in a list, each row giving a title, a time, an amount and the
 * balance after that entry. bindItem fills one balance_info_item row from a BxkUserFundList entry.
 * createHolder chooses the layout by view type, using the typeEmpty, typeLoading and typeError
 * constants from StateRecyclerAdapter for the rows that carry no data.
 */
package com.valravik.share.ui.user.balance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valravik.share.R;
import com.valravik.share.base.BaseViewHolder;
import com.valravik.share.base.StateRecyclerAdapter;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.StringUtils;
import com.valravik.share.model.bean.BanlanceInfoBean;

import java.util.List;

/**
 * 余额信息使用
 */

public class BalanceInfoAdapter extends StateRecyclerAdapter<BanlanceInfoBean.BxkUserFundList> {

    public BalanceInfoAdapter(Context context, List<BanlanceInfoBean.BxkUserFundList> datas) {
        super(context, -1, datas);
    }

    @Override
    public void bindItem(BaseViewHolder holder, BanlanceInfoBean.BxkUserFundList model, int position) {
        // The image is loaded only when the inflated layout has iv_balance_info_img, so a layout
        // without it still binds all the text fields below.
        if (holder.findImageView(R.id.iv_balance_info_img) != null) {
            GlideImageLoader.loadImage(context, holder.findImageView(R.id.iv_balance_info_img), model.getImageUrl());
        }
        holder.findTextView(R.id.tv_balance_info_title).setText(model.getComments());
        holder.findTextView(R.id.tv_balance_info_time).setText(model.getFormateCreateTime());
        holder.findTextView(R.id.tv_balance_info_money).setText(model.getSfundNum());
        // Only the balance goes through formatPrice and gets the 余额： prefix; the amount on the
        // line above is shown exactly as the bean returns it.
        holder.findTextView(R.id.tv_balance_info_leavemoney).setText("余额：" + StringUtils.formatPrice(model.getBfundNum()));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder comes from createHolder, so the choice of layout is made in one place.
        return createHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == typeEmpty) {
            return BaseViewHolder.create(context, parent, R.layout.balance_info_empty_layout);
        } else if (viewType == typeLoading) {
            return BaseViewHolder.create(context, parent, R.layout.balance_info_empty_layout);
        } else if (viewType == typeError) {
            return BaseViewHolder.create(context, parent, R.layout.xxdr_loading_view);
        } else {
            return BaseViewHolder.create(context, parent, R.layout.balance_info_item);
        }
    }
}
