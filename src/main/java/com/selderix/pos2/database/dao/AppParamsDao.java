/*
 * Keeps a flat list of AID strings in the AppParas table. insert adds one value, deleteAll clears
 * the table with raw SQL, and findAll returns all stored values as an array.
 */
package com.selderix.pos2.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.selderix.pos2.database.PosSqliteHelper;

public class AppParamsDao {

    private final String TABLE_NAME = "AppParas";

    public AppParamsDao() {
    }

    public long insert(String aid) throws RuntimeException {
        ContentValues values = new ContentValues();
        values.put("AID", aid);
        // Returns the new row ID. A rejected insert throws rather than returning -1.
        long err = PosSqliteHelper.getDatabase().insertOrThrow(TABLE_NAME, null, values);
        return err;
    }

    public void deleteAll() throws RuntimeException {
        String sql = "DELETE FROM " + TABLE_NAME;
        PosSqliteHelper.getDatabase().execSQL(sql);
    }

    public String[] findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
            // The array is sized from the row count up front, so with 3 rows i runs from 0 to 2
            // and fills every slot. An empty table yields a zero-length array.
            String[] aids = new String[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            String str = "";
            while (!cursor.isAfterLast()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the AID column is
                // absent.
                str = cursor.getString(cursor.getColumnIndexOrThrow("AID"));
                aids[i] = str;
                cursor.moveToNext();
                i++;
            }
            return aids;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
