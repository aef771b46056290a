/*
 * Carries an item lookup result: a super rebate flag, the item details, an error string and tail
 * title and body text. The nested Image type pairs an image URL with a selection flag that starts
 * false.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

public class TpwdInfoBean implements Serializable {


    public boolean isSuperRebate;
    public Item item;

    public class Item implements Serializable {

        public String commentDesc;

        /**
         * itemId and tbItemId are strings here, unlike the int itemId in other beans, so compare
         * them with equals rather than ==.
         */
        public String itemId;
        public String tbItemId;
        public String desc;
        /**
         * 原价
         */
        public int originPrice;
        /**
         * 标题
         */
        public String title;
        /**
         * 优惠券金额
         */
        public String couponAmount;
        /**
         * 佣金金额
         */
        public String commissionAmount;
        /**
         * 券后价
         */
        public int finalPrice;
        /**
         * 月销量
         */
        public int monthSaleCount;
        /**
         * 图片列表
         */
        public List<String> imgList;
        /**
         * 参与超级返利的价格 yuan
         */
        public String superRebatePrice;
        /**
         * 超级返利使用
         */
        public String couponUrl;
        public int type;
        public String url;
    }

    public class Image implements Serializable {
        public String imgUrl;
        public boolean isSelect = false;
    }


    public String error;

    public String tailTitle;

    public String tailBody;
}
