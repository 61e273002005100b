/*
 * Fetches the loan types for the user name stored in preferences and lists them in a RecyclerView.
 * onCreate reads the launch extras and allocates the lists. initComponent then sets up the
 * RecyclerView, reads the user name from the BICODE_PREF preferences, starts fetchLoans and
 * attaches a LoanListAdapter built over loansMdlArrayList. The Retrofit callback refills that same
 * list and calls showLoans to redraw it, and tapping a row records the row's position in the same
 * preferences.
 */
package com.selderix.view.activity.mosa_loan.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.activity.mosa_loan.adapter.CurrentLoanAdapter;
import com.selderix.view.activity.mosa_loan.adapter.FwUPListAdapter;
import com.selderix.view.activity.mosa_loan.adapter.LoanListAdapter;
import com.selderix.view.activity.mosa_loan.adapter.LoanPaymentAdapter;
import com.selderix.view.activity.mosa_loan.model.Loanhistory_mdl;
import com.selderix.view.activity.mosa_loan.model.Loanpayment_mdl;
import com.selderix.view.activity.mosa_loan.model.Loans_mdl;
import com.selderix.view.activity.mosa_loan.model.followUpload_mdl;
import com.selderix.view.activity.mosa_loan.model.new_models.ListLoansResponse;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListLoansActivity extends AbcBaseActivity {

    private CurrentLoanAdapter currentLoanAdapter;
    /**
     * Preferences file shared by the user-name lookup and the row-click handler; both must use
     * this name to see the same data.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";

    int dashbd_position;
    String Details_Text, BigImage;
    Context context;
    RelativeLayout coordinator;
    LinearLayout MainLayout;

    Bitmap bitmap;
    byte[] imageBytes;
    TextView nodata, noData;
 
    private List<Loans_mdl> loansMdlArrayList;
    private List<Loanhistory_mdl> lnhistyArraylist;
    private List<followUpload_mdl> flwlist_loan;
    private List<Loanpayment_mdl> lnpyment_list;

    private LoanListAdapter lmAdapter;
    private LoanPaymentAdapter loanPaymentAdapter;
    private FwUPListAdapter fwUpAdapter;

    public static String TAG = ListLoansActivity.class.getSimpleName();
    private View parent_view;
    private ProgressDialog pDialog;
    private RecyclerView recyclerView; //for loans types

    String emailAD = "";
    private String taux;
    private String dexc;
    private String lexc;
    private String cpany;
    private String lieu;
    private String cninum;
    private String dtdcni;
    private String lincni;
    private String npere;
    private String nmere;
    private String vcred;
    private String dob;
    private String nom;
    private String copie;
    private String termFr;
    private String termAng;
    private String phoneNumber="";

    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_loans);

        posInputDatas = (PosInputDatas)getIntent().getSerializableExtra("posInputDatas");
        setActionBarTitle(getString(R.string.loan));

        context = this;
        MainLayout = findViewById(R.id.main_layout);

        noData = findViewById(R.id.no_data);
        noData.setVisibility(View.GONE);

        // Index of the menu cell that opened this screen; it is 0 when the extra is missing.
        dashbd_position = getIntent().getIntExtra("id_position", 0);

        // The lists are allocated before initComponent, which hands loansMdlArrayList to the
        // adapter and whose callback clears it; a null list at either point would throw.
        loansMdlArrayList = new ArrayList<>();
        flwlist_loan = new ArrayList<>();
        lnpyment_list = new ArrayList<>();

        initComponent();
    }



    private void initComponent() {


        recyclerView = (RecyclerView) findViewById(R.id.recycleView_loan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes to its content do not resize the view itself, so it can
        // skip a full layout pass on updates.
        recyclerView.setHasFixedSize(true);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Each key falls back to "XXX" when absent, so an unset user name is still sent to the
        // server, as "XXX".
        String MerchantId = prefs.getString(Global_Contants.LITE_MERCHANT_ID, "XXX");
        String Merchant_name = prefs.getString(Global_Contants.LITE_ESTAB_NAME, "XXX");
        String userid = prefs.getString(Global_Contants.LITE_ESTAB_CODE, "XXX");
        String user_name = prefs.getString(Global_Contants.LITE_USER_NAME, "XXX");

        // Runs before lmAdapter exists. This works because Retrofit on Android delivers enqueue
        // callbacks later on the main thread, after onCreate has returned and the adapter has been
        // set.
        fetchLoans(user_name);


        lmAdapter = new LoanListAdapter(ListLoansActivity.this, loansMdlArrayList);
        recyclerView.setAdapter(lmAdapter);


        // Only saves the tapped position under adapter_position; apply() updates the in-memory
        // preferences at once and writes them to disk in the background.
        lmAdapter.setOnItemClickListener(new LoanListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Loans_mdl obj, int position) {
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt("adapter_position", position);
                editor.apply();
            }
        });
    }


    private void fetchLoans(String username) {

        // The progress dialog opened here is closed at the top of both onResponse and onFailure,
        // so every finished request hides it; keep that pairing when adding paths.
        ProcessDialog.showProgress(this, getString(R.string.loading_loans));
        Log.e(TAG, "fetchLoans:  -->"+username );
        ServiceGenerator.get().requestListLoan(username).enqueue(new Callback<ListLoansResponse>() {
            @Override
            public void onResponse(Call<ListLoansResponse> call, Response<ListLoansResponse> response) {
                ProcessDialog.dismissProgress();
                // isSuccessful is true only for HTTP 2xx statuses; a 2xx reply with an empty body
                // still reaches the try block below.
                if (response.isSuccessful()){

                    ListLoansResponse res = response.body();
                    Log.e(TAG, "onResponse: ----**> Response" );
                    // Clearing first keeps a repeated fetch from doubling the rows, so a reply
                    // with three loan types leaves exactly three entries. If addAll then throws,
                    // the list stays empty and the screen shows no loans.
                    loansMdlArrayList.clear();
                    // Any exception here, including one from a null body, is logged and the user
                    // sees the err_occured alert.
                    try {
                        loansMdlArrayList.addAll(res.getLoantype());
                        showLoans();
                    }catch (Exception e){
                        Log.e(TAG, "onResponse: -->> "+e.getMessage() );
                        Global_Contants.alertNotify(ListLoansActivity.this, getString(R.string.err_occured));
                    }

                }else {
                    // Any non-2xx status, such as 404 or 500, lands here and leaves the list as it
                    // was.
                    Log.e(TAG, "onResponse: Body Nulled");
                    String  msg = getString(R.string.err_occured);
                    Global_Contants.alertNotify(ListLoansActivity.this,msg);
                }

            }

            @Override
            public void onFailure(Call<ListLoansResponse> call, Throwable t) {
                // Reached on network or I/O errors and when the body cannot be converted; it shows
                // a different message from the HTTP error case.
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: "+t.getMessage() );
                String  msg = getString(R.string.err_occur_request);
                Global_Contants.alertNotify(ListLoansActivity.this,msg);
            }
        });
    }

    private void showLoans() {
        // Asks the RecyclerView to rebind every row, with no per-item animation, once the list has
        // been refilled.
        lmAdapter.notifyDataSetChanged();
    }
}
