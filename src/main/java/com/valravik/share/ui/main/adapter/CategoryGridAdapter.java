/*
 * Feeds category cells, each an image and a name, to a grid view from a list of categories that
 * can be swapped later. getView reuses recycled cells through a holder stored in the view's tag,
 * so lookups by id happen only when a cell is first inflated. setCategories replaces the list and
 * asks the grid to draw again.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.model.bean.CategoryBean;
import com.valravik.share.widget.SquareImageView;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CategoryBean.CatList> categories;

    public CategoryGridAdapter(Context context , List<CategoryBean.CatList> cats){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.categories = cats;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells until setCategories supplies
        // data.
        return categories==null? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to whatever category sits at that
        // position in the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.classification_grid_item,null);
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_classification);
            holder.icon = (SquareImageView)convertView.findViewById(R.id.iv_classification);
            // Storing the holder in the tag lets the else branch below skip the findViewById calls
            // for a recycled cell.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        CategoryBean.CatList category = categories.get(position);
        // Image and name are set on every call, because a recycled cell still shows the category
        // it was last bound to.
        GlideImageLoader.loadCroppedImage(context , holder.icon , category.img);
        holder.nameView.setText(category.name);
        return convertView;
    }

    public void setCategories(List<CategoryBean.CatList> cats) {
        this.categories = cats;
        // The new list is kept by reference; notifying makes the grid call getCount and getView
        // again.
        notifyDataSetChanged();
    }

    class ViewHolder{
        TextView nameView;
        SquareImageView icon;
    }
}
