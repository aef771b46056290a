/*
 * Holds a content string and a recommended item count, each read and written through its own
 * getter and setter; the count defaults to 0.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;

public class KouLingBean implements Serializable {

    private String content;
    private int recommendItemNum;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRecommendItemNum() {
        return recommendItemNum;
    }

    public void setRecommendItemNum(int recommendItemNum) {
        this.recommendItemNum = recommendItemNum;
    }
}
