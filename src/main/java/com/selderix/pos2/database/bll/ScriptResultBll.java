/*
 * Lazily created singleton around ScriptResultDao that inserts, lists, checks for and clears
 * script result records. A positive insert result means success, a null or empty findAll means no
 * stored results, and a delete that throws returns false.
 */
package com.selderix.pos2.database.bll;

import com.selderix.pos2.database.dao.ScriptResultDao;
import com.selderix.pos2.model.db.ScriprtResultModel;

import java.util.List;

public class ScriptResultBll {

    private ScriptResultDao scriptResultDao = new ScriptResultDao();
    private static ScriptResultBll instance = null;

    private ScriptResultBll() {
    }

    public static synchronized ScriptResultBll getInstance() {
        if (null == instance) {
            instance = new ScriptResultBll();
        }
        return instance;
    }

    public boolean insert(ScriprtResultModel scriprtResultModel) {
        if (scriptResultDao.insert(scriprtResultModel) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public List<ScriprtResultModel> getScriprtResultModel() {
        return scriptResultDao.findAll();
    }

    /**
     * Loads every row just to test for emptiness; a null list counts as having none.
     */
    public boolean checkScript() {
        List<ScriprtResultModel> lis = scriptResultDao.findAll();
        return (lis != null) && (lis.size() > 0);
    }

    /**
     * Any exception from the delete is swallowed and reported only as false.
     */
    public boolean delScriprt() {
        try {
            scriptResultDao.delete();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
