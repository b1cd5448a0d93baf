/*
 * Lists the bags on the BagToPODetailesSubmitActivity screen, showing each bag's bag number, seal
 * number and item count. The bag number is red when the bag is invalid. Each row's remove icon
 * gets a BagToPOBagRemoveClickListener, which calls showAlertMessage. A yes there runs
 * refreshListAfterRemoval, which drops the bag, refreshes the list and updates the bag and item
 * totals on the activity. The adapter stores the caller's bag list itself, so removals change it.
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
import com.garverio.ezytrak.bagtopostoffice.activity.BagToPODetailesSubmitActivity;
import com.garverio.ezytrak.requestmodels.BagToPOBagDetailsModel;

import java.util.ArrayList;

public class BagToPODetailsSubmitAdapter extends BaseAdapter {
    public Activity mActivity;
    private ArrayList<BagToPOBagDetailsModel> mbagToPOBagDetailsModelArrayList;

    public BagToPODetailsSubmitAdapter(Activity activity,
                                       ArrayList<BagToPOBagDetailsModel> bagToPOBagDetailsModelArrayList) {
        this.mActivity = activity;
        this.mbagToPOBagDetailsModelArrayList = bagToPOBagDetailsModelArrayList;
    }

    @Override
    public int getCount() {
        return mbagToPOBagDetailsModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mbagToPOBagDetailsModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A recycled row already carries its ViewHolder tag, so only new rows are inflated and
        // have their views looked up.
        View view = convertView;
        ViewHolder mViewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(mActivity).inflate(
                    R.layout.bag_to_po_bag_details_submit_row, null);
            mViewHolder = new ViewHolder();
            createHolder(view, mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.mBagNumberTV.setText(this.mbagToPOBagDetailsModelArrayList.get(position).getBagNumber());
        mViewHolder.mSealNumberTV.setText(this.mbagToPOBagDetailsModelArrayList.get(position).getSealNumber());
        // The item count is the size of the bag's item number list, turned into text by appending
        // an empty string.
        mViewHolder.mItemCountTV.setText(this.mbagToPOBagDetailsModelArrayList.get(position).getItemNumberList().size() + "");

        // Even rows are grey and odd rows are white.
        if (position % 2 == 0)
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        else
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));

        // The colour is set in both cases because a recycled row keeps the colour from its last
        // use.
        if (mbagToPOBagDetailsModelArrayList.get(position).isInvalid())
            mViewHolder.mBagNumberTV.setTextColor(Color.RED);
        else
            mViewHolder.mBagNumberTV.setTextColor(Color.BLACK);

        // A new listener is set on every bind, so it carries this row's current position.
        mViewHolder.removeBtnTv.setOnClickListener(new BagToPOBagRemoveClickListener(position, this));
        return view;
    }

    private void createHolder(View vi, ViewHolder mViewHolder) {
        mViewHolder.mBagNumberTV = (TextView) vi.findViewById(R.id.row_bag_numberTV);
        mViewHolder.mSealNumberTV = (TextView) vi.findViewById(R.id.row_bag_seal_numberTV);
        mViewHolder.mItemCountTV = (TextView) vi.findViewById(R.id.item_countTV);
        mViewHolder.removeBtnTv = (ImageView) vi.findViewById(R.id.bag_removeIV);
        vi.setTag(mViewHolder);
    }

    public static class ViewHolder {
        private TextView mBagNumberTV;
        private TextView mSealNumberTV;
        public TextView mItemCountTV;
        private ImageView removeBtnTv;
    }

    /**
     * Shows a remove confirmation that cannot be cancelled, so only its buttons close it. Yes
     * removes the bag at position and no just dismisses. Nothing is shown if the activity is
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
     * Example: with 3 bags, removing position 0 leaves 2 bags, so the bag total shows 2. The item
     * total comes from the activity's getTotalItemCount, so mActivity must be a
     * BagToPODetailesSubmitActivity.
     */
    public void refreshListAfterRemoval(int position) {
        mbagToPOBagDetailsModelArrayList.remove(position);
        notifyDataSetChanged();

        ((TextView) mActivity.findViewById(R.id.total_bags_countTv))
                .setText(this.mbagToPOBagDetailsModelArrayList.size() + "");

        ((TextView) mActivity.findViewById(R.id.total_items_countTv))
                .setText(((BagToPODetailesSubmitActivity) mActivity)
                        .getTotalItemCount() + "");
    }
}
