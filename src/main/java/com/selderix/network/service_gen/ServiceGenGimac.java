package com.selderix.network.service_gen;

/**
 * Retrofit client for the GIMAC QR status check. Its host (API_URL.BASE_URL_GIMAC) is the same
 * address ServiceGenerator is built on, so ServiceGenerator's client serves; its base URL follows
 * the system property "mosa.api.url".
 */
public class ServiceGenGimac {

    private ServiceGenGimac() {
    }

    /** Returns the MOSA REST client used for the GIMAC status check. */
    public static MosaAPI post() {
        return ServiceGenerator.post();
    }
}
