/*
 * Turns a StIso8583 record into a packed ISO 8583 message, and turns received bytes back into such
 * a record. All bit-level work is delegated to a single Iso8583Wrap held in a public field.
 * PrepareFields runs the wrapper's init, pushes all 128 field values in ascending order,
 * optionally sets the MAC bitmap, packs, and then finishes with the message code and two extra
 * strings. The packed bytes and the MAC flag are read back through GetPack8583Data and GetMacTrue
 * on the same instance, because they come from that one wrapper. UnPack8583 uses the same wrapper
 * in the other direction and copies every trimmed field into a new record.
 */
package com.selderix.iso8583;

import com.lib.log.Log;
import com.selderix.pos2.iso8583.model.StIso8583;

/**
 * 设置ISO8583域
 *
 */
public class Iso8583Util implements Iso8583UtilImpl {

    /**
     * Every method of this class goes through this one instance: packing, reading the packed data,
     * the MAC flag and unpacking. A caller must therefore keep the same Iso8583Util from
     * PrepareFields through GetPack8583Data. The field is public and not final, so it can be
     * replaced from outside, and each later call then works on the replacement.
     */
    public Iso8583Wrap iso8583Wrap = null;

    public Iso8583Util()
    {
        // Creates a fresh wrapper for each Iso8583Util, so the wrapper is ready before any other
        // method runs and none of them needs a null check.
        iso8583Wrap = new Iso8583Wrap();
    }

