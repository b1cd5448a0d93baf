/*
 * Lists the scanned items on the BagToPODetailsActivity screen, showing each item number and scan
 * time, in red when the item is invalid. Each row's remove icon gets a
 * BagToPOItemRemoveClickListener, which calls showAlertMessage. A yes in that dialog runs
 * refreshListAfterRemoval, which deletes the item, rebuilds the barcode list, refreshes the list
 * and updates the total item count on the activity. The adapter stores both lists it is given, not
 * copies, so removals change the caller's lists.
 */
package com.garverio.ezytrak.bagtopostoffice.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.activity.BagToPODetailsActivity;
import com.garverio.ezytrak.model.BagToPOItemModel;

import java.util.ArrayList;

public class BagToPODetailsAdapter extends BaseAdapter {
    public Activity mActivity;
    private ArrayList<BagToPOItemModel> mScannedItemList;
    /**
     * Item numbers of the scanned items. After each removal it is rebuilt from mScannedItemList,
     * so the two lists match.
     */
    public ArrayList<String> mExistingBarcodeList;

    public BagToPODetailsAdapter(Activity activity,
                                 ArrayList<BagToPOItemModel> scannedItemList,
                                 ArrayList<String> existingBarcodeLis) {
        this.mActivity = activity;
        this.mScannedItemList = scannedItemList;
        this.mExistingBarcodeList = existingBarcodeLis;
    }

    @Override
    public int getCount() {
        return mScannedItemList.size();
    }

    /**
     * Returns no item, because getView reads rows straight from mScannedItemList.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        View view = convertView;
        ViewHolder h;
        if (convertView == null) {
            view = LayoutInflater.from(mActivity).inflate(
                    R.layout.row_bag_to_po_items, null);
            h = new ViewHolder();
            createHolder(view, h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        h.trackingNumberTv.setText(mScannedItemList.get(position)
                .getItemNumber());
        h.timeStampTv.setText(mScannedItemList.get(position).getScanDateTime());
        if (position % 2 == 0)
            view.setBackgroundColor(mActivity.getResources().getColor(
                    R.color.list_grey));
        else
            view.setBackgroundColor(mActivity.getResources().getColor(
                    R.color.list_white));

        // The colour is set in both cases because a recycled row keeps the colour from its last
        // use.
        if (mScannedItemList.get(position).isInvalid())
            h.trackingNumberTv.setTextColor(Color.RED);
        else
            h.trackingNumberTv.setTextColor(Color.BLACK);

        // A new listener is set on every bind, so it carries this row's current position.
        h.removeBtnTv
                .setOnClickListener(new BagToPOItemRemoveClickListener(position, this));
        return view;
    }

    private void createHolder(View vi, ViewHolder h) {
        h.trackingNumberTv = (TextView) vi
                .findViewById(R.id.trackingNumberTv);
        h.timeStampTv = (TextView) vi
                .findViewById(R.id.timeStampTv);
        h.removeBtnTv = (ImageView) vi
                .findViewById(R.id.removeBtnTv);
        vi.setTag(h);
    }

    public static class ViewHolder {
        private TextView trackingNumberTv, timeStampTv;
        private ImageView removeBtnTv;
    }

    /**
     * Shows a remove confirmation that cannot be cancelled, so only its buttons close it. Yes
     * removes the row at position and no just dismisses. Nothing is shown if the activity is
     * finishing.
     */
    public void showAlertMessage(String title, String msg, String positiveBtn,
                                 String negativeBtn, Activity activity, final int position) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false)
                    .setPositiveButton(positiveBtn,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    refreshListAfterRemoval(position);
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(negativeBtn,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setMessage(msg).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            // Now show the alert dialog
            alert.show();
        }
    }

    /**
     * Example: with scanned items A, B and C, removing position 1 leaves A and C, and the barcode
     * list is cleared and refilled as A and C. The total shown comes from the activity's
     * getTotalItemCount, so mActivity must be a BagToPODetailsActivity.
     */
    public void refreshListAfterRemoval(int position) {
        mScannedItemList.remove(position);
        mExistingBarcodeList.clear();
        for (final BagToPOItemModel scannedBarcode : mScannedItemList) {
            mExistingBarcodeList.add(scannedBarcode.getItemNumber());
        }
        notifyDataSetChanged();
        ((TextView) mActivity.findViewById(R.id.total_items_countTv))
                .setText(((BagToPODetailsActivity) mActivity)
                        .getTotalItemCount() + "");
    }
}
