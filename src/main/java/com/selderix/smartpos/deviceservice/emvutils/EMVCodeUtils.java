/*
 * Maps numeric result codes from card-transaction processing to their constant names, for display
 * or logging. The codes fall into bands: 0–2 for the first-stage result, and 9–27 plus 60, 150,
 * 404 and 406 for general outcomes. 101–107 are online results, and 201–207 and 301–308 are the
 * QPBOC and PAYPASS/MAG groups. getEMV_result_define looks a code up by trying these bands through
 * nested switches. Any value it does not list comes back as "EMV_ERROR", including gaps such as
 * 3–8 and 10 and any negative number.
 */
package com.selderix.smartpos.deviceservice.emvutils;

public class EMVCodeUtils {
    /**
     * 0–2 are the only codes the first switch in getEMV_result_define names; every other code
     * starts out with the fallback name "EMV_ERROR".
     */
    public static final int AARESULT_AAC = 1;
    public static final int AARESULT_ARQC = 2;
    public static final int AARESULT_TC = 0;
    public static final int EMV_AMOUNT_EXCEED_ON_PURELYEC = 17;
    public static final int EMV_AMOUNT_EXCEED_ON_RFLIMIT_CHECK = 23;
    public static final int EMV_APP_BLOCKED = 14;
    public static final int EMV_BALANCE_EXCEED = 27;
    public static final int EMV_BALANCE_INSUFFICIENT = 22;
    public static final int EMV_CARD_BIN_CHECK_FAIL = 24;
    public static final int EMV_CARD_BLOCKED = 25;
    public static final int EMV_CARD_HOLDER_VALIDATE_ERROR = 20;
    public static final int EMV_COMPLETE = 9;
    public static final int EMV_DATA_AUTH_FAIL = 13;
    /**
     * 11 has no name of its own in the lookup: its case returns the fallback, which for 11 is
     * "EMV_ERROR", matching this constant's name.
     */
    public static final int EMV_ERROR = 11;
    public static final int EMV_FALLBACK = 12;
    public static final int EMV_MULTI_CARD_ERROR = 26;
    public static final int EMV_NOT_ECCARD = 15;
    public static final int EMV_PAN_NOT_MATCH_TRACK2 = 19;
    public static final int EMV_PURELYEC_REJECT = 21;
    public static final int EMV_RFCARD_PASS_FAIL = 60;
    public static final int EMV_SEE_PHONE = 150;
    public static final int EMV_SET_PARAM_ERROR = 18;
    public static final int EMV_UNSUPPORT_ECCARD = 16;
    /**
     * 404 and 406 are resolved in the outermost switch together with the 9–150 codes, not with the
     * 300-band codes.
     */
    public static final int END_APP = 404;
    /**
     * 302 lies inside the PAYPASS band and is named "MAG_ARQC" by the innermost switch.
     */
    public static final int MAG_ARQC = 302;
    public static final int ONLINE_RESULT_ERROR = 107;
    public static final int ONLINE_RESULT_NO_SCRIPT = 104;
    public static final int ONLINE_RESULT_OFFLINE_TC = 101;
    public static final int ONLINE_RESULT_SCRIPT_EXECUTE_FAIL = 103;
    public static final int ONLINE_RESULT_SCRIPT_NOT_EXECUTE = 102;
    /**
     * Shares the value 0 with AARESULT_TC, so getEMV_result_define cannot tell them apart and
     * returns "AARESULT_TC" for 0.
     */
    public static final int ONLINE_RESULT_TC = 0;
    public static final int ONLINE_RESULT_TERMINATE = 106;
    public static final int ONLINE_RESULT_TOO_MANY_SCRIPT = 105;
    public static final int PAYPASS_COMPLETE = 301;
    public static final int PAYPASS_EMV_AAC = 305;
    public static final int PAYPASS_EMV_ARQC = 303;
    public static final int PAYPASS_EMV_ERROR = 306;
    public static final int PAYPASS_EMV_TC = 304;
    public static final int PAYPASS_END_APP = 307;
    public static final int PAYPASS_TRYOTHER = 308;
    public static final int QPBOC_AAC = 202;
    public static final int QPBOC_ARQC = 201;
    public static final int QPBOC_CONT = 205;
    public static final int QPBOC_ERROR = 203;
    public static final int QPBOC_NOT_CPU_CARD = 207;
    public static final int QPBOC_NO_APP = 206;
    public static final int QPBOC_TC = 204;
    public static final int TRY_ANOTHER_INTERFACE = 406;

