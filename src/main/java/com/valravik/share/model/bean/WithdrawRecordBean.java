package com.valravik.share.model.bean;

import java.io.Serializable;

/**
 * One withdraw record: date in epoch millis, amount in fen, status code with its text and, for a
 * failed one, the reason.
 */
public class WithdrawRecordBean implements Serializable {

    /**
     * Epoch millis, for example for new Date(withdrawDate).
     */
    private long withdrawDate;
    /**
     * Fen: 5000 shows as "50.00".
     */
    private int fundNum;
    private String text;
    /**
     * A code; text is what to show for it. reason only matters for a failed record.
     */
    private int status;
    private String reason;

    public long getWithdrawDate() {
        return withdrawDate;
    }

    public int getFundNum() {
        return fundNum;
    }

    public String getText() {
        return text;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
