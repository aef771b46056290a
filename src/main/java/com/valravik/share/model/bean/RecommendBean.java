/*
 * Holds a single recommendItemNum count behind a getter and setter; it reads 0 until set.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {

    private int recommendItemNum;

    public int getRecommendItemNum() {
        return recommendItemNum;
    }

    public void setRecommendItemNum(int recommendItemNum) {
        this.recommendItemNum = recommendItemNum;
    }
}
