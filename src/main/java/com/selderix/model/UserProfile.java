package com.selderix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body and reply of the account calls: merchant sign-up (subscribeMerchand), creation of a
 * merchant's user (subscribeMerchUser) and its update (subscribeMerchUserMod). The reply carries
 * "status" and "message". Serializable because it travels inside PosInputDatas from the sign-up
 * form to the phone check. The coordinates travel as "lat" and "long", as in payMosa.
 */
public class UserProfile implements Serializable {

    private String userFullNames, userName, userEstablish, userEmail, userRefCode, userPaymentMethod,
            userPhoneNumber, userCountry, userSupportCharges, serialNumber, imeiNumber, ipAddress,
            userPassword, etab;

    @SerializedName("lat")
    private String mLatitude;

    @SerializedName("long")
    private String mLongitude;

    private String fullName, userProfil, merchantCod, merchandCod, creator, modifier;

    private String status, message;

    /** Returns the server message. */
    public String getMessage() {
        return message;
    }

    /** Returns the reply status code ("01" or "1" on success). */
    public String getStatus() {
        return status;
    }

    /** Sets the user name of the merchant user who creates the account. */
    public void setCreator(String creator) {
        this.creator = creator;
    }

    /** Sets the bank etab. */
    public void setEtab(String etab) {
        this.etab = etab;
    }

    /** Sets the full name of a merchant's user. */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /** Sets the IMEI number of the device. */
    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    /** Sets the device IP address. */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** Sets the merchant code (second key the update call sends). */
    public void setMerchandCod(String merchandCod) {
        this.merchandCod = merchandCod;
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

    /** Sets the user name of whoever makes the change. */
    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    /** Sets the device serial number. */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** Sets the merchant's country. */
    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    /** Sets the merchant's e-mail address. */
    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /** Sets the establishment name. */
    public void setUserEstablish(String userEstablish) {
        this.userEstablish = userEstablish;
    }

    /** Sets the merchant's full name. */
    public void setUserFullNames(String userFullNames) {
        this.userFullNames = userFullNames;
    }

    /** Sets the user name (phone with the country prefix). */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Sets the password hash. */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /** Sets the settlement method code. */
    public void setUserPaymentMethod(String userPaymentMethod) {
        this.userPaymentMethod = userPaymentMethod;
    }

    /** Sets the phone number. */
    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    /** Sets the profile of a merchant's user ("admin" or "client"). */
    public void setUserProfil(String userProfil) {
        this.userProfil = userProfil;
    }

    /** Sets the referral code. */
    public void setUserRefCode(String userRefCode) {
        this.userRefCode = userRefCode;
    }

    /** Sets who bears the charges ("merchant" or "client"). */
    public void setUserSupportCharges(String userSupportCharges) {
        this.userSupportCharges = userSupportCharges;
    }
}
