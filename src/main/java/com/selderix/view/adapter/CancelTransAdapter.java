/*
 * Backs a single-choice list of transactions to cancel, one row per Transactions entry with a
 * masked card number, date, amount and a radio button. Every clickable view in a row carries its
 * position as a tag. A click on any of them goes to itemCheckChanged, which records that position
 * and redraws the list so only the chosen row stays checked. Callers read the choice through
 * getSelectedItem or getSelectTransaction and can drop it with deleteSelectedPosition. setList
 * must be called before the adapter is used, because getCount reads the list directly.
 */
package com.selderix.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.network.mosa_db.Transactions;

import java.util.List;

public class CancelTransAdapter extends BaseAdapter {
	/**
	 * -1 means nothing is selected; any other value is an index into list.
	 */
	private int selectedPosition = -1;// 选中的位置
	private Context context;
	private LayoutInflater inflater; // 视图容器
	private List<Transactions> list;
	private boolean isListView;

	public CancelTransAdapter(Context context, boolean isListView) {
		this.context = context;
		this.isListView = isListView;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_trans_cancel, parent, false);

			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The row shows "****" plus the last four PAN characters, so a 16-character PAN gives
		// substring(12, 16); the PAN must be at least four characters long.
		int len = list.get(position).getPan().length();

		holder.label.setText("****" + list.get(position).getPan().substring(len - 4, len));
		holder.tvDate.setText(list.get(position).getTransDate());
		holder.tv_amount.setText(list.get(position).getAmount() + "  XAF");

		// 单选按钮是否选中
		holder.radioButton.setChecked(position == selectedPosition);
		// 绑定tag，点击时通过view获取位置
		holder.radioButton.setTag(position);
		// The text views get the same position tag as the radio button, so a tap on any of the
		// row's text also selects the row.
		holder.label.setTag(position);
		holder.tv_amount.setTag(position);
		holder.tvDate.setTag(position);

		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemCheckChanged(v);
			}
		});

		// 添加标签监听
		holder.label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				itemCheckChanged(arg0);
			}
		});
		holder.tvDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				itemCheckChanged(arg0);
			}
		});
		holder.tv_amount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				itemCheckChanged(arg0);
			}
		});

		return convertView;
	}

	private void itemCheckChanged(View v) {
		// notifyDataSetChanged rebinds every visible row, which is how the previously checked
		// radio button gets cleared.
		selectedPosition = (Integer) v.getTag();
		notifyDataSetChanged();
	}

	/**
	 * @return selected item pan
	 */
	public String getSelectedItem() {
		// Returns the empty string, not null, when nothing is selected.
		if (selectedPosition != -1) {
			return list.get(selectedPosition).getPan();
		}
		return "";
	}

	/**
	 * @return selected item Transactions
	 */
	public Transactions getSelectTransaction() {
		if (selectedPosition != -1) {
			return list.get(selectedPosition);
		}
		return null;
	}

	/**
	 * Removes the entry from the very list handed to setList, so the caller's list shrinks too. It
	 * then resets the selection so it cannot point past the new end.
	 */
	public void deleteSelectedPosition() {
		if (selectedPosition != -1) {
			list.remove(selectedPosition);
			selectedPosition = -1;
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		private TextView label;
		private TextView tvDate;
		private TextView tv_amount;
		private RadioButton radioButton;
	}

	public List<Transactions> getList() {
		return list;
	}

	/**
	 * Stores the reference without copying it and does not notify the adapter, so callers refresh
	 * the view themselves.
	 */
	public void setList(List<Transactions> list) {
		this.list = list;
	}

}
