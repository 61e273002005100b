package com.selderix.pos2.model.pos;

import com.selderix.model.UserProfile;

import java.io.Serializable;

/**
 * Input of a transaction, handed from screen to screen as the intent extra "posInputDatas", to
 * the ISO8583 builders and async tasks, and stored as JSON (Gson) with each TransLog row.
 */
public class PosInputDatas implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Transaction number that routes the job (1 sale, 6 void, 910 MoMo, ...). */
    private int iTransNo;
    /** Amount as typed. */
    private String amt;
    /** Card number (or scanned code). */
    private String pan;
    /** Track 2 data. */
    private String track2;
    /** Card expiry date (YYMM). */
    private String szExpDate;
    /** Card sequence number. */
    private String szCardSeqNo;
    /** PIN block. */
    private String szPINData;
    /** How the card was read (256 magstripe, 512 chip, 1024 contactless). */
    private int swipedMode;
    /** ICC data for ISO field 55. */
    private String file55;
    /** Voucher (trace) number of the original transaction. */
    private String pzNumber;
    /** Reference number of the original transaction. */
    private String refString;
    /** Date of the original transaction. */
    private String date;
    /** Batch number reported by the host. */
    private String bacthNo;
    /** Transaction type byte of the reply header. */
    private String remark1;
    /** Receipt data built after the card payment. */
    private String devNo;
    /** User name (phone number). */
    private String userName;
    /** Establishment code. */
    private String estCode;
    /** Establishment name. */
    private String estName;
    /** Bank establishment of the user. */
    private String userEtab;
    /** Screen the phone check leads to. */
    private String page;
    /** Profile of the account being registered. */
    private UserProfile userProfile;

    /**
     * Creates an empty input.
     */
    public PosInputDatas() {
    }

    /**
     * Returns the transaction number that routes the job (1 sale, 6 void, 910 MoMo, ...).
     */
    public int getiTransNo() {
        return iTransNo;
    }

    /**
     * Sets the transaction number that routes the job (1 sale, 6 void, 910 MoMo, ...).
     */
    public void setiTransNo(int iTransNo) {
        this.iTransNo = iTransNo;
    }

    /**
     * Returns the amount as typed.
     */
    public String getAmt() {
        return amt;
    }

    /**
     * Sets the amount as typed.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * Returns the card number (or scanned code).
     */
    public String getPan() {
        return pan;
    }

    /**
     * Sets the card number (or scanned code).
     */
    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Returns the track 2 data.
     */
    public String getTrack2() {
        return track2;
    }

    /**
     * Sets the track 2 data.
     */
    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    /**
     * Returns the card expiry date (YYMM).
     */
    public String getSzExpDate() {
        return szExpDate;
    }

    /**
     * Sets the card expiry date (YYMM).
     */
    public void setSzExpDate(String szExpDate) {
        this.szExpDate = szExpDate;
    }

    /**
     * Returns the card sequence number.
     */
    public String getSzCardSeqNo() {
        return szCardSeqNo;
    }

    /**
     * Sets the card sequence number.
     */
    public void setSzCardSeqNo(String szCardSeqNo) {
        this.szCardSeqNo = szCardSeqNo;
    }

    /**
     * Returns the PIN block.
     */
    public String getSzPINData() {
        return szPINData;
    }

    /**
     * Sets the PIN block.
     */
    public void setSzPINData(String szPINData) {
        this.szPINData = szPINData;
    }

    /**
     * Returns the how the card was read (256 magstripe, 512 chip, 1024 contactless).
     */
    public int getSwipedMode() {
        return swipedMode;
    }

    /**
     * Sets the how the card was read (256 magstripe, 512 chip, 1024 contactless).
     */
    public void setSwipedMode(int swipedMode) {
        this.swipedMode = swipedMode;
    }

    /**
     * Returns the ICC data for ISO field 55.
     */
    public String getFile55() {
        return file55;
    }

    /**
     * Sets the ICC data for ISO field 55.
     */
    public void setFile55(String file55) {
        this.file55 = file55;
    }

    /**
     * Returns the voucher (trace) number of the original transaction.
     */
    public String getPzNumber() {
        return pzNumber;
    }

    /**
     * Sets the voucher (trace) number of the original transaction.
     */
    public void setPzNumber(String pzNumber) {
        this.pzNumber = pzNumber;
    }

    /**
     * Returns the reference number of the original transaction.
     */
    public String getRefString() {
        return refString;
    }

    /**
     * Sets the reference number of the original transaction.
     */
    public void setRefString(String refString) {
        this.refString = refString;
    }

    /**
     * Returns the date of the original transaction.
     */
    public String getDate() {
        return date;
    }

    /**
     * Sets the date of the original transaction.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets the batch number reported by the host.
     */
    public void setBacthNo(String bacthNo) {
        this.bacthNo = bacthNo;
    }

    /**
     * Sets the transaction type byte of the reply header.
     */
    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    /**
     * Returns the receipt data built after the card payment.
     */
    public String getDevNo() {
        return devNo;
    }

    /**
     * Sets the receipt data built after the card payment.
     */
    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    /**
     * Returns the user name (phone number).
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the user name (phone number).
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the establishment code.
     */
    public String getEstCode() {
        return estCode;
    }

    /**
     * Sets the establishment code.
     */
    public void setEstCode(String estCode) {
        this.estCode = estCode;
    }

    /**
     * Returns the establishment name.
     */
    public String getEstName() {
        return estName;
    }

    /**
     * Sets the establishment name.
     */
    public void setEstName(String estName) {
        this.estName = estName;
    }

    /**
     * Returns the bank establishment of the user.
     */
    public String getUserEtab() {
        return userEtab;
    }

    /**
     * Sets the bank establishment of the user.
     */
    public void setUserEtab(String userEtab) {
        this.userEtab = userEtab;
    }

    /**
     * Returns the screen the phone check leads to.
     */
    public String getPage() {
        return page;
    }

    /**
     * Sets the screen the phone check leads to.
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Returns the profile of the account being registered.
     */
    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Sets the profile of the account being registered.
     */
    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
