/*
 * One entry of Settlement's "data" list: a code and lib pair with getters and setters. The fields
 * carry no annotations, so Gson reads them from JSON keys named "code" and "lib".
 */
package com.selderix.view.activity.mosa_loan.model;

public class SettlementItem {

    String code;
    String lib;

    @Override
    public String toString() {
        return "SettlementItem{" +
                "code='" + code + '\'' +
                ", lib='" + lib + '\'' +
                '}';
    }

    public String getCode() {
        return code;
    }

    public String getLib() {
        return lib;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLib(String lib) {
        this.lib = lib;
    }
}
