/*
 * Static helpers for padding, amount formatting, regex validation, hex and byte conversion, TLV
 * lookup, and small preference and device queries. Every regex validator goes through the private
 * is(), which requires the whole string to match. Amounts move between minor-unit integers such as
 * 1234 and two-decimal strings such as "12.34" through LongToAmt and formatAmt, while Famt builds
 * fixed-width zero-padded hundredths. The hex helpers StrToHexByte and bytesToHexString feed
 * TLV_Find, while OnlyForTransCode and the order-number methods rely on FunsUtils. Preferences are
 * kept in the "XML" file or in a per-merchant file named from ConfigUtils.
 */
package com.selderix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selderix.pos2.biz_utils.ConfigUtils;
import com.selderix.pos2.utils.SharedPrefsTool;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Appends spaces until the length reaches lenth, so "ab" with 4 gives "ab  ". A source that is
     * already as long or longer is returned unchanged.
     */
    public static String addSpaceRight(String source,int lenth){
        if(lenth-source.length()>0){
            for(int i=source.length();i<lenth;i++){
                source+=" ";
            }
        }
        return source;
    }
    /**
     * Selects which side fillContentBy pads.
     */
    public enum Dir{
        left,right;
    }

    public static boolean isMobile(String number){
        // Exactly 11 digits, starting with 1 and then 3–9, so "13800000000" matches and
        // "12800000000" does not.
        String strPattern = "^[1][3-9][0-9]{9}$";
        return is(strPattern, number);
    }
    /**
     * Digits only, from java.util.Random; a length of 0 or less gives "".
     */
    public static String getRandomString(int length){
        String str="0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(10);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
    public static boolean isEmail(String strEmail) {
        String strPattern = "^[-_]?[a-zA-Z0-9]+([-_.][a-zA-Z0-9]+)*@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
        return is(strPattern, strEmail);
    }
    public static boolean isIpv4(String ipaddress){
        String strPattern = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                     "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                     "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                     "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        return is(strPattern, ipaddress);
    }
    /**
     * The pattern is compiled on every call, and matches() tests the whole input, not a substring.
     */
    private static boolean is(String strPattern, String strIsm) {
        boolean isMatch = false;
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strIsm);
        isMatch = m.matches();
        return isMatch;
    }
    public static boolean isNumber(String str) {
        // Leading zeros are rejected unless the number is a single 0, and at most one decimal
        // digit is allowed: "12.5" and "12." match, while "12.50" and "012" do not.
        String strPattern = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,1})?$";
        return is(strPattern, str);
    }
    public static boolean isNumberString(String str){
        // Like isNumber, but zeros may come before a nonzero digit, so "012" matches; "00" still
        // fails.
        String strPattern = "^(([0]*[1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,1})?$";
        return is(strPattern, str);
    }

    /**
     * 显示/隐藏键盘
     * @param context
     * @param et
     * @param show_state
     */
    public static void ShowHideInput(final Context context, final View et, boolean show_state)
    {
        // The Handler binds to the calling thread's Looper, so the show branch must run on a
        // thread that has one. Showing is delayed by 400 ms, while hiding happens at once.
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show_state)
        {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    imm.showSoftInput(et, 0);
                }
            }, 400L);
        }
        else {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }
    public static boolean isNumDecimal(String strNum){
        // Requires 1–7 integer digits and exactly one decimal digit: "1234567.8" matches, while
        // "1.80" and "1" do not.
        String strPattern = "^\\d{1,7}(\\.\\d{1}){1}$";
        return is(strPattern, strNum);
    }
    public static boolean isNumDecimalfloat(String strNum){
        // Requires exactly two decimal digits, for example "12.34".
        String strPattern = "^\\d{1,7}\\.\\d{2}$";
        return is(strPattern, strNum);
    }

    /**
     * A count of zero or less returns "".
     */
    public static String GetStar(int num){
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<num;i++){
            sb.append("*");
        }
        return sb.toString();
    }
    /**
     * Picks a label from the first two characters of SecondMsgType plus the exact FirstMsgType.
     * For example, "00…" with "0200" gives "消费", and "20…" with "0220" gives "退货". Any pair that
     * is not listed returns "", and a SecondMsgType shorter than two characters throws.
     */
    public static String SetSaleTypeString(String SecondMsgType, String FirstMsgType)// 判断消费，消费撤销，预授权，预授权冲正，余额查询类型
    {
        String saleType = "";
        String first2Str = SecondMsgType.substring(0, 2);
        if(first2Str.equals("31")){
            saleType="余额查询";
        }
        else if (first2Str.equals("00"))
        {
            if (FirstMsgType.equals("0200"))
                saleType = "消费";
            else if (FirstMsgType.equals("0400"))
                saleType = "消费冲正";
        }
        else if (first2Str.equals("20"))
        {
            if (FirstMsgType.equals("0200"))
                saleType = "消费撤销";
            else if (FirstMsgType.equals("0220"))
                saleType = "退货";
            else if (FirstMsgType.equals("0400"))
                saleType = "消费撤销冲正";
        }
        else if (first2Str.equals("03"))
        {
            if (FirstMsgType.equals("0100"))
                saleType = "预授权";
            else if (FirstMsgType.equals("0400"))
                saleType = "预授权冲正";
        }
        return saleType;
    }
    /**
     * Right-pads by default.
     */
    public static String addsp(String src,int len){
        return addsp(src, len, false);
    }
    /**
     * Adds len minus the source length in spaces, and none if src is already longer. For example,
     * addsp("7", 3, true) gives "  7".
     */
    public static String addsp(String src,int len,boolean before){
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<len-src.length();i++){
            sb.append(" ");
        }
        if(before){
            return sb.append(src).toString();
        }else{
            return src+sb.toString();
        }
    }
    /**
     * Turns a decimal string into a fixed-width string of hundredths. For example, "12.5" with len
     * 12 becomes "125", then "1250", then "000000001250". "3" becomes "300" before padding.
     */
    public static String Famt(String str, int len)
    {
        String temp;
        String ret;

        if (str.contains("."))//去掉点，方便后继编辑处理
            temp=str.replace(".","");
        else
            temp=str;

        int dotnum=0;

        if(str.contains("."))
            dotnum = str.substring(str.indexOf(".") + 1).length();//交易金额的小数点位数-左移
        else
            dotnum = 0;
        // Zero or one decimal digit is scaled up to hundredths. Two digits already give
        // hundredths, and longer fractions are left as the digits stand.
        switch (dotnum)
        {
            case 0:
                temp = temp + "00";
                break;
            case 1:
                temp = temp + "0";
                break;
        }
        //前补0
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<len-temp.length();i++){
            sb.append("0");
        }
        sb.append(temp);
        ret=sb.toString();
        // Keeps only the rightmost len characters, so "123456" with len 4 gives "3456".
        if (ret.length() > len)
            ret =ret.substring(ret.length()-len);

        return ret;
    }
    //判断一个带小数点的数字字符串后是否有两位小数，一位就补0
    public static String isDoubleHad(String str){
        // Without a dot, ".00" is added, so "5" becomes "5.00". Two or more decimal digits are
        // left unchanged.
        String ret=str;
        if(str.contains(".")){
            int dotnum=str.substring(str.indexOf(".") + 1).length();
            if(dotnum==1){ret=str+"0";}
        }else{
            ret=str+".00";
        }
        return ret;
    }
    /**
     * 字节数组转String截取
     * */
    public static String splitBytes(byte[] bytes, int start, int length, boolean... encode) {
        // Copies length bytes from start and decodes them as GBK when the first flag is true,
        // otherwise with the platform default charset. The result is trimmed, so on an encoding
        // failure it stays "". An out-of-range start or length throws from arraycopy.
        String str = "";
        byte[] temp = new byte[length];
        System.arraycopy(bytes, start, temp, 0, length);
        if(encode.length>0 && encode[0]){
            try {
                str = new String(temp,"GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            str = new String(temp);
        }
        return str.trim();
    }
    //ATC前后两半按字节异或，结果转成ASCII返回
    public static String OnlyForTransCode(String atc) {
        // bcdATC is half the ASCII length, and indices 0–7 are read, so the input needs at least
        // 16 characters. The four XORed bytes come back as eight ASCII characters.
        byte[] ascATC = atc.getBytes();                                                             //atc为ASCII
        byte[] bcdATC = new byte[ascATC.length / 2];
        FunsUtils.AscToBcd(bcdATC, ascATC, ascATC.length);                                          //转成BCD格式
        byte[] resultByte = new byte[4];
        resultByte[0] = (byte) (bcdATC[0] ^ bcdATC[4]);
        resultByte[1] = (byte) (bcdATC[1] ^ bcdATC[5]);
        resultByte[2] = (byte) (bcdATC[2] ^ bcdATC[6]);
        resultByte[3] = (byte) (bcdATC[3] ^ bcdATC[7]);
        byte[] resultAsc = new byte[resultByte.length * 2];
        FunsUtils.BcdToAsc(resultAsc, resultByte, resultAsc.length);
        return new String(resultAsc);
    }
    /**
     * Treats the value as hundredths. For example, 5 gives "0.05", 42 gives "0.42", and 12345
     * gives "123.45".
     */
    public static String LongToAmt(long lAmt)
    {
        String strTempAmt = lAmt + "";
        if (strTempAmt.length() == 2)
        {
            strTempAmt = "0." + strTempAmt;
        }
        else if (strTempAmt.length() == 1)
        {
            strTempAmt = "0.0" + strTempAmt;
        }
        else
        {
            // Despite their names, left holds the last two digits (the fraction) and right holds
            // the whole part.
            String left = strTempAmt.substring(strTempAmt.length() - 2, strTempAmt.length());
            String right = strTempAmt.substring(0, strTempAmt.length() - 2);
            strTempAmt = right + "." + left;

        }
        return strTempAmt;
    }
    public static boolean isI9000A(){
        // Concatenating with "" turns a null MODEL into "null", so uppercasing cannot throw.
        String model=Build.MODEL+"";
        model=model.toUpperCase();
        return model.equals("I9000A") || model.equals("SQ26B");
    }
    
    //格式化银行卡号，保留前6位和后4位，中间替换为******
    public static String formatBankCard(String card_no) {
        // A null or empty card returns "".
        if (TextUtils.isEmpty(card_no)) {
            return "";
        }
        try {
            // This first substring only checks the length: a card shorter than 10 characters
            // throws here and is returned unmasked by the catch. For example, "6222021234567890"
            // becomes "622202******7890".
            String s = card_no.substring(6, card_no.length() - 4);
            s = card_no.substring(0, 6) + "******" + card_no.substring(card_no.length() - 4);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return card_no;
        }
    }

    /**
     * Expects 14 digits laid out as year, month, day, hour, minute, second. Each insert shifts
     * later offsets, which is why they step by 3 after the first. For example, "12345678901234"
     * becomes "1234-56-78 90:12:34".
     */
    public static String formatTime(String time) {
        StringBuilder sb = new StringBuilder(time);
        sb.insert(4, '-');
        sb.insert(7, '-');
        sb.insert(10, ' ');
        sb.insert(13, ':');
        sb.insert(16, ':');
        return sb.toString();
    }

    public static String formatAmt(String amt) {
        // A non-numeric or null amount throws from valueOf. "1234" yields 12.34.
        Long lAmt= Long.valueOf(amt);

        Double temp=lAmt/1.0/100;

        // DecimalFormat uses the default locale's symbols, so the decimal separator may not be a
        // dot.
        DecimalFormat decimalFormat=new DecimalFormat("0.00");//保留2位小数，位数不足的地方补0
        String result=decimalFormat.format(temp);//format 返回的是字符串

        return result;
    }
    /**
     * 判断某个字符串是否为整数
     * @param str
     * @return
     */
    public static  boolean  isInteger(String str){
        // Values outside the int range, such as "2147483648", return false, and every failure
        // prints a stack trace.
        if(null == str){
            return false;
        }
        try{
            Integer.parseInt(str);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 判断某个字符串是否为数字
     * @param str
     * @return
     */

public static  boolean  isDigit(String str){
        // The pattern "[0-9]*" also matches "", so an empty string counts as digits. For a null
        // input the matcher throws, and the catch returns false.
        try{
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            if( !isNum.matches() ){
                return false;
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 判断某个字符串是否为浮点数
     * @param str
     * @return
     */
    public static  boolean isDouble(String str){
        // parseDouble also accepts forms such as "NaN", "1e3" and " 2.5 ", so these return true.
        if(null == str){
            return false;
        }
        try{
            Double.parseDouble(str);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
    //get ordnum
    public static String getOrderNumB(String ascstr) {
        // The input is hex text of GBK text that is itself hex. This step removes the outer layer,
        // and getOrderNum removes the inner one. Only an encoding failure returns ""; short input
        // throws.
        try {
            byte[] ascbyte = ascstr.getBytes();
            byte[] bcdbyte = new byte[ascstr.length() / 2];
            FunsUtils.AscToBcd(bcdbyte, ascbyte, ascstr.length());
            String str = new String(bcdbyte,"GBK");
            return StringUtil.getOrderNum(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decodes the hex with FunsUtils, not this class's StrToHexByte, and returns characters 4
     * through 21, 18 in all. A decoded string shorter than 22 characters throws.
     */
    public static String getOrderNum(String ascstr) {
        String temp = null;
        try {
            byte[] orderByte = FunsUtils.StrToHexByte(ascstr);
            String order = new String(orderByte, "GBK");
            temp = new String(order);
            return temp.substring(4, 22);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Name of the preference file that both getStringPerferences and setStringsave use.
     */
    private static String xmlName = "XML";
    public static String getStringPerferences(Context context,
                                              String name, String value) {

        SharedPreferences sp = (SharedPreferences) context.getSharedPreferences(
                xmlName, Context.MODE_PRIVATE);
        // Locks on the SharedPreferences instance while reading; the value default is returned
        // when the key is absent.
        synchronized (sp) {
            return sp.getString(name, value);
        }

    }
    /**
     * 保存字符串到sharepreferences
     *
     */
    public static void setStringsave(Context context, String name,
                                     String value) {
        // commit() writes synchronously, and its success flag is ignored.
        SharedPreferences sp = (SharedPreferences) context.getSharedPreferences(
                xmlName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, value);
        editor.commit();
    }
    /**
     * Only MEDIA_MOUNTED counts; read-only or unmounted storage returns false.
     */
    public static boolean isSDcard(){
        boolean bool = false;

        String state = Environment
                .getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            bool = true;
        }

        return bool;
    }
    // data to double and format
    public static String formatAmt(double amt) {
        // DecimalFormat rounds half-even, so 2.5 gives "2.50" and 0.125 gives "0.12".
        DecimalFormat dFormat = new DecimalFormat("0.00");
        String amount = dFormat.format(amt);
        return amount;
    }
    //int to x
    public static String formatStr(int i,String f){
        // f is a DecimalFormat pattern; for example, "000000" turns 42 into "000042".
        DecimalFormat dFormat = new DecimalFormat(f);
        String s= dFormat.format(i);
        return s;
    }
    // clear the string of blank.
    public static String clearAllBlank(String str) {
        // Removes only the ASCII space, not tabs or other whitespace; a null input throws.
        if (str.contains(" ")) {
            str = str.replace(" ", "");
        }
        return str;
    }

    /**
     * recursive method
     * @param str the source str
     * @param charactor the character will be clear left
     * @return the result
     * */
    public static  String clearLeftTargetChar(String str,char charactor){
        // Recurses once for each leading match, so "000120" with '0' gives "120". A very long run
        // adds one stack frame per character.
        if(str.startsWith(charactor+"")){
            return clearLeftTargetChar(str.substring(1,str.length()),charactor);
        }else{
            return str;
        }
    }

    /**
     * recursive method
     * @param str the source str
     * @param charactor the character will be clear right
     * @return the result
     * */
    public static  String clearRightTargetChart(String str,char charactor){
        // Mirrors clearLeftTargetChar from the right, so "1.500" with '0' gives "1.5".
        if(str.endsWith(charactor+"")){
            return clearRightTargetChart(str.substring(0,str.length()-1),charactor);
        }else{
            return str;
        }
    }

    /**
     * clear left right string.
     * @param str for clear string
     * @return string
     * */
    public static String clearLeftRightChar(String str) {
        // trim removes characters up to U+0020 at both ends.
        return str.trim();
    }
    //格式化
    public static String formatStr(double i){
        // "#.00" drops a zero whole part, so 0.5 gives ".50", while 12 gives "12.00".
        DecimalFormat dFormat = new DecimalFormat("#.00");
        String s= dFormat.format(i);
        return s;
    }

    /**
     * @param dir if is Dir.left,the space is before target,otherwise the space is after target
     * @param c the char to fill the space
     * @param lineLength the line length.
     * @param target target
     * */
    public static String fillContentBy(Dir dir,char c,String target,int lineLength){
        // When target already fills lineLength, len is zero or negative and nothing is added;
        // target is never cut. For example, right, '-', "ab", 5 gives "ab---".
        String str = target;
        int len = lineLength-str.length();
        String strFill="";
        while(strFill.length()<len){
            strFill+=c;
        }
        return  dir==Dir.left?strFill+str:str+strFill;
    }
    /**
     * The file name depends on the current merchant ID, so saved batch numbers are kept per
     * merchant. getUpBatchNum reads the same file.
     */
    public static void saveUpBatchNum(String key,String value) {
        String fileName = "MerchantInfo_"+ ConfigUtils.getCurrentMerchantID(); // 配置
        SharedPrefsTool.putString(fileName, key, value);
    }
    public static String getUpBatchNum(String key) {
        String fileName = "MerchantInfo_"+ ConfigUtils.getCurrentMerchantID();
        // A missing key returns "".
        String str = SharedPrefsTool.getString(fileName, key,"");
        return str;
    }
    public static String getTime(String time){
        // Needs at least 14 characters. For example, "12345678901234" gives "1234.56.78" followed
        // by a tab and "90:12:34".
        return time.substring(0,4)+"."+time.substring(4,6)+"."+time.substring(6,8)+"\t"+time.substring(8,10)+":"+time.substring(10,12)+":"+time.substring(12,14);
    }
    /**
     * 功能:利用正則表達式獲取指定字符串中漢字的個數
     * @param str
     * @return
     */

    public static int getZW(String str){
        // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly 1 per
        // match. The result counts characters from U+4E00 to U+9FA5, and it is also printed to
        // standard output.
        int count=0;
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");  // 給出的區間是漢字的內碼區間
        Matcher m = p.matcher(str);

        while(m.find()){
            for(int i = 0; i<=m.groupCount(); i++){
                count = count + 1;
            }
        }
        System.out.println("共有 " + count + "个 ");
        return count;
    }
    /**
     * Null or single-character input returns null. An odd trailing character is ignored, so "0A1"
     * gives {0x0A}, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] StrToHexByte(String hexString) {
        if (hexString == null) {
            return null;
        }
        if (hexString.length() < 2) {
            return null;
        }
        byte[] byteBuff = new byte[hexString.length() / 2];
        for (int i = 0; i < byteBuff.length; i++) {
            byteBuff[i] = (byte) Integer.parseInt(
                    hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return byteBuff;
    }
    /**
     * Walks BER-TLV items in order and returns the value of the first item whose tag equals
     * findTag, as uppercase hex, or "" when no item matches or the data is malformed. Tags are cut
     * from the uppercased input, so findTag must be uppercase. For example, "9F0206000000000100"
     * with "9F02" returns "000000000100".
     */
    public static String TLV_Find(String findTag,String tlvHex)
    {
        int i;
        byte[] tlvByte=StrToHexByte(tlvHex.toUpperCase());
        String tlvHex2=tlvHex.toUpperCase();
        String tag;
        i=0;
        if(tlvByte==null)
        {
            return "";
        }
        while(i<tlvByte.length)
        {
            int len=0;
            int tagLen=1;
            // Low five bits all set marks a multi-byte tag; following tag bytes continue while
            // their top bit is set.
            if((tlvByte[i]&0x1F)==0x1F)
            {
                i++;
                int sign;
                do
                {
                    if(i>=tlvByte.length)
                    {
                        return "";
                    }
                    sign=tlvByte[i];
                    i++;
                    tagLen++;
                }while((sign&0x80)!=0x00);

                // tagLen counts every tag byte, so the slice runs from the first tag byte up to i.
                // In the example, i=2 and tagLen=2 give "9F02".
                tag=tlvHex2.substring((i)*2-2*tagLen,(i*2));
            }
            else
            {
                tag=tlvHex2.substring((i+1)*2-2*tagLen,((i+1)*2));
                i++;
            }

            if(i>=tlvByte.length)
            {
                return "";
            }
            // Top bit set means long form: the low seven bits give how many big-endian length
            // bytes follow.
            if((tlvByte[i]&0x80)!=0x00)
            {
                int sign2=(tlvByte[i])&0x7F;
                int k;
                for(k=0;k<sign2;k++)
                {
                    i++;
                    if(i>=tlvByte.length)
                    {
                        return "";
                    }
                    len=(len<<8)+(tlvByte[i]&0xFF);
                    // Stopping once len exceeds the whole buffer also keeps the shifting from
                    // overflowing.
                    if(len>tlvByte.length)
                    {
                        return "";
                    }
                }
                i++;
            }
            else
            {
                // Short form: the top bit is clear, so the signed byte is 0–127.
                len=tlvByte[i];
                i++;
            }

            // The value must fit in the bytes that remain after the length.
            if(len<0 || len>tlvByte.length-i)
            {
                return "";
            }

            if(findTag.equals(tag))
            {
                byte[] out=new byte[len];
                System.arraycopy(tlvByte, i, out, 0, out.length);
                String temp=bytesToHexString(out);

                return temp;
            }
            else
            {
                // Skips the whole value, so tags nested inside a constructed item are never
                // searched.
                i=i+len;
            }
        }
        return "";
    } // 根据顺序查找标签的值

    /**
     * Masking with 0xFF stops negative bytes from sign-extending, and single hex digits get a
     * leading 0. For example, {0x0A, (byte)0xF0} gives "0AF0", and an empty array gives "".
     */
    public static String bytesToHexString(byte[] src){
        StringBuffer stringBuffer = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            String hexStr = Integer.toHexString(src[i] & 0x00FF);
            if (hexStr.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexStr.toUpperCase());
        }
        return stringBuffer.toString();
    }
}
