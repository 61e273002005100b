package com.selderix.pos2.constant;

import android.content.Context;

import com.iwomi.mosa.R;

/**
 * Transaction numbers (PosInputDatas.iTransNo) and what belongs to each: the title shown on the
 * transaction screens and the process type handed to the EMV kernel.
 */
public class PosTransType {

    /** Card sale. */
    private static final int SALE = 1;
    /** Pre-authorisation. */
    private static final int PRE_AUTH = 2;
    /** Pre-authorisation completion. */
    private static final int PRE_AUTH_COMP = 3;
    /** Pre-authorisation void. */
    private static final int PRE_AUTH_VOID = 4;
    /** Pre-authorisation completion void. */
    private static final int PRE_AUTH_COMP_VOID = 5;
    /** Sale void. */
    private static final int SALE_VOID = 6;
    /** Refund. */
    private static final int REFUND = 7;
    /** Balance enquiry. */
    private static final int BALANCE = 9;
    /** Sign-on. */
    private static final int SIGN_ON = 12;
    /** Sign-off. */
    private static final int SIGN_OFF = 14;
    /** Settlement. */
    private static final int SETTLE = 15;
    /** MTN Mobile Money collection. */
    private static final int MOMO = 910;
    /** Orange Money collection. */
    private static final int ORANGE_MONEY = 911;
    /** GIMAC QR collection. */
    private static final int GIMAC_QR = 912;
    /** GIMAC voucher. */
    private static final int GIMAC_VOUCHER = 913;
    /** Cancelled POS transactions. */
    private static final int POS_CANCELLED = 914;
    /** Cash collection. */
    private static final int CASH = 915;
    /** Current loans. */
    private static final int LOAN_CURRENT = 916;
    /** Pending loans. */
    private static final int LOAN_PENDING = 917;
    /** Loan history. */
    private static final int LOAN_HISTORY = 918;
    /** Scan (QR) sale. */
    private static final int SCAN_SALE = 2023;
    /** Scan void, as ChooseTypeFragment numbers it. */
    private static final int SCAN_VOID_2030 = 2030;
    /** Scan void. */
    private static final int SCAN_VOID = 2031;
    /** Scan refund, as ChooseTypeFragment numbers it. */
    private static final int SCAN_REFUND_2032 = 2032;
    /** Scan refund. */
    private static final int SCAN_REFUND = 2034;

    /**
     * EMV kernel process type for a full card transaction, the card screen's own default.
     */
    private static final int EMV_PROCESS_FULL = 0x07;

    /**
     * Returns the title of a transaction, in the app's language where the app has the text.
     *
     * @param context context for the string resources
     * @param transNo the transaction number
     * @return the title, or "" for an unknown number
     */
    public static String getPosTransTypeName(Context context, int transNo) {
        switch (transNo) {
            case SALE:
                return context.getString(R.string.card_payment);
            case PRE_AUTH:
                return context.getString(R.string.preaAuth);
            case PRE_AUTH_COMP:
                return context.getString(R.string.preaAuth_comp);
            case PRE_AUTH_VOID:
                return context.getString(R.string.preaAuth_revoke);
            case PRE_AUTH_COMP_VOID:
                return context.getString(R.string.preaAuth_comp_revoke);
            case SALE_VOID:
                return context.getString(R.string.revoke);
            case REFUND:
                return context.getString(R.string.refund);
            case BALANCE:
                return "Balance enquiry";
            case SIGN_ON:
                return "Sign on";
            case SIGN_OFF:
                return "Sign off";
            case SETTLE:
                return context.getString(R.string.settle);
            case MOMO:
                return "Mobile Money";
            case ORANGE_MONEY:
                return "Orange Money";
            case GIMAC_QR:
                return "GIMAC QR";
            case GIMAC_VOUCHER:
                return "GIMAC Voucher";
            case POS_CANCELLED:
                return "POS cancelled";
            case CASH:
                return "CASH";
            case LOAN_CURRENT:
                return context.getString(R.string.loan);
            case LOAN_PENDING:
                return context.getString(R.string.pending_loan);
            case LOAN_HISTORY:
                return context.getString(R.string.loan_history);
            case SCAN_SALE:
                return context.getString(R.string.scan_pay);
            case SCAN_VOID_2030:
            case SCAN_VOID:
                return context.getString(R.string.scan_revoke);
            case SCAN_REFUND_2032:
            case SCAN_REFUND:
                return context.getString(R.string.scan_refund);
            default:
                return "";
        }
    }

    /**
     * Returns the process type the EMV kernel runs for a card transaction. Every card transaction
     * here goes online through the full process.
     *
     * @param transNo the transaction number
     * @return the kernel process type
     */
    public static int getEMVTransType(int transNo) {
        return EMV_PROCESS_FULL;
    }
}
