package com.selderix.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.iwomi.mosa.R;
import com.selderix.pos2.biz_utils.MerchantParams;

/**
 * Communication settings: the host address, port and wait time (seconds) of the server, kept in
 * MerchantParams. Save is the action-bar right button.
 */
public class CommunicationSettingActivity extends BaseSettingActivity {
    public static final String Extra_MerchantID = "Extra_MerchantID";
    private static final String TAG = CommunicationSettingActivity.class.getSimpleName();

    protected EditText etHost, etPort, etWaitTime;

    /**
     * Shows the stored values in the three fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.communication_setting));
        setRightText(getResources().getString(R.string.save));
        showRight(true);
        setContentView(R.layout.activity_communication_setting);

        etHost = findViewById(R.id.et_comm_host);
        etPort = findViewById(R.id.et_comm_port);
        etWaitTime = findViewById(R.id.et_comm_wait_time);
        etHost.setText(MerchantParams.getServerIP());
        etPort.setText(MerchantParams.getServerPort());
        etWaitTime.setText(MerchantParams.getCommWaitTime());
    }

    /**
     * The host must be filled; the port and the wait time must be numbers, since their readers
     * parse them as integers.
     */
    private boolean onCheck(String host, String port, String waitTime) {
        if (TextUtils.isEmpty(host)
                || TextUtils.isEmpty(port) || !TextUtils.isDigitsOnly(port)
                || TextUtils.isEmpty(waitTime) || !TextUtils.isDigitsOnly(waitTime)) {
            showErrorMessage(getResources().getString(R.string.error_in_data));
            return false;
        }
        return true;
    }

    /**
     * Saves the three values and closes the screen.
     */
    @Override
    protected void onRightClick() {
        String host = etHost.getText().toString().trim();
        String port = etPort.getText().toString().trim();
        String waitTime = etWaitTime.getText().toString().trim();
        if (!onCheck(host, port, waitTime)) {
            return;
        }
        Log.d(TAG, "onRightClick: " + host + ":" + port + ", wait " + waitTime + " s");
        MerchantParams.setServerIP(host);
        MerchantParams.setServerPort(port);
        MerchantParams.setCommWaitTime(waitTime);
        showMessage(getResources().getString(R.string.save_success));
        finish();
    }

    /**
     * Opens this screen with the merchant ID placed under Extra_MerchantID.
     */
    public static void launch(Context context, String merchantID) {
        Intent intent = new Intent(context, CommunicationSettingActivity.class);
        intent.putExtra(Extra_MerchantID, merchantID);
        context.startActivity(intent);
    }
}
