/*
 * Lists operator records, showing each record's code next to a fixed label. getView inflates a
 * fresh row on every call instead of reusing convertView. It reads each record from the list
 * handed to the constructor.
 */
package com.selderix.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.db.SelderixUserModel;

import java.util.List;

public class OperatorManageAdapter extends BaseAdapter {
	List<SelderixUserModel> mData;
	LayoutInflater mInflater;

	public OperatorManageAdapter(List<SelderixUserModel> mData, LayoutInflater mInflater) {
		super();
		this.mData = mData;
		this.mInflater = mInflater;

	}

	@Override
	public int getCount() {

		// The count follows the constructor's list, which is held by reference, so changes to it
		// show up after the view refreshes.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the SelderixUserModel.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = mInflater.inflate(R.layout.adapter_operator, null);
		SelderixUserModel data = mData.get(position);

		TextView tv_operatornum = view.findViewById(R.id.tv_operatornum);
		TextView tv_dloperator = view.findViewById(R.id.tv_dloperator);
		// Only getCode is shown from each SelderixUserModel; the second text view always gets the
		// same fixed label.
		tv_operatornum.setText(data.getCode());
		tv_dloperator.setText("删除");

		return view;
	}

}
