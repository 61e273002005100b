/*
 * A loan menu screen: a ViewPager shows pages from ImageAdapter, and five tappable views open loan
 * screens through SwitchAtyUtil. Request and repay open their screens with no data. The other
 * three all open LoanHistoryActivity with the one shared PosInputDatas, and the transaction number
 * they set first (916, 917 or 918) is the only thing that differs between them.
 */
package com.selderix.view.activity.mosalite;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.view.activity.mosalite.loans.LoanHistoryActivity;
import com.selderix.view.activity.mosalite.loans.RepayLoanActivity;
import com.selderix.view.activity.mosalite.loans.RequestLoanActivity;
import com.selderix.view.adapter.ImageAdapter;
import com.selderix.view.base.AbcBaseActivity;

public class LoanActivity extends AbcBaseActivity {
    public PosInputDatas posInputDatas;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        setActionBarTitle(getString(R.string.loan));
        // Created before initComponent because the history listeners read this field when clicked
        // and would otherwise pass null.
        posInputDatas = new PosInputDatas();
        initComponent();
    }

    private void initComponent(){
        viewPager = findViewById(R.id.viewPager);
        // The ViewPager gets its pages from the ImageAdapter built here with this activity as its
        // context.
        ImageAdapter imageAdapter = new ImageAdapter(this);
        viewPager.setAdapter(imageAdapter);
        findViewById(R.id.relative_rqloan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwitchAtyUtil.toAty(LoanActivity.this, RequestLoanActivity.class);
            }
        });

        findViewById(R.id.repay_loan_rt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwitchAtyUtil.toAty(LoanActivity.this, RepayLoanActivity.class);

            }
        });

        findViewById(R.id.current_loan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three history buttons mutate this same object, so iTransNo must be set just
                // before each launch to send the value for the button pressed.
                posInputDatas.setiTransNo(916);
                SwitchAtyUtil.toAty(LoanActivity.this, LoanHistoryActivity.class,posInputDatas);
            }
        });
        findViewById(R.id.prendingln).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posInputDatas.setiTransNo(917);
                SwitchAtyUtil.toAty(LoanActivity.this, LoanHistoryActivity.class,posInputDatas);
            }
        });
        findViewById(R.id.loan_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posInputDatas.setiTransNo(918);
                SwitchAtyUtil.toAty(LoanActivity.this, LoanHistoryActivity.class,posInputDatas);
            }
        });
    }

}
