package com.selderix.model;

import com.google.gson.annotations.SerializedName;
import com.selderix.network.mosa_db.WalletTrans;

import java.util.List;

/**
 * Body and reply of merchantUserTransList: the user name, merchant code and etab go out; the reply
 * carries "status", "message" and the merchant's wallet transactions under "data".
 */
public class UserReport {

    private String userName;
    private String merchantCod;
    private String etab;
    private String status;
    private String message;

    @SerializedName("data")
    private List<WalletTrans> walletTransList;

    /** Returns the server message. */
    public String getMessage() {
        return message;
    }

    /** Returns the reply status code ("01" or "1" on success). */
    public String getStatus() {
        return status;
    }

    /** Returns the merchant's wallet transactions. */
    public List<WalletTrans> getWalletTransList() {
        return walletTransList;
    }

    /** Sets the bank etab. */
    public void setEtab(String etab) {
        this.etab = etab;
    }

    /** Sets the merchant code. */
    public void setMerchantCod(String merchantCod) {
        this.merchantCod = merchantCod;
    }

    /** Sets the requesting user name. */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
