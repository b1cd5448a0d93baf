/*
 * Backs a list of barcode strings where each row shows the value and a remove button, and removal
 * goes through a confirmation dialog. getView binds each row and attaches a
 * SupervisorTakeoverRemoveClickListener holding that row's position; the listener calls
 * showAlertMessage, whose positive button calls refreshListAfterRemoval to drop the entry and
 * redraw the list. The adapter keeps the caller's list object rather than a copy, so removals also
 * change the list the caller holds.
 */
package com.garverio.ezytrak.supervisortakeover.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garverio.ezytrak.R;

import java.util.ArrayList;

public class SupervisorTakeoverAdapter extends BaseAdapter {

    public Activity activity;
    private ArrayList<String> data;
    private LayoutInflater inflater = null;
    int i = 0;

    public SupervisorTakeoverAdapter(Activity activity,
                                           ArrayList<String> itemsList) {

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

    public static class ViewHolder {
        public Button removeBtn;
        public TextView barCodeTV;
    }

    /**
     * Removes the entry at index and calls notifyDataSetChanged so the list redraws. The redraw
     * rebinds rows with listeners holding the new positions: for example, after index 1 is removed
     * from three entries, the former third entry is rebound at index 1.
     */
    public void refreshListAfterRemoval(int index) {

        data.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        View vi = v;
        ViewHolder holder = new ViewHolder();
        // A null convertView means a fresh row is inflated and its views are cached in the tag;
        // otherwise the cached holder from the recycled row is reused.
        if (v == null) {

            vi = inflater.inflate(R.layout.supervisorallocation_barcode_list_row, null);
            holder.barCodeTV = (TextView) vi.findViewById(R.id.barcodeTV);
            holder.removeBtn = (Button) vi.findViewById(R.id.removeBtn);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        if(data.size() <=0){

            holder.barCodeTV.setVisibility(View.GONE);
            holder.removeBtn.setVisibility(View.GONE);

        } else {

            // A new listener is set on every bind because a recycled row may now show a different
            // position.
            holder.removeBtn.setOnClickListener(new SupervisorTakeoverRemoveClickListener(position, this));
            final String tempValues = data.get(position);
            holder.barCodeTV.setText(tempValues);

            holder.barCodeTV.setVisibility(View.VISIBLE);
            holder.removeBtn.setVisibility(View.VISIBLE);
        }


        // Rows alternate colour by position: odd positions such as 3 get list_grey, and even ones
        // such as 2 get list_white.
        if (position % 2 != 0){
            vi.setBackgroundColor(activity.getResources().getColor(R.color.list_grey));
        }else{
            vi.setBackgroundColor(activity.getResources().getColor(R.color.list_white));
        }

        return vi;
    }

    public void showAlertMessage(String title, String message, String buttonPositive, String buttonNegative, Activity activity, final int position){

        // No dialog is built when the activity is finishing, so removal is not offered on a
        // closing screen.
        if (!activity.isFinishing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);

            // The dialog is non-cancelable, so it closes only through one of its two buttons, and
            // only the positive button removes the entry.
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {

                                    refreshListAfterRemoval(position);
                                    dialog.dismiss();
                                }
                            }
                    )
                    .setNegativeButton(buttonNegative,
                            new DialogInterface.OnClickListener() {

                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {

                                    dialog.dismiss();
                                }
                            }
                    )
                    .setMessage(message).setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }
}
