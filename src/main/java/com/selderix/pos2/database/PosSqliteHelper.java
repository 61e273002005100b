/*
 * Opens and versions the app's single SQLite database, Pos.db, through one lazily created
 * SQLiteOpenHelper shared by the whole process. Callers reach it through getDatabase, which
 * returns the helper's writable database. The first open runs onCreate or onUpgrade. onCreate
 * replays onUpgrade from version 0, so a new file and an upgraded one end up with the same schema.
 * The static methods and close all lock on the class, so close clears the shared instance and the
 * next getInstance builds a fresh helper.
 */
package com.selderix.pos2.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selderix.pos2.PosApplication;

import java.io.File;

/**
 * The constructor is private, so getInstance is the only way to obtain a helper.
 */
public class PosSqliteHelper extends SQLiteOpenHelper {

    /**
     * The shared helper is read and written only by code holding the PosSqliteHelper.class lock.
     * It is null before first use and again after close.
     */
    private static PosSqliteHelper instance;

    private static final String dbName = "Pos.db";
    /**
     * This path is built once when the class is initialised. PosApplication.getInstance() must
     * therefore already return the running application before anything touches this class, or
     * class initialisation fails.
     */
    private static final String dbNameShare = "/data/shared/Share/"
            + PosApplication.getInstance().getPackageName()
            + "/databases/Pos.db";

    /**
     * This version is handed to SQLiteOpenHelper. When it is higher than the version stored in the
     * file, onUpgrade runs with the stored value, so each increase needs a matching case in the
     * switch. For example, raising this to 3 would call onUpgrade with 2, which hits default and
     * returns without changes.
     */
    private static int dbVersion = 2;


    /**
     * The file location is chosen once per helper. When isCfgInside() is true the fixed shared
     * path is used; otherwise the path is databases/Pos.db under the external app directory,
     * passed as an absolute path. A null cursor factory means the default one is used.
     */
    private PosSqliteHelper() {
        super(PosApplication.getInstance(),
                PosApplication.getInstance().isCfgInside() ? dbNameShare : new File(PosApplication.getInstance().getExternalAppDir(),
                        "databases" + File.separatorChar + dbName).getAbsolutePath()
                , null, dbVersion);
    }

    /**
     * Creates the helper on the first call only. Being static synchronized, it shares the class
     * lock with close, so a call racing with close either gets the old instance before it is
     * cleared or builds a new one after.
     */
    public static synchronized PosSqliteHelper getInstance() {
        if (instance == null)
            instance = new PosSqliteHelper();
        return instance;
    }

