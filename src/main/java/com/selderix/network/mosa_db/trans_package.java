/*
 * Wraps a batch of Transactions under payload, together with terminal and merchant details and a
 * reply status and message, for sending or receiving through Gson.
 */
package com.selderix.network.mosa_db;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class trans_package {

    private String status,message,imei,mcode,terminalID, etab,batch;

     /**
      * Mapped to the JSON key mercatcd, the same key MosaTermi uses for its own mtype.
      */
     @SerializedName(value = "mercatcd")
    private String mtype;

    /**
     * Null until set or parsed. When Gson reads a payload array, it builds each Transactions
     * element with the no-arg constructor, so each pan defaults to an empty string.
     */
    private List<Transactions> payload;

    public trans_package() {
    }

    @Override
    public String toString() {
        // Prints payload through the list's own toString, which calls Transactions.toString on
        // each element; etab, batch and mtype are left out.
        return "trans_package{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", imei='" + imei + '\'' +
                ", mcode='" + mcode + '\'' +
                ", terminalID='" + terminalID + '\'' +
                ", payload=" + payload +
                '}';
    }

    public String getBatch() {
        return batch;
    }

    public String getEtab() {
        return etab;
    }

    public String getImei() {
        return imei;
    }

    public String getMcode() {
        return mcode;
    }

    public String getMessage() {
        return message;
    }

    public String getMtype() {
        return mtype;
    }

    public List<Transactions> getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setEtab(String etab) {
        this.etab = etab;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setPayload(List<Transactions> payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }
}
