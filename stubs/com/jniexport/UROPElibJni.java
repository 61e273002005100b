/*
 * Stand-in for the terminal's legacy JNI card library (com.jniexport.UROPElibJni, used by the
 * legacy com.lib.card stack): card readers and an EMV kernel on the same stand-in card as the
 * device service (mosa.card* settings, read when a reader is checked).
 */
package com.jniexport;

import android.util.Log;

import com.selderix.standin.device.DeviceCrypto;
import com.selderix.standin.device.DeviceSettings;
import com.selderix.standin.device.EmvTransaction;
import com.selderix.standin.device.StandInCard;
import com.selderix.standin.device.Tlv;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The legacy card library of the stand-in device. Readers report the card of the settings while
 * they are open; the kernel selects among the card's applications, reads it, asks for an online
 * PIN (CVM 0x32), lets the chip request going online (result 204 with an ARQC) and processes the
 * host's answer. Methods return 0 (or a length) on success and -1 when there is no card, no
 * transaction or the data is missing.
 */
public class UROPElibJni {

    private static final String TAG = UROPElibJni.class.getSimpleName();

    private static final int CVM_ONLINE_PIN = 0x32;
    private static final int GO_ONLINE = 204;

    private static boolean deviceOpen;
    private static boolean iccOpen;
    private static boolean magOpen;
    private static boolean piccOpen;
    private static int logOutput;
    private static int sleepSuspend;

    private static StandInCard card;
    private static long amount;
    private static long traceNo;
    private static List<String> apps = new ArrayList<>();
    private static EmvTransaction transaction;
    private static String respCode;
    private static String authCode;

    private UROPElibJni() {
    }

    /** Opens the card module. */
    public static synchronized void GMax3250Open() {
        deviceOpen = true;
    }

    /** Closes the card module. */
    public static synchronized void GMax3250Close() {
        deviceOpen = false;
    }

    /** Opens the chip reader. */
    public static synchronized void ICCOpen() {
        iccOpen = true;
    }

    /** Closes the chip reader. */
    public static synchronized void ICCClose() {
        iccOpen = false;
    }

    /** Opens the stripe reader. */
    public static synchronized void MagCardOpen() {
        magOpen = true;
    }

    /** Closes the stripe reader. */
    public static synchronized void MagCardClose() {
        magOpen = false;
    }

    /** Opens the contactless reader. */
    public static synchronized void PIccOpen() {
        piccOpen = true;
    }

    /** Closes the contactless reader. */
    public static synchronized void PIccClose() {
        piccOpen = false;
    }

    /** Clears the data of the previous transaction. */
    public static synchronized void PEDatasInit() {
        transaction = null;
        apps = new ArrayList<>();
        respCode = null;
        authCode = null;
    }

    /** Allows (1) or prevents (0) the terminal from sleeping. */
    public static synchronized void SleepEnableSuspend(int enable) {
        sleepSuspend = enable;
    }

    /** Switches the kernel log on (1) or off (0). */
    public static synchronized void LogOutEnable(int enable) {
        logOutput = enable;
    }

    /**
     * Checks the chip reader: 0 and buf[0] = 1 when a chip card is inserted, else -1.
     */
    public static synchronized int ICCCheck(byte[] buf) {
        StandInCard c = presented(StandInCard.IC, deviceOpen && iccOpen);
        if (buf != null && buf.length > 0) {
            buf[0] = (byte) (c != null ? 1 : 0);
        }
        if (c == null) {
            return -1;
        }
        card = c;
        return 0;
    }

    /**
     * Checks the contactless reader: 0 when a card is in the field, else -1.
     */
    public static synchronized int PIccCheck() {
        StandInCard c = presented(StandInCard.RF, deviceOpen && piccOpen);
        if (c == null) {
            return -1;
        }
        card = c;
        return 0;
    }

    /**
     * Checks the stripe reader: 0 with strip[0] = 1 when a card was swiped (0 when not); -1 when
     * the reader is closed.
     */
    public static synchronized int MagCardCheck(byte[] strip) {
        if (!(deviceOpen && magOpen)) {
            return -1;
        }
        StandInCard c = presented(StandInCard.MAG, true);
        if (strip != null && strip.length > 0) {
            strip[0] = (byte) (c != null ? 1 : 0);
        }
        if (c != null) {
            card = c;
        }
        return 0;
    }

