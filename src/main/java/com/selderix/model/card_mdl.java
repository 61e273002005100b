/*
 * Holds card transaction fields such as card_num, amt and terminalID next to reply fields such as
 * status and message, with three Gson keys renamed: auto, mercatcd and uname. Fields are declared
 * between methods, which Java allows because fields are visible across the whole class. The
 * eleven-argument constructor fills only the card and terminal fields; the rest come from setters
 * or from Gson.
 */
package com.selderix.model;

import com.google.gson.annotations.SerializedName;

public class card_mdl {
    @SerializedName("auto")
    String autoNumber;
    String status;
    /**
     * timestamp, error and path have neither getters nor setters; outside Gson and this class they
     * are seen only through toString.
     */
    String timestamp,error,path,message;
    /**
     * Returns mtype, declared further down and bound to the JSON key mercatcd.
     */
    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    String mcode,imei,card_num,amt,arqc_data,revers_data;
    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getArqc_data() {
        return arqc_data;
    }

    public void setArqc_data(String arqc_data) {
        this.arqc_data = arqc_data;
    }

    public String getRevers_data() {
        return revers_data;
    }

    public void setRevers_data(String revers_data) {
        this.revers_data = revers_data;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public String getDescp() {
        return descp;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public String getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(String entryMode) {
        this.entryMode = entryMode;
    }

    public String getPanSequence() {
        return panSequence;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    String trans_id,descp,entryMode,panSequence,address,port,terminalID;

    public String getAutoNumber() {
        return autoNumber;
    }

    public void setAutoNumber(String autoNumber) {
        this.autoNumber = autoNumber;
    }
    @SerializedName("mercatcd")
    String mtype;
    @SerializedName("uname")
    String mUsername;

    public String getmUsername() {
        return mUsername;
    }

    public void setmUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    @Override
    public String toString() {
        // Prints only status, timestamp, error, path, message, mcode and imei; card_num, amt,
        // arqc_data and the other card fields are left out. status is printed without quotes, so a
        // null status shows as status=null.
        return "card_mdl{" +
                "status=" + status +
                ", timestamp='" + timestamp + '\'' +
                ", error='" + error + '\'' +
                ", path='" + path + '\'' +
                ", message='" + message + '\'' +
                ", mcode='" + mcode + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Leaves every field null; Gson uses a no-arg constructor like this one when it creates
     * instances.
     */
    public card_mdl( ) {

    }

    /**
     * Fills eleven card and terminal fields in parameter order; every other field stays null until
     * set.
     */
    public card_mdl(String card_num, String amt, String arqc_data, String revers_data, String trans_id, String descp, String entryMode, String panSequence, String address, String port, String terminalID) {
        this.card_num = card_num;
        this.amt = amt;
        this.arqc_data = arqc_data;
        this.revers_data = revers_data;
        this.trans_id = trans_id;
        this.descp = descp;
        this.entryMode = entryMode;
        this.panSequence = panSequence;
        this.address = address;
        this.port = port;
        this.terminalID = terminalID;
    }
}
