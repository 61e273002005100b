package com.selderix.pos2.utils;

import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.print.PrintUtils;
import com.selderix.utils.PackageUtil;

import java.util.Date;

/**
 * Text helpers for receipts and the transaction log: transaction date and masked card number.
 */
public class PrintUrtil {

    /**
     * Returns the transaction's date and time as "YYYY/MM/DD hh:mm:ss", from the current year,
     * field 13 (MMDD) and field 12 (hhmmss), the same way the transaction log stores it.
     *
     * @param iso8583 the reply message
     * @return the date text, or "" when the fields are incomplete
     */
    public static String getDate(StIso8583 iso8583) {
        return PrintUtils.getDateTime(DateUtil.getYear(new Date()) + iso8583.field13 + iso8583.field12);
    }

    /**
     * Masks a card number, keeping the first 6 and last 4 digits (see PackageUtil.getPan).
     */
    public static String getPan(String pan) {
        return PackageUtil.getPan(pan);
    }
}
