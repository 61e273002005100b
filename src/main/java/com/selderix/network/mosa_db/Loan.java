/*
 * Holds one loan record as public strings with no @SerializedName, so their JSON keys are the
 * field names themselves.
 */
package com.selderix.network.mosa_db;

public class Loan {
    public String id,nmtan, mntot, rate, status, start_date,exp_date,period,lib,description,description_eng,icon,image,charges,tva,mepfees,ass,int_md;

    public Loan() {
    }

    /**
     * Takes lib first and id second, unlike the field order. Every argument is a String, so
     * swapping two of them still compiles; keep call sites in exactly this order.
     */
    public Loan(String lib, String id,String nmtan, String mntot, String rate, String status, String start_date,
                String exp_date, String period, String description, String description_eng, String icon,
                String image, String charges, String tva, String mepfees, String ass, String int_md) {
        this.id = id;
        this.nmtan = nmtan;
        this.mntot = mntot;
        this.rate = rate;
        this.status = status;
        this.start_date = start_date;
        this.exp_date = exp_date;
        this.period = period;
        this.lib = lib;
        this.description = description;
        this.description_eng = description_eng;
        this.icon = icon;
        this.image = image;
        this.charges = charges;
        this.tva = tva;
        this.mepfees = mepfees;
        this.ass = ass;
        this.int_md = int_md;
    }
}
