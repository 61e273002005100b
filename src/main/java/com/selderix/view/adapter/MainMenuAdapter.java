/*
 * Feeds an adapter view with nine fixed main-menu entries, each pairing a label with an icon. The
 * constructor fills the labels, some from string resources and some as literal text. getView looks
 * up both arrays by the same position and recycles rows through a ViewHolder kept in the view's
 * tag.
 */
package com.selderix.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iwomi.mosa.R;

public class MainMenuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Sized for exactly nine entries. Index i here must describe the same item as index i in
	 * menuIcon, since getView reads both by one position.
	 */
	private String[] menuText = new String[9];
	private int[] menuIcon = new int[] { R.drawable.bank_card_mosa_selderix, R.drawable.mtm_momo_mosa_selderix, R.drawable.orane_money_mosa_selderix, R.drawable.ecobank_pay_mosa_selderix, R.drawable.eu_mobile_money_mosa_selderix, R.drawable.gimac_qr_code_mosa_selderix, R.drawable.cash_pay, R.drawable.report_main,R.drawable.loan_pay };



	public MainMenuAdapter(Context context) {
		this.context = context;
		menuText[0] = context.getString(R.string.card_payment);
		menuText[1] = "Mobile Money";
		menuText[2] = "Orange Money";
		menuText[3] = context.getString(R.string.eco_bankpay);
		menuText[4] = context.getString(R.string.express_un);
		menuText[5] = "GIMAC QR";
		menuText[6] = "CASH";
		menuText[7] = context.getString(R.string.dailycollect);
		menuText[8] = context.getString(R.string.loan);

	}

	@Override
	public int getCount() {
		// The count comes from menuText alone, so menuIcon must hold at least as many entries as
		// menuText.
		return menuText.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label string, not an icon or model object.
		return menuText[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu, null);
			holder = new ViewHolder(convertView);
		} else
			holder = (ViewHolder) convertView.getTag();
		holder.tvMenuText.setText(menuText[position]);
		holder.ivMenuIcon.setImageResource(menuIcon[position]);
		return convertView;
	}

	class ViewHolder {
		private TextView tvMenuText;
		private ImageView ivMenuIcon;

		public ViewHolder(View itemView) {
			// Tagging the row with its holder is what lets getView recover it for recycled views.
			itemView.setTag(this);
			tvMenuText = itemView.findViewById(R.id.tv_menu_text);
			ivMenuIcon = itemView.findViewById(R.id.iv_menu_icon);
		}

	}
}
