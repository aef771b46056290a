package com.valravik.share.model.bean;

import java.io.Serializable;

/**
 * The address of the user's invitation poster.
 */
public class InvitationImageBean implements Serializable {

    /**
     * An address only; the poster must be fetched to show, save or share it.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
