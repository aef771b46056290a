// Stand-in for the youth banner library's OnBannerListener (not served by any registry).
package com.youth.banner.listener;

/**
 * Told which image of a Banner was tapped.
 */
public interface OnBannerListener {
    /** position: the index of the tapped image in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
