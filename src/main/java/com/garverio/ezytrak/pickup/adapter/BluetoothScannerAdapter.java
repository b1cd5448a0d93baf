package com.garverio.ezytrak.pickup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.R;

import java.util.ArrayList;

/**
 * Adapter class used to handle the list of scanned barcodes
 */
public class BluetoothScannerAdapter extends BaseAdapter {

	private final String TAG = BluetoothScannerAdapter.class.getSimpleName();

	private Activity mActivity;
	/**
	 * Held by reference, not copied, so changes to the caller's list show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> mDataSet;

	public BluetoothScannerAdapter() {

	}

	/**
	 * Constructor to intialize the member variavle
	 *
	 * @param activity
	 * @param dataset
	 */
	public BluetoothScannerAdapter(Activity activity, ArrayList<String> dataset) {
		this.mActivity = activity;
		this.mDataSet = dataset;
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

	/**
	 * Caches the row's TextView in the view tag so a recycled row skips the lookup on later binds.
	 */
	private void createHolder(View vi, ViewHolder holder) {
		holder.barcodeTV = (TextView) vi.findViewById(R.id.barcodeTV);
		vi.setTag(holder);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// Only a newly inflated row gets a holder, and recycled rows come from this adapter, so
		// every row reaching getTag has one.
		View vi;
		// check if its a view to inflate
		if (convertView == null) {

			// Query the layout inflator and inflate xml over the view
			vi = LayoutInflater.from(mActivity).inflate(R.layout.allocation_barcode_list_row, null);

			ViewHolder holder = new ViewHolder();

			createHolder(vi, holder);

		} else {
			vi = convertView;
		}

		ViewHolder holder = (ViewHolder) vi.getTag();
		holder.barcodeTV.setText(mDataSet.get(position));

		// The color is reset on every bind because a recycled row keeps its previous color: even
		// rows are grey, odd rows white.
		if (position % 2 == 0) {
			vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));

		} else {
			vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
		}

		return vi;
	}

	public static class ViewHolder {
		public TextView barcodeTV;

	}

}
