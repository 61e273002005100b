/*
 * Holds one loan payment record as public String fields, with charges, tva, mepfees, ass and
 * int_md next to the amounts, rate, status and dates. Every value, numeric or not, is kept as
 * text. It is filled either field by field after the empty constructor or in one call to the full
 * constructor.
 */
package com.selderix.view.activity.mosa_loan.model;

public class Loanpayment_mdl {
    public String lib;
    public String id;
    public String nmtan;
    public String mntot;
    public String rate;
    public String status;
    public String start_date;
    public String exp_date;
    public String period;
    public String description;
    public String description_eng;
    public String icon;
    public String image;
    public String charges, tva, mepfees, ass, int_md;

    public Loanpayment_mdl() {
    }

    /**
     * Sets all eighteen fields. lib is the first parameter even though it is assigned after
     * period, so positional callers must follow this parameter order and not the field order.
     */
    public Loanpayment_mdl(
            String lib, String id, String nmtan,
            String mntot, String rate, String status,
            String start_date, String exp_date,
            String period, String description, String description_eng,
            String icon, String image,
            String charges, String tva, String mepfees, String ass,
            String int_md) {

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
