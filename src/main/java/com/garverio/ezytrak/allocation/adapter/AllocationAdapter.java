/*
 * Binds a list of PayloadDrsItems to list-view rows and lets the user remove self-allocated rows
 * after a confirmation dialog. getView reuses rows through a ViewHolder kept in the view tag. It
 * then sets the status badge, consignee name, address with postal code, ID and amount icons,
 * priority icon and alternating background for the item at that position. One shared click
 * listener serves the amount icon, ID icon and remove control, dispatching on view id. The remove
 * control carries its row position as a tag, which showAlertMessage uses to name the item and, on
 * Yes, hand it to the hosting AllocationActivity.
 */
package com.garverio.ezytrak.allocation.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.allocation.activity.AllocationActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * This class is to handle item list and delete them from list
 * 
 */
public class AllocationAdapter extends BaseAdapter {

	private final String TAG = AllocationAdapter.class.getSimpleName();

	private Activity mActivity;
	private ArrayList<PayloadDrsItems> mDataSet;
	/**
	 * Read once in the constructor and set on every row's amount view.
	 */
	private String countryCurrency;

	/**
	 * Leaves the activity and list null, so getCount and getView need the other constructor.
	 */
	public AllocationAdapter() {
	}

	/**
	 * The list is held by reference, so getCount, getView and the dialog see changes the caller
	 * makes to it.
	 */
	public AllocationAdapter(Activity activity, ArrayList<PayloadDrsItems> data) {
		mActivity = activity;
		mDataSet = data;
		countryCurrency = EzyTrakUtils.getCountrySpecificCurrency();
	}

	@Override
	public int getCount() {
		return mDataSet.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the PayloadDrsItems at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each child is looked up once per inflated row; storing the holder as the tag lets recycled
	 * rows skip findViewById.
	 */
	private void createHolder(View vi, ViewHolder holder) {
		holder.itemNoTV = (TextView) vi.findViewById(R.id.itemNoTV);
		holder.itemCountTV = (TextView) vi.findViewById(R.id.itemCountTV);
		holder.dollerIV = (TextView) vi.findViewById(R.id.dollerIV);
		holder.idProofIV = (ImageView) vi.findViewById(R.id.idProofIV);
		holder.addressTV = (TextView) vi.findViewById(R.id.addressTV);
		holder.consigneeNameTV = (TextView) vi.findViewById(R.id.consigneeNameTV);
		holder.locationIV = (ImageView) vi.findViewById(R.id.locationIV);
		holder.removeIV = (TextView) vi.findViewById(R.id.removeIV);
        holder.priorityIV = (ImageView) vi.findViewById(R.id.priorityIV);
		vi.setTag(holder);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// A null convertView means a fresh row is inflated; otherwise the recycled row's holder
		// comes back from its tag.
		if (convertView == null) {

			vi = LayoutInflater.from(mActivity).inflate(
					R.layout.allocation_delivery_list_row, null);
			holder = new ViewHolder();
			createHolder(vi, holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Getting item object
		PayloadDrsItems mPayloadDrsItems = mDataSet.get(position);

		// For a null entry the row is returned unbound, still showing whatever a recycled view
		// held.
		if (mPayloadDrsItems != null) {
			// Text colour and remove visibility are reset first because a recycled row may carry
			// the previous item's state; getItem_kind must not be null.
			holder.itemNoTV.setTextColor(mActivity.getResources().getColor(
					R.color.color_black));
			holder.removeIV.setVisibility(View.GONE);
			if (mPayloadDrsItems.getItem_kind().equalsIgnoreCase(
					"drs_item")) {
				holder.itemCountTV.setVisibility(View.VISIBLE);
				holder.removeIV.setVisibility(View.GONE);
				holder.removeIV.setOnClickListener(null);
				holder.itemNoTV.setTextColor(mActivity.getResources().getColor(
						R.color.color_black));
				// The badge turns green when the scan status matches any listed code ignoring
				// case, contains "DA" with exact case, or the separate status code is
				// "unsuccessful". The outer null check on the status covers all of these, so a
				// null status with status code "unsuccessful" still falls to grey. For example
				// "xDAy" is green by the substring test, while "dba" is not.
				if (null != mPayloadDrsItems.getPayloadItemsScanStatus()
						&& (mPayloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("SCN")
								|| mPayloadDrsItems.getPayloadItemsScanStatus()
										.contains("DA")
								|| mPayloadDrsItems.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DBC")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("unsuccessful")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase(
												"otherdestination")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DB0")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DBH")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DBM")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DBR")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DBT")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DYC")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DYI")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DZC")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DZI")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("RRO")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("RRH")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("RRR")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("RRC")
								|| (null != mPayloadDrsItems
										.getPayloadItemsScanStatusCode() && mPayloadDrsItems
										.getPayloadItemsScanStatusCode()
										.equalsIgnoreCase(
												"unsuccessful"))
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("RBN")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("RWI")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("RWN")
								|| mPayloadDrsItems
										.getPayloadItemsScanStatus()
										.equalsIgnoreCase("RZI"))) {
					holder.itemCountTV
							.setBackgroundResource(R.drawable.green_box);
				} else if (null != mPayloadDrsItems.getPayloadItemsScanStatus()
						&& mPayloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("cancel_job")) {

					holder.itemCountTV.setBackgroundResource(R.drawable.cancel);

				} else {

					holder.itemCountTV
							.setBackgroundResource(R.drawable.box_grey);
				}
			} else if (mPayloadDrsItems.getItem_kind().equalsIgnoreCase(
					"invalid_item")) {

				holder.itemNoTV.setTextColor(mActivity.getResources().getColor(
						R.color.color_red));
				holder.itemCountTV.setVisibility(View.VISIBLE);
				holder.itemCountTV
						.setBackgroundResource(R.drawable.green_box);

			} else {
				holder.itemCountTV.setVisibility(View.GONE);
				// This hide is undone below whenever the address is not blank, since the address
				// step sets the location icon again.
				holder.locationIV.setVisibility(View.GONE);
				holder.removeIV.setVisibility(View.VISIBLE);
				holder.removeIV.setOnClickListener(mOnClickListener);
				holder.removeIV.setTag(Integer.valueOf(position));
				holder.itemNoTV.setTextColor(mActivity.getResources().getColor(
						R.color.color_black));
			}
			// The name is shown only when non-null and non-empty; a name of spaces still shows.
			if (null != mPayloadDrsItems.getPayloadDrsItemsDeliveryName()
					&& mPayloadDrsItems.getPayloadDrsItemsDeliveryName()
							.length() > 0) {

				holder.consigneeNameTV.setText(mPayloadDrsItems
						.getPayloadDrsItemsDeliveryName());
				holder.consigneeNameTV.setVisibility(View.VISIBLE);
			} else {
				holder.consigneeNameTV.setVisibility(View.GONE);
			}

