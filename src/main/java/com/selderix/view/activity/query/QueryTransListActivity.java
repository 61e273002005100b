/*
 * Lists every transaction stored in the local log and opens the detail screen for a tapped entry.
 * onCreate starts QueryTransTask, which reads the log on a background thread behind a progress
 * dialog. The task then builds the list view and puts the entry count in the title. onItemClick
 * parses the stored ISO 8583 reply of the chosen entry and passes it, with its trace number and
 * date, to TranceInfoRecordActivity.
 */
package com.selderix.view.activity.query;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iwomi.mosa.R;
import com.selderix.pos2.database.bll.TransLogBll;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.utils.PackageUtil;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.activity.TranceInfoRecordActivity;
import com.selderix.view.adapter.TransListAdapter;
import com.selderix.view.base.AbcBaseActivity;

import java.util.List;

/**
 * 交易流水列表
 */
public class QueryTransListActivity extends AbcBaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TransListAdapter adapter;
    /**
     * Filled by the background task and read by onItemClick. Clicks are wired only in initView,
     * after this has been set.
     */
    private List<TranslogModel> list;
    private LinearLayout emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_trans_list);
        Log.e("ETM__C12" , "onCreate: ");
        new QueryTransTask().execute("");

    }

    private void moveToLogin() {
        //revenir à la page de login
        Intent goTo = new Intent(this, LoginActivity.class);
        goTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goTo);

    }

    private void initView(List<TranslogModel> list) {
        // The title carries the entry count; three entries, for example, give the details label
        // followed by "(3)".
        setTitle(getResources().getString(R.string.transaction_details) + "(" + list.size() + ")");
        listView = findViewById(R.id.lv_trans);
        emptyView = findViewById(R.id.empty);
        adapter = new TransListAdapter(this);
        // The ListView shows emptyView on its own whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        adapter.setList(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TranslogModel translog = list.get(position);
        PosInputDatas posInputDatas = new PosInputDatas();
        // Field 11 of the parsed reply, the ISO 8583 system trace audit number, becomes the
        // voucher number, and the log date is passed along with it.
        StIso8583 iso8583 = PackageUtil.get8583(translog.getS8583Receive());
        posInputDatas.setPzNumber(iso8583.field11);
        posInputDatas.setDate(translog.getDate());
        Bundle bundle = new Bundle();
        bundle.putSerializable("posInputDatas", posInputDatas);
        bundle.putSerializable("StIso8583", iso8583);
        bundle.putSerializable("TranslogModel", translog);
        Intent i = new Intent(this, TranceInfoRecordActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    class QueryTransTask extends AsyncTask<String, String, List<TranslogModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProcessDialog.showProgress(QueryTransListActivity.this, getResources().getString(R.string.inquiring));
        }

        @Override
        protected List<TranslogModel> doInBackground(String... strings) {
            // getTranslog is called with an empty string argument. The result is stored in the
            // field and also returned for onPostExecute.
            list = TransLogBll.getInstance().getTranslog("");
            return list;
        }

        @Override
        protected void onPostExecute(List<TranslogModel> list) {
            super.onPostExecute(list);
            // Runs on the main thread, so the progress dialog can be closed and the views built
            // here.
            ProcessDialog.dismissProgress();
            initView(list);
        }
    }

}
