/*
 * Uploads locally stored transactions to a remote service as a scheduled job. schedule registers a
 * daily periodic job that needs any network. onStartJob opens the database helper and starts a
 * thread that runs startCollection, then polls once a second until the upload callback sets
 * collectionDone or onStopJob sets jobCancelled. startCollection reads every stored transaction,
 * keeps those that Global_Contants.dateTransTel accepts, and collectionService posts them with
 * merchant, terminal and batch values from the BICODE_PREF preferences. A reply with status "01"
 * advances the batch number, deletes the sent rows and computes totals; any other status retries
 * while nFailedCollect allows.
 */
package com.selderix.auto_tellecollect;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.network.mosa_db.Transactions;
import com.selderix.network.mosa_db.trans_package;
import com.selderix.network.service_gen.ServiceGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeleCollectJobService extends JobService {

    private static final String TAG = "TeleCollectJobService";
    public static final int JOB_ID = 1;
    Mosa_dbHelper mosa_dbHelper;

    /**
     * Set by onStopJob and read by the polling loop; nothing in this class resets it, so it stays
     * true if onStartJob runs again on the same instance.
     */
    private boolean jobCancelled = false;

    /**
     * volatile because the upload callback writes it while the polling thread reads it; onStartJob
     * resets it to false for each run.
     */
    private volatile boolean collectionDone = false;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, used as the periodic interval in schedule.
     */
    private static final long ONE_DAY_INTERVAL = 24 * 60 * 60 * 1000L; // 1 Day

    private static final long ONE_WEEK_INTERVAL = 7 * 24 * 60 * 60 * 1000L; // 1 Week

String tmBkCode;
    String tmBaseUrl;
    String tmTpeCd;
    String tmTpeBkCd;
    String tmStatus;
    String tmName;
String tpewllet ;
    String tmDevCarte;
String tmMercd;
/**
 * Retries left after a non-"01" status: starting at 2, a failing upload is sent up to three times
 * in all (2 → 1 → 0, then stop). It is not reset in onStartJob.
 */
int nFailedCollect = 2;
    int batchNo = 0;
    String mNumberSccTransc = "";
    String mNumberFldTransc = "";
    String mAmountSuccTransc = "";
    String mAmountFldTransc = "";
    String mTotalNmbTransac = "";
    String tmTerminalId, mtype;

    /**
     * UpdateTeleColTrans replaces this with the package payload; collectionService's parameter of
     * the same name shadows this field.
     */
    List<Transactions> transactionsList = new ArrayList<>();
    trans_package tpackage;
    private static final String MY_PREFS_NAME = "BICODE_PREF";

    /**
     * Schedules this job under JOB_ID to run once a day while a network is up; a job already
     * scheduled under that id is replaced.
     */
    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, TeleCollectJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(ONE_DAY_INTERVAL)
                .build();
        // JobScheduler.schedule returns RESULT_SUCCESS or RESULT_FAILURE; the value is only
        // logged.
        int result = scheduler.schedule(job);
        Log.d(TAG, "schedule: job " + JOB_ID + " result " + result);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Job started");
        Log.e(TAG, "Job started");
        // A new helper is created on every start; startCollection and clearTelColTrans both use
        // it.
        mosa_dbHelper = new Mosa_dbHelper(TeleCollectJobService.this);
        collectionDone = false;
        doBackgroundWork(jobParameters);
        // Returning true tells JobScheduler the work goes on in another thread; the job stays
        // active until jobFinished is called.
        return true;
    }

    private void doBackgroundWork(final JobParameters params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // TellerCollectTask only logs and returns an empty string; nothing it does feeds
                // startCollection.
                TellerCollectTask tellerCollectTask = new TellerCollectTask();
                tellerCollectTask.execute();
                // The database read happens on this thread; the upload is only enqueued, so
                // startCollection returns before any reply arrives.
                startCollection();

                // Keeps the job open until the upload reply is handled and checks jobCancelled
                // once a second. The upload is enqueued asynchronously; its callbacks set collectionDone.
                for (int i = 0; !collectionDone; i++) {
                    Log.d(TAG, "run: " + i);

                    // On cancellation the thread returns without calling jobFinished; onStopJob
                    // has already returned true, so JobScheduler handles rescheduling.
                    if (jobCancelled) {
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop keeps checking the flags.
                        e.printStackTrace();

                    }
                }

                Log.d(TAG, "Job finished");
                Log.e(TAG, "Job finished");
                // false asks for no retry of this run; the periodic schedule still starts the job
                // again in the next interval.
                jobFinished(params, false);
            }
        }).start();

    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        Log.d(TAG, "Job cancelled before completion");
        Log.e(TAG, "Job cancelled before completion");
        jobCancelled = true;
        // true asks JobScheduler to reschedule the job; the polling loop sees jobCancelled within
        // about a second and stops.
        return true;
    }

    private class TellerCollectTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }

        @Override
        protected String doInBackground(String... strings) {

            Log.e("TelleCollectService", "doInBackground:  TellerCollectTask");
            return "";
        }


    }

    private void startCollection() {
        List<Transactions> listoftrsns = new ArrayList<Transactions>();
        // Columns are read by index: 1 to 7 fill pan through pan sequence, 9 is the transaction id
        // and 10 the date; columns 0 and 8 are not read.
        Cursor  getAllTrans = mosa_dbHelper.readAllTransaction();
        // An empty table still posts an empty payload, so every call of startCollection contacts
        // the server.
        if (getAllTrans.getCount() == 0) {
            Log.e(TAG, "readAllTransaction: -->  Empty");
            getAllTrans.close();
            collectionService(listoftrsns);
        } else {
            while (getAllTrans.moveToNext()) {
                Transactions trans = new Transactions();
                trans.setPan(getAllTrans.getString(1));
                trans.setAmount(getAllTrans.getString(2));
                trans.setCurrency(getAllTrans.getString(3));
                trans.setField55(getAllTrans.getString(4));
                trans.setField58(getAllTrans.getString(5));
                trans.setStatus(getAllTrans.getString(6));
                trans.setPanSequence(getAllTrans.getString(7));
                trans.setTrans_id(getAllTrans.getString(9));
                trans.setTransDate(getAllTrans.getString(10));
                // Rows whose date column fails dateTransTel are left out of the upload, and so are
                // not deleted after a success.
                if (Global_Contants.dateTransTel(getAllTrans.getString(10))) {
                    listoftrsns.add(trans);
                }
            }
            getAllTrans.close();
            collectionService(listoftrsns);
        }
    }

    private void collectionService(List<Transactions> transactionsList) {
        Log.e(TAG, "collectionService: ");
        // When a preference is missing, the strings fall back to "XXX" and the batch number to 64.
        SharedPreferences prefs = this.getSharedPreferences(
                MY_PREFS_NAME, Context.MODE_PRIVATE);
        tmMercd = prefs.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX");
        tmTerminalId = prefs.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX");
        batchNo = prefs.getInt(Global_Contants.PRE_BICOC_batchNo, 64);

        mtype = prefs.getString(Global_Contants.PRE_BICOC_mTypeL, "XXX");
        tpackage = new trans_package();
        tpackage.setPayload(transactionsList);
        tpackage.setImei("imeiNumber");
        tpackage.setMtype(mtype);
        tpackage.setMcode(tmMercd);
        tpackage.setBatch(String.valueOf(batchNo));
        tpackage.setTerminalID(tmTerminalId);
        String token = getToken();

        Log.e(TAG, "AUTO TELECOLLETE: --->> STARTING");

        // The call is enqueued, so this method returns at once; all follow-up work runs in the
        // callbacks below.
        Call<trans_package> call = ServiceGenerator.post().transacBackupV2(tpackage);
        call.enqueue(new Callback<trans_package>() {
            @Override
            public void onResponse(Call<trans_package> call, Response<trans_package> response) {
                trans_package pack = response.body();
                if (pack != null) {
                    Log.e("Login Response GIM ",pack.toString());
                }
                // A null body, as Retrofit gives for a non-2xx reply, ends the run with no retry
                // and no deletion.
                if (response.body() != null) {
                    String mgs = pack.getMessage();
                    String status = pack.getStatus();
                    Log.e(TAG, "onResponse: ---> " + mgs);
                    Log.e(TAG, "onRequestOnlineProcess: Request End ");
                    if (status.equals("01")) {
                        Log.e(TAG, "AUTO TELECOLLETE: DONE, SUCCESS");
                        Log.e(TAG, "onProccessResult: startTrading");
                        Log.e(TAG, "Payment succesful--> " + mgs);
                        // On success the order is: the batch number is raised and saved, the sent
                        // rows are deleted by id, and the totals are computed. Only then is
                        // collectionDone set, which lets the polling thread finish.
                        UpdateBatchNo();
                        clearTelColTrans(transactionsList);
                        UpdateTeleColTrans(tpackage);
                        collectionDone = true;

                    } else {
                        Log.e(TAG, "AUTO TELECOLLETE: DONE, ERROR ");

                        // retry until the remaining attempts are used up
                        if (nFailedCollect != 0) {
                            nFailedCollect--;

                            // The retry rereads the table and posts again with the same batch
                            // number, because UpdateBatchNo has not run yet.
                            startCollection();
                        } else {
                            Log.e(TAG, "Payment X status--> payment_failed");
                            Log.e(TAG, "Payment --> " + mgs);
                            collectionDone = true;

                        }

                    }
                    } else {
                    Log.e(TAG, "AUTO TELECOLLETE: ERROR 12");
                    Log.e(TAG, "onResponse: Body Nulled");
                    Log.e(TAG, "AUTO TELECOLLETE:  Failed to Connect to Server  " );
                    collectionDone = true;

                }

            }

            @Override
            public void onFailure(Call<trans_package> call, Throwable t) {
                Log.e(TAG, "AUTO TELECOLLETE onFailure: " +t.getMessage() );
                // A network or conversion failure ends the run without a retry and leaves the
                // stored rows in place.
                collectionDone = true;
            }
        });

    }


    private void UpdateTeleColTrans(trans_package tpackage) {
        Log.e(TAG, "UpdateTeleColTrans: -->>");
        SharedPreferences prefs = getSharedPreferences(
                MY_PREFS_NAME, Context.MODE_PRIVATE);
        String mMerchantCded = prefs.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX");
        String mMerchantName = prefs.getString(Global_Contants.PRE_BICOC_tmName, "XXX");
        String mMerchantTerCode = prefs.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX");

        String mImageString
                = prefs.getString(Global_Contants.PRE_Printer_Image, "");
        int tmBatchNumber = prefs.getInt(Global_Contants.PRE_BICOC_batchNo, 64);
        transactionsList = tpackage.getPayload();

        int nNumberSccTransc = 0;
        int nNumberFldTransc = 0;

        int nAmountSccTransc = 0;
        int nAmountFldTransc = 0;

        // Entries with status "01" count as successful and any other status as failed; each amount
        // must parse as an int, or parseInt throws. Example: "500" with "01" and "200" with "02"
        // give 1 success of 500, 1 failure of 200, total 2.
        for (int i = 0; i < transactionsList.size(); i++) {

            if (transactionsList.get(i).getStatus().equals("01")) {
                nNumberSccTransc += 1;
                nAmountSccTransc += Integer.parseInt(transactionsList.get(i).getAmount());
            } else {
                nNumberFldTransc += 1;
                nAmountFldTransc += Integer.parseInt(transactionsList.get(i).getAmount());
            }
        }

        // The totals are kept as decimal text in the string fields; in this method they are only
        // logged.
        mNumberSccTransc = String.valueOf(nNumberSccTransc);
        mNumberFldTransc = String.valueOf(nNumberFldTransc);
        mAmountSuccTransc = String.valueOf(nAmountSccTransc);
        mAmountFldTransc = String.valueOf(nAmountFldTransc);
        mTotalNmbTransac = String.valueOf(transactionsList.size());

        Log.e(TAG, "mNumberSccTransc UpdateTeleColTrans: ---->> " + mNumberSccTransc);
        Log.e(TAG, "mNumberFldTransc UpdateTeleColTrans: ---->> " + mNumberFldTransc);
        Log.e(TAG, "mAmountSuccTransc UpdateTeleColTrans: ---->> " + mAmountSuccTransc);

        Log.e(TAG, "mTotalNmbTransac UpdateTeleColTrans: ---->> " + mTotalNmbTransac);

        String mBatchCode = String.valueOf(tmBatchNumber);
        String mCurrTelColDate = new Date().toString();

        Log.e(TAG, "UpdateTeleColTrans: FINISH AUTO COLLECT  PROCESS ");
    }


    private void clearTelColTrans(List<Transactions> transactionsList) {
        // An exception stops the loop at that entry and is only logged, so ids before it stay
        // deleted and later ones remain stored.
        try {

            for (int i = 0; i < transactionsList.size(); i++) {
                mosa_dbHelper.deleteSgTrans(transactionsList.get(i).getTrans_id());
            }

        } catch (Exception e) {
            Log.e(TAG, "clearTelColTrans:  ERROR" + e.getMessage());
        }
    }

    public void messDisplay(String title, String message) {
        Log.e(TAG, "messDisplay: " );
        Log.e(TAG, "messDisplay: "  + title + "   --->> " + message);
    }

    private void UpdateBatchNo() {
        SharedPreferences prefs = this.getSharedPreferences(
                MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Example: a stored batch of 64, or none (which defaults to 64), becomes 65. The new value
        // and the current Date text are written with apply, which saves asynchronously.
        int BCODE = prefs.getInt(Global_Contants.PRE_BICOC_batchNo, 64);

        batchNo = BCODE + 1;
        Log.e(TAG, "startCollection: --->" + batchNo);
        Date d = new Date();
        String telecollectDate = d.toString();
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putInt(Global_Contants.PRE_BICOC_batchNo, batchNo);
        editor.putString(Global_Contants.PRE_BICOC_TEL_COL_DATE, telecollectDate);
        editor.apply();
    }

    public String getToken(){

        SharedPreferences prefs_register = this.getSharedPreferences(
                MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "XXX" when no token has been saved.
        String mToken = prefs_register.getString(Global_Contants.Pref_TokenKey, "XXX");

        return mToken;

    }

}
