/*
 * Binds delivery items to list rows and turns taps into changes to both the shared item list and
 * the owning DeliveryDetailsActivity. getView picks one of four row states from each item's
 * status, multi-item and same-postal-code flags. It reuses recycled rows through a ViewHolder,
 * which also keeps the remove button's original look so it can be restored after the row was shown
 * as a scan button. The add button marks an item as added and moves it to the end of the list. The
 * remove button either starts scanning or asks for confirmation before deleting; both paths call
 * back into the activity, pass the list back with updateList and refresh the view.
 */
package com.garverio.ezytrak.delivery.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.allocation.adapter.AllocationAdapter;
import com.garverio.ezytrak.delivery.activity.DeliveryDetailsActivity;
import com.garverio.ezytrak.model.ItemsModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * This class is used by delivery details screen to populate items in list.
 * 
 */
public class DeliveryDetailsAdapter extends BaseAdapter {

	private final String TAG = AllocationAdapter.class.getSimpleName();

	/**
	 * The host activity; many paths cast it to DeliveryDetailsActivity, so the adapter only works
	 * when hosted by that activity.
	 */
	private Activity mActivity;

	/**
	 * Item list held by reference; add and remove change it in place and then hand the same list
	 * back to the activity through updateList.
	 */
	private ArrayList<ItemsModel> mArrayList;

	/**
	 * True once the matching-postal-code header has been shown on a row in the current pass over
	 * the list; it is reset after the last row shows it and after every add or remove, so the next
	 * pass starts fresh.
	 */
	private boolean mIsDisplayed = false;

	public DeliveryDetailsAdapter(Activity activity,
			ArrayList<ItemsModel> arrayList) {
		mActivity = activity;
		mArrayList = arrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ItemsModel, so callers of getItem receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A null convertView means a new row is inflated and its holder built and tagged;
		// otherwise the tagged holder is reused, so each branch below must set every widget state
		// it relies on.
		if (convertView == null) {
			v = LayoutInflater.from(mActivity).inflate(
					R.layout.delivery_details_item_row, null);
			holder = new ViewHolder();
			createHolder(v, holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Unscanned multi-item rows turn the remove button into a scan button: scan label, blue
		// text and a 30x30 scan icon whose bounds are set by hand because setCompoundDrawables
		// does not size the drawable.
		if (!mArrayList.get(position).isStatus()
				&& mArrayList.get(position).isMultiItem()) {
			holder.itemScannedIv.setImageResource(R.drawable.ex_icon);
			holder.removeBtn.setText(mActivity.getString(R.string.scan));
			Drawable img = mActivity.getResources().getDrawable(
					R.drawable.scan_blue);
			img.setBounds(0, 0, 30, 30);
			holder.removeBtn.setCompoundDrawables(img, null,
					null, null);
			holder.removeBtn.setTextColor(mActivity.getResources().getColor(R.color.generic_blue_color));
			holder.addBtnIb.setVisibility(View.GONE);
			holder.removeBtn.setVisibility(View.VISIBLE);
			holder.samePostalCodeTv.setVisibility(View.GONE);

		} else if (mArrayList.get(position).isSamePostalCode()
				&& !mArrayList.get(position).isStatus()) {
			holder.itemScannedIv.setImageResource(R.drawable.ex_icon);
			holder.addBtnIb.setVisibility(View.VISIBLE);
			holder.removeBtn.setVisibility(View.GONE);
			((DeliveryDetailsActivity) mActivity).actionTaken = false;

			// Only the first such row in a pass shows the header; later ones hide it in case the
			// recycled view still had it visible. For example, if rows 2, 3 and 4 qualify, row 2
			// shows the header and rows 3 and 4 hide it.
			if (!mIsDisplayed) {
				holder.samePostalCodeTv.setVisibility(View.VISIBLE);
				mIsDisplayed = true;
			}

			else if (holder.samePostalCodeTv.getVisibility() == View.VISIBLE) {
				holder.samePostalCodeTv.setVisibility(View.GONE);
			}

		} else if (mArrayList.get(position).isSamePostalCode()
				&& mArrayList.get(position).isStatus()) {
			holder.itemScannedIv.setImageResource(R.drawable.tick_red);
			holder.addBtnIb.setVisibility(View.GONE);
			holder.samePostalCodeTv.setVisibility(View.GONE);
			((DeliveryDetailsActivity) mActivity).actionTaken = true;
			resetRemoveButton(holder);
			holder.removeBtn.setVisibility(View.VISIBLE);
		} else {
			holder.addBtnIb.setVisibility(View.GONE);
			holder.samePostalCodeTv.setVisibility(View.GONE);
			((DeliveryDetailsActivity) mActivity).actionTaken = true;
			resetRemoveButton(holder);
			holder.removeBtn.setVisibility(View.VISIBLE);
		}

		// code to reset mIsDisplayed to FALSE when the last item shows the
		// "Items with matching postal code" text, so the text can be shown
		// again on the next pass over the list
		if (mArrayList != null && mArrayList.size() > 0
				&& position == mArrayList.size() - 1) {

			if (holder.samePostalCodeTv.getVisibility() == View.VISIBLE) {
				mIsDisplayed = false;
			}
		}

		holder.itemNumberTV.setText(mArrayList.get(position).getItemNumber());

		String strDeliveryInstruction = mArrayList.get(position)
				.getDeliveryInstruction();
		// Null or empty instructions hide the expandable text, so a recycled row does not keep
		// another item's instruction.
		if (strDeliveryInstruction == null || strDeliveryInstruction.isEmpty()) {
			holder.deliveryInstructionExpandeableTV.setVisibility(View.GONE);
		} else {
			holder.deliveryInstructionExpandeableTV.setVisibility(View.VISIBLE);
			holder.deliveryInstructionExpandeableTV
					.setText(mArrayList.get(position).getDeliveryInstruction());
		}

		// checking if button is in scan or remove state
		holder.removeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button's label is the only thing that tells scan from remove. The check
				// therefore compares the label, trimmed and ignoring case, with the same scan
				// string that the multi-item branch wrote.
				Button btn = (Button) arg0;
				if (btn.getText().toString().trim()
						.equalsIgnoreCase(mActivity.getString(R.string.scan))) {

					EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(EzyTrakApplication
									.getContext())
							.getValue("bluetooth_device_name", null);

					// When Bluetooth status is on, scanning goes through the Bluetooth activity;
					// otherwise through openScanActivity.
					if (EzyTrakUtils.getBluetoothStatus()
							) {
						((DeliveryDetailsActivity) mActivity)
								.openDeliveryBluetoothActivity();
					} else {
						((DeliveryDetailsActivity) mActivity)
								.openScanActivity();
					}

				} else {
					// remove button functionality
					showAlertMessage(mActivity.getResources().getString(
							R.string.confirm_remove), mActivity
							.getResources().getString(R.string.confirm_remove_msg),
							mActivity.getResources().getString(R.string.yes),
							mActivity.getResources().getString(R.string.no),
							mActivity, position);
				}
			}
		});

