/*
 * A singleton that builds SQL WHERE, ORDER BY and LIMIT fragments and hands them to
 * OldTransLogDao. It returns TranslogModel lists, single rows, counts or money totals. String
 * arguments are escaped by quote before being spliced in, except where a method passes a caller's
 * fragment straight through. Many queries keep only rows whose Reserve3 is null. Delete failures
 * become false or -1, while the other methods let exceptions reach the caller.
 */
package com.selderix.pos2.database.bll;

import android.content.Context;
import android.database.DatabaseUtils;

import com.selderix.pos2.database.dao.OldTransLogDao;
import com.selderix.pos2.model.db.TranslogModel;

import java.math.BigDecimal;
import java.util.List;

public class OldTransLogBll {

	private OldTransLogDao transLogDao = new OldTransLogDao();

	private static OldTransLogBll instance;

	private OldTransLogBll() {

	}

	public synchronized static OldTransLogBll getInstance() {
		if (instance == null)
			instance = new OldTransLogBll();
		return instance;
	}

    public int deleteAll()
    {
        int status = -1;
        try
        {
            transLogDao.deleteAll();
            status = 1;
        }
        catch (Exception e)
        {
        }
        return status;
    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any quote inside, so O'1 becomes
     * 'O''1'. String.valueOf turns a null argument into the text null, so a null matches the
     * string 'null' rather than SQL NULL.
     */
    private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

    /**
     * Returns rows with this trace number, highest IndexID first, without filtering on Reserve3.
     */
    public List<TranslogModel> getTranslogforTrace(String traceNo) {
		String str = "where TraceNo=" + quote(traceNo);

		String strNew = str + "  order by IndexID desc ";

		return transLogDao.findlist(strNew);
	}

	/**
	 * A null traceNo drops the trace filter and returns every row for the merchant and terminal,
	 * highest IndexID first.
	 */
	public List<TranslogModel> getTranslogforTrace(String traceNo, String merchantNum, String terminalNum) {
		String str = traceNo == null ? " where  MerchantNum=" + quote(merchantNum)
				+ " and TerminalNum=" + quote(terminalNum) + " " : " where TraceNo="
				+ quote(traceNo) + " and MerchantNum=" + quote(merchantNum)
				+ " and TerminalNum=" + quote(terminalNum) + " ";

		str = str + "  order by IndexID desc ";

		return transLogDao.findlist(str);
	}
	
	public List<TranslogModel> getTranslogforId(String id) {
		String str = " where  IndexID=" + quote(id) + " ";

		return transLogDao.findlist(str);
	}
	
	/**
	 * When isNext is true, this takes rows with a larger IndexID in ascending order; otherwise it
	 * takes smaller ones in descending order, so list.get(0) is the nearest neighbour of id. Rows
	 * with Reserve3 set are skipped, and null means there is no neighbour in that direction.
	 */
	public TranslogModel getTranslogforId(String id,boolean isNext) {
		
		String str=" where  IndexID>"+quote(id)+" and Reserve3 is null order by IndexID asc ";
		
		if(!isNext)
			str=" where  IndexID<"+quote(id)+" and Reserve3 is null order by IndexID desc ";

		List<TranslogModel> list =transLogDao.findlist(str);
		
		if(list!=null && list.size()>0)
		{
			return list.get(0);
		}
		else
			return null;
	}
	
	/**
	 * pageIndex is zero-based. pageIndex 2 with pageSize 10 gives Offset 20, which returns rows 21
	 * to 30 counted from the highest IndexID.
	 */
	public List<TranslogModel> getTranslogforPage(int pageIndex,int pageSize){
		int offsize=pageIndex*pageSize;
		
		String str=" where Reserve3 is null order by IndexID desc Limit "+pageSize+" Offset "+String.valueOf(offsize);
		
		return transLogDao.findlist(str);
	}

	/**
	 * Same paging as getTranslogforPage, but also leaving out TransType '2010'.
	 */
	public List<TranslogModel> getTranslogforPageWithoutCoupon(int pageIndex,int pageSize){
		int offsize=pageIndex*pageSize;

		String str=" where Reserve3 is null and TransType != '2010'  order by IndexID desc Limit "+pageSize+" Offset "+String.valueOf(offsize);

		return transLogDao.findlist(str);
	}
	
	/**
	 * Works over rows with Reserve3 null and a type other than 2 or 4. The amount of each row
	 * whose type is in the list is added, and every other row's amount is subtracted. A type 1 row
	 * of 10.00 and a type 5 row of 3.50 give 6.5. The total is rounded half-up to two places and
	 * turned back into a double, so the text drops trailing zeros, as in 6.5 or 10.0. A TransType
	 * or Amt that does not parse makes parseInt or parseDouble throw.
	 */
	public String getSumAmtTranslog(){
		String str=" where Reserve3 is null and TransType != '2' and TransType != '4'";
		
		List<TranslogModel> alls = transLogDao.findlist(str);
				
		double total=0;
		
		int TransType=0;
		
		for(TranslogModel trans : alls)
		{
			TransType=Integer.parseInt(trans.getTransType());

			// 消费类交易计入金额，其余交易冲减金额
			if(TransType == 1 ||TransType == 3
					||TransType == 2021
					||TransType == 2022
					||TransType == 2023
					||TransType == 2038
					||TransType == 2025
					||TransType == 2026
					||TransType == 2027
					||TransType == 2027)
			{
				total=total+ Double.parseDouble(trans.getAmt());
			}
			else
			{
				total=total- Double.parseDouble(trans.getAmt());
			}
		}
		
        return "" + new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Differs from getSumAmtTranslog in two ways. Its filter excludes type 2010 instead of types 2
	 * and 4, and it adds type 2 rows; type 4 rows are subtracted.
	 */
	public String getTotalSumAmtTranslog(){
		String str=" where Reserve3 is null  and TransType != '2010' ";

		List<TranslogModel> alls = transLogDao.findlist(str);

		double total=0;

		int TransType=0;

		for(TranslogModel trans : alls)
		{
			TransType=Integer.parseInt(trans.getTransType());

			// 消费类交易计入金额，其余交易冲减金额
			if(TransType == 1 ||TransType == 3
					||TransType == 2021
					||TransType == 2022
					||TransType == 2023
					||TransType == 2038
					||TransType == 2025
					||TransType == 2026
					||TransType == 2027
					||TransType == 2027
					||TransType == 2)
			{
				total=total+ Double.parseDouble(trans.getAmt());
			}
			else
			{
				total=total- Double.parseDouble(trans.getAmt());
			}
		}
		return "" + new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Like the three-argument getTranslogforTrace, but the number may match either TraceNo or
	 * Reserve1. The parentheses keep the OR inside, so the merchant and terminal conditions still
	 * apply to both.
	 */
	public List<TranslogModel> getTranslogforNo(String traceNo, String merchantNum, String terminalNum) {
		String str = traceNo == null ? " where  MerchantNum=" + quote(merchantNum)
				+ " and TerminalNum=" + quote(terminalNum) + " " : " where (TraceNo="
				+ quote(traceNo) + " or Reserve1=" + quote(traceNo) + ") and MerchantNum=" + quote(merchantNum)
				+ " and TerminalNum=" + quote(terminalNum) + " ";

		str = str + "  order by IndexID desc ";

		return transLogDao.findlist(str);
	}


	/**
	 * SQLite column names are case-insensitive, so sqmNo here and refNo below match columns
	 * declared as SqmNo and RefNo.
	 */
	public List<TranslogModel> getTranslogforSQM(String sqmNo) {
		String str = "where sqmNo=" + quote(sqmNo);
		return transLogDao.findlist(str);
	}

	public List<TranslogModel> getTranslogforRefNO(String refNo) {
		String str = "where refNo=" + quote(refNo);
		return transLogDao.findlist(str);
	}

	/**
	 * The int is placed inside quotes directly, so transType 1 becomes TransType='1'. The count is
	 * the size of the fully loaded list.
	 */
	public int selectCount(int transType) {
		String str = "where TransType='" + transType + "'";
		return transLogDao.findlist(str).size();
	}

	/**
	 * The argument is used as the whole clause, unescaped. It must be a complete fragment, such as
	 * where TransType='3', or an empty string.
	 */
	public int selectCount(String orderby)
	{
		return transLogDao.findlist(orderby).size();
	}

	public List<TranslogModel> selectTransLogForSql(String orderby){
		return transLogDao.findlist(orderby);
	}

	public List<TranslogModel> selectCountForTransType(int transType) {
		String str = "where TransType='" + transType + "' and Reserve3 is null ";

		return transLogDao.findlist(str);
	}

	/**
	 * Returns types 1 and 41, including rows whose Reserve3 is set.
	 */
	public List<TranslogModel> selectCountForJJDel(Context context) {
		String str = "where TransType='1' or TransType='41'";

		return transLogDao.findlist(str);
	}

	/**
	 * Extends selectCountForJJDel with types 2021, 2022 and 2023.
	 */
	public List<TranslogModel> selectCountForJJDel2() {
		String str = "where TransType='1' or TransType='41' or TransType='2023' or TransType='2022' or TransType='2021'";

		return transLogDao.findlist(str);
	}

	public List<TranslogModel> selectCountForDJDel() {
		String str = "where TransType='0' or TransType='0' or TransType='6' or TransType='7'";

		return transLogDao.findlist(str);
	}

	/**
	 * Extends selectCountForDJDel with types 2029 through 2034.
	 */
	public List<TranslogModel> selectCountForDJDel2()
	{
		String str = "where TransType='0' or TransType='0' or TransType='6' or TransType='7' " +
				"or TransType='2031' or TransType='2030' or TransType='2029' or TransType='2034' or TransType='2033' or TransType='2032'";

		return transLogDao.findlist(str);
	}

	public List<TranslogModel> selectQpbocSale() {
		String str = "where TransType = '66'";

		return transLogDao.findlist(str);
	}

	/**
	 * Returns true when the DAO reports a value above zero for the insert.
	 */
	public boolean insertTransLog(TranslogModel trans) {
		return transLogDao.insert(trans) > 0;
	}

	/**
	 * Any exception from the DAO becomes false. true only means no exception occurred, not that a
	 * row with this id existed.
	 */
	public boolean delTransLogForIndexId(String indexId) {

		String whereByFileID = "where IndexId=" + quote(indexId);

		try {
			transLogDao.deletelist(whereByFileID);

			return true;
		} catch (Exception e) {
			return false;
		}

	}

    /**
     * Removes every row whose Reserve3 is '07'. Such rows already fall outside the
     * Reserve3-is-null queries above.
     */
    public boolean delLastScanData(){

        try {
            transLogDao.deletelist("where Reserve3='07'");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

	/**
	 * Updates the row with the highest IndexID carrying traceNo, because getTranslogforTrace
	 * orders by IndexID descending. With no such row, list.get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public boolean upTransLog(String traceNo, String status) {
		List<TranslogModel> list = getTranslogforTrace(traceNo);

		TranslogModel trans = list.get(0);

		trans.setTransStatus(status);

		return transLogDao.update(trans) > 0;
	}

    /**
     * Same lookup as upTransLog, but it writes pic into Remark3 instead of the status.
     */
    public boolean upTransLogForPic(String traceNo, String pic){
        List<TranslogModel> list = getTranslogforTrace(traceNo);

        TranslogModel trans = list.get(0);

        trans.setRemark3(pic);

        return transLogDao.update(trans) > 0;
    }

	/**
	 * condition is spliced in unescaped and must be a where clause or empty. limit 0,1 keeps only
	 * the row with the highest IndexID, and null comes back when nothing matches.
	 */
	public TranslogModel getLastestTrans(String condition) {
		String str = " "+condition+" order by IndexID desc limit 0,1";
		List<TranslogModel> list = transLogDao.findlist(str);
		if (list.size() > 0) {
			return list.get(0);
		} else
			return null;
	}

	/**
	 * 模糊查询，最多10条记录<BR>
	 * 
	 * @param TranceNo
	 * @return
	 */
	public List<TranslogModel> getTranslogByPartTrace(String TranceNo, String merchantNum, String terminalNum)
	{
		// quote escapes quotes but not LIKE wildcards, so a % or _ in TranceNo still acts as a
		// pattern. Input 12 matches 12, 123 and 129999.
		String str = "where TraceNo like " + quote(TranceNo + "%") + " and  MerchantNum=" + quote(merchantNum)
				+ " and TerminalNum=" + quote(terminalNum) + " ";

		List<TranslogModel> list = transLogDao.findlist(str);

		// Returns null, not an empty list, when nothing matches. Above ten rows it returns a
		// subList view of the first ten.
		if (list.size() > 0 && list.size() <= 10)
		{
			return list;
		}
		else if (list.size() > 10)
		{
			return list.subList(0, 10);
		}

		return null;
	}

	/**
	 * 模糊查询，最多10条记录<BR>
	 *
	 * @param TranceNo
	 * @return
	 */
	public List<TranslogModel> getTranslogByPartTradeNo(String TranceNo, String merchantNum, String terminalNum)
	{
		// Same prefix search and ten-row cap as getTranslogByPartTrace, applied to Reserve1.
		String str = "where Reserve1 like " + quote(TranceNo + "%") + " and  MerchantNum=" + quote(merchantNum)
				+ " and TerminalNum=" + quote(terminalNum) + " ";

		List<TranslogModel> list = transLogDao.findlist(str);

		if (list.size() > 0 && list.size() <= 10)
		{
			return list;
		}
		else if (list.size() > 10)
		{
			return list.subList(0, 10);
		}

		return null;
	}
}
