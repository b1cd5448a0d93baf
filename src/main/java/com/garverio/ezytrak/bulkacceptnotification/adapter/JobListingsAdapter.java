/*
 * Lists the individual pickup jobs of a group, each with accept and reject buttons, and sends both
 * actions to the hosting JobListingsActivity through sendJobStatusToServer. The second argument of
 * that call is false for accept and true for reject. Reject first opens RejectJobDialog, which
 * builds one radio button per status reason passed to the constructor. Confirming with a reason
 * checked passes that reason's text to the activity with setmReasonCode, then sends the status and
 * closes the dialog. Both paths cast mActivity, so the adapter must be constructed with a
 * JobListingsActivity.
 */
package com.garverio.ezytrak.bulkacceptnotification.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkacceptnotification.activity.JobListingsActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.PickupModel;

import java.util.ArrayList;

public class JobListingsAdapter extends
        RecyclerView.Adapter<JobListingsAdapter.ViewHolder> {
    private final String TAG = JobListingsAdapter.class.getSimpleName();
    /**
     * This is instance of Activity.
     */
    public Activity mActivity;
    /**
     * This arraylist is used to get pick up job models
     */
    public ArrayList<PickupModel> mPickupModel;
    /**
     * Reasons shown as radio buttons in the reject dialog. It may be null, in which case the
     * dialog shows no choices and confirm can never succeed.
     */
    private ArrayList<MasterStatusReasons> mMasterReasonsList;

    /**
     * Constructor to bind activity and its data.
     *
     * @param mActivity      This param is instance of Activity.
     * @param mPickupModel   This param is used to get pick up job models
     * @param masterStatusReasonsList reasons offered when rejecting a job
     */
    public JobListingsAdapter(Activity mActivity,
                              ArrayList<PickupModel> mPickupModel, ArrayList<MasterStatusReasons> masterStatusReasonsList) {
        this.mActivity = mActivity;
        this.mPickupModel = mPickupModel;
        this.mMasterReasonsList = masterStatusReasonsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with no parent; the layout params below give it full width and wrap
        // its height.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulkaccept_joblistings_item, null, false);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // curr is final so the click listeners created below capture this row's job.
        final PickupModel curr = mPickupModel.get(position);
        holder.addressTv.setText(curr.getPickupAddress());
        // The seller line is hidden when there is no customer name and shown otherwise; both
        // branches set it, since a recycled holder may carry the other state.
        if (mPickupModel.get(position).getCustomerName() != null) {
            holder.sellerTv.setVisibility(View.VISIBLE);
            holder.sellerTv.setText(mPickupModel.get(position).getCustomerName());
        } else holder.sellerTv.setVisibility(View.GONE);
        holder.serviceTypeTv.setText(mPickupModel.get(position).getPickupServiceTypeId());
        holder.parcelNoTv.setText(mPickupModel.get(position).getPickupQuantityFormatted());
        // New listeners replace the old ones on every bind, so a recycled holder always acts on
        // the job now at its position.
        holder.rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, tied to this job.
                RejectJobDialog rejectDialog = new RejectJobDialog(curr);
                rejectDialog.show();
            }
        });
        // Accept sends the status right away, with false as the reject flag and no confirm step.
        holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((JobListingsActivity) mActivity).sendJobStatusToServer(curr, false);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mPickupModel.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView addressTv;
        TextView sellerTv;
        TextView serviceTypeTv;
        TextView parcelNoTv;
        Button rejectBtn;
        Button acceptBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            addressTv = (TextView) itemView.findViewById(R.id.bulkAcceptJobListingsAddress);
            sellerTv = (TextView) itemView.findViewById(R.id.bulkAcceptJobListingsSeller);
            serviceTypeTv = (TextView) itemView.findViewById(R.id.bulkAcceptJobListingsServiceType);
            parcelNoTv = (TextView) itemView.findViewById(R.id.bulkAcceptJobListingsParcels);
            rejectBtn = (Button) itemView.findViewById(R.id.bulkAcceptJobListingsRejectBtn);
            acceptBtn = (Button) itemView.findViewById(R.id.bulkAcceptJobListingsAcceptBtn);
        }
    }

    public class RejectJobDialog extends Dialog implements View.OnClickListener {
        TextView header;
        RadioGroup reasons;
        RadioButton selected;
        Button cancel;
        Button confirm;
        PickupModel pickupModel;

        public RejectJobDialog(PickupModel model) {
            // The dialog is built on the adapter's activity context.
            super(mActivity);
            this.pickupModel = model;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature must be called before content is set, which is why it comes
            // before super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bulkaccept_reject_job_dialog);
            // Color 0 is fully transparent, so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));

            header = (TextView) findViewById(R.id.rejectjob_dialog_header);
            // The header is a format string filled with the job's pickup address.
            header.setText(mActivity.getResources().getString(R.string.rejectjob_dialog_header, pickupModel.getPickupAddress()));
            cancel = (Button) findViewById(R.id.rejectjob_cancel);
            confirm = (Button) findViewById(R.id.rejectjob_confirm);
            cancel.setOnClickListener(this);
            confirm.setOnClickListener(this);
            reasons = (RadioGroup) findViewById(R.id.rejectjob_reasons);
            if(mMasterReasonsList!=null) {
	            // Buttons are added in list order. RadioGroup gives each added button a view id,
	            // which lets getCheckedRadioButtonId identify the checked one.
	            for (int i = 0; i < mMasterReasonsList.size(); i++) {
	                RadioButton rb = new RadioButton(mActivity);
	                EzyTrakLogger.debug(TAG, "reason: " + mMasterReasonsList.get(i).getMasterStatusReasonsDescription());
	                rb.setText(mMasterReasonsList.get(i).getMasterStatusReasonsDescription());
	                rb.setTextSize(20);
	                rb.setTextColor(Color.parseColor("#333333"));
	                reasons.addView(rb);
	            }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rejectjob_confirm:
                    // -1 means no button is checked; a toast then asks for a reason and the dialog
                    // stays open.
                    if (reasons.getCheckedRadioButtonId() != -1) {
                        // The checked button is looked up by id inside the dialog's view tree. Its
                        // label text, not its index, becomes the reason code.
                        selected = (RadioButton) findViewById(reasons.getCheckedRadioButtonId());
                        ((JobListingsActivity) mActivity).setmReasonCode(selected.getText().toString());
                        ((JobListingsActivity) mActivity).sendJobStatusToServer(pickupModel, true);
                        // The dialog is dismissed only after the status call has been made.
                        dismiss();
                    } else
                        Toast.makeText(mActivity, "Please select a reason.", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.rejectjob_cancel:
                    // Cancel closes the dialog without sending anything.
                    dismiss();
                    EzyTrakLogger.debug(TAG, "onCancel");
                    break;
            }
        }

    }

}
