/*
 * Wraps one checked item with its title, coupon amount, monthly sales and prices; prices are fen
 * ints, so 1990 means 19.90 yuan.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;

public class TpwCheckBean implements Serializable {
    public Item item;

    public class Item implements Serializable {

        public String title;
        /**
         * yuan
         */
        public String couponAmount;
        /**
         * fen
         */
        public int originPrice;
        /**
         * fen
         */
        public int finalPrice;
        public int monthSaleCount;
    }
}
