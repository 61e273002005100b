/*
 * Stores BlackBillModel records in the BlackBill table through the shared PosSqliteHelper
 * database. Rows are identified by the IndexID column: insert writes the new row ID into the
 * model, so later update or delete calls on the same object reach that row. findAll and select
 * both turn each cursor row into a fresh model through fillByCursor. deleteAll empties the table
 * without reporting a count.
 */
package com.selderix.pos2.database.dao;

import android.database.Cursor;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.BlackBillModel;

import java.util.ArrayList;
import java.util.List;

public class BlackBillDao {
    private final String TABLE_NAME = "BlackBill";

    public BlackBillDao() {
    }

    public long insert(BlackBillModel mag) throws RuntimeException {
        long err = PosSqliteHelper.getDatabase().insertOrThrow(TABLE_NAME, null, mag.toContentValues());
        mag.setIndexID(String.valueOf(err));
        return err;
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has the model's IndexID.
     */
    public int delete(BlackBillModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().delete(TABLE_NAME, "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    /**
     * Overwrites the row that matches the model's IndexID with the values from toContentValues,
     * and returns how many rows changed.
     */
    public int update(BlackBillModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().update(TABLE_NAME, mag.toContentValues(), "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    public List<BlackBillModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
            List<BlackBillModel> list = new ArrayList<BlackBillModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BlackBillModel mag = new BlackBillModel();
                mag.fillByCursor(cursor);
                list.add(mag);
                cursor.moveToNext();
            }
            return list;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The argument is appended directly after the table name with no separator, so it must start
     * with a space, as in " WHERE ...". An empty string returns the same rows as findAll.
     */
    public List<BlackBillModel> select(String sql) throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + sql, null);
            List<BlackBillModel> list = new ArrayList<BlackBillModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BlackBillModel mag = new BlackBillModel();
                mag.fillByCursor(cursor);
                list.add(mag);
                cursor.moveToNext();
            }
            return list;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            // Runs whether the loop finished or a RuntimeException was rethrown, so the cursor is
            // closed on both paths.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteAll() throws RuntimeException {
        String sql = "DELETE FROM " + TABLE_NAME;
        PosSqliteHelper.getDatabase().execSQL(sql);
    }

}
