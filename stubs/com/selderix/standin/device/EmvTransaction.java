/*
 * Stand-in for the terminal's device service: the data of one EMV card transaction as the kernel
 * and the chip build it (card records, terminal data, verification results and the chip's
 * application cryptograms).
 */
package com.selderix.standin.device;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One EMV transaction between the stand-in chip and the kernel: a tag/value store (hex) filled
 * from the card, the terminal and the steps of the transaction. The chip signs its cryptograms
 * (9F26) with a card key derived from its card number under a test issuer master key.
 */
public final class EmvTransaction {

    private static final String TAG = EmvTransaction.class.getSimpleName();

    /** Tags sent to the host in field 55. */
    public static final String[] FIELD55_TAGS = {
            "9F26", "9F27", "9F10", "9F37", "9F36", "95", "9A", "9C", "9F02", "5F2A", "82", "9F1A",
            "9F03", "9F33", "9F34", "9F35", "9F1E", "84", "9F09", "9F41"};

    private static final byte[] ISSUER_MASTER_KEY = DeviceCrypto.hex("0123456789ABCDEFFEDCBA9876543210");
    private static final Map<String, Integer> ATC_BY_CARD = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The card. */
    public final StandInCard card;
    /** The selected application. */
    public final String aid;
    /** Whether the card was read contactless. */
    public final boolean contactless;

    private final Map<String, String> data = new LinkedHashMap<>();
    private final byte[] tvr = new byte[5];
    private final byte[] tsi = new byte[2];
    private String scriptResults = "";

    /**
     * Reads the card's application records and sets the terminal's default data.
     */
    public EmvTransaction(StandInCard card, String aid, boolean contactless) {
        this.card = card;
        this.aid = aid;
        this.contactless = contactless;
        Date now = new Date();
        put("9F06", aid);
        put("4F", aid);
        put("84", aid);
        put("50", Tlv.ascii(StandInCard.label(aid)));
        put("5A", padF(card.pan));
        put("57", padF(card.track2.replace('=', 'D')));
        put("5F24", card.expiry + lastDayOfMonth(card.expiry));
        put("5F34", card.sequenceNumber);
        put("5F20", Tlv.ascii(card.holderName));
        put("82", "1C00");
        put("9F08", "0002");
        put("9F09", "0002");
        put("9F33", "E0F8C8");
        put("9F35", "22");
        put("9F1A", "0120");
        put("5F2A", "0950");
        put("9F02", "000000000000");
        put("9F03", "000000000000");
        put("9C", "00");
        put("9A", new SimpleDateFormat("yyMMdd", Locale.US).format(now));
        put("9F21", new SimpleDateFormat("HHmmss", Locale.US).format(now));
        // The stand-in kernel does no offline data authentication.
        tvr[0] |= (byte) 0x80;
        updateResults();
    }

    /**
     * Sets one data element (hex value).
     */
    public synchronized void put(String tag, String value) {
        data.put(tag.toUpperCase(Locale.US), value.toUpperCase(Locale.US));
    }

    /**
     * Returns the value of one data element, or null.
     */
    public synchronized String get(String tag) {
        return data.get(tag.toUpperCase(Locale.US));
    }

    /**
     * Returns the TLV hex string of the given tags; tags without a value are left out.
     */
    public synchronized String tlvs(String[] tags) {
        StringBuilder sb = new StringBuilder();
        if (tags == null) {
            return "";
        }
        for (String tag : tags) {
            String value = tag == null ? null : data.get(tag.toUpperCase(Locale.US));
            if (value != null) {
                sb.append(Tlv.encode(tag, value));
            }
        }
        return sb.toString();
    }

    /**
     * Sets the amount (9F02, minor units).
     */
    public void setAmount(long amount) {
        put("9F02", String.format(Locale.US, "%012d", amount));
        // The floor limit (9F1B) is zero unless the app sets one, so every amount exceeds it.
        String floor = get("9F1B");
        long floorLimit = floor == null ? 0 : Long.parseLong(floor, 16);
        synchronized (this) {
            if (amount > floorLimit) {
                tvr[3] |= (byte) 0x80;
            } else {
                tvr[3] &= (byte) 0x7F;
            }
            updateResults();
        }
    }

    /**
     * Records the cardholder verification: online PIN entered, or PIN bypassed.
     */
    public synchronized void verifyCardholder(boolean pinEntered) {
        if (pinEntered) {
            tvr[2] |= (byte) 0x04;
            data.put("9F34", "420300");
        } else {
            tvr[2] |= (byte) 0x08;
            data.put("9F34", "1F0302");
        }
        tsi[0] |= (byte) 0x40;
        updateResults();
    }

    /**
     * First GENERATE AC: the chip asks to go online and returns an ARQC.
     */
    public synchronized void firstGenerateAc() {
        byte[] un = new byte[4];
        RANDOM.nextBytes(un);
        data.put("9F37", DeviceCrypto.hex(un));
        int atc;
        synchronized (ATC_BY_CARD) {
            Integer last = ATC_BY_CARD.get(card.pan);
            atc = last == null ? 1 : last + 1;
            ATC_BY_CARD.put(card.pan, atc);
        }
        data.put("9F36", String.format(Locale.US, "%04X", atc & 0xFFFF));
        data.put("9F10", "06010A03A00000");
        tsi[0] |= (byte) 0x28;
        updateResults();
        data.put("9F27", "80");
        data.put("9F26", cryptogram(""));
    }

