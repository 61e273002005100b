/*
 * Shows the loan menu as a grid of icons with labels from a string array, and opens a different
 * loan screen for each tapped cell. onCreate loads the layout and calls initComponent, which binds
 * names and UserImages to the grid through CustomAdapter and registers this activity as the click
 * listener. onItemClick then maps the tapped position to a target activity. A cell's index ties
 * its icon, its label and its destination together, so reordering one of these means reordering
 * the others to match.
 */
package com.selderix.view.activity.mosa_loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.iwomi.mosa.R;
import com.selderix.view.activity.mosa_loan.activities.CashCollectionMenu;
import com.selderix.view.activity.mosa_loan.activities.LaonHistoryActivity;
import com.selderix.view.activity.mosa_loan.activities.ListLoansActivity;
import com.selderix.view.activity.mosa_loan.activities.LoanPayment;
import com.selderix.view.activity.mosa_loan.activities.Pendingloans;
import com.selderix.view.activity.mosa_loan.activities.SubscriptionActivity;
import com.selderix.view.activity.mosa_loan.adapter.CustomAdapter;
import com.selderix.view.base.AbcBaseActivity;

public class LoanMainActivity extends AbcBaseActivity implements AdapterView.OnItemClickListener {

    Context context;
    
    GridView grid;
    
    CustomAdapter adapter;
    
    String[] names;
    private static String TAG = LoanMainActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_main);
        // context must be set before any click, since the fallback branch of onItemClick builds
        // its Intent from it; onCreate runs before the grid is shown, so this holds.
        context = this;
        setActionBarTitle("Loan");

        initComponent();


    }




    /**
     * Icons for the grid, index for index with the main_activity_lib labels and with the branches
     * in onItemClick: 0 opens SubscriptionActivity, 2 Pendingloans, 3 LoanPayment, 4
     * LaonHistoryActivity, 5 CashCollectionMenu, and 1 falls through to ListLoansActivity.
     */
    public static int[] UserImages = {
            R.drawable.curent_ln,
            R.drawable.loan_request,
            R.drawable.pedingvalid,
            R.drawable.wallet,
            R.drawable.lhistory,
            R.drawable.loan_request_icn
    };


    
    private void initComponent() {

        grid = findViewById(R.id.gridview);
        // Menu labels, one per icon in UserImages
        names= getResources().getStringArray(R.array.main_activity_lib);
        //Here we have created the instance for our customadapter

        adapter=new CustomAdapter(this,names,UserImages,grid);

        grid.setAdapter(adapter);
        // Clicks on the grid items are handled in onItemClick
        grid.setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Log.e("position clicked -- ", String.valueOf(position));
        // Position 0 starts its screen with no intent flags and no custom transition, unlike every
        // other branch below.
        if (position == 0) {
            startActivity(new Intent(LoanMainActivity.this, SubscriptionActivity.class));
        } else if (position == 2) {
            Intent intent_ = new Intent(this, Pendingloans.class)
                    .putExtra("id_position", position);
            // NEW_TASK together with CLEAR_TOP: if the target activity is already in the task, the
            // activities above it are removed instead of a second copy being stacked on top.
            intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent_);
            // Called right after startActivity so that these animations replace the default
            // transition for this launch.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (position == 3) {
            Intent intent_ = new Intent(this, LoanPayment.class)
                    .putExtra("id_position", position);
            intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent_);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (position == 4) {
            Intent intent_ = new Intent(this, LaonHistoryActivity.class);
            intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent_);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (position == 5) {
            Intent intent_ = new Intent(this, CashCollectionMenu.class);
            intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent_);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            // Reached for position 1 and for any position outside 0 and 2 to 5; id_position tells
            // ListLoansActivity which cell opened it, so tapping cell 1 sends 1.
            Intent intent_ = new Intent(context, ListLoansActivity.class)
                    .putExtra("id_position", position);
            intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent_);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