    /**
     * Copies the swiped tracks: tag 0xD2, length, track 2 text. 0 on success, -1 without a swipe.
     */
    public static synchronized int MagCardGetTracks(byte[] tracks) {
        if (card == null || !StandInCard.MAG.equals(card.reader) || tracks == null) {
            return -1;
        }
        byte[] track2 = card.track2.getBytes(StandardCharsets.US_ASCII);
        if (tracks.length < track2.length + 2) {
            return -1;
        }
        tracks[0] = (byte) 0xD2;
        tracks[1] = (byte) track2.length;
        System.arraycopy(track2, 0, tracks, 2, track2.length);
        return 0;
    }

    /**
     * Starts a transaction with the amount (ASCII digits, minor units) and trace number.
     */
    public static synchronized int initTrans(byte unEcash, byte pbocMode, byte forceOnline, byte pbocLog, byte p4,
                                             byte reloadFlag, byte[] amountAscii, long trace) {
        try {
            String digits = amountAscii == null ? "0" : new String(amountAscii, StandardCharsets.US_ASCII).trim();
            amount = digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            Log.w(TAG, "initTrans: amount is not a number");
            return -1;
        }
        traceNo = trace;
        transaction = null;
        return 0;
    }

    /**
     * Builds the list of the chip's applications; -1 without a chip or contactless card.
     */
    public static synchronized int CreateAppLists() {
        if (card == null || StandInCard.MAG.equals(card.reader)) {
            return -1;
        }
        apps = new ArrayList<>(card.aids);
        return 0;
    }

    /**
     * Writes the application labels (one per line) and returns how many applications there are.
     */
    public static synchronized int GetManyApps(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (String aid : apps) {
            sb.append(StandInCard.label(aid)).append(' ').append(aid).append('\n');
        }
        byte[] text = sb.toString().getBytes(StandardCharsets.US_ASCII);
        if (buf != null) {
            System.arraycopy(text, 0, buf, 0, Math.min(text.length, buf.length));
        }
        return apps.size();
    }

    /**
     * Selects the application at a 0-based index; -1 when there is none.
     */
    public static synchronized int AppSel(int index) {
        if (card == null || index < 0 || index >= apps.size()) {
            return -1;
        }
        transaction = new EmvTransaction(card, apps.get(index), StandInCard.RF.equals(card.reader));
        if (traceNo > 0) {
            transaction.put("9F41", String.format(Locale.US, "%08d", traceNo % 100000000L));
        }
        transaction.setAmount(amount);
        return 0;
    }

    /**
     * Reads the selected application's records.
     */
    public static synchronized int ReadApp() {
        return transaction != null ? 0 : -1;
    }

    /**
     * Offline data authentication: not done by this kernel (the TVR says so).
     */
    public static synchronized int CardAuth() {
        return transaction != null ? 0 : -1;
    }

    /**
     * Processing restrictions (versions, dates): nothing stops the transaction.
     */
    public static synchronized void ProcRestric() {
        Log.d(TAG, "ProcRestric: no restriction");
    }

    /**
     * Starts cardholder verification: the card asks for an online PIN (0x32).
     */
    public static synchronized int CVMStart() {
        return transaction != null ? CVM_ONLINE_PIN : -1;
    }

    /**
     * Returns the offline PIN tries left.
     */
    public static synchronized int CheckPinCnt() {
        return 3;
    }

    /**
     * Copies the cardholder's ID document type and number; the card holds none.
     */
    public static synchronized void GetCert(byte[] certType, byte[] certNo) {
        Log.d(TAG, "GetCert: the card holds no ID document");
    }

    /**
     * Checks a plaintext offline PIN against the card's PIN (mosa.pin): 0 when it matches.
     */
    public static synchronized int ProcOfflinePlantPin(byte[] pin, int len) {
        return checkPin(pin, len);
    }

    /**
     * Checks an enciphered offline PIN against the card's PIN (mosa.pin): 0 when it matches.
     */
    public static synchronized int ProcEncryptPin(byte[] pin, int len) {
        return checkPin(pin, len);
    }

    /**
     * Records the cardholder verification: 1 an online PIN was entered, 0 bypassed.
     */
    public static synchronized void SetPinCVR(int pinEntered) {
        if (transaction != null) {
            transaction.verifyCardholder(pinEntered == 1);
        }
    }

    /**
     * Terminal risk management, action analysis and first GENERATE AC: 204 when the chip asks
     * to go online, -1 without a transaction.
     */
    public static synchronized int ProcRiskActAnalyse() {
        if (transaction == null) {
            return -1;
        }
        transaction.firstGenerateAc();
        return GO_ONLINE;
    }

    /**
     * Contactless processing with fast DDA: 204 when the card asks to go online.
     */
    public static synchronized int QPbocFDDA() {
        return ProcRiskActAnalyse();
    }