    /**
     * Fills and packs one outgoing message from Iso8583TransRecd. It returns 0 on success, the
     * wrapper's own nonzero code if Pack8583 fails, or -2033 if anything throws. For example, a
     * record whose field64 has 16 characters packs with the MAC bitmap set, while one whose
     * field64 is empty packs without it.
     */
    public int PrepareFields(String strKsnMsg, String strEmvMsg, StIso8583 Iso8583TransRecd)
    {
        try {
            // Runs before any field is set, so every FiledSetValues call below acts on the wrapper
            // after its init for this message.
            iso8583Wrap.pack8583init();
            //设置8583FIELD值
            iso8583Wrap.FiledSetValues((byte) 1, Iso8583TransRecd.field1);
            // Fields are pushed one by one in ascending order, each value passed exactly as stored
            // in the record, null included; field41 is the only one changed before use.
            iso8583Wrap.FiledSetValues((byte) 2, Iso8583TransRecd.field2);
            iso8583Wrap.FiledSetValues((byte) 3, Iso8583TransRecd.field3);
            iso8583Wrap.FiledSetValues((byte) 4, Iso8583TransRecd.field4);
            iso8583Wrap.FiledSetValues((byte) 5, Iso8583TransRecd.field5);
            iso8583Wrap.FiledSetValues((byte) 6, Iso8583TransRecd.field6);
            iso8583Wrap.FiledSetValues((byte) 7, Iso8583TransRecd.field7);
            iso8583Wrap.FiledSetValues((byte) 8, Iso8583TransRecd.field8);
            iso8583Wrap.FiledSetValues((byte) 9, Iso8583TransRecd.field9);
            iso8583Wrap.FiledSetValues((byte) 10, Iso8583TransRecd.field10);
            iso8583Wrap.FiledSetValues((byte) 11, Iso8583TransRecd.field11);
            iso8583Wrap.FiledSetValues((byte) 12, Iso8583TransRecd.field12);
            iso8583Wrap.FiledSetValues((byte) 13, Iso8583TransRecd.field13);
            iso8583Wrap.FiledSetValues((byte) 14, Iso8583TransRecd.field14);
            iso8583Wrap.FiledSetValues((byte) 15, Iso8583TransRecd.field15);
            iso8583Wrap.FiledSetValues((byte) 16, Iso8583TransRecd.field16);
            iso8583Wrap.FiledSetValues((byte) 17, Iso8583TransRecd.field17);
            iso8583Wrap.FiledSetValues((byte) 18, Iso8583TransRecd.field18);
            iso8583Wrap.FiledSetValues((byte) 19, Iso8583TransRecd.field19);
            iso8583Wrap.FiledSetValues((byte) 20, Iso8583TransRecd.field20);
            iso8583Wrap.FiledSetValues((byte) 21, Iso8583TransRecd.field21);
            iso8583Wrap.FiledSetValues((byte) 22, Iso8583TransRecd.field22);
            iso8583Wrap.FiledSetValues((byte) 23, Iso8583TransRecd.field23);
            iso8583Wrap.FiledSetValues((byte) 24, Iso8583TransRecd.field24);
            iso8583Wrap.FiledSetValues((byte) 25, Iso8583TransRecd.field25);
            iso8583Wrap.FiledSetValues((byte) 26, Iso8583TransRecd.field26);
            iso8583Wrap.FiledSetValues((byte) 27, Iso8583TransRecd.field27);
            iso8583Wrap.FiledSetValues((byte) 28, Iso8583TransRecd.field28);
            iso8583Wrap.FiledSetValues((byte) 29, Iso8583TransRecd.field29);
            iso8583Wrap.FiledSetValues((byte) 30, Iso8583TransRecd.field30);
            iso8583Wrap.FiledSetValues((byte) 31, Iso8583TransRecd.field31);
            iso8583Wrap.FiledSetValues((byte) 32, Iso8583TransRecd.field32);
            iso8583Wrap.FiledSetValues((byte) 33, Iso8583TransRecd.field33);
            iso8583Wrap.FiledSetValues((byte) 34, Iso8583TransRecd.field34);
            iso8583Wrap.FiledSetValues((byte) 35, Iso8583TransRecd.field35);
            iso8583Wrap.FiledSetValues((byte) 36, Iso8583TransRecd.field36);
            iso8583Wrap.FiledSetValues((byte) 37, Iso8583TransRecd.field37);
            iso8583Wrap.FiledSetValues((byte) 38, Iso8583TransRecd.field38);
            iso8583Wrap.FiledSetValues((byte) 39, Iso8583TransRecd.field39);
            iso8583Wrap.FiledSetValues((byte) 40, Iso8583TransRecd.field40);
            // Only field41 is trimmed here, so "12345678  " is sent as "12345678". A null field41
            // throws NullPointerException at this point, and the method returns -2033 without
            // packing.
            iso8583Wrap.FiledSetValues((byte) 41, Iso8583TransRecd.field41.trim());
            iso8583Wrap.FiledSetValues((byte) 42, Iso8583TransRecd.field42);
            iso8583Wrap.FiledSetValues((byte) 43, Iso8583TransRecd.field43);
            iso8583Wrap.FiledSetValues((byte) 44, Iso8583TransRecd.field44);
            iso8583Wrap.FiledSetValues((byte) 45, Iso8583TransRecd.field45);
            iso8583Wrap.FiledSetValues((byte) 46, Iso8583TransRecd.field46);
            iso8583Wrap.FiledSetValues((byte) 47, Iso8583TransRecd.field47);
            iso8583Wrap.FiledSetValues((byte) 48, Iso8583TransRecd.field48);
            iso8583Wrap.FiledSetValues((byte) 49, Iso8583TransRecd.field49);
            iso8583Wrap.FiledSetValues((byte) 50, Iso8583TransRecd.field50);
            iso8583Wrap.FiledSetValues((byte) 51, Iso8583TransRecd.field51);
            iso8583Wrap.FiledSetValues((byte) 52, Iso8583TransRecd.field52);
            iso8583Wrap.FiledSetValues((byte) 53, Iso8583TransRecd.field53);
            iso8583Wrap.FiledSetValues((byte) 54, Iso8583TransRecd.field54);
            iso8583Wrap.FiledSetValues((byte) 55, Iso8583TransRecd.field55);
            iso8583Wrap.FiledSetValues((byte) 56, Iso8583TransRecd.field56);
            iso8583Wrap.FiledSetValues((byte) 57, Iso8583TransRecd.field57);
            iso8583Wrap.FiledSetValues((byte) 58, Iso8583TransRecd.field58);
            iso8583Wrap.FiledSetValues((byte) 59, Iso8583TransRecd.field59);
            iso8583Wrap.FiledSetValues((byte) 60, Iso8583TransRecd.field60);
            iso8583Wrap.FiledSetValues((byte) 61, Iso8583TransRecd.field61);
            iso8583Wrap.FiledSetValues((byte) 62, Iso8583TransRecd.field62);
            iso8583Wrap.FiledSetValues((byte) 63, Iso8583TransRecd.field63);
            iso8583Wrap.FiledSetValues((byte) 64, Iso8583TransRecd.field64);
            iso8583Wrap.FiledSetValues((byte) 65, Iso8583TransRecd.field65);
            iso8583Wrap.FiledSetValues((byte) 66, Iso8583TransRecd.field66);
            iso8583Wrap.FiledSetValues((byte) 67, Iso8583TransRecd.field67);
            iso8583Wrap.FiledSetValues((byte) 68, Iso8583TransRecd.field68);
            iso8583Wrap.FiledSetValues((byte) 69, Iso8583TransRecd.field69);
            iso8583Wrap.FiledSetValues((byte) 70, Iso8583TransRecd.field70);
            iso8583Wrap.FiledSetValues((byte) 71, Iso8583TransRecd.field71);
            iso8583Wrap.FiledSetValues((byte) 72, Iso8583TransRecd.field72);
            iso8583Wrap.FiledSetValues((byte) 73, Iso8583TransRecd.field73);
            iso8583Wrap.FiledSetValues((byte) 74, Iso8583TransRecd.field74);
            iso8583Wrap.FiledSetValues((byte) 75, Iso8583TransRecd.field75);
            iso8583Wrap.FiledSetValues((byte) 76, Iso8583TransRecd.field76);
            iso8583Wrap.FiledSetValues((byte) 77, Iso8583TransRecd.field77);
            iso8583Wrap.FiledSetValues((byte) 78, Iso8583TransRecd.field78);
            iso8583Wrap.FiledSetValues((byte) 79, Iso8583TransRecd.field79);
            iso8583Wrap.FiledSetValues((byte) 80, Iso8583TransRecd.field80);
            iso8583Wrap.FiledSetValues((byte) 81, Iso8583TransRecd.field81);
            iso8583Wrap.FiledSetValues((byte) 82, Iso8583TransRecd.field82);
            iso8583Wrap.FiledSetValues((byte) 83, Iso8583TransRecd.field83);
            iso8583Wrap.FiledSetValues((byte) 84, Iso8583TransRecd.field84);
            iso8583Wrap.FiledSetValues((byte) 85, Iso8583TransRecd.field85);
            iso8583Wrap.FiledSetValues((byte) 86, Iso8583TransRecd.field86);
            iso8583Wrap.FiledSetValues((byte) 87, Iso8583TransRecd.field87);
            iso8583Wrap.FiledSetValues((byte) 88, Iso8583TransRecd.field88);
            iso8583Wrap.FiledSetValues((byte) 89, Iso8583TransRecd.field89);
            iso8583Wrap.FiledSetValues((byte) 90, Iso8583TransRecd.field90);
            iso8583Wrap.FiledSetValues((byte) 91, Iso8583TransRecd.field91);
            iso8583Wrap.FiledSetValues((byte) 92, Iso8583TransRecd.field92);
            iso8583Wrap.FiledSetValues((byte) 93, Iso8583TransRecd.field93);
            iso8583Wrap.FiledSetValues((byte) 94, Iso8583TransRecd.field94);
            iso8583Wrap.FiledSetValues((byte) 95, Iso8583TransRecd.field95);
            iso8583Wrap.FiledSetValues((byte) 96, Iso8583TransRecd.field96);
            iso8583Wrap.FiledSetValues((byte) 97, Iso8583TransRecd.field97);
            iso8583Wrap.FiledSetValues((byte) 98, Iso8583TransRecd.field98);
            iso8583Wrap.FiledSetValues((byte) 99, Iso8583TransRecd.field99);
            iso8583Wrap.FiledSetValues((byte) 100, Iso8583TransRecd.field100);
            iso8583Wrap.FiledSetValues((byte) 101, Iso8583TransRecd.field101);
            iso8583Wrap.FiledSetValues((byte) 102, Iso8583TransRecd.field102);
            iso8583Wrap.FiledSetValues((byte) 103, Iso8583TransRecd.field103);
            iso8583Wrap.FiledSetValues((byte) 104, Iso8583TransRecd.field104);
            iso8583Wrap.FiledSetValues((byte) 105, Iso8583TransRecd.field105);
            iso8583Wrap.FiledSetValues((byte) 106, Iso8583TransRecd.field106);
            iso8583Wrap.FiledSetValues((byte) 107, Iso8583TransRecd.field107);
            iso8583Wrap.FiledSetValues((byte) 108, Iso8583TransRecd.field108);
            iso8583Wrap.FiledSetValues((byte) 109, Iso8583TransRecd.field109);
            iso8583Wrap.FiledSetValues((byte) 110, Iso8583TransRecd.field110);
            iso8583Wrap.FiledSetValues((byte) 111, Iso8583TransRecd.field111);
            iso8583Wrap.FiledSetValues((byte) 112, Iso8583TransRecd.field112);
            iso8583Wrap.FiledSetValues((byte) 113, Iso8583TransRecd.field113);
            iso8583Wrap.FiledSetValues((byte) 114, Iso8583TransRecd.field114);
            iso8583Wrap.FiledSetValues((byte) 115, Iso8583TransRecd.field115);
            iso8583Wrap.FiledSetValues((byte) 116, Iso8583TransRecd.field116);
            iso8583Wrap.FiledSetValues((byte) 117, Iso8583TransRecd.field117);
            iso8583Wrap.FiledSetValues((byte) 118, Iso8583TransRecd.field118);
            iso8583Wrap.FiledSetValues((byte) 119, Iso8583TransRecd.field119);
            iso8583Wrap.FiledSetValues((byte) 120, Iso8583TransRecd.field120);
            iso8583Wrap.FiledSetValues((byte) 121, Iso8583TransRecd.field121);
            iso8583Wrap.FiledSetValues((byte) 122, Iso8583TransRecd.field122);
            iso8583Wrap.FiledSetValues((byte) 123, Iso8583TransRecd.field123);
            iso8583Wrap.FiledSetValues((byte) 124, Iso8583TransRecd.field124);
            iso8583Wrap.FiledSetValues((byte) 125, Iso8583TransRecd.field125);
            iso8583Wrap.FiledSetValues((byte) 126, Iso8583TransRecd.field126);
            iso8583Wrap.FiledSetValues((byte) 127, Iso8583TransRecd.field127);
            // Java's byte is signed, so the casts for fields 1 to 127 keep their number, while
            // (byte) 128 evaluates to -128; the wrapper receives -128 for this last field.
            iso8583Wrap.FiledSetValues((byte) 128, Iso8583TransRecd.field128);



            // The MAC bitmap is set only when field64 holds exactly 16 characters; any other
            // length, including empty, leaves it unset. A null field64 throws here and yields
            // -2033. The check runs after all fields are set and before Pack8583, so the bitmap
            // call always precedes packing.
            if (Iso8583TransRecd.field64.length() == 16)
                iso8583Wrap.SetMacBitMap();

            int nRet;
            // Packs the values set above; nRet is the wrapper's status, and this method treats
            // only 0 as success.
            nRet = iso8583Wrap.Pack8583();
            // On a nonzero status the code is returned unchanged and pack8583end is skipped, so
            // the message code, KSN and EMV strings never reach the wrapper for this attempt.
            if (nRet != 0) {
                return nRet;
            }

            // Runs only after a successful pack, and is the one place where szMsgCode, strKsnMsg
            // and strEmvMsg are handed to the wrapper. GetPack8583Data should therefore be read
            // only after PrepareFields has returned 0.
            iso8583Wrap.pack8583end(Iso8583TransRecd.szMsgCode, strKsnMsg, strEmvMsg);
            return 0;
        } catch (Exception e) {
            // Any exception from the wrapper, or from a null field41 or field64, is printed, then
            // logged by its message, and reported as -2033.
            e.printStackTrace();
            Log.printLog(e.getMessage());
            return -2033;
        }
    }

