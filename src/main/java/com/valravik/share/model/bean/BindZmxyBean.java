package com.valravik.share.model.bean;

import java.io.Serializable;

/**
 * The certification page to open after name and ID are sent.
 */
public class BindZmxyBean implements Serializable {

    /**
     * Opened as given; nothing here checks it.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
