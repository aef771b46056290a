/*
 * Shows a set of images, each with a selection mark. Tapping the mark flips the isSelect flag on
 * that image's bean and redraws. Tapping the image reports its position to the
 * ImageSelectListener. The selection is stored in the bean list itself, which getImages returns,
 * so the caller reads the choice from the same objects it passed in.
 */
package com.valravik.share.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valravik.share.R;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.model.bean.TpwdInfoBean;
import com.valravik.share.widget.SquareImageView;

import java.util.List;

public class TpwdImageAdapter extends BaseAdapter {

    private Context context;
    private List<TpwdInfoBean.Image> images;
    private LayoutInflater inflater;
    public ImageSelectListener selectListener;
    public TpwdImageAdapter(Context context, List<TpwdInfoBean.Image> images) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not called for it.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ImageHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.tpw_info_img_item, null);
            holder = new ImageHolder();
            holder.image = (SquareImageView) view.findViewById(R.id.iv_image);
            holder.selectIcon = view.findViewById(R.id.iv_select);
            holder.selectLayout = view.findViewById(R.id.ll_img_select);
            view.setTag(holder);

        }else {

            holder = (ImageHolder) view.getTag();
        }

        // The bean's imgUrl gets a size suffix from ShareImageUtils with argument 2 before Glide
        // loads it.
        String loadUrl = ShareImageUtils.appendImageSizeSuffix(context, images.get(position).imgUrl, 2);
        GlideImageLoader.loadImageWithSuffixRetry(context, holder.image, loadUrl);

        // The mark is set on every bind, because a recycled row would otherwise keep the state of
        // the image it showed before.
        if (images.get(position).isSelect) {
            holder.selectIcon.setImageResource(R.drawable.img_tpwd_selected);
        }else {
            holder.selectIcon.setImageResource(R.drawable.img_tpwd_unselect);
        }

        // The listener is replaced on each bind so that it holds this row's position. Flipping the
        // flag changes the bean, and notifyDataSetChanged redraws the mark.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                images.get(position).isSelect = !images.get(position).isSelect;
                TpwdImageAdapter.this.notifyDataSetChanged();
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A listener must have been set through setSelectListener before the first image
                // tap.
                selectListener.onItemSelected(position);

            }
        });

        return view;
    }

    public List<TpwdInfoBean.Image> getImages() {
        return images;
    }

    public void setSelectListener(ImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface ImageSelectListener{
        public void onItemSelected(int position);
    }

    class ImageHolder {

        SquareImageView image;
        ImageView selectIcon;
        LinearLayout selectLayout;
    }
}
