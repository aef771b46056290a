/*
 * Carries four string attributes of an event, shareFrom, clickType, shareType and eventFrom, each
 * with a getter and setter and no checks; any attribute left unset reads as null, so callers
 * comparing them must handle null.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;

public class MessageEvent implements Serializable {

    private String shareFrom;
    private String clickType;
    private String shareType;
    private String eventFrom;

    public String getShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getEventFrom() {
        return eventFrom;
    }

    public void setEventFrom(String eventFrom) {
        this.eventFrom = eventFrom;
    }
}
