/*
 * Shows merchant and terminal details from the BICODE_PREF shared preferences and lets the user
 * edit the wallet account. onCreate reads the wallet into mWallet before initView fills the fields
 * from stored values. The action bar's save text calls save, which writes only the wallet field
 * back to the same preferences, and the screen then closes.
 */
package com.selderix.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;

public class MerchantSettingActivity extends BaseSettingActivity {
    public static final String Extra_MerchantID = "Extra_MerchantID";
    protected EditText mMerchantId;//商户号
    protected EditText mMerchantCnName;//中文名
    protected EditText mMerchantEngName;//英文名
    protected EditText mMerchantWallet;//交易钱包账户
    protected EditText mTerminalId;

    String mWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the caller's merchant ID extra in the inherited merchantID field; it is null when
        // the activity is started without that extra.
        merchantID = getIntent().getStringExtra(Extra_MerchantID);
        setActionBarTitle(getResources().getString(R.string.merchant_setting));
        setRightText(getResources().getString(R.string.save));
        showRight(true);
        setContentView(R.layout.activity_merchant_params_setting);

        SharedPreferences msharedPreferences = getSharedPreferences("BICODE_PREF", MODE_PRIVATE);
        msharedPreferences.getString(Global_Contants.PRE_BICOC_tmTpeCd, "XXX");
        msharedPreferences.getString(Global_Contants.PRE_BICOC_tmBkCode, "XXX");
        // Read before initView so that initView can fill the wallet field; an empty string is used
        // when nothing is stored.
        mWallet = msharedPreferences.getString(Global_Contants.PRE_BICOC_tpeWallet, "");
        initView();

    }


    protected void initView() {
        mMerchantId = findViewById(R.id.et_merchantId);
        mMerchantCnName = findViewById(R.id.et_merchantCnName);
        mMerchantEngName = findViewById(R.id.et_merchantEngName);
        mMerchantWallet = findViewById(R.id.et_merchantWallet);
        mTerminalId = findViewById(R.id.et_terminalId);

        SharedPreferences msharedPreferences = getSharedPreferences("BICODE_PREF", MODE_PRIVATE);
        // These locals shadow the EditText fields of the same names, which is why the lines below
        // use this. to reach the views.
        String mMerchantId, mMerchantCnName, mTmTerminalId;
        // Each field shows "XXX" when its key is missing.
        mMerchantId = msharedPreferences.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX");
        mMerchantCnName = msharedPreferences.getString(Global_Contants.PRE_BICOC_tmName, "XXX");
        mTmTerminalId = msharedPreferences.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX");
        this.mMerchantId.setText(mMerchantId);
        this.mMerchantCnName.setText(mMerchantCnName);
        // The English-name field is filled with the same stored name as the Chinese-name field.
        this.mMerchantEngName.setText(mMerchantCnName);
        this.mTerminalId.setText(mTmTerminalId);
        this.mMerchantWallet.setText(mWallet);
    }

    private boolean save() {
        mMerchantId.getText().toString().trim();
        mMerchantCnName.getText().toString().trim();
        this.mMerchantEngName.getText().toString().trim();
        this.mTerminalId.getText().toString().trim();
        String mBilletera = mMerchantWallet.getText().toString().trim();
        SharedPreferences sharedPreferences = getSharedPreferences("BICODE_PREF", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Only the wallet is written back; apply updates the in-memory preferences at once and
        // writes to disk in the background.
        edit.putString(Global_Contants.PRE_BICOC_tpeWallet, mBilletera);
        edit.apply();

        // Returns true on every path, so onRightClick always shows the message and closes the
        // screen.
        return true;
    }

    @Override
    protected void onRightClick() {
        if (save()) {
            showErrorMessage(getResources().getString(R.string.save_success));
            finish();
        }
    }

    public static void launch(Context context, String merchantID) {
        Intent intent = new Intent(context, MerchantSettingActivity.class);
        intent.putExtra(Extra_MerchantID, merchantID);
        context.startActivity(intent);
    }
}
