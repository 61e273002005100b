/*
 * Seeds and clears a CARBIN lookup table whose rows each pair a six-digit CARNUMBER string with a
 * LEN value and a FLAG of "1". A lazily created shared instance holds a CardBinDao, and deleteAll
 * clears the table through that DAO. The init method bypasses the DAO and writes every row
 * straight through the SQLiteDatabase handle the caller passes in, inside one transaction. Both
 * methods turn failures into an int status of 1 for success and -1 for a caught exception rather
 * than rethrowing. init removes no existing rows, so a caller wanting a fresh table would run
 * deleteAll first and init after it.
 */
package com.selderix.pos2.database.bll;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.selderix.pos2.database.dao.CardBinDao;

/**
 * Holds one DAO and exposes two table-wide operations: a reset through the DAO and a bulk seed
 * through a caller-supplied database. Apart from the static singleton and the DAO reference it
 * keeps no state, so the two methods don't depend on each other's results.
 */
public class CardBinBill {
    /**
     * Shared instance that getInstance creates on first use and returns on every later call. It
     * stays null until then. Nothing here ever resets it, so it lives for the rest of the class's
     * loaded lifetime.
     */
    private static CardBinBill instance = null;
    /**
     * DAO that deleteAll works through; it is set once in the constructor and never replaced. init
     * doesn't touch it.
     */
    private CardBinDao cardBinDao;

    /**
     * Public, so callers can still build separate instances next to the one getInstance shares;
     * each such instance gets its own new CardBinDao.
     */
    public CardBinBill() {
        cardBinDao = new CardBinDao();
    }

