/*
 * ViewFlipper that cycles through short banner rows, each an optional small image followed by a
 * line of text. Styling comes from XML attributes read once in init. setImageUrls only stores the
 * urls, while setTexts rebuilds the rows through refresh, so urls must be set before the texts for
 * images to appear. Rows flip automatically only when there is more than one text.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valravik.share.R;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    /**
     * Milliseconds between flips, replaced by mvFlipInterval when that attribute is set.
     */
    private int flipInterval = 5000;
    /**
     * Animation duration in milliseconds, applied only when customDuration is true.
     */
    private int animDuration = 500;
    /**
     * Value passed to setTextSize, which reads the number as sp.
     */
    private int textSize = 14;
    private List<String> texts;
    private List<String> imageUrls;
    private boolean showImages = true;
    private boolean customDuration = false;
    private int textColor = Color.WHITE;
    private Context context;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);
        flipInterval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvFlipInterval, flipInterval);
        // The XML duration only overrides the animation resources when mvFlipSpeed is set.
        // Otherwise each animation keeps the duration from its own resource.
        customDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvFlipSpeed);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvFlipSpeed, animDuration);
        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextTint, textColor);
        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // getDimension yields pixels, which DensityUtils.px2dp converts before the value is
            // used as a text size.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = DensityUtils.px2dp(textSize);
        }
        typedArray.recycle();

        setFlipInterval(flipInterval);
    }

    private View createItemView(int i) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.height = DensityUtils.dp2px(30.0F);
        // The top margin is 10 raw pixels, while the sizes around it go through dp2px.
        lParams.setMargins(0, 10, 0, 0);
        linearLayout.setLayoutParams(lParams);
        linearLayout.setBackgroundResource(R.drawable.pro_info_top_ad_bg);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.removeAllViews();

        // With showImages set, every row reserves a 20 dp image slot, even one that gets no url.
        if (showImages) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F));
            iParams.setMargins(DensityUtils.dp2px(8.0F), 0, 0, 0);
            imageView.setLayoutParams(iParams);
            linearLayout.addView(imageView);
            // Without an image url for this item, unset or in a shorter list, the image stays empty.
            if(imageUrls != null && imageUrls.size() > i &&  imageUrls.get(i) != null)
            GlideImageLoader.loadTransformedImage(context, imageView, imageUrls.get(i));
        }

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tParams.setMargins(DensityUtils.dp2px(8.0F), 0, DensityUtils.dp2px(8.0F), 0);
        textView.setLayoutParams(tParams);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        // Null or empty text leaves the TextView blank but still keeps the row.
        if(!TextUtils.isEmpty(texts.get(i)))
        textView.setText(texts.get(i));
        linearLayout.addView(textView);

        return linearLayout;
    }

    private void updateAnimations() {
        // Old animations are dropped and fresh in and out animations are loaded from resources.
        clearAnimation();

        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        if (customDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        if (customDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    private void refresh() {
        // Null or empty input returns early and leaves the rows already shown in place.
        if (texts == null || texts.size() == 0) return;

        // Old rows are removed first so repeated calls don't stack items.
        removeAllViews();

        updateAnimations();

        // One item per text; imageUrls gives the image of each item it has an entry for.
        int size = texts.size();
        for (int i = 0; i < size; i++) {
            View view = createItemView(i);
            addView(view);
        }

        // A single row is shown without flipping.
        if (size > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it show only after the next refresh.
     */
    public void setTexts(List<String> texts) {
        this.texts = new ArrayList<>();
        this.texts = texts;
        refresh();
    }

    /**
     * Urls match texts by index; rows already built keep their images until setTexts runs again.
     */
    public void setImageUrls(List<String> imageUrls){
        this.imageUrls = new ArrayList<>();
        this.imageUrls = imageUrls;
    }
}
