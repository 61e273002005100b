/*
 * Stand-in for the phone sign-in service (Firebase Auth is not served here): signs in only with
 * the code that PhoneAuthProvider.verifyPhoneNumber printed for the same verification id. Only
 * what AuthPhoneActivity uses.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * The sign-in service.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    /**
     * The service.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds when the credential's code is the one sent under its verification id (that code
     * is then used up); fails otherwise.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String verificationId = credential.getVerificationId();
        String sent = verificationId == null ? null : PhoneAuthProvider.SENT_CODES.get(verificationId);
        if (sent != null && sent.equals(credential.getSmsCode())) {
            PhoneAuthProvider.SENT_CODES.remove(verificationId);
            return Tasks.forResult((AuthResult) new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseException(
                "The sms verification code used to create the phone auth credential is invalid."));
    }
}
