/*
 * Lazily created singleton over SelderixUserDao that manages operator user records and seeds the
 * default set of users. Most methods catch DAO exceptions and return a sentinel instead of
 * throwing: -1 for deletes, inserts and updates, and null for lookups. findByCode, update and init
 * are synchronized on the instance, so they exclude each other but not the unsynchronized methods.
 */
package com.selderix.pos2.database.bll;

import android.database.sqlite.SQLiteDatabase;

import com.selderix.pos2.database.dao.SelderixUserDao;
import com.selderix.pos2.model.db.SelderixUserModel;

import java.util.List;

public class SelderixUserBll {

    private SelderixUserDao userDao = new SelderixUserDao();
    private static SelderixUserBll instance = null;

    private SelderixUserBll() {
    }

    public static synchronized SelderixUserBll getInstance() {
        if (null == instance) {
            instance = new SelderixUserBll();
        }
        return instance;
    }

    /**
     * Returns 1 when the DAO call completes and -1 when it throws; the number of removed rows is
     * not reported.
     */
    public int deleteAll() {
        int result = -1;
        try {
            userDao.deleteAll();
            result = 1;
        } catch (Exception e) {
        }
        return result;
    }

    public int delete(String code) {
        int result = -1;
        try {
            userDao.delete(code);
            result = 1;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Only RuntimeException is caught, so a failed lookup and a missing code both give null and
     * the caller cannot tell them apart.
     */
    public synchronized SelderixUserModel findByCode(String code) {
        SelderixUserModel userModel = null;

        try {

            userModel = userDao.findByCode(code);

        } catch (RuntimeException re) {
        }

        return userModel;
    }

    /**
     * Passes the DAO's insert result through unchanged; -1 remains only when an exception occurs.
     */
    public long insert(SelderixUserModel selderixUserModel) {
        long result = -1;
        try {
            result = userDao.insert(selderixUserModel);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * sql is handed to the DAO unchanged, and a null result means the query threw.
     */
    public List<SelderixUserModel> findAll(String sql) {
        List<SelderixUserModel> result = null;
        try {
            result = userDao.findAll(sql);
        } catch (Exception e) {
        }
        return result;
    }

    public synchronized int update(SelderixUserModel selderixUserModel) {

        int result = -1;
        try {

            result = userDao.update(selderixUserModel);

        } catch (RuntimeException re) {
        }

        return result;
    }

    /**
     * Seeds the default users inside one transaction on the given database: one user with code 99
     * and type 0, one with code 00 and type 1, and five with type 2. The inserts go through the
     * DAO, so they fall inside this transaction only if the DAO writes to this same db.
     */
    public synchronized int init(SQLiteDatabase db) {
        int result = -1;
        db.beginTransaction();
        try {
            SelderixUserModel userModel99 = new SelderixUserModel();
            userModel99.setCode("99");
            userModel99.setType("0");
            userModel99.setPassword("12345678");
            userDao.insert(userModel99);

            SelderixUserModel userModel00 = new SelderixUserModel();
            userModel00.setCode("00");
            userModel00.setType("1");
            userModel00.setPassword("123456");
            userDao.insert(userModel00);

            // i runs from 1 to 5 and "0" is prefixed as text, which gives the codes 01 to 05.
            for (int i = 1; i <= 5; i++) {
                SelderixUserModel userModel = new SelderixUserModel();
                userModel.setCode("0" + i);
                userModel.setType("2");
                userModel.setPassword("0000");
                userDao.insert(userModel);
            }

            // Marking success before endTransaction is what commits the inserts. If any insert
            // throws, this line is skipped, finally still ends the transaction, the seeded rows
            // roll back and -1 is returned.
            db.setTransactionSuccessful();
            result = 1;
        } catch (Exception e) {
            return result;
        } finally {
            db.endTransaction();
        }
        return result;
    }
}
