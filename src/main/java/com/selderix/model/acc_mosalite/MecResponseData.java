/*
 * Gson maps a response object onto this class: plain string keys bind by field name, the "sums"
 * object becomes a ResponseSum, and the "data" array becomes a list of ResponseTrans. Any key
 * missing from the JSON leaves its field null.
 */
package com.selderix.model.acc_mosalite;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MecResponseData {
    private String etab;
    /**
     * Gson binds the JSON key merchantCod, matched case-sensitively to the field name; the
     * lowercase accessor names play no part in binding.
     */
    private String merchantCod;
    private String message;
    private String messagen;
    @SerializedName("sums")
    private ResponseSum responseSum;
    private String status;
    @SerializedName("data")
    private List<ResponseTrans> transList;
    private String userName;

    public String getEtab() {
        return etab;
    }

    public String getMerchantcod() {
        return merchantCod;
    }

    public String getMessage() {
        return message;
    }

    public String getMessagen() {
        return messagen;
    }

    public ResponseSum getResponseSum() {
        return responseSum;
    }

    public String getStatus() {
        return status;
    }

    public List<ResponseTrans> getTransList() {
        return transList;
    }

    public String getUserName() {
        return userName;
    }

    public void setEtab(String etab) {
        this.etab = etab;
    }

    public void setMerchantcod(String merchantcod) {
        this.merchantCod = merchantcod;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagen(String messagen) {
        this.messagen = messagen;
    }

    public void setResponseSum(ResponseSum responseSum) {
        this.responseSum = responseSum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransList(List<ResponseTrans> transList) {
        this.transList = transList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
