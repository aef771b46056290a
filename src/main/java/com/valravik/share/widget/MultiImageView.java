/*
 * Lays out a list of image urls as either one large image or a grid: four images form a two-by-two
 * grid and any other count above one fills rows of three. Cell sizes depend on the static
 * parentWidth, which every instance shares and which is set by the first measure pass that yields
 * a width. Until then setList shows only an empty placeholder, and onMeasure rebuilds the images
 * once the width is known. Each image carries its list position as a tag, which the shared click
 * listener passes to OnItemClickListener.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valravik.share.R;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.GlideImageLoader;

import java.util.List;

public class MultiImageView extends LinearLayout {
    private int imageSize = 0;
    private int imageGap = DensityUtils.dp2px(3.0F);
    /**
     * Static, so once any instance has learned a width, later instances size their images from it
     * without waiting to be measured.
     */
    public static int parentWidth = 0;
    private int columnCount = 3;

    private List<String> imageList;

    private LayoutParams firstImageParams;
    private LayoutParams rowImageParams;
    private LayoutParams singleImageParams;
    private LayoutParams rowParams;

    private int singleImageHeight;
    private OnItemClickListener onItemClickListener;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position comes from the tag set in createImageView.
                onItemClickListener.onItemClick(v, (Integer) v.getTag(R.string.zone_img_position));
            }
        }
    };


    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null is rejected; an empty list clears the view once parentWidth is known.
     */
    public void setList(List<String> images) throws IllegalArgumentException {
        if (images == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imageList = images;
        // 根据parentWidth来设置每张图片的大小。
        if (parentWidth > 0) {
            calculateImageSize(imageGap);
            // A single image is shown in a square three fifths of the width, so 300 px gives 180
            // px.
            singleImageHeight = 3 * parentWidth / 5;
            initImageLayoutParams();
        }
        initImageLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得容器可以的宽度
        if (parentWidth == 0) {
            // Runs only while the shared width is unknown; once a width arrives the list is
            // rebuilt with real sizes before the normal measure.
            int expectWidth = measureWidth(widthMeasureSpec);
            if (expectWidth > 0) {
                parentWidth = expectWidth;
                // 更新
                if (imageList != null && imageList.size() > 0) {
                    setList(imageList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int widthMeasureSpec) {
        int preferred = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                preferred = Math.min(preferred, specSize);
                break;
            case MeasureSpec.EXACTLY:
                // An exact spec supplies its size as the width.
                preferred = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return preferred;
    }

    private void initImageLayoutParams() {
        // 单张图片的布局
        singleImageParams = new LayoutParams(singleImageHeight, singleImageHeight);
        // 第一列的imageview的布局
        firstImageParams = new LayoutParams(imageSize, imageSize);
        // 每一行的ImageView的布局  如果是第一列，则左边不加边距
        rowImageParams = new LayoutParams(imageSize, imageSize);
        // Cells after the first in a row get the gap as a left margin, so gaps fall only between
        // images.
        rowImageParams.setMargins(imageGap, 0, 0, 0);
        // 每一行的布局
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void calculateImageSize(int imageSpace) {
        // The width less two gaps, split in three: 300 px with a 9 px gap gives (300 - 18) / 3 =
        // 94 px per cell. The four-image grid keeps this cell size with two columns.
        imageSize = (parentWidth - imageSpace * 2) / 3;
    }
    private void initImageLayout() {
        this.setOrientation(VERTICAL);
        removeAllViews();

        if (parentWidth == 0) {
            addView(new View(getContext())); // 在第一次设置parentWidth为0,让不显示任何图片
            return;
        }

        if (imageList == null || imageList.size() == 0) {
            return;
        }

        if (imageList.size() == 1) {
            addView(createImageView(0, false));
        } else {
            int allCount = imageList.size();
            if (allCount == 4) {
                columnCount = 2;
            } else {
                columnCount = 3;
            }
            // Ceiling division: 5 images in 3 columns give 1 full row plus 1 for the remainder, so
            // 2 rows.
            int rowCount = allCount / columnCount + (allCount % columnCount > 0 ? 1 : 0);  // 行数
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);

                if (rowCursor != 0) {   // 如果不是第一行,需要执行这个,否则布局会有问题
                    rowLayout.setPadding(0, imageGap, 0, 0);
                }

                // The last row holds the remainder, or a full row when the count divides evenly; 5
                // images leave 2 in the last row and 6 leave 3.
                int columnsInRow = allCount % this.columnCount == 0 ? this.columnCount : allCount % this.columnCount;// 每一行的数量
                if (rowCursor != rowCount - 1) {
                    //不是最后一行
                    columnsInRow = this.columnCount;
                }
                addView(rowLayout);
                int rowOffset = rowCursor * this.columnCount;// 包括之前行的位置偏移
                for (int columnCursor = 0; columnCursor < columnsInRow; columnCursor++) {
                    int position = columnCursor + rowOffset;
                    rowLayout.addView(createImageView(position, true));
                }
            }
        }
    }

    /**
     * @param position position
     * @return imageView
     * gridLayout:是否是gridlayout,如果是，则需要重新设置下
     */
    private ImageView createImageView(int position, boolean gridLayout) {

        String url = imageList.get(position);

        ImageView imageView = new ColorFilterImageView(getContext());
        if (gridLayout) {//Grid类型的
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The first cell of each row, whose position divides evenly by the column count, gets
            // no left margin.
            imageView.setLayoutParams(position % columnCount == 0 ? firstImageParams : rowImageParams);
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMaxHeight(singleImageHeight);
            imageView.setLayoutParams(singleImageParams);
        }

        imageView.setTag(R.string.zone_img_position, position);
        // The id is derived from the url, so equal urls give equal ids.
        imageView.setId(url.hashCode());
        imageView.setOnClickListener(clickListener);


        GlideImageLoader.loadImageWithSuffixRetry(getContext(), imageView, url);
        return imageView;
    }
}
