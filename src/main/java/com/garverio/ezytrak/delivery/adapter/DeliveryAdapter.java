/*
 * Binds each delivery record in a list to a reusable row view, filling the item number, consignee,
 * count, address, time window, phone and status icons. getView inflates a row only when no
 * recycled view is supplied, caches its child views in a ViewHolder through createHolder, and
 * later reads that holder back from the view's tag. Each visual property is set on both sides of
 * its condition, because a recycled row keeps whatever the previous item left. The ID and amount
 * icons share one listener that shows a hint toast, while the phone area gets a per-row listener
 * that stores the number and places a call.
 */
package com.garverio.ezytrak.delivery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.DeliveryListModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class DeliveryAdapter extends BaseAdapter {

	private final String TAG = DeliveryAdapter.class.getSimpleName();
	private Activity mActivity;
	/**
	 * Holds the caller's list itself, not a copy, so changes the caller makes to that list show up
	 * here.
	 */
	private ArrayList<DeliveryListModel> mDataSet;
	/**
	 * Read once when the adapter is built, then set as the text of every amount icon.
	 */
	private String countryCurrency;
	
	public DeliveryAdapter(Activity activity,
			ArrayList<DeliveryListModel> data) {

		mActivity = activity;
		mDataSet = data;
		countryCurrency = EzyTrakUtils.getCountrySpecificCurrency();
	}

	@Override
	public int getCount() {
		// Counts the constructor's list each time it is asked, so rows follow additions or
		// removals in that same list object.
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

		// Only a freshly inflated row needs a new holder; a recycled view already carries one in
		// the tag that createHolder set.
		if (convertView == null) {

			vi = LayoutInflater.from(mActivity).inflate(
					R.layout.delivery_list_row, null);

			holder = new ViewHolder();
			createHolder(vi, holder);

		} else {

			holder = (ViewHolder) vi.getTag();
		}

		final DeliveryListModel item = mDataSet.get(position);

		// A null entry returns the row untouched, as inflated or as it was last bound.
		if (item != null) {

			holder.itemNoTV.setText(item.getItemNumber().trim());

			if(item.getConsigneeName()!=null)
				holder.consigneeNameTV.setText(item.getConsigneeName().trim());
			else
				holder.consigneeNameTV.setText(mActivity.getResources().getString(R.string.empty));
			
			
			holder.itemCountTV.setText(String.valueOf(item.getItemCount()));

			
				// Case-sensitive match on the exact string "true"; putting the constant first
				// means a null value simply hides the icon.
				if("true".equals(item.getVerifyIc()))
				{
					holder.idProofIV.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.idProofIV.setVisibility(View.GONE);
				}
			
			
			holder.idProofIV.setOnClickListener(mClickListener);
			

			// A null amount stays 0.0; a non-numeric string makes Double.valueOf throw
			// NumberFormatException.
			Double totalAmount=0.0;
			if (item.getAmountToCollect() != null)
				totalAmount=Double.valueOf(item.getAmountToCollect());
				
			holder.dollerIV.setText(countryCurrency);
			
			// The currency icon appears only for a positive amount, so "0" or "-5" hide it and
			// "12.50" shows it.
			if (item.getAmountToCollect() != null && totalAmount > 0) {
				
				holder.dollerIV.setVisibility(View.VISIBLE);
			} else {
				
				holder.dollerIV.setVisibility(View.GONE);
			}

			holder.dollerIV.setOnClickListener(mClickListener);

			// Joins the address, the blank string resource and the postal code; with only a postal
			// code present, the text starts with that blank resource.
			String completeAddress = "";
			if (item.getAddress() != null)
				completeAddress = completeAddress.concat(item.getAddress());
			if (item.getPostalcode() != null)
				completeAddress = completeAddress
						.concat(mActivity.getResources().getString(R.string.blank)+item
								.getPostalcode());

			if (completeAddress.length() > 0)
				holder.addressTV.setText(completeAddress);
			else
				holder.addressTV.setText(mActivity.getResources().getString(R.string.empty));
			
			// Alternates row colours by position: rows 0 and 2 are grey, rows 1 and 3 are white.
			if (position % 2 == 0) {

				vi.setBackgroundColor(mActivity.getResources().getColor(
						R.color.list_grey));

			} else {

				vi.setBackgroundColor(mActivity.getResources().getColor(
						R.color.list_white));

			}	
			
			
			// Status icon and count box background depend on the item's status code
			if (item.getStatus() != null
					&& (item.getStatus().equalsIgnoreCase("DBC")
							|| item.getStatus().equalsIgnoreCase("RRC"))) {

				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.tick_green_list);
				holder.itemCountTV
						.setBackgroundResource(R.drawable.green_box);

			} else if (item.getStatus() != null
					&& (item.getStatus().equalsIgnoreCase("unsuccessful")
					||item.getStatus().equalsIgnoreCase("RRH")
					||item.getStatus().equalsIgnoreCase("RRR")
					)) {

				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.cross_red);
				holder.itemCountTV
						.setBackgroundResource(R.drawable.green_box);

			} else if (item.getStatus() != null
					&& item.getStatus().equalsIgnoreCase("otherdestination")) {

				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.arrow);
				holder.itemCountTV
						.setBackgroundResource(R.drawable.green_box);

			} else if (item.getStatus() != null
					&& item.getStatus().equalsIgnoreCase("cancel_job")) {

				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.cancel);
				holder.itemCountTV
						.setBackgroundResource(R.drawable.green_box);

			} else if (item.getStatus() != null && (item.getStatus().equalsIgnoreCase("DBT")||item.getStatus().equalsIgnoreCase("RRH")||item.getStatus().equalsIgnoreCase("RRR")||item.getStatus().equalsIgnoreCase("RBN")||item.getStatus().equalsIgnoreCase("RWI")||item.getStatus().equalsIgnoreCase("RWN"))) {

				// Branches are tested top to bottom and the first match wins, so a code listed in
				// several branches takes the earliest one's icon; RRH and RRR always take the
				// branch that also matches unsuccessful.
				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.cross_red);
				holder.itemCountTV
						.setBackgroundResource(R.drawable.green_box);

			} else if (item.getStatus() != null && (item.getStatus().equalsIgnoreCase("DBR")||item.getStatus().equalsIgnoreCase("RRH")||item.getStatus().equalsIgnoreCase("RRR"))) {

				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.cross_red);
				holder.itemCountTV
						.setBackgroundResource(R.drawable.green_box);

			}
			
			else if (item.getStatus() != null && (item.getStatus().equalsIgnoreCase("DBH")||item.getStatus().equalsIgnoreCase("RRH")||item.getStatus().equalsIgnoreCase("RRR"))) {

				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.cross_red);
				holder.itemCountTV
						.setBackgroundResource(R.drawable.green_box);

			}
			
			else if (item.getStatus() != null && (item.getStatus().equalsIgnoreCase("DB0")||item.getStatus().equalsIgnoreCase("RRH")||item.getStatus().equalsIgnoreCase("RRR"))) {

				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.cross_red);
				holder.itemCountTV.setBackgroundResource(R.drawable.green_box);

			}
			
			else if (item.getStatus() != null && (item.getStatus().equalsIgnoreCase("DBM")||item.getStatus().equalsIgnoreCase("RRH")||item.getStatus().equalsIgnoreCase("RRR"))) {

				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.cross_red);
				holder.itemCountTV.setBackgroundResource(R.drawable.green_box);

			}
			
			else if ((item.getStatusUnsuccess() != null && item.getStatusUnsuccess().equalsIgnoreCase("unsuccessful"))||(item.getStatus() != null && (item.getStatus().equalsIgnoreCase("RRH")||item.getStatus().equalsIgnoreCase("RRR")))) {

				// Also matches when the main status is null or unmatched but the separate
				// unsuccess field equals unsuccessful, ignoring case.
				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.cross_red);
				holder.itemCountTV.setBackgroundResource(R.drawable.green_box);

			}
			
			
			
			
			else if (item.getStatus() != null && (item.getStatus().equalsIgnoreCase("DYC") || item.getStatus().equalsIgnoreCase("DYI") || item.getStatus().equalsIgnoreCase("DZC") || item.getStatus().equalsIgnoreCase("DZI") || item.getStatus().equalsIgnoreCase("RZI"))) {

				// These codes share the arrow icon with otherdestination, while the box still
				// turns green.
				holder.tickCrossIv.setVisibility(View.VISIBLE);
				holder.tickCrossIv.setImageResource(R.drawable.arrow);
				holder.itemCountTV
						.setBackgroundResource(R.drawable.green_box);

			}

			else {

				// Hides the icon and restores the grey box, so a recycled row does not keep the
				// previous item's status.
				holder.tickCrossIv.setVisibility(View.GONE);
				holder.itemCountTV.setBackgroundResource(R.drawable.box_grey);

			}

			// A missing start or end time falls back to the default strings from EzyTrakUtils, so
			// both labels always get text.
			if (item.getDeliveryStartDate() != null) {
				holder.timeDateFromTV.setText(EzyTrakUtils
						.getLocalDateTime(item.getDeliveryStartDate()));
			} else {
				holder.timeDateFromTV.setText(EzyTrakUtils
						.getDeliveryDefaultStartDate());
			}

			if (item.getDeliveryEndDate() != null) {
				holder.timeDateToTV.setText(EzyTrakUtils
						.getLocalDateTime(item.getDeliveryEndDate()));
			} else {
				holder.timeDateToTV.setText(EzyTrakUtils
						.getDeliveryDefaultEndDate());
			}

			// A null, empty or literal "undefined" number counts as missing; the null test has to
			// come first because TextUtils.isEmpty is followed by a method call on the value.
			if (item.getPhoneNumber() != null
					&& !TextUtils.isEmpty(item.getPhoneNumber())
					&& !item.getPhoneNumber().equalsIgnoreCase("undefined")) {

				// The listener captures this row's final item, so each tap dials the number of the
				// record bound at that moment.
				holder.mPhoneLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						// ACTION_CALL places the call directly instead of opening the dialer with
						// the number filled in.
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"
								+ item.getPhoneNumber()));

						// Both values are saved before the intent is checked, so they are stored
						// even when no app can take the call.
						EzyTrakSharedPreferences pref = EzyTrakSharedPreferences
								.getSharedPreferencesWrapper(mActivity);
						pref.putToSharedPreferences("ActualPhoneNumber",
								item.getPhoneNumber());
						pref.putToSharedPreferences("TrackingNumber",
								item.getItemNumber());

						// resolveActivity returns null when no installed app handles the intent;
						// starting the activity anyway would throw, so a toast is shown instead.
						if (callIntent.resolveActivity(mActivity
								.getPackageManager()) != null) {
							mActivity.startActivity(callIntent);
						} else {
							Toast.makeText(mActivity,
									R.string.msg_app_not_found,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				holder.mTxtPhoneNumber.setText(item.getPhoneNumber());

			} else {
				// Clears any listener left by an earlier item, so a recycled row with no number
				// cannot dial someone else's number.
				holder.mPhoneLayout.setOnClickListener(null);
				holder.mTxtPhoneNumber.setText(R.string.lbl_na);
			}

			// Shown only when the indicator is exactly "1"; null or any other value hides it.
			if (item.getPriorityIndicator() != null
					&& item.getPriorityIndicator().equalsIgnoreCase("1")) {
				holder.priorityIv.setVisibility(View.VISIBLE);

			} else {
				holder.priorityIv.setVisibility(View.GONE);
			}

		}

		return vi;
	}

	/**
	 * Caches one row's child views so that rebinding a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		public TextView itemNoTV;
		public TextView itemCountTV;
		public TextView dollerIV;
		public ImageView idProofIV;
		public TextView addressTV;
		public TextView consigneeNameTV;
		public ImageView tickCrossIv;
		public TextView timeDateToTV;
		public TextView timeDateFromTV;
		public TextView mTxtPhoneNumber;
		public RelativeLayout mPhoneLayout;
		public ImageView priorityIv;

	}

	/**
	 * Fills the holder from the inflated row and stores it as the view's tag; getView depends on
	 * that tag to rebind recycled rows.
	 */
	private void createHolder(View vi, ViewHolder holder) {

		holder.itemNoTV = (TextView) vi.findViewById(R.id.itemNoTV);
		holder.itemCountTV = (TextView) vi.findViewById(R.id.itemCountTV);
		holder.dollerIV = (TextView) vi.findViewById(R.id.dollerIV);
		holder.idProofIV = (ImageView) vi.findViewById(R.id.idProofIV);
		holder.addressTV = (TextView) vi.findViewById(R.id.addressTV);
		holder.consigneeNameTV = (TextView) vi.findViewById(R.id.consigneeNameTV);
		holder.tickCrossIv = (ImageView) vi.findViewById(R.id.tickCrossIv);
		holder.timeDateToTV = (TextView) vi.findViewById(R.id.timeDateToTV);
		holder.timeDateFromTV = (TextView) vi.findViewById(R.id.timeDateFromTV);
		holder.mTxtPhoneNumber = (TextView) vi.findViewById(R.id.txtPhoneNo);
		holder.mPhoneLayout = (RelativeLayout) vi
				.findViewById(R.id.phoneNoLayout);
		holder.priorityIv = (ImageView) vi.findViewById(R.id.priorityIV);
		vi.setTag(holder);
	}

	/**
	 * Shared by the ID and amount icons of every row; it picks its message by view id, and any
	 * other id does nothing.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {

			int id=view.getId();
			
			switch (id) {
			case R.id.idProofIV:

				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.id_proof_hint), Toast.LENGTH_SHORT).show();
				
				break;

			case R.id.dollerIV:

				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.payment_to_be_collected),
						Toast.LENGTH_SHORT).show();

				break;

			}

		}
	};

}
