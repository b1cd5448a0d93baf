/*
 * Shows timeslot strings as buttons inside a dialog and highlights the one whose text equals
 * selectedTimeslot. Clicking a button passes its text to the hosting PickupActivity through
 * updateSelectedTimeslot and then dismisses the dialog. The activity must therefore be a
 * PickupActivity, or the cast in the click handler throws ClassCastException.
 */
package com.garverio.ezytrak.pickup.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.pickup.activity.PickupActivity;

import java.util.ArrayList;

/**
 * This Adapter is to handle operations related to Pickup Timeslot
 */

public class PickupTimeslotAdapter extends BaseAdapter {
    private final Activity mActivity;

    private final ArrayList<String> mArrayList;

    /**
     * Closed by the adapter itself after any slot is picked.
     */
    private final Dialog mPickupTimeslotDialog;
    /**
     * Final, so the highlighted slot cannot change for the life of this adapter; a different
     * highlight needs a new adapter.
     */
    private final String selectedTimeslot;

    public PickupTimeslotAdapter(Activity activity, ArrayList<String> arrayList, Dialog pickupTimeslotDialog, String selectedTimeslot) {
        this.mActivity = activity;
        this.mArrayList = arrayList;
        this.mPickupTimeslotDialog = pickupTimeslotDialog;
        this.selectedTimeslot = selectedTimeslot;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the slot string.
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
            // return a new view
            vi = LayoutInflater.from(mActivity).inflate(R.layout.pickup_timeslot_row, null);
            holder = new ViewHolder();
            createHolder(vi, holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Only the slot whose text equals selectedTimeslot is highlighted; a null
        // selectedTimeslot highlights none.
        if (mArrayList.get(position).equals(selectedTimeslot)) {
            // Both branches set a background, because a recycled button may still carry the
            // selected look.
            Drawable bg = mActivity.getResources().getDrawable(R.drawable.pickup_selected_timeslot_button);
            holder.timeslotBtn.setBackgroundDrawable(bg);

        } else {
            Drawable bg = mActivity.getResources().getDrawable(R.drawable.pickup_timeslot_button);
            holder.timeslotBtn.setBackgroundDrawable(bg);
        }
        holder.timeslotBtn.setText(mArrayList.get(position));

        // A new listener is made on each bind and captures the current position, so a recycled
        // button reports the slot of its new row. Its local variable hides the field of the same
        // name.
        holder.timeslotBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String selectedTimeslot = mArrayList.get(position);
                ((PickupActivity) mActivity).updateSelectedTimeslot(selectedTimeslot);
                mPickupTimeslotDialog.dismiss();
            }
        });

        return vi;
    }

    private void createHolder(View vi, ViewHolder holder) {
        holder.timeslotBtn = vi.findViewById(R.id.timeslotBtn);
        vi.setTag(holder);
    }

    public static class ViewHolder {
        public Button timeslotBtn;
    }

}
