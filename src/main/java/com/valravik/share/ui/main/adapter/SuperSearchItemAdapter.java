/*
 * Supplies grid cells, each an image, a name and an optional tip, for one super-search section,
 * each cell opening its URL when tapped. HomeCjrkAdapter passes in either an entry's item list or
 * a list that it refills on tab changes before calling notifyDataSetChanged. So this adapter keeps
 * the caller's list by reference and reads it again on every getView and every tap. Cells are
 * recycled through a holder kept in the view's tag.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Navigator;
import com.valravik.share.model.bean.HomeCjrkBean;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class SuperSearchItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Not copied here, so changes the caller makes to the list show once notifyDataSetChanged is
     * called.
     */
    private List<HomeCjrkBean.ItemList> items;

    public SuperSearchItemAdapter(Context context , List<HomeCjrkBean.ItemList> items){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items==null? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list's current order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.cjss_item_normal_item,null);
            holder = new ViewHolder();
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_cjss_item_normal_info);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_cjss_item_normal);
            holder.imageView = (ImageView)convertView.findViewById(R.id.iv_cjss_item_normal);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_cjrk_normal_item_item);
            // The holder in the tag lets recycled cells skip the four findViewById calls in the
            // else branch.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        GlideImageLoader.loadImageWithSuffixRetry(context, holder.imageView, items.get(position).img);
        holder.nameView.setText(items.get(position).name);
        // Visibility is set in both branches because a recycled cell may come from an item whose
        // tip was shown or hidden.
        if (TextUtils.isEmpty(items.get(position).tip)){
            holder.tipView.setVisibility(View.GONE);
        }else {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(items.get(position).tip);
        }
        // Each bind sets a new listener on the cell, replacing the one left from the position the
        // cell showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item with an empty or null URL opens nothing, but the tap is still counted by
                // the event call below.
                if (!TextUtils.isEmpty(items.get(position).url)) {
                    Navigator.openUrl(context, items.get(position).url);
                }
                // Sends the same fixed-label analytics event through TCAgent for every tap,
                // whatever the item.
                TCAgent.onEvent(context , "超级搜索");
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tipView;
        TextView nameView;
        LinearLayout container;
        ImageView imageView;
    }
}
