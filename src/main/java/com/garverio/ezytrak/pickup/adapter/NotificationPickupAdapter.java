/*
 * Builds one row per PickupModel in a notification list, showing the job id, quantity, address,
 * service type, pickup and delivery windows, and accept, reject and details controls. All row
 * controls share one click listener that tells them apart by view id. Each control carries either
 * the row position or the row's ViewHolder as its tag, and the listener reads that tag back to
 * find the model. An accept and a confirmed reject both go to sendJobStatusToServer on the hosting
 * NotificationPickupActivity, with false and true respectively. The host must be that activity,
 * because the adapter casts to it for spinners, toasts, list scrolling and server calls.
 */
package com.garverio.ezytrak.pickup.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.activity.NotificationDetailsActivity;
import com.garverio.ezytrak.pickup.activity.NotificationPickupActivity;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Adapter class for NotificationPickupActivity
 */
public class NotificationPickupAdapter extends BaseAdapter {

    public Activity mActivity;
    /**
     * This list is held by reference, and every position stored in a tag is an index into it, so a
     * changed list must be followed by notifyDataSetChanged before old tags are used.
     */
    public ArrayList<PickupModel> mPickupModel;

    public NotificationPickupAdapter(Activity activity, ArrayList<PickupModel> pickupModel) {
        mActivity = activity;
        mPickupModel = pickupModel;
    }

    @Override
    public int getCount() {
        return mPickupModel.size();
    }

