/*
 * Receives one element of the "data" array in MecResponseData. All 21 fields are Strings filled by
 * Gson; most bind to the JSON key of the same name, while fees, mont and tot_mont read keys with
 * different names. Getters and setters only pass values through, with no parsing or checks, and
 * any absent key leaves its field null.
 */
package com.selderix.model.acc_mosalite;

import com.google.gson.annotations.SerializedName;

public class ResponseTrans {

    private String acc;
    private String cdate;
    private String chl1;
    private String chl2;
    private String chl3;
    private String chl4;
    private String chl5;
    private String cuser;
    private String dele;
    private String dmo;
    private String dou;
    /**
     * Filled from the JSON key fees2; a key named plain fees would not be bound to this field.
     */
    @SerializedName("fees2")
    private String fees;
    /**
     * The annotation repeats the field name, so the Java field can be renamed without changing the
     * bound key mercd.
     */
    @SerializedName("mercd")
    private String mercd;
    /**
     * Filled from the JSON key amount, not mont.
     */
    @SerializedName("amount")
    private String mont;
    private String motif;
    private String muser;
    private String paymtd;
    private String reason;
    private String sta;
    /**
     * Filled from tot_mont2; for example {"amount":"500","tot_mont2":"520"} gives getMont() "500"
     * and getTot_mont() "520".
     */
    @SerializedName("tot_mont2")
    private String tot_mont;
    private String uname;

    public String getAcc() {
        return acc;
    }

    public String getCdate() {
        return cdate;
    }

    public String getChl1() {
        return chl1;
    }

    public String getChl2() {
        return chl2;
    }

    public String getChl3() {
        return chl3;
    }

    public String getChl4() {
        return chl4;
    }

    public String getChl5() {
        return chl5;
    }

    public String getCuser() {
        return cuser;
    }

    public String getDele() {
        return dele;
    }

    public String getDmo() {
        return dmo;
    }

    public String getDou() {
        return dou;
    }

    /**
     * Returns the fees2 value, or null when that key was absent.
     */
    public String getFees() {
        return fees;
    }

    public String getMercd() {
        return mercd;
    }

    public String getMont() {
        return mont;
    }

    public String getMotif() {
        return motif;
    }

    public String getMuser() {
        return muser;
    }

    public String getPaymtd() {
        return paymtd;
    }

    public String getReason() {
        return reason;
    }

    public String getSta() {
        return sta;
    }

    public String getTot_mont(){
        return tot_mont;
    }

    public String getUname() {
        return uname;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setChl1(String chl1) {
        this.chl1 = chl1;
    }

    public void setChl2(String chl2) {
        this.chl2 = chl2;
    }

    public void setChl3(String chl3) {
        this.chl3 = chl3;
    }

    public void setChl4(String chl4) {
        this.chl4 = chl4;
    }

    public void setChl5(String chl5) {
        this.chl5 = chl5;
    }

    public void setCuser(String cuser) {
        this.cuser = cuser;
    }

    public void setDele(String dele) {
        this.dele = dele;
    }

    public void setDmo(String dmo) {
        this.dmo = dmo;
    }

    public void setDou(String dou) {
        this.dou = dou;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setMercd(String mercd) {
        this.mercd = mercd;
    }

    public void setMont(String mont) {
        this.mont = mont;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }

    public void setMuser(String muser) {
        this.muser = muser;
    }

    public void setPaymtd(String paymtd) {
        this.paymtd = paymtd;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    /**
     * Sets the field that Gson fills from tot_mont2; a value set here is written back under that
     * key if the object is serialized with Gson.
     */
    public void setTot_mont(String tot_mont) { this.tot_mont = tot_mont; }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
