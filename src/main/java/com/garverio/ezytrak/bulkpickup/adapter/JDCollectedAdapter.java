/*
 * Lists the collected items of a pickup job, one row per JobDetailCollectedModel, and lets the
 * user reject an item through a modal dialog. The constructor keeps only the reasons whose screen
 * code is "6". They fill the dialog's reason spinner in the same order, so a spinner index is also
 * an index into mReasons. getView shows item number, address with zip, contact details and a
 * priority icon, and shows the reject control only for status LPA. Rejecting stores the row index
 * in shared preferences and on the activity's intent, then passes a PickupItemModel with docket,
 * item number, reason, optional remarks and scan status to PickupItemTaskHelper for the database
 * update.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.taskHelper.PickupItemTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.model.JobDetailCollectedModel;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class JDCollectedAdapter extends BaseAdapter implements DataReceivedListener, NetworkStateChangeListener {

    public Activity mActivity;
    public ArrayList<JobDetailCollectedModel> data;
    private EzyTrakSharedPreferences preferences;
    private final String TAG = JDCollectedAdapter.class.getSimpleName();
    /**
     * Filtered reasons. Entry i here is entry i of the spinner built in setDataToSpinner, which
     * onItemSelected depends on.
     */
    private ArrayList<BulkPickupReasons> mReasons = new ArrayList<BulkPickupReasons>();

    public JDCollectedAdapter(Activity mActivity, ArrayList<JobDetailCollectedModel> data, ArrayList<BulkPickupReasons> reasons) {
        this.mActivity = mActivity;
        this.data = data;
        preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity);

        // A null reasons list leaves mReasons empty; the spinner then has no entries, no selection
        // sets its tag, and Confirm returns without acting.
        if (null != reasons) {
            for (int i = 0; i < reasons.size(); i++) {
                BulkPickupReasons br = reasons.get(i);
                // equals is called on the screen code, so every reason passed in needs a non-null
                // code.
                if (br.getMasterReasonsScreenCode().equals("6")) {
                    mReasons.add(br);
                }
            }
        }
        EzyTrakLogger.debug(TAG, "Reasons: " + mReasons);

        for (JobDetailCollectedModel pickupModel : this.data) {
            EzyTrakLogger.debug(TAG, "Pickup Job ID: " + pickupModel.getPickupJobId() + ", Address: " + pickupModel.getPickupAddress());
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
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
            vi = LayoutInflater.from(mActivity).inflate(R.layout.jobdetail_collected_item,
                    null);
            holder = new ViewHolder();
            createHolder(vi, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != data && data.size() > 0) {

            JobDetailCollectedModel model = data.get(position);
            holder.tvItemNo.setText(model.getItemNumber());
            // The zip is appended only if the address does not already contain it. For example,
            // "12 Main St," with zip 3000 becomes "12 Main St,3000", and "12 Main St" becomes "12
            // Main St, 3000".
            String addressZip = model.getPickupAddress();
            String zip = model.getPickupAddressZip();
            if (addressZip.endsWith(",")) {
                holder.tvAddress.setText(addressZip.concat((addressZip.contains(zip) ? "" : zip)));
            } else {
                holder.tvAddress.setText(addressZip.concat((addressZip.contains(zip) ? "" : ", " + zip)));
            }
            holder.tvName.setText(model.getPickupContactPersonName());
            holder.tvSender.setText(model.getCustomerName());
            holder.tvContact.setText(model.getPickupContactNumber());
            // The row index tag on Reject is what the click listener parses to find the model.
            holder.btnReject.setTag(position);
            holder.btnReject.setOnClickListener(mOnClickListener);
            // The reject area is shown only for status LPA, ignoring case; the status must be
            // non-null, since equalsIgnoreCase is called on it.
            holder.llReject.setVisibility(model.getPickupJobStatus().equalsIgnoreCase("LPA") ? View.VISIBLE : View.GONE);
            if((model.getPriorityIndicator() != null) && (model.getPriorityIndicator().equalsIgnoreCase("1"))) {
                holder.priorityIV.setVisibility(View.VISIBLE);
            }
            else {
                holder.priorityIV.setVisibility(View.GONE);
            }
        }

        if (position % 2 == 0) {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        } else {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        }
        return vi;
    }

    @Override
    public void dataReceived(ResultDTO resultDto) {
        EzyTrakLogger.debug(TAG, "dataReceived()");
        if (resultDto != null) {
            resultDto.getBundle();
            EzyTrakLogger.debug(TAG, "dataReceived(): " + resultDto.getRequestOperationCode());
            // 6006: pickup end job DB operation
            if (resultDto.getRequestOperationCode() == 6006) {
                EzyTrakLogger.debug(TAG, "dataReceived(): " + "DB_PICKUP_END_JOB");
            }

        }
    }

    @Override
    public void onNetworkChange(boolean status) {
    }

    private void createHolder(View vi, ViewHolder holder) {
        holder.tvItemNo = (TextView) vi.findViewById(R.id.tvItemNo);
        holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
        holder.tvName = (TextView) vi.findViewById(R.id.tvName);
        holder.tvSender = (TextView) vi.findViewById(R.id.tvSender);
        holder.tvContact = (TextView) vi.findViewById(R.id.tvContact);
        holder.btnReject = (Button) vi.findViewById(R.id.btnReject);
        holder.llReject = (LinearLayout) vi.findViewById(R.id.llReject);
        holder.priorityIV = (ImageView) vi.findViewById(R.id.priorityIV);
        vi.setTag(holder);
    }

    public static class ViewHolder {
        public TextView tvItemNo;
        public TextView tvAddress;
        public TextView tvName;
        public TextView tvSender;
        public TextView tvContact;
        public Button btnReject;
        public LinearLayout llReject;
        public ImageView priorityIV;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnReject) {
                int position = Integer.parseInt(v.getTag().toString());
                // The row index is written to shared preferences as soon as Reject is tapped,
                // before the dialog opens, so it is stored even if the user then cancels.
                preferences.putToSharedPreferences("JobDetailPosition", position);
                JobDetailCollectedModel selectedModel = data.get(position);
                showRejectedDialogue(selectedModel, position);
            }
        }
    };

    /**
     * Each rejection creates a new PickupItemTaskHelper with the activity as context and hands it
     * the prepared model.
     */
    private void rejectPickupItem(final PickupItemModel scannedModel) {
        EzyTrakLogger.debug(TAG, "updatePickupItem()");
        PickupItemTaskHelper taskHelper = new PickupItemTaskHelper(mActivity);
        taskHelper.rejectPickupItemDB(scannedModel);
    }

    private void showRejectedDialogue(final JobDetailCollectedModel model, final int position) {
        EzyTrakLogger.debug(TAG, "showRejectedDialogue(): " + model.getPickupAddress());
        // Back press and outside touches cannot close it, so it ends only through Cancel or a
        // Confirm that passes the tag check.
        final Dialog dialog = new Dialog(mActivity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.reject_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView textRejectLabel = (TextView) dialog.findViewById(R.id.tvRejectLabel);
        final Spinner spReasons = (Spinner) dialog.findViewById(R.id.spReasons);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        final EditText edtRemarks = (EditText) dialog.findViewById(R.id.edtRemarks);

        String rejectLabel = mActivity.getResources().getString(R.string.scan_dialog_reject);

        // The model starts with only docket and item number; reason, remarks and scan status are
        // filled in on Confirm.
        PickupItemModel pim = new PickupItemModel();
        pim.setPickupDocketNumber(model.getPickupDocketNumber());
        pim.setItemNumber(model.getItemNumber());
        // The label is the reject prefix string followed by the upper-cased item number.
        textRejectLabel.setText(rejectLabel + model.getItemNumber().toUpperCase());

        // The spinner entries come from mReasons in order, keeping spinner index and reason index
        // aligned.
        spReasons.setAdapter((SpinnerAdapter) setDataToSpinner());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final PickupItemModel item = pim;
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spReasons.getTag() == null) {
                    return;
                }
                // Remarks are copied only when the field has text; an empty field leaves the
                // model's remarks as they were.
                boolean isRemarksUsed = edtRemarks.getText().length() > 0;
                // The row index also goes on the hosting activity's intent, as the string extra
                // PickupPosition.
                mActivity.getIntent().putExtra("PickupPosition", String.valueOf(position));
                // The spinner tag is set only in onItemSelected, to the chosen reason's
                // description. Until that has fired the tag is null and Confirm does nothing.
                item.setReason(spReasons.getTag().toString());
                if (isRemarksUsed) {
                    item.setRemarks(edtRemarks.getText().toString());
                }
                // The scan status is the string "True", not a boolean.
                item.setScanStatus("True");
                rejectPickupItem(item);
                dialog.dismiss();
                EzyTrakLogger.debug(TAG, "Confirm(): " + String.valueOf(item));
            }
        });

        spReasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Here position is the spinner index, which shadows the row position Confirm uses;
                // it indexes mReasons, and the chosen description becomes the spinner tag.
                BulkPickupReasons reasons = mReasons.get(position);
                spReasons.setTag(reasons.getMasterStatusReasonsDescription());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // A cleared selection disables Confirm.
                btnConfirm.setEnabled(false);
            }
        });

        dialog.show();
    }

    /**
     * Builds an ArrayAdapter of reason descriptions in mReasons order with the platform spinner
     * layouts. It is returned as Adapter, and the caller's cast to SpinnerAdapter holds because
     * ArrayAdapter implements it.
     */
    private Adapter setDataToSpinner() {
        ArrayList<String> reasons = new ArrayList<String>();
        for (int i = 0; i < mReasons.size(); i++) {
            BulkPickupReasons obj = mReasons.get(i);
            reasons.add(obj.getMasterStatusReasonsDescription());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_item);
        adapter.addAll(reasons);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        return adapter;
    }
}
