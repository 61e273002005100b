/*
 * Holds one loan record as public String fields, shaped like Loanpayment_mdl but without the
 * charge fields. It adds end_date between start_date and exp_date. Every value, including amounts
 * and rate, is kept as text, filled either field by field or through the full constructor.
 */
package com.selderix.view.activity.mosa_loan.model;

public class followUpload_mdl {

    public String lib;
    public String id;
    public String nmtan;
    public String mntot;
    public String rate;
    public String status;
    public String start_date;
    public String end_date;
    public String exp_date;
    public String period;
    public String description;
    public String description_eng;
    public String icon;
    public String image;

    public followUpload_mdl() {
    }

    /**
     * Assigns all fourteen fields. lib is the first parameter and end_date sits between start_date
     * and exp_date, so positional callers must follow this order.
     */
    public followUpload_mdl(String lib, String id, String nmtan, String mntot, String rate, String status, String start_date, String end_date, String exp_date, String period, String description, String description_eng, String icon, String image) {
        this.id = id;
        this.nmtan = nmtan;
        this.mntot = mntot;
        this.rate = rate;
        this.status = status;
        this.start_date = start_date;
        this.end_date = end_date;
        this.exp_date = exp_date;
        this.period = period;
        this.lib = lib;
        this.description = description;
        this.description_eng = description_eng;
        this.icon = icon;
        this.image = image;
    }
}
