/*
 * Holds a list of banners, each an image with a url. ItemList and SubList refer to each other, so
 * an item can own sub-lists of further items to any depth.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCjrkAdjustBean implements Serializable {


    public List<BannerList> bannerList;


    public class BannerList implements Serializable {
        public String img;
        public String url;
    }



    public class ItemList implements Serializable {
        public String header;
        public String name;
        public String img;
        public String tip;
        public String url;
        public List<SubList> subList;

    }

    public class SubList implements Serializable {
        public String header;
        public List<ItemList> itemList;

    }

}
