/*
 * Models one card transaction as strings, with the amount carried under the JSON key mnt, and
 * provides a toString for logging. trans_package holds a list of these as its payload, so the same
 * field names appear inside each payload entry.
 */
package com.selderix.network.mosa_db;

import com.google.gson.annotations.SerializedName;

public class Transactions {
    private String  pan, currency, field55, field58, status,trans_id,transDate,panSequence,TRaceNumb,
    TransAuto;

    @SerializedName(value = "mnt")
    private String amount;

    /**
     * Starting pan as an empty string means a transaction built here, or by Gson through this
     * no-arg constructor, has pan "" rather than null when the JSON omits it.
     */
    public Transactions() {  pan=""; }

    /**
     * Sets six fields; trans_id, transDate, panSequence, TRaceNumb and TransAuto stay null.
     */
    public Transactions(String pan, String amount, String currency, String field55, String field58, String status) {

        this.pan = pan;
        this.amount = amount;
        this.currency = currency;
        this.field55 = field55;
        this.field58 = field58;
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints nine fields, with null ones shown as the text null; TRaceNumb and TransAuto are
        // left out.
        return "Transactions{" +
                "pan='" + pan + '\'' +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", field55='" + field55 + '\'' +
                ", field58='" + field58 + '\'' +
                ", status='" + status + '\'' +
                ", trans_id='" + trans_id + '\'' +
                ", transDate='" + transDate + '\'' +
                ", panSequence='" + panSequence + '\'' +
                '}';
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getField55() {
        return field55;
    }

    public String getField58() {
        return field58;
    }

    public String getPan() {
        return pan;
    }

    public String getPanSequence() {
        return panSequence;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The getter and setter names keep the fields' capitalization, TRaceNumb and TransAuto, which
     * is also the JSON key Gson uses for each of them.
     */
    public String getTRaceNumb() {
        return TRaceNumb;
    }

    public String getTransAuto() {
        return TransAuto;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setField55(String field55) {
        this.field55 = field55;
    }

    public void setField58(String field58) {
        this.field58 = field58;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTRaceNumb(String TRaceNumb) {
        this.TRaceNumb = TRaceNumb;
    }

    /**
     * Assigns without this. because the parameter transAuto differs in case from the field
     * TransAuto.
     */
    public void setTransAuto(String transAuto) {
        TransAuto = transAuto;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }
}
