/*
 * Carries seven string fields for an outgoing request, set through setters. With no
 * @SerializedName, Gson's default naming would write each field under its own name, so the key
 * here is merchantcod in lowercase, unlike merchantCod read by MecResponseData.
 */
package com.selderix.model.acc_mosalite;

public class RequestMpay {

    /**
     * Held as text with no parsing or range check, so the caller decides the exact amount format
     * that is sent.
     */
    private String amount;
    private String etab;
    private String merchantcod;
    private String message;
    private String messagen;
    private String status;
    private String userName;

    public String getAmount() {
        return amount;
    }

    public String getEtab() {
        return etab;
    }

    public String getMerchantcod() {
        return merchantcod;
    }

    public String getMessage() {
        return message;
    }

    public String getMessagen() {
        return messagen;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEtab(String etab) {
        this.etab = etab;
    }

    public void setMerchantcod(String merchantcod) {
        this.merchantcod = merchantcod;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagen(String messagen) {
        this.messagen = messagen;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
