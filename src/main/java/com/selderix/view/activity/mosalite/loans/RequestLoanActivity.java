/*
 * Shows the loan request form. The select view's click opens a dialog of four fixed loan type
 * labels, and the chosen label is written into the clicked view.
 */
package com.selderix.view.activity.mosalite.loans;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.iwomi.mosa.R;
import com.selderix.view.base.AbcBaseActivity;

public class RequestLoanActivity extends AbcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_request);
        setActionBarTitle(getString(R.string.req_loan));
        initComponent();

    }

    private void initComponent(){

        findViewById(R.id.btn_selectEst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoanType(v);
            }
        });
    }

    /**
     * The clicked view must be an EditText, because the choice is written into it through a cast.
     * The list starts with nothing checked (-1). Any pick sets the text and closes the dialog at
     * once; for example, index 0 writes "Family Loan".
     */
    private void dialogLoanType(View v) {
        String arry[] = {"Family Loan","School Loan","Business Loan","Construction Loan"};
        AlertDialog.Builder builder = new AlertDialog.Builder(RequestLoanActivity.this);
        builder.setTitle("Select the Type Loan");
        builder.setSingleChoiceItems(arry, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((EditText)v).setText(arry[i]);
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }
}
