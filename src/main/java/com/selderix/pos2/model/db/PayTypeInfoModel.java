package com.selderix.pos2.model.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Bean of a row of the PayTypeInfo table (polling timeout, interval and count of a payment type).
 * The DAOs insert it with {@link #toContentValues()} and read it back with {@link
 * #fillByCursor(Cursor)}; the key column id is set by the DAO after an insert.
 */
public class PayTypeInfoModel {
    /** Column id. */
    private String id;
    /** Column payType. */
    private String payType;
    /** Column timeout. */
    private String timeout;
    /** Column interval. */
    private String interval;
    /** Column times. */
    private String times;
    /** Column Reserve1. */
    private String reserve1;
    /** Column Reserve2. */
    private String reserve2;
    /** Column Reserve3. */
    private String reserve3;

    /**
     * Creates an empty row.
     */
    public PayTypeInfoModel() {
    }

    /**
     * Fills this bean from the current row of cursor (a SELECT * on the table).
     */
    public void fillByCursor(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        payType = cursor.getString(cursor.getColumnIndexOrThrow("payType"));
        timeout = cursor.getString(cursor.getColumnIndexOrThrow("timeout"));
        interval = cursor.getString(cursor.getColumnIndexOrThrow("interval"));
        times = cursor.getString(cursor.getColumnIndexOrThrow("times"));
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
        DbValues.putIfSet(values, "payType", payType);
        DbValues.putIfSet(values, "timeout", timeout);
        DbValues.putIfSet(values, "interval", interval);
        DbValues.putIfSet(values, "times", times);
        DbValues.putIfSet(values, "Reserve1", reserve1);
        DbValues.putIfSet(values, "Reserve2", reserve2);
        DbValues.putIfSet(values, "Reserve3", reserve3);
        return values;
    }

    /**
     * Returns column id.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets column id.
     */
    public void setId(String id) {
        this.id = id;
    }
}