    /**
     * Second GENERATE AC after the host's answer: the chip approves (TC) when the host was
     * reached and answered "00", and declines (AAC) otherwise. The issuer data (tag 91) and
     * scripts (templates 71 and 72) of the host's field 55 are processed. Returns true when
     * approved.
     */
    public synchronized boolean completeOnline(boolean online, String respCode, String authCode, String hostField55) {
        String arc = online && respCode != null ? respCode : "Z3";
        data.put("8A", Tlv.ascii(arc));
        if (online && authCode != null && !authCode.isEmpty()) {
            data.put("89", Tlv.ascii(authCode));
        }
        StringBuilder results = new StringBuilder();
        for (Tlv tlv : Tlv.parse(hostField55)) {
            if ("91".equals(tlv.tag)) {
                data.put("91", tlv.value);
                tsi[0] |= (byte) 0x10;
            } else if ("71".equals(tlv.tag) || "72".equals(tlv.tag)) {
                String scriptId = Tlv.find(tlv.value, "9F18");
                results.append("20").append(scriptId != null && scriptId.length() == 8 ? scriptId : "00000000");
                tsi[0] |= (byte) 0x04;
            }
        }
        scriptResults = results.toString();
        if (!scriptResults.isEmpty()) {
            data.put("DF31", scriptResults);
            data.put("9F5B", scriptResults);
        }
        boolean approved = online && "00".equals(respCode);
        updateResults();
        data.put("9F27", approved ? "40" : "00");
        data.put("9F26", cryptogram(data.get("8A")));
        return approved;
    }

    /**
     * Returns the issuer script results (5 bytes per script, hex), "" when there were none.
     */
    public synchronized String scriptResults() {
        return scriptResults;
    }

    /**
     * Returns the field 55 data of the transaction as it stands.
     */
    public String field55() {
        return tlvs(FIELD55_TAGS);
    }

    /**
     * Returns the tags a reversal of this transaction carries.
     */
    public String reversalData() {
        return tlvs(new String[]{"95", "9F10", "9F36", "DF31"});
    }

    /**
     * Sets terminal data from TLV strings (as IEMV.setEMVData takes them).
     */
    public void putAll(List<String> tlvList) {
        if (tlvList == null) {
            return;
        }
        for (String item : tlvList) {
            for (Tlv tlv : Tlv.parse(item)) {
                put(tlv.tag, tlv.value);
            }
        }
    }

    /**
     * Returns the application cryptogram over the transaction data, the CVR and the given
     * authorisation response code (hex, "" for the first cryptogram).
     */
    private String cryptogram(String arc) {
        String input = nz(data.get("9F02")) + nz(data.get("9F03")) + nz(data.get("9F1A")) + nz(data.get("95"))
                + nz(data.get("5F2A")) + nz(data.get("9A")) + nz(data.get("9C")) + nz(data.get("9F37"))
                + nz(data.get("82")) + nz(data.get("9F36")) + cvr() + nz(arc);
        return DeviceCrypto.hex(DeviceCrypto.emvMac(cardKey(), DeviceCrypto.hex(input)));
    }

    /**
     * Returns the card verification results carried in the issuer application data (9F10).
     */
    private String cvr() {
        String iad = nz(data.get("9F10"));
        return iad.length() > 6 ? iad.substring(6) : "";
    }

    /**
     * Derives the card's key from its card number and sequence number (EMV option A).
     */
    private byte[] cardKey() {
        String digits = card.pan + card.sequenceNumber;
        if (digits.length() < 16) {
            digits = "0000000000000000".substring(digits.length()) + digits;
        }
        byte[] y = DeviceCrypto.hex(digits.substring(digits.length() - 16));
        byte[] notY = new byte[8];
        for (int i = 0; i < 8; i++) {
            notY[i] = (byte) ~y[i];
        }
        return DeviceCrypto.concat(DeviceCrypto.ecb(ISSUER_MASTER_KEY, y, true),
                DeviceCrypto.ecb(ISSUER_MASTER_KEY, notY, true));
    }

    /** Writes the TVR (95) and TSI (9B) as they stand. */
    private void updateResults() {
        data.put("95", DeviceCrypto.hex(tvr));
        data.put("9B", DeviceCrypto.hex(tsi));
    }

    /** Returns the text, or "" for null. */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Pads an odd number of digits with F to whole bytes. */
    private static String padF(String digits) {
        return (digits.length() & 1) == 1 ? digits + "F" : digits;
    }

    /**
     * Returns the last day (DD) of the month of a YYMM date.
     */
    private static String lastDayOfMonth(String yymm) {
        try {
            int year = 2000 + Integer.parseInt(yymm.substring(0, 2));
            int month = Integer.parseInt(yymm.substring(2, 4));
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.clear();
            cal.set(year, month - 1, 1);
            return String.format(Locale.US, "%02d", cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        } catch (RuntimeException e) {
            return "31";
        }
    }
}
