/*
 * Carries a payment request and its reply as strings through Gson. Amount, phone, reason, device
 * and location details go out, and status, message and the ids come back. Most fields keep their
 * own names as JSON keys; only latitude and longitude are renamed.
 */
package com.selderix.network.mosa_db;

import com.google.gson.annotations.SerializedName;

public class payMosa {

    String uname, sub, type, status, message, merchantCod, external_id, internal_id, isphone;
    String amount, tel, imei,motif;

    private String etab;

    /**
     * Latitude goes out as lat, matching the short key used for the longitude below.
     */
    @SerializedName(value = "lat")
    private String mLatitude;

    @SerializedName(value = "long")
    private String mLongitude;

    /**
     * Three further device and network details, private and not renamed, so their keys are
     * imeiNumber, serialNumber and ipAddress.
     */
    private String imeiNumber, serialNumber, ipAddress;

    public payMosa() {
    }

    /**
     * Sets amount, external id, phone and motif; etab, type, the location and the reply fields
     * stay null until they are set.
     */
    public payMosa(String amount, String external_id, String tel, String motif) {
        this.amount = amount;
        this.external_id = external_id;
        this.tel = tel;
        this.motif = motif;
        this.imei = imei;
    }

    public String getAmount() {
        return amount;
    }

    public String getEtab() {
        return etab;
    }

    public String getExternal_id() {
        return external_id;
    }

    public String getImei() {
        return imei;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }

    public String getInternal_id() {
        return internal_id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIsphone() {
        return isphone;
    }

    public String getMerchantCod() {
        return merchantCod;
    }

    public String getMessage() {
        return message;
    }

    public String getMotif() {
        return motif;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getSub() {
        return sub;
    }

    public String getTel() {
        return tel;
    }

    public String getType() {
        return type;
    }

    public String getUname() {
        return uname;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    /**
     * Setters store values as given, with no trimming or format check on amount, tel or the
     * coordinates.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEtab(String etab) {
        this.etab = etab;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setIsphone(String isphone) {
        this.isphone = isphone;
    }

    public void setMerchantCod(String merchantCod) {
        this.merchantCod = merchantCod;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }
}
