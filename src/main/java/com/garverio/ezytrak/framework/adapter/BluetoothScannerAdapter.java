/*
 * Shows one row per string from a caller-supplied list, inflating the row layout only when no
 * recycled view is offered, reusing the cached text view otherwise, and shading rows alternately.
 */
package com.garverio.ezytrak.framework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.R;

import java.util.ArrayList;

public class BluetoothScannerAdapter extends BaseAdapter {
	private final String TAG = BluetoothScannerAdapter.class.getSimpleName();
	private ArrayList<String> mDataSet;

	private Activity mActivity;

	public BluetoothScannerAdapter() {
		super();
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show up in getCount and
	 * getView.
	 */
	public BluetoothScannerAdapter(Activity activity, ArrayList<String> resultSet) {
		this.mActivity = activity;
		this.mDataSet = resultSet;

	}

	@Override
	public int getCount() {
		return mDataSet.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView barcodeTV;
	}

	/**
	 * Storing the holder as the view's tag lets getView fetch it back from a recycled row without
	 * a second lookup.
	 */
	private void createHolder(View v, ViewHolder holder) {

		holder.barcodeTV = (TextView) v.findViewById(R.id.barcodeTV);
		v.setTag(holder);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View v = convertView;

		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			v = inflater.inflate(R.layout.allocation_barcode_list_row, null);
			createHolder(v, holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.barcodeTV.setText(mDataSet.get(position));
		// Even positions are grey and odd ones white (rows 0, 1, 2 give grey, white, grey); it is
		// set on every call because a recycled row keeps its previous colour.
		if (position % 2 == 0)
			v.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
		else
			v.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));

		return v;
	}
}
