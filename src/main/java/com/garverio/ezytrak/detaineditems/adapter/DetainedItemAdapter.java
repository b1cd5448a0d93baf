/*
 * Shows detained items as list rows with tracking number, timestamp, an icon set by the item's GST
 * flag, alternating row shading and red text for invalid items. Each row's remove control opens a
 * confirmation dialog through DetainedItemRemoveClickListener; on confirmation
 * refreshListAfterRemoval deletes the item by index, rebuilds the caller's barcode list from the
 * remaining items and updates the count views in the activity. The adapter works directly on the
 * lists the caller passes in, so removals are visible to the caller as well.
 */
package com.garverio.ezytrak.detaineditems.adapter;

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
import com.garverio.ezytrak.requestmodels.DetainItems;

import java.util.ArrayList;

/**
 * class to load scanned items in a listview
 * This is responsible for handling the removal of scanned items
 */
public class DetainedItemAdapter extends BaseAdapter {

  private final String TAG = DetainedItemAdapter.class.getSimpleName();
  /**
   * Public so DetainedItemRemoveClickListener can reach the activity for strings and the dialog;
   * refreshListAfterRemoval also looks up the count views in it.
   */
  public Activity mActivity;
  private ArrayList<DetainItems> mDataSet;
  /**
   * Rebuilt after each removal so it lists the item numbers of the remaining items in list order.
   */
  private final ArrayList<String> mExistingBarcodeList;

  /**
   * Both lists are stored as given, not copied, so later changes made here also change the
   * caller's lists.
   */
  public DetainedItemAdapter(Activity activity, ArrayList<DetainItems> mScannedItemsList,
      ArrayList<String> mExistingBarcodeList) {
    super();
    this.mActivity = activity;
    this.mDataSet = mScannedItemsList;
      this.mExistingBarcodeList = mExistingBarcodeList;
  }

  @Override
  public int getCount() {
    return mDataSet.size();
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
    View vi = convertView;
    ViewHolder holder;
    // Only a new row is inflated and given a holder; a recycled row reuses the holder kept in its
    // tag by createHolder.
    if (convertView == null) {
      vi = LayoutInflater.from(mActivity)
          .inflate(R.layout.row_detained_items, null);
      holder = new ViewHolder();
      createHolder(vi, holder);
    } else {
      holder = (ViewHolder) vi.getTag();
    }
    DetainItems detainItems = mDataSet.get(position);
    boolean isGst = detainItems.ismGST();
    holder.trackingNumberTv.setText(detainItems.getmItemNumber());
    holder.timeStampTv.setText(detainItems.getmTimestamp());
    if (isGst) {
      holder.gstIconIv.setVisibility(View.VISIBLE);
    } else {
      holder.gstIconIv.setVisibility(View.GONE);
    }
    // Even positions are grey and odd ones white, for example rows 0, 1, 2 become grey, white,
    // grey; after a removal the shading follows the new positions.
    if (position % 2 == 0) {
      vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
    } else {
      vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
    }
    // Both colours are set explicitly because recycled rows keep the text colour of the item they
    // showed before.
    if (detainItems.isInvalid()) {
      holder.trackingNumberTv.setTextColor(Color.RED);
    } else {
      holder.trackingNumberTv.setTextColor(Color.BLACK);
    }
    // A fresh listener is bound on each call, so it always carries the position this row currently
    // shows.
    holder.removeBtnTv.setOnClickListener(new DetainedItemRemoveClickListener(position, this));
    return vi;
  }

  /**
   * Looks up the row's views once and stores the holder as the view's tag, which getView reads
   * back for recycled rows.
   */
  private void createHolder(View vi, ViewHolder holder) {
    holder.trackingNumberTv = (TextView) vi.findViewById(R.id.trackingNumberTv);
    holder.timeStampTv = (TextView) vi.findViewById(R.id.timeStampTv);
    holder.removeBtnTv = (ImageView) vi.findViewById(R.id.removeBtnTv);
    holder.gstIconIv = (ImageView) vi.findViewById(R.id.gstIconIv);
    vi.setTag(holder);
  }


  /**
   * this is a method to show dilog before removal of item from the list
   */
  public void showAlertMessage(String title, String message, String buttonPositive,
      String buttonNegative, Activity activity, final int position) {
    // When the activity is finishing, no dialog is built and the removal request is dropped.
    if (!activity.isFinishing()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setCancelable(false)
          .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              refreshListAfterRemoval(position);
              dialog.dismiss();

            }
          })
          .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }).setMessage(message).setTitle(title);
      AlertDialog alert = builder.create();

      // Together with setCancelable on the builder, the dialog can only be closed through its two
      // buttons.
      alert.setCancelable(false);
      alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          // Returning true consumes ENTER and left SHIFT, so those keys cannot activate a focused
          // button; other keys are handled normally.
          return (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT);
        }
      });
      alert.show();
    }
  }

  /**
   * this method will refresh list and update the count after removal
   */
  public void refreshListAfterRemoval(int position) {
    // position must still be inside the current list, or remove throws IndexOutOfBoundsException.
    mDataSet.remove(position);
    // Clearing and refilling keeps the barcode list in step with the remaining items, duplicates
    // included.
    mExistingBarcodeList.clear();
    for (DetainItems scannedBarcode : mDataSet) {
      mExistingBarcodeList.add(scannedBarcode.getmItemNumber());
    }
    notifyDataSetChanged();
      ((TextView) mActivity.findViewById(R.id.itemScannedCountTv))
              .setText("" + mDataSet.size());
    // INVISIBLE hides the count row while keeping its space in the layout.
    if (mDataSet.size() == 0) {
        ((LinearLayout) mActivity.findViewById(R.id.scannedCountLl))
                .setVisibility(View.INVISIBLE);
    } else {
        ((LinearLayout) mActivity.findViewById(R.id.scannedCountLl)).setVisibility(View.VISIBLE);
    }
  }

  /**
   * this is to hold the views
   */
  public static class ViewHolder {

    public TextView trackingNumberTv;
    public TextView timeStampTv;
    public ImageView removeBtnTv;
    public ImageView gstIconIv;
  }
}
