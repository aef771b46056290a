/*
 * Shows a list of image addresses in a black, full-screen ViewPager, one page per entry. start
 * packs the list and a starting index into an Intent. onCreate reads them back and builds each
 * page as a plain ImageView when the pager asks for it. Each page's image goes through
 * GlideImageLoader.loadImageFast. Pages that the pager drops are removed from its container again.
 */
package com.valravik.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valravik.share.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager through the images it is handed, opened at the given one. An entry may be a
 * web address, a local file path, or "" (an image not downloaded yet, shown empty).
 */
public class BigImagePagerActivity extends Activity {

    /**
     * position is an index into imageUrls; for example, 2 opens the third image.
     */
    public static void start(Context context, List<String> imageUrls, int position) {
        Intent intent = new Intent(context, BigImagePagerActivity.class);
        // putStringArrayListExtra takes an ArrayList, so any List is copied into one here.
        intent.putStringArrayListExtra("imageUrls", new ArrayList<>(imageUrls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list sent by start; the adapter below reads it for both the count and each page's
        // address.
        final List<String> imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh view is built for every page the pager instantiates; none is reused.
                ImageView image = new ImageView(BigImagePagerActivity.this);
                GlideImageLoader.loadImageFast(BigImagePagerActivity.this, image, imageUrls.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView in instantiateItem for a page the pager no longer keeps.
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter, so the pager already knows the page count; without the extra it
        // opens page 0.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
