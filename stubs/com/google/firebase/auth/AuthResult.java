/*
 * Stand-in for the phone sign-in service (Firebase Auth is not served here): the result of a
 * successful sign-in. Only what AuthPhoneActivity uses.
 */
package com.google.firebase.auth;

/**
 * Result of a successful sign-in.
 */
public interface AuthResult {
}
