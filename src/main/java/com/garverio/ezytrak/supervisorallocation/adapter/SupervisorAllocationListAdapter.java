/*
 * Shows a list of scanned barcode rows. Each item number is drawn in red or black depending on its
 * invalid flag, and rows alternate between two shades. Each row's remove button gets a click
 * listener that asks the adapter for a yes/no dialog. Confirming deletes the allocation through
 * the task helper, drops the row, tells the owning activity and rebuilds the activity's
 * scanned-barcode list before redrawing. The host activity must be a SupervisorAllocationActivity,
 * because removal casts it.
 */
package com.garverio.ezytrak.supervisorallocation.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.SupervisorAllocationModel;
import com.garverio.ezytrak.supervisorallocation.activity.SupervisorAllocationActivity;
import com.garverio.ezytrak.supervisorallocation.taskhelper.SupervisorAllocationTaskHelper;

import java.util.ArrayList;

/**
 * List Adapter class which shows the scanned barcodes, each with a
 * remove button that removes the barcode from the list after confirmation.
 */
public class SupervisorAllocationListAdapter extends BaseAdapter {
    public Activity activity;
    private LayoutInflater inflater = null;
    /**
     * This holds the caller's list itself, so removals here also change the caller's list.
     */
    private ArrayList<SupervisorAllocationModel> data;
    int i = 0;

    public SupervisorAllocationListAdapter(Activity activity,
                                           ArrayList<SupervisorAllocationModel> itemsList) {
        this.activity = activity;
        data = itemsList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Remove from ListAdapterItems and notify the adapter to refresh the list.
     *
     * @param position the position
     */

    public void refreshListAfterRemoval(int position) {
        // The item number is read before the removal, because after data.remove the same index
        // points at the next row or is out of range.
        String itemNo = data.get(position).getItemNumber();
        SupervisorAllocationTaskHelper taskHelper = new SupervisorAllocationTaskHelper(activity);
        taskHelper.deleteAllocation(data.get(position).getItemNumber());
        data.remove(position);
        ((SupervisorAllocationActivity) activity).refreshScannedList(itemNo);
        // The activity's list is rebuilt only when it already holds entries; null or empty lists
        // are left as they are. For example, rows A, B, C with B removed leave A, C.
        if (((SupervisorAllocationActivity) activity).mScannedBarcodeList != null && ((SupervisorAllocationActivity) activity).mScannedBarcodeList.size() > 0) {
            ((SupervisorAllocationActivity) activity).mScannedBarcodeList.clear();
            for (int i = 0; i < data.size(); i++) {
                ((SupervisorAllocationActivity) activity).mScannedBarcodeList.add(data.get(i).getItemNumber());
            }
        }
        // Redrawing rebinds each remaining row, so its listener gets the row's new position.
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView barCodeTV;
        public Button removeBtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A new holder is made on every call, but it is replaced by the tagged one when a row view
        // is reused.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            vi = inflater.inflate(R.layout.supervisorallocation_barcode_list_row, null);
            holder.barCodeTV = (TextView) vi.findViewById(R.id.barcodeTV);
            holder.removeBtn = (Button) vi.findViewById(R.id.removeBtn);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        if (data.size() <= 0) {
            holder.barCodeTV.setVisibility(View.GONE);
            holder.removeBtn.setVisibility(View.GONE);
        } else {
            //Register Event Listener for when the Remove Button is Clicked
            holder.removeBtn.setOnClickListener(new SupervisorAllocationRemoveClickListener(position, this));
            // A new listener per bind captures this position, so a reused row view never removes
            // the item it showed before.
            String tempValues = data.get(position).getItemNumber();
            holder.barCodeTV.setText(tempValues);
            // The colour is set in both cases because a reused view keeps whatever colour it had
            // last.
            if (data.get(position).isItemInvalid())
                holder.barCodeTV.setTextColor(Color.RED);
            else
                holder.barCodeTV.setTextColor(Color.BLACK);
            holder.barCodeTV.setVisibility(View.VISIBLE);
            holder.removeBtn.setVisibility(View.VISIBLE);
        }
        // Odd positions are grey and even ones white, so position 0 is white and position 1 grey.
        if ((position % 2) != 0) {
            vi.setBackgroundColor(activity.getResources().getColor(R.color.list_grey));
        } else {
            vi.setBackgroundColor(activity.getResources().getColor(R.color.list_white));
        }
        return vi;
    }

    /**
     * Show Alert Dialog
     *
     * @param Title              Header for Alert Dialog
     * @param Message            Message for Alert Dialog
     * @param positiveButtonName Name for PositiveButton
     * @param negativeButtonName Name for Negative Button
     */
    public void showAlertMessage(String Title, String Message, String positiveButtonName,
                                 String negativeButtonName, Activity context, final int position) {
        // When the activity is finishing, no dialog is built and the tap does nothing.
        if (!((context).isFinishing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The dialog is not cancelable, so only Yes or No closes it, and only Yes removes the
            // row at the captured position.
            builder.setCancelable(false).setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    refreshListAfterRemoval(position);
                    dialog.dismiss();
                }
            }).setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(Message).setTitle(Title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }
}
