/*
 * Shows one barcode string per row of a list view, with alternating grey and white backgrounds.
 * getView inflates a row only when no recycled view is offered; otherwise it takes the ViewHolder
 * kept in the row's tag. It then sets the text to the string at that position.
 */
package com.garverio.ezytrak.allocation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.R;

import java.util.ArrayList;

/**
 * This list adapter is used to show barcode in scanned status region
 * 
 */
public class BarcodeAdapter extends BaseAdapter {

	private final String TAG = BarcodeAdapter.class.getSimpleName();
	private Activity mActivity;
	private ArrayList<String> mDataSet;

	/**
	 * Leaves the list null, so getCount needs the other constructor.
	 */
	public BarcodeAdapter() {

	}

	/**
	 * The list is kept by reference, so later changes the caller makes to it are what getCount and
	 * getView read.
	 */
	public BarcodeAdapter(Activity activity, ArrayList<String> data) {

		mActivity = activity;
		mDataSet = data;

	}

	@Override
	public int getCount() {

		return mDataSet.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position as an Integer rather than the barcode string.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private void createHolder(View vi, ViewHolder holder) {
		holder.barcodeTV = (TextView) vi.findViewById(R.id.barcodeTV);
		// Storing the holder as the tag lets recycled rows skip the lookup.
		vi.setTag(holder);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {

			vi = LayoutInflater.from(mActivity).inflate(
					R.layout.allocation_barcode_list_row, null);
			holder = new ViewHolder();
			createHolder(vi, holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Getting barcode from arraylist
		String mBarcode = mDataSet.get(position);

		// Set barcode in textview
		holder.barcodeTV.setText(mBarcode);
		
		// Even positions are grey and odd ones white, so row 0 is grey and row 1 white.
		if (position % 2 == 0) {
			vi.setBackgroundColor(mActivity.getResources().getColor(
					R.color.list_grey));
		} else {
			vi.setBackgroundColor(mActivity.getResources().getColor(
					R.color.list_white));
		}
		return vi;
	}

	/**
	 * list view holder
	 * 
	 */
	public static class ViewHolder {

		public TextView barcodeTV;
	}

}
