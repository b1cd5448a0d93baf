/*
 * Shows one row per pickup job group in a RecyclerView and opens the job list for a group when its
 * row is tapped. The constructor reads the auto-accept zip code set from shared preferences once.
 * Each bind sets the group's auto flag from that set and styles the row, hiding the arrow button
 * for rejected or auto-accepted groups. Taps on those rows are ignored, so only open groups start
 * JobListingsActivity, with the group's zip as an extra.
 */
package com.garverio.ezytrak.bulkacceptnotification.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkacceptnotification.activity.JobListingsActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.PickUpJobGroup;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.Set;

public class BulkAcceptNotificationAdapter extends RecyclerView.Adapter<BulkAcceptNotificationAdapter.ViewHolder> {

    private final String TAG = BulkAcceptNotificationAdapter.class.getSimpleName();
    /**
     * This is instance of Activity.
     */
    public Activity mActivity;
    /**
     * This arraylist is used to get pick up job addresses
     */
    public ArrayList<PickUpJobGroup> mPickupJobGroup;
    /**
     * This is used to get instance of EzyTrakSharedPreferences.
     */
    private EzyTrakSharedPreferences ezyTrakSharedPreferences;
    /**
     * This is used to get the auto accept zip pickups.
     */
    private Set<String> autoAcceptPref;


    /**
     * Constructor to bind activity and its data.
     *
     * @param mActivity       This param is instance of Activity.
     * @param mPickupJobGroup This param is used to get pick up job addresses
     */
    public BulkAcceptNotificationAdapter(Activity mActivity,
                                         ArrayList<PickUpJobGroup> mPickupJobGroup) {
        this.mActivity = mActivity;
        ezyTrakSharedPreferences = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(mActivity);
        // The set is read once here, so zip codes added to or removed from the preference later
        // are not seen until a new adapter is built.
        autoAcceptPref = ezyTrakSharedPreferences
                .getStringSet("pickup_auto_accept_zipcodes");
        this.mPickupJobGroup = mPickupJobGroup;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without a parent, so the layout params set on the next lines are
        // what make it span the full width and wrap its height.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulkaccept_notification_item, null, false);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final PickUpJobGroup currJobGroup = mPickupJobGroup.get(position);
        // Overwrites the group's auto flag on every bind, so the flag on the model follows the
        // stored zip set rather than the value the list was loaded with; the click handler below
        // reads this flag.
        boolean isAutoAcceptEnabled = autoAcceptPref.contains(currJobGroup.getPickupAddressZip());
        currJobGroup.setAuto(isAutoAcceptEnabled);
        holder.nJobsTv.setText(currJobGroup.getMessageString());
        holder.dateTimeTv.setText(currJobGroup.getLatestPickupTimeFormatted());
        // Rejected or auto-accepted groups get the plain border and no button; all others get the
        // light blue border and a visible button. Both branches set visibility, because a recycled
        // holder keeps the previous row's state.
        if (currJobGroup.getReject() || currJobGroup.getsAuto()) {
            holder.toJobsBtn.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.bulkaccept_notifications_itemborder);
        } else {
            holder.toJobsBtn.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.bulkaccept_notifications_lightblue_itemborder);
        }

    }

    @Override
    public int getItemCount() {
        return mPickupJobGroup.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nJobsTv;
        private TextView dateTimeTv;
        private ImageButton toJobsBtn;


        public ViewHolder(View itemView) {
            super(itemView);
            nJobsTv = (TextView) itemView.findViewById(R.id.bulkaccept_notification_postalCode);
            dateTimeTv = (TextView) itemView.findViewById(R.id.bulkaccept_notification_time);
            toJobsBtn = (ImageButton) itemView.findViewById(R.id.bulkaccept_notification_toJobs);
            // The whole row listens for taps, not only the button.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            EzyTrakLogger.debug(TAG, "click " + getPosition());

            // getPosition gives the holder's current position in the adapter, and the list must
            // still hold that index when the tap arrives.
            PickUpJobGroup jobGroup = mPickupJobGroup.get(getPosition());

            // Uses the same condition as the styling in onBindViewHolder, so rows shown without
            // the button do nothing when tapped.
            if (jobGroup.getReject() || jobGroup.getsAuto()) return;

            Intent intent = new Intent(mActivity, JobListingsActivity.class);
            // JobListingsActivity receives the zip under this key.
            intent.putExtra("PickupJobAddressZip", jobGroup.getPickupAddressZip());
            mActivity.startActivity(intent);

        }
    }


}
