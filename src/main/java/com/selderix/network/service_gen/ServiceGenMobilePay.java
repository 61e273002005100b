package com.selderix.network.service_gen;

/**
 * Retrofit client for the wallet and cash collections and their status checks. Their host
 * (API_URL.BASE_URL_MSPAY) is the same address ServiceGenerator is built on, so ServiceGenerator's
 * client serves; its base URL follows the system property "mosa.api.url".
 */
public class ServiceGenMobilePay {

    private ServiceGenMobilePay() {
    }

    /** Returns the MOSA REST client used for the collection calls. */
    public static MosaAPI post() {
        return ServiceGenerator.post();
    }
}
