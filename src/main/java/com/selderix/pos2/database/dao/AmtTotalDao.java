/*
 * Maps AmtTotalModel objects to rows of the AmtTotal table through the shared database from
 * PosSqliteHelper. insert writes the generated row ID back into the model, and delete and update
 * then find the row by that value in the IndexID column. A model therefore has to be inserted, or
 * loaded by findAll, before it can be changed or removed.
 */
package com.selderix.pos2.database.dao;

import android.database.Cursor;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.AmtTotalModel;

import java.util.ArrayList;
import java.util.List;

public class AmtTotalDao {
    private final String TABLE_NAME = "AmtTotal";

    public AmtTotalDao() {
    }

    /**
     * The row ID returned by insertOrThrow, say 7, is stored in the model as "7". A failed insert
     * throws SQLException instead of returning -1.
     */
    public long insert(AmtTotalModel mag) throws RuntimeException {
        long err = PosSqliteHelper.getDatabase().insertOrThrow(TABLE_NAME, null, mag.toContentValues());
        mag.setIndexID(String.valueOf(err));
        return err;
    }

    public int delete(AmtTotalModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().delete(TABLE_NAME, "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    public int update(AmtTotalModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().update(TABLE_NAME, mag.toContentValues(), "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    /**
     * Reads every row in cursor order. An empty table gives an empty list, because isAfterLast is
     * already true after moveToFirst.
     */
    public List<AmtTotalModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
            List<AmtTotalModel> list = new ArrayList<AmtTotalModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AmtTotalModel mag = new AmtTotalModel();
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
}
