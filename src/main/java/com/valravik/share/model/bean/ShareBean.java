/*
 * Carries one page of content: entry links, banners, a middle section with its title, tip, url and
 * items, a main item list with its guide word, a recommended item count, popup and has-more flags,
 * and a bottom title. All fields are public and the nested types are non-static inner classes.
 * Main list items compare by itemId only.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

public class ShareBean implements Serializable {

    public List<EnterList> entryList;

    public List<BannerList> bannerList;

    public List<ItemList> itemList;

    public List<MiddleItemList> middleItemList;

    /**
     * 推荐商品的个数
     */
    public int recommendItemNum;
    /**
     * 是否有弹窗
     */
    public boolean isPopup;

    public class BannerList implements Serializable {
        public String img;
        public String url;
    }

    /**
     * -------------------------middle start-----------------------------
     * ***/
    public String middleTitle;
    public String middleTip;
    public String middleUrl;

    /**
     * Unlike ItemList, middle items keep Object's equals and hashCode, so two entries with the
     * same itemId stay distinct in sets or lists.
     */
    public class MiddleItemList implements Serializable {
        /**
         * 商品id
         */
        public int itemId;
        /**
         * 商品类型 1淘宝 2天猫
         */
        public int type;

        public String img;
        public String title;
        public int finalPrice;
        public String couponAmount;
    }

    /**
     * ---------------------------middle end------------------------------
     */

    // list
    public String guideWord;

    public class ItemList implements Serializable {

        /**
         * Matches ItemList objects by itemId alone, e.g. two entries with itemId 7 but different
         * prices are equal, so List.contains or a HashSet treats them as one.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null) {
                if (obj instanceof ItemList) {
                    ItemList item = (ItemList) obj;
                    return itemId == item.itemId;
                }
                return super.equals(obj);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the decimal string of itemId, keeping hashCode consistent with equals.
            return String.valueOf(itemId).hashCode();
        }

        /**
         * 商品id
         */
        public int itemId;
        /**
         * 商品类型 1淘宝 2天猫
         */
        public int type;

        public String img;
        public String title;
        /**
         * 券后价 cent
         */
        public int finalPrice;
        /**
         * 原价 cent
         */
        public int originPrice;
        /**
         * 佣金 yuan
         */
        public String commissionAmount;
        public String couponAmount;
        /**
         * 月销量
         */
        public int monthSaleCount;
        /**
         * 商品链接
         */
        public String url;
    }

    /**
     * 入口
     */
    public class EnterList implements Serializable {
        public String img;
        public String url;
        public String name;
    }

    /**
     * Starts false, so a bean built without this field reads as having no more items.
     */
    public boolean isHasMore = false;

    public String bottomTitle;

}
