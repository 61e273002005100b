package com.lib.card;

/**
 * Parameters of one card transaction for the legacy card kernel wrappers (BankCardManager,
 * BankCardHelper): which readers to use, amount, timeout, PIN and the host's answer.
 */
public class TransInfo {

    /** Readers to use: bit 0x100 magnetic stripe, 0x200 chip, 0x400 contactless. */
    public int cardType;
    /** Transaction type code of the kernel (0x42..0x45 balance and e-cash types, others sale). */
    public int transType;
    /** Amount as the kernel takes it (12 digits, minor units). */
    public String amount;
    /** Trace number of the transaction. */
    public String TraceNum;
    /** Card read timeout in seconds; 0 or less waits without limit. */
    public int timeOut;
    /** Whether the cardholder entered a PIN. */
    public boolean hasPwd;
    /** Offline PIN entered by the cardholder, for an offline PIN check. */
    public String pwd;
    /** Host response code (field 39). */
    public byte[] respField39;
    /** Host authorisation code (field 38). */
    public byte[] respField38;
    /** Host ICC data (field 55). */
    public byte[] respField55;

    /**
     * Sets whether the cardholder entered a PIN.
     */
    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    /**
     * Sets the host authorisation code (field 38).
     */
    public void setRespField38(byte[] respField38) {
        this.respField38 = respField38;
    }

    /**
     * Sets the host response code (field 39).
     */
    public void setRespField39(byte[] respField39) {
        this.respField39 = respField39;
    }

    /**
     * Sets the host ICC data (field 55).
     */
    public void setRespField55(byte[] respField55) {
        this.respField55 = respField55;
    }
}
