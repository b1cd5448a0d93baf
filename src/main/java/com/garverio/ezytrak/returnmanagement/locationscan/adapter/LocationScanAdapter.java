/*
 * Shows scanned item numbers as list rows, each with a remove button, for the location scan
 * screen. getView fills each row from the items list passed in by the caller. It alternates the
 * background colour and shows a number in red when the mismatch list contains the same string.
 * Pressing remove asks for confirmation in showAlertMessage. A yes answer deletes the entry from
 * the caller's lists and calls notifyDataSetChanged so the list redraws.
 */
package com.garverio.ezytrak.returnmanagement.locationscan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garverio.ezytrak.R;

import java.util.ArrayList;

public class LocationScanAdapter extends BaseAdapter {

    private final String TAG = LocationScanAdapter.class.getSimpleName();

    /**
     * Shared with the caller, not copied; entries removed here disappear from the caller's list as
     * well.
     */
    private ArrayList<String> mItemsList;
    /**
     * Optional; when null, every row uses the normal text colour and removal touches only the
     * items list.
     */
    private ArrayList<String> mMismatchItemList;
    private Activity mActivity;

    public static class ViewHolder {
        public TextView itemNumberTV;
        public Button removeBtn;
    }

    public LocationScanAdapter(Activity activity, ArrayList<String> data, ArrayList<String> misMatchItems) {
        mActivity = activity;
        mItemsList = data;
        mMismatchItemList = misMatchItems;
    }

    @Override
    public int getCount() {
        return mItemsList.size();
    }

    /**
     * Hands back the position, not the stored string; read the items list to get the item number.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        // Inflates a new row only when no recycled view is offered; otherwise the holder saved in
        // the view's tag is reused.
        if (convertView == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.inscan_location_scan_item, null);
            holder = new ViewHolder();
            createHolder(vi, holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        String item = mItemsList.get(position);
        // A null entry leaves the row unbound, so a recycled view still shows its previous
        // content.
        if (item != null) {

            holder.itemNumberTV.setText(item.trim());
            // Captures the bound position; rows are rebound after each removal, so clicks always
            // pass the current index.
            holder.removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertMessage(mActivity.getResources().getString(R.string.empty),
                            mActivity.getResources().getString(R.string.confirm_remove_msg),
                            mActivity.getResources().getString(R.string.yes),
                            mActivity.getResources().getString(R.string.no),
                            mActivity, position);
                }
            });

            // Alternates colours: white for positions 0, 2, 4 and grey for 1, 3, 5.
            if (position % 2 == 0) {
                vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
            } else {
                vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
            }
            // Compares the raw, untrimmed string, so an entry with surrounding spaces is not
            // matched by its trimmed form.
            if (mMismatchItemList != null && mMismatchItemList.indexOf(item) != -1) {
                holder.itemNumberTV.setTextColor(mActivity.getResources().getColor(R.color.color_red));
            } else {
                holder.itemNumberTV.setTextColor(mActivity.getResources().getColor(R.color.list_item_no));
            }
        }
        return vi;
    }

    /**
     * Caches the row's text view and button in the holder and stores the holder as the view's tag
     * for reuse.
     */
    private void createHolder(View vi, ViewHolder holder) {

        holder.itemNumberTV = (TextView) vi.findViewById(R.id.itemNumberTV);
        holder.removeBtn = (Button) vi.findViewById(R.id.removeBtn);
        vi.setTag(holder);

    }
    public void showAlertMessage(String title, String drivermessage, String positivebutton,
                                 String negativebutton, Activity activity, final int position) {
        // The confirmation is skipped when the activity is finishing, so no item is removed in
        // that case.
        if (activity.isFinishing() == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The user cannot dismiss the dialog with the back key or an outside touch; only yes
            // or no closes it.
            builder.setCancelable(false)
                    .setPositiveButton(positivebutton,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the in-scan adapter, this also checks that the items
                                    // list is not null before reading from it.
                                    if (mItemsList != null && mItemsList.size() > 0) {
                                        if (mMismatchItemList != null) {
                                            // Only the first equal entry is removed, so a number
                                            // listed twice in the items list loses its red colour
                                            // on the other copy unless it also appears twice in
                                            // the mismatch list.
                                            int itemFoundPosition = mMismatchItemList.indexOf(mItemsList.get(position));
                                            if (itemFoundPosition != -1) {
                                                mMismatchItemList.remove (itemFoundPosition);
                                            }
                                        }
                                        // Deleted by index after the lookup above, which needs the
                                        // item still in place.
                                        mItemsList.remove(position);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }
                            })
                    .setNegativeButton(negativebutton,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setMessage(drivermessage).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }
}
