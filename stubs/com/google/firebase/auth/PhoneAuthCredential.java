/*
 * Stand-in for the phone sign-in service (Firebase Auth is not served here): the pair
 * (verification id, code typed). Only what AuthPhoneActivity uses.
 */
package com.google.firebase.auth;

/**
 * A verification id with the SMS code the user typed.
 */
public class PhoneAuthCredential {

    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    /**
     * The id of the code that was sent.
     */
    String getVerificationId() {
        return verificationId;
    }

    /**
     * The code of this credential.
     */
    public String getSmsCode() {
        return smsCode;
    }
}
