/*
 * Holds a weiXinId string and a codeImage string, each behind a plain getter and setter; both read
 * as null until set.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;

public class OwnManagerBean implements Serializable {

    private String weiXinId;
    private String codeImage;

    public String getWeiXinId() {
        return weiXinId;
    }

    public void setWeiXinId(String weiXinId) {
        this.weiXinId = weiXinId;
    }

    public String getCodeImage() {
        return codeImage;
    }

    public void setCodeImage(String codeImage) {
        this.codeImage = codeImage;
    }
}
