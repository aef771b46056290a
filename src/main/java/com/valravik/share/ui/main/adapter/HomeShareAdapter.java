/*
 * Builds the home page as one RecyclerView. Position 0 is the banner, 1 the entry grid and 2 the
 * middle section with its own horizontal list; after them come one row per good and then a footer.
 * All content comes from a single ShareBean, and getItemViewType, getItemCount, the grid span
 * lookup and onBindViewHolder all derive positions from it, with goods rows offset by 3.
 * setShareBean and refreshHeader replace the whole bean, while saveShareBean and appendItems
 * update only its goods list and isHasMore; each sends matching change notices, and saveShareBean
 * also writes the bean to CacheManager.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.component.CacheManager;
import com.valravik.share.model.bean.ShareBean;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.image.StringUtils;
import com.valravik.share.widget.IconFontTextview;
import com.kg.bxklib.widget.XXDRLoadingView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分享列表adapter
 */

public class HomeShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * These are the types of the four fixed kinds of row. Goods rows report the base class
     * default, 0, which differs from all four.
     */
    private int headType = 1;
    private int classType = 2;
    private int centerType = 3;
    private int bottomType = 4;
    private Context context;
    /**
     * Every count, type and bind reads this bean's fields directly, so it has to be non-null
     * whenever the RecyclerView asks.
     */
    private ShareBean shareBean;


    public HomeShareAdapter(Context context, ShareBean shareBean) {
        this.context = context;
        this.shareBean = shareBean;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        // Each type maps to its own layout and holder. The default type used for goods rows falls
        // through to the final else and the goods layout.
        if (viewType == headType) {
            v = inflater.inflate(R.layout.home_item_head, parent, false);
            holder = new HomeBannerHolder(v);
        } else if(viewType == classType){
            v = inflater.inflate(R.layout.home_item_class, parent, false);
            holder = new HomeClassGridHolder(v);
        } else if(viewType == centerType){
            v = inflater.inflate(R.layout.home_item_center, parent, false);
            holder = new HomeCenterHolder(v);
        } else if(viewType == bottomType){
            v = inflater.inflate(R.layout.list_bottom_tips_layout, parent, false);
            holder = new HomeBottomHolder(v);
        } else {
            v = inflater.inflate(R.layout.classification_good_item, parent, false);
            holder = new HomeGoodHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HomeBannerHolder) {
            // A null bannerList skips all banner setup for this bind.
            if (shareBean.bannerList != null) {
                // Only the image URLs are collected, in bannerList order, so banner position i
                // matches bannerList entry i in the click handler.
                List<String> list = new ArrayList<>();
                int size = shareBean.bannerList.size();
                for (int i = 0; i < size; i++) {
                    list.add(shareBean.bannerList.get(i).img);
                }
                //设置样式、指示器位置、图片集合，开始轮播
                ((HomeBannerHolder) holder).banner.setBannerStyle(1);
                ((HomeBannerHolder) holder).banner.setIndicatorGravity(6);
                ((HomeBannerHolder) holder).banner.setDelayTime(5000);
                ((HomeBannerHolder) holder).banner.isAutoPlay(true);
                ((HomeBannerHolder) holder).banner.setImages(list);
                ((HomeBannerHolder) holder).banner.setBackgroundColor(Color.TRANSPARENT);
                ((HomeBannerHolder) holder).banner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, View imageView) {
                        loadBannerImage(context, path, (ImageView) imageView);
                    }

                    public void loadBannerImage(Context context, Object path, ImageView imageView) {
                        // The images list holds Strings, so the cast of path holds. The adapter's
                        // own context is used rather than the one the banner passes in.
                        GlideImageLoader.loadImageFast(HomeShareAdapter.this.context, imageView, (String) path);
                    }
                });
                ((HomeBannerHolder) holder).banner.start();
                ((HomeBannerHolder) holder).banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // bannerList is read from the current shareBean at tap time, and the index
                        // is the banner's own page position, not the adapter position.
                        Navigator.openUrl(context, shareBean.bannerList.get(position).url);
                    }
                });
            }
        } else if (holder instanceof HomeClassGridHolder) {
            // A new HomeClassAdapter is built on every bind, so the grid always shows the current
            // bean's entryList.
            HomeClassAdapter classAdapter = new HomeClassAdapter(context, inflater, shareBean.entryList);
            ((HomeClassGridHolder) holder).gridView.setAdapter(classAdapter);

        } else if(holder instanceof HomeCenterHolder){
            ((HomeCenterHolder) holder).countView.setText(shareBean.middleTip);
            ((HomeCenterHolder) holder).nameView.setText(shareBean.middleTitle);
            ((HomeCenterHolder) holder).itemTitleView.setText(shareBean.bottomTitle);
            // A new horizontal LinearLayoutManager and HomeJryxAdapter are set on every bind,
            // built from the current middleItemList.
            LinearLayoutManager lm = new LinearLayoutManager(context);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            HomeJryxAdapter adapter = new HomeJryxAdapter(context, inflater, shareBean.middleItemList);
            ((HomeCenterHolder) holder).listView.setLayoutManager(lm);
            ((HomeCenterHolder) holder).listView.setAdapter(adapter);
            ((HomeCenterHolder) holder).countView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the count text opens the bean's middleUrl.
                    Navigator.openUrl(context, shareBean.middleUrl);
                }
            });
        } else if (holder instanceof HomeBottomHolder) {
            // When isHasMore is set, the footer shows the loading view. Otherwise a null goods
            // list leaves it blank, and any non-null list, even an empty one, shows emptyLayout.
            if (shareBean.isHasMore) {
                ((HomeBottomHolder) holder).loadingView.setVisibility(View.VISIBLE);
                ((HomeBottomHolder) holder).emptyLayout.setVisibility(View.GONE);
            } else {
                if (shareBean.itemList == null) {
                    ((HomeBottomHolder) holder).loadingView.setVisibility(View.GONE);
                    ((HomeBottomHolder) holder).emptyLayout.setVisibility(View.GONE);
                } else {
                    ((HomeBottomHolder) holder).loadingView.setVisibility(View.GONE);
                    ((HomeBottomHolder) holder).emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if(shareBean.itemList != null){
            // Goods rows start after the three fixed rows, so position 3 is itemList entry 0. With
            // 6 goods, positions 3 to 8 map to entries 0 to 5, and the footer sits at 9.
            final ShareBean.ItemList item = shareBean.itemList.get(position - 3);

            // The image gets a size suffix from ShareImageUtils, with argument 1, before Glide
            // loads it with its suffix retry.
            String imageParam = ShareImageUtils.appendImageSizeSuffix(context, item.img, 1);
            GlideImageLoader.loadImageWithSuffixRetry(context, ((HomeGoodHolder) holder).image, imageParam);

            // GONE removes the commission label's space when StringUtils treats the amount as null
            // or zero.
            if (StringUtils.isNullOrZero(item.commissionAmount)) {
                ((HomeGoodHolder) holder).earnPriceView.setVisibility(View.GONE);
            } else {
                ((HomeGoodHolder) holder).earnPriceView.setText("赚￥" + StringUtils.formatPriceTrimmed((Object) item.commissionAmount));
                ((HomeGoodHolder) holder).earnPriceView.setVisibility(View.VISIBLE);
            }

            // INVISIBLE keeps the coupon area's space, so rows with and without a coupon keep the
            // same layout.
            if (StringUtils.isNullOrZero(item.couponAmount)) {
                ((HomeGoodHolder) holder).couponLayout.setVisibility(View.INVISIBLE);
            } else {
                ((HomeGoodHolder) holder).couponPriceView.setText(StringUtils.formatPriceTrimmed((Object) item.couponAmount) + "元");
                ((HomeGoodHolder) holder).couponLayout.setVisibility(View.VISIBLE);
            }

            ((HomeGoodHolder) holder).monthSellCountView.setText("月销 " + item.monthSaleCount + "件");
            ((HomeGoodHolder) holder).productNameView.setText("        " + item.title);

            // If the prices format as 9.9 and 19.9, the text is ￥9.9  ￥19.9. lastIndexOf then
            // finds the second ￥ at index 6, and the strike-through, color and 12sp spans cover
            // indexes 6 to 11.
            String priceStr = "￥" + StringUtils.formatPriceTrimmed(Integer.valueOf(item.finalPrice)) + "  ￥" + StringUtils.formatPriceTrimmed(Integer.valueOf(item.originPrice));
            SpannableStringBuilder style = new SpannableStringBuilder(priceStr);
            int index = style.toString().lastIndexOf("￥");
            style.setSpan(new StrikethroughSpan(), index, style.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), index, style.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(12.0F)), index, style.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((HomeGoodHolder) holder).nowPriceView.setText(style);

            // Type 2 selects the icon_from_tm glyph and its color; every other value falls back to
            // icon_from_tb.
            if (item.type == 2) {
                ((HomeGoodHolder) holder).sourceIconView.setText(context.getString(R.string.icon_from_tm));
                ((HomeGoodHolder) holder).sourceIconView.setTextColor(Color.parseColor("#FF0036"));
            } else {
                ((HomeGoodHolder) holder).sourceIconView.setText(context.getString(R.string.icon_from_tb));
                ((HomeGoodHolder) holder).sourceIconView.setTextColor(Color.parseColor("#FF4200"));
            }

            // The listener is replaced on every bind because holders are recycled. It captures
            // this row's item and does nothing for a null or empty URL.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.url)) {
                        Navigator.openUrl(context, item.url);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Four fixed rows plus one per good: 6 goods give 10 rows. A null list gives the banner,
        // grid, middle section and the footer at position 3.
        return shareBean.itemList == null ? 4 :shareBean.itemList.size() + 4;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return headType;
        } else if(position == 1){
            return classType;
        } else if(position == 2){
            return centerType;
        } else if(shareBean.itemList != null && position == shareBean.itemList.size() + 3) {
            return bottomType;
        } else if(shareBean.itemList == null && position == 3){
            return bottomType;
        }
        // The goods rows report the base class default type, 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A span lookup is installed only for a GridLayoutManager already set on the RecyclerView
        // when this adapter is attached.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The span count is read once, at attach time, so later changes to the grid's span
            // count are not seen by the lookup.
            final int spanCount = gridManager.getSpanCount();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //加载底部控件时显示满屏
                    if(position < 3){
                        return spanCount;
                    }else if (shareBean.itemList != null && position == shareBean.itemList.size() + 3) {
                        return spanCount;
                    } else if(shareBean.itemList == null && position == 3){
                        return spanCount;
                    } else{
                        // Goods take half the span count: with 4 spans each good takes 2, so two
                        // goods share a row, while the fixed rows and the footer take all 4.
                        return spanCount / 2;
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Replaces the bean reference and rebinds every row.
     */
    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        this.notifyDataSetChanged();
    }

    //更新头部及广告后替换掉列表中对应内容
    public void refreshHeader(ShareBean shareBean){
        // The old goods count is read before the bean is replaced, because the removal notice
        // below needs the old size.
        int itemCount = 0;
        if(this.shareBean.itemList != null){
            itemCount = this.shareBean.itemList.size();
        }
        this.shareBean = shareBean;
        // With banners, rows 0 to 2 are rebound and the old goods rows from position 3 are
        // reported as removed. Without banners, three rows are reported as inserted at the top.
        if(this.shareBean.bannerList != null){
            this.notifyItemRangeChanged(0, 3);
            this.notifyItemRangeRemoved(3, itemCount);
        }else {
            this.notifyItemRangeInserted(0, 3);
        }
    }

    //替换商品列表并缓存首页数据,利于下次进入时加载
    public void saveShareBean(ShareBean shareBean){
        // Only isHasMore and itemList are copied into the current bean, so its banner, entries and
        // middle section stay as they were. The merged bean is then stored under the key homeShare
        // in CacheManager.
        this.shareBean.isHasMore = shareBean.isHasMore;
        if(this.shareBean.itemList != null){
        }
        // The new goods list is kept by reference, not copied.
        this.shareBean.itemList = shareBean.itemList;
        //update new data
        if(shareBean.itemList != null) {
            // Rows from position 3 are rebound, as many as the new list has goods.
            this.notifyItemRangeChanged(3, shareBean.itemList.size());
        }

        //update cache bean
        CacheManager.getInstance(this.context).put("homeShare", this.shareBean);
    }

    //续加商品时
    public void appendItems(ShareBean shareBean) {
        // Appending only happens when a goods list already exists and the page has one. Otherwise
        // the new goods are dropped and only isHasMore changes.
        this.shareBean.isHasMore = shareBean.isHasMore;
        if(this.shareBean.itemList != null && shareBean.itemList != null){
            // The start is the old list size, read before removeAll. Goods equal to already-listed
            // ones are removed first, so re-sent goods move to the end instead of repeating; with
            // any moved, the old goods rows may each show another good now. Goods rows come after
            // the three fixed rows, and the footer is rebound for the new isHasMore.
            int start = this.shareBean.itemList.size();
            // removeAll matches by ItemList.equals and drops every old entry equal to any new one.
            this.shareBean.itemList.removeAll(shareBean.itemList);
            int moved = start - this.shareBean.itemList.size();
            this.shareBean.itemList.addAll(shareBean.itemList);
            // Example: 10 goods and a page of 5, 2 of them already listed. removeAll leaves 8, so
            // moved is 2, and addAll gives 13. Rows 3 to 12 are reported changed, 3 rows are
            // inserted at 13, and the footer is rebound at 16.
            this.notifyItemRangeChanged(3, moved > 0 ? start : 0);
            this.notifyItemRangeInserted(start + 3, shareBean.itemList.size() - moved);
            // The footer's new position is the new list size plus 3.
            this.notifyItemChanged(this.shareBean.itemList.size() + 3);
        }
    }

    //顶部广告持有器
    class HomeBannerHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public HomeBannerHolder(View itemView) {
            super(itemView);
            // The Banner view is looked up once here; onBindViewHolder configures it and starts
            // it.
            banner = (Banner) itemView.findViewById(R.id.banner_img);
        }
    }

    class HomeClassGridHolder extends RecyclerView.ViewHolder{
        GridView gridView;
        public HomeClassGridHolder(View itemView){
            super(itemView);
            // The GridView gets a new HomeClassAdapter each time this holder is bound.
            gridView = (GridView) itemView.findViewById(R.id.gv_home_class);

        }
    }

    class HomeCenterHolder extends RecyclerView.ViewHolder{
        TextView countView;
        TextView nameView;
        TextView itemTitleView;
        RecyclerView listView;
        public HomeCenterHolder(View itemView){
            super(itemView);
            // Caches the middle section's three text views and its horizontal list; the list gets
            // its layout manager and adapter at bind time.
            nameView = (TextView) itemView.findViewById(R.id.tv_yxdp_name);
            countView = (TextView) itemView.findViewById(R.id.tv_item_yxdp_count);
            listView = (RecyclerView) itemView.findViewById(R.id.rv_home_jryx);
            itemTitleView = (TextView) itemView.findViewById(R.id.tv_item_title);
        }
    }

    //底部持有器
    class HomeBottomHolder extends RecyclerView.ViewHolder {
        LinearLayout emptyLayout;
        XXDRLoadingView loadingView;

        public HomeBottomHolder(View itemView) {
            super(itemView);
            // Both footer views are looked up once here; onBindViewHolder only toggles their
            // visibility.
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_none);
            loadingView = (XXDRLoadingView) itemView.findViewById(R.id.xxdrLoadingView);
        }
    }

    //商品列表持有器
    class HomeGoodHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView earnPriceView;
        TextView productNameView;
        TextView nowPriceView;
        TextView couponPriceView;
        TextView monthSellCountView;
        LinearLayout couponLayout;
        IconFontTextview sourceIconView;

        public HomeGoodHolder(View itemView) {
            super(itemView);

            // Every goods view is looked up once per holder, so binding does no view lookups.
            image = (ImageView) itemView.findViewById(R.id.iv_good);
            earnPriceView = (TextView) itemView.findViewById(R.id.tv_earn_price);
            productNameView = (TextView) itemView.findViewById(R.id.tv_pro_name);
            nowPriceView = (TextView) itemView.findViewById(R.id.tv_now_price);
            couponPriceView = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            monthSellCountView = (TextView) itemView.findViewById(R.id.tv_month_sellcount);
            sourceIconView = (IconFontTextview) itemView.findViewById(R.id.tv_pro_from);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon_price);
        }
    }
}
