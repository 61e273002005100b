/*
 * Records one wallet transaction, exchanged as JSON through Gson and passed around as a
 * Serializable object. Amount, date, phone, merchant, currency, operation type, status and
 * external id use short JSON keys that differ from the m-prefixed field names. The rest travel
 * under their field names.
 */
package com.selderix.network.mosa_db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or an int, so default Java serialization covers the whole object with no
 * custom code.
 */
public class WalletTrans implements Serializable {

    /**
     * Starts at 0, so a transaction never given a code reads 0. Gson keeps that 0 when the key is
     * absent because the class has the implicit no-arg constructor.
     */
    int mWalletTransCode=0;
    @SerializedName("amount")
    String mAmount;

    @SerializedName("cdate")
    String mCreatedDate;

    @SerializedName("tel")
    String mPhoneNumber;

    @SerializedName("mercd")
    String mMerchantID;

    @SerializedName("currency")
    String mCurrency;

    String mClientWallet,requestAmount,mPayName,

    tmTpeCd,tpewllet,uname;

    /**
     * The operation type arrives under optype and the status under status, but the Java names are
     * mPayCode and mTranStatus.
     */
    @SerializedName("optype")
    String mPayCode;

    @SerializedName("status")
    String mTranStatus;

    /**
     * transId maps to external_id, the same key that payMosa, GimacData and CheckStatusTs use for
     * their external_id fields.
     */
    @SerializedName("external_id")
    String transId;

    /**
     * param1 to param3 are free strings with no key renaming and no use inside this class.
     */
    String param1,param2,param3;

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getRequestAmount() {
        return requestAmount;
    }

    public String getTmTpeCd() {
        return tmTpeCd;
    }

    public String getTpewllet() {
        return tpewllet;
    }

    public String getTransId() {
        return transId;
    }

    public String getmAmount() {
        return mAmount;
    }

    public String getmClientWallet() {
        return mClientWallet;
    }

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public String getmMerchantID() {
        return mMerchantID;
    }

    public String getmPayCode() {
        return mPayCode;
    }

    public String getmPayName() {
        return mPayName;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public String getmTranStatus() {
        return mTranStatus;
    }

    public int getmWalletTransCode() {
        return mWalletTransCode;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setRequestAmount(String requestAmount) {
        this.requestAmount = requestAmount;
    }

    public void setTmTpeCd(String tmTpeCd) {
        this.tmTpeCd = tmTpeCd;
    }

    public void setTpewllet(String tpewllet) {
        this.tpewllet = tpewllet;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public void setmClientWallet(String mClientWallet) {
        this.mClientWallet = mClientWallet;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public void setmMerchantID(String mMerchantID) {
        this.mMerchantID = mMerchantID;
    }

    public void setmPayCode(String mPayCode) {
        this.mPayCode = mPayCode;
    }

    public void setmPayName(String mPayName) {
        this.mPayName = mPayName;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public void setmTranStatus(String mTranStatus) {
        this.mTranStatus = mTranStatus;
    }

    public void setmWalletTransCode(int mWalletTransCode) {
        this.mWalletTransCode = mWalletTransCode;
    }
}
