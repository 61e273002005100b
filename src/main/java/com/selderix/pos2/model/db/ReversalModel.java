package com.selderix.pos2.model.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Bean of a row of the Reversal table (the pending reversal: the request as hex text, its trace
 * and transaction type). The DAOs insert it with {@link #toContentValues()} and read it back with
 * {@link #fillByCursor(Cursor)}; the key column IndexID is set by the DAO after an insert.
 */
public class ReversalModel {
    /** Column IndexID. */
    private String indexID;
    /** Column TransType. */
    private String transType;
    /** Column TransStatus. */
    private String transStatus;
    /** Column UpToUMP. */
    private String upToUMP;
    /** Column TraceNo. */
    private String traceNo;
    /** Column S8583Send. */
    private String s8583Send;
    /** Column S8583Receive. */
    private String s8583Receive;
    /** Column Reserve1. */
    private String reserve1;
    /** Column Reserve2. */
    private String reserve2;
    /** Column Reserve3. */
    private String reserve3;

    /**
     * Creates an empty row.
     */
    public ReversalModel() {
    }

    /**
     * Fills this bean from the current row of cursor (a SELECT * on the table).
     */
    public void fillByCursor(Cursor cursor) {
        indexID = cursor.getString(cursor.getColumnIndexOrThrow("IndexID"));
        transType = cursor.getString(cursor.getColumnIndexOrThrow("TransType"));
        transStatus = cursor.getString(cursor.getColumnIndexOrThrow("TransStatus"));
        upToUMP = cursor.getString(cursor.getColumnIndexOrThrow("UpToUMP"));
        traceNo = cursor.getString(cursor.getColumnIndexOrThrow("TraceNo"));
        s8583Send = cursor.getString(cursor.getColumnIndexOrThrow("S8583Send"));
        s8583Receive = cursor.getString(cursor.getColumnIndexOrThrow("S8583Receive"));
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
        DbValues.putIfSet(values, "TransType", transType);
        DbValues.putIfSet(values, "TransStatus", transStatus);
        DbValues.putIfSet(values, "UpToUMP", upToUMP);
        DbValues.putIfSet(values, "TraceNo", traceNo);
        DbValues.putIfSet(values, "S8583Send", s8583Send);
        DbValues.putIfSet(values, "S8583Receive", s8583Receive);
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
     * Returns column TransType.
     */
    public String getTransType() {
        return transType;
    }

    /**
     * Sets column TransType.
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * Sets column TraceNo.
     */
    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    /**
     * Returns column S8583Send.
     */
    public String getS8583Send() {
        return s8583Send;
    }

    /**
     * Sets column S8583Send.
     */
    public void setS8583Send(String s8583Send) {
        this.s8583Send = s8583Send;
    }
}
