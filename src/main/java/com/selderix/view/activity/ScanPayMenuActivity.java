/*
 * Shows a scan-payment menu of three image buttons. Each click stamps a transaction number on one
 * shared PosInputDatas and opens the next screen with it. Number 2023 opens SaleActivity, while
 * 2031 and 2034 open SaleVoidActivity, which picks its fragment and title from that number.
 */
package com.selderix.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.view.base.AbcBaseActivity;

public class ScanPayMenuActivity extends AbcBaseActivity {
    private PosInputDatas posInputDatas;
    private ImageView imageView_scanpay,imageView_scanpayvoid,imageView_scanrefund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanpay_menu);
        setActionBarTitle(getResources().getString(R.string.scan_pay));
        imageView_scanpay = (ImageView)findViewById(R.id.imageview_scanpay);
        imageView_scanpayvoid = (ImageView)findViewById(R.id.imageview_scanpayvoid);
        imageView_scanrefund = (ImageView)findViewById(R.id.imageview_scanrefund);
        // The activity itself is passed as the listener, so clicks arrive in the onClick override
        // below.
        imageView_scanpay.setOnClickListener(this);
        imageView_scanpayvoid.setOnClickListener(this);
        imageView_scanrefund.setOnClickListener(this);
        // One instance is reused for every click, so each branch sets iTransNo before handing the
        // object off.
        posInputDatas = new PosInputDatas();
    }
    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then acts only on the three menu
        // images and ignores any other id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageview_scanpay:
                posInputDatas.setiTransNo(2023);
                SwitchAtyUtil.toAty(this, SaleActivity.class, posInputDatas);
                break;
            case R.id.imageview_scanpayvoid:
                // In SaleVoidActivity, 2031 takes the administrator password branch and gets the
                // scan_revoke title.
                posInputDatas.setiTransNo(2031);
                SwitchAtyUtil.toAty(this, SaleVoidActivity.class, posInputDatas);
                break;
            case R.id.imageview_scanrefund:
                // 2034 follows the same SaleVoidActivity path but gets the scan_refund title.
                posInputDatas.setiTransNo(2034);
                SwitchAtyUtil.toAty(this, SaleVoidActivity.class, posInputDatas);
                break;
            default:
                break;

        }

    }
}
