/*
 * Home screen of the terminal: it reads the signed-in user and establishment from the BICODE_PREF
 * preferences to title the action bar, shows an account-status light, probes the printer through
 * DeviceHelper and lists the services in a grid. A grid tap sets a transaction number on the
 * shared posInputDatas and opens SaleActivity or another screen, unless a service flag or the
 * printer state blocks it, in which case an alert dialog is shown. The printer probe in onCreate
 * must finish before any tap, because card sales read isPrinterOnline. Two back presses within two
 * seconds wipe the preferences and open the establishment screen.
 */
package com.selderix.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.PdaHelper;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.smartpos.deviceservice.aidl.IDeviceInfo;
import com.selderix.smartpos.deviceservice.aidl.IPrinter;
import com.selderix.utils.aidlutil.DeviceHelper;
import com.selderix.view.activity.manage.ManagerActivity;
import com.selderix.view.activity.mosa_loan.LoanMainActivity;
import com.selderix.view.activity.mosalite.DailyCollectionActivity;
import com.selderix.view.activity.mosalite.EstablishementActivity;
import com.selderix.view.adapter.MainMenuAdapter;
import com.selderix.view.base.AbcBaseActivity;

public class MainActivity extends AbcBaseActivity implements AdapterView.OnItemClickListener {

    private static String TAG = "MainActivity";
    /**
     * Name of the private preferences file that every read and write in this class uses; exit()
     * clears this whole file, not just the session keys.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    /**
     * Printer handle obtained in onCreate; it is used only there, to read the printer status.
     */
    private IPrinter iPrinter;
    private IDeviceInfo iDeviceInfo;
    private GridView gvMenu;
    private LinearLayout llSale;
    public PosInputDatas posInputDatas;
    /**
     * Time in ms of the last back press that showed the hint. Starting at 0 means the first press
     * always shows the hint, because any current clock value minus 0 exceeds 2000.
     */
    private long exitTime = 0;
    Dialog dialog_alert;
    /**
     * Service switches that onItemClick compares against "1". They start as "1" and this class
     * never reassigns them, so in practice only the printer state and the fixed cases gate the
     * menu.
     */
    String isMomoActive = "1";
    String isOmActive = "1";
    String isGimacActive = "1";
    String isCardActive = "1";
    private String mLongitude = "";
    private String mLatitude = "";
    /**
     * Device identifiers hold "XXX" until setSecureData fills them and also writes them to the
     * preferences.
     */
    String mIpAddress = "XXX";
    String mImeiNumber = "XXX";
    String mSerialNumber = "XXX";
    /**
     * Becomes true as soon as chkPrinterPaperV2 starts, and goes back to false if the printer
     * lookup or the status read throws; the card sale at grid position 0 needs it to be true.
     */
    boolean isPrinterOnline = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PdaHelper.switchHomeKey(this, false);
        showLeft(true);
        showRight(true);

        // Missing keys read as "XXX", so a device with no saved session still gets a title instead
        // of a null.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String MERCHANT_ID = prefs.getString(Global_Contants.LITE_MERCHANT_ID, "XXX");
        String ESTAB_NAME = prefs.getString(Global_Contants.LITE_ESTAB_NAME, "XXX");
        String ESTAB_CODE = prefs.getString(Global_Contants.LITE_ESTAB_CODE, "XXX");
        String USER_PHONE = prefs.getString(Global_Contants.LITE_USER_PHONE, "XXX");
        String USER_NAME = prefs.getString(Global_Contants.LITE_USER_FULL_NAMES, "XXX");

        setLeftText(" ");
        setActionBarTitle(getString(R.string.welcome_label) + USER_NAME + "   " + ESTAB_NAME);
        setLeftImage(R.drawable.ic_baseline_menu_24);
        // Maps the stored account status to a status light: "0" is red, "2" orange and "1" green.
        // Any other value, including the "XXX" default, leaves the right image unset and is only
        // logged.
        String sts = getAccStatus();
        if (sts.equals("0")) {
            setRightImage(R.drawable.red_status);
        } else if (sts.equals("2")) {
            setRightImage(R.drawable.orange_status);
        } else if (sts.equals("1")) {
            setRightImage(R.drawable.green_status);
        } else {
            Log.e(TAG, "onCreate: Sts --> " + sts);
        }

