/*
 * Drives one card transaction on a payment terminal: it waits for a swiped, inserted or tapped
 * card, runs either the EMV kernel or PIN entry for the magnetic stripe, hands the collected card
 * data to PosManager, and opens a result screen when the transaction event comes back. onResume
 * fetches the device service handles and calls initAID, which loads kernel parameters once per
 * process and then starts checkCard. Card-reader, pinpad and kernel callbacks arrive on binder
 * threads and post Message codes to mHandler, which updates views, shows dialogs and calls
 * inputOnlineResult on MESSAGE_PIN. inputOnlineResult leads to startTrading, which dispatches on
 * the transaction number; onEventComplete then stores a transactions row built from the trans*
 * fields and forwards the results. The callbacks write shared fields such as pan, posInputDatas,
 * isReuqestOnlineProcess and IS_BEEPER, and later steps read them, so the order of these steps
 * matters.
 */
package com.selderix.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.model.card_mdl;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.constant.PosTransType;
import com.selderix.pos2.database.bll.TransLogBll;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.print.PrintUtils;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.smartpos.deviceservice.aidl.CheckCardListener;
import com.selderix.smartpos.deviceservice.aidl.EMVHandler;
import com.selderix.smartpos.deviceservice.aidl.IBeeper;
import com.selderix.smartpos.deviceservice.aidl.IDeviceInfo;
import com.selderix.smartpos.deviceservice.aidl.IEMV;
import com.selderix.smartpos.deviceservice.aidl.IInsertCardReader;
import com.selderix.smartpos.deviceservice.aidl.ILed;
import com.selderix.smartpos.deviceservice.aidl.IMagCardReader;
import com.selderix.smartpos.deviceservice.aidl.IPinpad;
import com.selderix.smartpos.deviceservice.aidl.OnlineResultHandler;
import com.selderix.smartpos.deviceservice.aidl.PinInputListener;
import com.selderix.smartpos.deviceservice.emvutils.EMVCodeUtils;
import com.selderix.utils.DialogUtil;
import com.selderix.utils.FunsUtils;
import com.selderix.utils.PosManager;
import com.selderix.utils.StringUtil;
import com.selderix.utils.aidlutil.ByteUtil;
import com.selderix.utils.aidlutil.CupEmvProvider;
import com.selderix.utils.aidlutil.DeviceHelper;
import com.selderix.view.activity.query.ListTransCancelActivity;
import com.selderix.view.base.AbcBaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PosEveCallBack because startTrading passes this activity to the PosManager tasks,
 * which report back through onEventComplete. The activity also owns the EMV kernel callback stub,
 * the card and PIN listeners, and mHandler, which moves their results onto the main thread.
 */
public class CardActivityNew extends AbcBaseActivity implements PosEveCallBack {

    private static final int OPTION_CONFIRM = 1;
    private static final int CARD_INSERT = 0;

    /**
     * Message.what codes that the card, PIN and kernel callbacks post to mHandler. Every negative
     * code is a failure path (cancel, error, timeout), and handleMessage finishes the activity for
     * each of them. A code with no case in handleMessage, such as MESSAGE_PRINT_ERROR, reaches the
     * default branch and is ignored.
     */
    public static final int MESSAGE_CANCEL = -2;
    public static final int MESSAGE_PAN = 1;
    public static final int MESSAGE_PIN = 2;
    public static final int MESSAGE_MSG = 3;
    public static final int MESSAGE_IC = 4;
    public static final int MESSAGE_RF = 5;
    public static final int MESSAGE_AID_RID = 6;
    public static final int MESSAGE_PRINT_FINISH = 7;
    public static final int MESSAGE_PRINT_ERROR = 8;
    public static final int MESSAGE_APP_SELECT = 9;
    public static final int MESSAGE_CARD_MESSAGE = 10;
    public static final int MESSAGE_ERROR = -1;
    public static final int MESSAGE_TIMEOUT = -3;

    public static final int SECURITY_KEYBOARD_TITLE = 0;
    public static final int SECURITY_KEYBOARD_INFO = 1;
    public static final int SECURITY_KEYBOARD_PASSWORD = 2;
    public static final int SECURITY_KEYBOARD_KEY_NUMBER = 3;
    public static final int SECURITY_KEYBOARD_KEY_CANCEL = 4;
    public static final int SECURITY_KEYBOARD_KEY_DELETE = 5;
    public static final int SECURITY_KEYBOARD_KEY_OK = 6;

    private ImageView imageView_emv;
    private ImageView imageView_mag;
    private TextView textView_pan;
    private TextView textView_amt;
    private Button button_AID;
    private Button button_card;
    /**
     * Receipt data passed to TranceInfoActivity and ListTransCancelActivity.
     * onRequestOnlineProcess fills in the holder name and expiry, and the online-result methods
     * set the status and the rqAuto value.
     */
    private ReceiptMdl printModel;
    private Context context;
    Mosa_dbHelper mosa_dbHelper;
    /**
     * Values that saveTransac writes to the local transactions table. The swipe path sets
     * TRaceNumb, transPAN and transAmount. onRequestOnlineProcess sets the rest apart from
     * transStatus, which the inputOnlineResult methods set, and TRaceNumb, which startPBOC sets. A
     * field no path has reached is still null when the row is written.
     */
    String   transPAN ;
    String   transAmount ;
    String   transCCY ;
    String   transF55;
    String   transF58 ;
    String   transStatus  ;
    String   transPanSequence ;
    String   transBatch;
    String   transTransId ;
    String   TRaceNumb ;

    String amtData;
    /**
     * Set to "051" only in onConfirmCardInfo. onRequestOnlineProcess copies it into cardObj, so it
     * is still null there if the kernel skipped card confirmation.
     */
    String entryModeData;
    /**
     * 1: chip or contactless card, 0: magnetic card
     */
    private int payCardType = 1;
    private String TAG = "CardActivityNew";
    /**
     * Card number shared by the swipe, EMV and PIN paths. startPin posts it to mHandler and calls
     * getBytes on it, so it must be non-null before startPin runs.
     */
    private String pan = "";
    private String mainKeyEncData = "375BBA320223A773D657A87F643146B0";
    private String pinKeyData = "6A36D0EFC425A692C81BB0446D5EF9E8";
    private String pinKeyCheckData = "4F70B4AD";
    private IMagCardReader iMagCardReader;
    private IInsertCardReader iInsertCardReader;
    private IDeviceInfo iDeviceInfo;
    private IEMV emvService;
    private IPinpad pinpad;
    private ILed iLed;
    private IBeeper iBeeper;
    /**
     * EMV transaction type passed to startEMV. onCreate replaces the initial 0x07 with the value
     * mapped from the transaction number.
     */
    private int TransType = 0x07;

    /**
     * Sent as "field55" in the response bundles that the inputOnlineResult methods feed to the
     * kernel.
     */
    private String scriptData = "710F860D842400000817C217D34162474C910A1397ECEFC7A605110012";
    private String amount="0";

