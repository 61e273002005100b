/*
 * Lets a merchant user see collected, paid, fee and pending totals with a list of payout
 * transactions, and submit a new withdrawal amount. On creation it reads the merchant code, user
 * name and bank establishment from the "BICODE_PREF" preferences into a MecResponseData that is
 * reused for every account reload. loadAccDetails and requestWithdrawer each show a progress
 * dialog, send an asynchronous Retrofit call with the stored token, and dismiss the dialog in
 * every callback branch. A status of "1" or "01" counts as success: a load fills the totals and
 * list through setAccountData, while a withdrawal opens a dialog whose validate button reloads the
 * account. Other statuses, null bodies and network failures all end in alertNormal.
 */
package com.selderix.view.activity.mosalite;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iwomi.mosa.R;
import com.selderix.model.acc_mosalite.MecResponseData;
import com.selderix.model.acc_mosalite.RequestMpay;
import com.selderix.model.acc_mosalite.ResponseSum;
import com.selderix.model.acc_mosalite.ResponseTrans;
import com.selderix.network.Global_Contants;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.adapter.TransPayOutAdapter;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayOutActivity extends AbcBaseActivity implements TransPayOutAdapter.OnItemClickListener {
    private static String TAG = "PayOutActivity";
    Button btnWithdraw;
    TextView tvCollectNumber, tvFullName, tvEstName, tvAmountCollected, tvAmountPaid, tvAmountFees, tvAmountPending;
    AutoCompleteTextView tvAmountRequest;
    RecyclerView recyclerView;
    /**
     * Holds the transactions from the latest load; loadAccDetails resets it before each call and
     * the response replaces it, even when the status marks a failure.
     */
    List<ResponseTrans> transList = new ArrayList<>();
    /**
     * Summary totals from the latest load, reset and replaced in the same way as transList.
     */
    ResponseSum responseSum = new ResponseSum();
    /**
     * Bank establishment code read from preferences; it is read again on each withdrawal click, so
     * later preference changes are picked up.
     */
    String mUserEtab;
    ImageView refreshIcon;
    /**
     * Request body built once in initComponent and reused by the refresh icon and by the success
     * dialog, so every reload queries the same merchant and user.
     */
    MecResponseData mecResponseData;
    /**
     * Shared by both alert methods; each call replaces it with a new dialog, and the button
     * listeners dismiss whichever dialog the field holds when clicked.
     */
    Dialog dialog_alert;
    /**
     * Rebuilt on every successful load rather than updated in place.
     */
    private TransPayOutAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);
        setActionBarTitle(getString(R.string.withdraw_funds));
        initComponent();
    }

    /**
     * Binds the views, builds the account request from stored preferences, starts the first
     * account load and wires the withdraw and refresh buttons.
     */
    private void initComponent() {
        btnWithdraw = (Button) findViewById(R.id.btnWithdraw);
        tvCollectNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvFullName = (TextView) findViewById(R.id.tvFullName);
        tvEstName = (TextView) findViewById(R.id.tvEstName);
        tvAmountCollected = (TextView) findViewById(R.id.tvAmount_collected);
        tvAmountPaid = (TextView) findViewById(R.id.tvAmount_paid);
        tvAmountFees = (TextView) findViewById(R.id.tvAmount_fees);
        tvAmountPending = (TextView) findViewById(R.id.tvAmount_pending);
        tvAmountRequest = (AutoCompleteTextView) findViewById(R.id.tvAmountRequest);
        recyclerView = (RecyclerView) findViewById(R.id.listRequest);
        refreshIcon = (ImageView) findViewById(R.id.refreshAcc);



        // Any missing preference falls back to "XXX", so requests are still sent with that value
        // instead of failing here.
        SharedPreferences prefs = getSharedPreferences("BICODE_PREF", MODE_PRIVATE);
        String merchant_id = prefs.getString(Global_Contants.LITE_MERCHANT_ID, "XXX");
        String estab_name = prefs.getString(Global_Contants.LITE_ESTAB_NAME, "XXX");
        String estab_code = prefs.getString(Global_Contants.LITE_ESTAB_CODE, "XXX");
        String user_phone = prefs.getString(Global_Contants.LITE_USER_PHONE, "XXX");
        String user_name = prefs.getString(Global_Contants.LITE_USER_NAME, "XXX");
        String user_fullname = prefs.getString(Global_Contants.LITE_USER_FULL_NAMES, "XXX");
        mUserEtab = prefs.getString(Global_Contants.LITE_USER_ETAB_BANK, "XXX");
        mecResponseData = new MecResponseData();
        mecResponseData.setMerchantcod(merchant_id);
        mecResponseData.setUserName(user_name);
        mecResponseData.setEtab(mUserEtab);
        tvFullName.setText(user_fullname);
        tvEstName.setText(estab_name);
        // The first load runs as soon as the views are bound, so the totals and list fill without
        // a tap on refresh.
        loadAccDetails(mecResponseData);
        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: ");

                String tendered_amount = tvAmountRequest.getText().toString().trim();
                // An empty field is treated as 0 so the checks below report it
                int amount_int;
                // Non-numeric text or a value outside the int range throws NumberFormatException,
                // which shows the field error and stops the click before any request.
                try {
                    amount_int = tendered_amount.isEmpty() ? 0 : Integer.parseInt(tendered_amount);
                } catch (NumberFormatException e) {
                    tvAmountRequest.setError("Enter a Valid Amount");
                    return;
                }

                // Checks run in order empty, zero, below 5, so each input gets one error; for
                // example "3" parses to 3, passes the first two checks and fails the third, and
                // "-2" also fails the third.
                if (tendered_amount.isEmpty()) {
                    tvAmountRequest.setError("Enter a Valid Amount");
                } else if (Integer.parseInt(tendered_amount) == 0) {
                    tvAmountRequest.setError("Enter a Valid Amount");
                } else if (amount_int < 5) {
                    tvAmountRequest.setError("Amount Must be greater than 5frs CFA ");
                } else {
                    // Preferences are read again at click time so the request uses the current
                    // merchant, user and establishment values rather than those seen at creation.
                    SharedPreferences prefs = getSharedPreferences("BICODE_PREF", MODE_PRIVATE);
                    String merchant_id = prefs.getString(Global_Contants.LITE_MERCHANT_ID, "XXX");
                    String user_name = prefs.getString(Global_Contants.LITE_USER_NAME, "XXX");
                    mUserEtab = prefs.getString(Global_Contants.LITE_USER_ETAB_BANK, "XXX");

                    RequestMpay requestMpay = new RequestMpay();
                    requestMpay.setMerchantcod(merchant_id);
                    requestMpay.setUserName(user_name);
                    // The trimmed text is sent, not the parsed int, so a value such as "0010"
                    // reaches the server as typed.
                    requestMpay.setAmount(tendered_amount);
                    requestMpay.setEtab(mUserEtab);
                    requestWithdrawer(requestMpay);
                }
            }



        });
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: Refresh");
                loadAccDetails(mecResponseData);
            }
        });
    }

    /**
     * Returns the stored access token, or "XXX" when none is stored; both network calls pass it
     * with their request.
     */
    public String getToken() {
        SharedPreferences prefs = getSharedPreferences("BICODE_PREF", MODE_PRIVATE);
        String access = prefs.getString(Global_Contants.Pref_TokenKey, "XXX");
        return access;
    }

    /**
     * Sends a payout request and reports the outcome in a dialog; the progress dialog shown first
     * is dismissed in each callback branch.
     */
    private void requestWithdrawer(final RequestMpay requestMpay) {
        Log.e(TAG, "requestWithdrawer: ");
        ProcessDialog.showProgress(PayOutActivity.this, getString(R.string.loading_amount));
        String token = getToken();
        Log.e(TAG, "signUpUser: start");
        ServiceGenerator.get().askforPyaout(requestMpay, token).enqueue(new Callback<RequestMpay>() {
            @Override
            public void onResponse(Call<RequestMpay> call, Response<RequestMpay> response) {
                RequestMpay result = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");
                if (result != null) {
                    Log.e(TAG, "signUpUser:  End ");
                    Log.e("signUpUser Response ", result.toString());
                    String respStatus = result.getStatus();
                    // Only "1" and "01" mean success; any other status shows the server message as
                    // an error.
                    if (!respStatus.equals("1") && !respStatus.equals("01")) {
                        Log.e(TAG, "signUpUser--> payment_failed");
                        String error_msg = result.getMessage();
                        alertNormal(error_msg);
                        ProcessDialog.dismissProgress();

                    } else {
                        ProcessDialog.dismissProgress();
                        Log.e(TAG, "onProccessResult: ");
                        String msg = result.getMessage();
                        // The success dialog's validate button reloads the account so the totals
                        // include this request.
                        alertReqAmtComplete(msg);
                    }

                } else {
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    String error_msg = getString(R.string.err_occured);
                    alertNormal(error_msg);
                }
            }

            @Override
            public void onFailure(Call<RequestMpay> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " + t.getMessage());
                // The throwable message is shown as is and may be null when the exception carries
                // none.
                String error_msg = t.getMessage();
                alertNormal(error_msg);
            }
        });

    }

    /**
     * Fetches account totals and the payout list for the given request and, on a success status,
     * hands the result to setAccountData.
     */
    private void loadAccDetails(MecResponseData requestMpay) {
        Log.e(TAG, "loadAccDetails: ");
        transList = new ArrayList<>();
        responseSum = new ResponseSum();
        ProcessDialog.showProgress(PayOutActivity.this, getString(R.string.loading_transac));
        String token = getToken();
        Log.e(TAG, "signUpUser: start");
        ServiceGenerator.get().merchantgetListPayout(requestMpay, token).enqueue(new Callback<MecResponseData>() {
            @Override
            public void onResponse(Call<MecResponseData> call, Response<MecResponseData> response) {
                MecResponseData result = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");
                if (result != null) {
                    Log.e(TAG, "signUpUser:  End ");
                    Log.e("signUpUser Response ", result.toString());
                    String respStatus = result.getStatus();
                    // The fields are filled from the body before the status check, so they hold
                    // server data even when an error is then shown.
                    transList = result.getTransList();
                    responseSum = result.getResponseSum();
                    if (!respStatus.equals("1") && !respStatus.equals("01")) {
                        Log.e(TAG, "signUpUser--> payment_failed");
                        String error_msg = result.getMessage();
                        alertNormal(error_msg);
                        ProcessDialog.dismissProgress();

                    } else {
                        ProcessDialog.dismissProgress();
                        Log.e(TAG, "onProccessResult: ");
                        setAccountData(result);
                    }

                } else {
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    String error_msg = getString(R.string.err_occured);
                    alertNormal(error_msg);
                }
            }

            @Override
            public void onFailure(Call<MecResponseData> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " + t.getMessage());
                String error_msg = t.getMessage();
                alertNormal(error_msg);
            }
        });

    }

    /**
     * Writes the four totals with an " XAF" suffix and attaches a new adapter over the transaction
     * list; any exception, such as a missing summary, is logged and the remaining steps are
     * skipped.
     */
    private void setAccountData(MecResponseData result) {
        Log.e(TAG, "setAccountData: ");
        transList = new ArrayList<>();
        try {
            ResponseSum responseSum = result.getResponseSum();
            transList = result.getTransList();
            String amtCollected = responseSum.getTotCollected();
            String amtPaid = responseSum.getAmountPaid();
            String amtFees = responseSum.getTotFeesPaid();
            String amtPending = responseSum.getAmountPending();
            Log.e(TAG, "setAccountData: amtCollected --> " + amtCollected);
            Log.e(TAG, "setAccountData: amtPaid --> " + amtPaid);
            Log.e(TAG, "setAccountData: amtFees --> " + amtFees);
            Log.e(TAG, "setAccountData: amtPending --> " + amtPending);
            // The first total uses one space before XAF and the others two, so the labels differ
            // slightly in spacing.
            tvAmountCollected.setText(amtCollected + " XAF");
            tvAmountPaid.setText(amtPaid + "  XAF");
            tvAmountFees.setText(amtFees + "  XAF");
            tvAmountPending.setText(amtPending + "  XAF");

            //Set Up Recyclyer View Here
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            // Tells the RecyclerView that adapter changes do not alter its own size, so it skips
            // relayout of itself on item changes.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            userAdapter = new TransPayOutAdapter(this, transList);
            recyclerView.setAdapter(userAdapter);
            // Routes item taps back to onItemClick in this activity.
            userAdapter.setOnItemClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "setAccountData: Error:  " + e.getMessage());
        }


    }

    /**
     * Shows a modal message dialog in which both buttons only dismiss it; used for every error
     * path.
     */
    private void alertNormal(String msg) {
        dialog_alert = new Dialog(PayOutActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        // Touching outside does not close the dialog, so the user must press one of its buttons.
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));
        Button valid_btn = (Button) dialog_alert.findViewById(R.id.btn_validate);
        Button cln_btn = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txt_header = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txtLabel = (TextView) dialog_alert.findViewById(R.id.txttitle);
        // The validate button is relabelled with the back text, while the cancel button keeps its
        // layout text.
        valid_btn.setText(getString(R.string.back_lb));
        txt_header.setText(R.string.alert_scc);
        txtLabel.setText(msg);

        valid_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });
        cln_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * Shows the same dialog layout as alertNormal, but its validate button also reloads the
     * account data.
     */
    private void alertReqAmtComplete(String msg) {
        dialog_alert = new Dialog(PayOutActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));
        Button valid_btn = (Button) dialog_alert.findViewById(R.id.btn_validate);
        Button cln_btn = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txt_header = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txt_label = (TextView) dialog_alert.findViewById(R.id.txttitle);
        valid_btn.setText(getString(R.string.back_lb));
        txt_header.setText(R.string.alert_scc);
        txt_label.setText(msg);
        valid_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
                // Reloading here refreshes the totals and list after a successful withdrawal
                // request, using the same stored request body.
                loadAccDetails(mecResponseData);

            }
        });
        cln_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    @Override
    public void onItemClick(View view, int position) {
        Toast.makeText(this, "Item", Toast.LENGTH_SHORT).show();
    }

}
