/*
 * Text view that draws its text in the font bundled as the iconfont.ttf asset, so glyph characters
 * in the text appear as icons.
 */
package com.valravik.share.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class IconFontTextview extends AppCompatTextView {

    public IconFontTextview(Context context) {
        super(context);
        setIconFont(context);
    }

    public IconFontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconFont(context);
    }

    public IconFontTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIconFont(context);
    }

    private void setIconFont(Context context) {
        // Every constructor loads the typeface from assets again, so each instance creates its own
        // Typeface.
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        setTypeface(iconFont);
    }
}
