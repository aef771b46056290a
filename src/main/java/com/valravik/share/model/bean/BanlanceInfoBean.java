package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the balance history.
 */
public class BanlanceInfoBean implements Serializable {

    /**
     * Each row holds the list's outer bean.
     */
    private List<BxkUserFundList> bxkUserFundList;

    public List<BxkUserFundList> getBxkUserFundList() {
        return bxkUserFundList;
    }

    /**
     * One row: sfundNum is the signed change as shown, bfundNum the balance after it in fen.
     */
    public class BxkUserFundList implements Serializable {
        private String imageUrl;
        private String comments;
        private String formateCreateTime;
        /**
         * Text shown as it comes, sign included; it is not parsed.
         */
        private String sfundNum;
        /**
         * Fen: 1290 is 12.90 yuan after StringUtils.formatPrice(int).
         */
        private int bfundNum;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getComments() {
            return comments;
        }

        public String getFormateCreateTime() {
            return formateCreateTime;
        }

        public String getSfundNum() {
            return sfundNum;
        }

        public int getBfundNum() {
            return bfundNum;
        }
    }
}
