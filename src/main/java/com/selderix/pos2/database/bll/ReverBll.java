/*
 * Lazily created singleton that wraps a ReversalDao for storing, listing, detecting and deleting
 * reversal records, and turns DAO results and exceptions into booleans. checkRever reads the whole
 * table and is true only for a non-null, non-empty list. Each delete method returns false only
 * when the DAO throws, and it logs the outcome either way.
 */
package com.selderix.pos2.database.bll;

import com.lib.log.Log;
import com.selderix.pos2.database.dao.ReversalDao;
import com.selderix.pos2.model.db.ReversalModel;

import java.util.List;

public class ReverBll {

    private ReversalDao reversalDao = new ReversalDao();
    private static ReverBll instance = null;
    private ReverBll() {
    }
    /**
     * Synchronized so that two threads calling it at the same moment cannot each create their own
     * instance.
     */
    public static synchronized ReverBll getInstance() {
        if (null == instance) {
            instance = new ReverBll();
        }
        return instance;
    }

    /**
     * True only when the DAO's insert result is positive; a zero or negative result returns false
     * and nothing is logged.
     */
    public boolean insertRever(ReversalModel reversalModel) {
        if(reversalDao.insert(reversalModel)>0)
        {
            Log.printLog("增加冲正成功");
            return true;
        }
        else{
            return false;
        }
    }

    public List<ReversalModel> getRever() {
        return reversalDao.findAll();
    }

    public boolean checkRever(){
        List<ReversalModel> lis=reversalDao.findAll();
        return (lis!=null)&&(lis.size()>0);
    }

    public boolean delRever(){
        try {
            reversalDao.deleteAll();
            Log.printLog("删除冲正成功");
            return true;
        }catch (Exception e){
            Log.printLog("删除冲正失败");
            return false;
        }
    }

    public boolean delReverByTransNo(String transNo){
        try {
            reversalDao.deleteByTransNo(transNo);
            Log.printLog("删除冲正成功");
            return true;
        }catch (Exception e){
            Log.printLog("删除冲正失败");
            return false;
        }
    }
}
