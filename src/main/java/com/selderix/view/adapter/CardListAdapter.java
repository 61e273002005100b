/*
 * Renders stored card transactions as list rows showing a formatted amount, the date, a masked
 * card number and a fixed type label. getView reuses recycled rows through a ViewHolder kept in
 * each view's tag, then colours the amount by the transaction's status code. An unset list yields
 * zero rows, since getCount treats null as empty.
 */
package com.selderix.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.network.mosa_db.Transactions;
import com.selderix.utils.FunsUtils;

import java.util.List;

public class CardListAdapter extends BaseAdapter {
	private Context context;
	private List<Transactions> list;

	public CardListAdapter(Context context) {
		this.context = context;

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_list, parent, false);
			holder = new ViewHolder(convertView);
		} else
			holder = (ViewHolder) convertView.getTag();
		// StrAmtTORepDot formats the amount before the currency suffix is appended.
		holder.tvMoney.setText(FunsUtils.StrAmtTORepDot(list.get(position).getAmount()) + " XAF ");
		holder.tvDate.setText(context.getString(R.string.date_time) + ":" + getDateTime(list.get(position).getTransDate()));
		// "01" and "1" give green, "100" red and "1000" the LightOrange colour. Any other status
		// leaves the current text colour of the view untouched.
		if (list.get(position).getStatus().equals("01") || list.get(position).getStatus().equals("1"))
			holder.tvMoney.setTextColor(Color.GREEN);
		else if (list.get(position).getStatus().equals("100"))
			holder.tvMoney.setTextColor(Color.RED);
		else if (list.get(position).getStatus().equals("1000"))
			holder.tvMoney.setTextColor(context.getResources().getColor(R.color.LightOrange));

		int len = list.get(position).getPan().length();

		// Uses the same masking as the cancel list: the last four PAN characters after "CardNo:
		// ****", which needs a PAN of at least four characters.
		holder.tvTransNo.setText("CardNo:  ****" + list.get(position).getPan().substring(len - 4, len));
		// The type label is fixed text, independent of the transaction's data.
		holder.tvTransType.setText("CARD PAYMENT");

		return convertView;
	}

	/**
	 * 14 characters YYYYMMDDhhmmss become "YYYY/MM/DD  hh:mm:ss". 12 characters drop the seconds.
	 * Any other length, such as the formatted date the card sale stores, is shown as stored.
	 */
	private String getDateTime(String date) {
		String time = date;
		if (time.length() == 14) {
			time = time.substring(0, 4) + "/" + time.substring(4, 6) + "/" + time.substring(6, 8) + "  " + time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);// 年月日时分秒
		} else if (time.length() == 12) {
			time = time.substring(0, 4) + "/" + time.substring(4, 6) + "/" + time.substring(6, 8) + "  " + time.substring(8, 10) + ":" + time.substring(10, 12);// 年月日时分
		}
		return time;
	}

	class ViewHolder {
		private TextView tvMoney;
		private TextView tvDate;
		private TextView tvTransType;
		private TextView tvTransNo;

		public ViewHolder(View itemView) {
			// The holder tags itself onto the row so getView can fetch it back for recycled views
			// instead of repeating findViewById.
			itemView.setTag(this);
			tvMoney = itemView.findViewById(R.id.tv_money);
			tvDate = itemView.findViewById(R.id.tv_trans_date);
			tvTransType = itemView.findViewById(R.id.tv_trans_type);
			tvTransNo = itemView.findViewById(R.id.tv_trans_no);
		}
	}

	public List<Transactions> getList() {
		return list;
	}

	/**
	 * Keeps the reference as given; nothing here refreshes the view, so callers notify the adapter
	 * after swapping the list.
	 */
	public void setList(List<Transactions> list) {
		this.list = list;
	}

}
