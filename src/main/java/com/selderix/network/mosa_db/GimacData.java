/*
 * Carries one wallet operation as strings: establishment, amount, phone, device id, internal and
 * external ids, a message and a status. Gson maps each field under its own name, except the
 * wallet, which uses a shorter key.
 */
package com.selderix.network.mosa_db;

import com.google.gson.annotations.SerializedName;

public class GimacData {
    String etab,amount,tel,imei,internal_id,external_id,message,status;

    /**
     * Gson reads and writes this field under the JSON key wallet, not client_wallet, so renaming
     * the field does not change the wire format.
     */
    @SerializedName("wallet")
    String client_wallet;

    public String getAmount() {
        return amount;
    }

    public String getClient_wallet() {
        return client_wallet;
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

    public String getInternal_id() {
        return internal_id;
    }

    /**
     * Message and status have getters but no setters, so only reflection, such as Gson's parsing,
     * can fill them.
     */
    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setClient_wallet(String client_wallet) {
        this.client_wallet = client_wallet;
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

    public void setInternal_id(String internal_id) {
        this.internal_id = internal_id;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