    /**
     * Returns the constant name for a code, or "EMV_ERROR" for unknown values. Example: 205 misses
     * the outer and online switches, then the QPBOC switch returns "QPBOC_CONT"; 7 misses every
     * switch and returns the fallback "EMV_ERROR".
     */
    public static String getEMV_result_define(int i) {
        String str;
        // Precomputes the fallback name: the first-stage result name for 0–2, otherwise
        // "EMV_ERROR". Every innermost default path ends by returning it.
        switch (i) {
            case 0:
                str = "AARESULT_TC";
                break;
            case 1:
                str = "AARESULT_AAC";
                break;
            case 2:
                str = "AARESULT_ARQC";
                break;
            default:
                str = "EMV_ERROR";
                break;
        }
        switch (i) {
            case 9:
                return "EMV_COMPLETE";
            case 11:
                return str;
            case 12:
                return "EMV_FALLBACK";
            case 13:
                return "EMV_DATA_AUTH_FAIL";
            case 14:
                return "EMV_APP_BLOCKED";
            case 15:
                return "EMV_NOT_ECCARD";
            case 16:
                return "EMV_UNSUPPORT_ECCARD";
            case 17:
                return "EMV_AMOUNT_EXCEED_ON_PURELYEC";
            case 18:
                return "EMV_SET_PARAM_ERROR";
            case 19:
                return "EMV_PAN_NOT_MATCH_TRACK2";
            case 20:
                return "EMV_CARD_HOLDER_VALIDATE_ERROR";
            case 21:
                return "EMV_PURELYEC_REJECT";
            case 22:
                return "EMV_BALANCE_INSUFFICIENT";
            case 23:
                return "EMV_AMOUNT_EXCEED_ON_RFLIMIT_CHECK";
            case EMV_CARD_BIN_CHECK_FAIL /*24*/:
                return "EMV_CARD_BIN_CHECK_FAIL";
            case EMV_CARD_BLOCKED /*25*/:
                return "EMV_CARD_BLOCKED";
            case EMV_MULTI_CARD_ERROR /*26*/:
                return "EMV_MULTI_CARD_ERROR";
            case EMV_BALANCE_EXCEED /*27*/:
                return "EMV_BALANCE_EXCEED";
            case 60:
                return "EMV_RFCARD_PASS_FAIL";
            case 150:
                return "EMV_SEE_PHONE";
            case 404:
                return "END_APP";
            case TRY_ANOTHER_INTERFACE /*406*/:
                return "TRY_ANOTHER_INTERFACE";
            default:
                // Codes not listed in the outer switch fall through to the online-result band
                // 101–107.
                switch (i) {
                    case 101:
                        return "ONLINE_RESULT_OFFLINE_TC";
                    case 102:
                        return "ONLINE_RESULT_SCRIPT_NOT_EXECUTE";
                    case 103:
                        return "ONLINE_RESULT_SCRIPT_EXECUTE_FAIL";
                    case 104:
                        return "ONLINE_RESULT_NO_SCRIPT";
                    case 105:
                        return "ONLINE_RESULT_TOO_MANY_SCRIPT";
                    case 106:
                        return "ONLINE_RESULT_TERMINATE";
                    case 107:
                        return "ONLINE_RESULT_ERROR";
                    default:
                        // Still unmatched codes try the QPBOC band 201–207.
                        switch (i) {
                            case 201:
                                return "QPBOC_ARQC";
                            case 202:
                                return "QPBOC_AAC";
                            case 203:
                                return "QPBOC_ERROR";
                            case 204:
                                return "QPBOC_TC";
                            case 205:
                                return "QPBOC_CONT";
                            case QPBOC_NO_APP /*206*/:
                                return "QPBOC_NO_APP";
                            case QPBOC_NOT_CPU_CARD /*207*/:
                                return "QPBOC_NOT_CPU_CARD";
                            default:
                                // Last band tried: 301–308.
                                switch (i) {
                                    case PAYPASS_COMPLETE /*301*/:
                                        return "PAYPASS_COMPLETE";
                                    case MAG_ARQC /*302*/:
                                        return "MAG_ARQC";
                                    case PAYPASS_EMV_ARQC /*303*/:
                                        return "PAYPASS_EMV_ARQC";
                                    case PAYPASS_EMV_TC /*304*/:
                                        return "PAYPASS_EMV_TC";
                                    case PAYPASS_EMV_AAC /*305*/:
                                        return "PAYPASS_EMV_AAC";
                                    case PAYPASS_EMV_ERROR /*306*/:
                                        return "PAYPASS_EMV_ERROR";
                                    case PAYPASS_END_APP /*307*/:
                                        return "PAYPASS_END_APP";
                                    case PAYPASS_TRYOTHER /*308*/:
                                        return "PAYPASS_TRYOTHER";
                                    // Reached for 0–2 and every unlisted code; returns the name
                                    // set by the first switch.
                                    default:
                                        return str;
                                }
                        }
                }
        }
    }
}
