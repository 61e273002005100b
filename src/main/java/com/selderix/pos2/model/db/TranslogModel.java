package com.selderix.pos2.model.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * Bean of a row of the transaction log tables TransLog and OldTransLog (request and response as
 * hex text, trace, reference, amount, batch in Remark3, the PosInputDatas JSON). The DAOs insert
 * it with {@link #toContentValues()} and read it back with {@link #fillByCursor(Cursor)}; the key
 * column IndexID is set by the DAO after an insert.
 */
public class TranslogModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Column IndexID. */
    private String indexID;
    /** Column TransType. */
    private String transType;
    /** Column TransStatus. */
    private String transStatus;
    /** Column UpToUMP. */
    private String upToUMP;
    /** Column MerchantNum. */
    private String merchantNum;
    /** Column TerminalNum. */
    private String terminalNum;
    /** Column BankCardNum. */
    private String bankCardNum;
    /** Column TraceNo. */
    private String traceNo;
    /** Column RefNo. */
    private String refNo;
    /** Column SqmNo. */
    private String sqmNo;
    /** Column Amt. */
    private String amt;
    /** Column Date. */
    private String date;
    /** Column S8583Send. */
    private String s8583Send;
    /** Column S8583Receive. */
    private String s8583Receive;
    /** Column Remark1. */
    private String remark1;
    /** Column Remark2. */
    private String remark2;
    /** Column Remark3. */
    private String remark3;
    /** Column Reserve1. */
    private String reserve1;
    /** Column Reserve2. */
    private String reserve2;
    /** Column Reserve3. */
    private String reserve3;
    /** Column Reserve4. */
    private String reserve4;
    /** Column posInputDatas. */
    private String posInputDatas;

    /**
     * Creates an empty row.
     */
    public TranslogModel() {
    }

    /**
     * Fills this bean from the current row of cursor (a SELECT * on the table).
     */
    public void fillByCursor(Cursor cursor) {
        indexID = cursor.getString(cursor.getColumnIndexOrThrow("IndexID"));
        transType = cursor.getString(cursor.getColumnIndexOrThrow("TransType"));
        transStatus = cursor.getString(cursor.getColumnIndexOrThrow("TransStatus"));
        upToUMP = cursor.getString(cursor.getColumnIndexOrThrow("UpToUMP"));
        merchantNum = cursor.getString(cursor.getColumnIndexOrThrow("MerchantNum"));
        terminalNum = cursor.getString(cursor.getColumnIndexOrThrow("TerminalNum"));
        bankCardNum = cursor.getString(cursor.getColumnIndexOrThrow("BankCardNum"));
        traceNo = cursor.getString(cursor.getColumnIndexOrThrow("TraceNo"));
        refNo = cursor.getString(cursor.getColumnIndexOrThrow("RefNo"));
        sqmNo = cursor.getString(cursor.getColumnIndexOrThrow("SqmNo"));
        amt = cursor.getString(cursor.getColumnIndexOrThrow("Amt"));
        date = cursor.getString(cursor.getColumnIndexOrThrow("Date"));
        s8583Send = cursor.getString(cursor.getColumnIndexOrThrow("S8583Send"));
        s8583Receive = cursor.getString(cursor.getColumnIndexOrThrow("S8583Receive"));
        remark1 = cursor.getString(cursor.getColumnIndexOrThrow("Remark1"));
        remark2 = cursor.getString(cursor.getColumnIndexOrThrow("Remark2"));
        remark3 = cursor.getString(cursor.getColumnIndexOrThrow("Remark3"));
        reserve1 = cursor.getString(cursor.getColumnIndexOrThrow("Reserve1"));
        reserve2 = cursor.getString(cursor.getColumnIndexOrThrow("Reserve2"));
        reserve3 = cursor.getString(cursor.getColumnIndexOrThrow("Reserve3"));
        reserve4 = cursor.getString(cursor.getColumnIndexOrThrow("Reserve4"));
        posInputDatas = cursor.getString(cursor.getColumnIndexOrThrow("posInputDatas"));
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
        DbValues.putIfSet(values, "MerchantNum", merchantNum);
        DbValues.putIfSet(values, "TerminalNum", terminalNum);
        DbValues.putIfSet(values, "BankCardNum", bankCardNum);
        DbValues.putIfSet(values, "TraceNo", traceNo);
        DbValues.putIfSet(values, "RefNo", refNo);
        DbValues.putIfSet(values, "SqmNo", sqmNo);
        DbValues.putIfSet(values, "Amt", amt);
        DbValues.putIfSet(values, "Date", date);
        DbValues.putIfSet(values, "S8583Send", s8583Send);
        DbValues.putIfSet(values, "S8583Receive", s8583Receive);
        DbValues.putIfSet(values, "Remark1", remark1);
        DbValues.putIfSet(values, "Remark2", remark2);
        DbValues.putIfSet(values, "Remark3", remark3);
        DbValues.putIfSet(values, "Reserve1", reserve1);
        DbValues.putIfSet(values, "Reserve2", reserve2);
        DbValues.putIfSet(values, "Reserve3", reserve3);
        DbValues.putIfSet(values, "Reserve4", reserve4);
        DbValues.putIfSet(values, "posInputDatas", posInputDatas);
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
     * Returns column TransStatus.
     */
    public String getTransStatus() {
        return transStatus;
    }

    /**
     * Sets column TransStatus.
     */
    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    /**
     * Sets column MerchantNum.
     */
    public void setMerchantNum(String merchantNum) {
        this.merchantNum = merchantNum;
    }

    /**
     * Sets column TerminalNum.
     */
    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    /**
     * Returns column BankCardNum.
     */
    public String getBankCardNum() {
        return bankCardNum;
    }

    /**
     * Sets column BankCardNum.
     */
    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    /**
     * Returns column TraceNo.
     */
    public String getTraceNo() {
        return traceNo;
    }

    /**
     * Sets column TraceNo.
     */
    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    /**
     * Sets column RefNo.
     */
    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    /**
     * Sets column SqmNo.
     */
    public void setSqmNo(String sqmNo) {
        this.sqmNo = sqmNo;
    }

    /**
     * Returns column Amt.
     */
    public String getAmt() {
        return amt;
    }

    /**
     * Sets column Amt.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * Returns column Date.
     */
    public String getDate() {
        return date;
    }

    /**
     * Sets column Date.
     */
    public void setDate(String date) {
        this.date = date;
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

    /**
     * Returns column S8583Receive.
     */
    public String getS8583Receive() {
        return s8583Receive;
    }

    /**
     * Sets column S8583Receive.
     */
    public void setS8583Receive(String s8583Receive) {
        this.s8583Receive = s8583Receive;
    }

    /**
     * Sets column Remark2.
     */
    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    /**
     * Sets column Remark3.
     */
    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    /**
     * Returns column posInputDatas.
     */
    public String getPosInputDatas() {
        return posInputDatas;
    }

    /**
     * Sets column posInputDatas.
     */
    public void setPosInputDatas(String posInputDatas) {
        this.posInputDatas = posInputDatas;
    }
}
