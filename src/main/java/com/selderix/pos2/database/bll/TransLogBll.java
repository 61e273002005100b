/*
 * Singleton query layer over TransLogDao for the transaction log. It builds SQL where and order
 * clauses as strings, hands them to findlist, deletelist or update, and derives sums, counts and
 * bounded result sets from the returned rows. String values from callers are escaped through
 * quote, while numeric ids, page sizes and caller-supplied clauses are concatenated as given. Many
 * queries skip rows whose Reserve3 is set and sort by IndexID descending, so the highest id comes
 * first. The instance and DAO fields are protected, so subclasses can reach them.
 */
package com.selderix.pos2.database.bll;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lib.log.Log;
import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.database.dao.TransLogDao;
import com.selderix.pos2.model.db.TranslogModel;

import java.math.BigDecimal;
import java.util.List;

public class TransLogBll {
    /**
     * The constructor here is the implicit public one, so getInstance is not the only way to
     * obtain an instance.
     */
    protected static TransLogBll instance = null;

    public static synchronized TransLogBll getInstance() {
        if (null == instance) {
            instance = new TransLogBll();
        }
        return instance;
    }

    protected TransLogDao transLogDao = new TransLogDao();

    /**
     * String.valueOf turns null into the text "null" before escaping, so a null argument matches
     * the literal string 'null' rather than SQL NULL.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Returns 1 when the DAO call completes and -1 when it throws.
     */
    public int deleteAll() {
        int result = -1;
        try {
            transLogDao.deleteAll();
            result = 1;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * traceNo goes straight to the DAO's delete, with the same 1 or -1 result convention.
     */
    public int deleteForTranceNo(String traceNo) {
        int result = -1;
        try {
            transLogDao.delete(traceNo);
            result = 1;
        } catch (Exception e) {
        }
        return result;
    }

    public List<TranslogModel> getTranslogforTrace(String traceNo) {
        // Exact trace match. upTransLog and upTransLogForPic take element 0, which is the match
        // with the highest IndexID.
        String sql = "where TraceNo=" + quote(traceNo);
        sql += "  order by IndexID desc ";
        return transLogDao.findlist(sql);
    }

    /**
     * sql must be a bare where clause or empty, because the ordering is appended after it; it must
     * not already hold an order by or limit.
     */
    public List<TranslogModel> getTranslog(String sql) {
        sql += "  order by IndexID desc ";
        return transLogDao.findlist(sql);
    }

    public List<TranslogModel> getTranslogforTrace(String traceNo, String MerchantNum, String TerminalNum) {
        String sql;
        // A null traceNo drops the trace filter and returns every row for the merchant and
        // terminal.
        if (traceNo == null) {
            sql = " where  MerchantNum=" + quote(MerchantNum) + " and TerminalNum=" + quote(TerminalNum) + " ";
        } else {
            sql = " where TraceNo=" + quote(traceNo) + " and MerchantNum=" + quote(MerchantNum) + " and TerminalNum=" + quote(TerminalNum) + " ";
        }

        sql += "  order by IndexID desc ";
        return transLogDao.findlist(sql);
    }

    /**
     * The parameter is an IndexID value, not SQL; it is replaced by a where clause that matches
     * that single id.
     */
    public List<TranslogModel> getTranslogforId(String sql) {
        sql = " where  IndexID=" + quote(sql) + " ";
        return transLogDao.findlist(sql);
    }

    /**
     * Finds the neighbour of record Id among rows that have Reserve3 null and a TransType other
     * than 2010. With isPre true it returns the nearest higher IndexID (first row in ascending
     * order); with false it returns the nearest lower one (first row in descending order). Id is
     * concatenated unquoted, so it must be numeric text. For example, with rows 3, 5 and 8 and Id
     * 5, true gives 8 and false gives 3.
     */
    public TranslogModel getTranslogforId(String Id, boolean isPre) {
        String sql = " where  IndexID>" + Id + " and Reserve3 is null and TransType != '2010' order by IndexID asc ";
        if (!isPre)
            sql = " where  IndexID<" + Id + " and Reserve3 is null and TransType != '2010' order by IndexID desc ";
        List<TranslogModel> list = transLogDao.findlist(sql);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * page is zero-based: page 2 with length 10 gives Offset 20, which returns the 21st to 30th
     * rows in descending IndexID order.
     */
    public List<TranslogModel> getTranslogforPage(int page, int length) {
        String sql = " where Reserve3 is null order by IndexID desc Limit " + length + " Offset " + String.valueOf(page * length);
        return transLogDao.findlist(sql);
    }

    /**
     * Same paging as getTranslogforPage, but it also excludes TransType 2010.
     */
    public List<TranslogModel> getTranslogforPageWithoutCoupon(int page, int length) {
        String sql = " where Reserve3 is null and TransType != '2010'  order by IndexID desc Limit " + length + " Offset " + String.valueOf(page * length);
        return transLogDao.findlist(sql);
    }

    /**
     * Computes a net amount over rows with Reserve3 null, leaving out types 2 and 4: the listed
     * types add their amount and every other type subtracts it. TransType and Amt must parse as
     * numbers, or a NumberFormatException escapes. The double total is rounded half up to two
     * places, and doubleValue drops trailing zeros. For example, 12.3 + 5 - 2.25 gives 15.05, and
     * a total of 15.50 comes back as "15.5".
     */
    public String getSumAmtTranslog() {
        double sum = 0;
        List<TranslogModel> list = transLogDao.findlist(" where Reserve3 is null and TransType != '2' and TransType != '4'");
        for (TranslogModel item : list) {
            int transType = Integer.parseInt(item.getTransType());
            if (transType == 1 || transType == 3 || transType == 2021 || transType == 2022 || transType == 2023 || transType == 2038 || transType == 2025 || transType == 2026 || transType == 2027 || transType == 2027) {
                sum += Double.parseDouble(item.getAmt());
            } else {
                sum -= Double.parseDouble(item.getAmt());
            }
        }
        BigDecimal b = new BigDecimal(sum).setScale(2, BigDecimal.ROUND_HALF_UP);
        return "" + b.doubleValue();
    }

    /**
     * Works like getSumAmtTranslog, but it covers every type except 2010 and adds type 2 rather
     * than leaving it out; type 4 rows are now included and subtracted.
     */
    public String getTotalSumAmtTranslog() {
        double sum = 0;
        List<TranslogModel> list = transLogDao.findlist(" where Reserve3 is null  and TransType != '2010' ");
        for (TranslogModel item : list) {
            int transType = Integer.parseInt(item.getTransType());
            if (transType == 1 || transType == 3 || transType == 2021 || transType == 2022 || transType == 2023 || transType == 2038 || transType == 2025 || transType == 2026 || transType == 2027 || transType == 2027 || transType == 2) {
                sum += Double.parseDouble(item.getAmt());
            } else {
                sum -= Double.parseDouble(item.getAmt());
            }
        }
        BigDecimal b = new BigDecimal(sum).setScale(2, BigDecimal.ROUND_HALF_UP);
        return "" + b.doubleValue();
    }

    /**
     * Works like the three-argument getTranslogforTrace, except that a trace number also matches
     * rows whose Reserve1 equals it.
     */
    public List<TranslogModel> getTranslogforNo(String traceNo, String MerchantNum, String TerminalNum) {
        String sql;
        if (traceNo == null) {
            sql = " where  MerchantNum=" + quote(MerchantNum) + " and TerminalNum=" + quote(TerminalNum) + " ";
        } else {
            sql = " where (TraceNo=" + quote(traceNo) + " or Reserve1=" + quote(traceNo) + ") and MerchantNum=" + quote(MerchantNum) + " and TerminalNum=" + quote(TerminalNum) + " ";
        }
        sql += "  order by IndexID desc ";
        return transLogDao.findlist(sql);
    }

    /**
     * Exact match on sqmNo with no ordering clause, so rows come back in whatever order the DAO
     * returns them.
     */
    public List<TranslogModel> getTranslogforSQM(String traceNo) {
        String sql = "where sqmNo=" + quote(traceNo);
        return transLogDao.findlist(sql);
    }

    /**
     * Exact match on refNo, also with no ordering clause.
     */
    public List<TranslogModel> getTranslogforRefNO(String traceNo) {
        String sql = "where refNo=" + quote(traceNo);
        return transLogDao.findlist(sql);
    }

    /**
     * Counts by loading every matching row and taking the list size.
     */
    public int selectCount(int transType) {
        String sql = "where TransType='" + transType + "'";
        return transLogDao.findlist(sql).size();
    }

    /**
     * Here sql is the full clause and is used exactly as given.
     */
    public int selectCount(String sql) {
        return transLogDao.findlist(sql).size();
    }

    /**
     * 按交易类型返回 Reserve3 为空的记录
     */
    public List<TranslogModel> selectCountForTransType(int transType) {
        // Returns the rows themselves rather than a number; callers take the size.
        String sql = "where TransType='" + transType + "' and Reserve3 is null ";
        return transLogDao.findlist(sql);
    }

    public List<TranslogModel> selectCountForJJDel(Context context) {
        return transLogDao.findlist("where TransType='1' or TransType='41'");
    }

    public List<TranslogModel> selectCountForJJDel2() {
        return transLogDao.findlist("where TransType='1' or TransType='41' or TransType='3' or TransType='2023' or TransType='2022' or TransType='2021' or TransType='2025' or TransType='2026' or TransType='2027'");
    }

    public List<TranslogModel> selectCountForDJDel() {
        return transLogDao.findlist("where TransType='0' or TransType='0' or TransType='6' or TransType='7'");
    }

    public List<TranslogModel> selectCountForDJDel2() {
        return transLogDao.findlist("where TransType='0' or TransType='0' or TransType='6' or TransType='7' or TransType='5' or TransType='2031' or TransType='2030' or TransType='2029' or TransType='2034' or TransType='2033' or TransType='2032' or TransType='2017' or TransType='2018'");
    }

    public List<TranslogModel> selectQpbocSale() {
        return transLogDao.findlist("where TransType = '66'");
    }

    /**
     * True only for a positive DAO insert result.
     */
    public boolean insertTransLog(TranslogModel trans) {
        boolean flag;
        long len = transLogDao.insert(trans);
        if (len > 0) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    //删除轨迹
    public boolean delTransLogForIndexId(String Id) {
        // Id is quoted as a string literal. The method returns false only if the DAO throws, so
        // deleting zero rows still returns true.
        String sql = "where IndexId=" + quote(Id);
        try {
            transLogDao.deletelist(sql);
            return true;
        } catch (Exception e2) {
            return false;
        }
    }

    //删除轨迹
    public boolean delLastScanData() {
        try {
            // Removes every row whose Reserve3 is '07' and returns true even when none match.
            transLogDao.deletelist("where Reserve3='07'");
            return true;
        } catch (Exception e2) {
            return false;
        }
    }

    //更新交易状态
    public boolean upTransLog(String traceNo, String remake) {
        // Sets the status on the highest-IndexID row with this trace number. The query runs once
        // to check for a match and again to fetch the row, and the result is true only if the
        // update reports a positive count.
        if (getTranslogforTrace(traceNo).size() <= 0)
            return false;
        TranslogModel trans = getTranslogforTrace(traceNo).get(0);
        trans.setTransStatus(remake);
        int len = transLogDao.update(trans);
        return len > 0 ? true : false;
    }

    //更新票据打印图片 BASE64 编码
    public boolean upTransLogForPic(String traceNo, String picBse64) {
        // Stores the Base64 receipt image in Remark3 of the same row that upTransLog would pick.
        if (getTranslogforTrace(traceNo).size() <= 0)
            return false;
        TranslogModel trans = getTranslogforTrace(traceNo).get(0);
        trans.setRemark3(picBse64);
        int len = transLogDao.update(trans);
        return len > 0 ? true : false;
    }

    public TranslogModel getLastestTrans(String sql) {
        // sql is a where clause or empty. limit 0,1 keeps only the row with the highest IndexID,
        // and null means nothing matched.
        sql = " " + sql + " order by IndexID desc limit 0,1";
        List<TranslogModel> list = transLogDao.findlist(sql);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据部分交易凭证号返回交易明细集合
     */
    public List<TranslogModel> getTranslogByPartTrace(String traceNo, String MerchantNum, String TerminalNum) {
        // Prefix match: traceNo with % appended is quoted as one literal, so 0012 finds 001234.
        // The method returns at most the first 10 rows, and null rather than an empty list when
        // nothing matches.
        String sql = "where TraceNo like " + quote(traceNo + "%") + " and  MerchantNum=" + quote(MerchantNum) + " and TerminalNum=" + quote(TerminalNum) + " ";
        List<TranslogModel> list = transLogDao.findlist(sql);
        if (list.size() > 0 && list.size() <= 10) {
            return list;
        } else if (list.size() > 10) {
            return list.subList(0, 10);
        } else return null;
    }

    /**
     * 根据部分交易单号返回交易明细集合
     */
    public List<TranslogModel> getTranslogByPartTradeNo(String tradeNo, String MerchantNum, String TerminalNum) {
        // Same prefix search and 10-row cap as getTranslogByPartTrace, applied to Reserve1.
        String sql = "where Reserve1 like " + quote(tradeNo + "%") + " and  MerchantNum=" + quote(MerchantNum) + " and TerminalNum=" + quote(TerminalNum) + " ";
        List<TranslogModel> list = transLogDao.findlist(sql);
        if (list.size() > 0 && list.size() <= 10) {
            return list;
        } else if (list.size() > 10) {
            return list.subList(0, 10);
        } else return null;
    }

    /**
     * 复制交易轨迹
     */
    public boolean insertAtoB() {
        try {
            // Copies every TransLog row into OldTransLog with select *, so the two tables need the
            // same column count and order; TransLog itself is left unchanged. Any failure is
            // logged and returns false.
            SQLiteDatabase db = PosSqliteHelper.getDatabase();
            db.execSQL("insert into OldTransLog select * from TransLog ");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.printLog("insertAtoB失败" + e);
            return false;
        }
    }
}
