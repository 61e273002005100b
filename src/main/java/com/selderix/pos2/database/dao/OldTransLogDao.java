/*
 * Keeps TranslogModel records in the OldTransLog table through the shared database. The
 * single-record calls (insert, update and delete) rely on the IndexID that insert writes into the
 * model from the new row ID. The bulk calls take a SQL tail from the caller: findlist reads the
 * matching rows and deletelist removes them. findAll and deleteAll cover the whole table.
 */
package com.selderix.pos2.database.dao;

import android.database.Cursor;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.TranslogModel;

import java.util.ArrayList;
import java.util.List;

public class OldTransLogDao {
    private final String TABLE_NAME = "OldTransLog";

    public OldTransLogDao() {
    }

    /**
     * The returned row ID, say 42, becomes the model's IndexID "42".
     */
    public long insert(TranslogModel mag) throws RuntimeException {
        long err = PosSqliteHelper.getDatabase().insertOrThrow(TABLE_NAME, null, mag.toContentValues());
        mag.setIndexID(String.valueOf(err));
        return err;
    }

    public int delete(TranslogModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().delete(TABLE_NAME, "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    public List<TranslogModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
            List<TranslogModel> list = new ArrayList<TranslogModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TranslogModel mag = new TranslogModel();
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

    public void deleteAll() throws RuntimeException {
        String sql = "DELETE FROM " + TABLE_NAME;
        PosSqliteHelper.getDatabase().execSQL(sql);
    }

    /**
     * A space is placed before the caller's clause, so "WHERE ..." can be passed as it is. An
     * empty argument leaves the statement with no WHERE, which removes every row.
     */
    public void deletelist(String sql) throws RuntimeException {
        sql = "DELETE FROM " + TABLE_NAME + " " + sql;
        PosSqliteHelper.getDatabase().execSQL(sql);
    }

    public int update(TranslogModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().update(TABLE_NAME, mag.toContentValues(), "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    /**
     * Works like findAll but appends the caller's clause after a space. Rows come back in cursor
     * order, each copied into a new TranslogModel.
     */
    public List<TranslogModel> findlist(String sql) {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " " + sql, null);
            List<TranslogModel> list = new ArrayList<TranslogModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TranslogModel mag = new TranslogModel();
                mag.fillByCursor(cursor);
                list.add(mag);
                cursor.moveToNext();
            }
            return list;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            // Closes the cursor on both the normal return and the rethrow path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
