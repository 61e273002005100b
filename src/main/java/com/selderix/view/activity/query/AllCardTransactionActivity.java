/*
 * Shows the card transactions stored in a local database, with the last row read listed first, and
 * opens a detail screen for the row the user taps. onCreate starts QueryTransTask. Its background
 * step fills two fields: list, the rows for the ListView, and translogModelList, the translog
 * records. onPostExecute then builds the view through initView. A tap finds the translog record
 * whose trace number matches the tapped row, decodes that record's stored ISO 8583 response, and
 * passes both to TranceInfoRecordActivity. The click listener is only attached in initView, so
 * taps come after both fields are loaded.
 */
package com.selderix.view.activity.query;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iwomi.mosa.R;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.network.mosa_db.Transactions;
import com.selderix.pos2.database.bll.TransLogBll;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.utils.PackageUtil;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.activity.TranceInfoRecordActivity;
import com.selderix.view.adapter.CardListAdapter;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllCardTransactionActivity extends AbcBaseActivity implements AdapterView.OnItemClickListener {
    private static String TAG = "CardTransListActivity";
    private ListView listView;
    private CardListAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Built by QueryTransTask and handed as-is to the adapter, so a ListView position indexes
     * straight into this list.
     */
    private List<Transactions> list;
    /**
     * Loaded in the same task as list but matched to it by trace number, not by position, because
     * the two lists are read from different sources.
     */
    private List<TranslogModel> translogModelList;

    Mosa_dbHelper mosa_dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_trans_list);
        // The helper must exist before the task starts, since doInBackground reads from it.
        mosa_dbHelper = new Mosa_dbHelper(this);
        Log.e("ETM__C12", "onCreate: " );
        new QueryTransTask().execute("");
    }

    private void moveToLogin(){
        Intent intent = new Intent(AllCardTransactionActivity.this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so the login screen is the
        // only activity left and Back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    @Override
    public void doLogout() {
        super.doLogout();
        moveToLogin();
    }

        private void initView(List<Transactions>list){
            // The title carries the row count; for example, 12 rows give the transaction_details
            // string followed by "(12)".
            setTitle(getResources().getString(R.string.transaction_details)+ "(" + list.size() + ")");
            listView = (ListView) findViewById(R.id.lv_trans);
            emptyView = (LinearLayout) findViewById(R.id.empty);
            adapter = new CardListAdapter(AllCardTransactionActivity.this);
            // With zero rows, ListView shows emptyView in place of the list without further code.
            listView.setEmptyView(emptyView);
            adapter.setList(list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

        int adapterPos = 1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int traceNumfromPOS_db;

        // Turns the tapped position into an index in translogModelList, or into the 99999999
        // sentinel that PostData checks.
        traceNumfromPOS_db = findTrans(position);
        PostData(traceNumfromPOS_db);

    }

    // Returns the index in translogModelList whose trace number matches the clicked item, or 99999999 if none does
    private int findTrans(int position) {
        ProcessDialog.showProgress(AllCardTransactionActivity.this, getResources().getString(R.string.inquiring));

        for (int ix=0;ix<translogModelList.size();ix++) {
            String s = translogModelList.get(ix).getTraceNo();
            Log.e(TAG, "traceNumfromPOS_dbx: -->  "+s);
            // The first match wins, so duplicate trace numbers resolve to the earliest translog
            // entry; e.g. a tapped row with trace "000123" found at index 4 returns 4.
            if(translogModelList.get(ix).getTraceNo().equals(list.get(position).getTRaceNumb())){

                String ts = translogModelList.get(ix).getTraceNo();
                Log.e(TAG,"traceNumfromPOS_db: -->  "+ts);
                // The progress dialog opened at the top of the method is closed on both exits,
                // here and after the loop.
                ProcessDialog.dismissProgress();
                return ix;
            }else {
                Log.e(TAG, "onItemClick: Details " );
            }
        }
        ProcessDialog.dismissProgress();
        return 99999999;
    }

    private void PostData(int traceNumfromPOS_db) {
        // When no record matches, the sentinel only causes a log line and no screen opens.
        if (traceNumfromPOS_db !=99999999){
            toPrintAct(translogModelList.get(traceNumfromPOS_db));

        }else Log.e(TAG,"onPostExecute: TRACE NOT FOUND");
    }

    private void toPrintAct(TranslogModel translogModel) {
        StIso8583 stIso8583;
        String s8583=translogModel.getS8583Receive();
        // The received ISO 8583 message is parsed again here; field 11, the system trace audit
        // number, becomes the voucher number of the new PosInputDatas.
        stIso8583 =PackageUtil.get8583(s8583);
        PosInputDatas posInputDatas=new PosInputDatas();
        posInputDatas.setPzNumber(stIso8583.field11);
        posInputDatas.setDate(translogModel.getDate());

        Bundle bundle = new Bundle();
        // These three keys are the same ones CardTransDetailsActivity reads from its intent.
        bundle.putSerializable("posInputDatas",posInputDatas);
        bundle.putSerializable("StIso8583",stIso8583);
        bundle.putSerializable("TranslogModel",translogModel);
        Intent intent = new Intent(AllCardTransactionActivity.this, TranceInfoRecordActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);}



        class QueryTransTask extends AsyncTask<String, String, List<Transactions>> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ProcessDialog.showProgress(AllCardTransactionActivity.this, getResources().getString(R.string.inquiring));
            }

            @Override
            protected List<Transactions> doInBackground(String... params) {
                // Each run replaces the field with a fresh list instead of appending to the
                // previous one.
                list=new ArrayList<>();
                Transactions mTransactions;
                translogModelList = TransLogBll.getInstance().getTranslog("");
                Cursor cursor = mosa_dbHelper.readAllTransaction();
                String comment;
                // An empty cursor is only logged; the empty list then makes initView show the
                // empty view.
                if (cursor.getCount() == 0) {
                    comment = "Empty";
                    Log.e(TAG, "readAllTransaction: -->  " + comment);
                } else {
                    while (cursor.moveToNext()) {
                        mTransactions=new Transactions();
                        // Column positions are fixed by the cursor layout; columns 0 and 8 are not
                        // copied.
                        mTransactions.setPan(cursor.getString(1));
                        mTransactions.setAmount(cursor.getString(2));
                        mTransactions.setCurrency(cursor.getString(3));
                        mTransactions.setField55(cursor.getString(4));
                        mTransactions.setField58(cursor.getString(5));
                        mTransactions.setStatus(cursor.getString(6));
                        mTransactions.setPanSequence(cursor.getString(7));
                        mTransactions.setTrans_id(cursor.getString(9));
                        mTransactions.setTransDate(cursor.getString(10));
                        mTransactions.setTRaceNumb(cursor.getString(11));
                        String des=cursor.getString(6);
                        String panNumber=cursor.getString(1);

                        list.add(mTransactions);
                    }
                    // The list is reversed so the last row the cursor returns is shown first; rows
                    // A, B, C display as C, B, A.
                    Collections.reverse(list);
                }
                cursor.close();
                return list;
            }

            @Override
            protected void onPostExecute(List<Transactions> list) {
                super.onPostExecute(list);
                // The dialog is closed before initView so the list appears without the overlay.
                ProcessDialog.dismissProgress();
                initView(list);

            }

        }

}
