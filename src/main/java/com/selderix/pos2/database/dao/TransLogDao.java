/*
 * Maps TranslogModel objects to rows of the TransLog table and back, fetching the database from
 * PosSqliteHelper in every method. Rows are addressed three ways: by the IndexID that insert
 * writes onto the model, by TraceNo, or by a caller-built SQL tail passed to deletelist and
 * findlist. Only findAll and findlist read, and both return one new model per row, in cursor
 * order.
 */
package com.selderix.pos2.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.TranslogModel;

import java.util.ArrayList;
import java.util.List;

public class TransLogDao {

    private final String TABLE_NAME = "TransLog";

    public TransLogDao() {

    }

    /**
     * 插入交易日志表
     */
    public long insert(TranslogModel translogModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = translogModel.toContentValues();
        long index = database.insertOrThrow(TABLE_NAME, null, values);
        // insertOrThrow throws rather than returning -1, so IndexID always holds a real row ID for
        // later update and delete.
        translogModel.setIndexID(String.valueOf(index));
        return index;
    }

    /**
     * 删除交易日志表
     */
    public int delete(TranslogModel translogModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String whereClause = "IndexID = ?";
        String[] whereArgs = new String[]{translogModel.getIndexID()};
        int count = database.delete(TABLE_NAME, whereClause, whereArgs);
        return count;
    }

    /**
     * 删除交易日志表
     */
    public int delete(String traceNo) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String whereClause = "TraceNo = ?";
        String[] whereArgs = new String[]{traceNo};
        // Removes every row with this TraceNo, not just one, and returns how many were removed.
        int count = database.delete(TABLE_NAME, whereClause, whereArgs);
        return count;
    }

    /**
     * 查找所有交易日志表
     */
    public List<TranslogModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = PosSqliteHelper.getDatabase();
            String sql = "SELECT * FROM " + TABLE_NAME;
            String[] selectionArgs = null;
            cursor = database.rawQuery(sql, selectionArgs);
            List<TranslogModel> translogModels = new ArrayList<>();
            // With no rows, moveToFirst leaves the cursor past the end and an empty list is
            // returned. The finally block closes the cursor either way.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TranslogModel translogModel = new TranslogModel();
                translogModel.fillByCursor(cursor);
                translogModels.add(translogModel);
                cursor.moveToNext();
            }
            return translogModels;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除交易日志表
     */
    public void deleteAll() throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String sql = "DELETE FROM " + TABLE_NAME;
        // execSQL gives no count, so callers cannot tell how many rows were cleared.
        database.execSQL(sql);
    }

    /**
     * 指定条件 删除交易日志表
     */
    public void deletelist(String sqlLimit) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        // sqlLimit is appended after one space without bound arguments, so it must be a complete
        // clause with its own quoting. For example, "WHERE TraceNo = '000123'" gives DELETE FROM
        // TransLog WHERE TraceNo = '000123'. An empty string deletes every row.
        String sql = "DELETE FROM " + TABLE_NAME + " " + sqlLimit;
        database.execSQL(sql);
    }

    /**
     * 更新交易日志表
     */
    public int update(TranslogModel translogModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = translogModel.toContentValues();
        String whereClause = "IndexID = ?";
        String[] whereArgs = new String[]{translogModel.getIndexID()};
        // Returns 0 when the model's IndexID matches no row.
        int count = database.update(TABLE_NAME, values, whereClause, whereArgs);
        return count;
    }

    /**
     *  查找交易日志表
     */
    public List<TranslogModel> findlist(String sqlLimit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = PosSqliteHelper.getDatabase();
            // As in deletelist, sqlLimit may hold WHERE, ORDER BY or LIMIT text. An empty string
            // gives the same rows as findAll.
            String sql = "SELECT * FROM " + TABLE_NAME + " " + sqlLimit;
            cursor = database.rawQuery(sql, null);

            List<TranslogModel> translogModels = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TranslogModel translogModel = new TranslogModel();
                translogModel.fillByCursor(cursor);
                translogModels.add(translogModel);
                cursor.moveToNext();
            }
            return translogModels;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
