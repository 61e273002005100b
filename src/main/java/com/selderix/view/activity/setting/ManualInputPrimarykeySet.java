/*
 * Lets the operator type a master key index and key value, then loads that key into pinpad 0 at
 * the typed index. The index field is prefilled from merchant preferences. Tapping the action
 * bar's save text runs save, which checks both fields and records the index. It then converts the
 * text with ByteUtils.asc2Bcd into a 16-byte buffer and calls loadMainKey. A RemoteException keeps
 * the screen open with a failure message.
 */
package com.selderix.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.EditText;

import com.iwomi.mosa.R;
import com.lib.utils.ByteUtils;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.utils.MerchantPrefsTool;
import com.selderix.utils.aidlutil.DeviceHelper;

/**
 * 功能：手工输密
 */
public class ManualInputPrimarykeySet extends BaseSettingActivity {
    public static final String Extra_MerchantID = "Extra_MerchantID";
    protected EditText mInputEncryKeyNum;//密钥索引
    protected EditText mEncryKeyVal;     //密钥

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init() {
        setActionBarTitle("手工输密设置");
        setRightText("保存");
        showRight(true);
        setContentView(R.layout.activity_manual_input_primarykey_set);

        mInputEncryKeyNum = findViewById(R.id.et_InputEncryKeyNum);
        mEncryKeyVal = findViewById(R.id.et_EncryKeyVal);
        // Uses the stored Index_MK value, or "1" when none is stored.
        mInputEncryKeyNum.setText(MerchantPrefsTool.getString("Index_MK", "1"));
    }


    /**
     * 检查索引
     */
    protected boolean onCheckIndex(String value) {
        if (TextUtils.isEmpty(value)) {
            showErrorMessage("请输入密钥索引");
            return false;
        }
        // isDigitsOnly rejects signs and decimal points, so "-3" and "1.5" fail here before any
        // parsing.
        if (!TextUtils.isDigitsOnly(value)) {
            showErrorMessage("密钥索引为数字");
            return false;
        }
        long indexId = Long.valueOf(value);
        // Accepts 1 to 20 inclusive: "0" and "21" fail, "7" passes.
        if (indexId <= 0 || indexId > 20) {
            showErrorMessage("密钥索引的值在1-20之间");
            return false;
        }
        return true;
    }

    /**
     * 检查密钥
     */
    protected boolean onCheckSecretKey(String value) {
        if (TextUtils.isEmpty(value)) {
            showErrorMessage("请输入密钥");
            return false;
        }

        return true;
    }

    /**
     * 保存
     */
    protected void save() {
        String inputKeyIndex = mInputEncryKeyNum.getText().toString();
        String inputKeyVal = mEncryKeyVal.getText().toString();

        // && stops at the first failing check, so only one error message is shown per tap.
        if (onCheckIndex(inputKeyIndex) && onCheckSecretKey(inputKeyVal)) {
            // The index is recorded before the pinpad call, so it stays recorded even when
            // loadMainKey throws.
            MerchantParams.setIndexMasterKey(inputKeyIndex);
            // getBytes uses the platform default charset for the typed characters.
            byte[] pinmk = inputKeyVal.getBytes();
            byte[] destmk = new byte[16];
            ByteUtils.asc2Bcd(destmk, pinmk, pinmk.length);
            try {
                DeviceHelper.getInstance().getPinpad(0).loadMainKey(Integer.parseInt(inputKeyIndex), destmk, null);
            } catch (RemoteException e) {
                e.printStackTrace();
                showErrorMessage("保存失败");
                return;
            }
            showMessage("保存成功");
            finish();
        }
    }

    @Override
    protected void onRightClick() {
        save();
    }

    public static void launch(Context context, String merchantID) {
        Intent intent = new Intent(context, ManualInputPrimarykeySet.class);
        intent.putExtra(Extra_MerchantID, merchantID);
        context.startActivity(intent);
    }
}
