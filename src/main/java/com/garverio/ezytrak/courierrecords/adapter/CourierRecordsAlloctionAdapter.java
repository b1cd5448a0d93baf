/*
 * Binds the delivery run sheet items of one DeliveryModel to list rows, each showing an item
 * number and, when the item has a confirm timestamp, a formatted time with a clock icon. getCount
 * and getView both reach the item list through the same getter chain on the model. Each inflated
 * row keeps its widget lookups in a ViewHolder stored as the view tag, so recycled rows skip
 * findViewById.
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
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class CourierRecordsAlloctionAdapter extends BaseAdapter {
	private final String TAG = CourierRecordsAlloctionAdapter.class.getSimpleName();
	private Activity mActivity;
	/**
	 * getCount and getView both read the item list from this model on every call rather than
	 * holding their own copy.
	 */
	private DeliveryModel mDataSet;
	public CourierRecordsAlloctionAdapter(Activity activity, DeliveryModel data) {
		mActivity = activity;
		mDataSet = data;
	}

	@Override
	public int getCount() {
		return mDataSet.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's data, so callers of getItem get an Integer
		// index.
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
		// A null convertView means a fresh row, so it is inflated and its views are cached in a
		// new holder; otherwise the holder that createHolder set is read back from the tag.
		if (convertView == null) {
			vi = LayoutInflater.from(mActivity).inflate(
					R.layout.courier_records_allocation_row, null);
			holder = new ViewHolder();
			createHolder(vi, holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

	  ArrayList<PayloadDrsItems> item = mDataSet.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
		if (item != null) {
		    holder.itemNoTv.setText(item.get(position).getPayloadDrsItemsItemNumber());
		    // Both branches set visibility because a recycled row may still show another item's
		    // time; INVISIBLE keeps the space the views take.
		    if(item.get(position).getDrsConfirmDateTimeStamp() !=null){
            	holder.timetv.setVisibility(View.VISIBLE);
    			holder.timeIv.setVisibility(View.VISIBLE);
    			EzyTrakUtils.changeDateFormat(item.get(position).getDrsConfirmDateTimeStamp(), holder.timetv);
			}else{
				holder.timetv.setVisibility(View.INVISIBLE);
				holder.timeIv.setVisibility(View.INVISIBLE);
			}
		}
		return vi;
	}
	public static class ViewHolder {
		public TextView timetv, itemNoTv;
		public ImageView timeIv;
	}

	private void createHolder(View vi, ViewHolder holder) {
		holder.itemNoTv = (TextView) vi.findViewById(R.id.itemNoTv);
		holder.timeIv = (ImageView)vi.findViewById(R.id.timeIv);
		holder.timetv = (TextView)vi.findViewById(R.id.timetv);
		vi.setTag(holder);
	}

}
