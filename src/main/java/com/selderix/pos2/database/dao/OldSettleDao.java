/*
 * Maps OldSettleModel records to the OldSettleBill table through the shared database. insert gives
 * the model its row ID as IndexID, and update and delete then use that value to find the row.
 * findAll loads every row into new models, and deleteAll empties the table in one statement.
 */
package com.selderix.pos2.database.dao;

import android.database.Cursor;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.OldSettleModel;

import java.util.ArrayList;
import java.util.List;

public class OldSettleDao {
    private final String TABLE_NAME = "OldSettleBill";

    public OldSettleDao() {
    }

    public long insert(OldSettleModel mag) throws RuntimeException {
        long err = PosSqliteHelper.getDatabase().insertOrThrow(TABLE_NAME, null, mag.toContentValues());
        mag.setIndexID(String.valueOf(err));
        return err;
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has the model's IndexID.
     */
    public int delete(OldSettleModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().delete(TABLE_NAME, "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    public int update(OldSettleModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().update(TABLE_NAME, mag.toContentValues(), "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    /**
     * Walks the cursor from its first row until isAfterLast, so an empty table returns an empty
     * list rather than null.
     */
    public List<OldSettleModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
            List<OldSettleModel> list = new ArrayList<OldSettleModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                OldSettleModel mag = new OldSettleModel();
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
}
