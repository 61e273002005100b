/*
 * Runs one QR scan on the device scanner and turns the outcome into the next step. The scanner
 * callbacks arrive on a binder thread, so each one posts a Message to mHandler, which acts on the
 * main thread: a result goes to scanResult, while cancel, timeout and error show a message and
 * finish. For transaction 2023, a valid code starts PosManager.scanSaleTask, whose completion
 * comes back through onEventComplete and opens TranceInfoActivity with the ISO 8583 result.
 * onDestroy stops the scan and drops queued messages.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.constant.PosTransType;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.MySound;
import com.selderix.pos2.utils.ToastUtil;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.smartpos.deviceservice.aidl.IScanner;
import com.selderix.smartpos.deviceservice.aidl.ScannerListener;
import com.selderix.utils.BroadCastUtil;
import com.selderix.utils.PosManager;
import com.selderix.utils.aidlutil.DeviceHelper;
import com.selderix.view.base.AbcBaseActivity;
import com.selderix.view.fragment.AlertDialogFragment;

public class QRScanActivity extends AbcBaseActivity implements PosEveCallBack {

    /**
     * Values for Message.what, one per scanner callback outcome; handleMessage switches on them.
     */
    public static final int MESSAGE_SUCCESS = 1;
    public static final int MESSAGE_CANCEL = 2;
    public static final int MESSAGE_TIMEOUT = 3;
    public static final int MESSAGE_ERROR = 4;
    protected AlertDialogFragment dialogFragment;
    private LinearLayout llScan;
    private AlertDialogFragment alertDialogFragment = null;
    private PosInputDatas posInputDatas;
    /**
     * Set by startScan and used by onDestroy to stop the scan; it stays null if startScan never
     * ran.
     */
    private IScanner iScanner = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        llScan = (LinearLayout) this.findViewById(R.id.ll_scan);
        // If the extra is missing, the getiTransNo call in the title lookup below throws.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        setActionBarTitle(PosTransType.getPosTransTypeName(this, posInputDatas.getiTransNo()));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startScan();
    }

    public void startScan() {
        iScanner = DeviceHelper.getInstance().getScanner(1);
        Bundle bundle = new Bundle();
        try {
            // The empty Bundle passes no scan options along with the 30L argument; the listener is
            // a binder stub, so its methods run off the main thread.
            iScanner.startScan(bundle, 30L, new ScannerListener.Stub() {
                @Override
                public void onTimeout() throws RemoteException {
                    // Each callback builds a new Message in the shared field and posts it; only
                    // the handler reads the posted message.
                    message = new Message();
                    message.what = MESSAGE_TIMEOUT;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onSuccess(String s) throws RemoteException {
                    message = new Message();
                    message.what = MESSAGE_SUCCESS;
                    message.obj = s;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(int i, String s) throws RemoteException {
                    message = new Message();
                    message.what = MESSAGE_ERROR;
                    // Appending "" turns a null error text into the string "null", so the
                    // handler's cast and message text still work.
                    message.obj = s + "";
                    mHandler.sendMessage(message);
                }

                @Override
                public void onCancel() throws RemoteException {
                    message = new Message();
                    message.what = MESSAGE_CANCEL;
                    mHandler.sendMessage(message);
                }
            });
        } catch (RemoteException e) {
            // If the remote call fails, nothing is posted, and the screen stays open with no scan
            // running.
            e.printStackTrace();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (iScanner != null) {
            try {
                iScanner.stopScan();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Removes every already queued message (a null token matches all), so a pending result
        // cannot call scanResult or finish after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private Message message = null;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so the UI calls in handleMessage are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // success
                case MESSAGE_SUCCESS:
                    String result = (String) msg.obj;
                    scanResult(result);
                    break;
                // cancel
                case MESSAGE_CANCEL:
                    showMessage("scan cancel");
                    finish();
                    break;
                // timeout
                case MESSAGE_TIMEOUT:
                    showMessage("scan timeOut");
                    finish();
                    break;
                // error
                case MESSAGE_ERROR:
                    String result_error = (String) msg.obj;
                    showMessage("scan error: " + result_error);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Plays the scan sound, then accepts a code of 1 to 510 characters as the PAN; an empty, null
     * or longer code shows an error and closes. Example: a 40-character code is stored and, for
     * transaction 2023, starts the sale task. For any other transaction number nothing further
     * happens and the screen stays open.
     */
    public void scanResult(String codeData) {
        MySound.getMySound(this).scanSound();
        if (!TextUtils.isEmpty(codeData) && codeData.length() <= 510) {
            posInputDatas.setPan(codeData);
            switch (posInputDatas.getiTransNo()) {
                case 2023:
                    PosManager.scanSaleTask(this, this, posInputDatas);
                    break;

                default:
                    break;
            }
        } else {
            ToastUtil.showMessage(this, "code format error");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of back finishes the screen and broadcasts a false event with a
        // fixed cancel text; returning false reports the key as not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            BroadCastUtil.sendEvent(false, "交易取消", this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void moveToLogin() {
        // Opens login in a new task and clears every activity under it.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onEventComplete(StIso8583 stIso8583) {
        // Transactions 2023 and 2031 share the success path. Field 11 of the response is stored
        // with setPzNumber before posInputDatas is attached, alongside a new empty ReceiptMdl and
        // a status extra of 1. Any other number is ignored and the screen stays open.
        switch (posInputDatas.getiTransNo()) {
            case 2023:
            case 2031:
                Intent intent = new Intent(this, TranceInfoActivity.class);
                intent.putExtra("StIso8583", stIso8583);
                intent.putExtra(Global_Contants.MY_PREF_RECEIPT, new ReceiptMdl());
                intent.putExtra(Global_Contants.MY_PREF_OPT_STATUS, 1);
                posInputDatas.setPzNumber(stIso8583.field11);
                intent.putExtra("posInputDatas", posInputDatas);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

}
