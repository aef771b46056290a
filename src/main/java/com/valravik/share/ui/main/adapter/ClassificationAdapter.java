/*
 * Shows a list of goods in a RecyclerView, with one footer row after the last good. Each goods row
 * shows an image, commission, coupon, monthly sales, title, the current price and a struck-through
 * original price, plus a source icon, and it opens the good's URL when tapped. getItemViewType and
 * getItemCount keep the footer at position items.size(). The span lookup installed in
 * onAttachedToRecyclerView gives that same position the full grid width. The footer shows a
 * loading view, emptyLayout or nothing, depending on showLoading and the list size, while setItems
 * and updateItems change the list in place and send the matching change notices.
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
import com.valravik.share.model.bean.ClassificationBean;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.image.StringUtils;
import com.valravik.share.widget.IconFontTextview;
import com.kg.bxklib.widget.XXDRLoadingView;

import java.util.List;

/**
 * 分类商品列表适配器
 */

public class ClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    //底部显示模式
    private int bottomViewType = 4;
    //布局加载对象
    private LayoutInflater inflater;
    //展示的商品列表
    private List<ClassificationBean.ItemList> items;
    //为true时底部显示加载控件
    private boolean showLoading = false;

    public ClassificationAdapter(Context context, List<ClassificationBean.ItemList> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The list is kept by reference, not copied: setItems and updateItems mutate this same
        // object, so the caller's list changes with it and must support clear, removeAll and
        // addAll.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        // Only the footer type gets the tips layout; every other type, including the default type
        // 0 that goods rows report, gets the goods layout.
        if (viewType == bottomViewType) {
            v = inflater.inflate(R.layout.list_bottom_tips_layout, parent, false);
            holder = new ClassificationBottomHolder(v);
        } else {
            v = inflater.inflate(R.layout.classification_good_item, parent, false);
            holder = new ClassificationGoodHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ClassificationBottomHolder) {
            // The footer's state comes only from showLoading and the list size. Changing
            // showLoading does not rebind the footer, so the caller has to refresh it.
            if (showLoading) {
                ((ClassificationBottomHolder) holder).loadingView.setVisibility(View.VISIBLE);
                ((ClassificationBottomHolder) holder).emptyLayout.setVisibility(View.GONE);
            } else {
                // When not loading, a null list or one with at most three goods leaves the footer
                // blank. From four goods on, emptyLayout is shown: 3 goods show nothing below
                // them, 4 goods show emptyLayout.
                if (items == null || items.size() <= 3) {
                    ((ClassificationBottomHolder) holder).loadingView.setVisibility(View.GONE);
                    ((ClassificationBottomHolder) holder).emptyLayout.setVisibility(View.GONE);
                } else {
                    ((ClassificationBottomHolder) holder).loadingView.setVisibility(View.GONE);
                    ((ClassificationBottomHolder) holder).emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // This branch is reached only for positions below items.size(), so position indexes
            // the list directly; item is final so the click listener below can capture it.
            final ClassificationBean.ItemList item = items.get(position);
            // The image URL gets a size suffix from ShareImageUtils, with argument 1, before Glide
            // loads it with its suffix retry.
            String imageParam = ShareImageUtils.appendImageSizeSuffix(context, item.img, 1);
            GlideImageLoader.loadImageWithSuffixRetry(context, ((ClassificationGoodHolder) holder).image, imageParam);

            // A commission that StringUtils treats as null or zero hides the label with GONE, so
            // it takes no space; otherwise the label shows 赚￥ followed by the trimmed amount.
            if (StringUtils.isNullOrZero(item.commissionAmount)) {
                ((ClassificationGoodHolder) holder).earnPriceView.setVisibility(View.GONE);
            } else {
                ((ClassificationGoodHolder) holder).earnPriceView.setText("赚￥" + StringUtils.formatPriceTrimmed((Object) item.commissionAmount));
                ((ClassificationGoodHolder) holder).earnPriceView.setVisibility(View.VISIBLE);
            }

            // The coupon area uses INVISIBLE rather than GONE, so it keeps its space and rows with
            // and without a coupon keep the same layout.
            if (StringUtils.isNullOrZero(item.couponAmount)) {
                ((ClassificationGoodHolder) holder).couponLayout.setVisibility(View.INVISIBLE);
            } else {
                ((ClassificationGoodHolder) holder).couponPriceView.setText(StringUtils.formatPriceTrimmed((Object) item.couponAmount) + "元");
                ((ClassificationGoodHolder) holder).couponLayout.setVisibility(View.VISIBLE);
            }

            ((ClassificationGoodHolder) holder).monthSellCountView.setText("月销 " + item.monthSaleCount + "件");
            ((ClassificationGoodHolder) holder).productNameView.setText("        " + item.title);

            // The current and original price share one text, separated by two spaces. If they
            // format as 9.9 and 19.9, the text is ￥9.9  ￥19.9, eleven characters long, with the
            // second ￥ at index 6.
            String priceStr = "￥" + StringUtils.formatPriceTrimmed(Integer.valueOf(item.finalPrice)) + "  ￥" + StringUtils.formatPriceTrimmed(Integer.valueOf(item.originPrice));
            SpannableStringBuilder style = new SpannableStringBuilder(priceStr);
            // lastIndexOf finds the second ￥, where the original price starts, so the formatted
            // original price must not contain ￥ itself.
            int index = style.toString().lastIndexOf("￥");
            // The strike-through, the color and the 12sp size below all cover the same range, from
            // that ￥ to the end; in the example that is indexes 6 to 11.
            style.setSpan(new StrikethroughSpan(), index, style.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), index, style.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(12.0F)), index, style.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ClassificationGoodHolder) holder).nowPriceView.setText(style);

            // Type 2 selects the icon_from_tm glyph and its color; every other value falls back to
            // icon_from_tb.
            if (item.type == 2) {
                ((ClassificationGoodHolder) holder).sourceIconView.setText(context.getString(R.string.icon_from_tm));
                ((ClassificationGoodHolder) holder).sourceIconView.setTextColor(Color.parseColor("#FF0036"));
            } else {
                ((ClassificationGoodHolder) holder).sourceIconView.setText(context.getString(R.string.icon_from_tb));
                ((ClassificationGoodHolder) holder).sourceIconView.setTextColor(Color.parseColor("#FF4200"));
            }

            // A new listener is set on every bind because holders are recycled; without it, a
            // reused row would open the URL of the good it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL makes the tap do nothing.
                    if (!TextUtils.isEmpty(item.url)) {
                        Navigator.openUrl(context, item.url);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is one extra row for the footer: 10 goods give 11 rows, with goods at 0 to 9 and
        // the footer at 10, and a null list still yields the footer alone.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position items.size() is the footer. With a null list the single row is the footer.
        if (items != null && position != items.size()) {
            // This is the base adapter's default type, 0, used for goods rows.
            return super.getItemViewType(position);
        } else {
            return bottomViewType;
        }
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets a span lookup. The layout manager has to be set on the
        // RecyclerView before this adapter is attached, or the check finds none and the footer
        // stays one span wide.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) lm);
            // The span count is read once, at attach time, so a later change to the grid's span
            // count is not seen by the lookup. With 2 spans, goods sit two per row and the footer
            // fills a whole row.
            final int spanCount = gridManager.getSpanCount();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //加载底部控件时显示满屏
                    if (items == null || position == items.size()) {
                        return spanCount;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    //底部布局持有器
    class ClassificationBottomHolder extends RecyclerView.ViewHolder {
        LinearLayout emptyLayout;
        XXDRLoadingView loadingView;

        /**
         * Both footer views are looked up once here; onBindViewHolder only toggles their
         * visibility.
         */
        public ClassificationBottomHolder(View itemView) {
            super(itemView);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_none);
            loadingView = (XXDRLoadingView) itemView.findViewById(R.id.xxdrLoadingView);
        }
    }

    //商品列表持有器
    class ClassificationGoodHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView earnPriceView;
        TextView productNameView;
        TextView nowPriceView;
        TextView oldPriceView;
        TextView couponPriceView;
        TextView monthSellCountView;
        LinearLayout couponLayout;
        IconFontTextview sourceIconView;

        /**
         * Every goods view is looked up once per holder, so binding does no view lookups.
         */
        public ClassificationGoodHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_good);
            earnPriceView = (TextView) itemView.findViewById(R.id.tv_earn_price);
            productNameView = (TextView) itemView.findViewById(R.id.tv_pro_name);
            nowPriceView = (TextView) itemView.findViewById(R.id.tv_now_price);
            oldPriceView = (TextView) itemView.findViewById(R.id.tv_old_price);
            couponPriceView = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            monthSellCountView = (TextView) itemView.findViewById(R.id.tv_month_sellcount);
            sourceIconView = (IconFontTextview) itemView.findViewById(R.id.tv_pro_from);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon_price);
        }
    }

    //替换商品列表
    public void setItems(List<ClassificationBean.ItemList> list) {
        // The list is cleared first, so the argument must not be this adapter's own list, or
        // nothing would be left to add.
        this.items.clear();
        this.items.addAll(list);
        // A full refresh, so every row, including the footer, is rebound.
        this.notifyDataSetChanged();
    }

    //更新商品列表
    public void updateItems(List<ClassificationBean.ItemList> list) {
        // The start position is read before removeAll. Goods already present that are equal to new
        // ones are dropped, so re-sent goods are moved to the end instead of shown twice; with any
        // moved, the old rows may each show another good now.
        int start = this.items.size();
        // removeAll matches by ItemList.equals and drops every old entry equal to any new one.
        this.items.removeAll(list);
        int moved = start - this.items.size();
        this.items.addAll(list);
        // Example: 10 goods and a page of 4, one of them already present. removeAll leaves 9, so
        // moved is 1, and addAll gives 13. Rows 0 to 9 are reported changed, and 3 rows are
        // reported inserted at 10. With moved at 0, the changed range is empty.
        this.notifyItemRangeChanged(0, moved > 0 ? start : 0);
        // The inserted count is only the goods that were not there before, so the footer ends up
        // at the new list size.
        this.notifyItemRangeInserted(start, list.size() - moved);
    }
}
