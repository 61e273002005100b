/*
 * Builds and parses ISO 8583 messages whose fields are BCD-packed digits, hex text packed two
 * characters per byte, or raw GBK bytes, located by a 64-bit primary bitmap. To send, callers run
 * pack8583init and stage values with FiledSetValues into Pack8583Buffs as records of field number,
 * attribute, type, two length bytes and data. Pack8583 then encodes those records in field order
 * into Send8583Buff and sets bitmap bits; SetMacBitMap is optional, and pack8583end puts header
 * bytes, message type and bitmap in front. GetPack8583Data copies the result out. To receive,
 * UnPack8583 walks the bitmap of an incoming buffer and rewrites each field into UNPack8583Buffs
 * in the same record layout, with packed data expanded to ASCII; GetFiledData and the JGet
 * wrappers then look fields up by number. getstype supplies the per-field encoding rules in both
 * directions, and all state lives in instance buffers and indexes, so one instance handles one
 * message at a time.
 */
package com.selderix.iso8583;

import com.selderix.pos2.iso8583.model.DEFFieldAttr;
import com.selderix.pos2.utils.DataFormatUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Iso8583Wrap {
    final public static int _START8583INDEX = 0;
    /**
     * Capacity of the staging buffer for fields to send and of the buffer of parsed received
     * fields.
     */
    final public static int _PACKBUFFLEN= 2048;
    /**
     * Capacity of the encoded outgoing message, including the header that pack8583end shifts in
     * front of the field data.
     */
    final public static int _SENDBUFFLEN= 4096;
    /**
     * Field limits that getstype hands out as DataMaxLen; for hex-packed fields FiledSetValues
     * allows twice this many characters, and fixed-length fields must match the limit exactly.
     */
    final public static int LEN_SECURITY_INFO = 16;
    final public static int LEN_MSG_CODE = 4;
    final public static int LEN_BITMAP = 16;
    final public static int LEN_PAN = 32;
    final public static int LEN_PROC_CODE = 6;
    final public static int LEN_TRAN_AMT = 12;
    final public static int LEN_EXT_AMOUNT = 40;
    final public static int LEN_POS_STAN = 6;
    final public static int LEN_LOCAL_TIME = 6;
    final public static int LEN_LOCAL_DATE = 4;
    final public static int LEN_EXP_DATE = 4;
    final public static int LEN_SETTLE_DATE = 4;
    final public static int LEN_ENTRY_MODE = 4;
    final public static int LEN_PAN_SEQ_NO = 4;
    final public static int LEN_SVR_CODE = 2;
    final public static int LEN_CAPTURE_CODE = 2;
    final public static int LEN_ACQUIRER_ID = 11;
    final public static int LEN_TRACK2 = 48;
    final public static int LEN_TRACK3 = 112;
    final public static int LEN_RRN = 12;
    final public static int LEN_AUTH_CODE = 6;
    final public static int LEN_TERM_ID = 8;
    final public static int LEN_CURRENCY_CODE = 3;
    final public static int LEN_PIN_DATA = 8;
    final public static int LEN_MAC_DATA = 8;
    final public static int LEN_MERCHANT_ID = 15;
    final public static int LEN_RSP_CODE = 2;
    final public static int LEN_ADD_RSP_DATA = 25;
    final public static int LEN_EP_DATA = 100;
    final public static int LEN_ICC_DATA = 512;
    final public static int LEN_ORIGINAL_MSG = 32;
    final public static int LEN_FIELD46 = 512;
    final public static int LEN_FIELD48 = 999;
    final public static int LEN_FIELD60 = 128;
    final public static int LEN_FIELD62 = 900;
    final public static int LEN_FIELD63 = 163;
    final public static int LEN_FIELD100 = 11;
    final public static int LEN_FIELD121 = 30;
    final public static int LEN_FIELD122 = 30;
    final public static int LEN_FIELD123 = 30;
    final public static int LEN_WBNO = 255;
    final public static int LEN_FIELD59 = 999;

    /**
     * Send-side staging area: each record is field number, DataAttr, DataType, two length bytes
     * high first, then the value bytes; bytes past LocalIndex stay zero, and Pack8583 stops
     * scanning at a zero field number.
     */
    private byte[] Pack8583Buffs = new byte[_PACKBUFFLEN];
    /**
     * Receive-side records in the same layout, filled by UnPack8583; packed digits and hex data
     * are stored expanded to one ASCII character per nibble.
     */
    private byte[] UNPack8583Buffs = new byte[_PACKBUFFLEN];

    /**
     * Encoded outgoing message; Pack8583 writes field data from offset 0 and pack8583end later
     * shifts it right to make room for the header, type and bitmap.
     */
    private byte[] Send8583Buff = new byte[_SENDBUFFLEN];
    /**
     * The two message-type bytes taken from offsets 11 and 12 of the last unpacked input; both
     * zero means none has been read since pack8583init.
     */
    private byte[] RecMsgType= new byte[2];
    /**
     * Scratch buffer shared by the JGet methods; each one clears and refills it before decoding.
     */
    private byte[] outd = new byte[1024];

    /**
     * Zero selects the default layouts for fields 48 and 62 in getstype; Set8583Fild62Flag changes
     * it, and Pack8583 also tests for the value 1 on field 62.
     */
    private byte CAandEmvDownLoadFlag=0; //Ca pk，emv终端参数下载标志


    /**
     * End of the staged records in Pack8583Buffs; the next record is appended here.
     */
    private int LocalIndex=0;
    /**
     * End of the parsed records in UNPack8583Buffs; the lookups scan only below it.
     */
    private int UnPackLocalIndex=0;
    /**
     * Number of bytes written to Send8583Buff so far.
     */
    private int sendindex=0;

    /**
     * Primary bitmap held as four 16-bit words in longs: HH covers fields 1-16, HL 17-32, LH 33-48
     * and LL 49-64, with the lowest-numbered field of each word in bit 0x8000.
     */
    private long bitmapHH,bitmapLH,bitmapHL,bitmapLL;
    /**
     * Only pack8583init touches these words, clearing them.
     */
    private long bitmapHH2,bitmapHL2,bitmapLH2,bitmapLL2;


    /**
     * Highest field number that the send side accepts; bit 64 can be set only through
     * SetMacBitMap.
     */
    final public static int _FIELDLEN=63;
    /**
     * Whether bit 64 was set in the last unpacked bitmap, as reported by GetMacTrue.
     */
    private Boolean BFmac=false;

    /**
     * Negative return codes: field number out of range from FiledSetValues and the lookups, field
     * number out of range from the bitmap methods, and a length that breaks the field's limit or a
     * failed encoding.
     */
    final public static int _ERR_FiledSetValues=-1001;
    final public static int _ERR_SetBitmapbit=-1002;
    final public static int _ERR_FieldLen=-1003;


    DEFFieldAttr FieldsStr;

    /**
     * DataAttr and DataType share one number space, and several constants collide: Attr_b and
     * Attr_var2 are both 1, Attr_fix and Attr_n are both 2, Attr_var1 and Attr_z are both 3. As a
     * DataAttr, 1 means hex characters packed two per byte, 2 means decimal digits packed as BCD,
     * 7 means raw bytes, and 4 means UnPack8583 skips the field. As a DataType, 1 means a two-byte
     * BCD length prefix, 2 a fixed length with no prefix, and 3 a one-byte BCD length prefix.
     */
    final public static int Attr_b=0x01;
    final public static int Attr_fix=0x02;
    final public static int Attr_var1=0x0003;
    final public static int Attr_var2=0x01;
    final public static int Attr_UnUsed=0x04;
    final public static int Attr_z=0x0003;
    final public static int Attr_n=0x0002;
    final public static int Attr_a=0x0007;


    /**
     * Array creation already zero-fills the buffers and the indexes start at 0, so a new instance
     * can stage or unpack at once; pack8583init is needed only before reuse.
     */
    public Iso8583Wrap()
    {
        CAandEmvDownLoadFlag=0x00; //Ca pk，emv终端参数下载标志
        BFmac=false;

    }

    /**
     * Returns a new DEFFieldAttr for one field: DataAttr picks the data encoding, DataType picks
     * the length prefix, and DataMaxLen sets the limit. Results for fields 48 and 62 depend on
     * CAandEmvDownLoadFlag at call time. FiledSetValues copies the attribute bytes into each
     * staged record, so Pack8583 follows the rules in force at staging time, while UnPack8583
     * follows those in force when parsing. Field numbers without a case get the object as
     * constructed, with nothing set here.
     */
    DEFFieldAttr getstype(int FieldID)
    {
        DEFFieldAttr myField8583=new DEFFieldAttr();
        switch(FieldID)
        {

            // Marked unused, so when this bit is set UnPack8583 writes no record and reads no
            // input bytes for it.
            case 1: //Secodary  Bitmap
                myField8583.DataAttr=Attr_UnUsed;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_SECURITY_INFO ;
                break;
            // Digits with a one-byte BCD prefix that counts digits, not bytes.
            case 2: //PAN
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_z;
                myField8583.DataMaxLen=LEN_PAN ;
                break;
            case 3: //Processing Code
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_PROC_CODE ;
                break;
            // Fixed 12-digit amount packed into 6 BCD bytes with no length prefix; FiledSetValues
            // requires exactly 12 characters, such as 000000001000.
            case 4: //Amount, Transaction
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_TRAN_AMT ;
                break;
            case 6:
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_TRAN_AMT ;
                break;
            case 10: //Conversion rate,cardholder billing
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=8;
                break;
            case 11: //System Trace Audit Number
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_POS_STAN;
                break;
            case 12: //Time, local transaction
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_LOCAL_TIME;
                break;
            case 13: //Date, local transaction
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_LOCAL_DATE;
                break;
            case 14: //Date, Expiration
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_EXP_DATE;
                break;
            case 15: //Date, Settlement
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_SETTLE_DATE;
                break;
            case 22: //Point of service entry mode
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_ENTRY_MODE;
                break;
            case 23: //Card sequence number
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_PAN_SEQ_NO;
                break;
            case 25: //server condition
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_SVR_CODE;
                break;
            case 26: //Card Capture Code
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=LEN_CAPTURE_CODE;
                break;
            // Fixed-length raw fields like this one are copied byte for byte, so the staged value
            // must be exactly DataMaxLen GBK bytes.
            case 31: //acknowledgement info
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen=8;
                break;
            case 32: //Acquire ID Info
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_z;
                myField8583.DataMaxLen= LEN_ACQUIRER_ID;
                break;
            case 33: //Forward acquire Institution id code N...11
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_z;
                myField8583.DataMaxLen= 11;
                break;
            case 35: //track 2 data
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_z;
                myField8583.DataMaxLen= LEN_TRACK2;
                break;
            // Attr_var2 has the same value as Attr_b, so track 3 is handled as digits with a
            // two-byte BCD prefix that counts digits.
            case 36: //track 3 data
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_var2;
                myField8583.DataMaxLen= LEN_TRACK3;
                break;
            case 37: //reference number
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= LEN_RRN;
                break;
            case 38: //authorized identification response
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= LEN_AUTH_CODE;
                break;
            case 39: //response code
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= LEN_RSP_CODE;
                break;
            case 41: //Card acceptor terminal ID
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= LEN_TERM_ID;
                break;
            case 42: //Card acceptor ID
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= LEN_MERCHANT_ID;
                break;
            case 44: // Additional Response Data
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_z;
                myField8583.DataMaxLen= LEN_ADD_RSP_DATA;
                break;
            case 45: // Track 1
                myField8583.DataAttr=Attr_a;
                myField8583.DataType= Attr_z;
                myField8583.DataMaxLen= LEN_WBNO;
                break;
            case 46: // Amount fees
                // Hex data with a two-byte prefix that counts bytes; a staged value may hold up to
                // twice DataMaxLen hex characters.
                myField8583.DataAttr=Attr_b;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_WBNO;
                break;
            case 47: // Rev
                myField8583.DataAttr=Attr_b;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_WBNO;
                break;
            case 48: // definition
                // With the flag at zero, field 48 is BCD digits with a two-byte digit-count
                // prefix; otherwise it is raw bytes with a two-byte byte-count prefix.
                if(CAandEmvDownLoadFlag==0)
                {
                    myField8583.DataAttr=Attr_fix;
                    myField8583.DataType=Attr_b;
                    myField8583.DataMaxLen= LEN_FIELD48;
                }
                else
                {
                    myField8583.DataAttr=Attr_a;
                    myField8583.DataType=Attr_b;
                    myField8583.DataMaxLen= LEN_FIELD48;
                }
                break;
            case 49: // currency
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= 3;
                break;
            case 50: // Amount Settlement
                myField8583.DataAttr=Attr_b;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_FIELD59;
                break;
            case 51: // M-currency code
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= 3;
                break;
            case 52: // definition
                // Fixed 8 bytes with no prefix, staged as exactly 16 hex characters.
                myField8583.DataAttr=Attr_b;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= 8;
                break;
            case 53: // Individualized information management
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= 16;
                break;
            case 54: // additional amount
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= 40;
                break;
            case 55: //IC Card data
                myField8583.DataAttr=Attr_b;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_ICC_DATA;
                break;
            case 56: //Original data
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_EP_DATA;
                break;
            case 57: //Original data
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_EP_DATA;
                break;
            case 58: //Original data
                myField8583.DataAttr=Attr_b;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_EP_DATA;
                break;
            case 59: //Original data
                myField8583.DataAttr=Attr_b;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_FIELD59;
                break;
            case 60: //自定义域保留定义
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_FIELD60;
                break;
            case 61: // POS终端保存的原交易各识别码
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_ORIGINAL_MSG;
                break;
            case 62: //reserved
                // With the flag at zero, field 62 is raw bytes; otherwise it is hex packed two
                // characters per byte. Both forms carry a two-byte length prefix.
                if(CAandEmvDownLoadFlag==0)
                {
                    myField8583.DataAttr=Attr_a;
                    myField8583.DataType=Attr_b;
                    myField8583.DataMaxLen= LEN_FIELD62;
                }
                else
                {
                    myField8583.DataAttr=Attr_b;
                    myField8583.DataType=Attr_b;
                    myField8583.DataMaxLen= LEN_FIELD62;
                 }
                break;
            case 63: //保留定义
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_FIELD63;
                break;
            case 64: //报文鉴别码
                // Defined for UnPack8583, but FiledSetValues rejects numbers above _FIELDLEN, so
                // field 64 cannot be staged.
                myField8583.DataAttr=Attr_b;
                myField8583.DataType=Attr_n;
                myField8583.DataMaxLen= LEN_MAC_DATA;
                break;
            // Numbers above 64 have no bitmap position in this class, and neither Pack8583 nor
            // UnPack8583 reaches them.
            case 100: // Receiving institution id code N..11
                myField8583.DataAttr=Attr_fix;
                myField8583.DataType=Attr_z;
                myField8583.DataMaxLen= LEN_FIELD100;
                break;

            case 121: // 商户自定义域保留定义
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_FIELD121;
                break;
            case 122: // 商户自定义域保留定义
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_FIELD122;
                break;
            case 123: // 商户自定义域保留定义
                myField8583.DataAttr=Attr_a;
                myField8583.DataType=Attr_b;
                myField8583.DataMaxLen= LEN_FIELD123;
                break;

            default:

                break;
        }

        return myField8583;
    }


    /**
     * Resets every index, all bitmap words and all three work buffers, and clears the received
     * message type; the field 62 flag and the MAC-seen flag keep their values. Call it before each
     * new message: FiledSetValues appends after LocalIndex, Pack8583 appends after sendindex, and
     * the scan in Pack8583 stops only at a zero byte, so leftovers from the last message would be
     * packed again.
     */
    public void pack8583init()
    {
        bitmapHH = 0;
        bitmapHL = 0;
        bitmapLH = 0;
        bitmapLL = 0;
        bitmapHH2 = 0;
        bitmapHL2 = 0;
        bitmapLH2 = 0;
        bitmapLL2 = 0;

        sendindex=0;
        LocalIndex=0;
        UnPackLocalIndex=0;
        Arrays.fill(Pack8583Buffs, (byte) 0 );
        Arrays.fill(UNPack8583Buffs, (byte) 0 );
        Arrays.fill(Send8583Buff, (byte) 0 );
        RecMsgType[0]=0;
        RecMsgType[1]=0;

    }

    /**
     * Encodes the staged records into Send8583Buff in ascending field order, whatever order they
     * were staged in, and sets each field's bitmap bit. For each field number from 2 to 63 it
     * rescans Pack8583Buffs from the start, using each record's 16-bit length to jump to the next
     * one. The stored DataAttr and DataType of the matching record choose the length prefix and
     * how the value is written. It always returns 0, and because sendindex is not reset here, each
     * message needs pack8583init first.
     */
    public int Pack8583()
    {
        byte dtype;
        byte nType;
        int indx;
        int vCount;
        int hieght;
        int i;
        int LTV_Len=4;//长度低字节的偏移,数据紧随其后
        for(int FidNO=2; FidNO<=_FIELDLEN; FidNO++)
        {
            // A zero field number ends the scan; this holds because buffer bytes past LocalIndex
            // stay zero.
            for(i=0; Pack8583Buffs[i]!=0;) //从头获取数据域
            {
                //计算数据主体长度
                if(Pack8583Buffs[i+LTV_Len-1]<0)
                    hieght =Pack8583Buffs[i+LTV_Len-1]+256;
                else
                    hieght =Pack8583Buffs[i+LTV_Len-1];

                if(Pack8583Buffs[i+LTV_Len]<0)
                    vCount =Pack8583Buffs[i+LTV_Len]+256;
                else
                    vCount =Pack8583Buffs[i+LTV_Len];

                // The length is big-endian across two bytes, e.g. 0x01 0x2C gives 300.
                vCount +=(hieght<<8);

                // Any other field is passed over by skipping its 5 header bytes and its value.
                if(Pack8583Buffs[i]!=FidNO)
                {
                    i+=LTV_Len+1+vCount;
                    continue;
                }

                //找到数据
                SetBitmapbit(FidNO);
                // These are the attribute bytes stored at staging time, not a fresh getstype
                // result.
                dtype = Pack8583Buffs[i+1];
                nType = Pack8583Buffs[i+2];

                indx = i + LTV_Len + 1;
                i = indx;
                switch( dtype )
                {
                    // Hex text: vCount characters pack into vCount/2 bytes, and any prefix counts
                    // bytes; e.g. 300 hex characters for field 55 give a prefix for 150 followed
                    // by 150 data bytes.
                    case Attr_b:
                        switch( nType )
                        {
                            case Attr_b:
                                IntToBcd(Send8583Buff, sendindex,vCount/2,2);
                                sendindex +=2;
                                ATBByIndex(Send8583Buff, sendindex,Pack8583Buffs,indx,vCount);
                                sendindex+=vCount/2;
                                break;
                            case Attr_n:
                                ATBByIndex(Send8583Buff, sendindex,Pack8583Buffs,indx,vCount);
                                sendindex+=vCount/2;
                                break;
                            case Attr_z:
                                IntToBcd(Send8583Buff, sendindex,vCount/2,1);
                                sendindex++;
                                ATBByIndex(Send8583Buff, sendindex,Pack8583Buffs,indx,vCount);
                                sendindex+=vCount/2;
                                break;
                            default:
                                continue;
                        }
                        break;

                    // Decimal digits: any prefix counts digits, and an odd count is padded with a
                    // zero low nibble, so a 19-digit PAN becomes a prefix for 19 followed by 10
                    // bytes.
                    case Attr_fix:
                        switch( nType )
                        {
                            case Attr_b:
                                //计算的长度
                                IntToBcd(Send8583Buff, sendindex,vCount,2);
                                sendindex +=2;
                                //放入数据
                                ATBByIndex(Send8583Buff, sendindex,Pack8583Buffs,indx,vCount);
                                sendindex+=(vCount+1)/2;
                                break;
                            case Attr_n:
                                ATBByIndex(Send8583Buff, sendindex,Pack8583Buffs,indx,vCount);
                                sendindex+=(vCount+1)/2;
                                break;
                            case Attr_z:
                                //计算的长度
                                IntToBcd(Send8583Buff, sendindex,vCount,1);
                                sendindex++;
                                //放入数据
                                ATBByIndex(Send8583Buff, sendindex,Pack8583Buffs,indx,vCount);
                                sendindex+=(vCount+1)/2;
                                break;
                            default:
                                continue;
                        }
                        break;

                    // Raw bytes are copied unchanged from the GBK-encoded value, and any prefix
                    // counts bytes.
                    case Attr_a:
                        switch(nType)
                        {
                            case Attr_b:
                                // The attribute bytes come from the staged record, so this branch
                                // runs only for a field 62 staged while the flag was zero and
                                // packed while it is 1; it then packs the value as hex, like an
                                // Attr_b field.
                                if(FidNO==62 && CAandEmvDownLoadFlag==1){//CA公钥下载
                                    IntToBcd(Send8583Buff, sendindex,vCount/2,2);
                                    sendindex +=2;
                                    ATBByIndex(Send8583Buff, sendindex,Pack8583Buffs,indx,vCount);
                                    sendindex+=vCount/2;
                                    break;
                                }
                                //计算的长度
                                IntToBcd(Send8583Buff,sendindex,vCount,2);
                                sendindex +=2;
                                //放入数据
                                System.arraycopy(Pack8583Buffs, indx, Send8583Buff, sendindex, vCount);
                                sendindex+=vCount;
                                break;
                            case Attr_n:
                                System.arraycopy(Pack8583Buffs, indx, Send8583Buff, sendindex, vCount);
                                sendindex+=vCount;
                                break;
                            case Attr_z:
                                //计算的长度
                                IntToBcd(Send8583Buff, sendindex,vCount,1);
                                sendindex++;
                                //放入数据
                                System.arraycopy(Pack8583Buffs, indx, Send8583Buff, sendindex, vCount);
                                sendindex+=vCount;
                                break;
                            default:
                                continue;
                        }
                        break;

                    default:
                        continue;
                }
                // Moves past the value so the scan continues with the next record.
                i+=vCount;
            }
        }
        return 0;

    }

    //设置bitmap位
    public int SetBitmapbit(int Site)
    {
        // Sets the bit for field Site by picking the 16-bit word for its group and shifting 0x8000
        // right by the field's offset within that word. For example field 11 sets 0x8000 >> 10 =
        // 0x0020 in bitmapHH, and field 55 sets 0x8000 >> 6 = 0x0200 in bitmapLL. Numbers above 63
        // return _ERR_SetBitmapbit without changes; Site 0 keeps the mask at 0x8000, the same bit
        // as field 1.
        long binbit=0x8000;
        int BilteSer=Site/8;
        int BilteVid=Site%8;
        if(Site>_FIELDLEN)
            return _ERR_SetBitmapbit;
        if(Site>48)
        {
            if(Site!=0)
                binbit=binbit>>(Site-49);
            bitmapLL = bitmapLL | binbit ;//bitmap bits set
        }
        else if(Site>32)
        {
            if(Site!=0)
                binbit=binbit>>(Site-33);
            bitmapLH = bitmapLH | binbit ;//bitmap bits set
        }
        else if(Site>16)
        {
            if(Site!=0)
                binbit=binbit>>(Site-17);
            bitmapHL = bitmapHL | binbit ;//bitmap bits set
        }
        else
        {
            if(Site!=0)
                binbit=binbit>>(Site-1);
            bitmapHH = bitmapHH | binbit ;//bitmap bits set
        }
        return 0;


    }

    /**
     * Copies the staged value of a field from Pack8583Buffs into Out and returns its length, -1 if
     * the field was not staged, or _ERR_FiledSetValues above 63. It walks the records from the
     * start, using each length to reach the next, up to LocalIndex. The value is the GBK bytes or
     * hex characters given to FiledSetValues, not the packed form, and Out must be large enough to
     * hold it.
     */
    public int GetFDofSend(int FiledNo,byte[] Out)
    {
        int vCount;
        int i;
        int LTV_Len=4;
        getstype(FiledNo);
        if(FiledNo>_FIELDLEN)
            return _ERR_FiledSetValues;

        if(LocalIndex>0) //从头获取数据域
        {
            for(i=0; i<LocalIndex;)
            {
                if(Pack8583Buffs[i]==FiledNo)//找到数据 获取地址
                {

                    if(Pack8583Buffs[i+3]<0)
                        vCount =Pack8583Buffs[i+3]+256;
                    else
                        vCount =Pack8583Buffs[i+3];
                    vCount=vCount<<8;
                    i+=LTV_Len;
                    if(Pack8583Buffs[i]<0)
                        vCount +=(Pack8583Buffs[i]+256);
                    else
                        vCount +=Pack8583Buffs[i];

                    i++;
                    System.arraycopy(Pack8583Buffs, i, Out, 0, vCount);

                    return vCount;
                }

                if(Pack8583Buffs[i+3]<0)
                    vCount =Pack8583Buffs[i+3]+256;
                else
                    vCount =Pack8583Buffs[i+3];
                 vCount=vCount<<8;
                 i +=LTV_Len;
                if(Pack8583Buffs[i]<0)
                    vCount +=Pack8583Buffs[i]+256;
                else
                    vCount +=Pack8583Buffs[i];

                i+=vCount+1;

            }
        }
        return -1;

    }



    /**
     * Stages a value for Pack8583, replacing any value already staged for the same field. The
     * string is encoded as GBK; its byte count must not exceed DataMaxLen, or twice DataMaxLen for
     * hex fields, and fixed-length fields must be exactly at that limit, e.g. field 52 needs
     * exactly 16 hex characters. Returns 0 on success, -1 for an empty string, _ERR_FiledSetValues
     * above 63, and _ERR_FieldLen for a bad length or a failed encoding.
     */
    public int FiledSetValues(byte FiledNo,String str_value)
    {
        int vCount = 0;
        int i = 0;
        int m=0;
        int LTV_Len=4;//长度低字节的偏移,数据紧随其后
        byte[] temp_Pack8583Buffs = new byte[_PACKBUFFLEN];
        byte[] Value=null;
        DEFFieldAttr val8583Filed;
        try {
            // Lengths below are the byte count of the GBK encoding.
            Value=str_value.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return _ERR_FieldLen;
        }


        // An empty value is refused, so this method cannot set a field to zero length.
        if(str_value.length()==0)
            return -1;
        val8583Filed=getstype(FiledNo);
        if(FiledNo>_FIELDLEN)
            return _ERR_FiledSetValues;
        // The length checks apply to a first set and to a replacement alike.
        vCount=Value.length;
        // Hex fields (DataAttr 1) allow two characters per byte of DataMaxLen.
        if(vCount>(val8583Filed.DataAttr==1?val8583Filed.DataMaxLen*2:val8583Filed.DataMaxLen))
            return _ERR_FieldLen;
        // DataType 2 marks a fixed-length field, which must be exactly at its limit.
        if(val8583Filed.DataType==2&&vCount!=(val8583Filed.DataAttr==1?val8583Filed.DataMaxLen*2:val8583Filed.DataMaxLen))
            return _ERR_FieldLen;
        if(LocalIndex>0) //从头获取数据域
        {
            for(i=0; i<LocalIndex;)
            {
                if(Pack8583Buffs[i]==FiledNo)//找到数据 发现相同的FiledNo数据进行处理,将此FiledNo字段删除,并记录剩下所有字段,

                {
                    if(Pack8583Buffs[i+3]<0)
                        vCount =Pack8583Buffs[i+3]+256;
                    else
                        vCount =Pack8583Buffs[i+3];
                    vCount=vCount<<8;
                    i+=LTV_Len;
                    if(Pack8583Buffs[i]<0)
                        vCount +=(Pack8583Buffs[i]+256);
                    else
                        vCount +=Pack8583Buffs[i];

                    i++;
                    Arrays.fill(temp_Pack8583Buffs, (byte) 0 );
                     // m is the number of bytes in the records after this one; they are saved in
                     // temp_Pack8583Buffs because the new value may be longer or shorter than the
                     // old one.
                     m=LocalIndex-i-vCount;
                    System.arraycopy(Pack8583Buffs, i+vCount, temp_Pack8583Buffs, 0, m);
                    vCount=Value.length;
                    Pack8583Buffs[i-2]=(byte) (vCount>>8);
                    Pack8583Buffs[i-1]=(byte) vCount;
                    System.arraycopy(Value, 0, Pack8583Buffs, i, vCount);

                    i+=vCount;
                    // The old tail is zeroed before being copied back, so when the value shrinks
                    // no stale bytes are left past the new LocalIndex for the zero-terminated scan
                    // in Pack8583.
                    if(LocalIndex>i)
                        Arrays.fill(Pack8583Buffs,i, LocalIndex, (byte) 0 );
                    System.arraycopy(temp_Pack8583Buffs, 0, Pack8583Buffs, i, m);
                    // For example, a 6-byte value replaced by a 4-byte one moves the later records
                    // 2 bytes earlier, and LocalIndex falls by 2.
                    LocalIndex=i+m;
                    return 0;
                }

                // Not this field, so its header and value are skipped to reach the next record.
                if(Pack8583Buffs[i+3]<0)
                    vCount =Pack8583Buffs[i+3]+256;
                else
                    vCount =Pack8583Buffs[i+3];
                vCount=vCount<<8;
                i +=LTV_Len;
                if(Pack8583Buffs[i]<0)
                    vCount +=Pack8583Buffs[i]+256;
                else
                    vCount +=Pack8583Buffs[i];

                i+=vCount+1;
            }
        }
        //根据最大长度测试数据
        vCount=Value.length;
        if(val8583Filed.DataAttr==1)
        {   if(vCount>val8583Filed.DataMaxLen*2)
                return _ERR_FieldLen;
        }
        else
        {
            if(vCount>val8583Filed.DataMaxLen)
                return _ERR_FieldLen;

        }

        // Record header: field number, DataAttr and DataType, then two length bytes high first;
        // Pack8583 and the lookups parse this exact layout.
        Pack8583Buffs[LocalIndex++]=(byte) FiledNo;

        Pack8583Buffs[LocalIndex++]=(byte) val8583Filed.DataAttr;
        Pack8583Buffs[LocalIndex++]=(byte) val8583Filed.DataType;



        // Fixed-length fields store the limit as their length, which equals vCount after the
        // exact-length check above.
        if(val8583Filed.DataType==2)
        {
            if(val8583Filed.DataAttr==1)
            {
                if(val8583Filed.DataMaxLen*2!=vCount)
                    return _ERR_FieldLen;
                Pack8583Buffs[LocalIndex++]=(byte) (val8583Filed.DataMaxLen*2>>8);
                Pack8583Buffs[LocalIndex++]=(byte) (val8583Filed.DataMaxLen*2);

            }
            else{
                if(val8583Filed.DataMaxLen!=vCount)
                    return _ERR_FieldLen;
                Pack8583Buffs[LocalIndex++]=(byte) (val8583Filed.DataMaxLen>>8);
                Pack8583Buffs[LocalIndex++]=(byte) (val8583Filed.DataMaxLen);
            }
        }
        else{
            Pack8583Buffs[LocalIndex++]=(byte) (vCount>>8);
            Pack8583Buffs[LocalIndex++]=(byte) vCount;
        }

        System.arraycopy(Value, 0, Pack8583Buffs, LocalIndex, vCount);
        LocalIndex+=vCount;
        return 0;

    }

    /**
     * Puts the message header in front of the packed field data: the BCD form of Mah, then 6 bytes
     * from SendMAC, 2 bytes from TPDU, then the 8-byte primary bitmap with each word high byte
     * first. All three strings are hex text converted by AscToBcd, so SendMAC needs at least 12
     * characters and TPDU at least 4. When Mah gives 5 bytes, the type lands at offsets 11-12, the
     * bitmap at 13-20 and the data at 21, the offsets UnPack8583 reads. Call it once, after
     * Pack8583 and SetMacBitMap.
     */
    public void pack8583end(String TPDU,String Mah,String SendMAC)
    {
        byte[] vs = TPDU.getBytes();
        byte[] vsmah = Mah.getBytes();
        byte[] vsMAC = SendMAC.getBytes();
        // Room for every converted byte plus the 8 bitmap bytes; only Mah's bytes, 6 of SendMAC's,
        // 2 of TPDU's and the bitmap are filled.
        byte[] vs1 =new byte[vs.length/2+vsmah.length/2+vsMAC.length/2+8];

        byte[] bbufs = new byte[vsmah.length/2];
        AscToBcd(bbufs,vsmah,vsmah.length);
        int i=0;
        int k=0;
        for( i=0,k=0; i<vsmah.length/2; i++,k++)
        {
            vs1[k]=bbufs[i];
        }
        byte[] bbufs2 = new byte[vsMAC.length/2];
        AscToBcd(bbufs2,vsMAC,vsMAC.length);
        vs1[k++]=bbufs2[0];
        vs1[k++]=bbufs2[1];
        vs1[k++]=bbufs2[2];
        vs1[k++]=bbufs2[3];
        vs1[k++]=bbufs2[4];
        vs1[k++]=bbufs2[5];
        byte[] bbufs3 = new byte[vs.length/2];
        AscToBcd(bbufs3,vs,vs.length);
        vs1[k++]=bbufs3[0];
        vs1[k++]=bbufs3[1];
        vs1[k++]=(byte) (bitmapHH>>8);
        vs1[k++]=(byte) bitmapHH;
        vs1[k++]=(byte) (bitmapHL>>8);
        vs1[k++]=(byte) bitmapHL;
        vs1[k++]=(byte) (bitmapLH>>8);
        vs1[k++]=(byte) bitmapLH;
        vs1[k++]=(byte) (bitmapLL>>8);
        vs1[k++]=(byte) bitmapLL;
        // System.arraycopy handles overlapping ranges as if through a temporary copy, so the field
        // data moves right by k bytes intact before the header fills the gap.
        System.arraycopy(Send8583Buff, 0, Send8583Buff, k, sendindex);//原数据向后移动8583长度
        System.arraycopy(vs1, 0, Send8583Buff, 0, k);
        sendindex+=k;

    }

    /**
     * Copies the finished message into Out, which must hold at least sendindex bytes, and returns
     * its length; called before pack8583end it yields only the field data.
     */
    public int GetPack8583Data(byte[] Out)
    {
        System.arraycopy(Send8583Buff, 0, Out, 0, sendindex);
        return sendindex;
    }

    /**
     * Returns 1 if the field's bit is set in the send-side bitmap and 0 if not, choosing word and
     * mask the same way SetBitmapbit does. It reads bits set by Pack8583 and SetMacBitMap, not the
     * bitmap of an unpacked message, and returns _ERR_SetBitmapbit above 63, so the MAC bit cannot
     * be queried here.
     */
    public int GetFUseCurF(byte FiledNo)
    {
        long binbit=0x8000;
        int BilteSer=FiledNo/8;
        int BilteVid=FiledNo%8;

        if(FiledNo>_FIELDLEN)
            return _ERR_SetBitmapbit;
        if(FiledNo>48)
        {
            if(FiledNo!=0)
                binbit=binbit>>(FiledNo-49);
            binbit = bitmapLL & binbit ;//bitmap bit read
        }
        else if(FiledNo>32)
        {
            if(FiledNo!=0)
               binbit=binbit>>(FiledNo-33);
            binbit = bitmapLH & binbit ;//bitmap bit read
        }
        else if(FiledNo>16)
        {
            if(FiledNo!=0)
                binbit=binbit>>(FiledNo-17);
            binbit = bitmapHL & binbit ;
        }
        else
        {
            if(FiledNo!=0)
                binbit=binbit>>(FiledNo-1);
            binbit = bitmapHH & binbit ;
        }

        return binbit!=0?1:0;
    }

    /**
     * Copies the two received type bytes into Out and returns -1 when both are zero, as after
     * pack8583init when no input of at least 21 bytes has been unpacked since.
     */
    public int GetRecMsgType(byte[] Out)
    {
        Out[0]=RecMsgType[0];
        Out[1]=RecMsgType[1];
        if(RecMsgType[0]==0&&RecMsgType[1]==0)
            return -1;
        return 0;
    }
    /**
     * Looks up a field parsed by UnPack8583, copies its stored value into Out and returns the
     * value length, or -1 if the field is absent. The scan mirrors GetFDofSend but runs over
     * UNPack8583Buffs. Packed fields come back as ASCII characters, e.g. field 3 gives 6 digit
     * characters from 3 received bytes, while raw fields come back as the received bytes.
     */
    public  int GetFiledData(int FiledNo,byte[] Out)
    {
        int vCount;
        int i;
        int LTV_Len=4;
        getstype(FiledNo);
        if(FiledNo>_FIELDLEN)
            return _ERR_FiledSetValues;
        if(UnPackLocalIndex>0) //从头获取数据域
        {
            for(i=0; i<UnPackLocalIndex;)
            {
                if(UNPack8583Buffs[i]==FiledNo)//找到数据 获取地址
                {
                    if(UNPack8583Buffs[i+3]<0)
                        vCount =UNPack8583Buffs[i+3]+256;
                    else
                        vCount =UNPack8583Buffs[i+3];
                    vCount=vCount<<8;
                    i +=LTV_Len;
                    if(UNPack8583Buffs[i]<0)
                        vCount +=(UNPack8583Buffs[i]+256);
                    else
                        vCount +=UNPack8583Buffs[i];

                    i++;
                    System.arraycopy(UNPack8583Buffs, i, Out, 0, vCount);

                    return vCount;
                }
                if(UNPack8583Buffs[i+3]<0)
                    vCount =UNPack8583Buffs[i+3]+256;
                else
                    vCount =UNPack8583Buffs[i+3];
                 vCount=vCount<<8;
                i +=LTV_Len;
                if(UNPack8583Buffs[i]<0)
                    vCount +=(UNPack8583Buffs[i]+256);
                else
                    vCount +=UNPack8583Buffs[i];


                i+=vCount+1;

            }
        }
        return -1;

    }
    /**
     * Parses a received message: reads the message type and primary bitmap at fixed offsets, then
     * for each set bit from 1 to 64 decodes the field by getstype's rules and appends a record in
     * the staging layout. Input shorter than 21 bytes yields no fields. Parsing stops at the first
     * field whose length prefix is negative or which would run past len, the array end or the
     * output buffer; earlier fields are kept and that partial one is dropped. Field 1 and numbers
     * getstype does not define consume no input bytes.
     */
    public void UnPack8583(byte[] InputPack,int len)
    {
        int vCount = 0;
        long temphh,temphl,templh,templl;
        // Limits reading to the bytes that exist even when len is larger than the array.
        int end=Math.min(len, InputPack.length);
        if(end<21)
        {
            UnPackLocalIndex=0;
            return;
        }
        // The 11 bytes before the message type are not read here.
        RecMsgType[0]=InputPack[11];
        RecMsgType[1]=InputPack[12];
        // Each bitmap word is two big-endian bytes with sign extension undone; e.g. 0x72 0x38
        // gives 0x7238, which holds the bits for fields 2, 3, 4, 7, 11, 12 and 13.
        temphh=InputPack[13]<0?InputPack[13]+256:InputPack[13];
        temphh=(temphh<<8)|(InputPack[14]<0?InputPack[14]+256:InputPack[14]);
        temphl=InputPack[15]<0?InputPack[15]+256:InputPack[15];
        temphl=(temphl<<8)|(InputPack[16]<0?InputPack[16]+256:InputPack[16]);
        templh=InputPack[17]<0?InputPack[17]+256:InputPack[17];
        templh=(templh<<8)|(InputPack[18]<0?InputPack[18]+256:InputPack[18]);
        templl=InputPack[19]<0?InputPack[19]+256:InputPack[19];
        templl=(templl<<8)|(InputPack[20]<0?InputPack[20]+256:InputPack[20]);
        //判断bitmap 存在的字段，按每个bit扫描

        int j2=21;//数据域起始位置
        UnPackLocalIndex=0;
        // Set before the loop, so GetMacTrue reflects the bitmap even when parsing stops early.
        BFmac=(templl&1)==1;//第64位
        for(int FiledNo=1;FiledNo<=64;FiledNo++)
        {
            long tempbit;
            if(FiledNo<=16)
                tempbit=temphh;
            else if(FiledNo<=32)
                tempbit=temphl;
            else if(FiledNo<=48)
                tempbit=templh;
            else
                tempbit=templl;
            // % binds tighter than >>, so the mask is 0x8000 shifted by the field's offset within
            // its word; field 64 tests 0x0001.
            if( (tempbit & (0x8000 >> (FiledNo-1)%16) )==0 )
                continue;

            DEFFieldAttr ptempc=getstype(FiledNo);
            // Saved so that a failed field can be rolled back, including the field-number byte
            // already written.
            int fieldStart=UnPackLocalIndex;
            // The output is full, so parsing stops before writing anything more.
            if(UnPackLocalIndex>=UNPack8583Buffs.length)
                return;

            switch( ptempc.DataAttr )
            {
                // Hex data: each received byte expands to two characters, so stored lengths are
                // twice the byte counts.
                case Attr_b:
                    UNPack8583Buffs[UnPackLocalIndex++]=(byte)FiledNo;
                    switch( ptempc.DataType )
                    {
                        case Attr_b:
                        {
                            //计算的长度
                            if(!unpackFits(j2+2,end,0))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            // BcdToInt can return a negative number for bytes that are not BCD
                            // digits; unpackFits then rejects the doubled negative count.
                            vCount=BcdToInt(InputPack, j2,2);
                            j2 +=2;
                            if(!unpackFits(j2+vCount,end,vCount*2))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataAttr;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataType;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount*2>>8);
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount*2);
                            //放入数据
                            BTAByIndex(InputPack,j2,UNPack8583Buffs,UnPackLocalIndex,vCount*2);
                            UnPackLocalIndex+=vCount*2;
                            j2+=vCount;
                        }
                        break;
                        case Attr_n:
                        {
                            // Fixed hex field; field 64, for example, reads 8 bytes and stores 16
                            // characters.
                            if(!unpackFits(j2+ptempc.DataMaxLen,end,ptempc.DataMaxLen*2))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataAttr;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataType;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(ptempc.DataMaxLen*2>>8);
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(ptempc.DataMaxLen*2);
                            //放入数据
                            BTAByIndex(InputPack,j2,UNPack8583Buffs,UnPackLocalIndex,ptempc.DataMaxLen*2);
                            UnPackLocalIndex+=ptempc.DataMaxLen*2;
                            j2+=ptempc.DataMaxLen;
                        }
                        break;
                        case Attr_z:
                        {
                            //计算的长度
                            if(!unpackFits(j2+1,end,0))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            vCount=BcdToInt(InputPack, j2,1);
                            j2++;
                            if(!unpackFits(j2+vCount,end,vCount*2))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataAttr;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataType;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount*2>>8);
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount*2);
                            //放入数据
                            BTAByIndex(InputPack,j2,UNPack8583Buffs,UnPackLocalIndex,vCount*2);
                            UnPackLocalIndex+=vCount*2;
                            j2+=vCount;
                        }
                        break;
                        default://
                        //无此类型,静默
                            break;

                    }

                    break;
                // Decimal digits: the prefix counts digits, the input holds (count+1)/2 bytes and
                // the record stores count characters; a PAN prefix of 0x19 reads 10 bytes and
                // stores 19 digits, dropping the pad nibble.
                case Attr_fix:
                    UNPack8583Buffs[UnPackLocalIndex++]=(byte)FiledNo;
                    switch( ptempc.DataType )
                    {
                        case Attr_b:
                        {
                            //计算的长度
                            if(!unpackFits(j2+2,end,0))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            vCount=BcdToInt(InputPack, j2,2);
                            j2 +=2;
                            if(!unpackFits(j2+(vCount+1)/2,end,vCount))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataAttr;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataType;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount>>8);
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount);
                            //放入数据
                            BTAByIndex(InputPack,j2,UNPack8583Buffs,UnPackLocalIndex,vCount);
                            UnPackLocalIndex+=vCount;
                            j2+=(vCount+1)/2;
                            break;

                        }


                        case Attr_n:
                        {
                            if(!unpackFits(j2+(ptempc.DataMaxLen+1)/2,end,ptempc.DataMaxLen))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataAttr;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataType;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(ptempc.DataMaxLen>>8);
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(ptempc.DataMaxLen);
                            //放入数据
                            BTAByIndex(InputPack,j2,UNPack8583Buffs,UnPackLocalIndex,ptempc.DataMaxLen);
                            UnPackLocalIndex+=ptempc.DataMaxLen;
                            // Every fixed digit field in getstype has an even length, so halving
                            // matches the byte count checked by unpackFits.
                            j2+=ptempc.DataMaxLen/2;
                            break;

                        }
                        case Attr_z:
                        {
                            //计算的长度
                            if(!unpackFits(j2+1,end,0))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            vCount=BcdToInt(InputPack, j2,1);
                            j2++;
                            if(!unpackFits(j2+(vCount+1)/2,end,vCount))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataAttr;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataType;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount>>8);
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount);
                            //放入数据
                            BTAByIndex(InputPack,j2,UNPack8583Buffs,UnPackLocalIndex,vCount);
                            UnPackLocalIndex+=vCount;
                            j2+=(vCount+1)/2;
                            break;

                        }
                        default://
                            //无此类型,静默
                            break;

                    }

                    break;
                case Attr_var1:
                    UNPack8583Buffs[UnPackLocalIndex++] = (byte) FiledNo;
                    break;

                case Attr_UnUsed://无此类型,静默
                    break;
                // Raw bytes are copied unchanged and lengths count bytes, e.g. field 39 copies
                // exactly 2 bytes and field 42 exactly 15.
                case Attr_a:
                    UNPack8583Buffs[UnPackLocalIndex++]=(byte)FiledNo;
                    switch( ptempc.DataType )
                    {
                        case Attr_b:
                        {
                            //计算的长度
                            if(!unpackFits(j2+2,end,0))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            vCount=BcdToInt(InputPack, j2,2);
                            j2 +=2;
                            if(!unpackFits(j2+vCount,end,vCount))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataAttr;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataType;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount>>8);
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount);
                            //放入数据
                            System.arraycopy(InputPack, j2, UNPack8583Buffs, UnPackLocalIndex, vCount);
                            UnPackLocalIndex+=vCount;
                            j2+=vCount;
                            break;

                        }
                        case Attr_n:
                        {
                            if(!unpackFits(j2+ptempc.DataMaxLen,end,ptempc.DataMaxLen))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataAttr;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataType;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(ptempc.DataMaxLen>>8);
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(ptempc.DataMaxLen);
                            //放入数据
                            System.arraycopy(InputPack, j2, UNPack8583Buffs, UnPackLocalIndex, ptempc.DataMaxLen);
                            UnPackLocalIndex+=ptempc.DataMaxLen;
                            j2+=ptempc.DataMaxLen;
                            break;

                        }
                        case Attr_z:
                        {
                            //计算的长度
                            if(!unpackFits(j2+1,end,0))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            vCount=BcdToInt(InputPack, j2,1);
                            j2++;
                            if(!unpackFits(j2+vCount,end,vCount))
                            {
                                UnPackLocalIndex=fieldStart;
                                return;
                            }
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataAttr;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)ptempc.DataType;
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount>>8);
                            UNPack8583Buffs[UnPackLocalIndex++]=(byte)(vCount);
                            //放入数据
                            System.arraycopy(InputPack, j2, UNPack8583Buffs, UnPackLocalIndex, vCount);
                            UnPackLocalIndex+=vCount;
                            j2+=vCount;
                            break;

                        }

                        default://
                        //无此类型,静默
                            break;

                    }
                    break;
                default://
                    break;
            }
        }
    }



    /**
     * Returns a received field as a string and stores in getlen[0] the length from GetFiledData,
     * or -1. Field 62 is re-expressed as hex, two characters per stored byte, from a 1024-byte
     * buffer decoded in full without trimming. Other fields decode the whole 1024-byte scratch
     * buffer as GBK and trim it, which removes the zero padding along with any leading or trailing
     * spaces of the value. An absent field gives an empty string.
     */
    public String JGetFiledData(int FiledNo,int[] getlen)
    {
        int index=0;
        String SFiledData="";
        Arrays.fill(outd, (byte) 0 );
        index=GetFiledData(FiledNo, outd);
        getlen[0] = index;

        if(index>0){
            if(FiledNo==62)
            {
                byte[] obufs = new byte[1024];
                // Each stored byte becomes two hex characters, e.g. stored bytes 'A' and '1' give
                // the text 4131.
                BcdToAsc(obufs,outd,index*2);
                try {
                    SFiledData = new String(obufs,"GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                try {
                    SFiledData = new String(outd,"GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                SFiledData=SFiledData.trim();
            }
        }
        return SFiledData;
    }

    /**
     * Same conversions as the two-argument form, without reporting the length.
     */
    public String JGetFiledData(int FiledNo)
    {
        String SFiledData = "";

        Arrays.fill(outd, (byte) 0 );
        int index=GetFiledData(FiledNo, outd);
        if(index>0){
            if(FiledNo==62) {
                byte[] obufs = new byte[1024];
                BcdToAsc(obufs, outd, index * 2);
                try {
                    SFiledData = new String(obufs, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    SFiledData = new String(outd, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                SFiledData=SFiledData.trim();
            }
        }
        return SFiledData;

    }

    /**
     * Returns a staged, not yet packed, field value as a string, with the same conversions that
     * JGetFiledData applies to received fields.
     */
    public String JGetFDofSend(int FiledNo)
    {
        String SFiledData = "";
        Arrays.fill(outd, (byte) 0 );
        int index=GetFDofSend(FiledNo, outd);

        if(index>0) {
            if(FiledNo==62) {
                byte[] obufs = new byte[1024];
                BcdToAsc(obufs, outd, index*2);
                try {
                    SFiledData = new String(obufs, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                try {
                    SFiledData = new String(outd, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                SFiledData=SFiledData.trim();
            }
        }
        return SFiledData;
    }

    /**
     * Returns the received message type as four hex characters, e.g. bytes 0x02 0x10 give 0210, or
     * an empty string when none was read.
     */
    public String JGetRecMsgType()
    {
        String SFiledData="";
        Arrays.fill(outd, (byte) 0 );
        int index=GetRecMsgType(outd);
        if(index!=-1){
            byte[] obufs = new byte[4];
            // With a length of 4, BcdToAsc reads only the first two bytes of outd.
            BcdToAsc(obufs,outd,4);
            try {
                SFiledData = new String(obufs,"GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            SFiledData=SFiledData.trim();

        }
        return SFiledData;
    }

    /**
     * Checks one field before UnPack8583 writes it: the count must not be negative, the input must
     * hold the bytes up to inEnd, and the output, already past the field-number byte, must have
     * room for 4 header bytes plus outCount value bytes.
     */
    private boolean unpackFits(int inEnd, int end, int outCount)
    {
        return outCount >= 0 && inEnd <= end
                && UnPackLocalIndex + 4 + outCount <= UNPack8583Buffs.length;
    }

    /**
     * Reads lenbyte bytes as two decimal digits each, most significant first, e.g. 0x01 0x23 gives
     * 123. Since bcd_to_byte casts to byte, non-BCD bytes can produce values above 99 or negative
     * results, and callers check the sign.
     */
    private int BcdToInt(byte[] Src,int Index,int lenbyte )
    {
        int LenInt=0;
        int len_reg=0;
        byte[] tmpt_buf=new byte[lenbyte];
        System.arraycopy(Src, Index, tmpt_buf, 0, lenbyte);
        len_reg=lenbyte;
        if (len_reg<=0)
            return 0;
        for(int idx=0;len_reg>0;idx++)
        {
            len_reg--;
            LenInt=LenInt*100+bcd_to_byte(tmpt_buf[idx]);
        }

        return LenInt;
    }
    /**
     * Expands packed nibbles into val_len uppercase hex characters, high nibble first; for an odd
     * val_len the last low nibble is dropped, so 0x12 0x30 with length 3 gives 123. dest needs
     * val_len bytes and source (val_len+1)/2.
     */
    private void BcdToAsc(byte[] dest, byte[] source,int val_len)
    {
        int dest_index=0;
        int temp_index1=0;


        for(temp_index1=0;temp_index1<val_len/2;temp_index1++)
        {
            dest[dest_index]=(byte)((source[temp_index1]&0xF0)>>4);
            dest[dest_index]=abcd_to_asc(dest[dest_index]);
            dest_index++;
            dest[dest_index]=(byte)(source[temp_index1]&0x0F);
            dest[dest_index]=abcd_to_asc(dest[dest_index]);
            dest_index++;
        }
        if(val_len%2!=0)
        {
            dest[dest_index]=(byte)((source[temp_index1]&0xF0)>>4);
            dest[dest_index]=abcd_to_asc(dest[dest_index]);
            dest_index++;

        }

    }


    /**
     * Unpacks (val_len+1)/2 bytes from source[Starindex] into val_len characters at dest[Index],
     * going through temporary arrays.
     */
    private void BTAByIndex(byte[] source, int Starindex, byte[] dest, int Index, int val_len)
    {
        byte tmpt_buf[]=new byte[val_len];
        byte tmpt_buf2[]=new byte[(val_len+1)/2];
        System.arraycopy(source, Starindex, tmpt_buf2, 0, (val_len+1)/2);
        BcdToAsc(tmpt_buf,tmpt_buf2,val_len);
        System.arraycopy(tmpt_buf, 0, dest, Index, val_len);

    }
    /**
     * Packs hex characters two per byte, the first one into the high nibble; an odd count leaves
     * the last low nibble zero, so 123 gives 0x12 0x30. dest needs (val_len+1)/2 bytes.
     */
    private void AscToBcd(byte[] dest, byte[] source, int val_len)
    {
        int temp_index1=0;
        for(int i=0;i<(val_len+1)/2;i++)
        {
            dest[i]=aasc_to_bcd(source[temp_index1++]);
            dest[i]=(byte)(dest[i]<<4);

            //奇数长度时最后半字节保持为0
            if(temp_index1>=val_len)
                break;
            dest[i]=(byte)(dest[i]|aasc_to_bcd(source[temp_index1++]));
        }
    }
    /**
     * Packs val_len characters from source[Starindex] into (val_len+1)/2 bytes at dest[Index];
     * Pack8583 uses it for every digit and hex field.
     */
    private void ATBByIndex(byte[] dest, int Index, byte[] source, int Starindex, int val_len)
    {
        byte tmpt_buf[]=new byte[val_len];
        byte tmpt_buf2[]=new byte[(val_len+1)/2];

        System.arraycopy(source, Starindex, tmpt_buf, 0, val_len);
        AscToBcd(tmpt_buf2,tmpt_buf,val_len);
        System.arraycopy(tmpt_buf2, 0, dest, Index, (val_len+1)/2);
    }

    /**
     * Writes vint as bytelen BCD bytes at Src[index] and returns bytelen. A string of bytelen*2
     * zeros is passed with the number to DataFormatUtil.formatWithZero, and AscToBcd packs exactly
     * bytelen*2 characters of the result, so a count of 150 formatted as 0150 becomes 0x01 0x50.
     */
    int IntToBcd(byte[] Src,int index,  int vint,int bytelen)
    {

        byte[] tmpt_buf=new byte[bytelen];
        String tmpt_str="";
        for(int i=0;i<bytelen*2;i++)
        {
            tmpt_str+="0";
        }

        tmpt_str= DataFormatUtil.formatWithZero(vint+"", tmpt_str);
        AscToBcd(tmpt_buf,tmpt_str.getBytes(),bytelen*2);
        System.arraycopy(tmpt_buf, 0, Src, index, bytelen);

        return bytelen;
    }

    /**
     * Maps a hex character to its nibble: digits to 0-9, A-F and a-f to 10-15, the six characters
     * from ':' to '?' also to 10-15, and anything else to 0x0F.
     */
    private byte aasc_to_bcd(byte asc)
    {
        byte bcd;

        if((asc>=0x30)&&(asc<=0x39))
            bcd = (byte) (asc - 0x30);
        else if((asc>=0x41)&&(asc<=0x46))
            bcd = (byte) (asc - 0x37);
        else if((asc>=0x61)&&(asc<=0x66))
            bcd = (byte) (asc - 0x57);
        else if((asc>=0x3A)&&(asc<=0x3F))
            bcd = (byte) (asc - 0x30);
        else
            bcd = 0x0f;

        return bcd;
    }
    /**
     * Only the low nibble is used: 0-9 become '0'-'9' and 10-15 become 'A'-'F'.
     */
    private byte abcd_to_asc(byte bcd)
    {
        byte ascii;

        ascii = (byte) (bcd &0x0f);
        if(ascii <=0x09)
            ascii += 0x30;
        else
            ascii += 0x37;

        return ascii;
    }


    /**
     * Reads one byte as two decimal digits, e.g. 0x47 gives 47; nibbles above 9 give results
     * outside 0-99, and the byte cast turns 0xFF's 165 into -91.
     */
    private byte bcd_to_byte(byte bcd)
    {
        byte out;
        out = (byte) ((((bcd >> 4)&0xf) * 10 )+ (bcd&0xf) );
        return out;
    }
    /**
     * Reports whether bit 64 was set in the last unpacked bitmap.
     */
    public Boolean GetMacTrue( )
    {
        return BFmac;
    }
    /**
     * Sets the flag that getstype uses for fields 48 and 62 and that Pack8583 checks on field 62;
     * records already staged keep the attribute bytes they were given.
     */
    public void Set8583Fild62Flag(byte f)
    {
        CAandEmvDownLoadFlag=f;
    }
    /**
     * Sets bit 64 (0x0001 in bitmapLL), which SetBitmapbit refuses; it must run after pack8583init
     * and before pack8583end, or the bit is cleared or never serialized.
     */
    public void SetMacBitMap(  )
    {
        bitmapLL=bitmapLL|1;
    }



}
