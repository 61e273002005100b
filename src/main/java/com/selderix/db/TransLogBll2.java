/*
 * Lazily built singleton that turns transaction-log queries, updates and deletes into SQL
 * condition strings for one TransLogDao, quoting string arguments through sqlText. Update methods
 * look up a row by trace or reference number, change fields on the model the dao returned and pass
 * it to update. The sum methods walk the loaded rows and add or subtract Amt by TransType before
 * rounding to two decimals. insertAtoB bypasses the dao and runs raw SQL through PosSqliteHelper
 * to copy every TransLog row into OldTransLog.
 */
package com.selderix.db;

import com.lib.log.Log;
import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.database.dao.TransLogDao;
import com.selderix.pos2.model.db.TranslogModel;

import java.math.BigDecimal;
import java.util.List;

public class TransLogBll2 {

	private static TransLogBll2 instance;
	private TransLogDao transLogDao ;

	private TransLogBll2() {
		transLogDao = new TransLogDao();
	}

	/**
	 * Escapes a value for a single-quoted SQL literal by doubling quotes, so it'd becomes it''d; a
	 * null argument becomes the text null through String.valueOf.
	 */
	private static String sqlText(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Synchronized, so concurrent first calls cannot create two instances or two daos.
	 */
	public static synchronized TransLogBll2 getInstance() {
		if (instance == null) {
			instance = new TransLogBll2();
		} 
		return instance;
	}
	
	/**
	 * Returns 1 if the dao's deleteAll finishes and -1 if it throws; the exception is dropped.
	 */
	public int deleteAll(){
		int result = -1;
		try {
			transLogDao.deleteAll();
			result = 1;
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}
	
	
	/**
	 * Exact TraceNo match ordered by descending IndexID, so element 0 is the newest row; the
	 * update methods below depend on that.
	 */
	public List<TranslogModel> getTranslogforTrace(String traceno) {
		String condition = "";
		condition = "where TraceNo='"+sqlText(traceno)+"'";
		
		String condition1 = condition + "  order by IndexID desc " ;
		return transLogDao.findlist(condition1);
	}
	
	/**
	 * condition must be a complete where clause without its own order by or limit, since order by
	 * IndexID desc is appended.
	 */
	public List<TranslogModel> getTranslog(String condition) {
		String condition1 = condition + "  order by IndexID desc " ;
		return transLogDao.findlist(condition1);
	}
	
	/**
	 * With traceno null, only merchant and terminal are tested, which returns all of that pair's
	 * rows.
	 */
	public List<TranslogModel> getTranslogforTrace(String traceno, String nmerchant, String nterminal) {
		String condition = "";
		if(traceno==null){
			condition = " where  MerchantNum='"
				+sqlText(nmerchant)+"' and TerminalNum='"+ sqlText(nterminal)+"' ";
		}else{
			condition = " where TraceNo='"+sqlText(traceno)+"' and MerchantNum='"
			+sqlText(nmerchant)+"' and TerminalNum='"+ sqlText(nterminal)+"' ";
		}
		
		String condition1 = condition + "  order by IndexID desc " ;
		return transLogDao.findlist(condition1);
	}

	/**
	 * Rows whose IndexID equals the given text, unordered.
	 */
	public List<TranslogModel> getTranslogforId(String indexid) {
		String condition = "";
		condition = " where  IndexID='"+sqlText(indexid)+"' ";
		
		return transLogDao.findlist(condition);
	}
	
	/**
	 * j true returns the row just after indexid (smallest larger IndexID), j false the row just
	 * before it (largest smaller IndexID); both skip rows with Reserve3 set or TransType 2010, and
	 * null means there is no such row.
	 */
	public TranslogModel getTranslogforId(String indexid,boolean j) {
		String conditionj = " where  IndexID>'"+sqlText(indexid)+"' and Reserve3 is null and TransType != '2010' order by IndexID asc " ;
		String conditions = " where  IndexID<'"+sqlText(indexid)+"' and Reserve3 is null and TransType != '2010' order by IndexID desc " ;
		String condition = "";
		 if(!j){
			 condition = conditions;
		 }else{
			 condition = conditionj; 
		 }
		 List<TranslogModel> result = transLogDao.findlist(condition);
		if(result!=null&&result.size()>0){
			
			return result.get(0);
			
		}
		return null ;
		
	}
	
	/**
	 * Zero-based pages: pagecode 0 with pagesize 10 gives Offset 0, while pagecode 3 gives Limit
	 * 10 Offset 30, i.e. rows 31 to 40, newest first.
	 */
	public List<TranslogModel> getTranslogforPage(int pagecode,int pagesize) {
		String condition = "";
		condition = " where Reserve3 is null order by IndexID desc Limit "+pagesize+" Offset "+pagecode*pagesize;
		List<TranslogModel> list = transLogDao.findlist(condition);
		
		return list;
	}
	
	/**
	 * Adds the TransType 2010 exclusion to the getTranslogforPage query, so its pages can hold
	 * different rows.
	 */
	public List<TranslogModel> getTranslogforPageWithoutCoupon(int pagecode,int pagesize) {
		String condition = "";
		condition = " where Reserve3 is null and TransType != '2010'  order by IndexID desc Limit "+pagesize+" Offset "+pagecode*pagesize;
		List<TranslogModel> list = transLogDao.findlist(condition);
		
		return list;
	}
	
	
	/**
	 * TransType 2 and 4 rows are excluded by the query, and the rest are added or subtracted by
	 * type. Example: type 3 with 20.00 and type 6 with 4.50 give 20.00 - 4.50 = 15.50, returned as
	 * "15.5".
	 */
	public String getSumAmtTranslog() {

		double amt = 0;
		List<TranslogModel> listtrans = transLogDao.findlist(" where Reserve3 is null and TransType != '2' and TransType != '4'");

		int transtype = 0;
		
		for (TranslogModel transmode : listtrans) {
			// A TransType that parseInt cannot read, or an Amt that parseDouble cannot read,
			// throws and ends the sum.
			transtype = Integer.parseInt(transmode.getTransType());
			// these transaction types add to the sum, all others subtract
			switch (transtype) {
			case 1:
			case 3:
			case 41:
			case 2021:
			case 2022:
			case 2023:
			case 2038:
			case 2025:
			case 2026:
			case 2027:
				amt = amt + Double.parseDouble(transmode.getAmt());
				break;
			default:
				amt = amt - Double.parseDouble(transmode.getAmt());
				break;
			}
		}
		// The double total is rounded HALF_UP to two decimals through BigDecimal, then turned back
		// into a double, so the string has no trailing zeros beyond Java's default, e.g. 7.0 or
		// 15.5.
		BigDecimal b = new BigDecimal(amt);  
		double f = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
		return ""+f;  
	}
	/**
	 * Only TransType 2010 is excluded here; type 2 adds and type 4 falls into default and
	 * subtracts.
	 */
	public String getTotalSumAmtTranslog() {

		double amt = 0;
		List<TranslogModel> listtrans = transLogDao.findlist(" where Reserve3 is null  and TransType != '2010' ");

		int transtype = 0;
		
		for (TranslogModel transmode : listtrans) {
			transtype = Integer.parseInt(transmode.getTransType());
			// these transaction types add to the sum, all others subtract
			switch (transtype) {
			case 1:
			case 3:
			case 2021:
			case 2022:
			case 2023:
			case 2038:
			case 2025:
			case 2026:
			case 2027:
			case 2:
			case 41:
				amt = amt + Double.parseDouble(transmode.getAmt());
				break;
			default:
				amt = amt - Double.parseDouble(transmode.getAmt());
				break;
			}
		}
		BigDecimal b = new BigDecimal(amt);  
		double f = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
		return ""+f;  
	}
	
	
	
	
	/**
	 * A non-null traceno matches rows whose TraceNo or Reserve1 equals it, within the given
	 * merchant and terminal.
	 */
	public List<TranslogModel> getTranslogforNo(String traceno, String nmerchant, String nterminal) {
		String condition = "";
		if(traceno==null){
			condition = " where  MerchantNum='"
				+sqlText(nmerchant)+"' and TerminalNum='"+ sqlText(nterminal)+"' ";
		}else{
			condition = " where (TraceNo='"+sqlText(traceno)+"' or Reserve1='"+sqlText(traceno)+"') and MerchantNum='"
			+sqlText(nmerchant)+"' and TerminalNum='"+ sqlText(nterminal)+"' ";
		}
		
		String condition1 = condition + "  order by IndexID desc " ;
		return transLogDao.findlist(condition1);
	}
	
	public List<TranslogModel> getTranslogforSQM(String sqm ) {
		String condition = "";
		condition = "where sqmNo='"+sqlText(sqm)+"'";
		 
		return transLogDao.findlist(condition);
	}
	
	
	public List<TranslogModel> getTranslogforRefNO(String refno) {
		String condition = "";
		condition = "where refNo='"+sqlText(refno)+"'";
		 
		return transLogDao.findlist(condition);
	}
	
	/**
	 * transtype is an int and needs no escaping; the count is found by loading every matching row.
	 */
	public int selectCount(int transtype) {
		String condition = "";
		condition = "where TransType='"+transtype+"'";
		 
		return transLogDao.findlist(condition).size();
	}
	
	/**
	 * The caller's condition is used as given, and the result is the size of the full loaded list.
	 */
	public int selectCount(String condition) {
		
		return transLogDao.findlist(condition).size();
	}
 
	
	
	
	/**
	 * Despite the method name, it returns the rows, not a count.
	 */
	public List<TranslogModel> selectCountForTransType() {
		String condition = "";
		condition = "where (TransType='2021' or TransType='2022') and Reserve3 is null ";
		 
		return transLogDao.findlist(condition);
	}
	
	/**
	 * Plain ORs over TransType values, with no Reserve3 filter, so rows are returned whatever
	 * their Reserve3 holds.
	 */
	public List<TranslogModel> selectCountForJJDel() {
		String condition = "";
		condition = "where TransType='1' or TransType='2022' or TransType='2021' or TransType='20220' or TransType='20210' or TransType='2023' or TransType='3'";
		 
		return transLogDao.findlist(condition);
	}
	
	/**
	 * Also unfiltered by Reserve3; single-digit types 5, 6 and 7 are matched along with the
	 * four-digit ones.
	 */
	public List<TranslogModel> selectCountForDJDel() {
		String condition = "";
		condition = "where TransType='2030' or TransType='2029' or TransType='2033' or TransType='2032' or TransType='6' or TransType='7' or TransType='5'";
		 
		return transLogDao.findlist(condition);
	}
	
	public List<TranslogModel> selectQpbocSale() {
		String condition = "";
		condition = "where TransType = '66'";
		 
		return transLogDao.findlist(condition);
	}
	
	/**
	 * True only if the dao's insert returns more than 0.
	 */
	public boolean insertTransLog(TranslogModel  transLogModel){
		boolean result = false;
		long dbresult = transLogDao.insert(transLogModel);
		if(dbresult>0){
			result = true;
		}
		return  result;
	}
	
	
	/**
	 * True whenever deletelist does not throw, even if no row had this IndexId.
	 */
	public boolean delTransLogForIndexId(String id) {
		String condition = "";
		condition = "where IndexId='"+sqlText(id)+"'";
		try {
			transLogDao.deletelist(condition);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Removes all rows with Reserve3 equal to '07'; returns false only when the dao throws.
	 */
	public boolean delLastScanData() {
		try {

			transLogDao.deletelist("where Reserve3='07'");
			return true;

		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Overwrites TransStatus, Amt, Date and S8583Receive on the newest row for this trace number;
	 * returns false if there is no such row or update returns 0 or less.
	 */
	public boolean upTransLogMore(String traceno,String status,String amt,String data ,String remark) {
		boolean result = false;
		List<TranslogModel> listst = getTranslogforTrace(traceno);
		if(listst.size()<=0){
			return result;
		}
		// The lookup is repeated, and the model that is modified comes from this second query
		// rather than from listst.
		TranslogModel translogModel= getTranslogforTrace(traceno).get(0);
		translogModel.setTransStatus(status);
		translogModel.setAmt(amt);
		translogModel.setDate(data);
		translogModel.setS8583Receive(remark);
		
		long retult =transLogDao.update(translogModel);
		if(retult >0){
			result = true;
		}
		
		return result;
	}
	
	public boolean upTransLog(String traceno,String remark) {
		boolean result = false;
		List<TranslogModel> listst = getTranslogforTrace(traceno);
		if(listst.size()<=0){
			return result;
		}
		TranslogModel translogModel= getTranslogforTrace(traceno).get(0);
		translogModel.setTransStatus(remark);
		long retult =transLogDao.update(translogModel);
		if(retult >0){
			result = true;
		}
		
		return result;
	}
	/**
	 * refNo lookup has no order by, so with duplicate reference numbers the dao's ordering picks
	 * which row gets the status.
	 */
	public boolean upTransLogForRef(String refno,String remark) {
		boolean result = false;
		List<TranslogModel> listst = getTranslogforRefNO(refno);
		if(listst.size()<=0){
			return result;
		}
		TranslogModel translogModel= getTranslogforRefNO(refno).get(0);
		translogModel.setTransStatus(remark);
		long retult =transLogDao.update(translogModel);
		if(retult >0){
			result = true;
		}
		
		return result;
	}
	
	
	/**
	 * Only Remark3 of the newest row with this trace number is changed.
	 */
	public boolean upTransLogForPic(String traceno,String remark) {
		boolean result = false;
		List<TranslogModel> listst = getTranslogforTrace(traceno);
		if(listst.size()<=0){
			return result;
		}
		TranslogModel translogModel= getTranslogforTrace(traceno).get(0);
		translogModel.setRemark3(remark);
		
		long retult =transLogDao.update(translogModel);
		if(retult >0){
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Adds a leading space, order by IndexID desc and limit 0,1 (offset 0, one row), giving the
	 * matching row with the highest IndexID, or null if none match.
	 */
	public TranslogModel getLastestTrans(String condition){
		String condition1 = " "+condition + " order by IndexID desc limit 0,1";
		List<TranslogModel> list = transLogDao.findlist(condition1);
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}
	
	
	/**
	 * LIKE 'value%' prefix search on TraceNo for one merchant and terminal; null when empty,
	 * otherwise up to the first 10 rows.
	 */
	public List<TranslogModel> getTranslogByPartTrace(String traceno,String merchant,String terminal){
		List<TranslogModel> result = null;
		String condition = "";
		condition = "where TraceNo like '"+sqlText(traceno)+"%' and  MerchantNum='"+sqlText(merchant)+"' and TerminalNum='"+sqlText(terminal)+"' ";
		
		List<TranslogModel> listtrans = transLogDao.findlist(condition);
		if(listtrans.size()>0&&listtrans.size()<=10){
			result = listtrans;
		}else if(listtrans.size()>10){
			// The returned subList is a view over the dao's list rather than a separate copy.
			result = listtrans.subList(0,10);
		}
		
		return result;
		
	}
	
	/**
	 * Prefix search on Reserve1 with the same null result and 10-row cap as
	 * getTranslogByPartTrace.
	 */
	public List<TranslogModel> getTranslogByPartTradeNo(String traceno,String merchant,String terminal){
		List<TranslogModel> result = null;
		String condition = "";
		condition = "where Reserve1 like '"+sqlText(traceno)+"%' and  MerchantNum='"+sqlText(merchant)+"' and TerminalNum='"+sqlText(terminal)+"' ";
		
		List<TranslogModel> listtrans = transLogDao.findlist(condition);
		if(listtrans.size()>0&&listtrans.size()<=10){
			result = listtrans;
		}else if(listtrans.size()>10){
			result = listtrans.subList(0,10);
		}
		
		return result;
		
	}
	
	
	/**
	 * Matches rows whose Reserve3 equals qrcode and whose TransType equals type; the int type is
	 * quoted without escaping.
	 */
	public List<TranslogModel> getTranslogforQRcode(String qrcode,int type) {
		String condition = "";
		condition = "where Reserve3='"+sqlText(qrcode)+"' and TransType = '"+type+"'";
		 
		return transLogDao.findlist(condition);
	}
	
	
	/**
	 * Copies all rows of TransLog into OldTransLog.
	 * @return true on success, false if the SQL fails
	 */
	public boolean insertAtoB() {
    	try {
    		// select * maps columns by position, so OldTransLog must have the same columns in the
    		// same order as TransLog; OldTransLog is not cleared first, so each call appends the
    		// current TransLog rows again.
    		PosSqliteHelper.getDatabase().execSQL("insert into OldTransLog select * from TransLog ");
    		return  true;
		} catch (Exception e) {
			// The failure is printed and logged, and the method then falls through to return
			// false.
			e.printStackTrace();
			Log.printLog("insertAtoB失败"+e);
		}
		return false;
	}
	
	
	
}
