/*
 * Carries one classification result: a title, the selected category id, product items,
 * sub-categories and tabs that hold nested sub-tabs. Product entries compare by itemId alone, so
 * collections of them treat two entries with the same id as one.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

public class ClassificationBean implements Serializable {
    public String title;

    /**
     * 分类Id
     */
    public int selectedCatId;

    public List<ItemList> itemList;

    public List<SubCatList> subCatList;

    public List<TabList> tabList;

    public boolean isTurning;

    public class ItemList implements Serializable {

        /**
         * Two ItemList objects are equal when their itemId values match, whatever their other
         * fields hold. For a non-ItemList argument, Object.equals compares identity, which cannot
         * match here, so the result is false.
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
            // Hashes the decimal text of itemId, e.g. itemId 42 hashes as "42".hashCode(), so
            // equal items always share a hash.
            return String.valueOf(itemId).hashCode();
        }

        public String title;
        public int itemId;
        public int type;
        public int monthSaleCount;
        public String img;
        public String tbItemId;

        public int originPrice;
        /**
         * 券后价
         */
        public int finalPrice;
        public String url;

        public String commissionAmount;
        public String commissionAmountStr;
        public String couponAmount;

    }

    public class TabList implements Serializable {
        public String title;
        public boolean selected;
        public int type;
        public List<SubTabs> subTabs;

    }

    public class SubTabs implements Serializable {
        public String title;
        public int type;
        public boolean isDesc;
        public boolean selected;
    }

    public class SubCatList implements Serializable {
        public int id;
        public String name;
        public int status;
        public String createTime;
        public String img;

    }
}
