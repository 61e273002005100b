/*
 * Screen that keeps the display on and offers a scan button: tapping the right action-bar image
 * forwards the incoming PosInputDatas to QRScanActivity and closes this screen. qrCodeRequest runs
 * on every resume and has an empty body. The ISO 8583 completion callback only logs field 62, and
 * only when the transaction number is 20220.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iwomi.mosa.R;
import com.lib.log.Log;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.view.base.AbcBaseActivity;

/**
 * QRCode export
 */
public class QRCodeActivity extends AbcBaseActivity implements PosEveCallBack {

    private PosInputDatas posInputDatas;

    private ImageView imageView_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        initView();
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRightImage(R.drawable.icon_scan);
        showRight(true);
    }


    public void initView() {
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        imageView_qrcode = (ImageView) findViewById(R.id.image_qrcode);
    }


    private void moveToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Finishing right after starting the scanner removes this screen from the back stack, so
        // back from the scan does not return here.
        SwitchAtyUtil.toAty(this, QRScanActivity.class, posInputDatas);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so any request placed in qrCodeRequest repeats
        // each time the user returns to this screen.
        qrCodeRequest();
    }

    public void qrCodeRequest() {

    }

    @Override
    public void onEventComplete(StIso8583 stIso8583) {
        if (posInputDatas.getiTransNo() == 20220) {
            Log.printLog("field62：" + stIso8583.field62);
        }
    }
}