    /**
     * Lazy singleton accessor. Because the method is static synchronized it locks on the class
     * object, so two threads calling it at the same time for the first time can't both see null
     * and create two objects. Every later call returns the same reference without building a new
     * DAO.
     */
    public static synchronized CardBinBill getInstance() {
        if (instance == null) {
            instance = new CardBinBill();
        }
        return instance;

    }
    /**
     * Clears the table by delegating to the DAO and reduces the outcome to a status code: 1 when
     * the DAO call returns normally, -1 when it throws any Exception. Errors that are not
     * Exceptions are not caught and propagate.
     */
    public int deleteAll(){
        try {
            // Any value this DAO call returns is discarded, so a successful call on an already
            // empty table still yields 1; the status reports only whether an exception happened,
            // not how many rows went.
            cardBinDao.deleteAll();
            // Reached only when the DAO call returned without throwing.
            return 1;
        }catch (Exception e){
            // The exception is swallowed with no logging; the caller sees only -1 and must decide
            // whether to retry or continue.
            return -1;
        }
    }
    /**
     * Inserts the fixed seed rows into CARBIN through mDB as one transaction and returns 1 when
     * the transaction is marked successful, -1 when any Exception interrupts it. mDB must be a
     * non-null, open, writable database; a null mDB throws a NullPointerException from
     * beginTransaction, which sits outside the try block and so reaches the caller instead of
     * turning into -1. No existing rows are removed, so running it on a filled table issues every
     * insert again, and whether that duplicates rows depends on the CARBIN table's constraints.
     */
    public int init(SQLiteDatabase mDB) {
        // Starts at success and changes only in the catch block, so insert calls that merely
        // return -1 still leave it at 1.
        int ret = 1;
        // Opening the transaction before the first insert groups all of them into one commit
        // instead of one per row, and lets endTransaction roll them all back together. It must
        // come before try so that the finally block only ends a transaction that really began.
        mDB.beginTransaction();
        try {
            // One ContentValues object is reused for every row. Each row sets the same three keys,
            // and put replaces an existing key's value, while clear between rows keeps any extra
            // key from carrying into the next row.
            ContentValues cv = new ContentValues();
            // All values are put as strings, for example "16" rather than 16; SQLite then stores
            // them according to each column's declared affinity, which is defined outside this
            // method.
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622211");
            // The nullColumnHack argument is null, which is allowed here because cv is never empty
            // at insert time. SQLiteDatabase.insert reports a failed row by returning -1 instead
            // of throwing; that return value is not checked here, so a rejected row neither stops
            // the loop of inserts nor changes ret.
            mDB.insert("CARBIN", null, cv);
            // Empties cv so the next row starts from no keys; the next three puts refill it
            // completely.
            cv.clear();

            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622212");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622213");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622214");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622215");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622220");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622223");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622224");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622225");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622229");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622206");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622230");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622231");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622232");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622233");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622234");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622235");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622236");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622237");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622238");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622239");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622240");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622245");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622246");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            // Rows are not grouped strictly by value: 622597 and 622599 come after 622246, and
            // later 622210 follows 628288. Nothing here sorts the rows, so any ordering a reader
            // needs must come from the query that reads the table.
            cv.put("CARNUMBER", "622597");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622599");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622910");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625160");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625161");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625162");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625330");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625331");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625332");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625650");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625708");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625709");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625858");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625859");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625860");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625865");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625866");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625899");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "628286");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "628288");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            // CARNUMBER 622210 appears here, after the 625 and 628 rows, rather than next to
            // 622211 at the start; its position has no effect on the stored values, only on the
            // order of insert calls.
            cv.put("CARNUMBER", "622210");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "620514");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622752");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622753");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622759");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622760");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622761");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "622788");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625834");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625333");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625337");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625338");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625568");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625905");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625906");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625907");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625908");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625909");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "625910");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "628312");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "628313");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "628388");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            // First row with LEN "19" instead of "16"; from here on the two values are mixed, so
            // the LEN for a given CARNUMBER can only be learned from its own row.
            cv.put("LEN", "19");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "620060");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "19");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "620525");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            // Neighbouring values differ in LEN: 621080 gets "16", 621081 gets "19" and 621082
            // gets "16" again, so no LEN can be inferred from the numeric order of CARNUMBER.
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "621080");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "19");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "621081");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "621082");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "621284");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "621466");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "19");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "621467");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "621488");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            cv.put("LEN", "16");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "621499");
            mDB.insert("CARBIN", null, cv);
            cv.clear();
            // 621598 is the last row before the indentation changes, but the following rows still
            // belong to the same try block and transaction.
            cv.put("LEN", "19");
            cv.put("FLAG", "1");
            cv.put("CARNUMBER", "621598");
            mDB.insert("CARBIN", null, cv);

        // Still inside the try block opened above; the shallower indentation doesn't close it. A
        // failure anywhere from here down to setTransactionSuccessful is handled by the same catch
        // and rolled back by the same finally.
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621621");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621673");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621700");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622280");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622700");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        // First of two identical rows for 623094 with LEN "19"; the second is inserted further
        // down. If the table has a unique constraint covering these columns, that later insert
        // returns -1 without throwing, so ret stays 1; without one, the table ends up holding both
        // rows.
        cv.put("CARNUMBER", "623094");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622966");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622988");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        // Same three values as the 623094 row above, so this either adds a second identical row or
        // is rejected by the schema; in neither case does it change ret or end the transaction.
        cv.put("CARNUMBER", "623094");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623211");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623251");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623668");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625955");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625956");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        // 622168 follows 625956 here; as above, insertion order is unrelated to numeric order.
        cv.put("CARNUMBER", "622168");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        // 622260 and 622262 both take LEN "19", while nearby 622252 and 622253 take "16".
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622260");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622262");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622252");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622253");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622656");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628216");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628218");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622285");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622588");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621483");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622609");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621485");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621286");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621486");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623126");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623136");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622575");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622576");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622577");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622578");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628290");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622581");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622582");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625802");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625803");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628362");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        // A run of LEN "19" rows starts here: 623699, 623698, 621798, 621797 and 621799, again not
        // in ascending order.
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623699");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623698");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621798");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621797");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621799");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622810");
        // No cv.clear follows this insert; the next three puts overwrite the same three keys, so
        // the 622811 row that follows still holds exactly LEN "16", FLAG "1" and CARNUMBER
        // "622811".
        mDB.insert("CARBIN", null, cv);

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622811");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625919");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622812");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628310");
        mDB.insert("CARBIN", null, cv);
        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625367");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625368");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625978");
        mDB.insert("CARBIN", null, cv);

        cv.clear();
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622685");
        mDB.insert("CARBIN", null, cv);
        // From here on clear sits directly after each insert instead of before the next row's
        // puts; the effect is the same because nothing reads cv between the two.
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622687");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625339");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622658");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622570");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625979");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622659");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625975");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622650");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628201");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622161");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625981");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622657");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625976");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622655");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628202");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622801");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622600");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622601");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622602");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622623");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625911");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625912");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625913");
        mDB.insert("CARBIN", null, cv);

        // Blank lines now separate each clear from the surrounding calls; the sequence of put,
        // insert and clear is unchanged.
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625188");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621791");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621792");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621793");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621795");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621796");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622516");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622522");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622518");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621390");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621351");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622521");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621352");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622523");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622916");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622918");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622919");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622680");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622688");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622689");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628206");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628208");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628209");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628370");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628371");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "628372");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621468");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "621420");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623111");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        // 620550 is inserted with the same LEN and FLAG as the rows around it; the clear below
        // sits right after the insert before the spacing pattern resumes.
        cv.put("CARNUMBER", "620550");
        mDB.insert("CARBIN", null, cv);
        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "622889");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625900");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625801");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625941");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625136");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625040");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625042");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625017");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625018");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625019");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // First of four rows for 623074 that differ only in LEN: "16" here, then "17", "18" and
        // "19". Unlike the 623094 pair these rows are not identical, so a lookup on CARNUMBER
        // alone can match all four and must also compare LEN to pick one.
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623074");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // Second 623074 row; only LEN changes, to "17". A unique constraint on CARNUMBER alone
        // would reject this row with a -1 return, leaving ret at 1.
        cv.put("LEN", "17");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623074");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // Third 623074 row, LEN "18".
        cv.put("LEN", "18");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623074");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // Last 623074 row, LEN "19", completing the range 16 through 19 for this value.
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "623074");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // 625824 repeats the pattern just used for 623074: four rows with LEN "16", "17", "18" and
        // "19" and the same FLAG.
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625824");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // 625824 with LEN "17"; CARNUMBER and FLAG are the same as the previous row.
        cv.put("LEN", "17");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625824");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // 625824 with LEN "18".
        cv.put("LEN", "18");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625824");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // 625824 with LEN "19", the last of its four rows.
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "625824");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // 620136 is the third value given one row per LEN from "16" to "19"; these four rows end
        // the seed list.
        cv.put("LEN", "16");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "620136");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // 620136 with LEN "17".
        cv.put("LEN", "17");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "620136");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // 620136 with LEN "18".
        cv.put("LEN", "18");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "620136");
        mDB.insert("CARBIN", null, cv);

        cv.clear();

        // Final insert of the method, 620136 with LEN "19"; every seed row has been issued once
        // control passes this call without an exception.
        cv.put("LEN", "19");
        cv.put("FLAG", "1");
        cv.put("CARNUMBER", "620136");
        mDB.insert("CARBIN", null, cv);

        // Marks the transaction for commit; it runs only if every call above returned without
        // throwing. Nothing else may touch the database between this call and endTransaction,
        // which the finally block guarantees by running immediately after.
        mDB.setTransactionSuccessful();
        } catch (Exception ex) {
           // Reached on any Exception thrown after beginTransaction; because
           // setTransactionSuccessful was skipped, endTransaction in finally rolls back every row
           // inserted so far, so the table is left as it was before init began. The exception
           // itself is dropped.
           ret = -1;
        } finally {
            // Runs on both paths: it commits when the transaction was marked successful and rolls
            // back otherwise. Leaving it out would keep the transaction open on this connection
            // and block later writes.
            mDB.endTransaction();
        }
        // Returns 1 when the transaction was committed, -1 when it was rolled back by a caught
        // exception; it says nothing about individual inserts that returned -1 without throwing.
        return ret;
    }
}
