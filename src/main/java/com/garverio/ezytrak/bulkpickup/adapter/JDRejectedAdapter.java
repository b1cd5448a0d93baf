/*
 * Binds a list of rejected job-detail entries to list rows showing item number, address with
 * postcode, contact name, sender, contact number, reason, remarks and a priority icon. The
 * constructor keeps the caller's list by reference and logs each entry. getView inflates a row
 * only when none is recycled, caches its views in a ViewHolder kept as the row's tag, fills every
 * field from the model at that position and alternates the background colour.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.JobDetailRejectedModel;

import java.util.ArrayList;

/**
 * The Class JDRejectedAdapter.
 */
public class JDRejectedAdapter extends BaseAdapter {

	/** The log tag. */
	private final String TAG = JDRejectedAdapter.class.getSimpleName();

	/** The m activity. */
	public Activity mActivity;

	/** The data. */
	public ArrayList<JobDetailRejectedModel> data;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnReject: {
				final int position = Integer.parseInt(v.getTag().toString());
				JobDetailRejectedModel rejectedModel = data.get(position);
				break;

			}
			}
		}
	};

	/**
	 * Instantiates a new jD rejected adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param selectRoutePickup
	 *            the rejected job details
	 */
	public JDRejectedAdapter(Activity activity,
			ArrayList<JobDetailRejectedModel> selectRoutePickup) {
		mActivity = activity;
		data = selectRoutePickup;

		// The list must be non-null here, since the loop dereferences it before any row is drawn.
		for (JobDetailRejectedModel pickupJobsModel : selectRoutePickup) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {
			vi = LayoutInflater.from(mActivity).inflate(
					R.layout.jobdetail_rejected_item, null);
			holder = new ViewHolder();
			createHolder(vi, holder);
		} else
			holder = (ViewHolder) vi.getTag();
		if (data != null && data.size() > 0) {
			JobDetailRejectedModel pickupListing = data.get(position);

			// set values on holder
			holder.tvItemNumber.setText(pickupListing.getItemNumber());
			// Both the address and the zip must be non-null, as endsWith and contains are called
			// on them below.
			String pickupAddress = pickupListing.getPickupAddress();
			String pickupZip = pickupListing.getPickupAddressZip();
			// The zip is appended only if the address lacks it, with the separator chosen by the
			// trailing comma: "1 Main St," becomes "1 Main St,54321", "1 Main St" becomes "1 Main
			// St, 54321", and "1 Main St 54321" stays as is.
			if (pickupAddress.endsWith(",")) {
				pickupAddress += ((pickupAddress.contains(pickupZip)) ? "" : pickupZip);
				holder.tvAddress.setText(pickupAddress);
			} else {
				pickupAddress += (pickupAddress.contains(pickupZip) ? "" : ", " + pickupZip);
				holder.tvAddress.setText(pickupAddress);
			}
			holder.tvName.setText(pickupListing.getPickupContactPersonName());
			holder.tvSender.setText(pickupListing.getCustomerName());
			holder.tvContact.setText(pickupListing.getPickupContactNumber());
			holder.tvReason.setText(pickupListing.getReason());
			holder.tvRemarks.setText(pickupListing.getRemarks());
			// The icon shows only when the indicator equals "1" ignoring case; null, empty or any
			// other value hides it. Both branches set visibility so a recycled row does not keep a
			// previous row's icon.
			if((pickupListing.getPriorityIndicator()!=null &&!pickupListing.getPriorityIndicator().equalsIgnoreCase(""))&& pickupListing.getPriorityIndicator().equalsIgnoreCase("1")){
				holder.priorityIV.setVisibility(View.VISIBLE);
			} else {
				holder.priorityIV.setVisibility(View.GONE);
			}

		}

		// Even positions get grey and odd positions white, reset on each call because recycled
		// rows keep their old colour.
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
		newHolder.tvItemNumber = (TextView) vi.findViewById(R.id.tvItemNumber);
		newHolder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
		newHolder.tvName = (TextView) vi.findViewById(R.id.tvName);
		newHolder.tvSender = (TextView) vi.findViewById(R.id.tvSender);
		newHolder.tvContact = (TextView) vi.findViewById(R.id.tvContact);
		newHolder.tvReason = (TextView) vi.findViewById(R.id.tvReason);
		newHolder.tvRemarks = (TextView) vi.findViewById(R.id.tvRemarks);
		newHolder.priorityIV = (ImageView) vi.findViewById(R.id.priorityIV);
		// getView reads this tag back as the ViewHolder for recycled rows.
		vi.setTag(newHolder);
	}

	/**
	 * The Class ViewHolder.
	 */
	public static class ViewHolder {
		public TextView tvItemNumber;
		public TextView tvAddress;
		public TextView tvName;
		public TextView tvSender;
		public TextView tvContact;
		public TextView tvReason;
		public TextView tvRemarks;
		public ImageView priorityIV;
	}

}
