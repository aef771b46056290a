/*
 * Pages a list of banner images for a ViewPager, each page an image that opens its redirect link
 * in WebViewActivity when tapped. The pager calls instantiateItem to build and attach a page,
 * compares pages with isViewFromObject, and calls destroyItem to detach them. All three rely on
 * the inflated view itself being the page's key object. No page state is saved or restored.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valravik.share.R;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.model.bean.HomePageBean;
import com.valravik.share.ui.main.WebViewActivity;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference as given; a null list yields zero pages.
     */
    private List<HomePageBean.BannerImg> bannerImages;

    public BannerAdapter(Context context, List<HomePageBean.BannerImg> images) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.bannerImages = images;
    }

    @Override
    public int getCount(){
        return bannerImages == null? 0 : bannerImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        // Holds because instantiateItem returns the inflated view itself as the key for its page.
        return view.equals(object);
    }

    @Override
    public Parcelable saveState(){
        // Returning null leaves nothing to restore, which matches the empty restoreState below.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader){
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // Removes the same view that instantiateItem added, since that view is the page object.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position){
        // Inflated without attaching, so the view is added to the container exactly once, by the
        // explicit addView below.
        View itemView = inflater.inflate(R.layout.vp_intro_item, container, false);
        if(itemView == null){
            return itemView;
        }
        ImageView imageView = (ImageView) itemView.findViewById(R.id.vp_img);
        container.addView(itemView);
        GlideImageLoader.loadImage(context, imageView, bannerImages.get(position).getImage());
        // The listener captures this page's position and reads the list again at tap time, so a
        // tap on page 2 opens whatever redirect index 2 holds at that moment, passed under the
        // loadUrl extra.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context , WebViewActivity.class);
                intent.putExtra("loadUrl",bannerImages.get(position).getRedirect());
                context.startActivity(intent);
            }
        });
        return itemView;
    }
}
