/*
 * Shows completed bulk pickups in a list, one row per CompletedPickupModel in the data list.
 * getView inflates completed_list_row only when no row is recycled, keeps its child views in a
 * ViewHolder stored as the row's tag, and then fills the row from the model at that position:
 * postcode, address, unit and parcel counts, a progress bar and a priority icon. Tapping a row's
 * details text reads the row index back from the view tag and asks the hosting BulkPickupActivity
 * to open the job list for it. The list is held by reference, so changes to it reach the view only
 * after notifyDataSetChanged.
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
import com.garverio.ezytrak.model.CompletedPickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class CompletedAdapter extends BaseAdapter{

    public Activity mActivity;
    public ArrayList<CompletedPickupModel> data;
    private EzyTrakSharedPreferences preferences;
    private final String TAG = CompletedAdapter.class.getSimpleName();

    /**
     * Logs each pickup's zip and address at debug level; the loop runs over data directly, so the
     * list must be non-null when the adapter is built.
     */
    public CompletedAdapter(Activity mActivity, ArrayList<CompletedPickupModel> data) {
        this.mActivity = mActivity;
        this.data = data;
        preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity);

        for (CompletedPickupModel pickupModel : this.data) {
            EzyTrakLogger.debug(TAG, "Pickup ZipCode: " + pickupModel.getPickupAddressZip() + ", Address: " + pickupModel.getPickupAddress());
        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model; code that needs the model must index data.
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
        // No view to recycle, so a new row is inflated and given a fresh holder; otherwise the
        // holder comes from the tag that createHolder set.
        if (convertView == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.completed_list_row,
                    null);
            holder = new ViewHolder();
            createHolder(vi, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != data && data.size() > 0) {

            CompletedPickupModel model = data.get(position);
            holder.tvPostCode.setText(model.getPickupAddressZip());
            // Each child view gets the row index as its tag; the click listener reads it back from
            // tvDetails.
            holder.tvPostCode.setTag(position);
            holder.tvAddress.setText(model.getPickupAddress());
            holder.tvAddress.setTag(position);
            holder.tvUnit.setText(model.getPickupTotalUnits());
            holder.tvUnit.setTag(position);
            // Counts arrive as strings, and parseInt throws NumberFormatException on anything that
            // is not a decimal integer. With one unit or none, the singular label string is used.
            if (Integer.parseInt(model.getPickupTotalUnits()) <= 1) {
                holder.tvUnitLabel.setText(EzyTrakApplication
                        .getContext().getResources()
                        .getString(R.string.bulkpickup_unit_label));
            }

            holder.tvParcel.setText(model.getPickupQuantity());
            holder.tvParcel.setTag(position);
            // With one parcel or none, both labels switch to singular strings; otherwise
            // tvParcelsProcessed gets back the layout text cached in its tag, replacing text left
            // by the row this view showed before.
            if (Integer.parseInt(model.getPickupQuantity()) <= 1) {
                holder.tvParcelLabel.setText(EzyTrakApplication
                        .getContext().getResources()
                        .getString(R.string.bulkpickup_parcel_label));
                holder.tvParcelsProcessed.setText(EzyTrakApplication
                        .getContext().getResources()
                        .getString(R.string.bulkpickup_parcelprocessed_label));
            } else {
                holder.tvParcelsProcessed.setText((CharSequence) holder.tvParcelsProcessed.getTag());
            }

            // One listener serves every row; the tapped row is known only from the tag set on the
            // next line.
            holder.tvDetails.setOnClickListener(mOnClickListener);
            holder.tvDetails.setTag(position);

            holder.tvPicked.setText(model.getPickupQuantityProcessed());
            holder.tvTotalParcel.setText(model.getPickupQuantity());
            // The bar is scaled to the parcel total. For example, quantity "5" with "3" processed
            // gives max 5 and progress 3.
            holder.progressBar.setMax(Integer.parseInt(model.getPickupQuantity()));
            holder.progressBar.setProgress(Integer.parseInt(model
                    .getPickupQuantityProcessed()));

            // The icon shows only when the indicator equals "1" ignoring case; the else branch
            // hides it again on recycled rows.
            if((model.getPriorityIndicator() != null) && (model.getPriorityIndicator().equalsIgnoreCase("1"))) {
                holder.priorityIV.setVisibility(View.VISIBLE);
            }
            else {
                holder.priorityIV.setVisibility(View.GONE);
            }
        }

        // Even rows are grey and odd rows white, so positions 0, 1, 2 give grey, white, grey; it
        // is set on every call because a recycled view keeps its old color.
        if (position % 2 == 0) {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        } else {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        }
        return vi;
    }

    private void createHolder(View vi, ViewHolder holder) {
        holder.tvPostCode = (TextView) vi.findViewById(R.id.tvPostCode);
        holder.tvDetails = (TextView) vi.findViewById(R.id.tvDetails);
        holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
        holder.tvUnit = (TextView) vi.findViewById(R.id.tvUnit);
        holder.tvParcel = (TextView) vi.findViewById(R.id.tvParcel);
        holder.tvUnitLabel = (TextView) vi.findViewById(R.id.tvUnitLabel);
        holder.tvParcelLabel = (TextView) vi.findViewById(R.id.tvParcelLabel);
        holder.progressBar = (ProgressBar) vi.findViewById(R.id.progressBar);
        holder.tvPicked = (TextView) vi.findViewById(R.id.tvPicked);
        holder.tvTotalParcel = (TextView) vi.findViewById(R.id.tvTotalParcel);
        holder.tvParcelsProcessed = (TextView) vi.findViewById(R.id.tvParcelsProcessed);
        // Caches the layout's text before any binding, so getView can restore it for rows with
        // several parcels.
        holder.tvParcelsProcessed.setTag(holder.tvParcelsProcessed.getText());
        holder.priorityIV = (ImageView) vi.findViewById(R.id.priorityIV);
        vi.setTag(holder);
    }

    public static class ViewHolder {
        public TextView tvPostCode;
        public TextView tvDetails;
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

    /**
     * Responds only to tvDetails. It parses the row index from the tag and passes it to
     * reDirectToJobList when the host activity is a BulkPickupActivity; any other host gets no
     * response.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvDetails) {
                int position = Integer.parseInt(v.getTag().toString());
                CompletedPickupModel model = data.get(position);
                if (mActivity instanceof BulkPickupActivity) {
                    ((BulkPickupActivity) mActivity).reDirectToJobList(position);
                }
            }
        }
    };
}
