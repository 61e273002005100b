/*
 * Stand-in for the terminal's device service: the run-time settings that play the user's card,
 * PIN and scanned code. They are Java system properties, read each time the device is asked.
 */
package com.selderix.standin.device;

/**
 * The settings of the stand-in device, read at the moment a card, a PIN or a scan is requested:
 * <ul>
 * <li>{@code mosa.card} = {@code ic} | {@code rf} | {@code mag}: which reader sees the card
 * (chip inserted, contactless tapped, stripe swiped); unset means no card, the search times out.</li>
 * <li>{@code mosa.card.pan}: card number (default from the track 2 setting, else 4111111111111111).</li>
 * <li>{@code mosa.card.track2}: track 2 ({@code PAN=YYMM+service code+data}; {@code D} also
 * accepted as separator); default built from the card number and expiry.</li>
 * <li>{@code mosa.card.expiry}: expiry date YYMM (default from track 2, else 3012).</li>
 * <li>{@code mosa.card.aid}: the chip's application AIDs, comma separated (default chosen from the
 * card number's scheme); two or more make the kernel ask the app to choose.</li>
 * <li>{@code mosa.pin}: the PIN the cardholder types (digits); unset means the PIN is bypassed.</li>
 * <li>{@code mosa.scan}: the code the scanner reads; unset means the scan times out.</li>
 * </ul>
 */
public final class DeviceSettings {

    /** Which reader sees the card: ic, rf or mag. */
    public static final String CARD = "mosa.card";
    /** Card number. */
    public static final String CARD_PAN = "mosa.card.pan";
    /** Track 2 data. */
    public static final String CARD_TRACK2 = "mosa.card.track2";
    /** Expiry date YYMM. */
    public static final String CARD_EXPIRY = "mosa.card.expiry";
    /** Application AIDs of the chip, comma separated. */
    public static final String CARD_AID = "mosa.card.aid";
    /** PIN typed on the PIN pad. */
    public static final String PIN = "mosa.pin";
    /** Code read by the scanner. */
    public static final String SCAN = "mosa.scan";

    private DeviceSettings() {
    }

    /**
     * Returns the trimmed value of a setting, or null when it is unset or blank.
     */
    public static String get(String name) {
        String value = System.getProperty(name);
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.isEmpty() ? null : value;
    }
}
