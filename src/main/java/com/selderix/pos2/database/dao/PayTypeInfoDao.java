/*
 * Maps PayTypeInfoModel objects to and from rows of the PayTypeInfo table. Models become
 * ContentValues on insert and update, and each cursor row fills a new model on read. Each method
 * fetches the database from PosSqliteHelper itself, so no state is kept but the table name. Update
 * and delete match on the model's id, which insert writes back.
 */
package com.selderix.pos2.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.PayTypeInfoModel;

import java.util.ArrayList;
import java.util.List;

public class PayTypeInfoDao {

    private final String TABLE_NAME = "PayTypeInfo";

    public PayTypeInfoDao() {

    }

    /**
     * 插入支付方式信息表
     */
    public long insert(PayTypeInfoModel payTypeInfoModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = payTypeInfoModel.toContentValues();
        // insertOrThrow throws an SQLException instead of returning -1 on failure, so the index is
        // always a real row ID. Storing it on the model lets a later update or delete find this
        // row.
        long index = database.insertOrThrow(TABLE_NAME, null, values);
        payTypeInfoModel.setId(String.valueOf(index));
        return index;
    }

    /**
     * 删除支付方式信息表
     */
    public int delete(PayTypeInfoModel payTypeInfoModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String whereClause = "id = ?";
        String[] whereArgs = new String[]{payTypeInfoModel.getId()};
        int count = database.delete(TABLE_NAME, whereClause, whereArgs);
        return count;
    }

    /**
     * 查找所有支付方式信息表
     */
    public List<PayTypeInfoModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = PosSqliteHelper.getDatabase();
            String sql = "SELECT * FROM " + TABLE_NAME;
            String[] selectionArgs = null;
            cursor = database.rawQuery(sql, selectionArgs);
            List<PayTypeInfoModel> payTypeInfoModels = new ArrayList<>();
            // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayTypeInfoModel payTypeInfoModel = new PayTypeInfoModel();
                payTypeInfoModel.fillByCursor(cursor);
                payTypeInfoModels.add(payTypeInfoModel);
                cursor.moveToNext();
            }
            return payTypeInfoModels;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            // Runs on success and on failure, so the cursor is released even if fillByCursor
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新支付方式信息表
     */
    public int update(PayTypeInfoModel payTypeInfoModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = payTypeInfoModel.toContentValues();
        String whereClause = "id = ?";
        String[] whereArgs = new String[]{payTypeInfoModel.getId()};
        // count is 0 when no row has this id; update never adds a row.
        int count = database.update(TABLE_NAME, values, whereClause, whereArgs);
        return count;
    }
}
