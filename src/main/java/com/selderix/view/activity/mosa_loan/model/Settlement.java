/*
 * Gson model of a reply whose JSON holds a list under "data" and a flag under "success". etab and
 * message map by their own field names, and each field has a getter and a setter.
 */
package com.selderix.view.activity.mosa_loan.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Settlement {
    private String etab;

    public String getEtab() {
        return etab;
    }

    public List<SettlementItem> getItemList() {
        return itemList;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The JSON key "data" fills itemList, which stays null when the key is absent.
     */
    @SerializedName("data")
    private List<SettlementItem> itemList;
    private String message;

    public void setEtab(String etab) {
        this.etab = etab;
    }

    public void setItemList(List<SettlementItem> itemList) {
        this.itemList = itemList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Kept as a String, so callers compare text rather than a boolean.
     */
    @SerializedName("success")
    private String status;
}
