/*
 * Describes a terminal's configuration as received in JSON: identifiers, codes, a base URL, a
 * printer image, tag values, a nested InitService block of service entries, and a status, message
 * and version URL. Gson fills the private fields through reflection and renames several of them
 * via @SerializedName. The rest of the code reads the values back through getters.
 */
package com.selderix.network.mosa_db;

import com.google.gson.annotations.SerializedName;

public class MosaTermi {
    private String etab, bkcode, imei, terminalId, name, versionCode, tpecd, mercd, devcarte,
            tpewllet, imeistat, devcpt, baseurl, tpebkcd;

    @SerializedName(value = "img")
    private String imgPrinter;

    /**
     * Read from the JSON key mercatcd, the same key trans_package maps to its own mtype field.
     */
    @SerializedName(value = "mercatcd")
    private String mtype;

    /**
     * A nested object: Gson builds an InitService from the services block, and any of its four
     * entries the block omits stays an empty string. If the block itself is missing, this field
     * stays null.
     */
    @SerializedName(value = "services")
    private InitService services;

    /**
     * The three tag fields take the JSON keys tag5F2A, tag9F1A and tag9F33 and hold the received
     * strings without parsing them.
     */
    @SerializedName(value = "tag5F2A")
    private String initTag5F2A;

    @SerializedName(value = "tag9F1A")
    private String initTag9F1A;

    @SerializedName(value = "tag9F33")
    private String initTag9F33;

    private  String status,message,versionUrl;

    public String getBaseurl() {
        return baseurl;
    }

    public String getBkcode() {
        return bkcode;
    }

    public String getDevcarte() {
        return devcarte;
    }

    public String getDevcpt() {
        return devcpt;
    }

    public String getEtab() {
        return etab;
    }

    public String getImei() {
        return imei;
    }

    public String getImeistat() {
        return imeistat;
    }

    public String getImgPrinter() {
        return imgPrinter;
    }

    public String getInitTag5F2A() {
        return initTag5F2A;
    }

    public String getInitTag9F1A() {
        return initTag9F1A;
    }

    public String getInitTag9F33() {
        return initTag9F33;
    }

    /**
     * mercd, tpecd, tpebkcd and services have getters but no setters, so they can only be set by
     * reflection, as when Gson parses a reply.
     */
    public String getMercd() {
        return mercd;
    }

    public String getMessage() {
        return message;
    }

    public String getMtype() {
        return mtype;
    }

    public String getName() {
        return name;
    }

    public InitService getServices() {
        return services;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTpebkcd() {
        return tpebkcd;
    }

    public String getTpecd() {
        return tpecd;
    }

    public String getTpewllet() {
        return tpewllet;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public void setBkcode(String bkcode) {
        this.bkcode = bkcode;
    }

    public void setDevcarte(String devcarte) {
        this.devcarte = devcarte;
    }

    public void setDevcpt(String devcpt) {
        this.devcpt = devcpt;
    }

    public void setEtab(String etab) {
        this.etab = etab;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImeistat(String imeistat) {
        this.imeistat = imeistat;
    }

    public void setImgPrinter(String imgPrinter) {
        this.imgPrinter = imgPrinter;
    }

    public void setInitTag5F2A(String initTag5F2A) {
        this.initTag5F2A = initTag5F2A;
    }

    public void setInitTag9F1A(String initTag9F1A) {
        this.initTag9F1A = initTag9F1A;
    }

    public void setInitTag9F33(String initTag9F33) {
        this.initTag9F33 = initTag9F33;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTpewllet(String tpewllet) {
        this.tpewllet = tpewllet;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
