package com.selderix.pos2.model.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Bean of a row of the PayInfo table (a scan payment awaiting its result). The DAOs insert it with
 * {@link #toContentValues()} and read it back with {@link #fillByCursor(Cursor)}; the key column
 * id is set by the DAO after an insert.
 */
public class PayInfoModel {
    /** Column id. */
    private String id;
    /** Column merchantId. */
    private String merchantId;
    /** Column respTime. */
    private String respTime;
    /** Column payType. */
    private String payType;
    /** Column amt. */
    private String amt;
    /** Column traceNo. */
    private String traceNo;
    /** Column reference. */
    private String reference;
    /** Column dimensionCode. */
    private String dimensionCode;
    /** Column terminalId. */
    private String terminalId;
    /** Column isNeedRevoke. */
    private int isNeedRevoke;
    /** Column cur. */
    private String cur;
    /** Column Reserve1. */
    private String reserve1;
    /** Column Reserve2. */
    private String reserve2;
    /** Column Reserve3. */
    private String reserve3;

    /**
     * Creates an empty row.
     */
    public PayInfoModel() {
    }

    /**
     * Fills this bean from the current row of cursor (a SELECT * on the table).
     */
    public void fillByCursor(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        merchantId = cursor.getString(cursor.getColumnIndexOrThrow("merchantId"));
        respTime = cursor.getString(cursor.getColumnIndexOrThrow("respTime"));
        payType = cursor.getString(cursor.getColumnIndexOrThrow("payType"));
        amt = cursor.getString(cursor.getColumnIndexOrThrow("amt"));
        traceNo = cursor.getString(cursor.getColumnIndexOrThrow("traceNo"));
        reference = cursor.getString(cursor.getColumnIndexOrThrow("reference"));
        dimensionCode = cursor.getString(cursor.getColumnIndexOrThrow("dimensionCode"));
        terminalId = cursor.getString(cursor.getColumnIndexOrThrow("terminalId"));
        isNeedRevoke = cursor.getInt(cursor.getColumnIndexOrThrow("isNeedRevoke"));
        cur = cursor.getString(cursor.getColumnIndexOrThrow("cur"));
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
        DbValues.putIfSet(values, "merchantId", merchantId);
        DbValues.putIfSet(values, "respTime", respTime);
        DbValues.putIfSet(values, "payType", payType);
        DbValues.putIfSet(values, "amt", amt);
        DbValues.putIfSet(values, "traceNo", traceNo);
        DbValues.putIfSet(values, "reference", reference);
        DbValues.putIfSet(values, "dimensionCode", dimensionCode);
        DbValues.putIfSet(values, "terminalId", terminalId);
        values.put("isNeedRevoke", isNeedRevoke);
        DbValues.putIfSet(values, "cur", cur);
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
