/*
 * Keeps ScriprtResultModel records in the ScriptResult table, each row found by the IndexID that
 * insert writes back onto the model. Single-row delete and update depend on that IndexID being
 * set, while the no-argument delete empties the whole table. Every method obtains the database
 * from PosSqliteHelper and reads or writes through the model's toContentValues and fillByCursor.
 */
package com.selderix.pos2.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.ScriprtResultModel;

import java.util.ArrayList;
import java.util.List;

public class ScriptResultDao {

    private final String TABLE_NAME = "ScriptResult";

    public ScriptResultDao() {

    }

    /**
     * 插入脚本结果表
     */
    public long insert(ScriprtResultModel scriprtResultModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = scriprtResultModel.toContentValues();
        // insertOrThrow throws on failure, so index is never -1. Saving it as IndexID gives later
        // delete and update the value they match on.
        long index = database.insertOrThrow(TABLE_NAME, null, values);
        scriprtResultModel.setIndexID(String.valueOf(index));
        return index;
    }

    /**
     * 删除脚本结果表
     */
    public int delete(ScriprtResultModel scriprtResultModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String whereClause = "IndexID = ?";
        String[] whereArgs = new String[]{scriprtResultModel.getIndexID()};
        int count = database.delete(TABLE_NAME, whereClause, whereArgs);
        return count;
    }

    /**
     * 删除脚本结果表
     */
    public void delete() {
        // Unlike delete(model), this overload removes all rows and, being built on execSQL,
        // returns no count.
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String sql = "DELETE FROM " + TABLE_NAME;
        database.execSQL(sql);
    }

    /**
     * 查找所有脚本结果表
     */
    public List<ScriprtResultModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = PosSqliteHelper.getDatabase();
            String sql = "SELECT * FROM " + TABLE_NAME;
            String[] selectionArgs = null;
            cursor = database.rawQuery(sql, selectionArgs);
            List<ScriprtResultModel> scriprtResultModels = new ArrayList<>();
            // An empty table makes the loop run zero times, giving an empty list. The cursor is
            // closed in finally whether reading succeeds or throws.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ScriprtResultModel scriprtResultModel = new ScriprtResultModel();
                scriprtResultModel.fillByCursor(cursor);
                scriprtResultModels.add(scriprtResultModel);
                cursor.moveToNext();
            }
            return scriprtResultModels;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新脚本结果表
     */
    public int update(ScriprtResultModel scriprtResultModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = scriprtResultModel.toContentValues();
        String whereClause = "IndexID = ?";
        String[] whereArgs = new String[]{scriprtResultModel.getIndexID()};
        // Returns 0 if no row has this IndexID; no row is inserted in that case.
        int count = database.update(TABLE_NAME, values, whereClause, whereArgs);
        return count;
    }

}
