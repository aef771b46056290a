/*
 * Shows goods from a caller's list, plus one last row that holds either a loading spinner or a "no
 * more" tip. getItemCount adds that extra row. getItemViewType and the grid span lookup both treat
 * the position equal to the list size as that row, so in a grid it fills the whole width. Goods
 * rows show the image, commission, coupon, monthly sales, the two prices and a source icon, and a
 * tap opens the item's url. setData and appendData change the very list passed to the constructor,
 * so the caller and the adapter share it.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.image.StringUtils;
import com.valravik.share.model.bean.ClassificationBean;
import com.valravik.share.widget.IconFontTextview;
import com.kg.bxklib.widget.XXDRLoadingView;

import java.util.List;

public class ClassificationGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ClassificationBean.ItemList> goodsList;
    private Context context;
    private LayoutInflater inflater;


    /**
     * View type of the tips row. Goods rows get the default type 0 from super.getItemViewType, so
     * any value other than 0 keeps the two apart.
     */
    private int bottomTipType = 4;
    /**
     * Read only when the tips row binds. setShowLoading does not notify, so a change shows on the
     * next bind of that row.
     */
    private boolean showLoading = false;
    /**
     * Only the reference is stored, so later changes to the list in either place are seen by both.
     */
    public ClassificationGoodsAdapter(Context context, List<ClassificationBean.ItemList> goodList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.goodsList = goodList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Every view type except bottomTipType inflates a goods row.
        if (viewType == bottomTipType) {
            View bottomView = inflater.inflate(R.layout.list_bottom_tips_layout, viewGroup, false);
            holder = new BottomTipsHolder(bottomView);
        }else {
            View convertView = inflater.inflate(R.layout.classification_good_item, viewGroup, false);
            holder = new GoodsHolder(convertView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof BottomTipsHolder) {

            if (showLoading) {
                ((BottomTipsHolder) viewHolder).loadingView.setVisibility(View.VISIBLE);
                ((BottomTipsHolder) viewHolder).emptyLayout.setVisibility(View.GONE);
            }else {

                // With no list or three or fewer goods, both the spinner and the "no more" tip stay
                // hidden. From four goods up the tip shows once loading stops.
                if (goodsList == null || goodsList.size() <= 3) {
                    ((BottomTipsHolder) viewHolder).loadingView.setVisibility(View.GONE);
                    ((BottomTipsHolder) viewHolder).emptyLayout.setVisibility(View.GONE);
                }else {
                    ((BottomTipsHolder) viewHolder).loadingView.setVisibility(View.GONE);
                    ((BottomTipsHolder) viewHolder).emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // Here position is below goodsList.size(), because the row at size() is the tips row.
            final ClassificationBean.ItemList item = goodsList.get(position);


            String url = ShareImageUtils.appendImageSizeSuffix(context, item.img, 1);
            GlideImageLoader.loadImageWithSuffixRetry(context, ((GoodsHolder) viewHolder).image, url);

            // Commission is hidden when StringUtils.isNullOrZero reports the amount as empty or
            // zero.
            if (StringUtils.isNullOrZero(item.commissionAmountStr)) {
                ((GoodsHolder) viewHolder).earnPrice.setVisibility(View.GONE);
            }else {
                ((GoodsHolder) viewHolder).earnPrice.setText(item.commissionAmountStr);
                ((GoodsHolder) viewHolder).earnPrice.setVisibility(View.VISIBLE);
            }


            // INVISIBLE rather than GONE keeps the coupon's space in the layout, so rows with and
            // without a coupon are laid out alike.
            if (StringUtils.isNullOrZero(item.couponAmount)) {
                ((GoodsHolder) viewHolder).couponLayout.setVisibility(View.INVISIBLE);
            }else {
                ((GoodsHolder) viewHolder).couponPrice.setText(StringUtils.formatPriceTrimmed((Object) item.couponAmount) + "元");
                ((GoodsHolder) viewHolder).couponLayout.setVisibility(View.VISIBLE);
            }

            ((GoodsHolder) viewHolder).monthSales.setText("月销 " + item.monthSaleCount);
            // If the formatted prices are 19.9 and 29.9, this gives "￥19.9  ￥29.9", with the sale
            // price first and the original price after two spaces.
            String priceString = "￥" + StringUtils.formatPriceTrimmed(item.finalPrice) + "  " + "￥" + StringUtils.formatPriceTrimmed(item.originPrice);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(priceString);

            // The last ￥ starts the original price. In "￥19.9  ￥29.9" start is 7 and the length is
            // 12, so the three spans cover characters 7 to 11.
            int start = spannableString.toString().lastIndexOf("￥");
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(strikethroughSpan, start, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // dp2px turns 12dp into pixels, which is the unit AbsoluteSizeSpan(int) takes.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(12.0F)), start, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((GoodsHolder) viewHolder).nowPrice.setText(spannableString);

            // The leading spaces leave room for the source icon drawn over the title: 16 for the
            // types 1 and 2 icons, 8 for types 3 and 4. Any other type shows the title without an
            // icon.
            switch (item.type) {

                case 1:
                    //淘宝
                    ((GoodsHolder) viewHolder).sourceIcon.setText(context.getString(R.string.icon_yx_tb));
                    ((GoodsHolder) viewHolder).sourceIcon.setTextColor(Color.parseColor("#FF4200"));
                    ((GoodsHolder) viewHolder).productName.setText(StringUtils.repeatSpaces(16) + item.title);
                    break;
                case 2:
                    //天猫
                    ((GoodsHolder) viewHolder).sourceIcon.setText(context.getString(R.string.icon_yx_tm));
                    ((GoodsHolder) viewHolder).sourceIcon.setTextColor(Color.parseColor("#FF0036"));
                    ((GoodsHolder) viewHolder).productName.setText(StringUtils.repeatSpaces(16) + item.title);
                    break;
                case 3:
                    ((GoodsHolder) viewHolder).sourceIcon.setText(context.getString(R.string.icon_from_tb));
                    ((GoodsHolder) viewHolder).sourceIcon.setTextColor(Color.parseColor("#FF4200"));
                    ((GoodsHolder) viewHolder).productName.setText(StringUtils.repeatSpaces(8) + item.title);
                    break;
                case 4:
                    ((GoodsHolder) viewHolder).sourceIcon.setText(context.getString(R.string.icon_from_tm));
                    ((GoodsHolder) viewHolder).sourceIcon.setTextColor(Color.parseColor("#FF0036"));
                    ((GoodsHolder) viewHolder).productName.setText(StringUtils.repeatSpaces(8) + item.title);
                    break;
                // Holders are recycled, so the icon text is cleared here. Without this, a reused
                // row would keep the icon of the item it showed before.
                default:
                    ((GoodsHolder) viewHolder).sourceIcon.setText("");
                    ((GoodsHolder) viewHolder).productName.setText(item.title);
                    break;
            }


            // A new listener is set on every bind. It holds the item of this bind, so a recycled
            // row opens its current item, not an earlier one.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null or empty url makes the tap do nothing.
                    if (!TextUtils.isEmpty(item.url)) {
                        Navigator.openUrl(context, item.url);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // With a null list the adapter still shows the tips row. setData and appendData do not
        // allow for null.
        if (goodsList == null) {
            return 1;
        }else {
            return goodsList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The position equal to the list size is the trailing tips row, the only row of a null list.
        if (goodsList == null || position == goodsList.size()) {
            return bottomTipType;
        }
        // Goods rows return the default type 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the layout manager set when the adapter is attached gets the lookup, so a
        // GridLayoutManager has to be set on the RecyclerView before this adapter.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The span count is read once here. A later change to the grid's span count is not
            // seen by the lookup.
            final int spanCount = gridLayoutManager.getSpanCount();
            // the bottom tips row spans the whole grid width
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With spanCount 2 and 10 goods, positions 0 to 9 take one span each and
                    // position 10, the tips row, takes both. A null list makes its single row full
                    // width.
                    return goodsList == null || position == goodsList.size() ? spanCount : 1;
                }
            });
        }
    }

    /**
     * Only sets the flag. The caller has to notify for the tips row to redraw.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * 刷新数据
     */
    public void setData(List<ClassificationBean.ItemList> list) {
        // list must not be null and must not be goodsList itself, since clear runs first and would
        // empty the source before the copy.
        goodsList.clear();
        goodsList.addAll(list);
        // Rebinds every row, the tips row included, so its state follows the new size.
        notifyDataSetChanged();
    }


    /**
     * 添加数据
     */
    public void appendData(List<ClassificationBean.ItemList> list) {
        // The old size is where the new items begin. With 20 goods and 10 appended, rows 20 to 29
        // are inserted and the tips row moves to 30.
        int curSize = goodsList.size();
        goodsList.addAll(list);
        notifyItemRangeInserted(curSize, list.size());
    }

    /**
     * Looks up each goods row's child views once, when the row is inflated, and keeps them for
     * every later bind.
     */
    class GoodsHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView earnPrice;//佣金
        TextView productName;
        TextView nowPrice;
        TextView oldPrice;
        TextView monthSales;//销量
        TextView couponPrice;//卷金额
        IconFontTextview sourceIcon;
        LinearLayout couponLayout;
        public GoodsHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_good);
            earnPrice = itemView.findViewById(R.id.tv_earn_price);
            productName = (TextView) itemView.findViewById(R.id.tv_pro_name);

            nowPrice = (TextView) itemView.findViewById(R.id.tv_now_price);
            oldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);

            couponPrice = (TextView) itemView.findViewById(R.id.tv_coupon_price);

            monthSales = (TextView) itemView.findViewById(R.id.tv_month_sellcount);
            sourceIcon = (IconFontTextview) itemView.findViewById(R.id.tv_pro_from);
            couponLayout = itemView.findViewById(R.id.ll_coupon_price);
        }
    }

    /**
     * Holds the two views of the tips row whose visibility onBindViewHolder switches.
     */
    class BottomTipsHolder extends RecyclerView.ViewHolder {

        LinearLayout emptyLayout;
        XXDRLoadingView loadingView;
        public BottomTipsHolder(View itemView) {
            super(itemView);

            emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_none);
            loadingView = (XXDRLoadingView) itemView.findViewById(R.id.xxdrLoadingView);
        }
    }
}