    public void Set8583Fild2Flag(int szField2Flag)
    {
        ;
    }

    /**
     * Narrows the int to a byte before passing it on, so only the low eight bits survive: 1 stays
     * 1, while 300 becomes 44 and 200 becomes -56.
     */
    public void Set8583Fild62Flag(int szField62Flag)
    {
        iso8583Wrap.Set8583Fild62Flag((byte) szField62Flag);
    }

    /**
     * Copies the packed message from the shared wrapper into the caller's buffer and returns the
     * wrapper's result unchanged. No packing happens here, so it depends on PrepareFields having
     * run on this same instance. The buffer is allocated by the caller and passed in.
     */
    public int GetPack8583Data(byte[] pszPack8583)
    {
        return iso8583Wrap.GetPack8583Data(pszPack8583);
    }

    /**
     * Returns the wrapper's value unchanged as a boxed Boolean; nothing here computes it, it is
     * read straight from the shared wrapper.
     */
    public Boolean GetMacTrue()
    {
        return iso8583Wrap.GetMacTrue();
    }

    public  StIso8583 setTransType(int iTransType) {
        return null;
    }

    /**摘要：解包8583域
     * 参数：@param recvBuf 网络发来的数据缓存区
     * 参数：@param iRecvLen 数据长度
     * 返回：StIso8583，失败时为null */
    public StIso8583 UnPack8583(byte[] recvBuf, int iRecvLen)
    {
        // The result record is created up front but returned only if every step succeeds. On any
        // exception it is dropped and null comes back instead, so callers never receive a partly
        // filled record.
        StIso8583 stIso8583 = new StIso8583();
        try {
            // The wrapper's return value is not checked, so only an exception from unpacking or
            // from a later getter makes this method return null. This is the same wrapper object
            // that PrepareFields packs into, so packing and unpacking on one instance act on
            // shared state.
            iso8583Wrap.UnPack8583(recvBuf, iRecvLen);
            // The message type is read first and trimmed like the fields; a null from
            // JGetRecMsgType would throw here, and the method would return null.
            stIso8583.szMsgCode = iso8583Wrap.JGetRecMsgType().trim();
            // Each field from 1 to 128 is read by number and trimmed, so " 000000 " becomes
            // "000000". If JGetFiledData returns null for any field, trim throws and the whole
            // result is discarded.
            stIso8583.field1 = iso8583Wrap.JGetFiledData(1).trim();
            stIso8583.field2 = iso8583Wrap.JGetFiledData(2).trim();
            stIso8583.field3 = iso8583Wrap.JGetFiledData(3).trim();
            stIso8583.field4 = iso8583Wrap.JGetFiledData(4).trim();
            stIso8583.field5 = iso8583Wrap.JGetFiledData(5).trim();
            stIso8583.field6 = iso8583Wrap.JGetFiledData(6).trim();
            stIso8583.field7 = iso8583Wrap.JGetFiledData(7).trim();
            stIso8583.field8 = iso8583Wrap.JGetFiledData(8).trim();
            stIso8583.field9 = iso8583Wrap.JGetFiledData(9).trim();
            stIso8583.field10 = iso8583Wrap.JGetFiledData(10).trim();
            stIso8583.field11 = iso8583Wrap.JGetFiledData(11).trim();
            stIso8583.field12 = iso8583Wrap.JGetFiledData(12).trim();
            stIso8583.field13 = iso8583Wrap.JGetFiledData(13).trim();
            stIso8583.field14 = iso8583Wrap.JGetFiledData(14).trim();
            stIso8583.field15 = iso8583Wrap.JGetFiledData(15).trim();
            stIso8583.field16 = iso8583Wrap.JGetFiledData(16).trim();
            stIso8583.field17 = iso8583Wrap.JGetFiledData(17).trim();
            stIso8583.field18 = iso8583Wrap.JGetFiledData(18).trim();
            stIso8583.field19 = iso8583Wrap.JGetFiledData(19).trim();
            stIso8583.field20 = iso8583Wrap.JGetFiledData(20).trim();
            stIso8583.field21 = iso8583Wrap.JGetFiledData(21).trim();
            stIso8583.field22 = iso8583Wrap.JGetFiledData(22).trim();
            stIso8583.field23 = iso8583Wrap.JGetFiledData(23).trim();
            stIso8583.field24 = iso8583Wrap.JGetFiledData(24).trim();
            stIso8583.field25 = iso8583Wrap.JGetFiledData(25).trim();
            stIso8583.field26 = iso8583Wrap.JGetFiledData(26).trim();
            stIso8583.field27 = iso8583Wrap.JGetFiledData(27).trim();
            stIso8583.field28 = iso8583Wrap.JGetFiledData(28).trim();
            stIso8583.field29 = iso8583Wrap.JGetFiledData(29).trim();
            stIso8583.field30 = iso8583Wrap.JGetFiledData(30).trim();
            stIso8583.field31 = iso8583Wrap.JGetFiledData(31).trim();
            stIso8583.field32 = iso8583Wrap.JGetFiledData(32).trim();
            stIso8583.field33 = iso8583Wrap.JGetFiledData(33).trim();
            stIso8583.field34 = iso8583Wrap.JGetFiledData(34).trim();
            stIso8583.field35 = iso8583Wrap.JGetFiledData(35).trim();
            stIso8583.field36 = iso8583Wrap.JGetFiledData(36).trim();
            stIso8583.field37 = iso8583Wrap.JGetFiledData(37).trim();
            stIso8583.field38 = iso8583Wrap.JGetFiledData(38).trim();
            stIso8583.field39 = iso8583Wrap.JGetFiledData(39).trim();
            stIso8583.field40 = iso8583Wrap.JGetFiledData(40).trim();
            // PrepareFields trims only field41, but unpacking trims every field. A value packed
            // with leading or trailing spaces therefore comes back without them after a round
            // trip.
            stIso8583.field41 = iso8583Wrap.JGetFiledData(41).trim();
            stIso8583.field42 = iso8583Wrap.JGetFiledData(42).trim();
            stIso8583.field43 = iso8583Wrap.JGetFiledData(43).trim();
            stIso8583.field44 = iso8583Wrap.JGetFiledData(44).trim();
            stIso8583.field45 = iso8583Wrap.JGetFiledData(45).trim();
            stIso8583.field46 = iso8583Wrap.JGetFiledData(46).trim();
            stIso8583.field47 = iso8583Wrap.JGetFiledData(47).trim();
            stIso8583.field48 = iso8583Wrap.JGetFiledData(48).trim();
            stIso8583.field49 = iso8583Wrap.JGetFiledData(49).trim();
            stIso8583.field50 = iso8583Wrap.JGetFiledData(50).trim();
            stIso8583.field51 = iso8583Wrap.JGetFiledData(51).trim();
            stIso8583.field52 = iso8583Wrap.JGetFiledData(52).trim();
            stIso8583.field53 = iso8583Wrap.JGetFiledData(53).trim();
            stIso8583.field54 = iso8583Wrap.JGetFiledData(54).trim();
            stIso8583.field55 = iso8583Wrap.JGetFiledData(55).trim();
            stIso8583.field56 = iso8583Wrap.JGetFiledData(56).trim();
            stIso8583.field57 = iso8583Wrap.JGetFiledData(57).trim();
            stIso8583.field58 = iso8583Wrap.JGetFiledData(58).trim();
            stIso8583.field59 = iso8583Wrap.JGetFiledData(59).trim();
            stIso8583.field60 = iso8583Wrap.JGetFiledData(60).trim();
            stIso8583.field61 = iso8583Wrap.JGetFiledData(61).trim();
            stIso8583.field62 = iso8583Wrap.JGetFiledData(62).trim();
            stIso8583.field63 = iso8583Wrap.JGetFiledData(63).trim();
            stIso8583.field64 = iso8583Wrap.JGetFiledData(64).trim();
            stIso8583.field65 = iso8583Wrap.JGetFiledData(65).trim();
            stIso8583.field66 = iso8583Wrap.JGetFiledData(66).trim();
            stIso8583.field67 = iso8583Wrap.JGetFiledData(67).trim();
            stIso8583.field68 = iso8583Wrap.JGetFiledData(68).trim();
            stIso8583.field69 = iso8583Wrap.JGetFiledData(69).trim();
            stIso8583.field70 = iso8583Wrap.JGetFiledData(70).trim();
            stIso8583.field71 = iso8583Wrap.JGetFiledData(71).trim();
            stIso8583.field72 = iso8583Wrap.JGetFiledData(72).trim();
            stIso8583.field73 = iso8583Wrap.JGetFiledData(73).trim();
            stIso8583.field74 = iso8583Wrap.JGetFiledData(74).trim();
            stIso8583.field75 = iso8583Wrap.JGetFiledData(75).trim();
            stIso8583.field76 = iso8583Wrap.JGetFiledData(76).trim();
            stIso8583.field77 = iso8583Wrap.JGetFiledData(77).trim();
            stIso8583.field78 = iso8583Wrap.JGetFiledData(78).trim();
            stIso8583.field79 = iso8583Wrap.JGetFiledData(79).trim();
            stIso8583.field80 = iso8583Wrap.JGetFiledData(80).trim();
            stIso8583.field81 = iso8583Wrap.JGetFiledData(81).trim();
            stIso8583.field82 = iso8583Wrap.JGetFiledData(82).trim();
            stIso8583.field83 = iso8583Wrap.JGetFiledData(83).trim();
            stIso8583.field84 = iso8583Wrap.JGetFiledData(84).trim();
            stIso8583.field85 = iso8583Wrap.JGetFiledData(85).trim();
            stIso8583.field86 = iso8583Wrap.JGetFiledData(86).trim();
            stIso8583.field87 = iso8583Wrap.JGetFiledData(87).trim();
            stIso8583.field88 = iso8583Wrap.JGetFiledData(88).trim();
            stIso8583.field89 = iso8583Wrap.JGetFiledData(89).trim();
            stIso8583.field90 = iso8583Wrap.JGetFiledData(90).trim();
            stIso8583.field91 = iso8583Wrap.JGetFiledData(91).trim();
            stIso8583.field92 = iso8583Wrap.JGetFiledData(92).trim();
            stIso8583.field93 = iso8583Wrap.JGetFiledData(93).trim();
            stIso8583.field94 = iso8583Wrap.JGetFiledData(94).trim();
            stIso8583.field95 = iso8583Wrap.JGetFiledData(95).trim();
            stIso8583.field96 = iso8583Wrap.JGetFiledData(96).trim();
            stIso8583.field97 = iso8583Wrap.JGetFiledData(97).trim();
            stIso8583.field98 = iso8583Wrap.JGetFiledData(98).trim();
            stIso8583.field99 = iso8583Wrap.JGetFiledData(99).trim();
            stIso8583.field100 = iso8583Wrap.JGetFiledData(100).trim();
            stIso8583.field101 = iso8583Wrap.JGetFiledData(101).trim();
            stIso8583.field102 = iso8583Wrap.JGetFiledData(102).trim();
            stIso8583.field103 = iso8583Wrap.JGetFiledData(103).trim();
            stIso8583.field104 = iso8583Wrap.JGetFiledData(104).trim();
            stIso8583.field105 = iso8583Wrap.JGetFiledData(105).trim();
            stIso8583.field106 = iso8583Wrap.JGetFiledData(106).trim();
            stIso8583.field107 = iso8583Wrap.JGetFiledData(107).trim();
            stIso8583.field108 = iso8583Wrap.JGetFiledData(108).trim();
            stIso8583.field109 = iso8583Wrap.JGetFiledData(109).trim();
            stIso8583.field110 = iso8583Wrap.JGetFiledData(110).trim();
            stIso8583.field111 = iso8583Wrap.JGetFiledData(111).trim();
            stIso8583.field112 = iso8583Wrap.JGetFiledData(112).trim();
            stIso8583.field113 = iso8583Wrap.JGetFiledData(113).trim();
            stIso8583.field114 = iso8583Wrap.JGetFiledData(114).trim();
            stIso8583.field115 = iso8583Wrap.JGetFiledData(115).trim();
            stIso8583.field116 = iso8583Wrap.JGetFiledData(116).trim();
            stIso8583.field117 = iso8583Wrap.JGetFiledData(117).trim();
            stIso8583.field118 = iso8583Wrap.JGetFiledData(118).trim();
            stIso8583.field119 = iso8583Wrap.JGetFiledData(119).trim();
            stIso8583.field120 = iso8583Wrap.JGetFiledData(120).trim();
            stIso8583.field121 = iso8583Wrap.JGetFiledData(121).trim();
            stIso8583.field122 = iso8583Wrap.JGetFiledData(122).trim();
            stIso8583.field123 = iso8583Wrap.JGetFiledData(123).trim();
            stIso8583.field124 = iso8583Wrap.JGetFiledData(124).trim();
            stIso8583.field125 = iso8583Wrap.JGetFiledData(125).trim();
            stIso8583.field126 = iso8583Wrap.JGetFiledData(126).trim();
            stIso8583.field127 = iso8583Wrap.JGetFiledData(127).trim();
            stIso8583.field128 = iso8583Wrap.JGetFiledData(128).trim();

            // Reached only when the message type and all 128 fields were read without an
            // exception.
            return stIso8583;
        } catch (Exception e) {
            // Unlike PrepareFields, the exception is printed but not sent to Log, and no error
            // code is returned; null is the only sign of failure.
            e.printStackTrace();
        }
        return null;
    }


}