			// Set item no in textview
			holder.itemNoTV.setText(mPayloadDrsItems
					.getPayloadDrsItemsItemNumber().trim());

			// The ID icon needs the flag to equal "true" exactly, so "TRUE" or null hides it.
			if (String.valueOf(true).equals(
					mPayloadDrsItems.getPayloadDrsItemsVerifyIc())) {

				holder.idProofIV.setVisibility(View.VISIBLE);
			} else {
				holder.idProofIV.setVisibility(View.GONE);
			}
			// Double.valueOf parses the total string, so "12.50" gives 12.5 and shows the amount
			// icon, while "0" keeps it hidden; a non-numeric total throws NumberFormatException
			// out of getView.
			Double amount = 0.0;
			if (null != mPayloadDrsItems.getPayloadDrsItemsAmount()
					&& null != mPayloadDrsItems.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountTotal()) {
				amount = Double.valueOf(mPayloadDrsItems
						.getPayloadDrsItemsAmount()
						.getPayloadDrsItemsAmountTotal());
			}
			holder.dollerIV.setText(countryCurrency);
			if (null != mPayloadDrsItems.getPayloadDrsItemsAmount()
					&& null != mPayloadDrsItems.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountTotal() && amount > 0) {

				holder.dollerIV.setVisibility(View.VISIBLE);
			} else {

				holder.dollerIV.setVisibility(View.GONE);
			}
			// Listeners are reattached on every bind; the toast they raise depends only on which
			// view was clicked.
			holder.dollerIV.setOnClickListener(mOnClickListener);
			holder.idProofIV.setOnClickListener(mOnClickListener);
			// The address is the delivery address followed by R.string.blank and the postal code,
			// the code being added only when non-blank after trimming; either part may be absent.
			String address = "";
			if (null != mPayloadDrsItems.getPayloadDrsItemsDeliveryAddress()) {

				address = address.concat(mPayloadDrsItems
						.getPayloadDrsItemsDeliveryAddress());
			}
			if (null != mPayloadDrsItems
					.getPayloadItemsDeliveryAddressPostalCode()
					&& mPayloadDrsItems
							.getPayloadItemsDeliveryAddressPostalCode().trim()
							.length() > 0) {
				address = address.concat(mActivity.getResources().getString(
						R.string.blank)
						+ mPayloadDrsItems
								.getPayloadItemsDeliveryAddressPostalCode());
			}
			// A whitespace-only result counts as empty and hides both the address and the location
			// icon.
			if (address.trim().length() > 0) {

				holder.addressTV.setVisibility(View.VISIBLE);
				holder.addressTV.setText(address);
				holder.locationIV.setVisibility(View.VISIBLE);

			} else {

				holder.addressTV.setVisibility(View.GONE);
				holder.locationIV.setVisibility(View.GONE);

			}

