/*
 * Shows the scanned item numbers as rows, each with a remove button. The adapter holds a reference
 * to the caller's list, so removals change that list directly. A remove click goes through
 * HighValueItemRemoveClickListener to showAlertMessage. Confirming it calls
 * refreshListAfterRemoval, which removes the entry, refreshes the rows and reports the new count
 * to the hosting activity. The hosting activity must be a HighValueItemActivity.
 */
package com.garverio.ezytrak.loghubscan.highvalueitem.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garverio.ezytrak.R;

import java.util.ArrayList;

public class HighValueItemNumberAdapter extends BaseAdapter {
	private ArrayList<String> data;

	private LayoutInflater inflater = null;

	int i = 0;
	public Activity activity;

	public HighValueItemNumberAdapter(Activity a, ArrayList<String> spl_dataVector) {
		activity = a;
		data = spl_dataVector;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position must be a valid index, or remove throws. The count update casts the activity,
	 * so it fails for any other activity type.
	 */
	public void refreshListAfterRemoval(int position) {
		this.data.remove(position);
		this.notifyDataSetChanged();
		((HighValueItemActivity) this.activity).updateItemcount(data.size());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A fresh holder is made on every call, but when a view is recycled it is replaced by the
		// one stored in the view's tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			vi = inflater.inflate(R.layout.supervisorallocation_barcode_list_row, null);

			holder.barCodeTV = (TextView) vi.findViewById(R.id.barcodeTV);
			holder.removeBtn = (Button) vi.findViewById(R.id.removeBtn);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		if (this.data.size() <= 0) {
			holder.barCodeTV.setVisibility(View.GONE);
			holder.removeBtn.setVisibility(View.GONE);
		} else {
			// The listener captures the position at bind time. After a removal,
			// notifyDataSetChanged rebinds rows, so visible rows get their new indices.
			holder.removeBtn.setOnClickListener(new HighValueItemRemoveClickListener(position,
					this));

			String tempValues = data.get(position);

			holder.barCodeTV.setText(tempValues);

			holder.barCodeTV.setVisibility(View.VISIBLE);
			holder.removeBtn.setVisibility(View.VISIBLE);

		}
		// zebra pattern for row
		if (position % 2 != 0) {
			// For example, position 3 gets grey and position 4 gets white.
			vi.setBackgroundColor(this.activity.getResources().getColor(
					R.color.list_grey));
		} else {
			vi.setBackgroundColor(this.activity.getResources().getColor(
					R.color.list_white));
		}
		return vi;

	}

	public static class ViewHolder {

		public TextView barCodeTV;
		public Button removeBtn;
	}

	/**
	 * Displays a confirmation AlertDialog; the positive button removes the
	 * item at the given position.
	 * 
	 * @param title
	 *            - Title to be set in the AlertDialog
	 * @param message
	 *            - Message to be set in the AlertDialog
	 * @param positiveBtn
	 *            - Positive button label
	 * @param negativeBtn
	 *            - Negative button label
	 * @param activity
	 *            - Activity showing the dialog
	 * @param position
	 *            - Position of the item to remove
	 */
	public void showAlertMessage(String title, String message,
			String positiveBtn, String negativeBtn, final Activity activity,
			final int position) {
		// Showing a dialog on a finishing activity can fail, so the dialog is skipped in that
		// case.
		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false)
					.setPositiveButton(positiveBtn,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// The entry is removed before the dialog is dismissed.
									refreshListAfterRemoval(position);
									dialog.dismiss();
								}
							})
					.setNegativeButton(negativeBtn,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			// Back presses and outside touches cannot close the dialog; only the two buttons can.
			alert.setCancelable(false);
			alert.show();
		}
	}

}
