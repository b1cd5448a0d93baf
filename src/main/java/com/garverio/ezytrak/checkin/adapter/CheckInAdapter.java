/*
 * Feeds a list view with one row per check-in record, drawing its scan state, whether it is an
 * item or a bag, its number, last location and last status. getView builds a ViewHolder through
 * createHolder and stores it as the row's tag, so recycled rows can be refilled without new view
 * lookups. Deleted records get a fresh row with all children hidden, while live rows reuse
 * convertView and have every child made visible again. Each row's remove controls are tagged with
 * its position.
 */
package com.garverio.ezytrak.checkin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.CheckInItemOrBagModel;

import java.util.List;

public class CheckInAdapter extends BaseAdapter {

    private final String TAG = CheckInAdapter.class.getSimpleName();

    private final String LAST_LOC = "Last Loc:";
    private final String LAST_STATUS = "Last Status:";

    /**
     * This holds the caller's list reference, so later changes by the caller show up on the next
     * redraw.
     */
    private java.util.List<com.garverio.ezytrak.model.CheckInItemOrBagModel> mItemsOrBagsList;

    private Activity mActivity;

    public CheckInAdapter(Activity activity, java.util.List<com.garverio.ezytrak.model.CheckInItemOrBagModel> data) {
        mActivity = activity;
        mItemsOrBagsList = data;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so getView is never asked for a position.
        return mItemsOrBagsList == null ? 0 : mItemsOrBagsList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the record; callers that need the record must read
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EzyTrakLogger.debug(TAG, " inside getView for position " + position);

        View vi = convertView;
        // getItemOrBagNumber must not return null for a live record, since its result is trimmed
        // below.
        com.garverio.ezytrak.model.CheckInItemOrBagModel mBagItem = mItemsOrBagsList.get(position);

        //set the element visibility to hide if the item if it is removed from the list from UI
        if (mBagItem.isDeleted()) {
            // Deleted records always get a newly inflated row rather than convertView, and still
            // get a holder tag. If this hidden row is later recycled for a live record, the tag
            // cast below works and showHideRowItem makes its children visible again.
            vi = LayoutInflater.from(mActivity).inflate(R.layout.row_check_in_item_bag_details, null);
            //Prepare the holder and assign it to view tag
            ViewHolder holder = new ViewHolder();
            createHolder(vi, holder);
            showHideRowItem(View.GONE, holder);
            return vi;
        }
        // Any recycled view already carries a holder, because every inflation in this class is
        // followed by createHolder.
        if (convertView == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.row_check_in_item_bag_details, null);
            //Prepare the holder and assign it to view tag
            ViewHolder holder = new ViewHolder();
            createHolder(vi, holder);
        }

        //Now set the UI Elements
        ViewHolder holder = (ViewHolder) vi.getTag();

        //set the visibility of all UI elements to visible
        showHideRowItem(View.VISIBLE, holder);

        // Scanned or in-scan records show the green box; all others show the grey box.
        if (mBagItem.isScanned() || mBagItem.isInScan()) {
            holder.scannedStatusIV.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.green_box));
        } else {
            holder.scannedStatusIV.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.box_grey));
        }
        // One of four icons, picked by item versus bag and by newly added versus declared.
        if (mBagItem.isItem()) {
            if (mBagItem.isNewlyAdded()) {
                holder.itemOrBagIV.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.checkin_new_item));
            } else {
                holder.itemOrBagIV.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.item_checkin));
            }
        } else {
            if (mBagItem.isNewlyAdded()) {
                holder.itemOrBagIV.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.checkin_new_bag));
            } else {
                holder.itemOrBagIV.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.bag_checkin));
            }
        }

        // Mismatch conflicts get red number text; otherwise the colour is reset, which a recycled
        // red row needs.
        if (mBagItem.isMismatchConflict()) {
            holder.itemOrBagNumberTV.setTextColor(mActivity.getResources().getColor(R.color.color_red));

        } else {

            holder.itemOrBagNumberTV.setTextColor(mActivity.getResources().getColor(R.color.list_item_no));
        }
        //Set the item or bag number
        holder.itemOrBagNumberTV.setText(mBagItem.getItemOrBagNumber().trim());
        holder.lastLocationTV.setText(LAST_LOC + mBagItem.getLastLocation());
        holder.lastStatusTV.setText(LAST_STATUS + mBagItem.getLastStatus());
        // Tagging both remove views with the position lets a click handler map the tapped view
        // back to its list index.
        holder.removeLL.setTag(Integer.valueOf(position));
        holder.removeIV.setTag(Integer.valueOf(position));

        // The same white and grey striping by position as the summary table.
        if (position % 2 == 0) {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));

        } else {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        }

        return vi;
    }

    /**
     * This method is used for instantiate Holder components and set to tag
     */
    private void createHolder(View vi, ViewHolder holder) {

        holder.scannedStatusIV = (ImageView) vi.findViewById(R.id.scannedStatusIV);
        holder.itemOrBagIV = (ImageView) vi.findViewById(R.id.itemOrBagIV);
        holder.itemOrBagNumberTV = (TextView) vi.findViewById(R.id.itemOrBagNumberTV);
        holder.lastLocationTV = (TextView) vi.findViewById(R.id.lastLocationTV);
        holder.lastStatusTV = (TextView) vi.findViewById(R.id.lastStatusTV);
        holder.removeIV = (ImageView) vi.findViewById(R.id.removeIV);
        holder.removeLL = (LinearLayout) vi.findViewById(R.id.removeLL);
        vi.setTag(holder);
    }

    /**
     * This applies to child views only; the row view itself keeps its own visibility and
     * background.
     */
    private void showHideRowItem(int visibilityCode, ViewHolder holder) {
        holder.scannedStatusIV.setVisibility(visibilityCode);
        holder.itemOrBagIV.setVisibility(visibilityCode);
        holder.itemOrBagNumberTV.setVisibility(visibilityCode);
        holder.lastLocationTV.setVisibility(visibilityCode);
        holder.lastStatusTV.setVisibility(visibilityCode);
        holder.removeIV.setVisibility(visibilityCode);
        holder.removeLL.setVisibility(visibilityCode);
    }

    /**
     * This calss is used for initialize the Holder components.
     */
    public static class ViewHolder {
        public ImageView scannedStatusIV;
        public ImageView itemOrBagIV;
        public TextView itemOrBagNumberTV;
        public TextView lastLocationTV;
        public TextView lastStatusTV;
        public ImageView removeIV;
        public LinearLayout removeLL;
    }
}
