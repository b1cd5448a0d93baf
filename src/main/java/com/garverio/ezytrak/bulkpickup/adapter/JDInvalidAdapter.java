/*
 * Binds a list of invalid job-detail entries to list rows that show an item number and a pickup
 * address. The constructor keeps the caller's list by reference and logs each entry. getView
 * inflates a row once, caches its text views in a ViewHolder stored as the row's tag, and reads
 * that holder back when a row is reused, colouring rows by position.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.JobDetailInvalidModel;

import java.util.ArrayList;

/**
 * The Class JDInvalidAdapter.
 */
public class JDInvalidAdapter extends BaseAdapter {

	/** The log tag. */
	private final String TAG = JDInvalidAdapter.class.getSimpleName();

	/** The m activity. */
	public Activity mActivity;

	/** The data. */
	public ArrayList<JobDetailInvalidModel> data;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnReject: {
				final int position = Integer.parseInt(v.getTag().toString());
				JobDetailInvalidModel rejectedModel = data.get(position);
				break;

			}
			}
		}
	};

	/**
	 * Instantiates a new jD invalid adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param selectRoutePickup
	 *            the invalid job details
	 */
	public JDInvalidAdapter(Activity activity,
			ArrayList<JobDetailInvalidModel> selectRoutePickup) {
		mActivity = activity;
		data = selectRoutePickup;

		// Iterating here means a null list fails at construction; each entry's job id and address
		// go to the debug log.
		for (JobDetailInvalidModel pickupJobsModel : selectRoutePickup) {
			EzyTrakLogger.debug(TAG,
					"Pickup Job ID: " + pickupJobsModel.getPickupJobId()
							+ ", Address: "
							+ pickupJobsModel.getPickupAddress());
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the model stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// built; otherwise the holder that createHolder saved is read back from the tag.
		if (convertView == null) {
			vi = LayoutInflater.from(mActivity).inflate(
					R.layout.jobdetail_invalid_item, null);
			holder = new ViewHolder();
			createHolder(vi, holder);
		} else
			holder = (ViewHolder) vi.getTag();
		if (data != null && data.size() > 0) {
			JobDetailInvalidModel pickupListing = data.get(position);

			// set values on holder
			holder.tvItemNo.setText(pickupListing.getItemNumber());
			holder.tvAddress.setText(pickupListing.getPickupAddress());
		}

		// Colour is set on every call because a recycled row keeps its old background; even
		// positions are grey, so rows 0 and 2 are grey and row 1 is white.
		if (position % 2 == 0) {

			vi.setBackgroundColor(mActivity.getResources().getColor(
					R.color.list_grey));

		}

		else {
			vi.setBackgroundColor(mActivity.getResources().getColor(
					R.color.list_white));

		}

		return vi;
	}

	/**
	 * Creates the holder with the views of the layout.
	 * 
	 * @param vi
	 *            the vi
	 * @param newHolder
	 *            the new holder
	 */
	private void createHolder(View vi, ViewHolder newHolder) {
		newHolder.tvItemNo = (TextView) vi.findViewById(R.id.tvItemNo);
		newHolder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);

		// Storing the holder as the tag is what lets getView recover it from a recycled
		// convertView.
		vi.setTag(newHolder);
	}

	/**
	 * The Class ViewHolder.
	 */
	public static class ViewHolder {
		public TextView tvItemNo;
		public TextView tvAddress;
	}

}
