/*
 * A singleton over OldSettleDao that inserts rows, reads them and deletes all of them.
 * insertOldSettle reports success when the DAO returns a value above zero.
 */
package com.selderix.pos2.database.bll;

import com.selderix.pos2.database.dao.OldSettleDao;
import com.selderix.pos2.model.db.OldSettleModel;

import java.util.List;

/**
 * 业务逻辑层：交易总计表的读写
 */
public class OldSettleBll {
	/** 交易总计表数据库 */
    private OldSettleDao oldSettleDao = new OldSettleDao();
	
	/** 唯一实例 */
	private static OldSettleBll instance;
	
	/**
	 * 私有化构造方法
	 */
	private OldSettleBll() {
		
	}
	
	/**
	 * 获取唯一实例，注意这里的synchronized不能省略<BR>
	 * 
	 * @return
	 */
	public synchronized static OldSettleBll getInstance() {
		if (instance == null)
			instance = new OldSettleBll();
		return instance;
	}
	
	/**
	 * 添加交易总计表<BR>
	 * @param entity
	 * @return
	 */
	public boolean insertOldSettle(OldSettleModel entity){
			return oldSettleDao.insert(entity) > 0;
	}
	
	/**
	 * 获取交易总计表记录<BR>
	 * @return
	 */
	public List<OldSettleModel> getOldSettle(){
			return oldSettleDao.findAll();
	}

	/**
	 * 检查交易总计表<BR>
	 */
	public boolean checkOldSettle(){
		// A null list from findAll is treated the same as an empty one, so this returns true only
		// when at least one row is found.
		List<OldSettleModel> obj = oldSettleDao.findAll();
		boolean status = obj != null;
		return status && obj.size()>0;
	}
	
	/**
	 * 删除总计交易表<BR>
	 * @return
	 */
	public boolean delOldSettle(){
		// Any exception from deleteAll becomes false. insertOldSettle and getOldSettle, by
		// contrast, let exceptions propagate.
		boolean status = false;
		try {
			oldSettleDao.deleteAll();
			status = true;
		} catch (Exception e) {
			status = false;
		}
		return status;
	}

	
}
