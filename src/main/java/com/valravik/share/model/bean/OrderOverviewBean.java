/*
 * Carries one page of orders: a note string and the order rows, both null when the reply leaves
 * them out. Callers read everything through getters, and nothing here checks or converts values.
 */
package com.valravik.share.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of orders and the note shown above them.
 */
public class OrderOverviewBean implements Serializable {

    private String orderNote;
    private List<OrderList> orderList;

    public String getOrderNote() {
        return orderNote;
    }

    public List<OrderList> getOrderList() {
        return orderList;
    }

    /**
     * One order; amounts are fen.
     */
    public class OrderList implements Serializable {
        private String image;
        private String createTime;
        private String itemTitle;
        /**
         * This is fen as an int, so 1990 becomes "19.90" through StringUtils.formatPrice(int) and
         * "19.9" through formatPriceTrimmed.
         */
        private int payAmount;
        private int commissionAmount;
        /**
         * status is a numeric code kept apart from showStatusText, and nothing here ties the two
         * together.
         */
        private int status;
        private String showStatusText;

        public String getImage() {
            return image;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public int getPayAmount() {
            return payAmount;
        }

        public int getCommissionAmount() {
            return commissionAmount;
        }

        public int getStatus() {
            return status;
        }

        public String getShowStatusText() {
            return showStatusText;
        }
    }
}
