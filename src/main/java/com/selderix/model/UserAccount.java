package com.selderix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body and reply of merchantUserList and deleMerchandUser: the user name, merchant code, etab and
 * modifier go out; the reply carries "status", "message" and, for the list, the users under "data".
 */
public class UserAccount {

    private String userName;
    private String merchantCod;
    private String etab;
    private String modifier;
    private String status;
    private String message;

    @SerializedName("data")
    private List<UserAccData> accDataList;

    /** Returns the users of the merchant. */
    public List<UserAccData> getAccDataList() {
        return accDataList;
    }

    /** Returns the merchant code. */
    public String getMerchantCod() {
        return merchantCod;
    }

    /** Returns the server message. */
    public String getMessage() {
        return message;
    }

    /** Returns the reply status code ("01" or "1" on success). */
    public String getStatus() {
        return status;
    }

    /** Returns the user name. */
    public String getUserName() {
        return userName;
    }

    /** Sets the bank etab. */
    public void setEtab(String etab) {
        this.etab = etab;
    }

    /** Sets the merchant code. */
    public void setMerchantCod(String merchantCod) {
        this.merchantCod = merchantCod;
    }

    /** Sets the user name of whoever makes the change. */
    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    /** Sets the user name (the requesting user for a list, the target user for a delete). */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
