/*
 * Offers two cards, and each passes the PosInputDatas received in the intent on to SaleActivity
 * after setting a transaction number: 910 for cardCollectMomo and 911 for cardCollectOm. Both
 * cards share one PosInputDatas object, so the number set by the latest tap is the one that
 * travels with it.
 */
package com.selderix.view.activity.mosalite;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;
import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.view.activity.SaleActivity;
import com.selderix.view.base.AbcBaseActivity;

public class DailyCollectionActivity extends AbcBaseActivity {

    private static String TAG = "DailyCollectionActivity";
    private MaterialRippleLayout cardCollectMomo,cardCollectOm;
    private Context context;

    public PosInputDatas posInputDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_collection);
        setActionBarTitle(getString(R.string.dailycollect));
        Log.e(TAG, "onCreate: ");
        context = this;
        posInputDatas = new PosInputDatas();
        // The intent extra replaces the fresh object from the line above. The extra must be
        // present, because both click handlers call setiTransNo on this field.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        initComponent();
    }

    private void initComponent() {
        Log.e(TAG, "initComponent: " );
        cardCollectMomo = findViewById(R.id.cardCollectMomo);
        cardCollectOm= findViewById(R.id.cardCollectOm);

        cardCollectMomo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transaction number is the only difference between the two paths; this code
                // passes everything else in posInputDatas to SaleActivity as received.
                posInputDatas.setiTransNo(910);
                SwitchAtyUtil.toAty(context, SaleActivity.class, posInputDatas);
            }
        });

        cardCollectOm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posInputDatas.setiTransNo(911);
                SwitchAtyUtil.toAty(context, SaleActivity.class, posInputDatas);
            }
        });
    }
}
