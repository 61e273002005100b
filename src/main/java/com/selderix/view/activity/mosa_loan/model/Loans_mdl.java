/*
 * Describes one loan type as public String fields, such as code, name, images, rate, periode,
 * minAm, maxAm and the fee values. All of them are held as text, so any comparison against minAm
 * or maxAm must parse them first. ListLoansResponse carries a list of these under loantype.
 */
package com.selderix.view.activity.mosa_loan.model;

public class Loans_mdl {
    public String name;
    public String code;
    public String thumbnail;
    public String bigImage;
    public String rate;
    public String description;
    public String descriptioneng;
    public String periode;
    public String othCharges;

    public String minAm;
    public String maxAm;
    public String len, lfr;
    public String tmin;
    public String mepfees;
    public String tva;
    public String ass;
    public String lcomfr;
    public String lcomen;

    public Loans_mdl() {
    }

    /**
     * Sets all nineteen fields. code comes before name, and tva, ass, mepfees and tmin follow lfr
     * in an order unlike the declarations, so positional callers must match this signature.
     */
    public Loans_mdl(String code,String name, String thumbnail, String bigImage,
                     String rate, String periode, String description, String descriptioneng,
                     String othCharges, String minAm,
                     String maxAm, String len, String lfr,String tva,
                     String ass,String mepfees,String tmin,String lcomfr, String lcomen) {
        this.code = code;
        this.name = name;
        this.thumbnail = thumbnail;
        this.bigImage = bigImage;
        this.rate = rate;
        this.periode = periode;
        this.description = description;
        this.descriptioneng = descriptioneng;
        this.othCharges = othCharges;
        this.minAm = minAm;
        this.maxAm = maxAm;
        this.len = len;
        this.lfr = lfr;
        this.tva = tva;
        this.ass = ass;
        this.mepfees = mepfees;
        this.tmin = tmin;
        this.lcomfr = lcomfr;
        this.lcomen = lcomen;
    }
}
