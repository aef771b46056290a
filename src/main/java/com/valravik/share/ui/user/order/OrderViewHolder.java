/*
 * Holds one order row. The views are looked up once, when the holder is built, and bind rewrites
 * every one of them from an OrderList each time the row is reused. create inflates
 * order_overview_item without attaching it to the parent and leaves that to the RecyclerView.
 */
package com.valravik.share.ui.user.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.StringUtils;
import com.valravik.share.model.bean.OrderOverviewBean;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View view;

    private ImageView goodImageView;
    private TextView createTimeView;
    private TextView statusView;
    private TextView goodNameView;
    private TextView goodPriceView;
    private TextView commissionView;
    /**
     * Kept from create but not read by bind.
     */
    private int viewType;

    public OrderViewHolder(View itemView,Context context,int viewType) {
        super(itemView);
        this.view=itemView;
        this.context=context;
        this.viewType=viewType;
        initViews();
    }

    public static OrderViewHolder create(Context context,ViewGroup parent,int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.order_overview_item,parent,false);
        return new OrderViewHolder(view,context,viewType);
    }

    /**
     * Each lookup is cast to its widget type; an id that is missing from the layout leaves its
     * field null, and bind needs all six fields.
     */
    private void initViews(){
        goodImageView= (ImageView) view.findViewById(R.id.iv_good);
        createTimeView= (TextView) view.findViewById(R.id.tv_create_time);
        statusView= (TextView) view.findViewById(R.id.tv_order_status);
        goodNameView= (TextView) view.findViewById(R.id.tv_good_name);
        goodPriceView= (TextView) view.findViewById(R.id.tv_good_price);
        commissionView= (TextView) view.findViewById(R.id.tv_commission);
    }

    public void bind(OrderOverviewBean.OrderList orderList,int position){
        GlideImageLoader.loadImage(context,goodImageView,orderList.getImage());
        createTimeView.setText(orderList.getCreateTime());
        goodNameView.setText(orderList.getItemTitle());
        StringBuilder priceBuilder=new StringBuilder();
        // Produces text such as 买家付款金额 ￥12.50 when formatPrice returns 12.50.
        priceBuilder.append("买家付款金额 ").append("￥").append(StringUtils.formatPrice(orderList.getPayAmount()));
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(priceBuilder.toString());
        // The colored span starts right after 金额. In 买家付款金额, 金额 sits at index 4, so the start is
        // 6, which is the space, and the span runs to the end. It covers " ￥12.50" while the label
        // keeps the default color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f54141")),priceBuilder.toString().indexOf("金额")+2,priceBuilder.toString().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        goodPriceView.setText(spannableStringBuilder);
        commissionView.setText("佣金 ￥"+StringUtils.formatPrice(orderList.getCommissionAmount()));
        // Status 1 gets one background color and every other status gets the other; the label text
        // itself comes from the bean's showStatusText.
        switch (orderList.getStatus()){
            case 1:
                statusView.setBackgroundColor(Color.parseColor("#999999"));
                break;
            default:
                statusView.setBackgroundColor(Color.parseColor("#58B1FD"));
                break;
        }
        statusView.setText(orderList.getShowStatusText());
    }


}