    /**
     * This returns the position rather than the model; the click handlers look the model up in
     * mPickupModel by the tagged position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A fresh row and holder are built on every call and the recycled view is ignored, so an
        // open reject-reason panel is not carried over to another position after scrolling.
        view = LayoutInflater.from(mActivity).inflate(R.layout.notification_pickup_list_row, null);
        ViewHolder holder = new ViewHolder();

        createHolder(view, holder);

        holder.itemCountTV.setText(mPickupModel.get(position).getPickupQuantity());
        holder.itemNoTV.setText(mPickupModel.get(position).getPickupJobId());
        holder.addressTV.setText(mPickupModel.get(position).getPickupAddress());

        // The currency label shows only when a route amount exists and its total, converted with
        // Double.valueOf, is above zero; a total of 12.5 shows it, while 0 or no amount object
        // hides it. Text that is not a number makes Double.valueOf throw NumberFormatException.
        Double amount = 0.0;

        if (null != mPickupModel.get(position).getSelectRoutePickupAmount()) {
            amount = Double.valueOf(mPickupModel.get(position).getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
        }

        if (null != mPickupModel.get(position).getSelectRoutePickupAmount() && amount > 0) {
            holder.dollerIV.setVisibility(View.VISIBLE);
        } else {
            holder.dollerIV.setVisibility(View.GONE);
        }

        // Tapping the label goes to the dollerIV case of the shared listener, which shows the
        // amount hint toast.
        holder.dollerIV.setText(EzyTrakUtils.getCountrySpecificCurrency());
        holder.dollerIV.setOnClickListener(mOnClickListener);


        // Each date is converted with EzyTrakUtils.getLocalDateTime only when present; a null date
        // leaves the layout's default text in that field.
        if (null != mPickupModel.get(position).getPickupFromDatetime()) {
            holder.timeDateFromTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.get(position).getPickupFromDatetime()));
        }

        if (null != mPickupModel.get(position).getPickupToDatetime()) {
            holder.timeDateToTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.get(position).getPickupToDatetime()));
        }

        if (null != mPickupModel.get(position).getDeliveryStartDate()) {
            holder.deliveryTimeFromTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.get(position).getDeliveryStartDate()));
        }

        if (null != mPickupModel.get(position).getDeliveryEndDate()) {
            holder.deliveryTimeToTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.get(position).getDeliveryEndDate()));
        }

        // Even rows are grey and odd rows white; for example, positions 0 and 2 are grey and 1 is
        // white.
        if (position % 2 == 0) {
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));

        } else {
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        }

        holder.serviceTypeTV.setText(mPickupModel.get(position).getPickupServiceTypeId());

        // Accept, details, submit and the reason layout are tagged with the Integer position.
        // Reject and the spinner get the whole holder instead, because the reject handler must
        // reach this row's reason layout, not just an index.
        holder.notificationAcceptBtn.setOnClickListener(mOnClickListener);
        holder.notificationAcceptBtn.setTag(position);
        holder.notificationRejectBtn.setOnClickListener(mOnClickListener);
        holder.notificationRejectBtn.setTag(holder);
        holder.notificationDetailsBtn.setOnClickListener(mOnClickListener);
        holder.notificationDetailsBtn.setTag(position);
        holder.rejectReasonLL.setTag(position);
        holder.notificationRejectReasonSP.setTag(holder);
        // Each row's spinner gets the adapter returned by the activity's setRejectReasonsToSpinner
        // and shares the activity's item-selected listener.
        holder.notificationRejectReasonSP.setAdapter((SpinnerAdapter) ((NotificationPickupActivity) mActivity).setRejectReasonsToSpinner());
        holder.notificationRejectReasonSP.setOnItemSelectedListener(((NotificationPickupActivity) mActivity).mItemSelectedListener);
        holder.submitButton.setTag(position);
        holder.submitButton.setOnClickListener(mOnClickListener);

        return view;
    }

    private void createHolder(View vi, ViewHolder holder) {
        holder.itemNoTV = (TextView) vi.findViewById(R.id.itemNoTV);
        holder.itemCountTV = (TextView) vi.findViewById(R.id.itemCountTV);
        holder.dollerIV = (TextView) vi.findViewById(R.id.dollerIV);
        holder.addressTV = (TextView) vi.findViewById(R.id.addressTV);
        holder.timeDateFromTV = (TextView) vi.findViewById(R.id.timeDateFromTV);
        holder.timeDateToTV = (TextView) vi.findViewById(R.id.timeDateToTV);
        holder.deliveryTimeFromTV = (TextView) vi.findViewById(R.id.deliveryTimeDateFromTV);
        holder.deliveryTimeToTV = (TextView) vi.findViewById(R.id.deliveryTimeDateToTV);
        holder.serviceTypeTV = (TextView) vi.findViewById(R.id.serviceTypeTV);
        holder.notificationDetailsBtn = (Button) vi.findViewById(R.id.notification_details_btn);
        holder.notificationAcceptBtn = (Button) vi.findViewById(R.id.notification_accept_btn);
        holder.notificationRejectBtn = (Button) vi.findViewById(R.id.notification_reject_btn);
        holder.rejectReasonLL = (LinearLayout) vi.findViewById(R.id.reject_reasonLL);
        holder.notificationRejectReasonSP = (Spinner) vi.findViewById(R.id.notification_reject_reasonSP);
        holder.submitButton = (Button) vi.findViewById(R.id.submit_button);
        holder.priorityIV = (ImageView) vi.findViewById(R.id.priorityIV);

        vi.setTag(holder);
    }

    public static class ViewHolder {
        public TextView itemNoTV;
        public TextView itemCountTV;
        public TextView dollerIV;
        public TextView addressTV;
        public TextView timeDateFromTV;
        public TextView timeDateToTV;
        public TextView deliveryTimeFromTV;
        public TextView deliveryTimeToTV;
        public TextView serviceTypeTV;
        public Button notificationDetailsBtn;
        public Button notificationAcceptBtn;
        public Button notificationRejectBtn;
        public LinearLayout rejectReasonLL;
        public Spinner notificationRejectReasonSP;
        public Button submitButton;
        public ImageView priorityIV;
    }

    /**
     * The casts below rely on the tags set in getView: an Integer for details, accept and submit,
     * and a ViewHolder for reject. Unboxing a missing tag would throw NullPointerException.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        public void onClick(View view) {

            switch (view.getId()) {

                // View details based on position
                case R.id.notification_details_btn:
                    final int detailsPosition = (int) view.getTag();

                    PickupModel pickupModel = mPickupModel.get(detailsPosition);

                    Intent pickupDetailsIntent = new Intent(mActivity, NotificationDetailsActivity.class);
                    // The details screen receives the model under result_data and the
                    // from_notification flag set to true.
                    pickupDetailsIntent.putExtra("result_data", pickupModel);
                    pickupDetailsIntent.putExtra("from_notification", true);
                    mActivity.startActivity(pickupDetailsIntent);
                    break;

                // Accept an ideal job
                case R.id.notification_accept_btn:
                    // With no connection, nothing is sent and only the nw_error toast appears.
                    if (EzyTrakUtils.isNetworkConnectionAvailable(mActivity)) {

                        // false marks an accept; showAlertMessage passes true for a confirmed
                        // reject of the same model.
                        final int acceptPosition = (int) view.getTag();

                        ((NotificationPickupActivity) mActivity).sendJobStatusToServer(mPickupModel.get(acceptPosition), false);

                    } else {
                        ((NotificationPickupActivity) mActivity).showToastMessage(mActivity.getResources().getString(R.string.nw_error));
                    }
                    break;

                // Show Reject reasons
                case R.id.notification_reject_btn:
                    ViewHolder rejectReasonHolder = (ViewHolder) view.getTag();

                    // 8 is View.GONE, so a hidden panel is shown and the list scrolls to its row
                    // using the position tag. Any other state, including INVISIBLE, hides it,
                    // which makes the button a toggle.
                    if (8 == rejectReasonHolder.rejectReasonLL.getVisibility()) {
                        rejectReasonHolder.rejectReasonLL.setVisibility(View.VISIBLE);

                        final int rejectPosition = (int) rejectReasonHolder.rejectReasonLL.getTag();

                        ((NotificationPickupActivity) mActivity).mNotificationPickupListview.setSelection(rejectPosition);
                    } else {
                        rejectReasonHolder.rejectReasonLL.setVisibility(View.GONE);
                    }
                    break;

                // To confirm and reject the pickup
                case R.id.submit_button:
                    if (EzyTrakUtils.isNetworkConnectionAvailable(mActivity)) {

                        // The spinner is found through the submit button's parent rather than
                        // through a holder, so the row layout must keep both in the same
                        // LinearLayout.
                        LinearLayout submitLl = (LinearLayout) view.getParent();
                        Spinner rejectReasonSP = (Spinner) submitLl.findViewById(R.id.notification_reject_reasonSP);

                        // The select_reject_reason entry means no reason has been chosen;
                        // selecting it shows a toast with that text instead of the confirmation
                        // dialog.
                        if (!rejectReasonSP.getSelectedItem().equals(mActivity.getResources().getString(R.string.select_reject_reason))) {

                            final int position = (int) view.getTag();
                            // The position is passed through so that the dialog's positive button
                            // rejects the same model this row shows.
                            showAlertMessage(mActivity.getResources().getString(R.string.empty),
                                    mActivity.getResources().getString(R.string.do_you_want_to_reject),
                                    mActivity.getResources().getString(R.string.yes),
                                    mActivity.getResources().getString(R.string.no),
                                    position);
                        } else {
                            ((NotificationPickupActivity) mActivity).showToastMessage(mActivity.getResources().getString(R.string.select_reject_reason));
                        }
                    } else {
                        ((NotificationPickupActivity) mActivity).showToastMessage(mActivity.getResources().getString(R.string.nw_error));
                    }
                    break;

                // Show amount hint
                case R.id.dollerIV:
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.doller_hint), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Nothing is shown once the activity is finishing, because a dialog needs a live window. Only
     * the positive button sends the reject; the negative button just closes the dialog.
     */
    public void showAlertMessage(String title, String msg, String pos_btn_txt, String neg_btn_txt,
                                 final int position) {

        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

            AlertDialog alert;

            builder.setCancelable(false).setPositiveButton(pos_btn_txt, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    ((NotificationPickupActivity) mActivity).sendJobStatusToServer(mPickupModel.get(position), true);
                }
            }).setNegativeButton(neg_btn_txt, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            }).setMessage(msg).setTitle(title);

            alert = builder.create();
            // This is set on the dialog as well as on the builder, so back presses and outside
            // taps cannot close it; only the two buttons do.
            alert.setCancelable(false);
            alert.show();
        }
    }
}
