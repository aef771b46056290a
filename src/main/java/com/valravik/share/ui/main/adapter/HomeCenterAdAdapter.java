/*
 * Shows banner images as items of a RecyclerView, each opening its link through Navigator when
 * tapped. HomeCjrkAdapter creates one of these for its center-ad row and sets it on a horizontal
 * nested list, passing in its own inflater and the bean's banner list.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valravik.share.R;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.Navigator;
import com.valravik.share.model.bean.HomeCjrkBean;

import java.util.List;

public class HomeCenterAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * A null list means no banners, and getItemCount then returns 0.
     */
    private List<HomeCjrkBean.BannerList> banners;

    public HomeCenterAdAdapter(Context context, LayoutInflater inflater , List<HomeCjrkBean.BannerList> datas){
        this.context = context;
        this.inflater = inflater;
        this.banners = datas;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cjss_item_center_ad_item , parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ImageHolder instances.
        GlideImageLoader.loadImage(context , ((ImageHolder) holder).image , banners.get(position).img);
        ((ImageHolder) holder).image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the list at tap time, using the position captured when the
                // item was bound.
                Navigator.openUrl(context , banners.get(position).url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners==null? 0 : banners.size();
    }

    /**
     * Finds the image view once per created item, so binding only loads the image and sets the
     * click.
     */
    class ImageHolder extends RecyclerView.ViewHolder{

        ImageView image;
        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_cjss_ad_item);
        }
    }
}