		// setting status for items of the same postal code when add button is
		// clicked
		holder.addBtnIb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trace: list [A, B, C] with add pressed on A. A gets status true, is removed from
				// index 0 and appended, giving [B, C, A]. The next getView pass shows A at the
				// bottom in the added state.
				ItemsModel model = mArrayList.get(position);
				model.setStatus(true);
				mArrayList.remove(position);
				mArrayList.add(model);
				((DeliveryDetailsActivity) mActivity)
						.updateModelForScannedItems(model.getItemNumber(), true);
				((DeliveryDetailsActivity) mActivity)
						.addRemoveItemsOfSamePostalCode(model.getItemNumber(),
								true);
				((DeliveryDetailsActivity) mActivity).updateItemsCount();
				// Cleared so the header is placed afresh on the reordered list.
				mIsDisplayed = false;
				((DeliveryDetailsActivity) mActivity).updateList(mArrayList);
				DeliveryDetailsAdapter.this.notifyDataSetChanged();
			}
		});

		// Both cases set the logo's visibility because rows are recycled.
		if (mArrayList.get(position).isATLFlag()) {
			holder.atlLogoTV.setVisibility(View.VISIBLE);
		} else {
			holder.atlLogoTV.setVisibility(View.GONE);
		}

		// Odd positions are grey and even ones white, e.g. position 0 white, 1 grey, 2 white.
		if (position % 2 != 0) {
			v.setBackgroundColor(mActivity.getResources().getColor(
					R.color.list_grey));
		} else {
			v.setBackgroundColor(mActivity.getResources().getColor(
					R.color.list_white));
		}

		return v;
	}

	/**
	 * Restores the remove button's label, colour and icons from the inflated layout.
	 */
	private void resetRemoveButton(ViewHolder holder) {
		// Values come from the holder's copy taken at inflation, before any binding changed the
		// button.
		holder.removeBtn.setText(holder.removeBtnText);
		holder.removeBtn.setTextColor(holder.removeBtnColors);
		Drawable[] d = holder.removeBtnDrawables;
		// getCompoundDrawables returns left, top, right and bottom in that order, matching these
		// parameters.
		holder.removeBtn.setCompoundDrawables(d[0], d[1], d[2], d[3]);
	}

	/**
	 * Create view holder for optimization
	 * 
	 * @param v
	 * @param holder
	 */
	private void createHolder(View v, ViewHolder holder) {
		holder.itemScannedIv = (ImageView) v.findViewById(R.id.ivItemCount);
		holder.itemNumberTV = (TextView) v.findViewById(R.id.itemNumberTV);
		holder.removeBtn = (Button) v.findViewById(R.id.removeBtn);
		holder.addBtnIb = (Button) v.findViewById(R.id.addBtnIb);
		holder.samePostalCodeTv = (TextView) v.findViewById(R.id.samePostalCodeTv);
		holder.atlLogoTV = (TextView) v.findViewById(R.id.atlLogoTV);
		holder.deliveryInstructionExpandeableTV = (ExpandableTextView) v.findViewById(R.id.deliveryInstructionTV);
		// These values must be read here, right after inflation, because the multi-item branch
		// later overwrites the text, colour and icons of this same button.
		holder.removeBtnText = holder.removeBtn.getText();
		holder.removeBtnColors = holder.removeBtn.getTextColors();
		holder.removeBtnDrawables = holder.removeBtn.getCompoundDrawables();
		v.setTag(holder);
	}

	/**
	 * Per-row cache of looked-up widgets, plus the remove button's original label, text colours
	 * and compound drawables used by resetRemoveButton.
	 */
	public static class ViewHolder {

		public ImageView itemScannedIv;

		public TextView itemNumberTV;

		public Button removeBtn;

		public Button addBtnIb;

		public TextView samePostalCodeTv;

		public TextView atlLogoTV;

		private ExpandableTextView deliveryInstructionExpandeableTV;

		private CharSequence removeBtnText;

		private ColorStateList removeBtnColors;

		private Drawable[] removeBtnDrawables;

	}

	/**
	 * Method to display the alert message
	 * 
	 * @param title
	 *            title of the dialog box
	 * @param message
	 *            message to be displayed in the dialog
	 * @param buttonPositive
	 *            positive button label
	 * @param buttonNegative
	 *            negative button label
	 * @param activity
	 *            to be used as context by the builder
	 * @param position
	 *            position of the item to remove
	 */
	public void showAlertMessage(String title, String message,
			String buttonPositive, String buttonNegative,
			final Activity activity, final int position) {

		// No dialog is built once the activity is finishing.
		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Cancelling is turned off on both the builder and the dialog, so only the two buttons
			// close it.
			builder.setCancelable(false)
					.setPositiveButton(buttonPositive,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Both status cases run the same sequence. The activity is
									// told about the item number before the item is removed,
									// because removing shifts the next item into this index.
									if (!mArrayList.get(position).isStatus()) {

										((DeliveryDetailsActivity) mActivity)
												.addRemoveItemsOfSamePostalCode(
														mArrayList
																.get(position)
																.getItemNumber(),
														false);
										((DeliveryDetailsActivity) mActivity)
												.updateModelForScannedItems(
														mArrayList
																.get(position)
																.getItemNumber(),
														false);
										mArrayList.remove(position);
										mIsDisplayed = false;
										((DeliveryDetailsActivity) mActivity)
												.updateList(mArrayList);
										DeliveryDetailsAdapter.this
												.notifyDataSetChanged();

										// An emptied list closes the screen; otherwise the
										// activity's item count is refreshed.
										if (mArrayList.size() == 0) {
											activity.finish();
										} else {
											((DeliveryDetailsActivity) mActivity)
													.updateItemsCount();
										}

									} else {
										((DeliveryDetailsActivity) mActivity)
												.addRemoveItemsOfSamePostalCode(
														mArrayList
																.get(position)
																.getItemNumber(),
														false);

										((DeliveryDetailsActivity) mActivity)
												.updateModelForScannedItems(
														mArrayList
																.get(position)
																.getItemNumber(),
														false);
										mArrayList.remove(position);
										mIsDisplayed = false;
										((DeliveryDetailsActivity) mActivity)
												.updateList(mArrayList);
										DeliveryDetailsAdapter.this
												.notifyDataSetChanged();

										if (mArrayList.size() == 0) {
											activity.finish();
										} else {
											((DeliveryDetailsActivity) mActivity)
													.updateItemsCount();
										}

									}

									dialog.dismiss();
								}
							})

					.setNegativeButton(buttonNegative,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

}
