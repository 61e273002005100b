package com.selderix.network.mosa_db;

/**
 * The "data" object of a login reply: who logged in and the establishment they work for. JSON keys
 * are the field names.
 */
public class UserData {

    private String fullName, email, phone, profil, etab, etabName, etabCode;

    /** Returns the user's e-mail address. */
    public String getEmail() {
        return email;
    }

    /** Returns the bank etab of the establishment. */
    public String getEtab() {
        return etab;
    }

    /** Returns the establishment code. */
    public String getEtabCode() {
        return etabCode;
    }

    /** Returns the establishment name. */
    public String getEtabName() {
        return etabName;
    }

    /** Returns the user's full name. */
    public String getFullName() {
        return fullName;
    }

    /** Returns the user's phone number. */
    public String getPhone() {
        return phone;
    }

    /** Returns the user's profile ("admin" or "client"). */
    public String getProfil() {
        return profil;
    }
}
