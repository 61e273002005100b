package com.selderix.model;

/**
 * Body and reply of modifyPassword and forgotPassword. Passwords travel as the hashes made by
 * Global_Contants.generateHash: "password" is the old one, "rpassword" the new one. The reply
 * carries "status" and "message".
 */
public class UserCredential {

    private String merchantCod;
    private String modifier;
    private String userName;
    private String password;
    private String rpassword;
    private String status;
    private String message;

    /** Returns the server message. */
    public String getMessage() {
        return message;
    }

    /** Returns the reply status code ("01" or "1" on success). */
    public String getStatus() {
        return status;
    }

    /** Sets the merchant (establishment) code of the user. */
    public void setMerchantCod(String merchantCod) {
        this.merchantCod = merchantCod;
    }

    /** Sets the user name of whoever makes the change. */
    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    /** Sets the hash of the current password. */
    public void setPassword(String password) {
        this.password = password;
    }

    /** Sets the hash of the new password. */
    public void setRpassword(String rpassword) {
        this.rpassword = rpassword;
    }

    /** Sets the user name whose password changes. */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
