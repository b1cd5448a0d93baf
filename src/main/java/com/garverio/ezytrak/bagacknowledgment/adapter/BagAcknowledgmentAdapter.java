/*
 * Shows the scanned closed bags as list rows and lets the user remove one after confirming.
 * getView binds each ClosedBagDetails to a recycled row. It colors invalid bag numbers red, picks
 * the icon by the dummy flag, and gives each row's remove icon a BagRemoveClickListener holding
 * that row's position. That listener calls showAlertMessage, whose positive button runs
 * refreshListAfterRemoval. Removal rebuilds the shared existing-barcode list from the rows that
 * remain, updates the count and list visibility in the hosting activity, and clears the activity's
 * static bag flags once the list is empty.
 */
package com.garverio.ezytrak.bagacknowledgment.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.activity.BagAcknowledgmentActivity;
import com.garverio.ezytrak.requestmodels.ClosedBagDetails;

import java.util.ArrayList;

public class BagAcknowledgmentAdapter extends BaseAdapter {

    private final String TAG = BagAcknowledgmentAdapter.class.getSimpleName();
    /**
     * Backing rows: the same list object the caller passed in, so removals made here also change
     * the caller's list.
     */
    public ArrayList<ClosedBagDetails> mScannedBarcodesList;
    public final Activity mActivity;
    /**
     * Bag numbers already scanned, kept in step with mScannedBarcodesList by
     * refreshListAfterRemoval, which empties and refills it.
     */
    private final ArrayList<String> mExistingBarcodeList;

    public BagAcknowledgmentAdapter(Activity context, ArrayList<ClosedBagDetails> scannedBarcodesList, ArrayList<String> existingBarcodeList) {
        mActivity = context;
        mScannedBarcodesList = scannedBarcodesList;
        mExistingBarcodeList = existingBarcodeList;
    }

    @Override
    public int getCount() {
        return mScannedBarcodesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ClosedBagDetails at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its child views cached in a holder; a recycled row
        // reuses the holder that createHolder stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.bag_acknowledgment_row, null);
            holder = new ViewHolder();
            createHolder(convertView, holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mRowBagNumberTV.setText(mScannedBarcodesList.get(position).getBagNumber());
        holder.mBagServiceTypeTV.setText(mScannedBarcodesList.get(position).getServiceTypeDesc());
        if (mScannedBarcodesList.get(position).isInvalidBag()) {
            holder.mRowBagNumberTV.setTextColor(Color.RED);
        } else {
            holder.mRowBagNumberTV.setTextColor(Color.BLACK);
        }
        if (mScannedBarcodesList.get(position).isDummyBag()) {
            holder.mBagIconIV.setImageResource(R.drawable.dummy_bag_list);
        } else {
            holder.mBagIconIV.setImageResource(R.drawable.bag_list);

        }
        // A new listener is set on every bind because recycled rows change position; after a
        // removal, notifyDataSetChanged rebinds the visible rows so each listener holds the
        // current index.
        holder.mBagRemoveIV.setOnClickListener(new BagRemoveClickListener(position, BagAcknowledgmentAdapter.this));
        // Alternates row shading: position 0 is grey, 1 is white, 2 is grey, and so on.
        if ((position % 2) == 0) {
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        } else {
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        }

        return convertView;
    }

    private void createHolder(View vi, ViewHolder holder) {
        holder.mBagIconIV = (ImageView) vi.findViewById(R.id.bag_iconIV);
        holder.mRowBagNumberTV = (TextView) vi.findViewById(R.id.row_bag_numberTV);
        holder.mBagServiceTypeTV = (TextView) vi.findViewById(R.id.bag_service_typeTV);
        holder.mBagRemoveIV = (ImageView) vi.findViewById(R.id.bag_removeIV);
        vi.setTag(holder);
    }

    public static class ViewHolder {
        private ImageView mBagIconIV;
        private TextView mRowBagNumberTV;
        private TextView mBagServiceTypeTV;
        private ImageView mBagRemoveIV;
    }

    /**
     * Shows a confirmation that can't be cancelled, in which only the positive button removes the
     * row at position. Nothing is shown while the activity is finishing.
     */
    public void showAlertMessage(String title, String msg, String buttonPositive, String buttonNegative, Activity activity, int position) {

        if(!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            refreshListAfterRemoval(position);
                            dialog.dismiss();

                        }
                    })
                    .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    })
                    .setMessage(msg)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            // Returning true swallows Enter and left Shift, so those keys do nothing while the
            // dialog is open; other keys are not consumed here.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT);
                }
            });
            alert.show();
        }

    }
    /**
     * Removes the row at position unless the list is empty, then rebuilds the existing-barcode
     * list so it holds exactly the bag numbers still listed, in list order.
     */
    public void refreshListAfterRemoval(int position) {
        if (mScannedBarcodesList != null && mScannedBarcodesList.size() > 0) {
            mScannedBarcodesList.remove(position);

        }
        mExistingBarcodeList.clear();
        for(ClosedBagDetails closedBagDetails : mScannedBarcodesList){
            mExistingBarcodeList.add(closedBagDetails.getBagNumber());
        }
        notifyDataSetChanged();
        ((TextView) mActivity.findViewById(R.id.scanned_bag_countTV)).setText(mScannedBarcodesList.size() + "");
        // When the last bag is gone, hides the list, resets the activity's static bag-type flags
        // and restores the default action bar title; otherwise keeps the list visible.
        if(mScannedBarcodesList.size() == 0){
            ((LinearLayout) mActivity.findViewById(R.id.scanned_bags_listLL)).setVisibility(View.INVISIBLE);
            BagAcknowledgmentActivity.IS_CLOSED_BAG = false;
            BagAcknowledgmentActivity.IS_NORMAL_BAG = false;
            BagAcknowledgmentActivity.IS_CLOSED_BAG_DATA_ENTERED = false;
            ((TextView) mActivity.findViewById(R.id.actionbar_title)).setText(mActivity.getResources().getString(R.string.bag_acknowledgment_nav_header));
        }
        else{
            ((LinearLayout) mActivity.findViewById(R.id.scanned_bags_listLL)).setVisibility(View.VISIBLE);
        }
    }
}
