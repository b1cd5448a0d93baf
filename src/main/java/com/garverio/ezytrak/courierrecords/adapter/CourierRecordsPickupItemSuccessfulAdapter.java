/*
 * Shows a list of plain strings, each an item identifier, in the same row layout the pickup
 * adapter uses, and hides the parts that have no data here. The status given at construction
 * decides only whether each row gets a green tick.
 */
package com.garverio.ezytrak.courierrecords.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;

import java.util.ArrayList;

public class CourierRecordsPickupItemSuccessfulAdapter extends BaseAdapter {
	private final String TAG = CourierRecordsPickupItemSuccessfulAdapter.class.getSimpleName();
	private Activity mActivity;
	private ArrayList<String> mDataSet;
	private String mStatus;

	public CourierRecordsPickupItemSuccessfulAdapter(Activity activity, ArrayList<String> data,String status) {
		mActivity = activity;
		mDataSet = data;
		mStatus = status;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = LayoutInflater.from(mActivity).inflate(
					R.layout.courier_records_pickup_accepted_row, null);
			holder = new ViewHolder();
			createHolder(vi, holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// A null string leaves the row's widgets as they were, so a recycled row would keep its
		// earlier contents.
		String item = mDataSet.get(position);
		if (item != null) {
			// The count is cleared rather than hidden, and the time, cash and service views are
			// set GONE, so the row shows only the identifier and the icon.
			holder.itemCountTv.setText("");
			holder.itemNoTv.setText(item + " ");
			holder.cashAmountTv.setVisibility(View.GONE);
			holder.serviceTypeTv.setVisibility(View.GONE);
			holder.timeIv.setVisibility(View.GONE);
			holder.timetv.setVisibility(View.GONE);
			// Only LPO sets the tick; for any other status the icon keeps what the layout
			// provides.
			if(mStatus.equalsIgnoreCase("LPO")){
				holder.tickCrossIv.setImageResource(R.drawable.tick_green_list);
			}
		}
		return vi;
	}
	public static class ViewHolder {
		public TextView itemCountTv, timetv, itemNoTv, cashAmountTv, serviceTypeTv;
		public ImageView tickCrossIv, timeIv;
	}

	/**
	 * Caches the widget lookups once per inflated row in a holder kept on the view tag.
	 */
	private void createHolder(View vi, ViewHolder holder) {
		holder.itemCountTv = (TextView) vi.findViewById(R.id.itemCountTv);
		holder.itemNoTv = (TextView) vi.findViewById(R.id.itemNoTv);
		holder.cashAmountTv = (TextView) vi.findViewById(R.id.cashAmountTv);
		holder.tickCrossIv = (ImageView) vi.findViewById(R.id.tickCrossIv);
		holder.serviceTypeTv = (TextView) vi.findViewById(R.id.serviceTypeTv);
		holder.timeIv = (ImageView)vi.findViewById(R.id.timeIv);
		holder.timetv = (TextView)vi.findViewById(R.id.timetv);
		vi.setTag(holder);
	}

}
