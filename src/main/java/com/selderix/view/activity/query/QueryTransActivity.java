/*
 * Shows a menu of transaction queries and routes each tapped row to its screen or action. Every
 * row uses this activity as its click listener, and onClick dispatches on the view id. The targets
 * are the card list, the wallet lists, the merchant online list, a trace-number lookup or an
 * unavailable-service notice. The trace-number lookup searches the locally stored transaction log,
 * parses the ISO 8583 reply of the first match and opens the detail screen with it. The merchant
 * row is hidden when the stored profile is empty or "client".
 */
package com.selderix.view.activity.query;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.database.bll.TransLogBll;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.utils.PackageUtil;
import com.selderix.utils.PopUtil;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.activity.TranceInfoRecordActivity;
import com.selderix.view.base.AbcBaseActivity;

import java.util.List;

public class QueryTransActivity extends AbcBaseActivity {

    private static final String TAG = "ManagerActivity";
    private RelativeLayout rlQueryDetail,rl_query_merchant;
    private RelativeLayout rlQueryTransNo;
    private RelativeLayout rlQueryTransMobile;
    private RelativeLayout rlQueryTransWalletAll;
    private RelativeLayout rlQueryAllCardTrans;

    Dialog dialog_alert;

    /**
     * Profile read from preferences in initView. It decides whether the merchant row is shown.
     */
    String mUserProfile = "";

    private static final String MY_PREFS_NAME = "BICODE_PREF";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_trans);
        setActionBarTitle(getResources().getString(R.string.transaction_record));

        initView();

    }


    private void initView() {
        rlQueryDetail = (RelativeLayout) findViewById(R.id.rl_query_detail);
        rlQueryTransNo = (RelativeLayout) findViewById(R.id.rl_query_trans_no);
        rlQueryTransMobile = (RelativeLayout) findViewById(R.id.rl_query_trans_momo);
        rlQueryTransWalletAll = (RelativeLayout) findViewById(R.id.rl_query_trans_all);
        rlQueryAllCardTrans = (RelativeLayout) findViewById(R.id.rl_query_all_cards_trans);
        rl_query_merchant = (RelativeLayout) findViewById(R.id.rl_query_merchant);


        // The activity itself handles these clicks. onClick below calls the base class first and
        // then switches on the view id.
        rlQueryDetail.setOnClickListener(this);
        rlQueryTransNo.setOnClickListener(this);
        rlQueryTransMobile.setOnClickListener(this);
        rlQueryTransWalletAll.setOnClickListener(this);
        rlQueryAllCardTrans.setOnClickListener(this);
        rl_query_merchant.setOnClickListener(this);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // A missing profile reads as the default, which is neither empty nor "client", so the
        // merchant row stays visible.
        mUserProfile = prefs.getString(Global_Contants.LITE_USER_profile, "XXX");

        Log.e(TAG, "mUserProfile:  -->> " + mUserProfile);

        if (mUserProfile.isEmpty() || mUserProfile.equals("client")) {

            rl_query_merchant.setVisibility(View.GONE);

        }

    }

    private void moveToLogin() {
        //revenir à la page de login
        Intent goTo = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the current task, so the back key cannot return
        // to the screens left behind.
        goTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goTo);

    }

    @Override
    public void onClick(View view) {
        // The base class handler runs first for every click, before the query rows are matched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_query_detail:
                SwitchAtyUtil.toAty(QueryTransActivity.this, CardTransListActivity.class);
                return;
            case R.id.rl_query_trans_no:
                PopUtil.showEditText(getResources().getString(R.string.tip_input_traceno), QueryTransActivity.this, R.layout.activity_print, new PopUtil.MsgPopClickListener() {
                    @Override
                    public boolean onClick(String str) {
                        // Empty input shows the hint again and returns true; every other path
                        // returns false.
                        if (TextUtils.isEmpty(str)) {
                            showMessage(getResources().getString(R.string.tip_input_traceno));
                            return true;
                        }

                        // Looks up the local log by the typed trace number. When several entries
                        // match, only the first one is used.
                        List<TranslogModel> listTrans = TransLogBll.getInstance().getTranslogforTrace(str);
                        if (listTrans == null || listTrans.size() == 0) {
                            showMessage(getResources().getString(R.string.tip_no_record));
                            return false;
                        }

                        TranslogModel translog = listTrans.get(0);
                        PosInputDatas posInputDatas = new PosInputDatas();
                        // The stored received message is parsed back into ISO 8583 fields. Field
                        // 11, the system trace audit number, becomes the voucher number for the
                        // detail screen.
                        StIso8583 iso8583 = PackageUtil.get8583(translog.getS8583Receive());
                        posInputDatas.setPzNumber(iso8583.field11);

                        // The input data, the parsed message and the log entry travel under fixed
                        // keys that the detail screen has to use as well.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("posInputDatas", posInputDatas);
                        bundle.putSerializable("StIso8583", iso8583);
                        bundle.putSerializable("TranslogModel", translog);

                        Intent i = new Intent(QueryTransActivity.this, TranceInfoRecordActivity.class);
                        i.putExtras(bundle);
                        startActivity(i);

                        return false;
                    }
                }, new PopUtil.PopClickListener() {
                    @Override
                    public boolean onClick() {
                        return false;
                    }
                });
                return;
            case R.id.rl_query_trans_all:
                SwitchAtyUtil.toAty(QueryTransActivity.this, AllWalletTransActivity.class);
                return;
            case R.id.rl_query_trans_momo:
                SwitchAtyUtil.toAty(QueryTransActivity.this, WalletTransListActivity.class);
                return;

            case R.id.rl_query_all_cards_trans:
                // This row shows a notice dialog instead of opening a screen.
                seviceNotAvailable("This Service is Currently Unavailable");
                return;
            case R.id.rl_query_merchant:
                SwitchAtyUtil.toAty(QueryTransActivity.this, OnlineTransactionActivity.class);
                return;

            default:
                return;
        }
    }


    // Service Notification
    private void seviceNotAvailable(String error_msg) {

        // Same dialog style as alertNormal elsewhere, but with the single-button notify layout; a
        // touch outside does not close it.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button btn_ko = dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtheader = dialog_alert.findViewById(R.id.txtheader);
        TextView txtmsg = dialog_alert.findViewById(R.id.txttitle);

        btn_ko.setText(getString(R.string.back_lb));
        txtheader.setText(R.string.alert_label);
        txtmsg.setText(error_msg);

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
}
