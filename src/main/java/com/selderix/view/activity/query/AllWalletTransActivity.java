/*
 * Lists the wallet transactions stored in a local database, with the last row read listed first. A
 * search box filters them, and tapping a row opens WalletInfoActivity for it. QueryTransTask runs
 * from both onCreate and onResume and loads every row into the shared list field. Its
 * onPostExecute reapplies any text already in the search box before building the view. Each text
 * change queries the helper again, replaces list and switches between the list and the empty view.
 * onItemClick reads the tapped position from list, which both the search callback and the task
 * replace.
 */
package com.selderix.view.activity.query;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iwomi.mosa.R;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.network.mosa_db.WalletTrans;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.adapter.TransWalletListAdapter;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllWalletTransActivity extends AbcBaseActivity implements AdapterView.OnItemClickListener {
    private static String TAG = "AllWalletTransActivity";
    private ListView listView;
    private TransWalletListAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Shared by the search callback, the load task and onItemClick.
     */
    private List<WalletTrans> list;
    EditText searchEdit;

    Mosa_dbHelper mosa_dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_trans_list);
        // Must be looked up before initComponent attaches its watcher.
        searchEdit = findViewById(R.id.etxt_search);
        setTitle("All Transaction");
        mosa_dbHelper = new Mosa_dbHelper(this);
        Log.e(TAG, "onCreate: " );
        // onResume also starts this task, and onResume follows onCreate on a first launch, so two
        // loads run when the screen opens.
        new QueryTransTask().execute("");
        // Looked up here so the search callback can toggle their visibility even before the first
        // initView.
        listView = (ListView) findViewById(R.id.lv_trans);
        emptyView = (LinearLayout) findViewById(R.id.empty);
        initComponent();
    }

    private void initComponent() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("data", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new helper is created on every change, replacing the one the load task also
                // uses.
                mosa_dbHelper = new Mosa_dbHelper(AllWalletTransActivity.this);
                // Each change searches with the whole current text, not just the typed character.
                list = mosa_dbHelper.searchWalletList(s.toString());
                // With no match the list is hidden and the empty view shown; otherwise the adapter
                // is rebuilt from the search results.
                if (list.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    initView(list);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("data", s.toString());
            }
        });
    }

    private void moveToLogin(){
        Intent intent = new Intent(AllWalletTransActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void doLogout() {
        super.doLogout();
        moveToLogin();
    }

        private void initView(List<WalletTrans>list){
            setTitle("Wallet Transactions");
            listView = (ListView) findViewById(R.id.lv_trans);
            emptyView = (LinearLayout) findViewById(R.id.empty);
            adapter = new TransWalletListAdapter(AllWalletTransActivity.this);
            listView.setEmptyView(emptyView);
            adapter.setList(list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes list, the same object the last initView gave to the adapter.
        WalletTrans walletTrans = list.get(position);

        Bundle bundle = new Bundle();
        // The WalletTrans is stored under the key "TranslogModel", and the receiving screen must
        // read it by that name; the "DUPLiCAT" extra is sent with the value "01".
        bundle.putSerializable("TranslogModel",walletTrans);
        Intent intent = new Intent(AllWalletTransActivity.this, WalletInfoActivity.class);
        intent.putExtra("DUPLiCAT", "01");

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: ");
        // Reset before reloading, so returning to the screen always refreshes from the database.
        list = new ArrayList<>();
        new QueryTransTask().execute("");
        super.onResume();
    }

    class QueryTransTask extends AsyncTask<String, String, List<WalletTrans>> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ProcessDialog.showProgress(AllWalletTransActivity.this, getResources().getString(R.string.inquiring));
            }

            @Override
            protected List<WalletTrans> doInBackground(String... params) {
                WalletTrans walletTrans;
                // Built locally off the UI thread, then published to the field once all rows are
                // read.
                List<WalletTrans> list=new ArrayList<>();

                Cursor cursor = mosa_dbHelper.readAllWalletTransData();
                String comment;
                if (cursor.getCount() == 0) {
                    comment = "Empty";
                    Log.e(TAG, "readAllTransaction: -->  " + comment);
                } else {
                    while (cursor.moveToNext()) {
                        walletTrans = new WalletTrans();
                        // Cursor columns 1 to 16 map to fields in order; column 0 is not copied.
                        walletTrans.setmCurrency(cursor.getString(1));
                        walletTrans.setmAmount(cursor.getString(2));
                        walletTrans.setmPhoneNumber(cursor.getString(3));
                        walletTrans.setmPayName(cursor.getString(4));
                        walletTrans.setmPayCode(cursor.getString(5));
                        walletTrans.setmMerchantID(cursor.getString(6));
                        walletTrans.setmClientWallet(cursor.getString(7));
                        walletTrans.setTpewllet(cursor.getString(8));
                        walletTrans.setTmTpeCd(cursor.getString(9));
                        walletTrans.setmCreatedDate(cursor.getString(10));
                        walletTrans.setTransId(cursor.getString(11));
                        walletTrans.setRequestAmount(cursor.getString(12));
                        walletTrans.setParam1(cursor.getString(13));
                        walletTrans.setParam2(cursor.getString(14));
                        walletTrans.setParam3(cursor.getString(15));
                        walletTrans.setmTranStatus(cursor.getString(16));

                        list.add(walletTrans);
                    }
                }
                cursor.close();
                // The field is assigned and reversed in place, so the returned list is the field
                // itself, last row first.
                AllWalletTransActivity.this.list = list;
                Collections.reverse(AllWalletTransActivity.this.list);
                return AllWalletTransActivity.this.list;
            }

            @Override
            protected void onPostExecute(List<WalletTrans> list) {
                super.onPostExecute(list);
                ProcessDialog.dismissProgress();
                // If the box already holds text, the freshly loaded list is replaced by search
                // results, so the filter survives a reload on resume.
                String query = searchEdit.getText().toString();
                if (!query.isEmpty()) {
                    AllWalletTransActivity.this.list = mosa_dbHelper.searchWalletList(query);
                    list = AllWalletTransActivity.this.list;
                }
                initView(list);

            }
        }

}
