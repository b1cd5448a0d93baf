/*
 * Lists pickup job groups one row per group, showing each zip code with its unit count, and lets
 * the user switch auto-accept on or off per zip code. The constructor reads the saved auto-accept
 * zip set from shared preferences once and keeps it in memory. Turning a switch off removes the
 * zip and saves the set straight away. Turning it on opens AutoAcceptDialog, whose confirm button
 * adds the zip, saves the set and starts SyncDataService, while cancelling flips the switch back
 * off. Rows without auto-accept show a button that opens JobListingsActivity for that zip.
 */
package com.garverio.ezytrak.bulkacceptnotification.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkacceptnotification.activity.JobListingsActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.PickUpJobGroup;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ManageJobGroupAdapter extends RecyclerView.Adapter<ManageJobGroupAdapter.ViewHolder>
{
    private final String TAG = ManageJobGroupAdapter.class.getSimpleName();

    public Activity mActivity;
    public ArrayList<PickUpJobGroup> mPickupJobGroup;

    private EzyTrakSharedPreferences ezyTrakSharedPreferences;
    /**
     * In-memory set of auto-accept zip codes; each change is saved by writing the whole set back
     * under "pickup_auto_accept_zipcodes".
     */
    private Set<String> autoAcceptPref;
    /**
     * Span boundary for the row title: the first six characters are made bold and every later
     * character gets the colour span.
     */
    private final int ZIPCODE_LENGTH = 6;

    public ManageJobGroupAdapter(Activity mActivity, ArrayList<PickUpJobGroup> arrayList)
    {
        this.mActivity=mActivity;
        ezyTrakSharedPreferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity);
        // A new HashSet is built so that later add and remove calls change this adapter's own set
        // rather than the one returned by the preferences wrapper.
        autoAcceptPref = new HashSet<String>(ezyTrakSharedPreferences.getStringSet("pickup_auto_accept_zipcodes"));
        mPickupJobGroup = arrayList;
    }

    @Override
    public ManageJobGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bulkaccept_managejobgroup_item, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        ManageJobGroupAdapter.ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ManageJobGroupAdapter.ViewHolder viewHolder, int position)
    {

        final PickUpJobGroup currJobGroup= mPickupJobGroup.get(position);
        // The saved preference set, not the value loaded with the group, decides the auto flag,
        // and the result is written back into the group.
        boolean isAutoAcceptEnabled = autoAcceptPref.contains(currJobGroup.getPickupAddressZip());
        currJobGroup.setAuto(isAutoAcceptEnabled);

        // Auto-accept groups always display 0 units; for example, a zip with 5 units under
        // auto-accept renders as 0 and is then drawn grey.
        int unitsNumber = isAutoAcceptEnabled ? 0 : currJobGroup.getPickupTotalUnits();
        String text = mActivity.getResources().
        getString(R.string.manage_job_item, currJobGroup.getPickupAddressZip(), unitsNumber+"");
        SpannableString content = new SpannableString(text);

        int color1 = mActivity.getResources().getColor(R.color.grey_color);
        int color2 = mActivity.getResources().getColor(R.color.color_black);
        ForegroundColorSpan foregroundColorSpan;
        // Grey for zero units, whether the count is really zero or forced by auto-accept, and
        // black otherwise.
        if(unitsNumber == 0)
        {
            foregroundColorSpan = new ForegroundColorSpan(color1);
        }
        else
        {
            foregroundColorSpan = new ForegroundColorSpan(color2);
        }
        // Zip code is shown in bold, the rest of the title is coloured by unit count
        StyleSpan styleSpan_center = new StyleSpan(Typeface.BOLD);
        content.setSpan(styleSpan_center, 0, ZIPCODE_LENGTH, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(foregroundColorSpan, ZIPCODE_LENGTH, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.postalCodeTv.setText(content);


        viewHolder.autoAcceptStatus.setText(mActivity.getResources().
                        getString(R.string.auto_accept_status, isAutoAcceptEnabled? "ON" : "OFF"));
        // The old listener is cleared before setChecked so that rebinding a recycled holder does
        // not fire the previous row's listener, which would open a dialog or remove a zip for the
        // wrong group.
        viewHolder.autoAcceptSwitch.setOnCheckedChangeListener(null);
        viewHolder.autoAcceptSwitch.setChecked(isAutoAcceptEnabled);
        viewHolder.autoAcceptSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switching on does not save anything; the zip is only stored if the dialog's
                    // confirm button is pressed.
                    AutoAcceptDialog acceptDialog = new AutoAcceptDialog(viewHolder.autoAcceptSwitch, currJobGroup.getPickupAddressZip());
                    // Back press or an outside touch sets the switch off, which calls this
                    // listener again with false and takes the removal branch.
                    acceptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            viewHolder.autoAcceptSwitch.setChecked(false);
                        }
                    });
                    acceptDialog.show();
                } else {
                    // Removing a zip that is not in the set changes nothing, but the set is still
                    // written back.
                    autoAcceptPref.remove(currJobGroup.getPickupAddressZip());
                    ezyTrakSharedPreferences.putStringSet("pickup_auto_accept_zipcodes", autoAcceptPref);
                }
                // The status text follows the switch at once, so it reads ON while the dialog is
                // still waiting for confirmation.
                viewHolder.autoAcceptStatus.setText(mActivity.getResources().
                        getString(R.string.auto_accept_status, (isChecked? "ON" : "OFF")));
            }
        });

        // Button visibility and background are set only at bind time; the switch listener does not
        // notify the adapter, so they change only when the row is bound again.
        if (isAutoAcceptEnabled) {
            viewHolder.toJobListingsBtn.setVisibility(View.GONE);
            viewHolder.itemView.setBackgroundResource(R.color.white);
        } else {
            viewHolder.toJobListingsBtn.setVisibility(View.VISIBLE);
            viewHolder.toJobListingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View view) {
                    // The zip is passed under the extra key "PickupJobAddressZip" so
                    // JobListingsActivity can show that group's jobs.
                    Intent intent = new Intent(mActivity, JobListingsActivity.class);
                    intent.putExtra("PickupJobAddressZip", currJobGroup.getPickupAddressZip());
                    mActivity.startActivity(intent);
                }
            });
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7FAFF"));
        }
    }

    /**
     * Used by the dialog's confirm branch to report that auto-accept was turned on.
     */
    public void showToastMessage(String message)
    {
        Toast.makeText(mActivity, message,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemCount()
    {
        return mPickupJobGroup.size();
    }

    /**
     * Looks up the row's four views once when the row is inflated, so that binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        Button toJobListingsBtn;
        Switch autoAcceptSwitch;
        TextView postalCodeTv;
        TextView autoAcceptStatus;

        public ViewHolder(View view)
        {
            super(view);
            postalCodeTv = (TextView) view.findViewById(R.id.bulkAcceptManageJobsPostalCode);
            autoAcceptSwitch = (Switch)view.findViewById(R.id.bulkAcceptManageJobsSwitch);
            autoAcceptStatus = (TextView) view.findViewById(R.id.bulkAcceptManageJobStatus);
            toJobListingsBtn = (Button) view.findViewById(R.id.bulkAcceptManageJobsMoreDetails);
        }
    }

    /**
     * Confirmation dialog for turning on auto-accept for one zip. It keeps the row's switch so the
     * cancel button can flip it back off.
     */
    public class AutoAcceptDialog extends Dialog implements
            View.OnClickListener {

        Switch aSwitch;
        TextView header;
        TextView content;
        Button confirm;
        Button cancel;
        String zipCode;

        public AutoAcceptDialog(Switch autoAccept, String zipCode)
        {
            super(mActivity);
            aSwitch = autoAccept;
            this.zipCode = zipCode;
        }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                // The no-title feature must be requested before any content is set, so this call
                // comes before setContentView.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                super.onCreate(savedInstanceState);
                setContentView(R.layout.bulkaccept_autoaccept_dialog);
                // A colour value of 0 is fully transparent, so only the dialog layout's own
                // background is visible.
                getWindow().setBackgroundDrawable(new ColorDrawable(0));

                header = (TextView) findViewById(R.id.autoaccept_dialog_header);
                content = (TextView) findViewById(R.id.autoaccept_dialog_content);
                header.setText(mActivity.getResources().getString(R.string.autoaccept_dialog_header, zipCode));
                content.setText(mActivity.getResources().getString(R.string.autoaccept_dialog_content, zipCode));
                cancel = (Button) findViewById(R.id.autoaccept_cancel);
                confirm = (Button) findViewById(R.id.autoaccept_confirm);
                cancel.setOnClickListener(this);
                confirm.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.autoaccept_cancel:
                        // The switch is toggled from on to off, which runs the row listener's off
                        // branch and resets the status text to OFF.
                        this.dismiss();
                        EzyTrakLogger.debug(TAG, "onCancel, toggle switch");
                        // Revert the switch since auto-accept was not confirmed
                        aSwitch.toggle();
                        break;

                    case R.id.autoaccept_confirm:

                        // The sync service is started before the zip is saved; both steps run in
                        // the same click handler.
                        mActivity.getApplicationContext().startService(
                                new Intent(mActivity.getApplicationContext(), SyncDataService.class));

                        autoAcceptPref.add(zipCode);
                        ezyTrakSharedPreferences.putStringSet("pickup_auto_accept_zipcodes", autoAcceptPref);
                        showToastMessage("Auto-accept ON");
                        this.dismiss();
                        break;
                }
            }
        }
    }
