/*
 * Binds a list of scanned third-party entries to rows that show the bag number (or an "ITEM NO."
 * placeholder), scan time, item count and a bag or item icon, with mismatched numbers drawn in
 * red. getView fills each row through the ViewHolder that createHolder attaches as the view's tag,
 * and wires two click paths: tapping a bag row opens the detail screen via
 * launchItemDetailsActivity, and tapping the remove icon goes through showAlertMessage. Confirming
 * removal deletes the entry from the adapter's list, passes it to the hosting add-bag or scan-bag
 * activity, and calls notifyDataSetChanged so rows rebind with fresh positions.
 */
package com.garverio.ezytrak.thirdpartycheckout.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.GetThirdPartyItemDetailResponse;
import com.garverio.ezytrak.thirdpartycheckout.activity.ThirdPartyAddBagActivity;
import com.garverio.ezytrak.thirdpartycheckout.activity.ThirdPartyItemDetailActivity;
import com.garverio.ezytrak.thirdpartycheckout.activity.ThirdPartyScanBagItemActivity;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyBagItemsAdapter extends BaseAdapter {

    public final Activity mActivity;
    /**
     * Backing list read by getCount and getView; showAlertMessage removes from it in place, so it
     * has to be a modifiable list.
     */
    public List<GetThirdPartyItemDetailResponse> mScannedBarcodesList;
    /**
     * Numbers to highlight in red; when this is null every row gets the normal list_item_no color.
     */
    private ArrayList<String> mMismatchItemsList;
    /**
     * This and the disposal code are passed through unchanged as extras to the item detail screen.
     */
    private String mLcoCode;
    private String mDisposalCode;

    private final String TAG = ThirdPartyBagItemsAdapter.class.getSimpleName();

    public ThirdPartyBagItemsAdapter(Activity activity, List<GetThirdPartyItemDetailResponse> scannedBarcodesList, final ArrayList<String> mismatchItems,
                                     final String lcoCode, final String disposalCode) {
        this.mActivity = activity;
        this.mScannedBarcodesList = scannedBarcodesList;
        this.mMismatchItemsList = mismatchItems;
        this.mLcoCode = lcoCode;
        this.mDisposalCode = disposalCode;
    }

    @Override
    public int getCount() {
        // Row count follows the list size directly, so a removal shows once notifyDataSetChanged
        // runs.
        return mScannedBarcodesList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the entry; the entry has to be read from
        // mScannedBarcodesList.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder viewHolder;
        // A null convertView means a fresh row: inflate it and cache its child views in a
        // ViewHolder tag; otherwise reuse the holder that createHolder stored.
        if (convertView == null) {
            vi = LayoutInflater.from(mActivity)
                    .inflate(R.layout.third_party_bags_row, null);
            viewHolder = new ViewHolder();
            createHolder(vi, viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }
        // Stripes rows: even positions (0, 2, ...) grey, odd positions white.
        if (position % 2 == 0)
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        else
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));

        GetThirdPartyItemDetailResponse thirdPartyBagObj = mScannedBarcodesList
                .get(position);

        // When the entry is null nothing below runs, so a recycled row keeps the text and
        // listeners from its previous binding.
        if (thirdPartyBagObj != null) {
            if (thirdPartyBagObj.getBagNumber() != null)
                viewHolder.mRowBagNumberTV.setText(thirdPartyBagObj
                        .getBagNumber());
            else
                viewHolder.mRowBagNumberTV.setText("ITEM NO.");
            // getScannedTime() must be non-null here; its getTime() value is formatted by
            // EzyTrakUtils.convertTimeStampToDate.
            viewHolder.mRowBagDatetimeTV.setText((EzyTrakUtils
                    .convertTimeStampToDate((thirdPartyBagObj.getScannedTime().getTime()))));
            // The listener is replaced on every bind so it captures this row's current position,
            // which is the index the confirmation dialog removes.
            viewHolder.mBagRemoveIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showAlertMessage(
                            mActivity.getResources().getString(R.string.empty),
                            mActivity
                                    .getResources()
                                    .getString(
                                            R.string.confirm_remove_msg),
                            mActivity.getResources().getString(
                                    R.string.yes),
                            mActivity.getResources().getString(
                                    R.string.no), mActivity, position);
                }
            });

            // Only entries that isBagNumber accepts get a row click handler and the bag icon; the
            // rest show the item icon.
            if (thirdPartyBagObj.isBagNumber(thirdPartyBagObj
                    .getBagNumber())) {
                vi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        launchItemDetailsActivity(position);
                    }
                });
                viewHolder.mBagIconIV
                        .setImageResource(R.drawable.bag_list);
            } else {
                // A recycled view may still carry a bag row's listener, so it is cleared, and
                // clickable is reset too because setting a listener earlier made the view
                // clickable.
                vi.setOnClickListener(null);
                vi.setClickable(false);
                viewHolder.mBagIconIV
                        .setImageResource(R.drawable.item);
            }
            // setting red color for Mismatched items list
            if (this.mMismatchItemsList != null) {
                // indexOf compares with equals, so a null bag number turns red only if the list
                // holds a null entry.
                if (mMismatchItemsList.indexOf(thirdPartyBagObj.getBagNumber()) != -1) {
                    viewHolder.mRowBagNumberTV.setTextColor(mActivity
                            .getResources().getColor(R.color.color_red));
                } else {
                    viewHolder.mRowBagNumberTV.setTextColor(mActivity
                            .getResources().getColor(
                                    R.color.list_item_no));
                }
            }

            // setting red color for Mismatched items list
            if (mMismatchItemsList != null
                    && mMismatchItemsList.indexOf(thirdPartyBagObj
                    .getBagNumber()) != -1) {
                viewHolder.mRowBagNumberTV.setTextColor(mActivity
                        .getResources().getColor(R.color.color_red));
            } else {
                // Resetting the color matters because a recycled row may still be red from an
                // earlier mismatched entry.
                viewHolder.mRowBagNumberTV.setTextColor(mActivity
                        .getResources().getColor(R.color.list_item_no));
            }
            // Shows the size of the items list, e.g. a bag with three items shows "3"; a null or
            // empty list shows "0".
            if (thirdPartyBagObj.getItems() != null
                    && thirdPartyBagObj.getItems().size() > 0) {
                viewHolder.mItemCountTV.setText(""
                        + thirdPartyBagObj.getItems().size());
            } else {
                viewHolder.mItemCountTV.setText("0");
            }
        }
        return vi;
    }

    /**
     * Opens ThirdPartyItemDetailActivity for the entry at position only when it has at least one
     * item; with a null or empty items list the tap does nothing.
     */
    private void launchItemDetailsActivity(int position) {
        GetThirdPartyItemDetailResponse thirdPartyBagObj = mScannedBarcodesList.get(position);
        if (thirdPartyBagObj != null && thirdPartyBagObj.getItems() != null && thirdPartyBagObj.getItems().size() > 0) {
            Intent mainActivityIntent = new Intent(
                    mActivity, ThirdPartyItemDetailActivity.class);
            // The entry goes in as an extra, so its type must be Serializable or Parcelable for
            // this putExtra overload to apply.
            mainActivityIntent.putExtra(
                    "SelectedThirdPartyBagItem",
                    thirdPartyBagObj);
            mainActivityIntent.putExtra(
                    "KeyLcoCode",
                    mLcoCode);
            mainActivityIntent.putExtra(
                    "KeyDisposalCode",
                    mDisposalCode);
            mActivity.startActivity(mainActivityIntent);
        }
    }

    public static class ViewHolder {
        TextView mRowBagNumberTV;
        TextView mRowBagDatetimeTV;
        ImageView mBagIconIV;
        ImageView mBagRemoveIV;
        TextView mItemCountTV;
    }

    /**
     * Looks up each child view once and stores the holder as the row's tag, which getView reads
     * back when a row is recycled.
     */
    private void createHolder(View vi, ViewHolder viewHolder) {
        viewHolder.mBagIconIV = (ImageView) vi.findViewById(R.id.bag_iconIV);
        viewHolder.mRowBagNumberTV = (TextView) vi
                .findViewById(R.id.tv_thirdParty_row_bag_item_no);
        viewHolder.mRowBagDatetimeTV = (TextView) vi
                .findViewById(R.id.tv_thirdParty_row_datetime);
        viewHolder.mBagRemoveIV = (ImageView) vi
                .findViewById(R.id.bag_removeIV);
        viewHolder.mItemCountTV = (TextView) vi
                .findViewById(R.id.tv_thirdParty_row_item_count);
        vi.setTag(viewHolder);
    }

    /**
     * Shows a non-cancelable Yes/No dialog; the activity parameter shadows the field, so the
     * isFinishing check, the dialog and the instanceof hooks all use the passed activity.
     */
    public void showAlertMessage(String title, String msg, String btnTxtOne,
                                 String btnTxtTwo, final Activity mActivity, final int position) {
        // Skips the dialog when the activity is finishing, since its window is being torn down.
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    mActivity);
            // set positive button: Yes message
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton(btnTxtOne,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // The row at position is fetched and then removed by object,
                                    // so remove drops the first entry equal to it.
                                    if (mScannedBarcodesList.size() > 0) {
                                        GetThirdPartyItemDetailResponse removedItem = mScannedBarcodesList
                                                .get(position);
                                        mScannedBarcodesList.remove(removedItem);
                                        // If the activity is neither ThirdPartyAddBagActivity nor
                                        // ThirdPartyScanBagItemActivity, only the adapter list
                                        // changes. The following notifyDataSetChanged makes
                                        // getView rebind rows, so rows after the removed one get
                                        // listeners with their shifted positions.
                                        if (mActivity instanceof ThirdPartyAddBagActivity)
                                            ((ThirdPartyAddBagActivity) mActivity)
                                                    .removeScannedItemFromScannedItems(removedItem);
                                        else if (mActivity instanceof ThirdPartyScanBagItemActivity)
                                            ((ThirdPartyScanBagItemActivity) mActivity)
                                                    .removeScannedItemFromScannedItems(removedItem);
                                        // refresh the list & close the dialog
                                        ThirdPartyBagItemsAdapter.this
                                                .notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }
                            });
            // set negative button:No message
            alertDialogBuilder.setNegativeButton(btnTxtTwo,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // cancel dialog
                            dialog.dismiss();
                        }
                    });
            // set dialog message & title
            alertDialogBuilder.setMessage(msg);
            alertDialogBuilder.setTitle(title);
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Set on both the builder and the dialog, so back presses and outside touches leave it
            // open.
            alertDialog.setCancelable(false);
            // show it
            alertDialog.show();
        }
    }
}
