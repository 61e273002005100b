/*
 * Card entry screen: it shows the amount carried in the incoming PosInputDatas and, on a button
 * tap, opens CardActivity with that data and a cardType extra of 1 or 0, then closes itself.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.base.AbcBaseActivity;

public class PayCardTypeActivity extends AbcBaseActivity implements View.OnClickListener{
    private TextView textView_back,textView_amt;
    private String amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paycardtype);
        // Reads the data under the "posInputDatas" key; if the extra is missing, the getAmt call
        // below throws a NullPointerException.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        textView_back = (TextView) findViewById(R.id.back);
        textView_amt = (TextView)findViewById(R.id.text_amt);
        amount = posInputDatas.getAmt();
        textView_amt.setText("XAF " + amount);
    }
    @Override
    public void onClick(View v){
      // The intent and the amount are prepared before the switch, so a view id that matches
      // neither button builds an intent but starts nothing.
      Intent intent = new Intent(PayCardTypeActivity.this,CardActivity.class);
      posInputDatas.setAmt(amount);
      intent.putExtra("posInputDatas", posInputDatas);
        switch (v.getId()) {
            case R.id.button_insert_rfid:
                // cardType is 1 for button_insert_rfid and 0 for button_mag; in both cases this
                // screen finishes after starting CardActivity.
                intent.putExtra("cardType",1);
                intent.putExtra("posInputDatas", posInputDatas);
                startActivity(intent);
                finish();
                break;
            case R.id.button_mag:
                intent.putExtra("cardType", 0);
                startActivity(intent);
                finish();
                break;
        }
    }
}
