/*
 * Lazily built singleton around one OldTransLogDao; getTranslogforTrace hands the caller's
 * condition string to the dao's findlist unchanged and returns the matching rows, and getInstance
 * is synchronized so concurrent first calls share one instance.
 */
package com.selderix.db;

import com.selderix.pos2.database.dao.OldTransLogDao;
import com.selderix.pos2.model.db.TranslogModel;

import java.util.List;

public class OldTransLogBll2 {

	private static OldTransLogBll2 instance;
	private OldTransLogDao transLogDao ;

	private OldTransLogBll2() {
		transLogDao = new OldTransLogDao();
	}

	public static synchronized OldTransLogBll2 getInstance() {
		if (instance == null) {
			instance = new OldTransLogBll2();
		} 
		return instance;
	}
	
	public List<TranslogModel> getTranslogforTrace(String condition) {
		return transLogDao.findlist(condition);
	}
	
}
