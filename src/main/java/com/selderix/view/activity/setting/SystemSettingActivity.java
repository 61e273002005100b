/*
 * Lets the operator view and edit three terminal settings kept in merchant preferences: batch
 * number, trace number and reversal count. onCreate runs init, which loads the stored values into
 * the three fields and falls back to defaults when a key is absent. Tapping the save text on the
 * right of the action bar runs onRightClick. It validates each field in turn, writes all three
 * keys only if every check passes, then closes the screen. launch starts the screen with a
 * merchant ID extra.
 */
package com.selderix.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.iwomi.mosa.R;
import com.selderix.pos2.utils.MerchantPrefsTool;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.base.AbcBaseActivity;

public class SystemSettingActivity extends AbcBaseActivity {

	public static final String Extra_MerchantID = "Extra_MerchantID";
	protected EditText etBatch, etTrace, etReversalTimes;

	/**
	 * setContentView must run before the findViewById calls. The defaults "000001", "000001" and
	 * "3" show when the matching preference key has never been written.
	 */
	protected void init(Bundle icicle) {
		setActionBarTitle(getResources().getString(R.string.system_parameter_setting));
		setRightText(getResources().getString(R.string.save));
		showRight(true);
		setContentView(R.layout.activity_system_setting);
		etBatch = (EditText) findViewById(R.id.etBatch);
		etTrace = (EditText) findViewById(R.id.etTrace);
		etReversalTimes = (EditText) findViewById(R.id.etReversalTimes);
		etBatch.setText(MerchantPrefsTool.getString("SYSSet_BatchNum", "000001"));
		etTrace.setText(MerchantPrefsTool.getString("SYSSet_TrackingNum", "000001"));
		etReversalTimes.setText(MerchantPrefsTool.getString("SYSSet_ReversalTimes", "3"));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(savedInstanceState);
	}

	/**
	 * Accepts any non-empty string of exactly six characters and does not check for digits, so
	 * "12a456" passes while "12345" fails.
	 */
	protected boolean onCheckBatchNum(String value) {
		if (TextUtils.isEmpty(value)) {
			showErrorMessage(getResources().getString(R.string.error_in_data));
			return false;
		}
		if (value.length() != 6) {
			showErrorMessage(getResources().getString(R.string.error_in_data));
			return false;
		}
		return true;
	}

	/**
	 * Follows the same rule as onCheckBatchNum: an empty value or one that is not six characters
	 * long shows the data error and returns false.
	 */
	protected boolean onCheckTraceNum(String value) {
		if (TextUtils.isEmpty(value)) {
			showErrorMessage(getResources().getString(R.string.error_in_data));
			return false;
		}
		if (value.length() != 6) {
			showErrorMessage(getResources().getString(R.string.error_in_data));
			return false;
		}
		return true;
	}

	private void moveToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Rejects only an empty value; any text, numeric or not, is accepted as the reversal count.
	 */
	protected boolean onCheckReversalTimes(String reversalTimes) {
		if (TextUtils.isEmpty(reversalTimes)) {
			showErrorMessage(getResources().getString(R.string.error_in_data));
			return false;
		}
		return true;
	}

	/**
	 * Values are trimmed before checking, so " 000123 " is saved as "000123". The checks run in
	 * order and stop at the first failure, so at most one error message shows and nothing is
	 * written unless all three pass.
	 */
	@Override
	protected void onRightClick() {
		String batchnum = etBatch.getText().toString().trim();
		String trace = etTrace.getText().toString().trim();
		String reversalTimes = etReversalTimes.getText().toString().trim();
		if (!onCheckBatchNum(batchnum))
			return;
		if (!onCheckTraceNum(trace))
			return;
		if (!onCheckReversalTimes(reversalTimes))
			return;
		// The three keys are written together, after validation, so a failed save leaves every
		// stored value as it was.
		MerchantPrefsTool.putString("SYSSet_BatchNum", batchnum);
		MerchantPrefsTool.putString("SYSSet_TrackingNum", trace);
		MerchantPrefsTool.putString("SYSSet_ReversalTimes", reversalTimes);

		showMessage(getResources().getString(R.string.save_success));
		finish();
	}

	/**
	 * The merchant ID travels under Extra_MerchantID, the only extra this method sets.
	 */
	public static void launch(Context context, String mid) {
		Intent in = new Intent(context, SystemSettingActivity.class);
		in.putExtra(Extra_MerchantID, mid);
		context.startActivity(in);
	}
}
