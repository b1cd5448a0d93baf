/*
 * Displays a list of scanned GST payable items. Each row shows the trimmed item number and a local
 * scan time, on alternating backgrounds, and numbers that appear in the mismatch list are drawn in
 * red. The adapter keeps the caller's ArrayList itself, so the remove dialog deletes from that
 * same list, informs a GSTPayableActivity host, and refreshes the rows. Rows are recycled through
 * a ViewHolder stored as each view's tag.
 */
package com.garverio.ezytrak.gstpayable.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.gstpayable.activity.GSTPayableActivity;
import com.garverio.ezytrak.gstpayable.bean.GSTPayableScannedItem;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class GSTPayableAdapter extends BaseAdapter{
	private final String TAG = GSTPayableAdapter.class.getSimpleName();
	private Activity mActivity;
	private ArrayList<GSTPayableScannedItem> mItemsList;
	private ArrayList<String> mMismatchItemsList;

	/**
	 * mismatchItems may be null, which getView treats as no mismatches; data must not be null
	 * because getCount reads its size.
	 */
	public GSTPayableAdapter(Activity activity,ArrayList<GSTPayableScannedItem> data, ArrayList<String> mismatchItems){
		mActivity = activity;
		mItemsList = data;
		mMismatchItemsList=mismatchItems;
	}

	public int getCount(){
		return mItemsList.size();
	}

	/**
	 * Returns the position as an Integer, not the item.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		GSTPayableScannedItem gstPayableScannedItem = null;
		View vi = convertView;
		if (convertView==null) {
			vi = LayoutInflater.from(mActivity).inflate(R.layout.list_row_gst_payable, null);
			holder = new ViewHolder();
			createHolder(vi, holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		gstPayableScannedItem = mItemsList.get(position);

		// A null entry skips binding, so a recycled row keeps the previous item's contents. Item
		// number and scan time must not be null, because trim() is called on both.
		if(gstPayableScannedItem!=null){
			holder.itemNumberTV.setText(gstPayableScannedItem.getScannedItemNumber().trim());
			String dateTimeStamp = EzyTrakUtils.getLocalDateTime(gstPayableScannedItem.getScannedTime().trim());
			holder.dateTimeTV.setText(dateTimeStamp);
			// The listener captures this position; after a removal, notifyDataSetChanged rebinds
			// the rows, so each button gets its new position.
			holder.removeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAlertMessage(mActivity.getResources().getString(R.string.empty),
							mActivity.getResources().getString(R.string.confirm_remove_msg),
							mActivity.getResources().getString(R.string.yes), mActivity.getResources().getString(R.string.no), mActivity, position);
				}
			});


			// Colors follow the position, for example rows 0 and 2 white and row 1 grey, and are
			// recomputed when a removal shifts the rows.
			if (position % 2 == 0)
				vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
			else
				vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
			// The lookup uses equals on the untrimmed item number, while the text shown on screen
			// is trimmed.
			if(mMismatchItemsList!=null && mMismatchItemsList.indexOf(gstPayableScannedItem.getScannedItemNumber())!=-1){
				// if mismatched items display in red color
				holder.itemNumberTV.setTextColor(mActivity.getResources().getColor(R.color.color_red));
			}else{
				// Resetting the color is needed because a recycled view may still be red from its
				// earlier item.
				holder.itemNumberTV.setTextColor(mActivity.getResources().getColor(R.color.list_item_no));
			}
		}
		return vi;
	}

	private void createHolder(View vi, ViewHolder holder) {
		holder.itemNumberTV = (TextView)vi.findViewById(R.id.tv_gstPayable_row_itemNumber);
		holder.removeBtn = (ImageView) vi.findViewById(R.id.button_gstPayable_row_remove);
		holder.dateTimeTV = (TextView) vi.findViewById(R.id.tv_gstPayable_row_date);
		vi.setTag(holder);
	}

	public static class ViewHolder{
		public TextView itemNumberTV, dateTimeTV;
		public ImageView removeBtn;
	}

	public void showAlertMessage(String title, String message, String buttonPositive,String buttonNegative, final Activity activity, final int position){
		if (!activity.isFinishing()){
			AlertDialog.Builder builder = new AlertDialog.Builder( activity);
			builder.setCancelable(false)
			.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Removal is by equality, so if there are equal duplicates, the first equal
					// element goes. The activity receives the same item and the new size; for
					// example, 5 items become a counter of 4.
					if(mItemsList.size()>0){
						GSTPayableScannedItem gstPayableScannedItem = mItemsList.get(position);
						mItemsList.remove(gstPayableScannedItem);
						if(activity instanceof GSTPayableActivity){
							((GSTPayableActivity)activity).removeScannedItemFromScannedItems(gstPayableScannedItem);
							((GSTPayableActivity)activity).updateItemCounter(mItemsList.size());
						}
						notifyDataSetChanged();
						dialog.dismiss();
					}
				}
			}).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			}).setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
}
