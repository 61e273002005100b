/*
 * Keeps a terminal's setup, its card transactions and its wallet transactions in a local SQLite
 * database of three tables, which onCreate builds and onUpgrade drops and rebuilds empty whenever
 * DATABASE_VERSION rises. Writers fill ContentValues from the column-name constants below and
 * insert, update or delete by a key column, and report the outcome through log lines or the string
 * codes "01" and "100". Readers either return raw cursors, which the caller must close, or map
 * wallet rows into WalletTrans objects by column position. The column order in each CREATE TABLE
 * statement is therefore shared with every positional getString call. Each method opens the
 * database through getWritableDatabase or getReadableDatabase, which create the file and run
 * onCreate on first use.
 */
package com.selderix.network.mosa_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mosa_dbHelper extends SQLiteOpenHelper {

    /**
     * Holds the context passed to the constructor; it is read only by deleteAllTransaction, to
     * show its Toast.
     */
    private Context context;
    private static final String DATABASE_NAME = "Bicode_v25.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which erases
     * every stored row in all three tables.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Column names of the terminal setup table. USER_DEVCPT receives the value setUpTerminal calls
     * posPwsd and updateUserData calls password, so both methods write the same column.
     */
    private static final String USER_TABLE = "user";
    private static final String USER_ID = "_id";
    private static final String USER_NAME = "username";
    private static final String USER_PASSWORD = "password";
    private static final String USER_CODE = "userCode";

    private static final String USER_hCollect = "hcollecte";
    private static final String USER_MerchantCD = "mercatcd";
    private static final String USER_TagF1A = "tagF1A";
    private static final String USER_tpeWallet = "tpewllet";
    private static final String USER_Tag5F2A = "tag5F2A";
    private static final String USER_TpebkCd = "tpebkcd";
    private static final String USER_tpeCd = "tpecd";
    private static final String USER_DevCarte = "devcarte";
    private static final String USER_BKCode = "bkcode";
    private static final String USER_CRDate = "date";
    private static final String USER_BaseUrl = "baseurl";
    private static final String USER_MERCD = "mercd";
    private static final String USER_MERNAME = "name";
    private static final String USER_DEVCPT = "devcpt";
    private static final String USER_Param1 = "param1";
    private static final String USER_Param2 = "param2";
    private static final String USER_TerminalID = "terminalId";


    /**
     * Card transaction table. TRANS_TRANS_ID stores the argument named trace, and updateTransData
     * and deleteSgTrans match rows on that column, while TRANS_TRACENO stores traNo.
     */
    private static final String TRANS_TABLE = "transactions";
    private static final String TRANS_ID = "_id";
    private static final String TRANS_PAN = "pan";
    private static final String TRANS_AMOUNT = "transAmount";
    private static final String TRANS_CCY = "currency";
    private static final String TRANS_F55 = "field55";
    private static final String TRANS_F58 = "field58";
    private static final String TRANS_STATUS = "status";
    private static final String TRANS_PAN_SEQ = "panSequence";
    private static final String TRANS_BATCH = "batch";
    private static final String TRANS_TRANS_ID = "trans_id";
    private static final String TRANS_DATE = "transDate";
    private static final String TRANS_TRACENO = "tranceNo";
    private static final String TRANS_AUTO = "auto";
    private static final String TRANS_USER_CODE = "userCode";



    /**
     * Wallet transaction table. Rows are located either by WA_TRANS_TRANSID or by WA_TRANS_PARAM1;
     * the update methods decide which of the two to match on.
     */
    private static final String WA_TRANS_TABLE = "walletTransactions";
    private static final String WA_TRANS_ID = "_id";
    private static final String WA_TRANS_CCY = "currency";
    private static final String WA_TRANS_AMOUNT = "amount";
    private static final String WA_TRANS_PHONE = "phoneNumber";
    private static final String WA_TRANS_PY_NAME = "paymentMethodName";
    private static final String WA_TRANS_PY_CODE = "paymentMethodCode";
    private static final String WA_TRANS_MERCHANT_ID = "MerchantId";
    private static final String WA_TRANS_CLIENT_WA = "mClientWallet";
    private static final String WA_TRANS_TPE_WA = "tpewllet";
    private static final String WA_TRANS_TPE_CODE = "tmTpeCd";
    private static final String WA_TRANS_CREATED_DATE = "CreatedDate";
    private static final String WA_TRANS_TRANSID = "transID";
    private static final String WA_TRANS_REQ_AMOUNT = "reqAmount";
    private static final String WA_TRANS_PARAM1 = "param1";  //Transaction External ID or Ref_id
    private static final String WA_TRANS_PARAM2 = "param2";
    private static final String WA_TRANS_PARAM3 = "param3";
    private static final String WA_TRANS_STATUS = "status";
    private static final String WA_TRANS_CODE = "wallet_trans_code";


    /**
     * Only records the file name and version; the database file is opened or created lazily by the
     * first getWritableDatabase or getReadableDatabase call.
     */
    public Mosa_dbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    /**
     * Runs only when the database file has no schema yet, and also after onUpgrade has dropped the
     * tables. Every table gets an AUTOINCREMENT _id as column 0.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String userQuery = "CREATE TABLE "+ USER_TABLE + " (" + USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + USER_NAME + " TEXT, " + USER_hCollect + " TEXT, " + USER_MerchantCD + " TEXT, " + USER_TagF1A + " TEXT, "
                + USER_tpeWallet + " TEXT, " + USER_Tag5F2A + " TEXT, " + USER_TerminalID + " TEXT, " + USER_BaseUrl + " TEXT, "
                + USER_MERCD + " TEXT, " + USER_MERNAME + " TEXT, " + USER_DEVCPT + " TEXT, " + USER_BKCode + " TEXT, "
                + USER_TpebkCd + " TEXT, " + USER_tpeCd + " TEXT, " + USER_DevCarte + " TEXT, " + USER_CRDate + " TEXT, "
                + USER_Param1 + " TEXT, " + USER_Param2 + " TEXT, " + USER_CODE + " INTEGER);";
        String transQuery = "CREATE TABLE " + TRANS_TABLE + " (" + TRANS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TRANS_PAN + " TEXT, " + TRANS_AMOUNT + " TEXT, " + TRANS_CCY + " TEXT, " +
                TRANS_F55 + " TEXT, " + TRANS_F58 + " TEXT, " + TRANS_STATUS + " TEXT, " + TRANS_PAN_SEQ + " TEXT, " +
                TRANS_BATCH + " TEXT, " + TRANS_TRANS_ID + " TEXT, " + TRANS_DATE + " TEXT, " + TRANS_TRACENO + " TEXT, " +
                TRANS_AUTO + " TEXT, "+ TRANS_USER_CODE + " INTEGER);" ;

        // This column order fixes the positions the wallet readers use: currency 1, amount 2,
        // phoneNumber 3, paymentMethodName 4, paymentMethodCode 5, MerchantId 6, mClientWallet 7,
        // tpewllet 8, tmTpeCd 9, CreatedDate 10, transID 11, reqAmount 12, param1 13, param2 14,
        // param3 15, status 16, wallet_trans_code 17. Inserting or moving a column here shifts
        // every getString index below.
        String walletTransQuery = "CREATE TABLE " + WA_TRANS_TABLE + " (" + WA_TRANS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + WA_TRANS_CCY + " TEXT, " + WA_TRANS_AMOUNT + " TEXT, " + WA_TRANS_PHONE + " TEXT, " +
                WA_TRANS_PY_NAME + " TEXT, " + WA_TRANS_PY_CODE + " TEXT, " + WA_TRANS_MERCHANT_ID + " TEXT, " + WA_TRANS_CLIENT_WA + " TEXT, " +
                WA_TRANS_TPE_WA + " TEXT, " + WA_TRANS_TPE_CODE + " TEXT, " + WA_TRANS_CREATED_DATE + " TEXT, " + WA_TRANS_TRANSID + " TEXT, " +
                WA_TRANS_REQ_AMOUNT + " TEXT, " + WA_TRANS_PARAM1 + " TEXT, " + WA_TRANS_PARAM2 + " TEXT, " + WA_TRANS_PARAM3 + " TEXT, " +
                WA_TRANS_STATUS + " TEXT, "+ WA_TRANS_CODE + " INTEGER);" ;

        db.execSQL(userQuery);
        db.execSQL(transQuery);
        db.execSQL(walletTransQuery);
    }

    /**
     * Drops instead of migrating, so any version change, whatever oldVersion and newVersion are,
     * erases all setup and transaction rows before onCreate rebuilds the empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TRANS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + WA_TRANS_TABLE);

        onCreate(db);

    }

    //AddUserSetup
    public void setUpTerminal(String username, String hCollect, String merchantCD, String tagF1A, String walletID, String tconID, String tID,
                              String baseUrl, String posMerCD, String posMername, String posPwsd, String bkCode, String tpebkCd, String tpeCd,
                              String deviceCarte, String date, String param1, String param2){

        // Each call inserts a new row and never replaces one, so two calls leave two setup rows.
        // The userCode column is not set here and stays null until updateUserData writes it. Some
        // arguments land in columns of other names: walletID goes to tpewllet, tconID to tag5F2A,
        // tID to terminalId and posPwsd to devcpt.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(USER_NAME, username);
        cv.put(USER_hCollect, hCollect);
        cv.put(USER_MerchantCD, merchantCD);
        cv.put(USER_TagF1A, tagF1A);
        cv.put(USER_tpeWallet, walletID);
        cv.put(USER_Tag5F2A, tconID);
        cv.put(USER_TerminalID, tID);
        cv.put(USER_BaseUrl, baseUrl);
        cv.put(USER_MERCD, posMerCD);
        cv.put(USER_MERNAME, posMername);
        cv.put(USER_DEVCPT, posPwsd); //devcpt
        cv.put(USER_BKCode, bkCode);
        cv.put(USER_TpebkCd, tpebkCd);
        cv.put(USER_tpeCd, tpeCd);
        cv.put(USER_DevCarte, deviceCarte);
        cv.put(USER_CRDate, date);
        cv.put(USER_Param1, param1);
        cv.put(USER_Param2, param2);
        // insert returns the new _id, or -1 when the row could not be written. The outcome is only
        // logged, so the caller gets no signal of failure.
        long result = db.insert(USER_TABLE, null, cv);
        if (result == -1){
            Log.e("Mosa_dbHelper", "setupTerminal: ----> Failed");
        }else {
            Log.e("Mosa_dbHelper", "setupTerminal: ---->  Successfully!");
        }
    }

    //AddTransactionHere
    public void addWalletTransaction(String currency, String amount, String phoneNumber, String paymentMethodName, String paymentMethodCode,
                               String merchantID, String clientWallet, String tpeWallet, String tpeCode, String createdDate, String transID,
                               String reqAmount, String param1, String param2, String param3, String status, int switchCode){

        // Inserts one wallet transaction with a fresh _id. param1 and transID are the two keys
        // that updateTransWalletData later matches against, and switchCode is stored in the
        // INTEGER column wallet_trans_code.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(WA_TRANS_CCY, currency);
        cv.put(WA_TRANS_AMOUNT, amount);
        cv.put(WA_TRANS_PHONE, phoneNumber);
        cv.put(WA_TRANS_PY_NAME, paymentMethodName);
        cv.put(WA_TRANS_PY_CODE, paymentMethodCode);
        cv.put(WA_TRANS_MERCHANT_ID, merchantID);
        cv.put(WA_TRANS_CLIENT_WA, clientWallet);
        cv.put(WA_TRANS_TPE_WA, tpeWallet);
        cv.put(WA_TRANS_TPE_CODE, tpeCode);
        cv.put(WA_TRANS_CREATED_DATE, createdDate);
        cv.put(WA_TRANS_TRANSID, transID);
        cv.put(WA_TRANS_REQ_AMOUNT, reqAmount);
        cv.put(WA_TRANS_PARAM1, param1);
        cv.put(WA_TRANS_PARAM2, param2);
        cv.put(WA_TRANS_PARAM3, param3);
        cv.put(WA_TRANS_STATUS, status);
        cv.put(WA_TRANS_CODE, switchCode);
        // A result of -1 means the insert failed; either way the method only logs, and nothing is
        // returned to the caller.
        long result = db.insert(WA_TRANS_TABLE, null, cv);
        if (result == -1){
            Log.e("Mosa_dbHelper", "addTWalletTransaction: ----> Failed");
        }else {
            Log.e("Mosa_dbHelper", "addTWalletTransaction: ----> Added Successfully!");
        }
    }

    //AddTransactionHere
    public String addTransaction(String pan, String transAmt, String cyCode, String f55, String f58, String status,
                               String panSeq, String batch, String trace, String traDate, String traNo,
                                 String auto, int userCode){

        // Inserts one card transaction. The trace argument becomes trans_id, the key that
        // updateTransData and deleteSgTrans use, and userCode is stored as an INTEGER.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TRANS_PAN, pan);
        cv.put(TRANS_AMOUNT, transAmt);
        cv.put(TRANS_CCY, cyCode);
        cv.put(TRANS_F55, f55);
        cv.put(TRANS_F58, f58);
        cv.put(TRANS_STATUS, status);
        cv.put(TRANS_PAN_SEQ, panSeq);
        cv.put(TRANS_BATCH, batch);
        cv.put(TRANS_TRANS_ID, trace);
        cv.put(TRANS_DATE, traDate);
        cv.put(TRANS_TRACENO, traNo);
        cv.put(TRANS_AUTO, auto);
        cv.put(TRANS_USER_CODE, userCode);
        // Maps insert's -1 error result to "100" and any real row id to "01", the same pair of
        // codes the update methods return.
        long result = db.insert(TRANS_TABLE, null, cv);
        if (result == -1){
            Log.e("Mosa_dbHelper", "addTransaction: ----> Failed");
            return "100";
        }else {
            Log.e("Mosa_dbHelper", "addTransaction: ----> Added Successfully!");
            return "01";
        }


    }


    /**
     * Returns a cursor over every card transaction in SQLite's default order, since the query has
     * no ORDER BY. The caller owns the cursor and must close it.
     */
    public Cursor readAllTransaction(){
        String query = "SELECT * FROM " + TRANS_TABLE;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        if (db != null){
            cursor = db.rawQuery(query, null);
        }
        return cursor;
    }

    /**
     * Collects every wallet row whose transID, CreatedDate or amount contains the keyword, mapped
     * into WalletTrans objects.
     */
    public List<WalletTrans> searchWalletList(String keyword) {
        List<WalletTrans> itemArrayList = new ArrayList<>();
        String query = "SELECT * FROM " + WA_TRANS_TABLE + " WHERE " + WA_TRANS_TRANSID + " LIKE ?" + " OR "
                + WA_TRANS_CREATED_DATE + " LIKE ?" + " OR " + WA_TRANS_AMOUNT + " LIKE ?" + " ORDER BY " + WA_TRANS_ID + " DESC";
        // The keyword is wrapped for a substring match. For example, "12" becomes "%12%", which
        // matches "T120" or "5120". An empty keyword gives "%%", which matches any row where one
        // of the three columns is non-null, and a null keyword becomes the text "%null%".
        String pattern = "%" + keyword + "%";
        SQLiteDatabase db = getReadableDatabase();
        if (db != null) {
            // The same pattern is bound once for each of the three placeholders, so the keyword is
            // passed as a value and never becomes part of the SQL text.
            Cursor cursor = db.rawQuery(query, new String[]{pattern, pattern, pattern});
            if (cursor.getCount() == 0){
                Log.e("Mosa_dbHelper", "readAllTransaction: -->  Empty");
            }else{
                // moveToNext starts before the first row, so the loop visits each match once. The
                // indexes follow the column positions listed in onCreate; wallet_trans_code at 17
                // is not copied into the item.
                while (cursor.moveToNext()){
                    WalletTrans item = new WalletTrans();
                    item.setmCurrency(cursor.getString(1));
                    item.setmAmount(cursor.getString(2));
                    item.setmPhoneNumber(cursor.getString(3));
                    item.setmPayName(cursor.getString(4));
                    item.setmPayCode(cursor.getString(5));
                    item.setmMerchantID(cursor.getString(6));
                    item.setmClientWallet(cursor.getString(7));
                    item.setTpewllet(cursor.getString(8));
                    item.setTmTpeCd(cursor.getString(9));
                    item.setmCreatedDate(cursor.getString(10));
                    item.setTransId(cursor.getString(11));
                    item.setRequestAmount(cursor.getString(12));
                    item.setParam1(cursor.getString(13));
                    item.setParam2(cursor.getString(14));
                    item.setParam3(cursor.getString(15));
                    item.setmTranStatus(cursor.getString(16));
                    itemArrayList.add(item);
                }
            }
            cursor.close();
            // The query sorts by _id descending, and reversing the list makes it oldest first. For
            // example, ids 5, 4, 2 from the cursor end up as 2, 4, 5.
            Collections.reverse(itemArrayList);
        }
        return itemArrayList;
    }


    /**
     * Runs the same substring search as searchWalletList, but keeps only rows whose status is "01"
     * or "1000". The finally block closes the cursor even if mapping a row throws.
     */
    public List<WalletTrans> searchWalletOnly(String keyword) {

        List<WalletTrans> itemArrayList = new ArrayList<>();
        String query = "SELECT * FROM " + WA_TRANS_TABLE + " WHERE " + WA_TRANS_TRANSID + " LIKE ?" + " OR "
                + WA_TRANS_CREATED_DATE + " LIKE ?" + " OR " + WA_TRANS_AMOUNT + " LIKE ?" + " ORDER BY " + WA_TRANS_ID + " DESC";
        String pattern = "%" + keyword + "%";
        SQLiteDatabase db = getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(query, new String[]{pattern, pattern, pattern});
            try {
            if (cursor.getCount() == 0){
                Log.e("Mosa_dbHelper", "readAllTransaction: -->  Empty");
            }else{
                while (cursor.moveToNext()){
                    WalletTrans item = new WalletTrans();
                    item.setmCurrency(cursor.getString(1));
                    item.setmAmount(cursor.getString(2));
                    item.setmPhoneNumber(cursor.getString(3));
                    item.setmPayName(cursor.getString(4));
                    item.setmPayCode(cursor.getString(5));
                    item.setmMerchantID(cursor.getString(6));
                    item.setmClientWallet(cursor.getString(7));
                    item.setTpewllet(cursor.getString(8));
                    item.setTmTpeCd(cursor.getString(9));
                    item.setmCreatedDate(cursor.getString(10));
                    item.setTransId(cursor.getString(11));
                    item.setRequestAmount(cursor.getString(12));
                    item.setParam1(cursor.getString(13));
                    item.setParam2(cursor.getString(14));
                    item.setParam3(cursor.getString(15));
                    item.setmTranStatus(cursor.getString(16));

                    // The status is read again from position 16 to decide whether the
                    // already-built item is kept.
                    String statTest = cursor.getString(16);
                    // equals is called on the stored value, so every matched row must have a
                    // non-null status. Any other status, such as "100", drops the row.
                    if (statTest.equals("01") || statTest.equals("1000") ){
                        itemArrayList.add(item);
                    }
                }
            }
            } finally {
                cursor.close();
            }
           // Reverses the kept rows so they come out oldest first, the same order searchWalletList
           // returns.
           Collections.reverse(itemArrayList);
        }
        return itemArrayList;
    }

    /**
     * Returns a cursor over every setup row, with columns in the userQuery order. The caller must
     * close it, and it holds more than one row if setUpTerminal ran more than once.
     */
    public Cursor readAllUserData(){
        String query = "SELECT * FROM " + USER_TABLE;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        if (db != null){
            cursor = db.rawQuery(query, null);
        }
        return cursor;
    }

    //TransactionReportHere
    public Cursor readAllWalletTransData(){
        String query = "SELECT * FROM " + WA_TRANS_TABLE;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        if (db != null){
            cursor = db.rawQuery(query, null);
        }
        return cursor;
    }


    /**
     * Matches only on param1, and writes the new status and transID to every row that shares
     * feedTransID.
     */
    public String updateTransWalletDataOLD(String status, String transId, String feedTransID) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(WA_TRANS_STATUS, status);
        cv.put(WA_TRANS_TRANSID, transId);

        // update returns the number of changed rows, so a feedTransID that matches nothing gives
        // 0, which is not -1, and still yields "01".
        long result = db.update(WA_TRANS_TABLE, cv, WA_TRANS_PARAM1 + "=?", new String[]{feedTransID});
        if (result == -1){
            Log.e("Mosa_dbHelper", "updateData: ---->Failed");
            return  "100";
        }else {
            Log.e("Mosa_dbHelper", "updateData: ---->Updated Successfully!");
            return  "01";
        }
    }


    /**
     * Follows the same steps and returns the same codes as updateTransWalletData below; the
     * comments there apply line for line.
     */
    public String updateTransWalletDataOLDTEST(String status, String transId, String feedTransID) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(WA_TRANS_STATUS, status);
        cv.put(WA_TRANS_TRANSID, transId);

        //------------------------------------------- GET ALL DATA

        List<WalletTrans> transList = new ArrayList<>();
        Log.e("Mosa_dbHelper", "InTransID ====>: " + transId);
        Log.e("Mosa_dbHelper", "InExternID ====>: " + feedTransID);
        Log.e("Mosa_dbHelper", "transStatus ====>: " + status);
        Log.e("Mosa_dbHelper", "updateTransWalletData: ");
        String newQuery = "SELECT * FROM " + WA_TRANS_TABLE + " WHERE " + WA_TRANS_TRANSID + "=?"
                + " OR "+ WA_TRANS_PARAM1 + "=?";
        Cursor cursor = db.rawQuery(newQuery, new String[]{String.valueOf(transId), String.valueOf(feedTransID)});
        if (cursor.getCount() == 0){
            Log.e("Mosa_dbHelper", "readAllTransaction: -->  Empty");
        }else {
            while (cursor.moveToNext()){
                WalletTrans item  = new WalletTrans();
                item.setmCurrency(cursor.getString(1));
                item.setmAmount(cursor.getString(2));
                item.setmPhoneNumber(cursor.getString(3));
                item.setmPayName(cursor.getString(4));
                item.setmPayCode(cursor.getString(5));
                item.setmMerchantID(cursor.getString(6));
                item.setmClientWallet(cursor.getString(7));
                item.setTpewllet(cursor.getString(8));
                item.setTmTpeCd(cursor.getString(9));
                item.setmCreatedDate(cursor.getString(10));
                item.setTransId(cursor.getString(11));
                item.setRequestAmount(cursor.getString(12));
                item.setParam1(cursor.getString(13));
                item.setParam2(cursor.getString(14));
                item.setParam3(cursor.getString(15));
                item.setmTranStatus(cursor.getString(16));
                transList.add(item);
            }
        }


        //------------------------------------------- CHECK SEARCH

        cursor.close();
        Log.e("Mosa_dbHelper", "Translist Search :  ====>> ");

        if (transList.size() > 0){

            for (int x = 0; x < transList.size(); x++){
                String dbExternID = transList.get(x).getParam1();
                String dbTransID = transList.get(x).getTransId();

                if (transId.equals(dbTransID) && dbExternID.isEmpty()){ //OldFirstTimeTransaction
                    Log.e("Mosa_dbHelper", "OLD Transaction:  ====>> ");
                    long result = db.update(WA_TRANS_TABLE, cv, WA_TRANS_TRANSID + "=?", new String[]{transId});
                    if (result == -1){
                        Log.e("Mosa_dbHelper", "updateData: ---->OLD Transaction Failed");
                        return  "100";
                    }else {
                        Log.e("Mosa_dbHelper", "DBTransID SUC====>: " + dbTransID);
                        Log.e("Mosa_dbHelper", "updateData: ---->OLD Transaction Updated Successfully!");
                        return  "01";
                    }
                }else if ( feedTransID.equals(dbExternID) && dbTransID.isEmpty()){ //FIRST TIME TRANSAction
                    Log.e("Mosa_dbHelper", "FIRST TIME Transaction:  ====>> ");
                    Log.e("Mosa_dbHelper", "X FIRST TIME Transaction:  ====>> ");

                    long resultFirstTime = db.update(WA_TRANS_TABLE, cv, WA_TRANS_PARAM1 + "=?", new String[]{feedTransID});
                    if (resultFirstTime == -1){
                        Log.e("Mosa_dbHelper", "updateData: ---->New Transaction Failed");
                        return  "100";
                    }else {
                        Log.e("Mosa_dbHelper", "DBTransID SUC====>: " + dbTransID);
                        Log.e("Mosa_dbHelper", "DBExternID SUC====>: " + dbExternID);
                        Log.e("Mosa_dbHelper", "updateData: ---->New Transaction Updated Successfully!");
                        return  "01";
                    }
                }else if (transId.equals(dbTransID) && feedTransID.equals(dbExternID)) //NEXT TRANS AGAIN
                {
                    Log.e("Mosa_dbHelper", "NEW SEC Transaction:  ====>> ");
                    long resultSecTime = db.update(WA_TRANS_TABLE, cv, WA_TRANS_PARAM1 + "=?", new String[]{feedTransID});
                    if (resultSecTime == -1){
                        Log.e("Mosa_dbHelper", "updateData: ---->New Transaction Failed");
                        return  "100";
                    }else {
                        Log.e("Mosa_dbHelper", "DBTransID SUC====>: " + dbTransID);
                        Log.e("Mosa_dbHelper", "DBExternID SUC====>: " + dbExternID);
                        Log.e("Mosa_dbHelper", "updateData: ---->New Transaction Updated Successfully!");
                        return  "01";
                    }
                }else{
                    Log.e("Mosa_dbHelper", "updateTransWalletData: ERROR");
                    Log.e("Mosa_dbHelper", "DBTransID ====>: " + dbTransID);
                    Log.e("Mosa_dbHelper", "DBExternID ====>: " + dbExternID);
                }

            }
        }

        return "100";

    }


    /**
     * Settles which stored wallet row a result belongs to, whether the row was saved with only
     * transID, only param1, or both, and then writes the new status and transID. It returns "01"
     * after an update and "100" otherwise.
     */
    public String updateTransWalletData(String status, String transId, String feedTransID) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(WA_TRANS_STATUS, status);
        cv.put(WA_TRANS_TRANSID, transId);

        //------------------------------------------- GET ALL DATA

        List<WalletTrans> transList = new ArrayList<>();
        Log.e("Mosa_dbHelper", "InTransID ====>: " + transId);
        Log.e("Mosa_dbHelper", "InExternID ====>: " + feedTransID);
        Log.e("Mosa_dbHelper", "transStatus ====>: " + status);
        Log.e("Mosa_dbHelper", "updateTransWalletData: ");
        String newQuery = "SELECT * FROM " + WA_TRANS_TABLE + " WHERE " + WA_TRANS_TRANSID + "=?"
                + " OR "+ WA_TRANS_PARAM1 + "=?";
        // Fetches every row that matches either key. String.valueOf turns a null argument into the
        // text "null", so a null key matches only that literal.
        Cursor cursor = db.rawQuery(newQuery, new String[]{String.valueOf(transId), String.valueOf(feedTransID)});
        if (cursor.getCount() == 0){
            Log.e("Mosa_dbHelper", "readAllTransaction: -->  Empty");
        }else {
            while (cursor.moveToNext()){
                WalletTrans item  = new WalletTrans();
                item.setmCurrency(cursor.getString(1));
                item.setmAmount(cursor.getString(2));
                item.setmPhoneNumber(cursor.getString(3));
                item.setmPayName(cursor.getString(4));
                item.setmPayCode(cursor.getString(5));
                item.setmMerchantID(cursor.getString(6));
                item.setmClientWallet(cursor.getString(7));
                item.setTpewllet(cursor.getString(8));
                item.setTmTpeCd(cursor.getString(9));
                item.setmCreatedDate(cursor.getString(10));
                item.setTransId(cursor.getString(11));
                item.setRequestAmount(cursor.getString(12));
                item.setParam1(cursor.getString(13));
                item.setParam2(cursor.getString(14));
                item.setParam3(cursor.getString(15));
                item.setmTranStatus(cursor.getString(16));
                transList.add(item);
            }
        }


        //------------------------------------------- CHECK SEARCH

        cursor.close();
        Log.e("Mosa_dbHelper", "Translist Search :  ====>> ");

        // Rows are tried in cursor order, and the first row that fits one of the three cases below
        // ends the method. A row that fits none is only logged, and the loop moves on to the next
        // one.
        if (transList.size() > 0){

            for (int x = 0; x < transList.size(); x++){
                String dbExternID = transList.get(x).getParam1();
                String dbTransID = transList.get(x).getTransId();

                // Case for a row stored with a transID but an empty param1; it is updated by
                // transID. isEmpty is called on the stored param1, so that column must not be null
                // for a row whose transID matches.
                if (transId.equals(dbTransID) && dbExternID.isEmpty()){ //OldFirstTimeTransaction
                    Log.e("Mosa_dbHelper", "OLD Transaction:  ====>> ");
                    long result = db.update(WA_TRANS_TABLE, cv, WA_TRANS_TRANSID + "=?", new String[]{transId});
                    if (result == -1){
                        Log.e("Mosa_dbHelper", "updateData: ---->OLD Transaction Failed");
                        return  "100";
                    }else {
                        Log.e("Mosa_dbHelper", "DBTransID SUC====>: " + dbTransID);
                        Log.e("Mosa_dbHelper", "updateData: ---->OLD Transaction Updated Successfully!");
                        return  "01";
                    }
                }else if ( feedTransID.equals(dbExternID) && dbTransID.isEmpty()){ //FIRST TIME TRANSAction
                    Log.e("Mosa_dbHelper", "FIRST TIME Transaction:  ====>> ");
                    Log.e("Mosa_dbHelper", "X FIRST TIME Transaction:  ====>> ");

                    // Matching on param1 writes the status and transID to every row sharing that
                    // reference, not only the row that passed the test.
                    long resultFirstTime = db.update(WA_TRANS_TABLE, cv, WA_TRANS_PARAM1 + "=?", new String[]{feedTransID});
                    if (resultFirstTime == -1){
                        Log.e("Mosa_dbHelper", "updateData: ---->New Transaction Failed");
                        return  "100";
                    }else {
                        Log.e("Mosa_dbHelper", "DBTransID SUC====>: " + dbTransID);
                        Log.e("Mosa_dbHelper", "DBExternID SUC====>: " + dbExternID);
                        Log.e("Mosa_dbHelper", "updateData: ---->New Transaction Updated Successfully!");
                        return  "01";
                    }
                }else if (transId.equals(dbTransID) && feedTransID.equals(dbExternID)) //NEXT TRANS AGAIN
                {
                    Log.e("Mosa_dbHelper", "NEW SEC Transaction:  ====>> ");
                    long resultSecTime = db.update(WA_TRANS_TABLE, cv, WA_TRANS_PARAM1 + "=?", new String[]{feedTransID});
                    if (resultSecTime == -1){
                        Log.e("Mosa_dbHelper", "updateData: ---->New Transaction Failed");
                        return  "100";
                    }else {
                        Log.e("Mosa_dbHelper", "DBTransID SUC====>: " + dbTransID);
                        Log.e("Mosa_dbHelper", "DBExternID SUC====>: " + dbExternID);
                        Log.e("Mosa_dbHelper", "updateData: ---->New Transaction Updated Successfully!");
                        return  "01";
                    }
                }else{
                    Log.e("Mosa_dbHelper", "updateTransWalletData: ERROR");
                    Log.e("Mosa_dbHelper", "DBTransID ====>: " + dbTransID);
                    Log.e("Mosa_dbHelper", "DBExternID ====>: " + dbExternID);
                }

            }
        }

        // Reached when the query found no row, or when every found row fell into the logging
        // branch.
        return "100";

    }

    /**
     * Rewrites all ten given fields on every card transaction whose trans_id equals trace;
     * tranceNo, auto and userCode are left as stored. update returns a row count, so an unknown
     * trace also yields "01".
     */
    public String updateTransData(String pan, String transAmt, String cyCode, String f55, String f58, String status,
                                 String panSeq, String batch, String trace, String traDate){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TRANS_PAN, pan);
        cv.put(TRANS_AMOUNT, transAmt);
        cv.put(TRANS_CCY, cyCode);
        cv.put(TRANS_F55, f55);
        cv.put(TRANS_F58, f58);
        cv.put(TRANS_STATUS, status);
        cv.put(TRANS_PAN_SEQ, panSeq);
        cv.put(TRANS_BATCH, batch);
        cv.put(TRANS_TRANS_ID, trace);
        cv.put(TRANS_DATE, traDate);

        long result = db.update(TRANS_TABLE, cv, TRANS_TRANS_ID + "=?", new String[]{trace});
        if (result == -1){
            Log.e("Mosa_dbHelper", "updateData: ---->Failed");
            return  "100";
        }else {
            Log.e("Mosa_dbHelper", "updateData: ---->Updated Successfully!");
            return  "01";
        }
    }

    /**
     * id is the row's _id as text. Only username, devcpt and userCode change; the other setup
     * columns keep the values setUpTerminal stored.
     */
    public void updateUserData(String id, String username, String password, String userCode){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(USER_NAME, username);
        cv.put(USER_DEVCPT, password);
        cv.put(USER_CODE, userCode);

        // A row count comes back here, so an id that matches no row logs the success message.
        long result = db.update(USER_TABLE, cv, USER_ID + "=?", new String[]{id});
        if (result == -1){
            Log.e("Mosa_dbHelper", "updateData: ---->Failed");
        }else {
            Log.e("Mosa_dbHelper", "updateData: ---->Updated Successfully!");
        }
    }

    /**
     * Removes the setup row with this _id. delete returns the number of removed rows, so an
     * unknown id also logs success.
     */
    public void deleteOneUser(String id){
        SQLiteDatabase db = getWritableDatabase();
        long result = db.delete(USER_TABLE, USER_ID + "=?", new String[]{id});
        if (result == -1){
            Log.e("Mosa_dbHelper", "deleteOneRow: --->  Failed to Delete.");
        }else {
            Log.e("Mosa_dbHelper", "deleteOneRow: --->  Successfully Deleted");
        }
    }

    /**
     * Removes one card transaction by its _id. As with the other deletes, zero matched rows still
     * logs success.
     */
    public void deleteOneTransaction(String id){
        SQLiteDatabase db = getWritableDatabase();
        long result = db.delete(TRANS_TABLE, TRANS_ID + "=?", new String[]{id});
        if (result == -1){
            Log.e("Mosa_dbHelper", "deleteOneRow: --->  Failed to Delete.");
        }else {
            Log.e("Mosa_dbHelper", "deleteOneRow: --->  Successfully Deleted");
        }
    }

    /**
     * Removes every card transaction whose trans_id equals transID, the value that addTransaction
     * received as trace.
     */
    public void deleteSgTrans(String transID){
        SQLiteDatabase db = getWritableDatabase();
        long result = db.delete(TRANS_TABLE, TRANS_TRANS_ID + "=?", new String[]{transID});
        if (result == -1){
            Log.e("Mosa_dbHelper", "deleteOneRow: --->  Failed to Delete.");
        }else {
            Log.e("Mosa_dbHelper", "deleteOneRow: --->  Successfully Deleted");
        }
    }

    /**
     * Empties the setup table without dropping it. AUTOINCREMENT keeps its counter in SQLite, so
     * later rows get _id values above the deleted ones.
     */
    public void deleteAllUser(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + USER_TABLE);
    }

    public void deleteAllTransaction(){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + TRANS_TABLE);
        // Uses the constructor's context, and Toast must be shown from a thread with a Looper,
        // normally the UI thread, so this method inherits that requirement.
        Toast.makeText(context, "Collection Deleted.", Toast.LENGTH_SHORT).show();

    }

    //Clean Transaction
    public void deleteAllWalletTransaction(){
        // Empties the wallet table without any user message, unlike deleteAllTransaction. As with
        // the setup table, AUTOINCREMENT keeps later _id values rising.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + WA_TRANS_TABLE);
    }

}
