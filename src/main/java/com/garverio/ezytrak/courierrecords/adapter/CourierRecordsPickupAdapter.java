/*
 * Fills pickup job rows from a list of PickupModel, each showing an item count, job id, a date, an
 * optional service type and a tick or cross icon. The count and the date depend on each job's own
 * status. The icon follows one status string given for the whole list in the constructor. Row
 * widgets are found once per inflated view and kept in a ViewHolder on the view's tag.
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
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class CourierRecordsPickupAdapter extends BaseAdapter {
	private final String TAG = CourierRecordsPickupAdapter.class.getSimpleName();
	private Activity mActivity;
	private ArrayList<PickupModel> mDataSet;
	/**
	 * List-wide status, compared case-insensitively in getView: LPQ shows a red cross, LPO leaves
	 * the icon as it stands, and any other value hides it.
	 */
	private String mStatus;

	public CourierRecordsPickupAdapter(Activity activity, ArrayList<PickupModel> data,String status) {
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
		// A null entry binds nothing, so a recycled row keeps whatever it last showed.
		PickupModel item = mDataSet.get(position);
		if (item != null) {
			// LPO jobs count the items collected, other jobs the pickup items. When the pickup
			// item list is null, the count text is cleared.
			if(item.getPickupJobStatus().equalsIgnoreCase("LPO")){
				holder.itemCountTv.setText(String.valueOf(item.getPickUpCollectedItems().size()));
			}else{
				if(item.getPickupItems() !=null)
					holder.itemCountTv.setText(String.valueOf(item.getPickupItems().size()));
				else
					holder.itemCountTv.setText("");
			}
			holder.itemNoTv.setText(item.getPickupJobId() + " ");
			// Attempted jobs show the attempt time, others the creation time
			if(item.getPickupJobStatus().equalsIgnoreCase("LPO") || item.getPickupJobStatus().equalsIgnoreCase("LPQ")){
				EzyTrakUtils.changeDateFormat(item.getPickUpAttemptDateTime(), holder.timetv);
			}else{
				EzyTrakUtils.changeDateFormat(item.getPickUpCreatedDateTime(), holder.timetv);
			}
			// Cash amounts are never shown in this list.
			holder.cashAmountTv.setVisibility(View.GONE);
			
			// Service type text is shown only when present, and VISIBLE is set again for rows
			// reused after being hidden.
			if(item.getPickupServiceTypeId() != null){
				holder.serviceTypeTv.setText(item.getPickupServiceTypeId());
				holder.serviceTypeTv.setVisibility(View.VISIBLE);
			}else
				holder.serviceTypeTv.setVisibility(View.GONE);
			
			// Example: a list built with status lpq sets the cross on every row. With LPO the
			// image is neither changed nor hidden, so it stays as the layout defines it or as an
			// earlier binding set it.
			if(mStatus.equalsIgnoreCase("LPQ")){
				holder.tickCrossIv.setImageResource(R.drawable.cross_red);
			}else if(!mStatus.equalsIgnoreCase("LPO")){
				holder.tickCrossIv.setVisibility(View.GONE);
			}
		}
		return vi;
	}
	public static class ViewHolder {
		public TextView itemCountTv, timetv, itemNoTv, cashAmountTv, serviceTypeTv;
		public ImageView tickCrossIv, timeIv;
	}

	/**
	 * Looks up each row widget once and stores the holder as the view tag, which getView reads
	 * back when Android passes in a recycled view.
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
