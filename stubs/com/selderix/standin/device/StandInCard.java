/*
 * Stand-in for the terminal's device service: the card the user presents, built from the
 * mosa.card* settings when a reader looks for a card.
 */
package com.selderix.standin.device;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One card as the readers see it: the reader it is presented to, its card number, expiry,
 * track 2, service code, sequence number, holder name and chip applications.
 */
public final class StandInCard {

    private static final String TAG = StandInCard.class.getSimpleName();

    /** Chip card inserted in the contact reader. */
    public static final String IC = "ic";
    /** Contactless card in the field. */
    public static final String RF = "rf";
    /** Magnetic stripe swiped. */
    public static final String MAG = "mag";

    private static final String DEFAULT_PAN = "4111111111111111";
    private static final String DEFAULT_EXPIRY = "3012";

    /** Reader the card is presented to: {@link #IC}, {@link #RF} or {@link #MAG}. */
    public final String reader;
    /** Card number. */
    public final String pan;
    /** Expiry date YYMM. */
    public final String expiry;
    /** Service code (3 digits). */
    public final String serviceCode;
    /** Track 2 in text form, PAN=YYMM... */
    public final String track2;
    /** Card sequence number (2 digits). */
    public final String sequenceNumber = "01";
    /** Cardholder name as written on the card. */
    public final String holderName = "CARDHOLDER/TEST";
    /** AIDs of the chip's applications. */
    public final List<String> aids;

    private StandInCard(String reader, String pan, String expiry, String serviceCode, String track2,
                        List<String> aids) {
        this.reader = reader;
        this.pan = pan;
        this.expiry = expiry;
        this.serviceCode = serviceCode;
        this.track2 = track2;
        this.aids = Collections.unmodifiableList(aids);
    }

    /**
     * Returns the card the settings present now, or null when {@code mosa.card} is unset or names
     * no reader.
     */
    public static StandInCard fromSettings() {
        String reader = DeviceSettings.get(DeviceSettings.CARD);
        if (reader == null) {
            return null;
        }
        reader = reader.toLowerCase(Locale.US);
        if (!IC.equals(reader) && !RF.equals(reader) && !MAG.equals(reader)) {
            Log.w(TAG, "fromSettings: mosa.card=" + reader + " is not ic, rf or mag: no card");
            return null;
        }
        String track2 = DeviceSettings.get(DeviceSettings.CARD_TRACK2);
        String trackPan = null;
        String trackExpiry = null;
        String trackService = null;
        if (track2 != null) {
            track2 = track2.replace(";", "").replace("?", "").replace('D', '=').replace('d', '=');
            int sep = track2.indexOf('=');
            if (sep > 0) {
                trackPan = track2.substring(0, sep);
                if (track2.length() >= sep + 5) {
                    trackExpiry = track2.substring(sep + 1, sep + 5);
                }
                if (track2.length() >= sep + 8) {
                    trackService = track2.substring(sep + 5, sep + 8);
                }
            }
        }
        String pan = first(DeviceSettings.get(DeviceSettings.CARD_PAN), trackPan, DEFAULT_PAN);
        String expiry = first(DeviceSettings.get(DeviceSettings.CARD_EXPIRY), trackExpiry, DEFAULT_EXPIRY);
        String serviceCode = first(trackService, MAG.equals(reader) ? "101" : "201", null);
        if (track2 == null) {
            track2 = pan + "=" + expiry + serviceCode + "00000000";
        }
        List<String> aids = new ArrayList<>();
        String aidSetting = DeviceSettings.get(DeviceSettings.CARD_AID);
        if (aidSetting != null) {
            for (String aid : aidSetting.split(",")) {
                if (!aid.trim().isEmpty()) {
                    aids.add(aid.trim().toUpperCase(Locale.US));
                }
            }
        }
        if (aids.isEmpty()) {
            aids.add(schemeAid(pan));
        }
        StandInCard card = new StandInCard(reader, pan, expiry, serviceCode, track2, aids);
        Log.d(TAG, "fromSettings: " + reader + " card " + pan + " exp " + expiry + " aids " + aids);
        return card;
    }

    /**
     * Returns the usual AID of the card number's scheme: 4 Visa, 51-55 and 2221-2720 Mastercard,
     * 34/37 Amex, 35 JCB, 62 UnionPay, 6011/644-649/65 Discover, and the Visa AID otherwise.
     */
    static String schemeAid(String pan) {
        int two = pan.length() >= 2 ? Integer.parseInt(pan.substring(0, 2)) : 0;
        int four = pan.length() >= 4 ? Integer.parseInt(pan.substring(0, 4)) : 0;
        int three = pan.length() >= 3 ? Integer.parseInt(pan.substring(0, 3)) : 0;
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "A0000000041010";
        }
        if (two == 34 || two == 37) {
            return "A00000002501";
        }
        if (two == 35) {
            return "A0000000651010";
        }
        if (two == 62) {
            return "A000000333010101";
        }
        if (four == 6011 || (three >= 644 && three <= 649) || two == 65) {
            return "A0000001523010";
        }
        return "A0000000031010";
    }

    /**
     * Returns the label a chip application shows for an AID, from its registered provider.
     */
    public static String label(String aid) {
        if (aid.startsWith("A000000003")) {
            return "VISA";
        } else if (aid.startsWith("A000000004")) {
            return "MASTERCARD";
        } else if (aid.startsWith("A000000025")) {
            return "AMERICAN EXPRESS";
        } else if (aid.startsWith("A000000065")) {
            return "JCB";
        } else if (aid.startsWith("A000000333")) {
            return "UNIONPAY";
        } else if (aid.startsWith("A000000152")) {
            return "DISCOVER";
        }
        return "CARD";
    }

    /** Returns the first of the values that is not null. */
    private static String first(String a, String b, String c) {
        return a != null ? a : (b != null ? b : c);
    }
}
