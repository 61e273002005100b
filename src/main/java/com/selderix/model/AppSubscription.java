package com.selderix.model;

import com.google.gson.annotations.SerializedName;
import com.selderix.model.acc_mosalite.SubPackages;

import java.util.List;

/**
 * Body and reply of the subscription-package calls: listAllPack (reply lists the packages under
 * "data") and subUserPack (the mobile-money payment of a package; reply carries "status",
 * "message" and the server's "internal_id"). The coordinates travel as "lat" and "long", as in
 * payMosa.
 */
public class AppSubscription {

    private String userName, merchantCod, packageCode, tel, amount, external_id, motif, sub, refcod,
            type, imei, imeiNumber, serialNumber, ipAddress;

    @SerializedName("lat")
    private String mLatitude;

    @SerializedName("long")
    private String mLongitude;

    private String status, message, internal_id;

    @SerializedName("data")
    private List<SubPackages> packagesList;

    /** Returns the server reference of the package payment. */
    public String getInternal_id() {
        return internal_id;
    }

    /** Returns the server message. */
    public String getMessage() {
        return message;
    }

    /** Returns the packages the server offers. */
    public List<SubPackages> getPackagesList() {
        return packagesList;
    }

    /** Returns the reply status code ("01" done, "1000" pending, "100" failed). */
    public String getStatus() {
        return status;
    }

    /** Sets the amount paid for the package. */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /** Sets the terminal's own reference of the payment. */
    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    /** Sets the IMEI. */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /** Sets the IMEI number of the device. */
    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    /** Sets the device IP address. */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** Sets the merchant code. */
    public void setMerchantCod(String merchantCod) {
        this.merchantCod = merchantCod;
    }

    /** Sets the latitude. */
    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    /** Sets the longitude. */
    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    /** Sets the payment reason. */
    public void setMotif(String motif) {
        this.motif = motif;
    }

    /** Sets the package code. */
    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    /** Sets the referral code. */
    public void setRefcod(String refcod) {
        this.refcod = refcod;
    }

    /** Sets the device serial number. */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** Sets the subscription flag ("1" for a package payment). */
    public void setSub(String sub) {
        this.sub = sub;
    }

    /** Sets the phone that pays. */
    public void setTel(String tel) {
        this.tel = tel;
    }

    /** Sets the wallet type ("momo" or "om"). */
    public void setType(String type) {
        this.type = type;
    }

    /** Sets the user name. */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
