package com.selderix.pos2.model.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Bean of a row of the SelderixTrans table (EMV transaction settings). The DAOs insert it with
 * {@link #toContentValues()} and read it back with {@link #fillByCursor(Cursor)}; the key column
 * IndexID is set by the DAO after an insert.
 */
public class SelderixTransModel {
    /** Column IndexID. */
    private String indexID;
    /** Column EmvTransNo. */
    private String emvTransNo;
    /** Column RefCurrencyCode. */
    private String refCurrencyCode;
    /** Column MerchantTypeCode. */
    private String merchantTypeCode;
    /** Column TermTransATT. */
    private String termTransATT;
    /** Column PublicKeys. */
    private String publicKeys;
    /** Column Reserve1. */
    private String reserve1;
    /** Column Reserve2. */
    private String reserve2;
    /** Column Reserve3. */
    private String reserve3;

    /**
     * Creates an empty row.
     */
    public SelderixTransModel() {
    }

    /**
     * Fills this bean from the current row of cursor (a SELECT * on the table).
     */
    public void fillByCursor(Cursor cursor) {
        indexID = cursor.getString(cursor.getColumnIndexOrThrow("IndexID"));
        emvTransNo = cursor.getString(cursor.getColumnIndexOrThrow("EmvTransNo"));
        refCurrencyCode = cursor.getString(cursor.getColumnIndexOrThrow("RefCurrencyCode"));
        merchantTypeCode = cursor.getString(cursor.getColumnIndexOrThrow("MerchantTypeCode"));
        termTransATT = cursor.getString(cursor.getColumnIndexOrThrow("TermTransATT"));
        publicKeys = cursor.getString(cursor.getColumnIndexOrThrow("PublicKeys"));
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
        DbValues.putIfSet(values, "EmvTransNo", emvTransNo);
        DbValues.putIfSet(values, "RefCurrencyCode", refCurrencyCode);
        DbValues.putIfSet(values, "MerchantTypeCode", merchantTypeCode);
        DbValues.putIfSet(values, "TermTransATT", termTransATT);
        DbValues.putIfSet(values, "PublicKeys", publicKeys);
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
}
