/*
 * Lists the user accounts of the merchant stored in the BICODE_PREF preferences and lets the user
 * delete or edit them. initComponent builds a UserAccount request from stored values, and
 * loadAccList posts it with the stored token through Retrofit. On status "1" or "01" the returned
 * list replaces userAccList and a new UserAdapter is bound. A row's delete click asks for
 * confirmation and then calls deleteUser, which reloads the list on success. A row's list click
 * opens UpdateUserActivity with that row's fields. initComponent runs from both onCreate and
 * onResume, so the list is fetched again each time the screen comes back.
 */
package com.selderix.view.activity.mosalite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iwomi.mosa.R;
import com.selderix.model.UserAccData;
import com.selderix.model.UserAccount;
import com.selderix.network.Global_Contants;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.activity.mosalite.manage_user.AddUserActivity;
import com.selderix.view.activity.mosalite.manage_user.UpdateUserActivity;
import com.selderix.view.adapter.UserAdapter;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageUserActivity extends AbcBaseActivity implements UserAdapter.OnItemClickListener {
    Context context;
    RecyclerView recyclerView;
    /**
     * Built in initComponent, and deleteUser reads its merchant code and user name, so it must
     * exist before any delete is sent.
     */
    UserAccount userAccount;
    /**
     * Backs the adapter, and positions passed to onItemClick and onItemListClick index into it. It
     * is reassigned, not edited, on each successful load.
     */
    List<UserAccData> userAccList;
    /**
     * Shared by all three dialog builders. Their button listeners read this field when clicked, so
     * they dismiss whichever dialog was built most recently.
     */
    Dialog dialog_alert;
    UserAdapter userAdapter;
    private static String TAG = "ManageUserActivity";
    private String mUserEtab;

    /**
     * The same preference file holds both the account values read in initComponent and the token
     * read in getToken.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_user);
        recyclerView = findViewById(R.id.recycleView);
        setActionBarTitle(getString(R.string.manage_user));
        context = this;
        initComponent();
      findViewById(R.id.btnAdduser).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              SwitchAtyUtil.toAty(ManageUserActivity.this, AddUserActivity.class);
          }
      });
    }

    private void initComponent(){
        // Keeps the existing list on later calls from onResume, so rows stay visible until a
        // successful reply replaces them.
        if (userAccList == null) userAccList = new ArrayList<>();
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys fall back to "XXX", which is then sent as-is in the request.
        String merchanpref = prefs.getString(Global_Contants.LITE_MERCHANT_ID, "XXX");
        String estabpref = prefs.getString(Global_Contants.LITE_ESTAB_NAME, "XXX");
        String etabpref = prefs.getString(Global_Contants.LITE_ESTAB_CODE, "XXX");
        String phonepref = prefs.getString(Global_Contants.LITE_USER_PHONE, "XXX");
        mUserEtab = prefs.getString(Global_Contants.LITE_USER_ETAB_BANK, "XXX");
        userAccount = new UserAccount();
        // The stored phone number is used as the user name. deleteUser later sends it as the
        // modifier.
        userAccount.setUserName(phonepref);
        userAccount.setMerchantCod(merchanpref);
        userAccount.setEtab(mUserEtab);
        loadAccList(userAccount);
    }
    private void loadAccList(UserAccount userAccount){
        Log.e(TAG, "loadAccList: " );
        if (userAccList == null) userAccList = new ArrayList<UserAccData>();
        // The progress dialog shown here is dismissed in both callbacks, whether the reply is a
        // success, an error status, a null body or a failure.
        ProcessDialog.showProgress(this, getString(R.string.loading_acc));
        Log.e(TAG, "signUpUser: start");
        String token = getToken();

        // Retrofit's enqueue runs the request off the main thread and on Android delivers both
        // callbacks on the main thread, so the view updates inside them are allowed.
        Call<UserAccount> call = ServiceGenerator.get().listUserAcc(userAccount,token);
        call.enqueue(new Callback<UserAccount>() {
            @Override
            public void onResponse(Call<UserAccount> call, Response<UserAccount> response) {
                // Retrofit gives a null body for non-2xx replies. In that case an alert appears
                // and the list is left unchanged.
                UserAccount usercc = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");
                ProcessDialog.dismissProgress();
                if(usercc != null){
                    Log.e(TAG, "signUpUser:  End " );
                    Log.e("signUpUser Response ", usercc.toString());
                    String status = usercc.getStatus();
                    // The list is taken from the body only when the status reports success,
                    // together with the new adapter.

                    if (status.equals("1") || status.equals("01")) {
                        // The adapter keeps a reference to the list it was given, so a new adapter
                        // is built right after the field is reassigned.
                        userAccList = usercc.getAccDataList();
                        Log.e(TAG, "onProccessResult: " );
                        setUpAdapter();

                    }else{
                        Log.e(TAG, "signUpUser--> payment_failed");
                        String error = usercc.getMessage();
                        // On an error status the server's own message is shown to the user.
                        alertNormal(error,context);
                    }

                }else{
                    Log.e(TAG, "onResponse: Body Nulled");
                    alertNormal(getString(R.string.err_occured), context);
                }

            }

            @Override
            public void onFailure(Call<UserAccount> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " +t.getMessage() );
                String errorMSg = t.getMessage();
                alertNormal(errorMSg,context);
            }

        });
    }

    /**
     * Each successful load creates a fresh layout manager and adapter. It also registers this
     * activity as the adapter's click listener, which is how the two item callbacks receive
     * positions.
     */
    private void setUpAdapter(){
        Log.e(TAG, "setUpAdapter: " );
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        userAdapter = new UserAdapter(this,userAccList);
        recyclerView.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(this);
    }

    /**
     * A general alert: both buttons only dismiss it, and the header is always alert_scc whatever
     * the message. Callers pass the context field set in onCreate.
     */
    private void alertNormal(String textmessage, Context context){
        dialog_alert = new Dialog(context, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        // Touches outside the dialog do not close it.
        dialog_alert.setCanceledOnTouchOutside(false);
        Window window = dialog_alert.getWindow();
        Drawable drawable = getDrawable(R.drawable.custom_dialog_background);
        window.setBackgroundDrawable(drawable);

        Button validate_btn = dialog_alert.findViewById(R.id.btn_validate);
        Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        final TextView t = dialog_alert.findViewById(R.id.txtheader);
        final TextView t2 = dialog_alert.findViewById(R.id.txttitle);
        validate_btn.setText(getString(R.string.back_lb));
        t.setText(R.string.alert_scc);
        t2.setText(textmessage);

        validate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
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
        UserAccData accData = userAccList.get(position);
        alertDeleteUser(accData);
    }

    @Override
    public void onItemListClick(View view, int position) {
        // Copies six fields of the tapped row into string extras. Renaming a key changes what the
        // update screen receives.
        UserAccData accData = userAccList.get(position);

        String userprfl = accData.getUserProfil();
        String userid = accData.getUserName();
        String mcod = accData.getMerchantCode();
        String mname = accData.getMerchantName();
        String mphone = accData.getUserPhoneNumber();
        String fullname = accData.getFullname();

        startActivity(new Intent(ManageUserActivity.this, UpdateUserActivity.class)
                .putExtra("PROFILE", userprfl)
                .putExtra("USERNAME", userid)
                .putExtra("MCode", mcod)
                .putExtra("MName", mname)
                .putExtra("MPhone", mphone)
                .putExtra("FName", fullname)
        );
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: " );
        // Reloading before super.onResume means returning from AddUserActivity or
        // UpdateUserActivity fetches the list again, so added or edited users show up.
        initComponent();
        super.onResume();
    }

    /**
     * A confirmation dialog in the same layout as alertNormal. OK dismisses and then deletes, and
     * cancel only dismisses.
     */
    private void alertDeleteUser(UserAccData accDat){
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        Window window = dialog_alert.getWindow();
        Drawable drawable = getDrawable(R.drawable.custom_dialog_background);
        window.setBackgroundDrawable(drawable);

        Button validate_btn = dialog_alert.findViewById(R.id.btn_validate);
        Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        final TextView t = dialog_alert.findViewById(R.id.txtheader);
        final TextView t2 = dialog_alert.findViewById(R.id.txttitle);
        validate_btn.setText(getString(R.string.ok));
        t.setText(R.string.delete_cc);
        // The prompt is the want_to_del text, a tab and the row's full name.
        t2.setText(getString(R.string.want_to_del)+"\t "+accDat.getFullname());

        validate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
                deleteUser(accDat);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Returns "XXX" when no token has been stored, and that value is sent as-is.
     */
    private String getToken(){
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(Global_Contants.Pref_TokenKey, "XXX");
        return token;
    }
    /**
     * Builds the delete request from the target row and the current user. For example, deleting
     * row user "A" while logged in with stored phone "P" sends user name "A", the merchant code
     * from userAccount and modifier "P".
     */
    private void deleteUser(UserAccData accDa){
        ProcessDialog.showProgress(this, getString(R.string.del_acc));
        Log.e(TAG, "signUpUser: start");
        String token = getToken();
        UserAccount userAc = new UserAccount();
        userAc.setUserName(accDa.getUserName());
        userAc.setMerchantCod(userAccount.getMerchantCod());
        userAc.setModifier(userAccount.getUserName());

        Call<UserAccount> call = ServiceGenerator.get().deleteUser(userAc,token);
        call.enqueue(new Callback<UserAccount>() {
            @Override
            public void onResponse(Call<UserAccount> call, Response<UserAccount> response) {
                UserAccount usercc = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");

                if(usercc != null){
                    Log.e(TAG, "signUpUser:  End " );
                    Log.e("signUpUser Response ", usercc.toString());
                    String status = usercc.getStatus();

                    // Progress is dismissed before loadAccList, which shows its own progress
                    // dialog and rebinds the adapter with the refreshed list.
                    if (status.equals("1") || status.equals("01")) {
                        ProcessDialog.dismissProgress();
                        Log.e(TAG, "onProccessResult: " );
                        loadAccList(userAccount);
                    }else{
                        // On an error status the alert is shown first and the progress dialog is
                        // dismissed afterwards, and the list is not reloaded.
                        Log.e(TAG, "signUpUser--> payment_failed");
                        String error = usercc.getMessage();
                        alertNormal(error,context);
                        ProcessDialog.dismissProgress();
                    }

                }else{
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    alertNormal(getString(R.string.err_occured), context);
                }

            }

            @Override
            public void onFailure(Call<UserAccount> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " +t.getMessage() );
                String errorMSg = t.getMessage();
                alertNormal(errorMSg,context);
            }

        });
    }

    /**
     * A notice built from the custom_notify layout with a single button. Tapping it dismisses the
     * notice and reloads the list from the current userAccount.
     */
    private void alertDeleted(){
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        Window window = dialog_alert.getWindow();
        Drawable drawable = getDrawable(R.drawable.custom_dialog_background);
        window.setBackgroundDrawable(drawable);

        Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        final TextView t = dialog_alert.findViewById(R.id.txtheader);
        final TextView t2 = dialog_alert.findViewById(R.id.txttitle);
        btn_cancel.setText(getString(R.string.back_lb));
        t.setText(R.string.alert_label);
        t2.setText(getString(R.string.acc_deleted));

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
                loadAccList(userAccount);
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }
}
