/*
 * Groups a user, a sharing user with a deleted flag, coupon claim records with their count, tpwd
 * count and flag, list membership fields and an item detail. Most fields are public, but the item
 * detail is private behind getItem and setItem. The nested User, ShareUser, CouponGetRecordList
 * and BaseInfo types are non-static inner classes, so each instance needs an enclosing
 * H5ShareItemBean to be created. BaseInfo keeps all its fields private and exposes each through a
 * getter and setter pair.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

public class H5ShareItemBean implements Serializable {

    /**
     * User and ShareUser share the userId, nick, avatar and invited fields; only User adds
     * memberLevel.
     */
    public User user;

    public ShareUser shareUser;

    public boolean shareUserDeleted;

    // 优惠券领取数量
    public int couponGetRecordCount;

    /**
     * Nothing ties couponGetRecordCount to this list's size, so read the count from its own field
     * rather than from the list.
     */
    public List<CouponGetRecordList> couponGetRecordList;

    /**
     * A count kept apart from the 1/0 hasTpwd flag below; nothing in this class keeps the two in
     * step.
     */
    public int userTpwdCount;
    // 有没有用户的淘口令。 1有 0无
    public int hasTpwd;

    public boolean inList;

    /**
     * itemCountInList is text, not an int, so callers must parse it before any arithmetic; inList
     * is a separate boolean.
     */
    public String itemCountInList;

    public boolean useCoupon;

    /**
     * Unlike the public fields around it, item is private and reached only through getItem and
     * setItem; it stays null until set.
     */
    private BaseInfo item;

    public BaseInfo getItem() {
        return item;
    }

    public void setItem(BaseInfo item) {
        this.item = item;
    }

    /**
     * Inner class: constructing it outside an H5ShareItemBean needs the form outer.new
     * ShareUser().
     */
    public class ShareUser implements Serializable {
        public int userId;
        public String nick;
        public String avatar;

        // 是否被邀请
        public boolean invited;
    }

    /**
     * Each record refers to a sharing user, an item and the claiming user by int id, and also
     * carries the claimer's nick, avatar and a long createTime.
     */
    public class CouponGetRecordList implements Serializable {
        public int shareUserId;
        public int itemId;
        public int userId;
        public String userNick;
        public long createTime;
        public String userAvatar;
    }

    public class User implements Serializable {
        public int userId;
        public String nick;
        public String avatar;
        public int memberLevel;
        // 是否被邀请
        public boolean invited;
    }

    /**
     * Item detail whose getters and setters read or write each private field directly, with no
     * checks or conversion.
     */
    public class BaseInfo implements Serializable {
        private String descriptionNoTpwd;
        private String description;
        /**
         * Starts as an empty string rather than null, so getCurrentShareContent returns "" until a
         * value is set; every other reference field here starts null.
         */
        private String currentShareContent = "";
        private String pictUrl;
        private String title;



        /**
         * 商品Id
         */
        private int itemId;
        /**
         * numIid is a long while itemId above is an int, so the two ids are held at different
         * widths.
         */
        private long numIid;
        // 相册
        private List<String> imageList;
        /**
         * reservePrice, zkFinalPrice and couponPrice are ints, while couponAmount, userIncome,
         * salesVolume and shareCount are strings that callers must parse before arithmetic.
         */
        private int reservePrice;
        // 券后价
        private int zkFinalPrice;
        // 优惠券金额
        private String couponAmount;
        // 预估佣金
        private String userIncome;
        // 来源
        private String source;
        // 销量
        private String salesVolume;
        // 分享次数
        private String shareCount;
        // 分享链接
        private String shareUrl;
        private int couponPrice;
        private String clickUrl;
        // 淘口令
        private String tpwd;
        // 新建时间
        private long createTime;
        // 更新时间
        private long updateTime;
        // 商品上架时间
        private long publishTime;

        private String tbDetailUrl;

        public String getTbDetailUrl() {
            return tbDetailUrl;
        }

        public void setTbDetailUrl(String tbDetailUrl) {
            this.tbDetailUrl = tbDetailUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescriptionNoTpwd() {
            return descriptionNoTpwd;
        }

        public void setDescriptionNoTpwd(String descriptionNoTpwd) {
            this.descriptionNoTpwd = descriptionNoTpwd;
        }

        public String getPictUrl() {
            return pictUrl;
        }

        public void setPictUrl(String pictUrl) {
            this.pictUrl = pictUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getCurrentShareContent() {
            return currentShareContent;
        }

        public void setCurrentShareContent(String currentShareContent) {
            this.currentShareContent = currentShareContent;
        }

        public long getNumIid() {
            return numIid;
        }

        public void setNumIid(long numIid) {
            this.numIid = numIid;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this object.
         */
        public List<String> getImageList() {
            return imageList;
        }

        /**
         * Stores the caller's list reference without copying, so later changes to that list also
         * change this object's image list.
         */
        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public int getReservePrice() {
            return reservePrice;
        }

        public void setReservePrice(int reservePrice) {
            this.reservePrice = reservePrice;
        }

        public int getZkFinalPrice() {
            return zkFinalPrice;
        }

        public void setZkFinalPrice(int zkFinalPrice) {
            this.zkFinalPrice = zkFinalPrice;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public int getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(int couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getTpwd() {
            return tpwd;
        }

        public void setTpwd(String tpwd) {
            this.tpwd = tpwd;
        }

        public String getUserIncome() {
            return userIncome;
        }

        public void setUserIncome(String userIncome) {
            this.userIncome = userIncome;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSalesVolume() {
            return salesVolume;
        }

        public void setSalesVolume(String salesVolume) {
            this.salesVolume = salesVolume;
        }

        public String getShareCount() {
            return shareCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }
    }
}
