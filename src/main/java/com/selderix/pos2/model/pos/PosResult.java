/*
 * Holds the outcome of one POS transaction as a mutable bean: a numeric result code and message,
 * an amount, and string fields, all filled by whatever code builds the result and read back
 * through plain getters. Setters store values as given without checks, so any field may stay null,
 * or zero for the numeric ones, until it is set. Being Serializable, an instance can be written to
 * and read from Java object streams.
 */
package com.selderix.pos2.model.pos;

import java.io.Serializable;

public class PosResult implements Serializable {
    /**
     * Fixed stream version; if fields are added later while this stays 1L, older serialized forms
     * still load and the new fields take their default values.
     */
    private static final long serialVersionUID = 1L;
    private String auchCode;
    private String batchNum;
    private String carNum;
    private String certNum;
    private String icMsg;
    private String lipDate;
    private String preferential;
    private String referCode;
    private String reference;
    /**
     * Primitive int, so a result whose code was never set reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int resultCode;
    private String resultMsg;
    private String showCarNo;
    private String tac;
    private String time;
    /**
     * Primitive float: defaults to 0.0f when never set and holds a binary approximation of decimal
     * amounts such as 0.1.
     */
    private float transAmount;
    private String wayNumber;

    /**
     * Its accessors keep the lowercase prefix (getsTermId, setsTermId), as do those for sUnitNum,
     * so bean introspection yields property names that match the field names.
     */
    private String sTermId;

    private String sUnitNum;

    public String getAuchCode() {
        return this.auchCode;
    }

    public String getBatchNum() {
        return this.batchNum;
    }

    public String getCarNum() {
        return this.carNum;
    }

    public String getCertNum() {
        return this.certNum;
    }

    public String getIcMsg() {
        return this.icMsg;
    }

    public String getLipDate() {
        return this.lipDate;
    }

    public String getPreferential() {
        return this.preferential;
    }

    public String getReferCode() {
        return this.referCode;
    }

    public String getReference() {
        return this.reference;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getResultMsg() {
        return this.resultMsg;
    }

    public String getShowCarNo() {
        return this.showCarNo;
    }

    public String getTac() {
        return this.tac;
    }

    public String getTime() {
        return this.time;
    }

    public float getTransAmount() {
        return this.transAmount;
    }

    public String getWayNumber() {
        return this.wayNumber;
    }

    public String getsTermId() {
        return this.sTermId;
    }

    public String getsUnitNum() {
        return this.sUnitNum;
    }

    /**
     * Each setter stores the reference it receives as is, with no trimming, null check or format
     * check.
     */
    public void setAuchCode(String auchCode) {
        this.auchCode = auchCode;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public void setIcMsg(String icMsg) {
        this.icMsg = icMsg;
    }

    public void setLipDate(String lipDate) {
        this.lipDate = lipDate;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Any int is accepted; no range of codes is enforced here.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setShowCarNo(String showCarNo) {
        this.showCarNo = showCarNo;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Negative values and NaN are stored unchanged.
     */
    public void setTransAmount(float transAmount) {
        this.transAmount = transAmount;
    }

    public void setWayNumber(String wayNumber) {
        this.wayNumber = wayNumber;
    }

    public void setsTermId(String sTermId) {
        this.sTermId = sTermId;
    }

    public void setsUnitNum(String sUnitNum) {
        this.sUnitNum = sUnitNum;
    }
}
