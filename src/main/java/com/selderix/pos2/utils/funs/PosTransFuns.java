package com.selderix.pos2.utils.funs;

/**
 * What each ISO 8583 transaction needs on the way to the host, by transaction number
 * (PosInputDatas.iTransNo; see PosTransType).
 */
public class PosTransFuns {

    /**
     * Tells whether the request carries a MAC (field 64): every financial card and scan-pay
     * request does; sign-on, sign-off and the other management messages do not.
     *
     * @param transNo the transaction number
     * @return true when a MAC must be appended
     */
    public static boolean HaveMacData(int transNo) {
        switch (transNo) {
            case 1:     // sale
            case 2:     // pre-authorisation
            case 3:     // pre-authorisation completion
            case 4:     // pre-authorisation void
            case 5:     // pre-authorisation completion void
            case 6:     // sale void
            case 7:     // refund
            case 9:     // balance enquiry
            case 2023:  // scan sale
            case 2030:  // scan void
            case 2031:  // scan void
            case 2032:  // scan refund
            case 2034:  // scan refund
                return true;
            default:
                return false;
        }
    }

    /**
     * Tells whether a reversal must be kept while the request is outstanding: the requests that
     * move or block money (0100/0200). Refunds (0220), enquiries and management messages do not.
     *
     * @param transNo the transaction number
     * @return true when a reversal record is needed
     */
    public static boolean NeedReversal(int transNo) {
        switch (transNo) {
            case 1:     // sale
            case 2:     // pre-authorisation
            case 3:     // pre-authorisation completion
            case 4:     // pre-authorisation void
            case 5:     // pre-authorisation completion void
            case 6:     // sale void
            case 2023:  // scan sale
            case 2030:  // scan void
            case 2031:  // scan void
                return true;
            default:
                return false;
        }
    }

    /**
     * Tells whether the transaction cancels an earlier one, so that the original record is marked
     * as voided once it succeeds.
     *
     * @param transNo the transaction number
     * @return true for the void transactions
     */
    public static boolean CheckData_Cancel(int transNo) {
        switch (transNo) {
            case 4:     // pre-authorisation void
            case 5:     // pre-authorisation completion void
            case 6:     // sale void
            case 2030:  // scan void
            case 2031:  // scan void
                return true;
            default:
                return false;
        }
    }
}
