/*
 * Binds a list of ended unit-listing entries to rows showing address with postcode, contact name,
 * quantity counts, a priority icon and a details button. getView inflates a row only when none is
 * recycled, caches its views in a ViewHolder kept as the row's tag, and tags the details button
 * with the row's position. The shared click listener turns that tag back into an index, reads the
 * model from the same list and opens JobDetailActivity with the job's identifiers, quantities and
 * address as extras.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.activity.JobDetailActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.UnitListingEndedModel;

import java.util.ArrayList;

/**
 * The Class JLEndedAdapter.
 */
public class JLEndedAdapter extends BaseAdapter {

	/** The log tag. */
	private final String TAG = JLEndedAdapter.class.getSimpleName();

	/** The m activity. */
	public Activity mActivity;

	/** The data. */
	public ArrayList<UnitListingEndedModel> data;

	/**
	 * One listener instance serves every row's button; the row is identified only by the integer
	 * position stored in the button's tag by getView.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnDetails: {
				// The tag is an Integer set in getView, so toString and parseInt recover the
				// index, which must still be within the list's bounds when the click arrives.
				final int position = Integer.parseInt(v.getTag().toString());
				UnitListingEndedModel model = data.get(position);
				Intent showJobDetails = new Intent(mActivity,
						JobDetailActivity.class);
				EzyTrakLogger.debug(TAG,
						"pickupJobsId:" + model.getPickupJobId());
				// The activity is started from the application context rather than the activity,
				// and Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
				// non-activity context.
				showJobDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				showJobDetails.putExtra("JobListingStatus", 1);
				showJobDetails.putExtra("PickupJobID", model.getPickupJobId());
				showJobDetails.putExtra("PickupQuantity",
						model.getPickupQuantity());
				showJobDetails.putExtra("QuantityCollected",
						model.getQuantityCollected());
				showJobDetails.putExtra("PickupAddress",
						model.getPickupAddress());
				showJobDetails.putExtra("PickupAddressZip",
						model.getPickupAddressZip());
				showJobDetails.putExtra("PickupType", 1);
				mActivity.getApplicationContext().startActivity(
						showJobDetails);
				break;

			}
			}
		}
	};

	/**
	 * Instantiates a new jL ended adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param selectRoutePickup
	 *            the ended job listings
	 */
	public JLEndedAdapter(Activity activity,
			ArrayList<UnitListingEndedModel> selectRoutePickup) {
		mActivity = activity;
		data = selectRoutePickup;

		// A null list fails here at construction, before any row is drawn.
		for (UnitListingEndedModel pickupJobsModel : selectRoutePickup) {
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
					R.layout.joblisting_ended_item, null);
			holder = new ViewHolder();
			createHolder(vi, holder);
		} else
			holder = (ViewHolder) vi.getTag();
		if (data != null && data.size() > 0) {
			UnitListingEndedModel pickupListing = data.get(position);

			// set values on holder
			String pickupAddress = pickupListing.getPickupAddress();
			String pickupAddressZip = pickupListing.getPickupAddressZip();

			// Address and zip must be non-null. The zip is added only if missing, directly after a
			// trailing comma ("1 Main St," gives "1 Main St,54321") and after ", " otherwise ("1
			// Main St" gives "1 Main St, 54321").
			if (pickupAddress.endsWith(",")) {
				holder.tvAddress.setText(pickupAddress
						+ ((pickupAddress.contains(pickupAddressZip)) ? ""
								: pickupAddressZip));
			} else {
				holder.tvAddress.setText(pickupAddress
						+ ((pickupAddress.contains(pickupAddressZip)) ? ""
								: ", " + pickupAddressZip));
			}

			// The tag keeps the address as returned by the model, without any zip appended for
			// display.
			holder.tvAddress.setTag(pickupAddress);
			holder.tvName.setText(pickupListing
					.getPickupContactPersonName());

			holder.tvParcelsCollected.setText(pickupListing
					.getQuantityCollected());
			holder.tvPickupQuantity.setText(pickupListing
					.getPickupQuantity());
			holder.tvRejected.setText(pickupListing
					.getPickupQtyRejected());
			holder.tvNoPickup.setText(pickupListing.getPickupQtyNoPickup());

			// The tag is reset on every bind so a recycled button reports the position of the row
			// it now shows.
			holder.btnDetails.setTag(position);
			holder.btnDetails.setOnClickListener(mOnClickListener);
			// Visible only when the indicator equals "1" ignoring case; both branches run so
			// recycled rows never keep a stale icon.
			if((pickupListing.getPriorityIndicator()!=null &&!pickupListing.getPriorityIndicator().equalsIgnoreCase(""))&& pickupListing.getPriorityIndicator().equalsIgnoreCase("1")){
				holder.priorityIV.setVisibility(View.VISIBLE);
			} else {
				holder.priorityIV.setVisibility(View.GONE);
			}
		}

		// Even positions are grey and odd ones white, set each time because a recycled row keeps
		// its previous background.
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
		newHolder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
		newHolder.tvName = (TextView) vi.findViewById(R.id.tvName);
		newHolder.tvParcelsCollected = (TextView) vi
				.findViewById(R.id.tvParcelsCollected);
		newHolder.tvPickupQuantity = (TextView) vi
				.findViewById(R.id.tvPickupQuantity);
		newHolder.tvParcelsCollectedLabel = (TextView) vi.findViewById(R.id.tvParcelsCollectedLabel);
		newHolder.tvNoPickup = (TextView) vi
				.findViewById(R.id.tvNoPickup);
		newHolder.tvRejected = (TextView) vi
				.findViewById(R.id.tvRejected);
		newHolder.btnDetails = (Button) vi.findViewById(R.id.btnDetails);
		newHolder.priorityIV = (ImageView) vi.findViewById(R.id.priorityIV);
		// getView depends on this tag to reuse the holder, so it must be set before the row is
		// returned.
		vi.setTag(newHolder);
	}

	/**
	 * The Class ViewHolder.
	 */
	public static class ViewHolder {
		public TextView tvAddress;
		public TextView tvName;
		public TextView tvParcelsCollected;
		public TextView tvPickupQuantity;
		public TextView tvParcelsCollectedLabel;
		public TextView tvNoPickup;
		public TextView tvRejected;
		public Button btnDetails;
		public ImageView priorityIV;
	}

}
