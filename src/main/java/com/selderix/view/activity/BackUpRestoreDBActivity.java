/*
 * Lets a user copy two database files between their live location and a backup location, and
 * cancel a scheduled collection job. The backup button exports the POS database and then the
 * wallet database. The restore button hides itself and imports both in the same order, overwriting
 * the live files. The wallet file lives in the app's private data folder and is backed up to
 * getExternalFilesDir(null), while the POS file is read and written under the external storage
 * root. Each step writes its outcome to tvResults, so the message from the later call is the one
 * left visible.
 */
package com.selderix.view.activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.auto_tellecollect.TeleCollectJobService;
import com.selderix.view.base.AbcBaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.List;

public class BackUpRestoreDBActivity extends AbcBaseActivity {

    private static String TAG = "BackUpRestoreDBActivity";

    private static String dbNameWalletMOSA = "Bicode_v25.db";
    private static String dbNamePOSTerminal = "Pos.db";
    String  sdPath;

    Button btnBackUpDb;
    Button btnRestoreDb;
    Button btnCancelTellect;

    TextView tvResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up_restore_dbactivity);
        Log.e(TAG, "onCreate: " );
        btnBackUpDb = findViewById(R.id.backupDb);
        btnRestoreDb = findViewById(R.id.restoreDb);
        btnCancelTellect = findViewById(R.id.cancellAutoCollect);

        tvResults = findViewById(R.id.textResults);

        btnBackUpDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: " );
                exportPosDb(dbNamePOSTerminal);
                exportDatabaseWallet(dbNameWalletMOSA);
            }
        });

        btnRestoreDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: " );
                // Hidden after one press, so a restore cannot be started twice from this screen
                // instance.
                btnRestoreDb.setVisibility(View.GONE);
                importPosDb(dbNamePOSTerminal);
                importDataBaseWallet(dbNameWalletMOSA);
            }
        });

        btnCancelTellect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: " );
                JobScheduler jobScheduler =  (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // getAllPendingJobs lists only jobs this app scheduled. cancelJob then cancels
                // only TeleCollectJobService.JOB_ID, so if other jobs are pending but not that
                // one, nothing changes.
                List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
                if(jobs.size() > 0){
                    Log.e(TAG, "isJobSchedulerRunning :  --->> JOB Cancelled");
                    cancelJob(v);
                }else {
                    Log.e(TAG, "isJobSchedulerRunning :  --->> IS NOT RUNNING");
                }

            }
        });
    }

    public void cancelJob(View view){
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // Cancelling an id that is not scheduled has no effect and raises no error.
        scheduler.cancel(TeleCollectJobService.JOB_ID);
        Log.d(TAG, "Job cancelled");
        Log.e(TAG, "Job cancelled");
    }

    public void exportDatabaseWallet(String databaseName) {
       Log.e(TAG, "exportDatabse: databaseName -->>" + databaseName);
       tvResults.setText("Backup in progress ....");

       try {

        // getExternalFilesDir can return null when external storage is unavailable. The null then
        // lands in the catch and the screen reports failure.
        File sd = getExternalFilesDir(null);
        File data = Environment.getDataDirectory();

        if (sd.canWrite()) {
           // Resolves under the system data directory to the app's databases folder, and File
           // collapses the repeated slashes. Both paths use dbNameWalletMOSA, not the databaseName
           // argument.
           String  currentDBPath= "//data//" + "com.iwomi.mosa" + "//databases//"+ dbNameWalletMOSA;
           String backupDBPath  = dbNameWalletMOSA;
            File currentDB = new File(data, currentDBPath);
            File backupDB = new File(sd, backupDBPath);

            if (currentDB.exists()) {
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    // Requests the whole source size from offset 0. FileOutputStream truncates any
                    // earlier backup first, and try-with-resources closes both channels even on
                    // error.
                    dst.transferFrom(src, 0, src.size());
                }
                tvResults.setText("Backup DONE, Checkout Database in file Manager");
                return;
            }
        }
          // Reached when storage is not writable or the live file is missing; the success path
          // returns before this line.
          tvResults.setText("Backup FAILED");
       }catch (Exception e){
           Log.e(TAG, "exportDatabse: Error " +e.getMessage());
           tvResults.setText("Backup FAILED");
       }

    }

    public void exportPosDb(String databaseName) {
        Log.e(TAG, "exportPosDb: databaseName -->>" + databaseName);
        tvResults.setText("Backup POS db in progress ....");

        try {

            // Source and backup both sit under the external storage root. The live file is read
            // from a package-named databases folder there and copied to the root as Pos.db.
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                String  currentDBPath= "com.iwomi.mosa" + "//databases//"+ dbNamePOSTerminal;
                String backupDBPath  = dbNamePOSTerminal;

                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
            // Set whenever no exception occurs, including when storage is not writable or the live
            // file is missing. An exception only logs and leaves the in-progress text.
            tvResults.setText("Backup DONE, Checkout Database in file Manager");
        }catch (Exception e){
            Log.e(TAG, "exportDatabse: Error " +e.getMessage());
        }

    }

    public void importDataBaseWallet(String databaseName) {
        Log.e(TAG, "importDataBase: databaseName -->>" + databaseName);
        tvResults.setText("Importing DB in progress ....");

        try {

            File sd = getExternalFilesDir(null);
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "//data//" + "com.iwomi.mosa" + "//databases//" + databaseName;
                String backupDBPath = databaseName;
                File backupDB = new File(sd, backupDBPath);
                File currentDB = new File(data, currentDBPath);
                // Reverses exportDatabaseWallet: the backup overwrites the live database file, and
                // here both names come from the argument.
                if (backupDB.exists()) {
                    try (FileChannel src = new FileInputStream(backupDB).getChannel();
                         FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    tvResults.setText("Import DONE, Checkout Reload app");
                    return;
                }
            }
            // Shown when storage is not writable or no backup exists; nothing is overwritten in
            // either case.
            tvResults.setText("Import FAILED");
        }catch (Exception e){
            Log.e(TAG, "exportDatabse: Error " +e.getMessage());
            tvResults.setText("Import FAILED");
        }
    }

    public void importPosDb(String databaseName) {
        Log.e(TAG, "importPosDb: databaseName -->>" + databaseName);
        tvResults.setText("Importing DB in progress ....");

        try {

            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getExternalStorageDirectory();

            // Mirrors exportPosDb with source and target swapped. As there, the DONE message at
            // the end appears even when no backup file was found.
            if (sd.canWrite()) {
                String currentDBPath = "com.iwomi.mosa" + "//databases//" + databaseName;
                String backupDBPath = databaseName;
                File backupDB = new File(sd, backupDBPath);
                File currentDB = new File(data, currentDBPath);

                if (backupDB.exists()) {
                    try (FileChannel src = new FileInputStream(backupDB).getChannel();
                         FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
            tvResults.setText("Import DONE, Checkout Reload app");
        }catch (Exception e){
            Log.e(TAG, "exportDatabse: Error " +e.getMessage());
        }
    }
}