    /**
     * Asks the shared helper for its writable database on every call. SQLiteOpenHelper keeps the
     * database open after the first call, and that first call is what triggers onCreate or
     * onUpgrade.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        return getInstance().getWritableDatabase();
    }

    /**
     * None of these CREATE TABLE statements use IF NOT EXISTS, so each step must run only against
     * a file that lacks its tables; otherwise execSQL throws SQLException. SQLiteOpenHelper runs
     * this method inside a transaction, so such a failure leaves the file at its old version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int arg2) {

        // 新建库时建立全部基础表，之后与版本1升级一样补建CARBINBLACK；其它版本不做处理
        switch (oldVersion) {
            // This case has no break. After building the base tables, control drops into case 1
            // and then reaches the CARBINBLACK statement below the switch.
            case 0:
                // SQLite does not enforce the length in varchar(n); the column only gets TEXT
                // affinity, so a 20-character value still fits in varchar(12). The same holds for
                // every varchar and NVARCHAR column in this method.
                db.execSQL("CREATE TABLE OldSettleBill ( "
                        + "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "SDebitAMT varchar(12), " +
                        "SCreditAMT varchar(12), " +
                        "SDebitS varchar(5), " +
                        "SCreditS varchar(5), " +
                        "SFrnDebitAMT varchar(12), " +
                        "SFrnCreditAMT varchar(12), " +
                        "SFrnDebitS varchar(5), " +
                        "SFrnCreditS varchar(5)," +
                        "Reserve1 TEXT, " +
                        "Reserve2 TEXT, " +
                        "Reserve3 TEXT )");

                // AmtTotal has the same columns, in the same order, as OldSettleBill.
                db.execSQL("CREATE TABLE AmtTotal ( "
                        + "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "SDebitAMT varchar(12), " +
                        "SCreditAMT varchar(12), " +
                        "SDebitS varchar(5), " +
                        "SCreditS varchar(5), " +
                        "SFrnDebitAMT varchar(12), " +
                        "SFrnCreditAMT varchar(12), " +
                        "SFrnDebitS varchar(5), " +
                        "SFrnCreditS varchar(5), " +
                        "Reserve1 TEXT, " +
                        "Reserve2 TEXT, " +
                        "Reserve3 TEXT )");

                // Amt here is declared varchar, which gives TEXT affinity, so comparisons and
                // ORDER BY on it work on text: '9.00' sorts after '10.00'.
                db.execSQL("CREATE TABLE TransLog ( " +
                        "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "TransType varchar(4), " +
                        "TransStatus varchar(2), " +
                        "UpToUMP varchar(2), " +
                        "MerchantNum TEXT, " +
                        "TerminalNum TEXT, " +
                        "BankCardNum TEXT, " +
                        "TraceNo varchar(2), " +
                        "RefNo varchar(2), " +
                        "SqmNo varchar(2), " +
                        "Amt varchar(2), " +
                        "Date varchar(50), " +
                        "S8583Send varchar(1024), " +
                        "S8583Receive varchar(1024), " +
                        "Remark1 varchar(1024), " +
                        "Remark2 varchar(1024), " +
                        "Remark3 varchar(1024), " +
                        "Reserve1 TEXT, " +
                        "Reserve2 TEXT, " +
                        "Reserve3 TEXT, " +
                        "Reserve4 TEXT, " +
                        "posInputDatas TEXT )");

                // Same columns as TransLog except Amt. Here Amt has REAL affinity and defaults to
                // 0 when an insert omits it, and well-formed numeric text stored in it is
                // converted to a number.
                db.execSQL("CREATE TABLE OldTransLog ( " +
                        "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "TransType varchar(4), " +
                        "TransStatus varchar(2), " +
                        "UpToUMP varchar(2), " +
                        "MerchantNum TEXT, " +
                        "TerminalNum TEXT, " +
                        "BankCardNum TEXT, " +
                        "TraceNo varchar(2), " +
                        "RefNo varchar(2), " +
                        "SqmNo varchar(2), " +
                        "Amt double NULL  DEFAULT 0, " +
                        "Date varchar(50), " +
                        "S8583Send varchar(1024), " +
                        "S8583Receive varchar(1024), " +
                        "Remark1 varchar(1024), " +
                        "Remark2 varchar(1024), " +
                        "Remark3 varchar(1024), " +
                        "Reserve1 TEXT, " +
                        "Reserve2 TEXT, " +
                        "Reserve3 TEXT, " +
                        "Reserve4 TEXT, " +
                        "posInputDatas TEXT )");

                // Reversal and ScriptResult share one layout: type, status, UpToUMP, trace number
                // and the S8583Send and S8583Receive text columns.
                db.execSQL("CREATE TABLE Reversal ( " +
                        "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "TransType varchar(4), " +
                        "TransStatus varchar(2), " +
                        "UpToUMP varchar(2), " +
                        "TraceNo varchar(2), " +
                        "S8583Send varchar(1024), " +
                        "S8583Receive varchar(1024), " +
                        "Reserve1 TEXT, " +
                        "Reserve2 TEXT, " +
                        "Reserve3 TEXT )");

                db.execSQL("CREATE TABLE ScriptResult( " +
                        "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "TransType varchar(4), " +
                        "TransStatus varchar(2), " +
                        "UpToUMP varchar(2), " +
                        "TraceNo varchar(2), " +
                        "S8583Send varchar(1024)," +
                        "S8583Receive varchar(1024), " +
                        "Reserve1 TEXT, " +
                        "Reserve2 TEXT, " +
                        "Reserve3 TEXT )");


                db.execSQL("CREATE TABLE BlackBill ( " +
                        "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "ExpBIN  varchar(512), " +
                        "Reserve1 TEXT, " +
                        "Reserve2 TEXT, " +
                        "Reserve3 TEXT )");
                // CAPK, like POSPARAS and AppParas below, has no Reserve columns. Adding a field
                // to any of these three therefore needs a new schema step rather than a spare
                // column.
                db.execSQL("CREATE TABLE CAPK ( " +
                        "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "RID \t   varchar(5), " +
                        "CA_PKIndex varchar(2), " +
                        "CA_HashAlgoIndicator varchar(2), " +
                        "CA_PKAlgoIndicator varchar(2), " +
                        "LengthOfCAPKModulus varchar(2), " +
                        "CAPKModulus varchar(248), " +
                        "LengthOfCAPKExponent varchar(2), " +
                        "CAPKExponent varchar(3), " +
                        "ChecksumHash varchar(20), " +
                        "CAPKExpDate varchar(3) )");

                db.execSQL("CREATE TABLE SelderixTrans ( " +
                        "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "EmvTransNo varchar(6), " +
                        "RefCurrencyCode varchar(4), " +
                        "MerchantTypeCode varchar(4), " +
                        "TermTransATT varchar(8), " +
                        "PublicKeys varchar(2), " +
                        "Reserve1 TEXT, " +
                        "Reserve2 TEXT, " +
                        "Reserve3 TEXT )");


                // Every column from bPSE onward is declared varchar(1), which, as elsewhere, does
                // not cap what is stored.
                db.execSQL("CREATE TABLE POSPARAS ( " +
                        "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "TermCap varchar(4), " +
                        "AdditionalTermCap varchar(6), " +
                        "IFDSerialNum varchar(10), " +
                        "TermCountryCode varchar(3), " +
                        "TermID varchar(10), " +
                        "TermType varchar(1), " +
                        "TransCurrCode varchar(3), " +
                        "TransCurrExp varchar(1), " +
                        "bPSE varchar(1), " +
                        "bCardHolderConfirm varchar(1), " +
                        "bPreferedOrder varchar(1), " +
                        "bPartialAID varchar(1), " +
                        "bMultiLanguage varchar(1), " +
                        "bCommonCharset varchar(1), " +
                        "bIPKCValidtionCheck varchar(1), " +
                        "bContainDefaultDDOL varchar(1), " +
                        "bCAPKFailOperAction varchar(1), " +
                        "bCAPKChecksum varchar(1), " +
                        "bBypassPIN varchar(1), " +
                        "bGetDataForPINCounter varchar(1), " +
                        "bFailCVM varchar(1), " +
                        "bAmountBeforeCVM varchar(1), " +
                        "bLimitFloorCheck varchar(1), " +
                        "bRandomTransSelect varchar(1), " +
                        "bValocityCheck varchar(1), " +
                        "bTransLog varchar(1), " +
                        "bExceptionFile varchar(1), " +
                        "bTRMBaseOnAIP varchar(1), " +
                        "bTerminalActionCodes varchar(1), " +
                        "bDefActCodesBefore1stGenAC varchar(1), " +
                        "bDefActCodesAfter1stGenAC varchar(1), " +
                        "bForceOnline varchar(1), " +
                        "bForceAccept varchar(1), " +
                        "bAdvices varchar(1), " +
                        "bIISVoiceReferal varchar(1), " +
                        "bCardVoiceReferal varchar(1), " +
                        "bBatchDataCapture varchar(1), " +
                        "bDefaultTDOL varchar(1), " +
                        "cEntryModeUsingMagStripe varchar(1), " +
                        "bAccountSelect varchar(1) )");

                //AID参数表
                db.execSQL("CREATE TABLE AppParas ( "
                        + "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "AID varchar(16), "
                        + "AID_Length varchar(2), "
                        + "bAppSelIndicator varchar(2), "
                        + "bTerminalPriority varchar(2), "
                        + "bMaxTargetDomestic varchar(2), "
                        + "bTargetPercentageDomestic varchar(2), "
                        + "abTFL_Domestic varchar(4), "
                        + "abThresholdValueDomestic varchar(4), "
                        + "bMaxTargetPercentageInt varchar(2), "
                        + "bTargetPercentageInt varchar(2), "
                        + "abTFL_International varchar(4), "
                        + "abThresholdValueInt varchar(4), "
                        + "abTerminalApplVersion varchar(4), "
                        + "abMerchantCategoryCode varchar(2), "
                        + "bTransactionCategoryCode varchar(2), "
                        + "abTrnCurrencyCode varchar(2), "
                        + "abTerminalCountryCode varchar(2), "
                        + "TAC_Default varchar(5), "
                        + "TAC_Denial varchar(5), "
                        + "TAC_Online varchar(5), "
                        + "abDDOL varchar(20), "
                        + "DDOL_Length varchar(2), "
                        + "abTDOL varchar(20), "
                        + "TDOL_Length varchar(2), "
                        + "abTrnCurrencyExp varchar(2), "
                        + "abEC_TFL varchar(6), "
                        + "TerminalType varchar(2), "
                        + "TerminalCap varchar(3), "
                        + "AddTerminalCap varchar(5), "
                        + "abRFOfflineLimit varchar(6), "
                        + "abRFTransLimit varchar(6), "
                        + "abRFCVMLimit varchar(6), "
                        + "abTransProp varchar(2), "
                        + "bStatusCheck varchar(2), "
                        + "abAcquirerID varchar(6) )");

                // Square brackets quote identifiers in SQLite, so [Code] is simply the column
                // Code. Code is the only column declared NOT NULL without a default, so every
                // insert must supply it or fail with a constraint error.
                db.execSQL("CREATE TABLE SelderixUser"
                        + " ( [Id] \t  INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " [Code]     NVARCHAR(30)  NOT NULL,"
                        + " [Name]     NVARCHAR(30)  NULL  \t  DEFAULT '',"
                        + " [Type]     INTEGER    \tNULL     "
                        + " DEFAULT 0,"
                        + " [Password] NVARCHAR(30)  NULL     "
                        + " DEFAULT '',"
                        + " [Memo1]    NVARCHAR(30)  NULL   "
                        + "   DEFAULT '', "
                        + " [Memo2]    NVARCHAR(30)  NULL    "
                        + "  DEFAULT '', "
                        + "Reserve1 TEXT, "
                        + "Reserve2 TEXT, "
                        + "Reserve3 TEXT )");

                db.execSQL("CREATE TABLE CARBIN ( "
                        + "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "LEN varchar(4), "
                        + "FLAG varchar(4), "
                        + "CARNUMBER varchar(1024), "
                        + "Reserve1 TEXT, "
                        + "Reserve2 TEXT, "
                        + "Reserve3 TEXT )");

                // Text columns default to an empty string and isNeedRevoke defaults to 0, so an
                // insert that omits them reads back '' or 0 rather than NULL. The Reserve columns
                // have no default and stay NULL.
                db.execSQL("CREATE TABLE PayInfo "
                        + "( [id]      \tINTEGER       PRIMARY "
                        + "KEY AUTOINCREMENT, [merchantId] "
                        + "NVARCHAR(30)    "
                        + "NULL    DEFAULT '',"
                        + " [respTime]   NVARCHAR(30)    "
                        + "NULL        DEFAULT '',"
                        + " [payType]    NVARCHAR(30)    "
                        + "NULL        DEFAULT '',"
                        + " [amt]      \tNVARCHAR(30)    "
                        + "NULL        DEFAULT '' ,"
                        + " [traceNo]    NVARCHAR(30)    "
                        + "NULL        DEFAULT '', "
                        + " [reference]  NVARCHAR(30)    "
                        + "NULL        DEFAULT '' ,"
                        + " [dimensionCode] NVARCHAR(30) "
                        + "NULL        DEFAULT ''," +
                        " [terminalId] NVARCHAR(30)    "
                        + "NULL        DEFAULT '' ,"
                        + " [isNeedRevoke] int    "
                        + "NULL        DEFAULT 0 ,"
                        + " [cur] \t\tNVARCHAR(30)    "
                        + "NULL        DEFAULT '', "
                        + "Reserve1 TEXT, "
                        + "Reserve2 TEXT, "
                        + "Reserve3 TEXT )");

                // timeout, interval and times are text columns whose default is the string '0',
                // not the number 0.
                db.execSQL("CREATE TABLE PayTypeInfo "
                        + "( [id]      \tINTEGER       PRIMARY "
                        + "KEY AUTOINCREMENT, [payType]    "
                        + "NVARCHAR(30)    "
                        + "NULL    DEFAULT '',"
                        + " [timeout]    NVARCHAR(30)    "
                        + "NULL        DEFAULT '0',"
                        + " [interval]   NVARCHAR(30)    "
                        + "NULL        DEFAULT '0',"
                        + " [times]      NVARCHAR(30)    "
                        + "NULL        DEFAULT '0', "
                        + "Reserve1 \tTEXT, "
                        + "Reserve2 \tTEXT, "
                        + "Reserve3 \tTEXT  )");

            // Reached either directly for a stored version of 1 or by fall-through from case 0;
            // break leaves the switch for the shared final step.
            case 1:
                break;
            // Any stored version other than 0 or 1 returns here without touching the schema, for
            // example 2 if dbVersion is later raised.
            default:
                return;
        }
        // Shared final step for both paths above. CARBINBLACK has the same columns as CARBIN.
        db.execSQL("CREATE TABLE CARBINBLACK ( "
                + "IndexID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "LEN varchar(4), "
                + "FLAG varchar(4), "
                + "CARNUMBER varchar(1024), "
                + "Reserve1 TEXT, "
                + "Reserve2 TEXT, "
                + "Reserve3 TEXT )");
    }

    /**
     * Builds one INSERT that gives Type 1 and DefaultFlag the text 'true'. The MerchantInfo table
     * must already exist in db, or execSQL throws SQLException.
     */
    protected void onInitMerchantInfo(SQLiteDatabase db) {
        StringBuffer buf = new StringBuffer();
        buf.append("INSERT INTO MerchantInfo(Type, DefaultFlag) VALUES (1, 'true'");
        buf.append(");");

        db.execSQL(buf.toString());
    }


    /**
     * A first install at dbVersion 2 runs case 0, falls into case 1 and creates CARBINBLACK. It
     * ends with the same tables as a version 1 file that gets only CARBINBLACK on upgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db, 0, dbVersion);
    }

    @Override
    public void close() {
        // Locks the same class monitor as getInstance and getDatabase, so neither can run between
        // closing the helper and clearing the field.
        synchronized (PosSqliteHelper.class) {
            super.close();
            // Clearing the field makes the next getInstance construct a new helper instead of
            // reusing this closed one. A database object a caller still holds was closed by
            // super.close.
            instance = null;
        }
    }

}
