/*
 * Holds a list of RID strings in the CAPK table. insert adds one, deleteAll removes every row, and
 * findAll reads them back into an array in cursor order.
 */
package com.selderix.pos2.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.selderix.pos2.database.PosSqliteHelper;

public class CapkDao {
    private final String TABLE_NAME = "CAPK";

    public CapkDao() {
    }

    /**
     * The new row ID is discarded. A failed insert still surfaces as an exception from
     * insertOrThrow.
     */
    public void insert(String rid) throws RuntimeException {
        ContentValues values = new ContentValues();
        values.put("RID", rid);
        PosSqliteHelper.getDatabase().insertOrThrow(TABLE_NAME, null, values);
    }

    public void deleteAll() throws RuntimeException {
        String sql = "DELETE FROM " + TABLE_NAME;
        PosSqliteHelper.getDatabase().execSQL(sql);
    }

    public String[] findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
            // The array length equals the row count, and i goes up once per row, so every write
            // stays within bounds. An empty table returns a zero-length array.
            String[] rids = new String[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            String str = "";
            while (!cursor.isAfterLast()) {
                str = cursor.getString(cursor.getColumnIndexOrThrow("RID"));
                rids[i] = str;
                cursor.moveToNext();
                i++;
            }
            return rids;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