			// Even positions get grey and odd ones white, so rows 0, 2 and 4 are grey.
			if (position % 2 == 0) {

				vi.setBackgroundColor(mActivity.getResources().getColor(
						R.color.list_grey));
			} else {

				vi.setBackgroundColor(mActivity.getResources().getColor(
						R.color.list_white));

			}
            // The priority icon shows only for an indicator equal to "1", ignoring case.
            if(null != mPayloadDrsItems.getPriorityIndicator() && mPayloadDrsItems.getPriorityIndicator().equalsIgnoreCase("1")) {
                holder.priorityIV.setVisibility(View.VISIBLE);
            } else {
                holder.priorityIV.setVisibility(View.GONE);
            }
		}

		return vi;
	}

	/**
	 * list view holder
	 * 
	 */
	public static class ViewHolder {

		public TextView itemNoTV;
		public TextView itemCountTV;
		public TextView dollerIV;
		public ImageView idProofIV;
		public TextView addressTV;
		public TextView consigneeNameTV;
		public ImageView locationIV;
		public TextView removeIV;
        public ImageView priorityIV;
	}

	/**
	 * Dispatches on view id so one instance serves every row's amount icon, ID icon and remove
	 * control.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.dollerIV:
				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.doller_hint),
						Toast.LENGTH_SHORT).show();
				break;

			case R.id.idProofIV:
				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.id_proof_hint),
						Toast.LENGTH_SHORT).show();
				break;

			case R.id.removeIV:

				// Without a position tag there is no row to delete, so the click is ignored.
				if (v.getTag() == null) {
					return;
				}

				// Any failure here, such as a tag that is not an Integer, is only logged and no
				// dialog appears.
				try {

					int position = (Integer) v.getTag();
					showAlertMessage(
							mActivity.getResources().getString(R.string.empty),
							mActivity.getResources().getString(
									R.string.delete_item_msg_first_part),
							mActivity.getResources().getString(R.string.yes),
							mActivity.getResources().getString(R.string.no),
							position);

				} catch (Exception e) {
					EzyTrakLogger.warning(TAG, e.toString());
				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * This method is used to show alert dialog to remove self allocated item
	 */
	public void showAlertMessage(String title, String message,
			String yesButtonMsg, String noButtonMsg, final int position) {
		// No dialog is built while the activity is finishing.
		if (!mActivity.isFinishing()) {
			// The message reads first part, item number, second part, separated by single spaces.
			message = message + " "
					+ mDataSet.get(position).getPayloadDrsItemsItemNumber()
					+ " "
					+ mActivity.getResources().getString(R.string.delete_item_msg_second_part);
			AlertDialog.Builder builderdialog = new AlertDialog.Builder(mActivity);

			builderdialog.setCancelable(false).setPositiveButton(yesButtonMsg,
					new DialogInterface.OnClickListener() {

						// The item is fetched by position when Yes is pressed, not when the dialog
						// opened, and mActivity must be an AllocationActivity for the cast to
						// succeed.
						public void onClick(DialogInterface dialog, int id) {

							((AllocationActivity) mActivity)
									.deleteSelfAllocatedItem(mDataSet
											.get(position));
							dialog.dismiss();

						}
					});
			builderdialog.setNegativeButton(noButtonMsg,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();

						}
					});

			builderdialog.setMessage(message).setTitle(title);
			AlertDialog alert = builderdialog.create();
			// Both the builder and the dialog are non-cancelable, so only Yes or No closes it.
			alert.setCancelable(false);
			alert.show();
		}
	}

}
