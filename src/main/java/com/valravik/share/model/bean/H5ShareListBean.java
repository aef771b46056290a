/*
 * Holds the items of a shared recommend list. Each item carries a tpwdTime number and a
 * descriptionNoTpwd text, and both stay at their defaults (0 and null) when the reply leaves them
 * out.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's recommend list, for sharing it.
 */
public class H5ShareListBean implements Serializable {

    private List<ItemList> itemlist;

    public List<ItemList> getItemlist() {
        return itemlist;
    }

    public class ItemList implements Serializable {
        private long tpwdTime;
        private String descriptionNoTpwd;

        public long getTpwdTime() {
            return tpwdTime;
        }

        public String getDescriptionNoTpwd() {
            return descriptionNoTpwd;
        }
    }
}
