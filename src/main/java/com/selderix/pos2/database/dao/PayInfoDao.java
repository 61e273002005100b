/*
 * Stores PayInfoModel records in the PayInfo table through the shared database. Rows are matched
 * on the id column: insert copies the generated row ID into the model with setId, and update and
 * delete look the row up by that value.
 */
package com.selderix.pos2.database.dao;

import android.database.Cursor;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.PayInfoModel;

import java.util.ArrayList;
import java.util.List;

public class PayInfoDao {
    private final String TABLE_NAME = "PayInfo";

    public PayInfoDao() {
    }

    /**
     * A new row with ID 9 leaves the model's id as "9". A failed insert throws instead.
     */
    public long insert(PayInfoModel mag) throws RuntimeException {
        long err = PosSqliteHelper.getDatabase().insertOrThrow(TABLE_NAME, null, mag.toContentValues());
        mag.setId(String.valueOf(err));
        return err;
    }

    public int delete(PayInfoModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().delete(TABLE_NAME, "id = ?", new String[]{mag.getId()});
        return err;
    }

    public int update(PayInfoModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().update(TABLE_NAME, mag.toContentValues(), "id = ?", new String[]{mag.getId()});
        return err;
    }
    /**
     * Returns every row as a new PayInfoModel in cursor order, or an empty list for an empty
     * table. The cursor is closed in finally.
     */
    public List<PayInfoModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
            List<PayInfoModel> list = new ArrayList<PayInfoModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayInfoModel mag = new PayInfoModel();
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
