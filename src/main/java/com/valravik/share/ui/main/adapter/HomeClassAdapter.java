/*
 * Feeds the home page's entry grid. Each EnterList entry becomes one cell with its name and image,
 * and tapping the cell opens that entry's URL. getView reuses convertView and keeps the views it
 * looked up in a holder stored as the view's tag, so each created cell looks up its views only
 * once.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.model.bean.ShareBean;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Navigator;

import java.util.List;

/**
 * 首页导航栏
 */

public class HomeClassAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<ShareBean.EnterList> entries;

    public HomeClassAdapter(Context context, LayoutInflater inflater, List<ShareBean.EnterList> entries) {
        this.context = context;
        this.inflater = inflater;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an exception here.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeClassItemHolder holder = null;
        // convertView is null only for a newly created cell. Its views are then looked up once and
        // the holder is stored as the tag, which recycled cells read back in the else branch.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.gv_home_class_item, null);
            holder = new HomeClassItemHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_home_class_item);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_home_class_item);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_home_class_item);
            convertView.setTag(holder);
        }else {
            holder = (HomeClassItemHolder) convertView.getTag();
        }
        holder.nameView.setText(entries.get(position).name);
        // The icon is loaded only when the layout has that ImageView.
        if(holder.iconView != null){
            GlideImageLoader.loadArgbImage(context, holder.iconView, entries.get(position).img);
        }
        // The listener is replaced on every getView because cells are reused for other positions;
        // it looks up entries at tap time, using the position captured here.
        holder.itemLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Navigator.openUrl(context, entries.get(position).url);
            }
        });
        return convertView;
    }

    class HomeClassItemHolder{
        TextView nameView;
        ImageView iconView;
        LinearLayout itemLayout;
    }

}
