/*
 * Holds everything the personal page shows, split into nested groups: the profile in User, six
 * Income figures, member-level pictures and tips in Header, and the bottom rows in Bottom. Most
 * fields are private with getters, while showIncomeArea, header and the fields of Header and
 * Bottom are public and read directly. The nested classes are inner classes, so each instance is
 * tied to an enclosing UserBean, and Java serialization writes that enclosing object along with
 * it.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;

/**
 * The personal page: profile, incomes, balance, member header, links and the bottom rows.
 */
public class UserBean implements Serializable {

    /**
     * showIncomeArea stays false unless the reply sets it.
     */
    public boolean showIncomeArea;
    public Header header;
    private User user;
    private String customerUrl;
    private String orderLink;
    private String yesterdayShareLink;
    private String yesterdayTeamLink;
    /**
     * Each Income pairs a title and subtitle with money as yuan text, so
     * StringUtils.formatPrice(String) turns "9.9" into "9.90". Any of the six may be null.
     */
    private Income forSettle;
    private Income yesterday;
    private Income yesterdayTeamReward;
    private Income earnForMySelf;
    private Income earnForFriend;
    private Income fundSum;
    private Bottom bottom;

    public User getUser() {
        return user;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public String getOrderLink() {
        return orderLink;
    }

    public String getYesterdayShareLink() {
        return yesterdayShareLink;
    }

    public String getYesterdayTeamLink() {
        return yesterdayTeamLink;
    }

    public Income getForSettle() {
        return forSettle;
    }

    public Income getYesterday() {
        return yesterday;
    }

    public Income getYesterdayTeamReward() {
        return yesterdayTeamReward;
    }

    public Income getEarnForMySelf() {
        return earnForMySelf;
    }

    public Income getEarnForFriend() {
        return earnForFriend;
    }

    public Income getFundSum() {
        return fundSum;
    }

    public Bottom getBottom() {
        return bottom;
    }

    public class User implements Serializable {
        private String avatar;
        private String nick;
        private String bxkId;
        private String inviteCode;
        private int memberLevel;
        /**
         * validTimeRange is plain text, and nothing here parses it into dates.
         */
        private String validTimeRange;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public String getBxkId() {
            return bxkId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public int getMemberLevel() {
            return memberLevel;
        }

        public String getValidTimeRange() {
            return validTimeRange;
        }
    }

    /**
     * One income figure; money is yuan text.
     */
    public class Income implements Serializable {
        private String title;
        private String subTitle;
        private String money;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getMoney() {
            return money;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * These fields have no getters, so readers use header.currentMemberLevelPic and the like
     * directly.
     */
    public class Header implements Serializable {
        public String currentMemberLevelPic;
        public String nextMemberLevelTip;
        public String nextMemberLevelPic;
        public String memberRightsTip;
        public String memberRightsUrl;
    }

    /**
     * The school and customer rows follow the same pattern and are read as public fields.
     */
    public class Bottom implements Serializable {
        public String schoolUrl;
        public String schoolTitle;
        public String schoolTip;
        public String customerTitle;
        public String customerTip;
    }
}
