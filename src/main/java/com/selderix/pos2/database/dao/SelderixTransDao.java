/*
 * Converts SelderixTransModel objects to rows via toContentValues and rebuilds them from rows via
 * fillByCursor. For a new model, insert must come before update or delete, because insert sets the
 * IndexID those two match on. Each method obtains the database from PosSqliteHelper on its own, so
 * calls share no state beyond the table name.
 */
package com.selderix.pos2.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.SelderixTransModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the SelderixTrans table, keyed by IndexID.
 */
public class SelderixTransDao {

    private final String TABLE_NAME = "SelderixTrans";

    public SelderixTransDao() {

    }

    /**
     * 插入urovo处理详情表
     */
    public long insert(SelderixTransModel selderixTransModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = selderixTransModel.toContentValues();
        // insertOrThrow throws instead of returning -1, so only a real row ID is written back as
        // IndexID.
        long index = database.insertOrThrow(TABLE_NAME, null, values);
        selderixTransModel.setIndexID(String.valueOf(index));
        return index;
    }

    /**
     * 删除urovo处理详情表
     */
    public int delete(SelderixTransModel selderixTransModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String whereClause = "IndexID = ?";
        String[] whereArgs = new String[]{selderixTransModel.getIndexID()};
        // Returns how many rows were removed; 0 means no row matched the model's IndexID.
        int count = database.delete(TABLE_NAME, whereClause, whereArgs);
        return count;
    }

    /**
     * 查找urovo处理详情表
     */
    public List<SelderixTransModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = PosSqliteHelper.getDatabase();
            String sql = "SELECT * FROM " + TABLE_NAME;
            String[] selectionArgs = null;
            cursor = database.rawQuery(sql, selectionArgs);
            List<SelderixTransModel> selderixTransModels = new ArrayList<>();
            // With no rows, moveToFirst leaves the cursor after the last row and the list comes
            // back empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SelderixTransModel selderixTransModel = new SelderixTransModel();
                selderixTransModel.fillByCursor(cursor);
                selderixTransModels.add(selderixTransModel);
                cursor.moveToNext();
            }
            return selderixTransModels;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            // Closes the cursor on both the normal return and any exception from reading.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新urovo处理详情表
     */
    public int update(SelderixTransModel selderixTransModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = selderixTransModel.toContentValues();
        String whereClause = "IndexID = ?";
        String[] whereArgs = new String[]{selderixTransModel.getIndexID()};
        // count is 0 when the IndexID matches nothing; update does not insert.
        int count = database.update(TABLE_NAME, values, whereClause, whereArgs);
        return count;
    }

}
