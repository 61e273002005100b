/*
 * Gives access to the CARBIN table as CarBinModel objects, sharing that table with CarBinDao and
 * adding select and deleteAll. Each model is tied to its row by IndexID, which insert fills in
 * from the generated row ID. update and delete match on that value, so they reach the row the
 * model was inserted as or loaded from. Reads go through a cursor that is closed in a finally
 * block.
 */
package com.selderix.pos2.database.dao;

import android.database.Cursor;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.CarBinModel;

import java.util.ArrayList;
import java.util.List;

public class CardBinDao {
    private final String TABLE_NAME = "CARBIN";

    public CardBinDao() {
    }

    /**
     * Returns the new row ID, for example 3, and stores "3" as the model's IndexID.
     */
    public long insert(CarBinModel mag) throws RuntimeException {
        long err = PosSqliteHelper.getDatabase().insertOrThrow(TABLE_NAME, null, mag.toContentValues());
        mag.setIndexID(String.valueOf(err));
        return err;
    }

    public int delete(CarBinModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().delete(TABLE_NAME, "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    public int update(CarBinModel mag) throws RuntimeException {
        int err = PosSqliteHelper.getDatabase().update(TABLE_NAME, mag.toContentValues(), "IndexID = ?", new String[]{mag.getIndexID()});
        return err;
    }

    public List<CarBinModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
            List<CarBinModel> list = new ArrayList<CarBinModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CarBinModel mag = new CarBinModel();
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
     * sql follows the table name without a space, so it needs a leading one, as in " WHERE ...".
     * An empty string reads the whole table.
     */
    public List<CarBinModel> select(String sql) throws RuntimeException {
        Cursor cursor = null;
        try {
            cursor = PosSqliteHelper.getDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + sql, null);
            List<CarBinModel> list = new ArrayList<CarBinModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CarBinModel mag = new CarBinModel();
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
     * execSQL returns nothing, so the number of rows removed is not reported.
     */
    public void deleteAll() throws RuntimeException {
        String sql = "DELETE FROM " + TABLE_NAME;
        PosSqliteHelper.getDatabase().execSQL(sql);
    }


}
