/*
 * Lists card transactions stored in the local transaction database, keeping only rows whose status
 * is "01", with the cursor order reversed. On create, QueryTransTask runs off the UI thread and
 * fills two shared fields: translogModelList, with records from TransLogBll, and list, with the
 * filtered cursor rows. Its onPostExecute then builds the ListView from list. A click on a row
 * matches that row's trace number against translogModelList. It then opens
 * TranceInfoRecordActivity with the parsed ISO 8583 response and the matched record.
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

public class CardTransListActivity extends AbcBaseActivity implements AdapterView.OnItemClickListener {
    private static  String TAG = CardTransListActivity.class.getSimpleName();
    private ListView listView;
    private LinearLayout emptyView;
    private CardListAdapter adapter;
    /**
     * Filled in QueryTransTask.doInBackground and searched by findTrans when a row is clicked.
     */
    private List<TranslogModel> translogModelList;
    Mosa_dbHelper mosa_dbHelper;
    /**
     * The rows shown on screen. The same list is handed to the adapter, so a click position
     * indexes straight into it.
     */
    private List<Transactions> list ;
    int adapterPos = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_trans_list);
        // Must exist before the task starts, because doInBackground reads the cursor through it.
        mosa_dbHelper = new Mosa_dbHelper(this);
        Log.e("ETM__C12", "onCreate: ");
        // The views are only wired up in onPostExecute, so no click can reach findTrans before
        // both lists are filled.
        new QueryTransTask().execute("");
    }

    private void moveToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task keeps Back from returning to this screen after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void doLogout() {
        super.doLogout();
        moveToLogin();
    }

    class QueryTransTask extends AsyncTask<String, String, List<Transactions>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProcessDialog.showProgress(CardTransListActivity.this, getResources().getString(R.string.inquiring));
        }

        @Override
        protected List<Transactions> doInBackground(String... params) {
            list = new ArrayList<>();
            // Fetched here so that findTrans can later match trace numbers without another query.
            translogModelList = TransLogBll.getInstance().getTranslog("");
            // Columns are read by position: 0 and 8 are skipped, and column 6 holds the status
            // used by the filter below.
            Cursor rs=mosa_dbHelper.readAllTransaction();
            // An empty cursor leaves list empty, so the title shows "(0)" and the empty view
            // appears.
            if ( rs.getCount() ==0){Log.e(TAG, "readAllTransaction: -->  Empty"); } else
            {
                while(rs.moveToNext())
                {
                    Transactions transactions =new Transactions();
                    transactions.setPan(  rs.getString(1));
                    transactions.setAmount(  rs.getString(2));
                    transactions.setCurrency(  rs.getString(3));
                    transactions.setField55(  rs.getString(4));
                    transactions.setField58(  rs.getString(5));
                    transactions.setStatus(  rs.getString(6));
                    transactions.setPanSequence(  rs.getString(7));
                    transactions.setTrans_id(  rs.getString(9));
                    transactions.setTransDate(  rs.getString(10));
                    transactions.setTRaceNumb(  rs.getString(11));

                    String tmStatus = rs.getString(6);
                    String tmPAN    = rs.getString(1);
                    // only transactions with status "01" are listed
                    if ( tmStatus.equals("01") ) {
                        list.add(transactions);
                    }
                }
                // Reverses the read order, so cursor rows A, B, C are shown as C, B, A.
                Collections.reverse(list);
            }
            rs.close();

            return list;
        }

        @Override
        protected void onPostExecute(List<Transactions> list) {
            super.onPostExecute(list);
            ProcessDialog.dismissProgress();
            initView(list);
        }
    }

    private void initView(List<Transactions> list) {
        // For example, three matching rows give the title text followed by "(3)".
        setTitle(getResources().getString(R.string.transaction_details) + "(" + list.size() + ")");
        listView = findViewById(R.id.lv_trans);
        emptyView = findViewById(R.id.empty);
        adapter = new CardListAdapter(this);

        listView.setEmptyView(emptyView);
        adapter.setList(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int Index = findTrans(position);
        PostData(Index);
    }

    // Returns the index in translogModelList whose trace number matches the clicked item, or 99999999 if none
    private int findTrans(int id){
        ProcessDialog.showProgress(CardTransListActivity.this, getResources().getString(R.string.inquiring));
        for(int idx=0;idx< translogModelList.size();idx++) {
            String traceNumfromPOS_dbx = translogModelList.get(idx).getTraceNo();
            Log.e(TAG, "traceNumfromPOS_dbx: -->  "+ traceNumfromPOS_dbx );
            if ( translogModelList.get(idx).getTraceNo().equals(list.get(id).getTRaceNumb()) ) {
                String traceNumfromPOS_db = translogModelList.get(idx).getTraceNo();
                Log.e(TAG, "traceNumfromPOS_db: -->  "+ traceNumfromPOS_db );
                ProcessDialog.dismissProgress();
                return idx;
            } else {
                Log.e(TAG, "onItemClick: Details " );
            }
        }
        ProcessDialog.dismissProgress();
        return 99999999;
    }

    private void PostData(int index){
        // Guards against the not-found sentinel returned by findTrans. In that case nothing opens
        // and only a log line is written.
        if ( index != 99999999) {
            toPrintAct(translogModelList.get(index));
        } else {
            Log.e(TAG, "onPostExecute: TRACE NOT FOUND");
        }

    }

    private void toPrintAct(TranslogModel translogModel) {
        PosInputDatas posInputDatas = new PosInputDatas();
        // The stored raw response is parsed, and its field 11 becomes the number shown as
        // PzNumber.
        StIso8583 s = PackageUtil.get8583(translogModel.getS8583Receive());
        posInputDatas.setPzNumber(s.field11);
        posInputDatas.setDate(translogModel.getDate());
        Bundle bundle = new Bundle();
        // These extras are keyed by plain strings. "StIso8583" and "posInputDatas" are also the
        // keys that ListTransCancelActivity reads from its intent.
        bundle.putSerializable("posInputDatas", posInputDatas);
        bundle.putSerializable("StIso8583", s);
        bundle.putSerializable("TranslogModel", translogModel);
        Intent intent = new Intent(this, TranceInfoRecordActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
