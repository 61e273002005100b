package com.selderix.model;

/**
 * One user of a merchant, as listed by merchantUserList. Gson fills the fields; JSON keys are the
 * field names.
 */
public class UserAccData {

    private String userName;
    private String fullname;
    private String userEmail;
    private String userPhoneNumber;
    private String userProfil;
    private String merchantCode;
    private String merchantName;

    /** Returns the user's full name. */
    public String getFullname() {
        return fullname;
    }

    /** Returns the code of the merchant the user belongs to. */
    public String getMerchantCode() {
        return merchantCode;
    }

    /** Returns the name of the merchant the user belongs to. */
    public String getMerchantName() {
        return merchantName;
    }

    /** Returns the user's e-mail address. */
    public String getUserEmail() {
        return userEmail;
    }

    /** Returns the user name (phone with the country prefix). */
    public String getUserName() {
        return userName;
    }

    /** Returns the user's phone number. */
    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    /** Returns the user's profile ("admin" or "client"). */
    public String getUserProfil() {
        return userProfil;
    }
}
