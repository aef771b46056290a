// Stand-in for the youth banner library's ImageLoader (not served by any registry).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Shows one image of a Banner; the Banner hands it an ImageView for each page.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
