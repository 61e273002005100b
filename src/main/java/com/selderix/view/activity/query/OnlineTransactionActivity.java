/*
 * Fetches the signed-in user's wallet transactions from the server and shows them in a list that a
 * search box can narrow. initComponent reads the merchant, bank and phone settings from shared
 * preferences into a UserReport request. loadAccList sends that request with the stored token
 * through Retrofit. A successful reply replaces listOnline, builds a new CustomAdapter over it and
 * attaches the search watcher, which passes each typed string to the adapter's filter. Tapping a
 * row opens WalletInfoActivity with that transaction, and onResume repeats the whole request each
 * time the screen comes to the front.
 */
package com.selderix.view.activity.query;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.model.UserReport;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.WalletTrans;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.utils.FunsUtils;
import com.selderix.view.adapter.TransWalletListAdapter;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineTransactionActivity extends AbcBaseActivity {

    private static String TAG = OnlineTransactionActivity.class.getSimpleName();
    private ListView listView;
    private TransWalletListAdapter adapter;
    /**
     * Full transaction list from the latest reply. loadAccList replaces it with an empty list
     * before each request and then with the server's list, so readers may see either.
     */
    private List<WalletTrans> listOnline;
    private LinearLayout emptyView;

    /**
     * Holds the alert last built by alertNormal. Its button listeners dismiss through this field,
     * so a newer alert replaces the reference to an older one.
     */
    Dialog dialog_alert;

    /**
     * Preferences file shared by the reads in initComponent and getToken. A missing key falls back
     * to the default given at each read.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    /**
     * Request body built once in initComponent and reused by onResume for every reload. This works
     * because onCreate always runs before onResume.
     */
    UserReport userAccount;
    /**
     * Null until the first successful reply. The search watcher is attached only after it is
     * created, so typing always reaches an adapter.
     */
    CustomAdapter customAdapter;

    EditText searchEdit ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_transac);
        searchEdit = findViewById(R.id.etxt_search);
        setActionBarTitle("Transactions");
        initComponent();

    }

    /**
     * Initialisation des differents composantes du layout
     */
    private void initComponent() {

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Each value falls back to a fixed default when the key is absent, so the request is still
        // sent even if these settings were never stored.
        String merchantId = prefs.getString(Global_Contants.LITE_MERCHANT_ID, "XXX");
        String estab = prefs.getString(Global_Contants.LITE_ESTAB_NAME, "XXX");
        String estCode = prefs.getString(Global_Contants.LITE_ESTAB_CODE, "XXX");
        String bankCode = prefs.getString(Global_Contants.LITE_USER_ETAB_BANK, "001");
        String username = prefs.getString(Global_Contants.LITE_USER_PHONE, "XXX");

        // The stored phone number is sent as the user name, and the bank code as the etab field.
        userAccount = new UserReport();
        userAccount.setUserName(username);
        userAccount.setMerchantCod(merchantId);
        userAccount.setEtab(bankCode);

        listView = findViewById(R.id.lv_trans);
        emptyView = findViewById(R.id.empty);

        // Starts the first network load; the list is filled later, on the callback.
        loadAccList(userAccount);
    }

    private void loadAdapter() {

        // A new adapter is built on every successful load, so earlier filter state is dropped and
        // the search text has to be reapplied, as loadAccList does.
        customAdapter = new CustomAdapter(listOnline, OnlineTransactionActivity.this);
        listView.setAdapter(customAdapter);
    }

    private void initComponentFilter() {

        // Each change to the text re-runs the adapter filter; the before and after callbacks only
        // log the text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("data", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Android's Filter runs asynchronously, so the rows change when publishResults
                // runs, not by the time the next line executes.
                customAdapter.getFilter().filter(s.toString());
                // Visibility is decided from the full downloaded list. An empty server reply shows
                // the empty view, and any non-empty reply keeps the list visible.
                if (listOnline.isEmpty()) {
                        listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.d("data", s.toString());

            }
        });

    }

    /**
     * Returns the auth token saved in preferences, or the fixed default when none is stored. It is
     * read fresh for each request.
     */
    private String getToken() {

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        return prefs.getString(Global_Contants.Pref_TokenKey, "XXX");
    }

    /**
     * Appel du WS userTransactions2
     *
     * @param user
     */
    private void loadAccList(UserReport user) {
        Log.e(TAG, "loadAccList: ");
        // Reset before the request, so the list is empty while the call is in flight.
        listOnline = new ArrayList<>();
        // The progress dialog is dismissed on every callback path: success, error status, null
        // body and failure.
        ProcessDialog.showProgress(this, "Loading Transaction... ");
        Log.e(TAG, "signUpUser: start");
        //create service
        String token = getToken();
        // The token is passed as its own argument next to the UserReport body. enqueue runs the
        // call off the main thread, and Retrofit delivers the callbacks on the Android main
        // thread.
        Call<UserReport> userReportCall = ServiceGenerator.get().userTransactions2(user, token);
        userReportCall.enqueue(new Callback<UserReport>() {
            @Override
            public void onResponse(Call<UserReport> call, Response<UserReport> response) {
                // body() is null when the HTTP response was not successful or had no content; the
                // else branch below handles that case.
                UserReport model = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");

                if (model != null) {
                    Log.e(TAG, "signUpUser:  End ");
                    Log.e("signUpUser Response ", model.toString());

                    String resCode = model.getStatus();
                    // The list is taken from the reply before the status is checked, so an error
                    // reply also replaces listOnline.
                    listOnline = model.getWalletTransList();
                    // Status "01" or "1" counts as success. Any other value takes the error branch
                    // and shows the server's message.
                    if (resCode.equals("01") || resCode.equals("1")) {
                        ProcessDialog.dismissProgress();
                        Log.e(TAG, "onProccessResult: ");
                        loadAdapter();
                        initComponentFilter();
                        // The new adapter starts unfiltered, so any text already in the search box
                        // is applied again. For example, with "250" still typed after returning
                        // from a detail screen, the reloaded list is narrowed to "250" again.
                        if (searchEdit.getText().length() > 0) {
                            customAdapter.getFilter().filter(searchEdit.getText().toString());
                        }

                    } else {
                        Log.e(TAG, "signUpUser--> payment_failed");
                        String response_msg = model.getMessage();
                        // Alerter l'utilisateur du resultat
                        alertNormal(response_msg);

                        ProcessDialog.dismissProgress();
                    }
                }


                else {
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    // A null body carries no server message, so a generic localized error text is
                    // shown instead.
                    String err_occurred = getString(R.string.err_occured);
                    // Alerter l'utilisateur du resultat
                    alertNormal(err_occurred);
                }
            }


            @Override
            public void onFailure(Call<UserReport> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " + t.getMessage());
                // The throwable's message, such as a network error description, is shown to the
                // user unchanged.
                String error_msg = t.getMessage();

                // Alerter l'utilisateur du resultat
                alertNormal(error_msg);
            }
        });
        return;

    }

   //Alerte normal
    private void alertNormal(String error_msg) {

        // Builds a fresh dialog on each call from the custom alert layout.
        // setCanceledOnTouchOutside(false) keeps a touch outside from closing it.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button btn_ok = dialog_alert.findViewById(R.id.btn_validate);
        Button btn_ko = dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtheader = dialog_alert.findViewById(R.id.txtheader);
        TextView txtmsg = dialog_alert.findViewById(R.id.txttitle);

        // Only the confirm button gets a new label here; both buttons simply dismiss the dialog.
        btn_ok.setText(getString(R.string.back_lb));
        txtheader.setText(R.string.alert_label);
        txtmsg.setText(error_msg);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        btn_ko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onResume() {

        Log.e(TAG, "onResume: ");
        // Runs right after onCreate as well as on every return to this screen. Each time, a fresh
        // request is made with the saved userAccount.
        listOnline = new ArrayList<>();
        loadAccList(userAccount);

        super.onResume();
    }

  /**
   * Customadapter
   */
    public class CustomAdapter extends BaseAdapter implements Filterable {
        /**
         * Unfiltered list that the filter searches through. It is the same list object passed in
         * by loadAdapter.
         */
        private List<WalletTrans> itemsModelsl;
        /**
         * List actually displayed. It starts as the same reference as the full list, and
         * publishResults swaps it for the filter's result.
         */
        private List<WalletTrans> itemsModelListFiltered;
        private Context context;
        /**
         * Created lazily in getFilter and reused on later calls.
         */
        private Filter filter;

        public CustomAdapter(List<WalletTrans> itemsModelsl, Context context) {
            this.itemsModelsl = itemsModelsl;
            this.itemsModelListFiltered = itemsModelsl;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Counts the filtered list, so the ListView only sees rows that match the current
            // search.
            return itemsModelListFiltered.size();
        }

        @Override
        public Object getItem(int position) {
            return itemsModelListFiltered.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id only matches a row until the filtered list
            // changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Each call inflates a new item_trans_list row and fills it from the filtered list at
            // this position.
            convertView = getLayoutInflater().inflate(R.layout.item_trans_list, null);
            LinearLayout parentLayout = convertView.findViewById(R.id.parentLayoutId);

            TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            TextView tv_trans_time = (TextView) convertView.findViewById(R.id.tv_trans_date);
            TextView tv_trans_type = (TextView) convertView.findViewById(R.id.tv_trans_type);
            TextView tv_trans_no = (TextView) convertView.findViewById(R.id.tv_trans_no);
            // The amount string is formatted by FunsUtils.StrAmtTORepDot and followed by the
            // currency label XAF.
            tv_money.setText(FunsUtils.StrAmtTORepDot(itemsModelListFiltered.get(position).getmAmount()) + "  XAF ");

            // Status "01" or "1" colours the amount green, "100" red and "1000" light orange. Any
            // other status leaves the layout's default colour.
            if (itemsModelListFiltered.get(position).getmTranStatus().equals("01") || itemsModelListFiltered.get(position).getmTranStatus().equals("1")) {
                tv_money.setTextColor(Color.GREEN);
            } else if (itemsModelListFiltered.get(position).getmTranStatus().equals("100")) {
                tv_money.setTextColor(Color.RED);
            } else if (itemsModelListFiltered.get(position).getmTranStatus().equals("1000")) {
                tv_money.setTextColor(context.getResources().getColor(R.color.LightOrange));
            }

            tv_trans_time.setText(context.getString(R.string.date_time) + ":" + itemsModelListFiltered.get(position).getmCreatedDate());
            tv_trans_no.setText(context.getString(R.string.trace_no) + ":" + itemsModelListFiltered.get(position).getTransId());
            tv_trans_type.setText(itemsModelListFiltered.get(position).getmPayName());

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("main activity", "item clicked");
                    // The item is read from the filtered list at click time, so a row opens the
                    // transaction it displays.
                    WalletTrans translog = itemsModelListFiltered.get(position);
                    Bundle bundle = new Bundle();
                    // The transaction travels under the key "TranslogModel", and the extra
                    // "DUPLiCAT" is set to "01". These key names have to match on the receiving
                    // screen.
                    bundle.putSerializable("TranslogModel", translog);
                    Intent i = new Intent(OnlineTransactionActivity.this, WalletInfoActivity.class);
                    i.putExtra("DUPLiCAT", "01");
                    i.putExtras(bundle);
                    startActivity(i);
                }
            });

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Returns the cached filter, so repeated calls share one instance.
            if (filter != null) {
                return filter;
            }
            filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();

                    // Null or empty text restores the full list, for example after the search box
                    // is cleared.
                    if (constraint == null || constraint.length() == 0) {
                        filterResults.count = itemsModelsl.size();
                        filterResults.values = itemsModelsl;
                    } else {
                        List<WalletTrans> resultsModel = new ArrayList<>();
                        // The query is lowercased and matched as a plain substring of the amount,
                        // creation date and transaction id strings. For example, "150" keeps an
                        // item with amount "1500" and one with transaction id "A150".
                        String searchStr = constraint.toString().toLowerCase();

                        for (WalletTrans itemsModel : itemsModelsl) {
                            if (itemsModel.getmAmount().contains(searchStr) || itemsModel.getmCreatedDate().contains(searchStr)
                                    || itemsModel.getTransId().contains(searchStr)) {
                                resultsModel.add(itemsModel);
                            }
                        }
                        filterResults.count = resultsModel.size();
                        filterResults.values = resultsModel;
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps in the displayed list and redraws, so getCount and getView then read
                    // the new list.
                    itemsModelListFiltered = (List<WalletTrans>) results.values;
                    notifyDataSetChanged();
                }
            };
            return filter;
        }

    }


}
