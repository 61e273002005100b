/*
 * Application subclass that, at process start, records the database path, prepares log and error
 * directories, seeds the card BIN and user tables, and installs a crash handler. It keeps a static
 * reference to itself for getInstance. It also holds a list of activities that screens register
 * and unregister, so that exit can finish them together. Flags in ConfigUtils track the seeding,
 * so each table is rebuilt on every start until one initialization succeeds.
 */
package com.selderix.pos2;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.lib.log.Log;
import com.lib.log.LogPath;
import com.selderix.pos2.biz_utils.ConfigUtils;
import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.database.bll.CardBinBill;
import com.selderix.pos2.database.bll.SelderixUserBll;
import com.selderix.pos2.utils.CrashHandler;
import com.selderix.pos2.utils.PdaHelper;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PosApplication extends Application {
    public static String dbPath;
    private static PosApplication instance;

    /**
     * 用于存放 activity 的 list
     */
    public List<Activity> mList = new LinkedList<Activity>();

    /**
     * 获取实例
     */
    public static PosApplication getInstance() {
        // If init has not yet run, this creates a plain PosApplication that the system has not
        // attached to a context, and caches it. init later replaces it with the running instance.
        if (instance == null) {
            instance = new PosApplication();
        }
        return instance;
    }

    /**
     * init reads this to choose the log root, so saveCfgInside must be called before init to take
     * effect.
     */
    private boolean isSaveInside = false;

    // ================================ DB methods(Begin) ==================================
    protected boolean onInitCardBin(SQLiteDatabase db) {
        // Succeeds only when init returns more than zero, so an empty seed leaves the flag unset
        // and seeding repeats on the next launch.
        return CardBinBill.getInstance().init(db) > 0;
    }

    protected boolean onInitSelderixUser(SQLiteDatabase db) {
        return SelderixUserBll.getInstance().init(db) > 0;
    }

    protected void onInitDatasInDB() {
        // One try covers both steps, so an exception while seeding BINs also skips the user
        // seeding until the next start.
        try {
            SQLiteDatabase db = PosSqliteHelper.getDatabase();

            // BIN的初始化 ...
            if (!ConfigUtils.getInitCardBinFlag()) {
                // 先删除已有的BIN配置 ...
                CardBinBill.getInstance().deleteAll();

                // 执行BIN的初始化 ...
                if (onInitCardBin(db))
                    ConfigUtils.setInitCardBinFlag(true);
            }

            // The table is cleared before seeding, so a run that stopped early or returned zero
            // starts again from an empty table.
            if (!ConfigUtils.getInitSelderixUserFlag()) {
                // 先删除已有的User配置 ...
                SelderixUserBll.getInstance().deleteAll();

                // 执行User的初始化 ...
                if (onInitSelderixUser(db))
                    ConfigUtils.setInitSelderixUserFlag(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // ================================ DB methods(End) ==================================

    protected File externalAppDir;

    protected void init() {
        instance = this;

        // Log目录 ...
        if (isSaveInside)
            externalAppDir = new File("/data/shared/Share/",
                    getPackageName());
        else
            externalAppDir = new File(
                    Environment.getExternalStorageDirectory(), getPackageName());
        // Passes the Log and Error subdirectories of the chosen root to LogPath.
        LogPath.createFile(this, new File(externalAppDir, "Log")
                .getAbsolutePath(), new File(externalAppDir, "Error")
                .getAbsolutePath());

        // DB数据初始化操作 ...
        onInitDatasInDB();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            dbPath = Environment.getExternalStorageDirectory().getPath() + "/"
                    + PdaHelper.getPackageName(getApplicationContext()) + "/Pos.db";

            // Runs before CrashHandler is installed, so a failure here lands in the catch below
            // and also skips the crash handler and the version log.
            init();

            // 捕获全局异常...
            CrashHandler.getInstance().init(getApplicationContext());

            Log.printLog("apk Version:" + PdaHelper.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("POSApplication", "Exception: " + e.getMessage());
        }
    }

    public File getExternalAppDir() {
        // Needs init to have set externalAppDir. It creates the directory if missing and returns
        // it whether or not mkdirs succeeded.
        if (!externalAppDir.exists() || !externalAppDir.isDirectory())
            externalAppDir.mkdirs();
        return externalAppDir;
    }

    public void swapCurrentMechant(String merchantID) {
        // Null or empty IDs are ignored, and the current merchant stays unchanged.
        if (!TextUtils.isEmpty(merchantID))
            ConfigUtils.setCurrentMerchantID(merchantID);
    }

    // add Activity
    public void addActivity(Activity activity) {
        // The same activity can be added twice, and removeActiviy drops only the first matching
        // entry.
        mList.add(activity);
        android.util.Log.e("aa", "" + mList.size());
    }

    // remove Activity
    public void removeActiviy(Activity activity) {
        mList.remove(activity);
    }

    // appExit
    public void exit() {
        try {
            // Finishes every registered activity but leaves mList as it is.
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // appExit
    public void exit(Class<?> forceClass) {
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    // Compares exact classes only, so subclasses of forceClass are still finished.
                    if (!activity.getClass().equals(forceClass))
                        activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCfgInside() {
        return isSaveInside;
    }

    protected void saveCfgInside(boolean onOff) {
        isSaveInside = onOff;
    }
}
