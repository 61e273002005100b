/*
 * Moves SelderixUserModel objects in and out of the SelderixUser table through toContentValues and
 * fillByCursor, getting the database from PosSqliteHelper on every call. insert writes the new row
 * ID onto the model, and delete(model) and update match on that Id, so a new model must be
 * inserted first. The two delete overloads differ: the model form returns a row count, while the
 * String form runs execSQL and returns nothing. findByCode returns one model or null, and the list
 * finders return an empty list when nothing matches.
 */
package com.selderix.pos2.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.db.SelderixUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the SelderixUser table, keyed by Id. Users can also be looked up by Type or Code.
 */
public class SelderixUserDao {

    private final String TABLE_NAME = "SelderixUser";

    public SelderixUserDao() {

    }

    /**
     * 插入用户信息表
     */
    public long insert(SelderixUserModel selderixUserModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = selderixUserModel.toContentValues();
        // insertOrThrow throws on failure rather than returning -1, so the Id stored on the model
        // is always a real row ID.
        long index = database.insertOrThrow(TABLE_NAME, null, values);
        selderixUserModel.setId(String.valueOf(index));
        return index;
    }

    /**
     * 删除用户信息表
     */
    public int delete(SelderixUserModel selderixUserModel) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String whereClause = "Id = ?";
        String[] whereArgs = new String[]{selderixUserModel.getId()};
        int count = database.delete(TABLE_NAME, whereClause, whereArgs);
        return count;
    }

    /**
     * 指定主键ID 删除用户信息表
     */
    public void delete(String Id) throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String sql = "DELETE FROM " + TABLE_NAME +
                " where Id = ?";
        // String.valueOf turns a null Id into the text "null", which is then bound and compared
        // with Id.
        database.execSQL(sql, new Object[]{String.valueOf(Id)});
    }

    /**
     * 删除用户信息表
     */
    public void deleteAll() throws RuntimeException {
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String sql = "DELETE FROM " + TABLE_NAME;
        // Clears every user row in one statement. There is no count because execSQL returns
        // nothing.
        database.execSQL(sql);
    }

    /**
     * 查找用户信息表
     */
    public List<SelderixUserModel> findAll() throws RuntimeException {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = PosSqliteHelper.getDatabase();
            String sql = "SELECT * FROM " + TABLE_NAME;
            String[] selectionArgs = null;
            cursor = database.rawQuery(sql, selectionArgs);
            List<SelderixUserModel> selderixTransModels = new ArrayList<>();
            // On an empty table moveToFirst leaves isAfterLast true, so no model is built and the
            // list is empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SelderixUserModel selderixUserModel = new SelderixUserModel();
                selderixUserModel.fillByCursor(cursor);
                selderixTransModels.add(selderixUserModel);
                cursor.moveToNext();
            }
            return selderixTransModels;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 指定类型 查找用户信息表
     */
    public List<SelderixUserModel> findAll(String Type) throws RuntimeException {

        // The database is fetched before the try, so a failure here propagates with no cursor to
        // close.
        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        String sql = "SELECT * FROM " + TABLE_NAME +
                " where Type = ?";

        Cursor cursor = null;
        try {
            // Type is bound as a string, so rows match on its text form; a null Type becomes the
            // text "null".
            cursor = database.rawQuery(sql, new String[]{String.valueOf(Type)});

            List<SelderixUserModel> selderixTransModels = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SelderixUserModel selderixUserModel = new SelderixUserModel();
                selderixUserModel.fillByCursor(cursor);
                selderixTransModels.add(selderixUserModel);
                cursor.moveToNext();
            }
            return selderixTransModels;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 指定用户编号 查找用户信息表
     */
    public SelderixUserModel findByCode(String Code) throws RuntimeException {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = PosSqliteHelper.getDatabase();
            String sql = "SELECT * FROM " + TABLE_NAME + " WHERE Code = ?";
            String[] selectionArgs = new String[]{Code};
            cursor = database.rawQuery(sql, selectionArgs);
            SelderixUserModel selderixUserModel = null;
            // Only the first matching row is read. When Code matches nothing, moveToFirst is false
            // and null is returned.
            if (cursor.moveToFirst()) {
                selderixUserModel = new SelderixUserModel();
                selderixUserModel.fillByCursor(cursor);
            }
            return selderixUserModel;
        } catch (RuntimeException e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新用户信息表
     */
    public int update(SelderixUserModel selderixUserModel) throws RuntimeException {

        SQLiteDatabase database = PosSqliteHelper.getDatabase();
        ContentValues values = selderixUserModel.toContentValues();
        String whereClause = "Id = ?";
        String[] whereArgs = new String[]{selderixUserModel.getId()};
        // count is 0 if no row has this Id; update never adds a row.
        int count = database.update(TABLE_NAME, values, whereClause, whereArgs);
        return count;
    }

}
