package com.garverio.ezytrak.itemacknowledgement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.model.MasterItemCategory;

import java.util.ArrayList;

/**
 * It is Spinner Adapter class used to populate Item category values in the UI.
 */
public class ItemCategorySpinnerAdapter extends ArrayAdapter<MasterItemCategory>{
	private ArrayList<MasterItemCategory> list = null;
	private LayoutInflater inflater = null;
	private int textViewResourceId = 0;

	public ItemCategorySpinnerAdapter(Context context, int textViewResourceId,ArrayList<MasterItemCategory> list) {
		// The list is not passed to the superclass, so ArrayAdapter's own list stays empty.
		// getItem and getCount are overridden to read this list instead.
		super(context, textViewResourceId);
		this.textViewResourceId = textViewResourceId; 
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public MasterItemCategory getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public View getDropDownView(int position, View convertView,ViewGroup parent) {
		// Dropdown rows use the same layout and binding as the closed spinner.
		return getView(position,convertView,parent);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (view == null) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// params.
			view = inflater.inflate(textViewResourceId, parent, false);
			
			viewHolder = new ViewHolder();
			
			createHolder(view,viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.mTxtRow.setText(list.get(position).getItemCategoryDesc());
		return view;
	}
	
	/**
	 * this method will create holder object
	 */
	private void createHolder(View view,ViewHolder viewHolder) {
		// The root of the textViewResourceId layout must itself be a TextView, or this cast throws
		// a ClassCastException.
		viewHolder.mTxtRow = (TextView)view;

		view.setTag(viewHolder);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * view holder class to hold the list of column in List view
	 */
	private class ViewHolder {
		/**
		 * Text view object which points to row text view in Spinner
		 */
		private TextView mTxtRow = null;
	}
}
