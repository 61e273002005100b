package com.selderix.model;

/**
 * One establishment (or one settlement method in the local list of Global_Contants): the name shown
 * to the user, its code and the bank etab it belongs to. JSON keys are the field names.
 */
public class Establishement {

    private String etbName;
    private String etbCode;
    private String etab;

    /** Empty establishment, filled by Gson from the "data" list of a getEtab reply. */
    public Establishement() {
    }

    /** Establishment with its name, its code and its bank etab. */
    public Establishement(String etbName, String etbCode, String etab) {
        this.etbName = etbName;
        this.etbCode = etbCode;
        this.etab = etab;
    }

    /** Returns the bank etab the establishment belongs to. */
    public String getEtab() {
        return etab;
    }

    /** Returns the establishment code. */
    public String getEtbCode() {
        return etbCode;
    }

    /** Returns the establishment name shown to the user. */
    public String getEtbName() {
        return etbName;
    }
}
