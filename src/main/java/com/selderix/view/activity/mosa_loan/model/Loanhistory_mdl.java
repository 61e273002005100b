/*
 * Holds one loan record as public String fields, so amounts, rates and dates are all kept as text
 * and any arithmetic or date handling is left to whoever reads them. ListLoansResponse carries a
 * list of these records. An object is filled either field by field after the empty constructor or
 * all at once through the long constructor.
 */
package com.selderix.view.activity.mosa_loan.model;

public class Loanhistory_mdl {
    public String Amount;
    public String Status;
    public String lib;
    public String id_ln;
    public String descrption;
    public String desctp_eng;
    public String period;

    public String name_lb;
    public String startdate;
    public String enddate;

    public String rate;
    public String exprdate;

    public String icon;
    public String images;
    public String charges;
    public String tva;
    public String ass;
    public String mepfees;

    public String mntot;
    public String nmtent;

    public String len;
    public String lfr;
    public String tmin;

    public Loanhistory_mdl() {
    }

    /**
     * Parameter order differs from field order, with name_lb and startdate first, so positional
     * callers must follow this signature. Of the declared fields, enddate, len and lfr are not set
     * here and stay null unless assigned directly.
     */
    public Loanhistory_mdl(String name_lb, String startdate, String amount, String status, String lib, String id_ln, String mntot, String nmtent, String rate, String exprdate, String descrption, String desctp_eng, String period, String icon, String images, String charges, String tva, String ass, String mepfees, String tmin) {
        this.name_lb = name_lb;
        this.startdate = startdate;
        Amount = amount;
        Status = status;
        this.lib = lib;
        this.id_ln = id_ln;
        this.mntot = mntot;
        this.nmtent = nmtent;

        this.rate = rate;
        this.exprdate = exprdate;

        this.descrption = descrption;
        this.desctp_eng = desctp_eng;
        this.period = period;
        this.icon = icon;
        this.images = images;

        this.charges = charges;
        this.tva = tva;
        this.ass = ass;
        this.mepfees = mepfees;
        this.tmin = tmin;
    }
}
