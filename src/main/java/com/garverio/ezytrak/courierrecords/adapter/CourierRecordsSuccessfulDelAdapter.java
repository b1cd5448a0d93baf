/*
 * Fills delivery record rows from DeliveryListModel entries, showing item count, item number and
 * delivery time, and picks a status icon for each row. The icon comes from an ordered chain of
 * status checks: a set of failure codes first, then a secondary unsuccessful status, then
 * completion codes, then a set of codes shown with an arrow, with a green tick as the fallback.
 * Widgets are cached in a ViewHolder kept on each row's tag.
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
import com.garverio.ezytrak.model.DeliveryListModel;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class CourierRecordsSuccessfulDelAdapter extends BaseAdapter {

	private final String TAG = CourierRecordsSuccessfulDelAdapter.class.getSimpleName();
	private Activity mActivity;
	private ArrayList<DeliveryListModel> mDataSet;

	public CourierRecordsSuccessfulDelAdapter(Activity activity, ArrayList<DeliveryListModel> data) {
		mActivity = activity;
		mDataSet = data;
	}

	@Override
	public int getCount() {
		return mDataSet.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DeliveryListModel.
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
		// A null entry binds nothing, leaving a recycled row with its previous contents.
		DeliveryListModel item = mDataSet.get(position);
		if (item != null) {
			// The int count goes through String.valueOf because passing an int straight to setText
			// would be read as a string resource id.
			holder.itemCountTv.setText(String.valueOf(item.getItemCount()));
			holder.itemNoTv.setText(item.getItemNumber() + " ");
			EzyTrakUtils.changeDateFormat(item.getDateTimeDelivery(), holder.timetv);
			// Cash and service type are always hidden in this list.
			holder.cashAmountTv.setVisibility(View.GONE);
			holder.serviceTypeTv.setVisibility(View.GONE);
			
			// Order matters here. The failure codes on getStatus are tested first, then
			// getStatusUnsuccess, so a row with status DBC and unsuccessful status RRH gets the
			// red cross from the second branch, never the tick. Every match ignores case, so dbr
			// also hits the first branch. getStatusUnsuccess may be null, which just skips the
			// second branch, but getStatus must be non-null because every test calls
			// equalsIgnoreCase on it.
			if(item.getStatus().equalsIgnoreCase("unsuccessful") || item.getStatus().equalsIgnoreCase("DB0")
					|| item.getStatus().equalsIgnoreCase("DBH") || item.getStatus().equalsIgnoreCase("DBM")
					|| item.getStatus().equalsIgnoreCase("DBR")
					|| item.getStatus().equalsIgnoreCase("DBT")
					|| item.getStatus().equalsIgnoreCase("RWN")
					|| item.getStatus().equalsIgnoreCase("RWI")
					|| item.getStatus().equalsIgnoreCase("RBN"))
				 holder.tickCrossIv.setImageResource(R.drawable.cross_red);
			else if(item.getStatusUnsuccess()!=null && (item.getStatusUnsuccess().equalsIgnoreCase("unsuccessful")
					|| item.getStatusUnsuccess().equalsIgnoreCase("RRH")
					|| item.getStatusUnsuccess().equalsIgnoreCase("RRR")))
				 holder.tickCrossIv.setImageResource(R.drawable.cross_red);
			else if(item.getStatus().equalsIgnoreCase("DBC")
					|| item.getStatus().equalsIgnoreCase("RRC"))
				holder.tickCrossIv.setImageResource(R.drawable.tick_green_list);
			else if(item.getStatus().equalsIgnoreCase("DYC") || item.getStatus().equalsIgnoreCase("otherdestination") || item.getStatus().equalsIgnoreCase("DYI") ||
					item.getStatus().equalsIgnoreCase("DZC") || item.getStatus().equalsIgnoreCase("DZI") || item.getStatus().equalsIgnoreCase("RZI"))
				holder.tickCrossIv.setImageResource(R.drawable.arrow);
			else
				// Any other status shows the row layout's own icon, also on a reused row.
				holder.tickCrossIv.setImageResource(R.drawable.tick_green_list);
		}
		return vi;
	}
	public static class ViewHolder {
		public TextView itemCountTv, timetv, itemNoTv, cashAmountTv, serviceTypeTv;
		public ImageView tickCrossIv, timeIv;
	}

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
