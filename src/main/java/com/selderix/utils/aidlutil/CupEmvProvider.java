package com.selderix.utils.aidlutil;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Test EMV parameters of the UnionPay (CUP) applications in the TLV form that
 * {@code IEMV.updateAID} and {@code IEMV.updateRID} take: one hex TLV string per AID and per CA
 * public key. The values are the UnionPay ones that TestEMV_NFC_AID_CAPK_Paramters loads through
 * the Bundle API (same AIDs, action codes, limits and test CA keys).
 *
 * AID tags: 9F06 AID, DF01 application selection indicator, 9F09 application version,
 * DF11/DF12/DF13 terminal action codes default/online/denial, 9F1B floor limit, DF15 threshold,
 * DF16 maximum target percentage, DF17 target percentage, DF14 default DDOL, DF18 online PIN
 * supported, DF19/DF20/DF21 contactless floor/transaction/CVM limits.
 * CA key tags: 9F06 RID, 9F22 index, DF05 expiry date, DF06 hash algorithm, DF07 key algorithm,
 * DF02 modulus, DF04 exponent, DF03 SHA-1 checksum of RID, index, modulus and exponent.
 */
public class CupEmvProvider {

    private static final String TAG = CupEmvProvider.class.getSimpleName();

    /** UnionPay AIDs: debit, credit, quasi-credit and the fourth UnionPay AID the tree loads. */
    private static final String[] CUP_AIDS = {
            "A000000333010101",
            "A000000333010102",
            "A000000333010103",
            "A000000333010108",
    };

    private static final String CUP_RID = "A000000333";
    private static final String CAPK_EXPIRY = "20311223";
    private static final String CAPK_EXPONENT = "03";

    /** UnionPay test CA public keys: index and modulus. */
    private static final String[][] CUP_CAPKS = {
            {"0A", "B2AB1B6E9AC55A75ADFD5BBC34490E53C4C3381F34E60E7FAC21CC2B26DD34462B64A6FAE2495ED1DD383B8138BEA100FF9B7A111817E7B9869A9742B19E5C9DAC56F8B8827F11B05A08ECCF9E8D5E85B0F7CFA644EFF3E9B796688F38E006DEB21E101C01028903A06023AC5AAB8635F8E307A53AC742BDCE6A283F585F48EF"},
            {"08", "B61645EDFD5498FB246444037A0FA18C0F101EBD8EFA54573CE6E6A7FBF63ED21D66340852B0211CF5EEF6A1CD989F66AF21A8EB19DBD8DBC3706D135363A0D683D046304F5A836BC1BC632821AFE7A2F75DA3C50AC74C545A754562204137169663CFCC0B06E67E2109EBA41BC67FF20CC8AC80D7B6EE1A95465B3B2657533EA56D92D539E5064360EA4850FED2D1BF"},
            {"09", "EB374DFC5A96B71D2863875EDA2EAFB96B1B439D3ECE0B1826A2672EEEFA7990286776F8BD989A15141A75C384DFC14FEF9243AAB32707659BE9E4797A247C2F0B6D99372F384AF62FE23BC54BCDC57A9ACD1D5585C303F201EF4E8B806AFB809DB1A3DB1CD112AC884F164A67B99C7D6E5A8A6DF1D3CAE6D7ED3D5BE725B2DE4ADE23FA679BF4EB15A93D8A6E29C7FFA1A70DE2E54F593D908A3BF9EBBD760BBFDC8DB8B54497E6C5BE0E4A4DAC29E5"},
            {"0B", "CF9FDF46B356378E9AF311B0F981B21A1F22F250FB11F55C958709E3C7241918293483289EAE688A094C02C344E2999F315A72841F489E24B1BA0056CFAB3B479D0E826452375DCDBB67E97EC2AA66F4601D774FEAEF775ACCC621BFEB65FB0053FC5F392AA5E1D4C41A4DE9FFDFDF1327C4BB874F1F63A599EE3902FE95E729FD78D4234DC7E6CF1ABABAA3F6DB29B7F05D1D901D2E76A606A8CBFFFFECBD918FA2D278BDB43B0434F5D45134BE1C2781D157D501FF43E5F1C470967CD57CE53B64D82974C8275937C5D8502A1252A8A5D6088A259B694F98648D9AF2CB0EFD9D943C69F896D49FA39702162ACB5AF29B90BADE005BC157"},
    };

    /** One TLV hex string per UnionPay AID, for {@code IEMV.updateAID(1, type, AIDList[i])}. */
    public static String[] AIDList = buildAidList();

    /** One TLV hex string per UnionPay CA public key, for {@code IEMV.updateRID(1, CapkList[i])}. */
    public static String[] CapkList = buildCapkList();

    /**
     * Builds the AID parameter strings with the action codes, limits and DDOL of the tree's
     * UnionPay entries.
     */
    private static String[] buildAidList() {
        String[] list = new String[CUP_AIDS.length];
        for (int i = 0; i < CUP_AIDS.length; i++) {
            list[i] = tlv("9F06", CUP_AIDS[i])
                    + tlv("DF01", "00")
                    + tlv("9F09", "0002")
                    + tlv("DF11", "D84000A800")
                    + tlv("DF12", "DC4004F800")
                    + tlv("DF13", "0000000000")
                    + tlv("9F1B", "00000000")
                    + tlv("DF15", "000007D0")
                    + tlv("DF16", "00")
                    + tlv("DF17", "00")
                    + tlv("DF14", "9F3704")
                    + tlv("DF18", "01")
                    + tlv("DF19", "000000000000")
                    + tlv("DF20", "000000300000")
                    + tlv("DF21", "000000030000");
        }
        return list;
    }

    /**
     * Builds the CA public key strings, each with its SHA-1 checksum.
     */
    private static String[] buildCapkList() {
        String[] list = new String[CUP_CAPKS.length];
        for (int i = 0; i < CUP_CAPKS.length; i++) {
            String index = CUP_CAPKS[i][0];
            String modulus = CUP_CAPKS[i][1];
            list[i] = tlv("9F06", CUP_RID)
                    + tlv("9F22", index)
                    + tlv("DF05", CAPK_EXPIRY)
                    + tlv("DF06", "01")
                    + tlv("DF07", "01")
                    + tlv("DF02", modulus)
                    + tlv("DF04", CAPK_EXPONENT)
                    + tlv("DF03", sha1(CUP_RID + index + modulus + CAPK_EXPONENT));
        }
        return list;
    }

    /**
     * Returns tag, BER length and value as one hex string.
     */
    private static String tlv(String tag, String value) {
        int len = value.length() / 2;
        String lenHex;
        if (len < 0x80) {
            lenHex = String.format(Locale.US, "%02X", len);
        } else if (len < 0x100) {
            lenHex = String.format(Locale.US, "81%02X", len);
        } else {
            lenHex = String.format(Locale.US, "82%04X", len);
        }
        return tag + lenHex + value;
    }

    /**
     * Returns the SHA-1 digest of the bytes of a hex string, as hex.
     */
    private static String sha1(String hex) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(ByteUtil.hexString2Bytes(hex));
            return ByteUtil.bytes2HexString(digest);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "sha1: " + e.getMessage());
            return "";
        }
    }
}
