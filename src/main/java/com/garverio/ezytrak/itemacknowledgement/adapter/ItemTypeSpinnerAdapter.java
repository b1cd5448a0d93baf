package com.garverio.ezytrak.itemacknowledgement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.model.MasterItemType;

import java.util.ArrayList;

/**
 * It is Spinner Adapter class used to populate Item Type values in the UI.
 */
public class ItemTypeSpinnerAdapter extends ArrayAdapter<MasterItemType> {
    private ArrayList<MasterItemType> list = null;
    private LayoutInflater inflater = null;
    private int textViewResourceId = 0;

    public ItemTypeSpinnerAdapter(Context context, int textViewResourceId, ArrayList<MasterItemType> list) {
        // The list is not handed to ArrayAdapter, so its internal list stays empty. getItem and
        // getCount must stay overridden to read this list.
        super(context, textViewResourceId);
        this.textViewResourceId = textViewResourceId;
        this.list = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MasterItemType getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown entries reuse the same layout and text binding as the selected view.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (view == null) {
            // Inflating with the parent but not attaching applies the parent's layout params to
            // the row.
            view = inflater.inflate(textViewResourceId, parent, false);

            viewHolder = new ViewHolder();

            createHolder(view, viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The text is set on every bind, so a recycled row never shows the previous entry's
        // description.
        viewHolder.mTxtRow.setText(list.get(position).getItemTypeDesc());
        return view;
    }

    /**
     * this method will create holder object
     */
    private void createHolder(View view, ViewHolder viewHolder) {
        // The layout's root view must be a TextView, or this cast throws a ClassCastException.
        viewHolder.mTxtRow = (TextView) view;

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
