/*
 * Feeds a list view with one row per PickupJobsByZipcodeResponse in the list it is given. Each row
 * shows the single zip code passed to the constructor, the pickup address of the entry's first
 * payload, its total parcel count and its total job count. getView inflates a row only when no
 * recycled view is passed in, and it caches the row's text views in a ViewHolder kept as the
 * view's tag by createHolder. Rows alternate between grey and white backgrounds by position.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.PickupJobsByZipcodeResponse;

import java.util.ArrayList;

public class PickupJobByZipCodeAdapter extends BaseAdapter {
    private final String TAG = PickupJobByZipCodeAdapter.class.getSimpleName();
    public Activity mActivity;
    public ArrayList<PickupJobsByZipcodeResponse> data;
    public String zipCode;

    /**
     * The list must not be null, because the loop below iterates it at once; each entry's parcel
     * count is only logged here.
     */
    public PickupJobByZipCodeAdapter(Activity activity, ArrayList<PickupJobsByZipcodeResponse> data, String zipCode) {
        this.mActivity = activity;
        this.data = data;
        this.zipCode = zipCode;
        for (PickupJobsByZipcodeResponse model : data) {
            EzyTrakLogger.debug(TAG, "Model: " + model.getNoOfTotalParcel());
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the model; code that needs the entry has to read
        // data.get(position) itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            vi = (LayoutInflater.from(mActivity)).inflate(R.layout.addjob_list_row, null);
            holder = new PickupJobByZipCodeAdapter.ViewHolder();
            createHolder(vi, holder);
        } else {
            // A recycled row already carries the holder that createHolder attached when it was
            // first inflated.
            holder = (PickupJobByZipCodeAdapter.ViewHolder) vi.getTag();
        }
        if (data != null && data.size() > 0) {
            // Any failure here, such as an empty payload list at get(0), is only logged; fields
            // after the failing one are not set on this pass.
            try {
                PickupJobsByZipcodeResponse model = data.get(position);
                holder.tvPostCode.setText(zipCode);
                holder.tvAddress.setText(model.getPayload().get(0).getPickupAddress());
                holder.tvParcel.setText(String.valueOf(model.getNoOfTotalParcel()));
                holder.tvUnit.setText(String.valueOf(model.getTotalJobCount()));

            } catch (Exception e) {
                EzyTrakLogger.debug(TAG, e.getMessage());
            }
        }
        // Position 0 gets grey, 1 white, 2 grey again, so neighbouring rows always differ.
        if (position % 2 == 0) {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        } else {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        }
        return vi;
    }

    /**
     * Looks up the row's views once and stores the holder as the view's tag, so recycled rows skip
     * findViewById.
     */
    private void createHolder(View vi, PickupJobByZipCodeAdapter.ViewHolder holder) {
        holder.tvPostCode = (TextView) vi.findViewById(R.id.tvPostCode);
        holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
        holder.tvUnit = (TextView) vi.findViewById(R.id.tvUnit);
        holder.tvParcel = (TextView) vi.findViewById(R.id.tvParcel);

        holder.tvUnitLabel = (TextView) vi.findViewById(R.id.tvUnitLabel);
        holder.tvParcelLabel = (TextView) vi.findViewById(R.id.tvParcelLabel);

        vi.setTag(holder);
    }

    public static class ViewHolder {
        public TextView tvPostCode;
        public TextView tvAddress;
        public TextView tvUnit;
        public TextView tvParcel;

        public TextView tvUnitLabel;
        public TextView tvParcelLabel;
    }
}
