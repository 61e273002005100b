package com.selderix.pos2.model.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Bean of a row of the OldSettleBill table (the last settlement: totals in Reserve1, batch number
 * in Reserve2, host field 48 in Reserve3). The DAOs insert it with {@link #toContentValues()} and
 * read it back with {@link #fillByCursor(Cursor)}; the key column IndexID is set by the DAO after
 * an insert.
 */
public class OldSettleModel {
    /** Column IndexID. */
    private String indexID;
    /** Column SDebitAMT. */
    private String sDebitAMT;
    /** Column SCreditAMT. */
    private String sCreditAMT;
    /** Column SDebitS. */
    private String sDebitS;
    /** Column SCreditS. */
    private String sCreditS;
    /** Column SFrnDebitAMT. */
    private String sFrnDebitAMT;
    /** Column SFrnCreditAMT. */
    private String sFrnCreditAMT;
    /** Column SFrnDebitS. */
    private String sFrnDebitS;
    /** Column SFrnCreditS. */
    private String sFrnCreditS;
    /** Column Reserve1. */
    private String reserve1;
    /** Column Reserve2. */
    private String reserve2;
    /** Column Reserve3. */
    private String reserve3;

    /**
     * Creates an empty row.
     */
    public OldSettleModel() {
    }

    /**
     * Fills this bean from the current row of cursor (a SELECT * on the table).
     */
    public void fillByCursor(Cursor cursor) {
        indexID = cursor.getString(cursor.getColumnIndexOrThrow("IndexID"));
        sDebitAMT = cursor.getString(cursor.getColumnIndexOrThrow("SDebitAMT"));
        sCreditAMT = cursor.getString(cursor.getColumnIndexOrThrow("SCreditAMT"));
        sDebitS = cursor.getString(cursor.getColumnIndexOrThrow("SDebitS"));
        sCreditS = cursor.getString(cursor.getColumnIndexOrThrow("SCreditS"));
        sFrnDebitAMT = cursor.getString(cursor.getColumnIndexOrThrow("SFrnDebitAMT"));
        sFrnCreditAMT = cursor.getString(cursor.getColumnIndexOrThrow("SFrnCreditAMT"));
        sFrnDebitS = cursor.getString(cursor.getColumnIndexOrThrow("SFrnDebitS"));
        sFrnCreditS = cursor.getString(cursor.getColumnIndexOrThrow("SFrnCreditS"));
        reserve1 = cursor.getString(cursor.getColumnIndexOrThrow("Reserve1"));
        reserve2 = cursor.getString(cursor.getColumnIndexOrThrow("Reserve2"));
        reserve3 = cursor.getString(cursor.getColumnIndexOrThrow("Reserve3"));
    }

    /**
     * Returns the column values of this bean for an insert or update. The key column is left
     * out (the table numbers new rows itself) and so are columns that hold no value, so the
     * table defaults apply on insert.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        DbValues.putIfSet(values, "SDebitAMT", sDebitAMT);
        DbValues.putIfSet(values, "SCreditAMT", sCreditAMT);
        DbValues.putIfSet(values, "SDebitS", sDebitS);
        DbValues.putIfSet(values, "SCreditS", sCreditS);
        DbValues.putIfSet(values, "SFrnDebitAMT", sFrnDebitAMT);
        DbValues.putIfSet(values, "SFrnCreditAMT", sFrnCreditAMT);
        DbValues.putIfSet(values, "SFrnDebitS", sFrnDebitS);
        DbValues.putIfSet(values, "SFrnCreditS", sFrnCreditS);
        DbValues.putIfSet(values, "Reserve1", reserve1);
        DbValues.putIfSet(values, "Reserve2", reserve2);
        DbValues.putIfSet(values, "Reserve3", reserve3);
        return values;
    }

    /**
     * Returns column IndexID.
     */
    public String getIndexID() {
        return indexID;
    }

    /**
     * Sets column IndexID.
     */
    public void setIndexID(String indexID) {
        this.indexID = indexID;
    }

    /**
     * Sets column Reserve1.
     */
    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * Sets column Reserve2.
     */
    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    /**
     * Sets column Reserve3.
     */
    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }
}