        // One PosInputDatas is reused for every grid tap; the cases that set a transaction number
        // overwrite the old one before handing the object on.
        posInputDatas = new PosInputDatas();

        // Any exception from the device service or from the status read lands here and marks the
        // printer offline, so card sales are refused but the menu still loads.
        try {
            Log.e(TAG, "onCreate: ---->>  Connecting iPrinter");
            iPrinter = DeviceHelper.getInstance().getPrinter();
            chkPrinterPaperV2();
        } catch (Exception e) {
            isPrinterOnline = false;
            e.printStackTrace();
        }

        initView();
    }

    /**
     * Returns the stored account status string, or "XXX" when none was saved.
     */
    public String getAccStatus() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String PRINTER_ACC_STATS = prefs.getString(Global_Contants.PRE_Printer_Acc_Status, "XXX");
        return PRINTER_ACC_STATS;
    }

    /**
     * Fills the identifier fields from Global_Contants and saves them with apply(), which writes
     * to disk asynchronously.
     */
    private void setSecureData() {
        mIpAddress = Global_Contants.getLocalIpAddress();
        Log.d(TAG, "setSecureData: mIPAddress ---->>  " + mIpAddress);
        mImeiNumber = Global_Contants.getIMEINumber(MainActivity.this);
        Log.d(TAG, "setSecureData: imeiNumber ---->>  " + mImeiNumber);
        mSerialNumber = Global_Contants.getSerialNumber(MainActivity.this);
        Log.d(TAG, "setSecureData: serialNumber ---->>  " + mSerialNumber);

        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(Global_Contants.LITE_USER_IpAddress, mIpAddress);
        editor.putString(Global_Contants.LITE_USER_ImeiNumber, mImeiNumber);
        editor.putString(Global_Contants.LITE_USER_SerialNumber, mSerialNumber);
        editor.apply();
    }

    /**
     * Marks the printer online, then reads its status code and maps it to a message: 0 is success,
     * -1 to -4 each have their own string, and any other code falls back to a fixed English text.
     * Any non-zero status opens the alert whose button closes this activity. For example, status
     * -1 gives the no-paper text and shows the dialog.
     */
    private void chkPrinterPaperV2() throws Exception {

        Log.e(TAG, "chkPrinterPaper: ---->>  Connected iPrinter");
        isPrinterOnline = true;
        int printStatus = iPrinter.getStatus();
        Log.e(TAG, "chkPrinterPaperV2: printStatus ---> " + printStatus);
        String status = "";
        switch (printStatus) {
            case 0:
                status = getString(R.string.sucess_stats);
                break;
            case -1:
                status = getString(R.string.print_no_paper);
                break;
            case -2:
                status = getString(R.string.print_over_heating);
                break;
            case -3:
                status = getString(R.string.print_over_power);
                break;
            case -4:
                status = getString(R.string.print_busy);
                break;
            default:
                status = "TEST Printing failed, please try again later";
                break;
        }
        if (printStatus != 0) {
            showNoPrintPOWER(status);
        }
    }

    /**
     * Modal alert built from custom_notify that a touch outside cannot close. Its button both
     * dismisses it and finishes MainActivity, so a printer fault ends the home screen.
     */
    private void showNoPrintPOWER(String message) {

        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));
        Button btn_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);
        btn_cancel.setText(getString(R.string.back_lb));
        txtheader.setText(R.string.alert_label);
        txttitle.setText(message);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
                finish();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Binds the grid to MainMenuAdapter, whose item order must match the position cases in
     * onItemClick. A click on the sale row goes to onClick, which only defers to the base class.
     */
    private void initView() {
        gvMenu = (GridView) findViewById(R.id.gv_main_menu);
        llSale = findViewById(R.id.ll_main_menu_sale);
        gvMenu.setAdapter(new MainMenuAdapter(this));
        gvMenu.setOnItemClickListener(this);
        llSale.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.e(TAG, "onResume: iDeviceInfo ");
            // Fetches the device info again on every resume; a failure is only logged, and the
            // previous value is kept.
            iDeviceInfo = DeviceHelper.getInstance().getDeviceInfo();
        } catch (Exception e) {
            Log.e(TAG, "onResume: " + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onLeftClick() {
        // The left action-bar image, set to the menu icon in onCreate, opens the manager screen.
        SwitchAtyUtil.toAty(this, ManagerActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit(). Every key, back included, returns false without calling the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    /**
     * First press shows a hint; a second press within two seconds clears the session and logs out.
     */
    public void exit() {
        // Example: presses at 10000 and 11500 ms are 1500 apart, which is not over 2000, so the
        // second press logs out. A gap of 2500 only shows the hint again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_press_again), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            Log.e(TAG, "exit: Logging Out");
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            // clear() removes every key in the file, including user, establishment, account status
            // and device identifiers. commit() writes synchronously, so the data is gone before
            // the next screen reads it.
            editor.clear();
            editor.commit();
            SwitchAtyUtil.toAtyClose(this, EstablishementActivity.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // Positions follow the adapter's order. Positions 3 and 4 always show an alert; 5, 7 and 8
        // open screens unconditionally; 0, 1, 2 and 6 depend on the flags, and 0 also requires the
        // printer. Positions above 8 do nothing.
        switch (position) {
            case 0:
                // Card sales also need a reachable printer; when the printer is offline, the alert
                // text gets " on this Device" appended.
                if (isCardActive.equals("1") && isPrinterOnline) {
                    posInputDatas.setiTransNo(1);
                    SwitchAtyUtil.toAty(this, SaleActivity.class, posInputDatas);
                } else {
                    seviceNotAvailable(getString(R.string.card_py_un) + " on this Device");
                }
                break;
            case 1:
                Log.e("MOBileX", "onItemClick: IWOMI");
                if (isMomoActive.equals("1")) {
                    posInputDatas.setiTransNo(910);
                    SwitchAtyUtil.toAty(this, SaleActivity.class, posInputDatas);
                } else {
                    seviceNotAvailable(getString(R.string.momo_nt_av));
                }
                break;
            case 2:
                if (isOmActive.equals("1")) {
                    posInputDatas.setiTransNo(911);
                    SwitchAtyUtil.toAty(this, SaleActivity.class, posInputDatas);
                } else {
                    seviceNotAvailable(getString(R.string.om_nt_av));
                }
                break;
            case 3:
                seviceNotAvailable(getString(R.string.ecob_nt_av));
                break;
            case 4:
                seviceNotAvailable(getString(R.string.eu_nt_av));
                break;
            case 5:
                posInputDatas.setiTransNo(912);
                SwitchAtyUtil.toAty(this, SaleActivity.class, posInputDatas);
                break;
            case 6:
                // Uses the same switch as position 1 but sends transaction number 915.
                if (isMomoActive.equals("1")) {
                    posInputDatas.setiTransNo(915);
                    SwitchAtyUtil.toAty(this, SaleActivity.class, posInputDatas);
                } else {
                    seviceNotAvailable(getString(R.string.momo_nt_av));
                }
                break;
            case 7:
                // The daily collection screen receives the shared posInputDatas carrying whatever
                // transaction number the last tap left in it.
                SwitchAtyUtil.toAty(this, DailyCollectionActivity.class, posInputDatas);
                break;
            case 8:
                // The loan screen is opened without any transaction data.
                SwitchAtyUtil.toAty(this, LoanMainActivity.class);
                break;
        }
    }

    /**
     * Same alert as showNoPrintPOWER, but its button only dismisses the dialog, so the user stays
     * on the menu. Each call replaces dialog_alert with a new Dialog.
     */
    private void seviceNotAvailable(String message) {

        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));
        Button btn_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);
        btn_cancel.setText(getString(R.string.back_lb));
        txtheader.setText(R.string.alert_label);
        txttitle.setText(message);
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
     * Starts login in a fresh task; the clear-task flag removes this activity and everything below
     * it from the back stack.
     */
    private void moveToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Saves the latitude and longitude strings under the user keys with apply().
     */
    private void mSaveUserLocation(String mLatitude, String mLongitude) {

        Log.e(TAG, "mSaveUserLocation: mLatitude -> " + mLatitude + "  mLongitude --> " + mLongitude);

        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(Global_Contants.LITE_USER_mLatitude, mLatitude);
        editor.putString(Global_Contants.LITE_USER_mLongitude, mLongitude);
        editor.apply();

    }

    /**
     * True when the GPS provider is switched on; it does not tell whether a location fix is
     * available.
     */
    private boolean isGPSEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void getCurrentLocation() {
    }


}
