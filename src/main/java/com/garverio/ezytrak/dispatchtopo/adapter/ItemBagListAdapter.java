/*
 * Displays scanned item and bag entries as list rows. Each row shows the trimmed tracking number
 * in black, or red when the entry is conflicted, a bag or item icon, and a white or grey
 * background that alternates by row. getView inflates a row only when no recycled view is offered.
 * createHolder finds the child views once and stores them as the row's tag, so recycled rows skip
 * the lookups. Colors and icon are set in both branches, so a reused row never keeps the previous
 * row's look.
 */
package com.garverio.ezytrak.dispatchtopo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.ScannedItemBagModel;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class ItemBagListAdapter extends BaseAdapter {

    private final String TAG = ItemBagListAdapter.class.getSimpleName();
    private Activity mActivity;
    /**
     * Holds the caller's list reference rather than a copy, so the row count and contents follow
     * later changes to that list once the view is refreshed.
     */
    private ArrayList<ScannedItemBagModel> mDataSet;

    public ItemBagListAdapter(Activity activity, ArrayList<ScannedItemBagModel> data) {
        mActivity = activity;
        mDataSet = data;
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
        // Ids are row indexes, so an entry's id shifts when entries ahead of it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.dispatch_to_po_itembag_list_row, null);
            holder = new ViewHolder();
            createHolder(vi, holder);
        } else {
            // Recycled row: the holder saved by createHolder is read back from the tag instead of
            // searching the views again.
            holder = (ViewHolder) vi.getTag();
        }

        final ScannedItemBagModel item = mDataSet.get(position);

        if (item != null) {

            // Even positions get white and odd ones grey; e.g. position 3 gives 3 % 2 = 1, so
            // grey.
            if (position % 2 == 0) {
                vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
            } else {
                vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
            }

            if (item.getIsConflicted()) {
                holder.itemNoTV.setTextColor(Color.RED);
            } else {
                holder.itemNoTV.setTextColor(Color.BLACK);
            }

            if (EzyTrakUtils.isBagScanned(item.getTrackingNumber())) {
                holder.itemBagIV.setImageResource(R.drawable.bag_list);
            } else {
                holder.itemBagIV.setImageResource(R.drawable.item);
            }

            if (item.getTrackingNumber() != null) {
                holder.itemNoTV.setText(item.getTrackingNumber().trim());
            }

            // Stores this row's index on the remove icon, so code reading that tag gets the list
            // position; it is reset on each bind because a recycled row can show a different
            // position.
            holder.removeItemIV.setTag(position);

        } else {
            EzyTrakLogger.debug(TAG, "no data found");
        }

        return vi;
    }

    private void createHolder(View vi, ViewHolder holder) {
        holder.itemNoTV = (TextView) vi.findViewById(R.id.item_noTV);
        holder.itemScannedTime = (TextView) vi.findViewById(R.id.item_date_timecapturedTV);
        holder.removeItemIV = (ImageView) vi.findViewById(R.id.remove_item);
        holder.itemBagIV = (ImageView) vi.findViewById(R.id.item_icon);

        vi.setTag(holder);
    }

    public static class ViewHolder {
        public TextView itemNoTV;
        public TextView itemScannedTime;
        public ImageView removeItemIV;
        public ImageView itemBagIV;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


}