    /**
     * Set once the card has been signalled with a beep and all four LEDs. onTransactionResult and
     * onRequestOnlineProcess check it so they do not signal again after onConfirmCardInfo. Nothing
     * in this class resets it to false.
     */
    public boolean IS_BEEPER = false;
    /**
     * 1 after onCardActivate and 0 after onCardPowerUp; the same number is passed to startPBOC as
     * the card type in the kernel options.
     */
    public int cardType = 0x00;
    /**
     * Set by onRequestOnlineProcess and cleared at the start of onTransactionResult. When it is
     * set, inputOnlineResult skips the kernel round trip and calls startTrading directly.
     * onEventComplete and inputOnlineResultBACK feed a response to the kernel only when it is set
     * and the swiped mode is 512.
     */
    public boolean isReuqestOnlineProcess = false;
    /**
     * Chooses in initAID between the CupEmvProvider lists and the TestEMV_NFC_AID_CAPK_Paramters
     * set. It starts false, and no method in this class changes it.
     */
    public boolean isUpdataAID = false;
    Dialog dialog_alert;
    Message message = null;
    String holdeName="", CardEXP = "";
    /**
     * optStatus starts at 0x05 and becomes 1 when an online-result method runs. It goes into the
     * getDevStringArr JSON and into the result intents. onRequestOnlineProcess reads batchNo from
     * preferences, with 64 as the default.
     */
    int optStatus = 0x05, batchNo = 0x00;
    /**
     * Request data gathered in onRequestOnlineProcess: card number, amount, ICC data, transaction
     * id, entry mode, server address and port, and merchant values from preferences.
     */
    card_mdl cardObj = new card_mdl();
    /**
     * Preferences file read by getToken and onRequestOnlineProcess for the token, terminal id,
     * batch number, login and merchant values.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    /**
     * No method in this class assigns rqAuto, so it stays "" in the JSON, the receipt and the
     * saved row. onRequestOnlineProcess fills the mUBA_* fields, and processUBACadPayNEW writes
     * them to the log.
     */
    String rqAuto = "",masterKeyUBA = "", sessionKeyUBA = "", pinKeyUBA = "", track2KeyUBA= "", mDataUBABDk = "",
            mDataId = "", mDataTamsKeyHolder ="", currentUBABatch = "",
            mUBA_cardHolder ="", mUBA_track1Data ="", mUBA_track2Data = "", mUBA_track3Data ="", mUBA_iccData = "", mUBA_tvr = "", mUBA_tsi = "",
            mUBA_Aid = "";
    String mUBATerminalId, mUBAIpAddress;
    int mUBAIpPort = 0;
    /**
     * Static, so every instance in the process shares it, including the new instance started after
     * kernel result 6. initAID loads the AID and CAPK parameters only while it is true. Because
     * the field is volatile, a write from one thread is visible to reads on any other thread.
     */
    public static volatile boolean IsFirstRun = true;
    /**
     * Requires a "posInputDatas" extra, because getAmt and getiTransNo are called on it without a
     * null check. The "cardType" extra defaults to 1, which makes checkCard ask for IC and RF
     * cards; 0 selects magnetic stripe only. The reader handles are not fetched here but in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_new);
        textView_pan = findViewById(R.id.textview_pan);
        textView_amt = findViewById(R.id.textview_amt);
        printModel = new ReceiptMdl();
        mosa_dbHelper = new Mosa_dbHelper(this);
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        amount = posInputDatas.getAmt();
        payCardType = getIntent().getIntExtra("cardType", 1);
        Log.e(TAG, "onCreate: payCardType --->> " +payCardType );
        cardObj = new card_mdl();
        context = this;
        // TextUtils.isEmpty also covers null, so a missing amount becomes "0" before the ByteUtil
        // conversion below parses it.
        if (TextUtils.isEmpty(posInputDatas.getAmt())) {
            this.amount = "0";
        }
        // The amount text is converted twice: StrAmtTOStr produces digits that Long.parseLong
        // reads, and IntToAmt formats that number for display. An amount that does not convert to
        // digits throws here and stops onCreate.
        textView_amt.setText(""+ByteUtil.IntToAmt(Long.parseLong(ByteUtil.StrAmtTOStr((amount)))));
        button_AID = findViewById(R.id.button_initAID);
        button_card = findViewById(R.id.button_readCard);
        imageView_emv = findViewById(R.id.image_card_ic);
        imageView_mag = findViewById(R.id.image_card_mag);
        // CARD_INSERT (0) is the magnetic-stripe mode here, so the stripe image is shown for it
        // and the chip image for any other value.
        if (payCardType == CARD_INSERT) {
            imageView_emv.setVisibility(View.GONE);
            imageView_mag.setVisibility(View.VISIBLE);
        } else {
            imageView_emv.setVisibility(View.VISIBLE);
            imageView_mag.setVisibility(View.GONE);
        }
        // The title and the kernel transaction type both come from the same transaction number,
        // which startTrading and onEventComplete later switch on.
        setActionBarTitle(PosTransType.getPosTransTypeName(CardActivityNew.this, posInputDatas.getiTransNo()));
        TransType = PosTransType.getEMVTransType(posInputDatas.getiTransNo());
        showRight(true);
        // The right-hand action-bar text is the switch to swipe reading that onRightClick handles.
        setRightText(getResources().getString(R.string.card_mag));
    }

    /**
     * Fetches every device service handle from DeviceHelper again and then calls initAID, which
     * ends in checkCard. Each resume therefore starts a new card wait of 30000 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        iMagCardReader = DeviceHelper.getInstance().getMagCardReader();
        iInsertCardReader = DeviceHelper.getInstance().getInsertCardReader();
        iDeviceInfo = DeviceHelper.getInstance().getDeviceInfo();
        emvService = DeviceHelper.getInstance().getEMV();
        pinpad = DeviceHelper.getInstance().getPinpad(0);
        iBeeper = DeviceHelper.getInstance().getBeeper();
        iLed = DeviceHelper.getInstance().getLed();
        initAID();
    }

    /**
     * Switches the screen to magnetic-stripe reading. It aborts any running kernel session and
     * then restarts checkCard, which asks only for a swipe because payCardType is now 0.
     * Exceptions, including a RemoteException from abortEMV, are caught and printed.
     */
    @Override
    protected void onRightClick() {
        super.onRightClick();
        payCardType = CARD_INSERT;
        try {
            if (emvService != null) {
                emvService.abortEMV();
            }
            imageView_emv.setVisibility(View.GONE);
            imageView_mag.setVisibility(View.VISIBLE);
            checkCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If no kernel handle is available, it shows a message and closes the activity. Otherwise it
     * loads parameters only on the first run in the process and then always starts checkCard. A
     * RemoteException during loading skips checkCard and leaves IsFirstRun true, so the next
     * onResume tries the load again.
     */
    public void initAID() {
        if (emvService == null) {
            emvService = DeviceHelper.getInstance().getEMV();
        }
        if (emvService == null) {
            showMessage("Get EMV Error");
            finish();
            return;
        }
        try {
            // The two calls with mode 3 and an empty string run before any list is loaded. Their
            // arguments are passed as they stand.
            if (IsFirstRun) {
                emvService.updateAID(3, 3, "");
                emvService.updateRID(3, "");
                if (isUpdataAID) {
                    for (int i = 0; i < CupEmvProvider.AIDList.length; i++) {
                        emvService.updateAID(1, 1, CupEmvProvider.AIDList[i]);
                        emvService.updateAID(1, 2, CupEmvProvider.AIDList[i]);
                    }
                    for (int i = 0; i < CupEmvProvider.CapkList.length; i++) {
                        emvService.updateRID(1, CupEmvProvider.CapkList[i]);
                    }
                } else {
                    // Default path while isUpdataAID is false. After the test parameter set, four
                    // contactless AID entries are added with their hex payloads exactly as given.
                    TestEMV_NFC_AID_CAPK_Paramters.InitAID_CAPK_Paramters(emvService);
                    //contactless
                    emvService.updateAID(4, 2, "9F5B0140DF1906000000005001DF2006000000005000DF2106009999999999");
                    emvService.updateAID(4, 2, "9F5B024001DF1906000000005001DF2006000000005000DF2106009999999999");
                    emvService.updateAID(4, 2, "9F5B03400156DF1906000000005001DF2006000000005000DF2106009999999999");
                    emvService.updateAID(4, 2, "9F5B0440015601DF1906000000005001DF2006000000005000DF2106009999999999");
                }
                IsFirstRun = false;
            }
            // Runs after loading, whether it happened or was skipped because IsFirstRun was
            // already false.
            checkCard();

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * check the card
     */

    public void checkCard() {
        try {
            Bundle customBundle = new CardOptionBuilder()
                    .supportIcCard()
                    .supportRfCard()
                    .supportMagCard().create();

            // payCardType 1 asks the reader for IC and RF cards. Any other value asks for the
            // stripe only, so 0 from onRightClick or from the "cardType" extra leads to swipe-only
            // reading.
            Bundle bundle = payCardType == 1 ?
                    new CardOptionBuilder()
                            .supportIcCard()
                            .supportRfCard()
                            .create()
                    :
                    new CardOptionBuilder()
                            .supportMagCard()
                            .create();
            Log.e(TAG, "===checkCard");
            // Waits up to 30000 ms. The listener methods run on a binder thread, so they post
            // Message objects to mHandler for view work and call startPBOC or startPin directly.
            emvService.checkCard(bundle, 30000, new CheckCardListener.Stub() {
                @Override
                public void onTimeout() throws RemoteException {
                    // On timeout the check is stopped, and MESSAGE_TIMEOUT shows "time out" and
                    // finishes the activity.
                    emvService.stopCheckCard();
                    message = new Message();
                    message.what = MESSAGE_TIMEOUT;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(int errorCode, String message1) throws RemoteException {
                    emvService.stopCheckCard();
                    message = new Message();
                    message.what = MESSAGE_ERROR;
                    // The error text has the form code：message, for example 3：read failed.
                    // mHandler shows it and then closes the activity.
                    message.obj = errorCode + "：" + message1;
                    mHandler.sendMessage(message);
                }

                // Swipe path: stops the check, signals with a beep and all four LEDs, shows the
                // PAN through MESSAGE_MSG, and stores track 2, expiry and swiped mode 256 in
                // posInputDatas. It then aborts the kernel and asks for an online PIN. With
                // payCardType equal to CARD_INSERT, the PIN listener posts MESSAGE_PIN, which
                // leads to inputOnlineResult.
                @Override
                public void onCardSwiped(Bundle bundle) throws RemoteException {
                    com.lib.log.Log.printLog("onCardSwiped");
                    emvService.stopCheckCard();
                    iBeeper.startBeep(500);
                    iLed.turnOn(1);
                    iLed.turnOn(2);
                    iLed.turnOn(3);
                    iLed.turnOn(4);
                    message = new Message();
                    message.what = MESSAGE_MSG;
                    pan = bundle.getString("PAN");
                    message.obj = bundle.getString("PAN");
                    mHandler.sendMessage(message);
                    posInputDatas.setPan(pan);
                    posInputDatas.setTrack2(bundle.getString("TRACK2"));
                    posInputDatas.setSzExpDate(bundle.getString("EXPIRED_DATE"));
                    posInputDatas.setSwipedMode(256);
                    // The transactions row (saveTransac) of a swiped card: trace, card number and amount.
                    TRaceNumb = MerchantParams.getTraceNum();
                    transPAN = pan;
                    transAmount = FunsUtils.StrAmtTOStrNormal(CardActivityNew.this.amount);
                    // The kernel is aborted and the check stopped a second time before startPin,
                    // so no kernel session is running while the pinpad collects the PIN for the
                    // stripe card.
                    emvService.abortEMV();
                    emvService.stopCheckCard();
                    startPin(true);

                }

                // Records swiped mode 1024 and card type 1, then starts the kernel with that card
                // type. The kernel then drives the session through emvHandler.
                @Override
                public void onCardActivate() throws RemoteException {
                    com.lib.log.Log.printLog("onCardActivate");
                    posInputDatas.setSwipedMode(1024);
                    cardType = 0x01;
                    startPBOC(1);
                }

                // Records swiped mode 512 and card type 0. The value 512 is what onEventComplete
                // and inputOnlineResultBACK check before they feed a response to the kernel.
                @Override
                public void onCardPowerUp() throws RemoteException {
                    com.lib.log.Log.printLog("onCardPowerUp");
                    posInputDatas.setSwipedMode(512);
                    cardType = 0x00;
                    startPBOC(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Options bundle for startEMV. Each startPBOC call replaces it with a fresh Bundle.
     */
    private Bundle pbocBundle = new Bundle();

    /**
     * use of the card function
     *
     * @param icc card type passed to the EMV kernel
     */
    public void startPBOC(int icc) {
        // Disables the system keys, builds the options for the kernel's PIN screen and the
        // terminal data, and starts the EMV flow with emvHandler, which drives the steps after
        // that. Every exception, including a NumberFormatException from the amount, is caught and
        // printed, and no Message is posted to mHandler.
        try {
            setSystemFunction(false);
            if (emvService == null) {
                showMessage("Get EMV Error");
                finish();
                return;
            }
            pbocBundle = new Bundle();
            // Stores the trace number for saveTransac before the kernel starts. getTraceNum is
            // called again further down for the "traceNo" option.
            TRaceNumb = MerchantParams.getTraceNum();
            short textSize[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            short leftMargin[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            short topMargin[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            short rightMargin[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            short bottomMargin[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            int backgroundColor[] = {0xff0c9213, 0xff0c9213, 0x000000, 0x000000, 0xffff0000, 0xfffffe00, 0xff0c9213};
            // All seven text sizes become 15, and entry 3 is then raised to 28, so the array ends
            // as {15,15,15,28,15,15,15}. The four margin arrays keep 0x0a (10) in each entry.
            for (int i = 0; i < 7; i++) {
                textSize[i] = 15;
            }
            textSize[3] = 28;
            pbocBundle.putBoolean("bypass", true);
            pbocBundle.putShortArray("textSize", textSize);
            pbocBundle.putShortArray("leftMargin", leftMargin);
            pbocBundle.putShortArray("topMargin", topMargin);
            pbocBundle.putShortArray("rightMargin", rightMargin);
            pbocBundle.putShortArray("bottomMargin", bottomMargin);
            pbocBundle.putIntArray("backgroundColor", backgroundColor);
            String strtitle = "Enter your PIN";
            pbocBundle.putString("title", strtitle);
            String strAmount = "Write your PIN protecting it by hand";
            pbocBundle.putString("message", strAmount);
            String strLast = "Last chance";
            pbocBundle.putString("showPinTryText", strLast);
            pbocBundle.putBoolean("showPinTryTimes", false);
            String tcontent[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
            pbocBundle.putStringArray("numberText", tcontent);
            String tcancel = "Cancel";
            pbocBundle.putString("cancelText", tcancel);
            String tdelete = "Delete";
            pbocBundle.putString("deleteText", tdelete);
            String tok = "OK";
            pbocBundle.putString("okText", tok);
            // "authAmount" is the amount after FunsUtils.StrAmtTOStr, parsed as a long. For the
            // "0" fallback from onCreate, the kernel receives whatever StrAmtTOStr makes of "0",
            // parsed as a number.
            pbocBundle.putLong("authAmount", Long.parseLong(FunsUtils.StrAmtTOStr(amount)));
            pbocBundle.putString("traceNo", MerchantParams.getTraceNum());
            pbocBundle.putInt("cardType", icc);
            // Merchant name, merchant id, terminal id and the EMV tag values are fixed literals
            // here. They are not read from MerchantParams or the preferences.
            String merName = "";
            pbocBundle.putString("merchantName", merName);
            String merId = "0039301";
            pbocBundle.putString("merchantId", merId);
            String termId = "005";
            pbocBundle.putString("terminalId", termId);
            String tag9F1A = "0120";
            pbocBundle.putString("tag9F1A", tag9F1A);
            String tag5F2A = "0950";
            pbocBundle.putString("tag5F2A", tag5F2A);
            pbocBundle.putByte("tag9C", (byte) 0x00);
            String tag9F1E = "3033323139363330";
            pbocBundle.putString("tag9F1E", tag9F1E);
            pbocBundle.putBoolean("isSupportQ", false);
            pbocBundle.putBoolean("isSupportSM", false);
            pbocBundle.putBoolean("isQPBOCForceOnline", false);
            com.lib.log.Log.printLog(TAG + "===startEMV");
            // startEMV returns right away; from here on, progress arrives through the emvHandler
            // callbacks on a binder thread.
            emvService.startEMV(TransType, pbocBundle, emvHandler);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the pinpad for a DUKPT PIN block over the current pan. Before that, it disables the
     * system keys and posts MESSAGE_PAN so the pan is shown. The swipe path passes isOnline as
     * true, and the EMV path passes the kernel's flag. The result is routed by payCardType:
     * magnetic cards post MESSAGE_PIN, and chip cards hand the block back to the kernel with
     * importPin, which continues the EMV flow.
     */
    public void startPin(boolean isOnline) {
        try {
            setSystemFunction(false);
            message = new Message();
            message.what = MESSAGE_PAN;
            message.obj = pan;
            mHandler.sendMessage(message);
            // A pinpad handle still missing after onResume is fetched once more. If it is still
            // missing, the method returns after a message and posts no further Message.
            if (pinpad == null) {
                pinpad = DeviceHelper.getInstance().getPinpad(0);
            }

            if (null == pinpad) {
                showMessage("get Pinpad Object failed");
                return;
            }
            short textSize[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            short leftMargin[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            short topMargin[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            short rightMargin[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            short bottomMargin[] = {0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x0a};
            int backgroundColor[] = {0xf36ded, 0xf36ded, 0x000000, 0x000000, 0x010000, 0x000200, 0xf36ded};
            // Same layout scheme as startPBOC but with size 20, giving {20,20,20,28,20,20,20}. The
            // margins stay at 10.
            for (int i = 0; i < 7; i++) {
                textSize[i] = 20;
            }
            textSize[3] = 28;
            Bundle dataPinBundle = new Bundle();
            dataPinBundle.putShortArray("textSize", textSize);
            dataPinBundle.putShortArray("leftMargin", leftMargin);
            dataPinBundle.putShortArray("topMargin", topMargin);
            dataPinBundle.putShortArray("rightMargin", rightMargin);
            dataPinBundle.putShortArray("bottomMargin", bottomMargin);
            dataPinBundle.putIntArray("backgroundColor", backgroundColor);
            dataPinBundle.putBoolean("isPinSound", true);
            dataPinBundle.putString("title", "mensaje de prueba");
            dataPinBundle.putString("message", "mensaje de prueba");
            // Allowed PIN lengths given to the pinpad: 0 and 4 through 12.
            dataPinBundle.putString("supportPinLen", "0,4,5,6,7,8,9,10,11,12");
            String pan = this.pan;
            // The PAN bytes come from String.getBytes with the platform default charset. Their
            // count is passed as the length argument.
            byte[] arrByte = pan.getBytes();
            // Times out after 30000 ms. The listener methods run off the main thread and report
            // either through mHandler or directly to the kernel.
            pinpad.GetDukptPinBlock(isOnline, (byte)3, (byte)4, (byte)12, (byte)arrByte.length, arrByte, false, 30000, dataPinBundle, new PinInputListener.Stub() {
                @Override
                public void onInput(int len, int key) throws RemoteException {
                    Log.i("pinpad", "onInput:" + "pinLen = " + len + "value = " + key);
                }

                // A null data array gives an empty hex string. The block is stored in
                // posInputDatas for every card type. For chip cards, isNonePin chooses between
                // importPin(0, null) for no PIN and importPin(1, data). For magnetic cards,
                // MESSAGE_PIN triggers inputOnlineResult.
                @Override
                public void onConfirm(byte[] data, boolean isNonePin) throws RemoteException {
                    String pinBlockData = "";
                    if (data == null) {
                        pinBlockData = "";
                    } else {
                        pinBlockData = ByteUtil.bytes2HexString(data);
                    }
                    Log.e("onConfirm", "onConfirm: pinBlockData length=" + pinBlockData.length());
                    posInputDatas.setSzPINData(pinBlockData);
                    if (payCardType == CARD_INSERT) {//magnetic card
                        message = new Message();
                        message.what = MESSAGE_PIN;
                        message.obj = "onConfirm";
                        mHandler.sendMessage(message);
                    } else {
                        if (!isNonePin) {
                            emvService.importPin(1, data);
                        } else {
                            emvService.importPin(0, null);
                        }
                    }
                }
                @Override
                public void onCancel() {
                    message = new Message();
                    message.what = MESSAGE_CANCEL;
                    message.obj = "cancel";
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    message = new Message();
                    message.what = MESSAGE_ERROR;
                    message.obj = "error: " + errorCode;
                    mHandler.sendMessage(message);
                }

                // DUKPT variant: the block and the KSN are converted to hex, and the KSN is only
                // logged. Here only magnetic cards store the block, then MESSAGE_PIN is posted.
                // For chip cards an empty block, for example from a null ciphertext, is passed as
                // importPin(0, null).
                @Override
                public void onConfirm_dukpt(byte ciphertext[], byte ksn_data[]) throws RemoteException {
                    String data = "";
                    String ksn = "";
                    if (ciphertext == null) {
                        data = "";
                    } else {
                        data = ByteUtil.bytes2HexString(ciphertext);
                    }
                    if (ksn_data == null) {
                        ksn = "";
                    } else {
                        ksn = ByteUtil.bytes2HexString(ksn_data);
                    }
                    Log.e("onConfirm_dukpt", "pinBlockData length：" + data.length() + "\n，ksnData：" + ksn);
                    if (payCardType == CARD_INSERT) {//magnetic card
                        posInputDatas.setSzPINData(data);
                        message = new Message();
                        message.what = MESSAGE_PIN;
                        message.obj = "onConfirm_dukpt";
                        mHandler.sendMessage(message);
                    } else {
                        if (!TextUtils.isEmpty(data)) {
                            emvService.importPin(1, ciphertext);
                        } else {
                            emvService.importPin(0, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or starting the request, including one from
            // pan.getBytes, is posted as MESSAGE_ERROR, which shows the text and closes the
            // activity.
            e.printStackTrace();
            message = new Message();
            message.what = MESSAGE_ERROR;
            message.obj = "error: " + e.getMessage();
            mHandler.sendMessage(message);
        }

    }

    /**
     * Returns "XXX" when no token is stored under Pref_TokenKey.
     */
    public String getToken() {
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String TokenKey = prefs.getString(Global_Contants.Pref_TokenKey, "XXX");
        return TokenKey;
    }

    /**
     * Sends the same flag for the home, status-bar and function keys. startPBOC and startPin pass
     * false before reading. onRequestOnlineProcess and onDestroy pass true. Nothing is sent when
     * the device-info handle is missing.
     */
    public void setSystemFunction(boolean isTrue) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("HOMEKEY", isTrue);
        bundle.putBoolean("STATUSBARKEY", isTrue);
        bundle.putBoolean("FUNCTIONKEY", isTrue);
        try {
            if (iDeviceInfo != null) {
                iDeviceInfo.setSystemFunction(bundle);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses what startPBOC and startPin set up: re-enables the system keys, aborts any kernel
     * session and turns the four LEDs off. An exception at any step is caught, and the steps after
     * it are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            setSystemFunction(true);
            if (emvService != null) {
                emvService.abortEMV();
            }
            iLed.turnOff(1);
            iLed.turnOff(2);
            iLed.turnOff(3);
            iLed.turnOff(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apart from the 914 cancel path, which aborts and calls startTrading, it feeds the fixed
     * response bundle to the kernel. In the callback it records status "01", optStatus 1, the
     * device JSON and rqAuto, then aborts the kernel. It does not call startTrading on that path.
     */
    public void inputOnlineResultTEST() throws Exception {
        Log.e(TAG, "inputOnlineResult: start");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOnline", true);
        bundle.putString("respCode", "05");
        bundle.putString("authCode", "005639");
        bundle.putString("field55", scriptData);
        if (emvService == null) {
            showMessage("get EMVObject failed");
            finish();
        } else {
            Log.e(TAG, "inputOnlineResultTYPE:  TYPE MODE: --->> " + posInputDatas.getSwipedMode());
            // 914 is the transaction number that startTrading and onEventComplete route to
            // ListTransCancelActivity.
            if (posInputDatas.getiTransNo() == 914) {//POS_CANCELLED
                Log.e(TAG, "inputOnlineResult: POS_CANCELLED");
                emvService.abortEMV();
                startTrading();
            } else {
                emvService.inputOnlineResult(bundle, new OnlineResultHandler.Stub() {
                    @Override
                    public void onProccessResult(int i, Bundle bundle) throws RemoteException {
                        Global_Contants.bundle2string(bundle);
                        Log.e(TAG, "CardPaymentRequest: ----**> Started");
                        transStatus = "01";
                        optStatus = 1;
                        String devNo = getDevStringArr(holdeName, CardEXP, optStatus, rqAuto);
                        Log.e("Before Print CartAct", "-->  " + devNo);
                        posInputDatas.setDevNo(devNo);
                        printModel.setAutoData(rqAuto);
                        Log.e(TAG, "onProccessResult: startTrading");
                        Log.e(TAG, "cardPaymentMOSA: END");
                        Log.e(TAG, "onProccessResult: aboutEMV");
                        emvService.abortEMV();
                    }
                });
            }
        }
    }

    /**
     * Feeds the fixed response to the kernel only when the swiped mode is 512 and an online
     * request is pending. Otherwise it just aborts the kernel. Its exceptions are caught here and
     * not passed to the caller.
     */
    public void inputOnlineResultBACK() throws Exception {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOnline", true);
            bundle.putString("respCode", "00");
            bundle.putString("authCode", "005639");
            bundle.putString("field55", scriptData);
            if (emvService == null) {
                showMessage("get EMVObject failed");
                finish();
            } else if (512 == posInputDatas.getSwipedMode() && isReuqestOnlineProcess) {
                emvService.inputOnlineResult(bundle, new OnlineResultHandler.Stub() {
                    @Override
                    public void onProccessResult(int i, Bundle bundle) throws RemoteException {
                        final String arpc = bundle.getString("SCRIPT_DATA");
                        final String TC_DATA = bundle.getString("TC_DATA");
                        final String RepV = bundle.getString("REVERSAL_DATA");
                        transStatus = "01";
                        optStatus = 1;
                        printModel.setStatus(CardActivityNew.this.optStatus);
                        String devNo = getDevStringArr(holdeName, CardEXP, optStatus, rqAuto);
                        Log.e("Before Print CartAct", "-->  " + devNo);
                        posInputDatas.setDevNo(devNo);
                        printModel.setAutoData(rqAuto);
                        Log.e(TAG, "onProccessResult: startTrading");
                        emvService.abortEMV();
                    }
                });
            } else {
                emvService.abortEMV();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from mHandler on MESSAGE_PIN, so it runs on the main thread. Transaction 914 aborts
     * the kernel and calls startTrading for the cancel screen. A pending online request records
     * status 1 and the device JSON and calls startTrading with no kernel round trip, leaving the
     * kernel response to onEventComplete. Otherwise the fixed bundle is fed to the kernel, and
     * startTrading runs inside its callback before the kernel is aborted.
     */
    public void inputOnlineResult() throws Exception {
        Log.e(TAG, "inputOnlineResult: start");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOnline", true);
        bundle.putString("respCode", "05");
        bundle.putString("authCode", "005639");
        bundle.putString("field55", scriptData);
        if (emvService == null) {
            showMessage("get EMVObject failed");
            finish();
        } else {
            if (posInputDatas.getiTransNo() == 914) {//POS_CANCELLED
                Log.e(TAG, "inputOnlineResult: POS_CANCELLED");
                emvService.abortEMV();
                startTrading();
            } else if (isReuqestOnlineProcess) {
                transStatus = "01";
                optStatus = 1;
                posInputDatas.setDevNo(getDevStringArr(holdeName, CardEXP, optStatus, rqAuto));
                printModel.setAutoData(rqAuto);
                startTrading();
            } else {
                // Reached for magnetic cards, whose flag was never set, and after
                // onTransactionResult, which clears the flag before it posts MESSAGE_PIN.
                emvService.inputOnlineResult(bundle, new OnlineResultHandler.Stub() {
                    @Override
                    public void onProccessResult(int i, Bundle bundle) throws RemoteException {
                        // Runs on a binder thread. ProcessDialog is shown and dismissed, and
                        // startTrading is started, from that thread.
                        Global_Contants.bundle2string(bundle);

                        Log.e(TAG, "CardPaymentRequest: ----**> Started 101");
                        String userToken = getToken();
                        ProcessDialog.showProgress(context, " Processing Payment... ");


                        transStatus = "01";
                        optStatus = 1;
                        String devNo = getDevStringArr(holdeName, CardEXP, optStatus, rqAuto);
                        Log.e("Before Print CartAct", "-->  " + devNo);
                        posInputDatas.setDevNo(devNo);
                        printModel.setAutoData(rqAuto);
                        ProcessDialog.dismissProgress();
                        Log.e(TAG, "onProccessResult1: startTrading");
                        startTrading();
                        Log.e(TAG, "cardPaymentMOSA: END");
                        Log.e(TAG, "onProccessResult: aboutEMV");
                        emvService.abortEMV();
                    }
                });
            }
        }
    }

    /**
     * Callback stub that the kernel drives through the card session: amount, application choice,
     * GPO, card confirmation, PIN request, online request, final result and prompts. Each method
     * runs on a binder thread and either answers the kernel at once or posts to mHandler for view
     * work.
     */
    private EMVHandler.Stub emvHandler = new EMVHandler.Stub() {
        // Imports the converted amount, but a zero amount is imported as 1. An amount that
        // converts to 0 therefore reaches the kernel as 1.
        @Override
        public void onRequestAmount() throws RemoteException {
            Log.e("CardActivityNew", "onRequestAmount");
            if (Long.parseLong(ByteUtil.StrAmtTOStr((amount))) == 0) {
                emvService.importAmount(1, 0);
            } else {
                emvService.importAmount(Long.parseLong(ByteUtil.StrAmtTOStr((amount))), 0);
            }
        }

        // mHandler shows the AID list in a dialog and returns the tapped position plus one, so the
        // first entry is imported as 1.
        @Override
        public void onSelectApplication(List<String> aidList) throws RemoteException {
            message = new Message();
            message.what = MESSAGE_APP_SELECT;
            message.obj = aidList;
            mHandler.sendMessage(message);
        }

        // Lets the kernel continue with GPO immediately, without any check in between.
        @Override
        public void onRequestProcGPO() throws RemoteException {
            emvService.procGPO();
        }

        // First card signal for chip cards: beeps, lights all four LEDs and sets IS_BEEPER so
        // later callbacks do not repeat it. It copies PAN, track 2, sequence number and expiry
        // into posInputDatas, marks the entry mode as "051", sets two extra EMV tags with
        // setEMVData, and confirms the card so the kernel continues.
        @Override
        public void onConfirmCardInfo(Bundle cardInfo) throws RemoteException {
            //BEEPER LOGIC
            iBeeper.startBeep(500);
            iLed.turnOn(1);
            iLed.turnOn(2);
            iLed.turnOn(3);
            iLed.turnOn(4);
            IS_BEEPER = true;
            pan = cardInfo.getString("PAN");
            posInputDatas.setPan(pan);
            posInputDatas.setTrack2(cardInfo.getString("TRACK2"));
            posInputDatas.setSzCardSeqNo(cardInfo.getString("CARD_SN"));
            posInputDatas.setSzExpDate(cardInfo.getString("EXPIRED_DATA"));
            entryModeData = "051";
            Global_Contants.bundle2string(cardInfo);
            ArrayList<String> tags = new ArrayList<>();
            tags.add("9F15025555");
            tags.add("9F1B0400000000");
            emvService.setEMVData(tags);
            emvService.importCardConfirmResult(true);
        }

        // If no PAN is stored yet, it is taken from tag 57 as the part of the value before the
        // first 'D'. For example, "1234567890123456D2512…" gives "1234567890123456". When the
        // value has no 'D', pan keeps its earlier value. The kernel's boolean is passed on to
        // startPin as the online flag.
        @Override
        public void onRequestInputPIN(boolean b, int i) throws RemoteException {
            if(TextUtils.isEmpty(posInputDatas.getPan())){
                String[] tags = {"57"};
                String tlvStr = emvService.getAppTLVList(tags);
                String trank2 = StringUtil.TLV_Find("57",tlvStr);
                int index = trank2.indexOf("D");
                if(index!=-1){
                    pan = trank2.substring(0,index);
                }
                Log.d("applog","pan:"+pan);
                posInputDatas.setPan(pan);
            }
            startPin(b);
        }
        // Called when the kernel ends the session. Clearing isReuqestOnlineProcess first means
        // that the MESSAGE_PIN posted below reaches the kernel-response branch of
        // inputOnlineResult, unless the transaction number is 914. Result 6 restarts the card
        // screen with the same posInputDatas. Results 9, 0, 204, 301, 304 and 201 count as
        // finished. Every other result aborts the kernel and shows the error, which closes the
        // activity.
        @Override
        public void onTransactionResult(int result, Bundle data) throws RemoteException {
            String error = data.getString("ERROR");
            Log.e("applog", "onTransactionResult: result=" + result + ", error=" + EMVCodeUtils.getEMV_result_define(result));
            isReuqestOnlineProcess = false;
            // emvService is set to null before the new instance starts. Because IsFirstRun is
            // already false, that instance does not load the parameters again. Both the
            // MESSAGE_ERROR handler and the explicit finish close this instance.
            if (result == 6) {//trans error
                emvService.abortEMV();
                message = new Message();
                message.what = MESSAGE_ERROR;
                message.obj = data.getString("ERROR", "card read failed");
                mHandler.sendMessage(message);
                Log.e("applog", "restart transaction");
                emvService = null;
                SwitchAtyUtil.toAty(CardActivityNew.this, CardActivityNew.class, posInputDatas);
                finish();
            } else if(
                        (result == 9) ||
                        (result == 0) ||
                        (result == 204) ||
                        (result == 301) ||
                        (result == 304) ||
                        (result == 201)
                    )
            {
                // On the finished path the card is signalled only if onConfirmCardInfo has not
                // already done it.
                Log.e(TAG, "onTransactionResult: SWIPE MODE -->> "+posInputDatas.getSwipedMode() );
                if (!IS_BEEPER) {
                    iBeeper.startBeep(500);
                    iLed.turnOn(1);
                    iLed.turnOn(2);
                    iLed.turnOn(3);
                    iLed.turnOn(4);
                    IS_BEEPER = true;

                }
                IS_BEEPER = true;
                // The card data are read back from the kernel with getEMVData. The file-55 value
                // for the later request is TC_DATA from the result bundle.
                posInputDatas.setPan(emvService.getEMVData("PAN"));
                posInputDatas.setTrack2(emvService.getEMVData("TRACK2"));
                posInputDatas.setSzCardSeqNo(emvService.getEMVData("CARD_SN"));
                posInputDatas.setSzExpDate(emvService.getEMVData("EXPIRED_DATA"));
                posInputDatas.setFile55(data.getString("TC_DATA"));
                message = new Message();
                message.what = MESSAGE_PIN;
                mHandler.sendMessage(message);
            } else {
                // Unlisted results close the screen through MESSAGE_ERROR, showing "card read
                // failed" when the bundle carries no ERROR text.
                emvService.abortEMV();
                message = new Message();
                message.what = MESSAGE_ERROR;
                message.obj = data.getString("ERROR", "card read failed");
                mHandler.sendMessage(message);
            }
        }


        // Answers every certificate confirmation with importCertConfirmResult(1), without asking
        // the user.
        @Override
        public void onConfirmCertInfo(String certType, String certInfo) throws RemoteException {
            emvService.importCertConfirmResult(1);
        }

        // Continues the final confirmation step at once with procActAnaly(0).
        @Override
        public void onRequestFinalConfirm() throws RemoteException {
            emvService.procActAnaly((byte) 0x00);
        }

        // Called when the kernel asks for online authorization. It marks the online request as
        // pending, signals the card if needed, copies the card data and the ARQC data into
        // posInputDatas, and builds the values that saveTransac, cardObj and the mUBA_* fields
        // need. It ends by re-enabling the system keys and posting MESSAGE_PIN, so
        // inputOnlineResult takes its pending-request branch and calls startTrading.
        @Override
        public void onRequestOnlineProcess(Bundle aaResult) throws RemoteException {
            Log.e(TAG, "onRequestOnlineProcess: ");
            isReuqestOnlineProcess = true;
            if (!IS_BEEPER) {
                iBeeper.startBeep(500);
                iLed.turnOn(1);
                iLed.turnOn(2);
                iLed.turnOn(3);
                iLed.turnOn(4);
                IS_BEEPER = true;
            }
            String cardSeq = null;
            int ret_code = aaResult.getInt("RESULT");
            Log.e("CardActivityNew", "onRequestOnlineProcess: result=" + ret_code + ", error=" + EMVCodeUtils.getEMV_result_define(ret_code));
            pan = aaResult.getString("PAN");
            cardSeq = aaResult.getString("CARD_SN");
            String[] tags5F34 = {"5F34"};
            String seq_number = emvService.getAppTLVList(tags5F34);
            String[] tags7 = {"57", "82", "95", "9C", "5F24", "9F06", "9F10", "9F26", "9F27", "9F33", "9F36", "9F37"};
            String iccdata = emvService.getAppTLVList(tags7);
            posInputDatas.setPan(pan);
            posInputDatas.setTrack2(aaResult.getString("TRACK2"));
            posInputDatas.setSzCardSeqNo(aaResult.getString("CARD_SN"));
            posInputDatas.setSzExpDate(aaResult.getString("EXPIRED_DATA"));
            posInputDatas.setFile55(aaResult.getString("ARQC_DATA"));
            holdeName = aaResult.getString("CARD_HOLDER_NAME");
            CardEXP = aaResult.getString("EXPIRED_DATE");

            printModel.setCardholderName(holdeName);
            printModel.setCardExpDate(CardEXP);
            Log.e(TAG, "inputOnlineResult: holdeName" + holdeName);
            Log.e(TAG, "inputOnlineResult: CardEXP" + CardEXP);
            String card = aaResult.getString("PAN");
            String arqc = aaResult.getString("ARQC_DATA");
            String reversalData = aaResult.getString("REVERSAL_DATA");
            // A random 10-character string serves as the transaction id for both cardObj and the
            // transactions row.
            final String seq_data = Global_Contants.randomString(10);
            final String enter = entryModeData;
            final String cardSn = aaResult.getString("CARD_SN");
            // isEmpty is called directly, so MerchantParams must return non-null here. An empty
            // server address, and likewise an empty port, falls back to a fixed default.
            String ipAdress = MerchantParams.getServerIP();
            if (ipAdress.isEmpty()){
                ipAdress = "203.0.113.10" ;
            }
            Log.d(TAG, "onRequestOnlineProcess: Address: "+ipAdress);
            String port = MerchantParams.getServerPort();
            if (port.isEmpty()){
                port = "8080" ;
            }
            Log.d(TAG, "onRequestOnlineProcess: port: "+port);
            // Same conversion as the swipe path, so both paths store the amount in the same
            // format.
            String finalAMT = FunsUtils.StrAmtTOStrNormal(CardActivityNew.this.amount);
            Log.e(TAG, "onRequestOnlineProcess: Tamount -->" + CardActivityNew.this.amount);
            Log.e(TAG, "onRequestOnlineProcess: finalAMT -->" + finalAMT);
            // ICC data
            String[] tag82a = { "9C", "5F24","9F06","9F10"};
            String[] tag9Fa = { "9F26","9F27","9F33",};
            String[] tag9Fb = { "57"};
            String[] tag9Fc = { "82"};
            String[] tag9Fd = { "95"};
            String[] tag9Fe = { "9F36"};
            String[] tag9Ff = { "9F37"};
            String[] tag9Fg = { "82"};
            String[] tag9Fh = { "5F24"};
            emvService.getAppTLVList(tag9Fg);
            emvService.getAppTLVList(tag9Fh);
            String tvrn = emvService.getAppTLVList(tag9Fd);
            // mUBA_iccData is plain concatenation in this order: "00" and the tag 57 list, "00"
            // and the tag 82 list, "00" and the tag 95 list, then the lists for 9C/5F24/9F06/9F10,
            // 9F26/9F27/9F33, 9F36 and 9F37, and finally the literal "DF800100DF810102".
            String ffin_iccData = "00"+emvService.getAppTLVList(tag9Fb)+"00"+emvService.getAppTLVList(tag9Fc)+"00"+emvService.getAppTLVList(tag9Fd)+"00"+
                    emvService.getAppTLVList(tag82a)+emvService.getAppTLVList(tag9Fa)+emvService.getAppTLVList(tag9Fe)+emvService.getAppTLVList(tag9Ff)+"DF8001"+"00"+"DF8101"+"02";
            // field 55
            String[] tag9Fg_ = { "82"};
            String[] tag9Fh_ = { "5F24"};
            String[] tag9F06_ = { "9F06"};
            String[] tag9F10_ = { "9F10"};
            String[] tag9F26_ = { "9F26",};
            String[] tag9F27_ = { "9F27",};
            String[] tag9F36_ = { "9F36"};
            // After a leading "00", each tag's TLV text goes through
            // Global_Contants.splitReplaced, with 2 for tag 82 and 4 for the other tags.
            // "DF730001" and "32" are appended at the end. The result becomes transF55.
            String ff55 = "00"+Global_Contants.splitReplaced(emvService.getAppTLVList(tag9Fg_),2)+Global_Contants.splitReplaced(emvService.getAppTLVList(tag9Fh_),4)+Global_Contants.splitReplaced(emvService.getAppTLVList(tag9F06_),4)+Global_Contants.splitReplaced(emvService.getAppTLVList(tag9F10_),4)+Global_Contants.splitReplaced(emvService.getAppTLVList(tag9F26_),4)+
                    Global_Contants.splitReplaced(emvService.getAppTLVList(tag9F27_),4)+Global_Contants.splitReplaced(emvService.getAppTLVList(tag9F36_),4)+"DF730001"+"32";
            // field 58
            String[] tag95_XX = { "95"};
            String[] tag9C_XX = { "9C"};
            String[] tag9F33_XX = { "9F33"};
            String[] tag9F34_xx = { "9F34"};
            String[] tag9F37_xx = { "9F37"};
            // Same scheme for field 58: "00", tag 95 with 2, "00", tag 9C with 2, then 9F33, 9F34
            // and 9F37 with 4 each. The result becomes transF58.
            String ff58 = "00" + Global_Contants.splitReplaced(emvService.getAppTLVList(tag95_XX),2) + "00" + Global_Contants.splitReplaced(emvService.getAppTLVList(tag9C_XX),2)
                    + Global_Contants.splitReplaced(emvService.getAppTLVList(tag9F33_XX),4)
                    + Global_Contants.splitReplaced(emvService.getAppTLVList(tag9F34_xx),4)
                    + Global_Contants.splitReplaced(emvService.getAppTLVList(tag9F37_xx),4);


            // Terminal id, batch number and login come from BICODE_PREF. Missing strings default
            // to "XXX" and the batch to 64, which is stored as the text "64" in transBatch.
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            String tmTerminalId = prefs.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX") ;
            batchNo = prefs.getInt(Global_Contants.PRE_BICOC_batchNo, 64) ;
            String mosaLogin = prefs.getString(Global_Contants.MosaUserName, "XXX") ;
            // These fields feed saveTransac when onEventComplete arrives. An online request
            // processed later overwrites them.
            transPAN= aaResult.getString("PAN");
            transAmount=finalAMT;
            transCCY="102";
            transF55=ff55;
            transF58= ff58;
            transPanSequence = cardSn;
            transBatch = String.valueOf(batchNo);
            transTransId=seq_data;
            mUBA_cardHolder = holdeName;
            mUBA_track1Data = "";
            mUBA_track2Data = aaResult.getString("TRACK2");
            mUBA_track3Data = "";
            mUBA_iccData = ffin_iccData;
            mUBA_tvr = tvrn;
            // mUBA_tsi and mUBA_Aid hold the hex of the card data read for 9F06 and 4F.
            mUBA_tsi = ByteUtil.bytes2HexString(emvService.getCardData("9F06"));
            mUBA_Aid =  ByteUtil.bytes2HexString(emvService.getCardData("4F"));
            // The ICC data sent through cardObj is the same string as mUBA_iccData; the entry mode
            // is the "051" set in onConfirmCardInfo.
            cardObj.setCard_num(card);
            cardObj.setAmt(finalAMT);
            cardObj.setArqc_data(ffin_iccData);
            cardObj.setRevers_data("010102151001020122020001100201061435201805300202040004003302030200040205020120020706000000000100020B07A0000000422010");
            cardObj.setTrans_id(seq_data);
            cardObj.setDescp("c_payment");
            cardObj.setEntryMode(enter);
            cardObj.setPanSequence(cardSn);
            cardObj.setAddress(ipAdress);
            cardObj.setPort(port);
            cardObj.setmUsername(mosaLogin);
            String mMosaCode = prefs.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX") ;
            String mMerType = prefs.getString(Global_Contants.PRE_BICOC_mTypeL, "XXX") ;
            String mIMEI = "XXXX" ;
            cardObj.setImei(mIMEI);
            cardObj.setMcode(mMosaCode);
            cardObj.setMtype(mMerType);
            cardObj.setTerminalID(tmTerminalId);
            // Keys are re-enabled here, before the main thread runs inputOnlineResult.
            setSystemFunction(true);
            Log.e(TAG, "onRequestOnlineProcess: setSystemFunction");
            message = new Message();
            message.what = MESSAGE_PIN;
            message.obj = "onConfirm PIN";
            mHandler.sendMessage(message);
        }
        // Kernel prompts appear in a progress dialog and in the PAN text view through
        // MESSAGE_CARD_MESSAGE. A null prompt becomes the text "null" through the string
        // concatenation.
        @Override
        public void onShowMessage(String message1) throws RemoteException {
            message = new Message();
            message.what = MESSAGE_CARD_MESSAGE;
            message.obj = "" + message1;
            mHandler.sendMessage(message);
        }
    };
    /**
     * Only writes the mUBA_* values and track2KeyUBA to the log; no request is built or sent.
     */
    private void processUBACadPayNEW() {
        Log.e(TAG, "processUBACadPayNEW: ");
        Log.e(TAG, "TransData : \nmUBA_cardHolder:  " + mUBA_cardHolder + "\ntrack2KeyUBA:  " + track2KeyUBA +
                "\nmUBA_iccData:  " + mUBA_iccData + "\nmUBA_tvr:  " + mUBA_tvr + "\nmUBA_tsi:  " + mUBA_tsi + "\nmUBA_Aid:  " + mUBA_Aid + "\n");
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK clears the current task before
     * the login screen starts, so Back cannot lead back to this screen.
     */
    private void moveToLogin() {
        Intent intent = new Intent(CardActivityNew.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Builds the device JSON stored with setDevNo from four keys. With the initial fields and
     * status 1 it holds holderName, CardEXP and rqAuto as empty strings and optStatus as 1.
     * Returns null if a put throws JSONException, and setDevNo then receives null.
     */
    private String getDevStringArr(String holdeName, String carEXP, int optStatus, String rqAuto) {
        Log.e(TAG, "getDevStringArr: ");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("holderName", holdeName);
            jsonObj.put("CardEXP", carEXP);
            jsonObj.put("optStatus", optStatus);
            jsonObj.put("rqAuto", rqAuto);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObj.toString();
    }

    /**
     * After the base logout, the task is replaced by the login screen.
     */
    @Override
    public void doLogout() {
        super.doLogout();
        moveToLogin();
    }

    /**
     * Writes one row with the trans* fields, the translog date formatted by
     * PrintUtils.getDateTime, TRaceNumb and rqAuto. It reads whatever the swipe or online-request
     * path left in those fields, so it must run after that path. onEventComplete calls it for
     * every completed event.
     */
    private void saveTransac(TranslogModel stIOS8583) {
        Log.e(TAG, "saveTransac ***__<>: " + rqAuto);
        Log.e(TAG, "transSt_param ***__<>: " + transStatus);
        Log.e(TAG, "transF55 ***__<>: " + transF55);
        Log.e(TAG, "transF58 ***__<>: " + transF58);
        DateFormat dateFormat = new DateFormat();
        String currentDateTimeString = PrintUtils.getDateTime(stIOS8583.getDate());
        Log.e(TAG, "saveTransac: transDate -->>   " + currentDateTimeString);
        mosa_dbHelper.addTransaction(transPAN, transAmount, transCCY, transF55, transF58, transStatus,
                transPanSequence, transBatch, transTransId, currentDateTimeString, TRaceNumb, rqAuto,12389);
    }

    /**
     * Posts finish() to mHandler to run after 5000 ms on the main thread.
     */
    private void delayClosed() {
        Log.e(TAG, "delayClosed: ");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: return Back");
                finish();
            }
        }, 5000);
    }

    /**
     * Aborts any kernel session before closing. An exception from abortEMV is caught, so finish
     * still runs.
     */
    @Override
    public void onBackPressed() {
        try {
            if (emvService != null) {
                emvService.abortEMV();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Copies the current pan into posInputDatas and starts the PosManager task that matches the
     * transaction number. It passes this activity, which as PosEveCallBack receives
     * onEventComplete. 914 skips the network task and opens the cancel list with the receipt and
     * card data. A number with no case, such as 8, does nothing.
     */
    public void startTrading() {
        Log.e(TAG, "startTrading: ");
        posInputDatas.setPan(pan);
        int transJnNum = posInputDatas.getiTransNo();
        switch (transJnNum) {
            case 1://销售
                PosManager.saleTask(this, this, posInputDatas);
                break;
            case 2://预授权
                PosManager.preAuthTask(this, this, posInputDatas);
                break;
            case 3:
                PosManager.preAuthComTask(this, this, posInputDatas);
                break;
            case 4:
                PosManager.preAuthVoidTask(this, this, posInputDatas);
                break;
            case 5:
                PosManager.preAuthComvoidTask(this, this, posInputDatas);
                break;
            case 6://撤销
                PosManager.saleVoidTask(this, this, posInputDatas);
                break;
            case 7://退货
                PosManager.saleReturnTask(this, this, posInputDatas);
                break;
            case 9://balance
                PosManager.queryBlanceTask(this, this, posInputDatas);
                break;
            // The cancel list receives printModel, holder name, PAN, expiry, status and
            // posInputDatas. No StIso8583 is passed on this path.
            case 914://POS_CANCELLED_TRANS
                Log.e(TAG, "startTrading: POS_CANCELLED_TRANS");
                Intent intentCancel = new Intent(CardActivityNew.this, ListTransCancelActivity.class);
                intentCancel.putExtra(Global_Contants.MY_PREF_RECEIPT, printModel);
                intentCancel.putExtra(Global_Contants.MY_PREF_HOLDER_NAME, holdeName);
                intentCancel.putExtra(Global_Contants.MY_PREF_CARDNO, posInputDatas.getPan());
                intentCancel.putExtra(Global_Contants.MY_PREF_EXPDATE, CardEXP);
                intentCancel.putExtra(Global_Contants.MY_PREF_OPT_STATUS, optStatus);
                intentCancel.putExtra("posInputDatas", posInputDatas);
                startActivity(intentCancel);
                CardActivityNew.this.finish();
                break;
        }
    }

    /**
     * 交易完成返回信息
     */
    @Override
    public void onEventComplete(final StIso8583 stIOS8583) {
        // Looks up the translog entries for the returned field 11 and stores the first one in the
        // local table before routing. The lookup must return at least one entry, since get(0) is
        // called on it. Transaction 914 opens the cancel list, 1 to 7 open TranceInfoActivity, and
        // 9 shows the balance dialog. Other numbers only save the row.
        Log.e(TAG, "onEventComplete: ");
        Log.e(TAG, "onEventComplete:  --->> "+posInputDatas.getiTransNo() );
        TranslogModel tlg = (TranslogModel) TransLogBll.getInstance().getTranslogforTrace(stIOS8583.field11).get(0);
        saveTransac(tlg);
        switch (posInputDatas.getiTransNo()) {
            case 914: //POS_CANCELLED
                Intent intentCancel = new Intent(CardActivityNew.this, ListTransCancelActivity.class);
                intentCancel.putExtra(Global_Contants.MY_PREF_RECEIPT, printModel);
                intentCancel.putExtra("StIso8583", stIOS8583);
                intentCancel.putExtra(Global_Contants.MY_PREF_HOLDER_NAME, holdeName);
                intentCancel.putExtra(Global_Contants.MY_PREF_EXPDATE, CardEXP);
                intentCancel.putExtra(Global_Contants.MY_PREF_OPT_STATUS, optStatus);
                // The field 11 value is stored in posInputDatas for the next screen, as in every
                // branch that opens a screen.
                posInputDatas.setPzNumber(stIOS8583.field11);
                intentCancel.putExtra("posInputDatas", posInputDatas);
                startActivity(intentCancel);
                CardActivityNew.this.finish();
                break;
            case 1:
                try {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isOnline", true);
                    bundle1.putString("respCode", "00");
                    bundle1.putString("authCode", "123456");
                    bundle1.putString("field55", "710F860D842400000817C217D34162474C910A1397ECEFC7A605110012");
                    // A kernel round trip happens only when the swiped mode is 512 (set in
                    // onCardPowerUp) and an online request is still pending. The fixed bundle
                    // carries respCode "00", and TranceInfoActivity opens from its callback.
                    if ((512 == posInputDatas.getSwipedMode()) && isReuqestOnlineProcess) {
                        Log.e(TAG, "onEventComplete: inputOnlineResult start");
                        emvService.inputOnlineResult(bundle1, new OnlineResultHandler.Stub() {
                            @Override
                            public void onProccessResult(int i, Bundle data) throws RemoteException {
                                Log.e(TAG, "onProccessResult:  --->> IC Card and online Payment" );
                                final String arpc = data.getString("SCRIPT_DATA");
                                final String TC_DATA = data.getString("TC_DATA");
                                final String RepV = data.getString("REVERSAL_DATA");
                                final String enc_data = data.getString("tag9F5B");
                                emvService.abortEMV();
                                Log.e(TAG, "onEventComplete: inputOnlineResult onProccessResult： " + i);
                                Log.e(TAG, "onEventComplete: inputOnlineResult onProccessResult： " + i);
                                Intent intent = new Intent(CardActivityNew.this, TranceInfoActivity.class);
                                intent.putExtra(Global_Contants.MY_PREF_RECEIPT, printModel);
                                intent.putExtra("StIso8583", stIOS8583);
                                intent.putExtra(Global_Contants.MY_PREF_HOLDER_NAME, holdeName);
                                intent.putExtra(Global_Contants.MY_PREF_EXPDATE, CardEXP);
                                intent.putExtra(Global_Contants.MY_PREF_OPT_STATUS, optStatus);
                                posInputDatas.setPzNumber(stIOS8583.field11);
                                intent.putExtra("posInputDatas", posInputDatas);
                                startActivity(intent);
                                CardActivityNew.this.finish();
                            }
                        });
                    } else {
                        // Any other sale aborts the kernel and opens the result screen at once.
                        Log.e(TAG, "onProccessResult:  --->> other Payment ");
                        emvService.abortEMV();
                        Intent intent = new Intent(CardActivityNew.this, TranceInfoActivity.class);
                        intent.putExtra(Global_Contants.MY_PREF_RECEIPT, printModel);
                        intent.putExtra("StIso8583", stIOS8583);
                        intent.putExtra(Global_Contants.MY_PREF_HOLDER_NAME, holdeName);
                        intent.putExtra(Global_Contants.MY_PREF_EXPDATE, CardEXP);
                        intent.putExtra(Global_Contants.MY_PREF_OPT_STATUS, optStatus);
                        posInputDatas.setPzNumber(stIOS8583.field11);
                        intent.putExtra("posInputDatas", posInputDatas);
                        startActivity(intent);
                        CardActivityNew.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Numbers 2 to 7 open the result screen without touching the kernel.
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                Intent intent = new Intent(CardActivityNew.this, TranceInfoActivity.class);
                intent.putExtra(Global_Contants.MY_PREF_RECEIPT, printModel);
                intent.putExtra("StIso8583", stIOS8583);
                intent.putExtra(Global_Contants.MY_PREF_HOLDER_NAME, holdeName);
                intent.putExtra(Global_Contants.MY_PREF_EXPDATE, CardEXP);
                intent.putExtra(Global_Contants.MY_PREF_OPT_STATUS, optStatus);
                posInputDatas.setPzNumber(stIOS8583.field11);
                intent.putExtra("posInputDatas", posInputDatas);
                startActivity(intent);
                CardActivityNew.this.finish();
                break;
            // The balance dialog shows field2 formatted as a card number and field54 through
            // getAmt. Its button closes the activity.
            case 9: //pos balance
                alertDialogFragment = DialogUtil.showDialog(this);
                alertDialogFragment
                        .setTitle("Tips")
                        .setMessage("cardNo：" + StringUtil.formatBankCard(stIOS8583.field2) +
                                "\nAccount balance：" + getAmt(stIOS8583.field54));
                alertDialogFragment.setLeftButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CardActivityNew.this.finish();
                    }
                });
                break;
        }
    }

    /**
     * Treats the last 12 characters as an amount in hundredths, using the default locale's decimal
     * separator: "…000000012345" gives 12345 / 100 = "123.45". A value shorter than 12 characters
     * throws in substring and is returned unchanged. A null value also throws, and null is
     * returned.
     */
    private String getAmt(String value) {
        try {
            value = value.substring(value.length() - 12);
            Double d = Double.valueOf(value) / 100;
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 交易完成返回信息
     */
    public void onEventCompleteOLD(final StIso8583 stIOS8583) {
        // A null result opens nothing, so the activity stays on screen.
        if (null != stIOS8583) {
            switch (posInputDatas.getiTransNo()) {
                case 1:
                    try {
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("isOnline", true);
                        bundle1.putString("respCode", "00");
                        bundle1.putString("authCode", "123456");
                        bundle1.putString("field55", "710F860D842400000817C217D34162474C910A1397ECEFC7A605110012");
                        if ((512 == posInputDatas.getSwipedMode()) && isReuqestOnlineProcess) {
                            Log.e(TAG, "onEventComplete: inputOnlineResult start");
                            emvService.inputOnlineResult(bundle1, new OnlineResultHandler.Stub() {
                                @Override
                                public void onProccessResult(int i, Bundle data) throws RemoteException {
                                    final String arpc = data.getString("SCRIPT_DATA");
                                    final String TC_DATA = data.getString("TC_DATA");
                                    final String RepV = data.getString("REVERSAL_DATA");
                                    final String enc_data = data.getString("tag9F5B");
                                    emvService.abortEMV();
                                    Log.e(TAG, "onEventComplete: inputOnlineResult onProccessResult： " + i);
                                    Intent intent = new Intent(CardActivityNew.this, TranceInfoActivity.class);
                                    intent.putExtra(Global_Contants.MY_PREF_RECEIPT, printModel);
                                    intent.putExtra("StIso8583", stIOS8583);
                                    posInputDatas.setPzNumber(stIOS8583.field11);
                                    intent.putExtra("posInputDatas", posInputDatas);
                                    startActivity(intent);
                                    CardActivityNew.this.finish();
                                }
                            });
                        } else {
                            emvService.abortEMV();
                            Intent intent = new Intent(CardActivityNew.this, TranceInfoActivity.class);
                            intent.putExtra(Global_Contants.MY_PREF_RECEIPT, printModel);
                            intent.putExtra("StIso8583", stIOS8583);
                            posInputDatas.setPzNumber(stIOS8583.field11);
                            intent.putExtra("posInputDatas", posInputDatas);
                            startActivity(intent);
                            CardActivityNew.this.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    Intent intent = new Intent(CardActivityNew.this, TranceInfoActivity.class);
                    intent.putExtra(Global_Contants.MY_PREF_RECEIPT, printModel);
                    intent.putExtra("StIso8583", stIOS8583);
                    posInputDatas.setPzNumber(stIOS8583.field11);
                    intent.putExtra("posInputDatas", posInputDatas);
                    startActivity(intent);
                    CardActivityNew.this.finish();
                    break;
                case 9: //pos balance
                    alertDialogFragment = DialogUtil.showDialog(this);
                    alertDialogFragment
                            .setTitle("Tips")
                            .setMessage("cardNo：" + StringUtil.formatBankCard(stIOS8583.field2) +
                                    "\nAccount balance：" + getAmt(stIOS8583.field54));
                    alertDialogFragment.setLeftButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CardActivityNew.this.finish();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Builds the card reader option bundle
     */

    static class CardOptionBuilder {
        private boolean supportMagCard;
        private boolean supportICCard;
        private boolean supportRFCard;

        public CardOptionBuilder() {
        }

        /**
         * Every flag starts false, and each support method sets one flag and returns the builder
         * so calls can chain. create copies the three flags into a new Bundle under the
         * supportMagCard, supportICCard and supportRFCard keys that checkCard passes to the
         * reader.
         */
        public Bundle create() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("supportMagCard", supportMagCard);
            bundle.putBoolean("supportICCard", supportICCard);
            bundle.putBoolean("supportRFCard", supportRFCard);
            return bundle;
        }

        public CardOptionBuilder supportIcCard() {
            supportICCard = true;
            return this;
        }

        public CardOptionBuilder supportMagCard() {
            supportMagCard = true;
            return this;
        }

        public CardOptionBuilder supportRfCard() {
            supportRFCard = true;
            return this;
        }
    }
    /**
     * Created on the main thread while the activity is constructed, so it is bound to the main
     * looper and runs every posted Message there. All view updates and dialogs from the
     * binder-thread callbacks go through it. MESSAGE_ERROR, MESSAGE_TIMEOUT, MESSAGE_CANCEL and
     * MESSAGE_PRINT_FINISH close the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Dismisses any progress dialog, then shows the pan that startPin posted. msg.obj
                // must be non-null for toString.
                case MESSAGE_PAN:
                    try {
                        ProcessDialog.dismissProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pan = msg.obj.toString();
                    textView_pan.setText(pan);
                    break;
                // Hand-off from the PIN listener and the kernel callbacks to inputOnlineResult;
                // its obj is not read.
                case MESSAGE_PIN:
                            try {
                                inputOnlineResult();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    break;
                // Posted by the swipe path; it stores the PAN text in pan again and shows it.
                case MESSAGE_MSG:
                    ProcessDialog.dismissProgress();
                    pan = msg.obj.toString();
                    textView_pan.setText(pan);
                    break;
                // MESSAGE_IC and MESSAGE_RF only show a "Reading Card..." progress dialog.
                case MESSAGE_IC:
                    ProcessDialog.showProgress(CardActivityNew.this, "Reading Card...");
                    break;
                case MESSAGE_AID_RID:
                    String message = (String) msg.obj;
                    break;
                case MESSAGE_RF:
                    ProcessDialog.showProgress(CardActivityNew.this, "Reading Card...");
                    break;
                case MESSAGE_PRINT_FINISH:
                    showMessage("print finish");
                    CardActivityNew.this.finish();
                    break;
                // Shows the AIDs the kernel offered as a list. The tapped position plus one goes
                // back with importAppSelect, so the first AID is imported as 1.
                case MESSAGE_APP_SELECT:
                    List<String> aidList = (List<String>) msg.obj;
                    AlertDialog.Builder builder = new AlertDialog.Builder(CardActivityNew.this);
                    builder.setTitle("Please Choose An Application");
                    // The list is copied into an array for setItems; an empty list gives a dialog
                    // with no items.
                    String[] sFruit = new String[aidList.size()];
                    for(int i=0;i<aidList.size();i++){
                        sFruit[i] = aidList.get(i);
                    }
                    builder.setItems(sFruit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                emvService.importAppSelect(which+1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                    break;
                // Dismisses any progress dialog, shows the posted text and closes the activity.
                case MESSAGE_ERROR:
                    ProcessDialog.dismissProgress();
                    String m1 = (String) msg.obj;
                    showMessage("" + m1);
                    finish();
                    break;
                // Card wait timed out: shows "time out" and closes the activity.
                case MESSAGE_TIMEOUT:
                    showMessage("time out");
                    ProcessDialog.dismissProgress();
                    finish();
                    break;
                // PIN entry was cancelled on the pinpad; the activity closes.
                case MESSAGE_CANCEL:
                    showMessage("onCancel");
                    finish();
                    break;
                // Kernel prompts are shown both in a progress dialog and in the PAN text view,
                // replacing the PAN shown there.
                case MESSAGE_CARD_MESSAGE:
                    try {
                        ProcessDialog.showProgress(CardActivityNew.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String showMsg = msg.obj.toString();
                    textView_pan.setText(""+showMsg);
                    break;
                default:
                    break;
            }
        }
    };
}
