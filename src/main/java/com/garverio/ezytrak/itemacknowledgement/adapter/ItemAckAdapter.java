/*
 * Binds a list of InboundItemModel entries to rows of a list view. The first time a row is built,
 * getView inflates the row layout and createHolder looks up its child views into a ViewHolder
 * stored as the row's tag. When a row is reused, getView reads that holder back and refills its
 * text, colors and icon for the new position. Count, item and id all read the list reference given
 * to the constructor, so changes to that list appear after notifyDataSetChanged.
 */
package com.garverio.ezytrak.itemacknowledgement.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.InboundItemModel;

import java.util.ArrayList;

/**
 * This is the adapter class to populate the listview items of acknowledged items.
 */
public class ItemAckAdapter extends BaseAdapter {

	private final String TAG = ItemAckAdapter.class.getSimpleName();
	/**
	 * This activity instance which will be needed while getting the view
	 */
	private Activity mActivity = null;
	/**
	 * arraylist which holds the data for populating the view
	 */
	private ArrayList<InboundItemModel> mDataSet = null;

	/**
	 * The list is kept by reference, not copied, and must not be null, because getCount calls size
	 * on it.
	 */
	public ItemAckAdapter(Activity activity, ArrayList<InboundItemModel> dataSet) {
		this.mActivity = activity;
		this.mDataSet = dataSet;
	}

	@Override
	public int getCount() {
		return mDataSet.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only points to the same item while the list
		// order stays the same.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A new row gets a new holder; a recycled row always came from this method, so its tag
		// already holds a ViewHolder.
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.item_ack_item_list_row, null);
			viewHolder = new ViewHolder();
			createHolder(view, viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		InboundItemModel obj = mDataSet.get(position);
		if (obj != null) {
			// Rows alternate background by position: 0 is white, 1 is grey, 2 is white again. The
			// color is set on every bind because a recycled row may still carry the other color.
			if (position % 2 == 0) {
				view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
			} else {
				view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
			}
			//Conflicted items are shown in RED color.
			if (obj.isConflictedItem()) {
				// A conflicted item is checked first, so an item that is both conflicted and GST
				// payable shows red. Every branch sets all five text views, because a recycled row
				// keeps the colors of the item it showed last.
				viewHolder.itemNoTV.setTextColor(Color.RED);
				viewHolder.itemCategory.setTextColor(Color.RED);
				viewHolder.destinationCountry.setTextColor(Color.RED);
				viewHolder.itemCategoryLabel.setTextColor(Color.RED);
				viewHolder.destinationCountryLabel.setTextColor(Color.RED);
			} else if (obj.isGSTPayableItem()) {	//For GST payable item text color will be BLUE.
				viewHolder.itemNoTV.setTextColor(mActivity.getResources().getColor(R.color.generic_blue_color));
				viewHolder.itemCategory.setTextColor(mActivity.getResources().getColor(R.color.generic_blue_color));
				viewHolder.destinationCountry.setTextColor(mActivity.getResources().getColor(R.color.generic_blue_color));
				viewHolder.itemCategoryLabel.setTextColor(mActivity.getResources().getColor(R.color.generic_blue_color));
				viewHolder.destinationCountryLabel.setTextColor(mActivity.getResources().getColor(R.color.generic_blue_color));
			} else {	//For other non conflicted items set color to black
				viewHolder.itemNoTV.setTextColor(Color.BLACK);
				viewHolder.itemCategory.setTextColor(Color.BLACK);
				viewHolder.destinationCountry.setTextColor(Color.BLACK);
				viewHolder.itemCategoryLabel.setTextColor(Color.BLACK);
				viewHolder.destinationCountryLabel.setTextColor(Color.BLACK);
			}
			// The item number is trimmed, while category and country are shown as they are. A null
			// value becomes empty text, so a reused row shows no stale value.
			if (obj.getItemNumber() != null) {
				viewHolder.itemNoTV.setText(obj.getItemNumber().trim());
			} else {
				viewHolder.itemNoTV.setText("");
			}
			//item category
			if (obj.getItemCategory() != null) {
				viewHolder.itemCategory.setText(obj.getItemCategory());
			} else {
				viewHolder.itemCategory.setText("");
			}

			//destination country
			if (obj.getDestinationCountry() != null) {
				viewHolder.destinationCountry.setText(obj.getDestinationCountry());
			} else {
				viewHolder.destinationCountry.setText("");
			}

			// The remove icon's tag is reset on every bind, so anything reading it gets this row's
			// index, not the index of the item a recycled row showed before.
			viewHolder.removeItemIV.setTag(position);
			
			if(obj.isDamaged()){
				viewHolder.itemIconIV.setImageResource(R.drawable.broken_item);
			}else{
				viewHolder.itemIconIV.setImageResource(R.drawable.item);
			}

		} else {
			// For a null entry the row keeps its previous content, and the adapter only logs.
			EzyTrakLogger.debug(TAG, "no data found");
		}
		return view;
	}
	
	/**
	 * this method will create holder object
	 */
	private void createHolder(View view, ViewHolder viewHolder) {
		// Each child is found once by id. The holder is then set as the row's tag, which getView's
		// reuse branch reads back.
		viewHolder.itemNoTV = (TextView) view.findViewById(R.id.item_numberTV);
		
		viewHolder.itemScannedTime = (TextView) view.findViewById(R.id.item_date_timecapturedTV);
		
		viewHolder.itemCategory = (TextView) view.findViewById(R.id.item_cat_valueTV);

		viewHolder.destinationCountry = (TextView) view.findViewById(R.id.item_destinationcountry_valueTV);
		
		viewHolder.removeItemIV = (ImageView) view.findViewById(R.id.remove_cross_btn_Infolay);
		
		viewHolder.itemRowRL    = (RelativeLayout) view.findViewById(R.id.item_ack_list_row);
		
		viewHolder.itemCategoryLabel = (TextView) view.findViewById(R.id.item_catTV);
		
		viewHolder.destinationCountry = (TextView) view.findViewById(R.id.item_destinationcountry_valueTV);
		
		viewHolder.destinationCountryLabel = (TextView) view.findViewById(R.id.item_destinationcountryTV);
		
		viewHolder.itemIconIV = (ImageView) view.findViewById(R.id.item_icon);
		
		view.setTag(viewHolder);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * view holder class to hold the list of column in List view
	 */
	public static class ViewHolder {
		/**
		 * These fields are filled once per inflated row by createHolder and reused for every later
		 * bind of that row.
		 */
		public TextView itemNoTV;
		public TextView itemScannedTime;
		public TextView itemCategory;
		public TextView destinationCountry;
		public ImageView removeItemIV;
		public RelativeLayout itemRowRL;
		public TextView itemCategoryLabel;
		public TextView destinationCountryLabel;
		public ImageView itemIconIV;
		
	}
}
