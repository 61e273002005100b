/*
 * Renders transaction-log records as list rows with an amount, date, trace number and fixed type
 * label, reusing recycled rows through a ViewHolder kept in each view's tag. Unlike the card list,
 * the date helper blanks any value it cannot format. An unset list gives zero rows.
 */
package com.selderix.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.utils.FunsUtils;

import java.util.List;

public class TransListAdapter extends BaseAdapter {
	private Context context;
	private List<TranslogModel> list;

	public TransListAdapter(Context context) {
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
		holder.tvMoney.setText(FunsUtils.StrAmtTORepDot(list.get(position).getAmt()) + " XAF ");
		// getDateTime converts the raw date to display form before the date_time label is
		// prefixed.
		holder.tvDate.setText(context.getString(R.string.date_time) + ":" + getDateTime(list.get(position).getDate()));
		// The trace number is shown as stored, with no padding or formatting.
		holder.tvTransNo.setText(context.getString(R.string.trace_no) + ":" + list.get(position).getTraceNo());
		holder.tvTransType.setText("CARD PAYMENT");

		return convertView;
	}

	/**
	 * A 14-character value such as "12345678901234" becomes "1234/56/78  90:12:34", and a
	 * 12-character value gives the same without the seconds. Any other length, including an empty
	 * string, returns "".
	 */
	private String getDateTime(String date) {
		String time = date;
		if (time.length() == 14) {
			time = time.substring(0, 4) + "/" + time.substring(4, 6) + "/" + time.substring(6, 8) + "  " + time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);// 年月日时分秒
		} else if (time.length() == 12) {
			time = time.substring(0, 4) + "/" + time.substring(4, 6) + "/" + time.substring(6, 8) + "  " + time.substring(8, 10) + ":" + time.substring(10, 12);// 年月日时分
		} else
			time = "";
		return time;
	}

	class ViewHolder {
		private TextView tvMoney;
		private TextView tvDate;
		private TextView tvTransType;
		private TextView tvTransNo;

		public ViewHolder(View itemView) {
			// Self-tagging lets getView recover the holder for recycled rows.
			itemView.setTag(this);
			tvMoney = itemView.findViewById(R.id.tv_money);
			tvDate = itemView.findViewById(R.id.tv_trans_date);
			tvTransType = itemView.findViewById(R.id.tv_trans_type);
			tvTransNo = itemView.findViewById(R.id.tv_trans_no);
		}
	}

	public List<TranslogModel> getList() {
		return list;
	}

	/**
	 * Stores the list by reference without refreshing the view, so callers notify the adapter
	 * after setting a new list.
	 */
	public void setList(List<TranslogModel> list) {
		this.list = list;
	}

}
