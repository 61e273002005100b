/*
 * Holds one base URL; the three other constants copy it once at class load.
 */
package com.selderix.network;

public class API_URL {
    public static String BASE_URL = "http://203.0.113.10:8080/";
    public static String BASE_URL_TerM = BASE_URL;
    public static String BASE_URL_MSPAY = BASE_URL;
    public static String BASE_URL_GIMAC = BASE_URL;
}
