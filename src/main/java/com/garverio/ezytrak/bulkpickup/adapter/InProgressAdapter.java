/*
 * Lists bulk pickups still in progress, one row per InProgressPickupModel in the data list.
 * getView reuses recycled rows through a ViewHolder kept as the row tag, and binds postcode,
 * address, unit and parcel counts, a collected-versus-total progress bar and a priority icon. A
 * Continue text on each row carries its index as a tag; tapping it hands that index to
 * BulkPickupActivity.reDirectToJobList. The adapter reads the list by reference, so the caller's
 * edits to it appear on screen once the adapter is notified.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.activity.BulkPickupActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.InProgressPickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class InProgressAdapter extends BaseAdapter {

    public Activity mActivity;
    public ArrayList<InProgressPickupModel> data;
    private EzyTrakSharedPreferences preferences;
    private final String TAG = InProgressAdapter.class.getSimpleName();

    /**
     * The debug loop walks the list immediately, so a null list fails here rather than later in
     * getCount.
     */
    public InProgressAdapter(Activity mActivity, ArrayList<InProgressPickupModel> data) {
        this.mActivity = mActivity;
        this.data = data;
        preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity);
        for (InProgressPickupModel pickupModel : this.data) {
            EzyTrakLogger.debug(TAG, "Pickup ZipCode: " + pickupModel.getPickupAddressZip() + ", Address: " + pickupModel.getPickupAddress());
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // The item returned is just the index; rows are fetched from data by position.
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

        // Inflation and view lookup happen only for new rows; recycled rows reuse their cached
        // holder.
        if (convertView == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.in_progress_list_row,
                    null);
            holder = new ViewHolder();
            createHolder(vi, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != data && data.size() > 0) {

            InProgressPickupModel model = data.get(position);
            holder.tvPostCode.setText(model.getPickupAddressZip());
            holder.tvPostCode.setTag(position);
            holder.tvAddress.setText(model.getPickupAddress());
            holder.tvAddress.setTag(position);
            // The unit text is the model's raw string. The parse below needs a decimal integer and
            // throws NumberFormatException otherwise; a total of 1 or less picks the singular unit
            // label.
            holder.tvUnit.setText(model.getPickupTotalUnits());
            holder.tvUnit.setTag(position);
            if (Integer.parseInt(model.getPickupTotalUnits()) <= 1) {
                holder.tvUnitLabel.setText(EzyTrakApplication
                        .getContext().getResources()
                        .getString(R.string.bulkpickup_unit_label));
            }

            holder.tvParcel.setText(model.getPickupQuantity());
            holder.tvParcel.setTag(position);
            // A single parcel, or none, gets the singular parcel label and the parcel2collect
            // text; larger counts restore tvParcelsProcessed from the text saved in its tag, so a
            // recycled row shows the right wording.
            if (Integer.parseInt(model.getPickupQuantity()) <= 1) {
                holder.tvParcelLabel.setText(EzyTrakApplication
                        .getContext().getResources()
                        .getString(R.string.bulkpickup_parcel_label));
                holder.tvParcelsProcessed.setText(EzyTrakApplication
                        .getContext().getResources()
                        .getString(R.string.bulkpickup_parcel2collect_label));
            } else {
                holder.tvParcelsProcessed.setText((CharSequence) holder.tvParcelsProcessed.getTag());
            }

            // Setting the shared listener and the position tag here keeps Continue pointing at the
            // row this view currently shows.
            holder.tvContinue.setOnClickListener(mOnClickListener);
            holder.tvContinue.setTag(position);

            holder.tvPicked.setText(model.getPickupQuantityProcessed());
            holder.tvTotalParcel.setText(model.getPickupQuantity());
            // Max is the total parcel count and progress the collected count; 2 of 4 collected
            // gives max 4 and progress 2.
            holder.progressBar.setMax(Integer.parseInt(model.getPickupQuantity()));
            holder.progressBar.setProgress(Integer.parseInt(model
                    .getPickupQuantityProcessed()));
            // Visibility is set in both branches so a recycled row never keeps a stale priority
            // icon.
            if((model.getPriorityIndicator() != null) && (model.getPriorityIndicator().equalsIgnoreCase("1"))) {
                holder.priorityIV.setVisibility(View.VISIBLE);
            }
            else {
                holder.priorityIV.setVisibility(View.GONE);
            }

        }

        // Alternates grey and white by index parity, reapplied on every bind since a reused row
        // keeps its last background.
        if (position % 2 == 0) {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        } else {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        }
        return vi;
    }

    private void createHolder(View vi, ViewHolder holder) {
        holder.tvPostCode = (TextView) vi.findViewById(R.id.tvPostCode);
        holder.tvContinue = (TextView) vi.findViewById(R.id.tvContinue);
        holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
        holder.tvUnit = (TextView) vi.findViewById(R.id.tvUnit);
        holder.tvParcel = (TextView) vi.findViewById(R.id.tvParcel);
        holder.tvUnitLabel = (TextView) vi.findViewById(R.id.tvUnitLabel);
        holder.tvParcelLabel = (TextView) vi.findViewById(R.id.tvParcelLabel);
        holder.progressBar = (ProgressBar) vi.findViewById(R.id.progressBar);
        holder.tvPicked = (TextView) vi.findViewById(R.id.tvPicked);
        holder.tvTotalParcel = (TextView) vi.findViewById(R.id.tvTotalParcel);
        holder.tvParcelsProcessed = (TextView) vi.findViewById(R.id.tvParcelsProcessed);
        holder.priorityIV = (ImageView) vi.findViewById(R.id.priorityIV);
        // Keep the layout's default text so recycled rows can restore it.
        holder.tvParcelsProcessed.setTag(holder.tvParcelsProcessed.getText());
        vi.setTag(holder);
    }

    public static class ViewHolder {
        public TextView tvPostCode;
        public TextView tvContinue;
        public TextView tvAddress;
        public TextView tvUnit;
        public TextView tvParcel;
        public TextView tvUnitLabel;
        public TextView tvParcelLabel;
        public ProgressBar progressBar;
        public TextView tvPicked;
        public TextView tvTotalParcel;
        public TextView tvParcelsProcessed;
        public ImageView priorityIV;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the Continue view is handled; its tag holds the row index from getView, which
            // is forwarded when the activity is a BulkPickupActivity and ignored otherwise.
            if (v.getId() == R.id.tvContinue) {
                int position = Integer.parseInt(v.getTag().toString());
                InProgressPickupModel model = data.get(position);
                if (mActivity instanceof BulkPickupActivity) {
                    ((BulkPickupActivity) mActivity).reDirectToJobList(position);
                }
            }
        }
    };
}
