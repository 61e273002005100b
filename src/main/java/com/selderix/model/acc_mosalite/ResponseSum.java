/*
 * Receives the four totals of the "sums" object in MecResponseData. Each is kept as a String;
 * Gson's string adapter also accepts JSON numbers and stores their text, so callers parse amounts
 * themselves and must handle null for any missing key.
 */
package com.selderix.model.acc_mosalite;

public class ResponseSum {

    private String amountPaid;
    private String amountPending;
    private String totCollected;
    private String totFeesPaid;

    public String getAmountPaid() {
        return amountPaid;
    }

    public String getAmountPending() {
        return amountPending;
    }

    public String getTotCollected() {
        return totCollected;
    }

    public String getTotFeesPaid() {
        return totFeesPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public void setAmountPending(String amountPending) {
        this.amountPending = amountPending;
    }

    public void setTotCollected(String totCollected) {
        this.totCollected = totCollected;
    }

    public void setTotFeesPaid(String totFeesPaid) {
        this.totFeesPaid = totFeesPaid;
    }
}
