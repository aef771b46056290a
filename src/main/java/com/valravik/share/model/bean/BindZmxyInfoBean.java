package com.valravik.share.model.bean;

import java.io.Serializable;

/**
 * Certification state, the stored Alipay account and the withdrawable balance in yuan. Handed on
 * as the "bindZmxyInfoBean" extra.
 */
public class BindZmxyInfoBean implements Serializable {

    private boolean certPass;
    private String name;
    private String idCard;
    private String alipayAccount;
    /**
     * Yuan as a float, which cannot hold most cent values exactly (0.1 is held as 0.100000001).
     * Round to two decimals before showing.
     */
    private float balance;

    public boolean isCertPass() {
        return certPass;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public float getBalance() {
        return balance;
    }
}
