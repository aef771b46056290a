/*
 * Holds header and search tips, banners and super entries, where each entry has a header, its
 * items and sub-lists that hold further items.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCjrkBean implements Serializable {
    public String headerTip;
    public String searchTip;

    public List<BannerList> bannerList;

    public List<SuperEntry> superEntry;

    public class BannerList implements Serializable {
        public String img;
        public String url;
    }


    /**
     * itemList and subList are independent lists; items inside a SubList use the same ItemList
     * type as top-level items.
     */
    public class SuperEntry implements Serializable {
        public String header;
        public List<ItemList> itemList;
        public List<SubList> subList;

    }

    public class ItemList implements Serializable {
        public String name;
        public String img;
        public String tip;
        public String url;
    }

    public class SubList implements Serializable {
        public String header;
        public List<ItemList> itemList;

    }

}
