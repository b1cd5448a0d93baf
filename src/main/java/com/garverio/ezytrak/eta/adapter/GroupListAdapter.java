/*
 * Shows one row per group of orders in a RecyclerView and sends row clicks back through an
 * OnGroupClickedListener. The constructor runs formatData once, storing a display address on each
 * group. Binding fills the label and address, colours the label by group status and alternates the
 * row background. The row and navigation icon pass the group to the listener, while the SMS icon
 * builds an smsto URI itself. mContext is set in onCreateViewHolder and read by binding and click
 * handlers, which works because RecyclerView creates a holder before binding it.
 */
package com.garverio.ezytrak.eta.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.listener.OnGroupClickedListener;
import com.garverio.ezytrak.eta.requestmodels.GroupModel;
import com.garverio.ezytrak.eta.responsemodels.OrderDetail;

import java.util.ArrayList;

/**
 * Adapter class to show group order list
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    private String TAG = GroupListAdapter.class.getName();
    private ArrayList<GroupModel> mGroupModelList;
    private OnGroupClickedListener mListener;
    private Context mContext;

    public GroupListAdapter(OnGroupClickedListener listener, ArrayList<GroupModel> mShipmentArrayList) {
        mListener = listener;
        // The list is kept by reference, so formatData's setAddress calls change the caller's
        // GroupModel objects.
        mGroupModelList = mShipmentArrayList;
        formatData();
    }

    /**
     * create the address of each group from its first order
     */
    private void formatData() {
        EzyTrakLogger.debug(TAG, "Inside formatData");
        // Reads get(0) of every group, so a group with an empty items list throws
        // IndexOutOfBoundsException here. Example: address "12 Main St" and zip "560001" give "12
        // Main St 560001"; with a null address only the zip is stored.
        for (GroupModel group : mGroupModelList) {
            StringBuilder mStringBuilderAddress = new StringBuilder();
            if (group.getItemsList().get(0).getOrderAddress() != null) {
                mStringBuilderAddress.append(group.getItemsList().get(0).getOrderAddress());
                mStringBuilderAddress.append(" ");
            }
            mStringBuilderAddress.append(group.getItemsList().get(0).getOrderAddressZip());
            group.setAddress(mStringBuilderAddress.toString());
        }
    }

    @Override
    public GroupListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_row_layout, parent, false);
        // Kept for the string, colour, toast and startActivity calls made later during binding and
        // clicks.
        mContext = parent.getContext();
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GroupModel currentGroup = mGroupModelList.get(position);
        // Fills lbl_group with the delivery count first, then the pick-up count.
        holder.mTxtGroup.setText(mContext.getString(R.string.lbl_group, currentGroup.getDeliveryCount(), currentGroup.getPickUpCount()));
        holder.mTxtAddress.setText(currentGroup.getAddress());

        holder.mItemDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClicked(currentGroup);
            }
        });

        holder.mImgNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onNavigationClicked(currentGroup);
            }
        });

        holder.mImgSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts with the smsto prefix resource, and every accepted number is followed by
                // ";".
                StringBuilder mPhoneNumberBuilder = new StringBuilder(mContext.getString(R.string.lbl_smsto));
                boolean isPhoneNoAvailable = false;
                boolean isOrdersCompleted = false;
                for (OrderDetail order : currentGroup.getItemsList()) {
                    // The "LPA" test ignores case, but the "DA" test is a case-sensitive substring
                    // match. An order with any other status counts as completed.
                    if (order.getOrderStatus().equalsIgnoreCase("LPA") || (order.getOrderStatus().contains("DA"))) {
                        // Numbers that are null, empty or the text "undefined" are skipped, so
                        // such an order neither adds a recipient nor counts as completed.
                        if (order.getOrderPhoneNo() != null && !TextUtils.isEmpty(order.getOrderPhoneNo()) && !(order.getOrderPhoneNo().equalsIgnoreCase("undefined"))) {
                            mPhoneNumberBuilder.append(order.getOrderPhoneNo());
                            mPhoneNumberBuilder.append(";");
                            isPhoneNoAvailable = true;
                        }
                    } else {
                        isOrdersCompleted = true;
                    }
                }
                // Recipients take priority over completed orders, which take priority over the
                // phone error. Example: "LPA" with "111" and "DA" with "222" build
                // prefix+"111;222;", sent as prefix+"111;222".
                if (isPhoneNoAvailable) {
                    // drop the trailing ";" separator
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mPhoneNumberBuilder.substring(0, mPhoneNumberBuilder.length() - 1)));
                    sendIntent.putExtra("sms_body", mContext.getString(R.string.msg_sms));
                    // Checking for a handler first avoids an ActivityNotFoundException when no
                    // messaging app is installed.
                    if (sendIntent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(sendIntent);
                    } else {
                        EzyTrakLogger.debug(TAG, "Inside OnClick of SMS button,app not available");
                        Toast.makeText(mContext, R.string.msg_app_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (isOrdersCompleted) {
                    Toast.makeText(mContext, R.string.msg_orders_completed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.error_phone_number, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // colour the group label by group status
        if (currentGroup.getGroupStatus() == 202) {
            // Only 200, 201 and 202 set a colour. Any other value leaves the label with whatever
            // background the recycled view already had.
            holder.mTxtGroup.setBackgroundColor(mContext.getResources().getColor(R.color.grey_color));
        } else if (currentGroup.getGroupStatus() == 201) {
            holder.mTxtGroup.setBackgroundColor(mContext.getResources().getColor(R.color.color_red));
        } else if (currentGroup.getGroupStatus() == 200) {
            holder.mTxtGroup.setBackgroundColor(mContext.getResources().getColor(R.color.summary_total_amount));
        }

        // Even positions are grey and odd ones white, for example rows 0, 1 and 2 are grey, white
        // and grey.
        if (position % 2 == 0) {
            holder.mParentLayout.setBackgroundColor(mContext.getResources().getColor(
                    R.color.list_grey));
        } else {
            holder.mParentLayout.setBackgroundColor(mContext.getResources().getColor(
                    R.color.list_white));
        }

    }

    @Override
    public int getItemCount() {
        return mGroupModelList.size();
    }

    /**
     * Looks up the row's views once so that binding does not repeat the findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mParentLayout;
        private TextView mTxtGroup;
        private TextView mTxtAddress;
        private ImageView mImgNavigation;
        private ImageView mImgSms;
        private LinearLayout mItemDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            mParentLayout = (LinearLayout) itemView.findViewById(R.id.layout_parent);
            mTxtGroup = (TextView) itemView.findViewById(R.id.txt_group);
            mTxtAddress = (TextView) itemView.findViewById(R.id.txt_address);
            mImgNavigation = (ImageView) itemView.findViewById(R.id.img_Navigation);
            mImgSms = (ImageView) itemView.findViewById(R.id.img_sms);
            mItemDetails = (LinearLayout) itemView.findViewById(R.id.layout_item_detail);
        }
    }
}
