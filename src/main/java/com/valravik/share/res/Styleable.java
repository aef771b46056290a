package com.valravik.share.res;

import com.valravik.share.R;

/**
 * The attribute sets the app's custom views read, by index, from their layouts.
 */
public final class Styleable {

    /** 0 flip interval, 1 animation duration, 2 text size, 3 text colour. */
    public static final int[] MarqueeViewStyle = R.styleable.MarqueeViewStyle;
    /** 0 corner radius x, 1 corner radius y. */
    public static final int[] RoundAngleImageView = R.styleable.RoundAngleImageView;
    /** 0 spacing between rows. */
    public static final int[] FlowLayout = R.styleable.FlowLayout;
}
