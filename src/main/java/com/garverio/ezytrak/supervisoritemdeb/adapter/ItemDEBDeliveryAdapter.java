package com.garverio.ezytrak.supervisoritemdeb.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.GetSuperviorDEBItemDeliveryItemDetails;
import com.garverio.ezytrak.supervisoritemdeb.activity.ItemDEBDeliveryItemsActivity;

import java.util.ArrayList;

/**
 * Class to show Delivery item records
 */
public class ItemDEBDeliveryAdapter extends BaseAdapter {

	// Holds list of delivery item data
	private ArrayList<GetSuperviorDEBItemDeliveryItemDetails> mDataSet;
	/**
	 * This must be an ItemDEBDeliveryItemsActivity, because getView casts it to that type to
	 * resolve status and reason codes.
	 */
	private Activity mActivity;
	private int mPosition = 0;
	private final String TAG = ItemDEBDeliveryAdapter.class.getSimpleName();

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            - instance
	 * @param dataSet
	 *            - list to add the data to screen
	 */
	public ItemDEBDeliveryAdapter(Activity activity,
			ArrayList<GetSuperviorDEBItemDeliveryItemDetails> dataSet) {
		this.mActivity = activity;
		this.mDataSet = dataSet;
	}

	/**
	 * The data set must not be null, since its size is read directly.
	 */
	@Override
	public int getCount() {
		return mDataSet.size();
	}

	/**
	 * This returns the position itself, not the record, so callers must index the data set
	 * themselves.
	 */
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
		ViewHolder holder = null;

		// A recycled row already carries its ViewHolder as its tag. Only freshly inflated rows
		// need one created.
		if (convertView == null) {

			LayoutInflater inflator = LayoutInflater.from(mActivity);
			vi = inflator.inflate(R.layout.deb_cash_list_item, null);

			// Create a View Holder
			holder = new ViewHolder();
			createHolder(vi, holder);
		} else {
			// Use already created view
			holder = (ViewHolder) vi.getTag();
		}

		// Hold up this particular record
		GetSuperviorDEBItemDeliveryItemDetails itemDebData = mDataSet.get(position);

		if (itemDebData != null) {

			holder.itemNoTV.setText(itemDebData.getSupervisorDEBItemDeliveryitemNumber());
			// Each row here is a single delivery item, so the count is always shown as "1".
			holder.itemCountTV.setText("1");

			String status = itemDebData.getSupervisorDEBItemDeliverystatusCode();

			// Get status description from code
			status = ((ItemDEBDeliveryItemsActivity) mActivity).getStatusDescriptionFromCode(status);

			holder.collectibleValueTv.setText(status);
			holder.collectibleTv.setText(mActivity.getResources().getString(R.string.current_status));

			// Reason code
			String reasonCode = itemDebData.getSupervisorDEBItemDeliveryreasonCode();

			// The reason row is shown only for a code that is non-blank after trimming. Visibility
			// is set in both branches because recycled rows may carry the other state.
			if (reasonCode != null && reasonCode.trim().length() > 0) {

				// Get reason description from code
				reasonCode = ((ItemDEBDeliveryItemsActivity) mActivity).getReasonDescriptionFromCode(reasonCode);
				holder.collectedValueTv.setText(reasonCode);
				holder.collectedTv.setText(mActivity.getResources().getString(R.string.current_reason));

				holder.collectedValueTv.setVisibility(View.VISIBLE);
				holder.collectedTv.setVisibility(View.VISIBLE);
			} else {
				holder.collectedValueTv.setVisibility(View.GONE);
				holder.collectedTv.setVisibility(View.GONE);
			}

			// Align to left side
			holder.collectibleValueTv.setGravity(Gravity.LEFT);
			holder.collectedValueTv.setGravity(Gravity.LEFT);

			// Update default text font
			holder.collectibleValueTv.setTextSize(14);
			holder.collectedValueTv.setTextSize(14);

			// Update the layout weights of the title and value views
			changeLayoutWeight(holder.collectedTv, 0.4f);
			changeLayoutWeight(holder.collectibleTv, 0.4f);
			changeLayoutWeight(holder.collectedValueTv, 0.6f);
			changeLayoutWeight(holder.collectibleValueTv, 0.6f);
		}

		return vi;
	}

	/**
	 * Method fills the ViewHolder with the views of the main layout
	 * 
	 * @param baseView
	 * @param holder
	 */
	private void createHolder(View baseView, ViewHolder holder) {

		holder.itemNoTV = (TextView) baseView
				.findViewById(R.id.itemNoTV);
		holder.itemCountTV = (TextView) baseView
				.findViewById(R.id.itemCountTV);
		holder.collectibleValueTv = (TextView) baseView
				.findViewById(R.id.collectibleValueTv);
		holder.collectedValueTv = (TextView) baseView
				.findViewById(R.id.collectedValueTv);

		// Collectible and collected title TV
		holder.collectibleTv = (TextView) baseView
				.findViewById(R.id.collectibleTv);
		holder.collectedTv = (TextView) baseView
				.findViewById(R.id.collectedTv);

		// The holder is stored as the row's tag so getView can recover it when the row is
		// recycled.
		baseView.setTag(holder);
	}

	/**
	 * This method sets the layout weight and top margin of the text view
	 * 
	 * @param texView
	 * @param weight
	 */
	private void changeLayoutWeight(TextView texView, float weight) {
		// Changing the weight of the params
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, weight);
		param.setMargins(0, 10, 0, 0);
		texView.setLayoutParams(param);
	}

	/**
	 * Class to hold view references which will be used in the main
	 * layout items
	 */
	public static class ViewHolder {
		public TextView itemNoTV;
		public TextView itemCountTV;
		public TextView collectibleValueTv;
		public TextView collectedValueTv;
		public TextView collectibleTv;
		public TextView collectedTv;
	}
}
