/*
 * Turns a list of scanned item-number strings into list rows, each with a remove button. getView
 * binds each row from the shared items list. It stripes the row backgrounds and paints a number
 * red when the same string is also in the mismatch list. The remove button opens a confirmation
 * dialog through showAlertMessage. Confirming deletes the item from both lists, which are the
 * caller's own list objects, so the caller sees the change, and then refreshes the view with
 * notifyDataSetChanged.
 */
package com.garverio.ezytrak.returnmanagement.inscan.adapter;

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

public class InScanAdapter extends BaseAdapter {

    private final String TAG = InScanAdapter.class.getSimpleName();

    /**
     * Held by reference, not copied; getCount reads its size and the remove dialog deletes entries
     * from it directly.
     */
    private ArrayList<String> mItemsList;
    /**
     * May be null, in which case no row is coloured red and removal skips the mismatch lookup.
     */
    private ArrayList<String> mMismatchItemList;
    private Activity mActivity;

    public static class ViewHolder {
        public TextView itemNumberTV;
        public Button removeBtn;
    }

    public InScanAdapter(Activity activity, ArrayList<String> data, ArrayList<String> misMatchItems) {
        mActivity = activity;
        mItemsList = data;
        mMismatchItemList = misMatchItems;
    }

    @Override
    public int getCount() {
        return mItemsList.size();
    }

    /**
     * Returns the position itself rather than the string stored there, so callers wanting the item
     * number must read the list.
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
        // A null convertView means a fresh row must be inflated and given a holder; a recycled row
        // already carries its holder as its tag.
        if (convertView == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.inscan_location_scan_item, null);
            holder = new ViewHolder();
            createHolder(vi, holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        String item = mItemsList.get(position);
        // For a null entry the view is returned without rebinding, so a recycled row keeps
        // whatever it last showed.
        if (item != null) {

            holder.itemNumberTV.setText(item.trim());
            // The listener captures this row's position at bind time; after a removal,
            // notifyDataSetChanged rebinds rows so later clicks use the shifted positions.
            holder.removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAlertMessage(mActivity.getResources().getString(R.string.empty),
                            mActivity.getResources().getString(R.string.confirm_remove_msg),
                            mActivity.getResources().getString(R.string.yes),
                            mActivity.getResources().getString(R.string.no),
                            mActivity, position);
                }
            });

            // Even positions (0, 2, 4) get white and odd positions (1, 3, 5) get grey.
            if (position % 2 == 0) {
                vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
            } else {
                vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
            }
            // Matching uses equals on the untrimmed string, so " A1" and "A1" do not match even
            // though both display as A1.
            if (mMismatchItemList != null && mMismatchItemList.indexOf(item) != -1) {
                holder.itemNumberTV.setTextColor(mActivity.getResources().getColor(R.color.color_red));
            } else {
                holder.itemNumberTV.setTextColor(mActivity.getResources().getColor(R.color.list_item_no));
            }
        }
        return vi;
    }

    /**
     * Looks up the row's child views once and stores the holder as the view's tag so getView can
     * reuse them when the row is recycled.
     */
    private void createHolder(View vi, ViewHolder holder) {

        holder.itemNumberTV = (TextView) vi.findViewById(R.id.itemNumberTV);
        holder.removeBtn = (Button) vi.findViewById(R.id.removeBtn);
        vi.setTag(holder);

    }

    /**
     * Nothing is shown while the activity is finishing, so a removal requested during shutdown is
     * simply dropped.
     */
    public void showAlertMessage(String title, String drivermessage, String positivebutton,
                                       String negativebutton, Activity activity, final int position) {
        if (activity.isFinishing() == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable by the back key or an outside touch, so the user must choose yes or
            // no.
            builder.setCancelable(false)
                    .setPositiveButton(positivebutton,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Guards against an empty list; with one item left at position
                                    // 0, confirming removes it and leaves the list empty.
                                    if (mItemsList.size() > 0) {
                                        if (mMismatchItemList != null) {
                                            // Removes only the first equal entry, so if the items
                                            // list holds the same number twice, the remaining copy
                                            // stops showing red unless the mismatch list also held
                                            // it twice.
                                            int itemFoundPosition = mMismatchItemList.indexOf(mItemsList.get(position));
                                            if (itemFoundPosition != -1) {
                                                mMismatchItemList.remove(itemFoundPosition);
                                            }
                                        }
                                        // Removed by index only after the mismatch lookup, because
                                        // that lookup needs the item still at this position.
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
