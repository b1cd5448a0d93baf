/*
 * Binds a list of scanned items to rows that show the item number and scan time, striping rows
 * grey and white and coloring invalid item numbers red. Each row's remove icon gets a click
 * listener that holds the row position. That listener asks this adapter for a yes/no confirmation,
 * and the yes button calls refreshListAfterRemoval. Removal changes the shared scanned-item list,
 * then rebuilds the shared barcode list from it so both hold the same items in order. It then
 * redraws the list and updates the total-count label on the hosting activity, which must be a
 * BagToPOModifyBagDetailsActivity.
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
import com.garverio.ezytrak.bagtopostoffice.activity.BagToPOModifyBagDetailsActivity;
import com.garverio.ezytrak.model.BagToPOItemModel;

import java.util.ArrayList;

public class BagToPOModifyBagDetailsAdapter extends BaseAdapter {
    public Activity mActivity;
    /**
     * Held by reference and rewritten in place on removal, so the list object the caller passed in
     * sees the remaining barcodes.
     */
    public ArrayList<String> mExistingBarcodeList;
    /**
     * Also held by reference; getCount reads its size directly, so the rows follow whatever the
     * list holds at redraw time.
     */
    private ArrayList<BagToPOItemModel> mScannedItemList;

    public BagToPOModifyBagDetailsAdapter(Activity activity, ArrayList<BagToPOItemModel> scannedItemList,
                                          ArrayList<String> existingBarcodeList) {
        this.mActivity = activity;
        this.mScannedItemList = scannedItemList;
        this.mExistingBarcodeList = existingBarcodeList;
    }

    @Override
    public int getCount() {
        return mScannedItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder vh;

        // A recycled row already carries its ViewHolder as a tag (set in createHolder), so the
        // findViewById lookups run only when a row is first inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            view = inflater.inflate(R.layout.row_bag_to_po_items, null);
            vh = new ViewHolder();
            createHolder(view, vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        vh.trackingNumberTv.setText(mScannedItemList.get(position).getItemNumber());
        vh.timeStampTv.setText(mScannedItemList.get(position).getScanDateTime());

        // Even positions get grey and odd get white, e.g. rows 0 and 2 grey, rows 1 and 3 white;
        // it is set on every bind because a recycled row keeps its old color.
        if (position % 2 == 0)
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        else
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));


        // Both branches set a color so that a recycled row that last showed an invalid item does
        // not stay red.
        if (mScannedItemList.get(position).isInvalid()) {
            vh.trackingNumberTv.setTextColor(Color.RED);
        } else {
            vh.trackingNumberTv.setTextColor(Color.BLACK);
        }

        // A new listener is attached on every bind, replacing the one tied to the row's previous
        // position.
        vh.removeBtnTv.setOnClickListener(new BagToPOModifyItemRemoveClickListener(position, this));

        return view;
    }

    private void createHolder(View view, ViewHolder viewHolder) {
        viewHolder.trackingNumberTv = (TextView) view.findViewById(R.id.trackingNumberTv);
        viewHolder.timeStampTv = (TextView) view.findViewById(R.id.timeStampTv);
        viewHolder.removeBtnTv = (ImageView) view.findViewById(R.id.removeBtnTv);
        view.setTag(viewHolder);
    }

    /**
     * Does nothing if the activity is finishing; the dialog cannot be cancelled by back or an
     * outside touch, so the user must pick a button, and only the positive one removes the item at
     * position.
     */
    public void showAlertMessage(String title, String message, String buttonPositive, String buttonNegative,
                                 Activity activity, final int position) {
        if (!activity.isFinishing()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    refreshListAfterRemoval(position);
                    dialog.dismiss();
                }

            }).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    public void refreshListAfterRemoval(int position) {
        // Removes by index, so position must still fall within the list when the dialog is
        // confirmed.
        mScannedItemList.remove(position);
        // Rebuilt from scratch rather than by dropping one entry, so the barcode list mirrors the
        // remaining items in the same order.
        mExistingBarcodeList.clear();
        for (BagToPOItemModel scannedBarcode : mScannedItemList) {
            mExistingBarcodeList.add(scannedBarcode.getItemNumber());
        }
        this.notifyDataSetChanged();
        // The cast requires mActivity to be a BagToPOModifyBagDetailsActivity, and the count label
        // must exist in its current layout.
        TextView noOfItemsTv = (TextView) mActivity.findViewById(R.id.total_items_countTv);
        noOfItemsTv.setText(((BagToPOModifyBagDetailsActivity) mActivity).getTotalItemCount() + "");
    }

    public static class ViewHolder {
        private TextView trackingNumberTv;
        private TextView timeStampTv;
        private ImageView removeBtnTv;
    }
}
