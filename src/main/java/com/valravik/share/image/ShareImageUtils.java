package com.valravik.share.image;

import android.content.Context;

/**
 * Image addresses and files for sharing and saving.
 */
public class ShareImageUtils {

    /**
     * The goods image at a thumbnail size for this screen: size 1 for grid cells (half the screen
     * wide), size 2 for the horizontal list (a third of the screen wide). The CDN serves
     * url_NxN.jpg.
     */
    public static String appendImageSizeSuffix(Context context, String url, int sizeType) {
        int size = DensityUtils.getScreenWidth(context) / (sizeType == 2 ? 3 : 2);
        return url + "_" + size + "x" + size + ".jpg";
    }

    /** The address without the thumbnail suffix that appendImageSizeSuffix adds. */
    static String removeImageSizeSuffix(String url) {
        return url == null ? null : url.replaceFirst("_\\d+x\\d+\\.jpg$", "");
    }
}
