package com.selderix.pos2.model.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Bean of a row of the SelderixUser table (an operator: code, type 0 admin / 1 supervisor / 2
 * operator, password). The DAOs insert it with {@link #toContentValues()} and read it back with
 * {@link #fillByCursor(Cursor)}; the key column Id is set by the DAO after an insert.
 */
public class SelderixUserModel {
    /** Column Id. */
    private String id;
    /** Column Code. */
    private String code;
    /** Column Name. */
    private String name;
    /** Column Type. */
    private String type;
    /** Column Password. */
    private String password;
    /** Column Memo1. */
    private String memo1;
    /** Column Memo2. */
    private String memo2;
    /** Column Reserve1. */
    private String reserve1;
    /** Column Reserve2. */
    private String reserve2;
    /** Column Reserve3. */
    private String reserve3;

    /**
     * Creates an empty row.
     */
    public SelderixUserModel() {
    }

    /**
     * Fills this bean from the current row of cursor (a SELECT * on the table).
     */
    public void fillByCursor(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndexOrThrow("Id"));
        code = cursor.getString(cursor.getColumnIndexOrThrow("Code"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
        type = cursor.getString(cursor.getColumnIndexOrThrow("Type"));
        password = cursor.getString(cursor.getColumnIndexOrThrow("Password"));
        memo1 = cursor.getString(cursor.getColumnIndexOrThrow("Memo1"));
        memo2 = cursor.getString(cursor.getColumnIndexOrThrow("Memo2"));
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
        DbValues.putIfSet(values, "Code", code);
        DbValues.putIfSet(values, "Name", name);
        DbValues.putIfSet(values, "Type", type);
        DbValues.putIfSet(values, "Password", password);
        DbValues.putIfSet(values, "Memo1", memo1);
        DbValues.putIfSet(values, "Memo2", memo2);
        DbValues.putIfSet(values, "Reserve1", reserve1);
        DbValues.putIfSet(values, "Reserve2", reserve2);
        DbValues.putIfSet(values, "Reserve3", reserve3);
        return values;
    }

    /**
     * Returns column Id.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets column Id.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns column Code.
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets column Code.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Sets column Type.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns column Password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets column Password.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
