/*
 * Stand-in for the phone sign-in service (Firebase Auth is not served here): instead of an SMS,
 * verifyPhoneNumber makes a random 6-digit code and prints it to the log and to standard output
 * as "FIREBASE-SMS| <code>". Only what AuthPhoneActivity uses.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends verification codes and makes credentials from them.
 */
public class PhoneAuthProvider {

    private static final String TAG = PhoneAuthProvider.class.getSimpleName();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Code sent for each verification id.
     */
    static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();

    /**
     * Token for sending a code again.
     */
    public static class ForceResendingToken {
    }

    /**
     * Told about a verification: the code was sent, the check completed, or it failed.
     */
    public abstract static class OnVerificationStateChangedCallbacks {

        /**
         * The code was sent under the given verification id.
         */
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        /**
         * The code was checked without the user typing it.
         */
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        /**
         * The code could not be sent.
         */
        public abstract void onVerificationFailed(FirebaseException e);
    }

    /**
     * "Sends" a new random 6-digit code to the options' phone number: prints it, keeps it under
     * a new verification id and calls onCodeSent on the main thread.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        final String code = String.format("%06d", RANDOM.nextInt(1000000));
        final String verificationId = UUID.randomUUID().toString();
        SENT_CODES.put(verificationId, code);
        Log.i(TAG, "FIREBASE-SMS| " + code);
        System.out.println("FIREBASE-SMS| " + code);
        post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    /**
     * The credential made of a verification id and the code the user typed.
     */
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