    /**
     * Copies the field 55 data for the online request; lim[0] gets its length.
     */
    public static synchronized void GetF55ForOnlineTx(byte[] buf, int[] lim) {
        byte[] f55 = transaction == null ? new byte[0] : DeviceCrypto.hex(transaction.field55());
        int len = buf == null ? 0 : Math.min(f55.length, buf.length);
        if (len > 0) {
            System.arraycopy(f55, 0, buf, 0, len);
        }
        if (lim != null && lim.length > 0) {
            lim[0] = len;
        }
    }

    /**
     * Copies the value of a data element and returns its length (0 when absent).
     */
    public static synchronized int GetTlv(int tag, byte[] buf) {
        String value = transaction == null ? null : transaction.get(tagHex(tag));
        if (value == null || buf == null) {
            return 0;
        }
        byte[] bytes = DeviceCrypto.hex(value);
        int len = Math.min(bytes.length, buf.length);
        System.arraycopy(bytes, 0, buf, 0, len);
        return len;
    }

    /**
     * GET DATA: copies tag, length and value of a card data element and returns the byte count,
     * -1 when the card does not hold it (the stand-in card has no electronic cash balance 9F79).
     */
    public static synchronized int GetDataCmd(int tag, byte[] buf) {
        String value = transaction == null ? null : transaction.get(tagHex(tag));
        if (value == null || buf == null) {
            return -1;
        }
        byte[] bytes = DeviceCrypto.hex(Tlv.encode(tagHex(tag), value));
        int len = Math.min(bytes.length, buf.length);
        System.arraycopy(bytes, 0, buf, 0, len);
        return len;
    }

    /**
     * Sets the host's response code (field 39, ASCII).
     */
    public static synchronized void SetRspCodeEmvData(byte[] code, int len) {
        respCode = new String(code, 0, Math.min(len, code.length), StandardCharsets.US_ASCII);
    }

    /**
     * Sets the host's authorisation code (field 38, ASCII).
     */
    public static synchronized void SetAuthCodeEmvData(byte[] code, int len) {
        authCode = new String(code, 0, Math.min(len, code.length), StandardCharsets.US_ASCII);
    }

    /**
     * Hands the host's field 55 to the chip (issuer data and scripts) and runs the second
     * GENERATE AC with the response code set before: 0 when done.
     */
    public static synchronized int SetProcF55(byte[] f55, int len) {
        if (transaction == null || f55 == null) {
            return -1;
        }
        byte[] data = DeviceCrypto.head(f55, Math.min(len, f55.length));
        boolean approved = transaction.completeOnline(respCode != null, respCode, authCode, DeviceCrypto.hex(data));
        Log.d(TAG, "SetProcF55: " + (approved ? "TC" : "AAC"));
        return 0;
    }

    /**
     * Returns 0 when every issuer script ran (the stand-in chip runs all of them).
     */
    public static synchronized int GetScriptOK() {
        return 0;
    }

    /**
     * Copies the issuer script results (tag DF31) for the confirmation message; lim[0] and
     * lim[1] get the length. -1 when no script was run.
     */
    public static synchronized int GetF55ForScript(byte[] buf, int[] lim) {
        String results = transaction == null ? "" : transaction.scriptResults();
        if (results.isEmpty() || buf == null) {
            return -1;
        }
        byte[] bytes = DeviceCrypto.hex(Tlv.encode("DF31", results));
        int len = Math.min(bytes.length, buf.length);
        System.arraycopy(bytes, 0, buf, 0, len);
        if (lim != null) {
            for (int i = 0; i < lim.length && i < 2; i++) {
                lim[i] = len;
            }
        }
        return 0;
    }

    /** Returns the card of the settings when it is presented to the given open reader. */
    private static StandInCard presented(String reader, boolean readerOpen) {
        if (!readerOpen) {
            return null;
        }
        StandInCard c = StandInCard.fromSettings();
        return c != null && reader.equals(c.reader) ? c : null;
    }

    /** Compares an offline PIN with the card's PIN: 0 match, 1 wrong PIN, -1 none set. */
    private static int checkPin(byte[] pin, int len) {
        String cardPin = DeviceSettings.get(DeviceSettings.PIN);
        if (pin == null || cardPin == null) {
            return -1;
        }
        String entered = new String(pin, 0, Math.min(len, pin.length), StandardCharsets.US_ASCII);
        return cardPin.equals(entered) ? 0 : 1;
    }

    /** Returns the hex form of a one- or two-byte tag. */
    private static String tagHex(int tag) {
        return tag > 0xFF ? String.format(Locale.US, "%04X", tag) : String.format(Locale.US, "%02X", tag);
    }
}
