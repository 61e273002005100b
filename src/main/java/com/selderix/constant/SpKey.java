/*
 * Holds one public string constant, "tdk", for use as a shared key.
 */
package com.selderix.constant;

public class SpKey {
    public static final String TDK="tdk";
}
