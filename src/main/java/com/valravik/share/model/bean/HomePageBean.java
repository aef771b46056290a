package com.valravik.share.model.bean;

import java.io.Serializable;

/**
 * The home page's banner images: each with its picture and the page a tap opens.
 */
public class HomePageBean implements Serializable {

    /**
     * Static nested, so a banner stands alone without a HomePageBean.
     */
    public static class BannerImg implements Serializable {
        private String image;
        private String redirect;

        public String getImage() {
            return image;
        }

        public String getRedirect() {
            return redirect;
        }
    }
}
