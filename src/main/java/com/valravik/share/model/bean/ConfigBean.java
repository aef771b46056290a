/*
 * Holds two settings, the shareWxMini flag and itemListUrl, each read and written only through its
 * getter and setter; the flag defaults to false.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {


    private boolean shareWxMini;

    private String itemListUrl;

    public boolean isShareWxMini() {
        return shareWxMini;
    }

    public void setShareWxMini(boolean shareWxMini) {
        this.shareWxMini = shareWxMini;
    }

    public String getItemListUrl() {
        return itemListUrl;
    }

    public void setItemListUrl(String itemListUrl) {
        this.itemListUrl = itemListUrl;
    }
}
