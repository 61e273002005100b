/*
 * Stores ReversalModel records in the Reversal table and reads them back, with rows identified by
 * IndexID. insert writes the new row ID onto the model, and delete(model) and update match that
 * IndexID, so they work only on models whose IndexID is set. Rows can also be cleared all at once
 * or by TraceNo; those paths use execSQL and report no count. Each call gets the database from
 * PosSqliteHelper, and no other state is kept.
 */
package com.selderix.pos2.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.ReversalModel;

import java.util.ArrayList;
import java.util.List;

public class ReversalDao {

    private final String TABLE_NAME = "Reversal";

    public ReversalDao() {

    }

    /**
     * 插入交易错误处理详情表
     */
    public long insert(ReversalModel reversalModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = reversalModel.toContentValues();
        // On failure insertOrThrow throws rather than returning -1, so the value stored as IndexID
        // is always a real row ID.
        long index = database.insertOrThrow(TABLE_NAME, null, values);
        reversalModel.setIndexID(String.valueOf(index));
        return index;
    }

    /**
     * 删除交易错误处理详情表
     */
    public int delete(ReversalModel reversalModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String whereClause = "IndexID = ?";
        String[] whereArgs = new String[]{reversalModel.getIndexID()};
        // Returns the number of rows removed, or 0 if no row had this IndexID.
        int count = database.delete(TABLE_NAME, whereClause, whereArgs);
        return count;
    }

    /**
     * 删除所有交易错误处理详情表
     */
    public void deleteAll() throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String sql = "DELETE FROM " + TABLE_NAME;
        database.execSQL(sql);
    }

    public void deleteByTransNo(String traceNo) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String sql = "DELETE FROM " + TABLE_NAME +
                " where TraceNo = ?";
        // Removes every row whose TraceNo equals the argument. String.valueOf turns a null traceNo
        // into the text "null", which is what gets bound.
        database.execSQL(sql, new Object[]{String.valueOf(traceNo)});
    }

    /**
     * 查找所有交易错误处理详情表
     */
    public List<ReversalModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = PosSqliteHelper.getDatabase();
            String sql = "SELECT * FROM " + TABLE_NAME;
            String[] selectionArgs = null;
            cursor = database.rawQuery(sql, selectionArgs);
            List<ReversalModel> reversalModels = new ArrayList<>();
            // On an empty result moveToFirst leaves isAfterLast true, so an empty list is
            // returned. The finally block closes the cursor either way.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ReversalModel reversalModel = new ReversalModel();
                reversalModel.fillByCursor(cursor);
                reversalModels.add(reversalModel);
                cursor.moveToNext();
            }
            return reversalModels;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新交易错误处理详情表
     */
    public int update(ReversalModel reversalModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = reversalModel.toContentValues();
        String whereClause = "IndexID = ?";
        String[] whereArgs = new String[]{reversalModel.getIndexID()};
        int count = database.update(TABLE_NAME, values, whereClause, whereArgs);
        return count;
    }

}
