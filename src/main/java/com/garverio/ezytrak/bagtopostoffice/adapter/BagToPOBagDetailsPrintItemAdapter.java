/*
 * A list adapter that shows one bag's item numbers, one string per row, with alternating grey and
 * white backgrounds. getView reuses a recycled row view when one is given and keeps that row's
 * text view in a ViewHolder stored as the view's tag. The adapter stores the caller's list itself,
 * not a copy.
 */
package com.garverio.ezytrak.bagtopostoffice.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.R;

import java.util.ArrayList;

public class BagToPOBagDetailsPrintItemAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<String> mItemNumberList;

    public BagToPOBagDetailsPrintItemAdapter(Activity activity,
                                          ArrayList<String> itemNumberList) {
        this.mActivity = activity;
        this.mItemNumberList = itemNumberList;
    }

    @Override
    public int getCount() {
        return mItemNumberList.size();
    }

    @Override
    public Object getItem(int i) {
        return mItemNumberList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder mViewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.bag_to_po_print_item_row,null);
            mViewHolder = new ViewHolder();
            createHolder(view, mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.mItemNumberTV.setText(this.mItemNumberList.get(position));

        if (position % 2 == 0)
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        else
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        return view;
    }

    /**
     * Stores the holder on the view so getView can get it back from a recycled row.
     */
    private void createHolder(View vi, ViewHolder mViewHolder) {
        mViewHolder.mItemNumberTV = (TextView) vi.findViewById(R.id.item_numberTV);
        vi.setTag(mViewHolder);
    }

    public static class ViewHolder {
        private TextView mItemNumberTV;
    }
}
