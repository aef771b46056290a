package com.valravik.share.model.bean;

import java.io.Serializable;

/**
 * Update check reply: whether a newer version exists, its notes and the download address.
 */
public class UpdateBean implements Serializable {

    /**
     * When false, message and url carry no update.
     */
    private boolean update;
    private String message;
    /**
     * Address of the new package to download.
     */
    private String url;

    public boolean isUpdate() {
        return update;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
