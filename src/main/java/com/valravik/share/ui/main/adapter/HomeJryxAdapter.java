/*
 * Feeds a horizontal RecyclerView of goods on the home page. Each row shows the good's image with
 * a size suffix, its price after ￥ and its title, and a tap opens the itemInfo page with the
 * good's itemId passed under the key itemId. There is a single view type and no footer, so adapter
 * positions map directly onto list entries.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.model.bean.ShareBean;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.image.StringUtils;

import java.util.List;

/**
 * 首页中部商品横向列表适配器
 */

public class HomeJryxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ShareBean.MiddleItemList> items;
    private LayoutInflater inflater;
    private Context context;

    public HomeJryxAdapter(Context context, LayoutInflater inflater, List<ShareBean.MiddleItemList> items) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching, so the row layout's own size
        // parameters apply.
        return new JryxItemHolder(inflater.inflate(R.layout.rv_home_jryx_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new listener is set on every bind since holders are reused. It captures position and
        // reads items only when tapped, so it opens whatever entry sits at that index at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemId is sent as its String.valueOf form under the key itemId.
                Navigator.openPage(context, context.getString(R.string.itemInfo), "itemId", String.valueOf(items.get(position).itemId));
            }
        });
        // The image is loaded only when the row layout has the ImageView, using ShareImageUtils
        // with argument 2 for the size suffix.
        if(((JryxItemHolder) holder).imageView != null){
            String imageParam = ShareImageUtils.appendImageSizeSuffix(context, items.get(position).img, 2);
            GlideImageLoader.loadImageWithSuffixRetry(context, ((JryxItemHolder) holder).imageView, imageParam);
        }
        ((JryxItemHolder) holder).priceView.setText("￥" + StringUtils.formatPriceTrimmed(Integer.valueOf(items.get(position).finalPrice)));
        ((JryxItemHolder) holder).nameView.setText(items.get(position).title);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return items == null ? 0 : items.size();
    }

    class JryxItemHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView priceView;
        TextView nameView;
        public JryxItemHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_home_jryx);
            priceView = (TextView) itemView.findViewById(R.id.tv_jryx_price);
            nameView = (TextView) itemView.findViewById(R.id.tv_jryx_name);
        }
    }
}
