package com.valravik.share.model.bean;

import java.io.Serializable;

/**
 * Login reply: the session token, the user, whether the phone is bound and an invite code is
 * still needed, and the texts the invite-code screen shows. Handed on as the "loginbean" extra.
 */
public class LoginBean implements Serializable {

    /**
     * Session token for later calls. A reply code of 206 means it is missing or expired.
     */
    private String userToken;
    private User user;
    /**
     * The reply's own flag. After binding, VerifyPhoneActivity stores the bound state through
     * LoginPrefs.
     */
    private boolean isbind;
    /**
     * VerifyPhoneActivity goes by its "needInviteCode" intent extra, not by this field.
     */
    private boolean needInviteCode;
    /**
     * title, subTitle and remark are texts for the invite-code screen.
     */
    private String title;
    private String subTitle;
    private String remark;
    private String customerWXId;

    public String getUserToken() {
        return userToken;
    }

    public User getUser() {
        return user;
    }

    public boolean isbind() {
        return isbind;
    }

    public boolean isNeedInviteCode() {
        return needInviteCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getRemark() {
        return remark;
    }

    public String getCustomerWXId() {
        return customerWXId;
    }

    /**
     * Non-static inner class: a User holds its LoginBean and is serialized with it. BindMobileBean
     * inherits all these fields.
     */
    public class User implements Serializable {
        private long userId;
        private String bxkId;
        private String avatar;
        private String nick;
        private int memberLevel;

        public long getUserId() {
            return userId;
        }

        public String getBxkId() {
            return bxkId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public int getMemberLevel() {
            return memberLevel;
        }
    }
}
