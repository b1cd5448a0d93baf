/*
 * Binds a list of pickup jobs into list rows. For each row, the job's status code picks the state
 * of the buttons, the count box and the status icon, and the row is then filled with the job id,
 * address, service type, date window, priority flag and a currency badge. getView reuses recycled
 * rows through a ViewHolder kept in the row's tag, which createHolder fills once for each newly
 * inflated row. The details, successful and no-pickup buttons carry their row position as a tag.
 * The shared click listener reads that tag back, looks up the job in the same list and starts the
 * matching screen with the job in the "result_data" extra.
 */
package com.garverio.ezytrak.pickup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.activity.NoPickupActivity;
import com.garverio.ezytrak.pickup.activity.PickupDetailsActivity;
import com.garverio.ezytrak.pickup.activity.SuccessfulPickupActivity;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * This Adapter is to handle all the operations on the Pickup Screen
 */

public class PickupAdapter extends BaseAdapter {
    /**
     * Log tag used only by the constructor's debug output.
     */
    private final String TAG = PickupAdapter.class.getSimpleName();
    /**
     * The caller's list itself, not a copy; getCount, getView and the click listener all index
     * into it, so changes made to it by the caller are what later draws and clicks see.
     */
    public ArrayList<PickupModel> mPickupModel;
    public Activity mActivity;

    /**
     * Read once at construction and written onto every row's dollar badge, so getView does not
     * look it up per row.
     */
    private String countryCurrency;

    public PickupAdapter(Activity activity, ArrayList<PickupModel> SelectRoutePickup) {
        mActivity = activity;
        mPickupModel = SelectRoutePickup;
        //get country specific currency
        countryCurrency = EzyTrakUtils.getCountrySpecificCurrency();
        // Logs one debug line per job, giving its id, time window, zip code and item status; this
        // runs over the whole list on every construction.
        for (PickupModel filterPickupModel : mPickupModel) {
            EzyTrakLogger.debug(TAG, "Pickup Job ID: " + filterPickupModel.getPickupJobId() + ", " +
                    "FromDate Time: " + filterPickupModel.getPickupFromDatetime() + ", ToDate Time: " +
                    filterPickupModel.getPickupToDatetime() + ", Address ZipCode: " + filterPickupModel.getPickupAddressZip() + ", " +
                    "Status: " + filterPickupModel.getItemStatus());
        }
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so a null list fails here.
        return mPickupModel.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the PickupModel, so code that needs the job must
        // index mPickupModel directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // With no recycled row, a new row is inflated and its holder is built; otherwise the
        // holder is taken from the recycled row's tag. Inflating with a null parent means the
        // layout root's XML layout params are not applied.
        if (convertView == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.pickup_list_row, null);
            holder = new ViewHolder();
            createHolder(vi, holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // The status picks one of five row states. Each branch sets enabled state, alpha, icon and
        // background explicitly, because a recycled row may still show another status's settings.
        // A null status throws here.
        if (mPickupModel.get(position).getPickupJobStatus().equalsIgnoreCase("LPQ")) {
            holder.itemCountTV.setBackgroundResource(R.drawable.green_box);
            holder.pickupSuccessfulIV.setEnabled(false);
            holder.noPickupIV.setEnabled(false);
            holder.pickupSuccessfulIV.setAlpha(0.5f);
            holder.noPickupIV.setAlpha(0.5f);
            holder.tickIconIV.setImageResource(R.drawable.cross_red);
            holder.dateRangeRL.setVisibility(View.VISIBLE);
            holder.tickIconIV.setVisibility(View.VISIBLE);

            // An empty or null quantity falls back to "0".
            if (mPickupModel.get(position).getPickupQuantity() != null
                    && mPickupModel.get(position).getPickupQuantity().length() > 0) {
                holder.itemCountTV.setText(mPickupModel.get(position).getPickupQuantity());
            } else {
                holder.itemCountTV.setText("0");
            }
        } else if (mPickupModel.get(position).getPickupJobStatus().equalsIgnoreCase("LPO") && !(mPickupModel.get(position).getPickupJobId().startsWith("EZM"))) {
            holder.pickupSuccessfulIV.setEnabled(false);
            holder.noPickupIV.setEnabled(false);
            holder.pickupSuccessfulIV.setAlpha(0.5f);
            holder.noPickupIV.setAlpha(0.5f);
            holder.itemCountTV.setBackgroundResource(R.drawable.green_box);
            holder.tickIconIV.setVisibility(View.VISIBLE);
            holder.dateRangeRL.setVisibility(View.VISIBLE);
            holder.tickIconIV.setImageResource(R.drawable.tick_green_list);
            //set picture coll/qty.coll in case of LPO status item server value
            if (mPickupModel.get(position).getPickUpQtyCollected() != null
                    && mPickupModel.get(position).getPickUpQtyCollected().length() > 0) {
                holder.itemCountTV.setText(mPickupModel.get(position).getPickUpQtyCollected());
            } else if (mPickupModel.get(position).getPickupQuantity() != null
                    && mPickupModel.get(position).getPickupQuantity().length() > 0) {
                holder.itemCountTV.setText(mPickupModel.get(position).getPickupQuantity());
            } else {
                holder.itemCountTV.setText("0");
            }
        } else if (mPickupModel.get(position).getPickupJobStatus().equalsIgnoreCase("LPO") && (mPickupModel.get(position).getPickupJobId().startsWith("EZM"))) {
            holder.itemCountTV.setBackgroundResource(R.drawable.green_box);
            holder.pickupSuccessfulIV.setEnabled(false);
            holder.noPickupIV.setEnabled(false);
            holder.pickupSuccessfulIV.setAlpha(0.5f);
            holder.noPickupIV.setAlpha(0.5f);
            holder.tickIconIV.setImageResource(R.drawable.adhoc_listing);
            holder.tickIconIV.setVisibility(View.VISIBLE);
            // This hide only lasts when both dates are null, because the date block below sets the
            // range VISIBLE whenever either date is present.
            holder.dateRangeRL.setVisibility(View.GONE);
            //set picture coll/qty.coll in case of LPO status item server value
            if (mPickupModel.get(position).getPickUpQtyCollected() != null
                    && mPickupModel.get(position).getPickUpQtyCollected().length() > 0) {
                holder.itemCountTV.setText(mPickupModel.get(position).getPickUpQtyCollected());
            } else if (mPickupModel.get(position).getPickupQuantity() != null
                    && mPickupModel.get(position).getPickupQuantity().length() > 0) {
                holder.itemCountTV.setText(mPickupModel.get(position).getPickupQuantity());
            } else {
                holder.itemCountTV.setText("0");
            }
        } else if (mPickupModel.get(position).getPickupJobStatus().equalsIgnoreCase("LPN")) {
            holder.pickupSuccessfulIV.setVisibility(View.VISIBLE);
            holder.noPickupIV.setVisibility(View.VISIBLE);
            holder.dateRangeRL.setVisibility(View.VISIBLE);
            holder.pickupSuccessfulIV.setAlpha(1f);
            holder.noPickupIV.setAlpha(1f);
            holder.pickupSuccessfulIV.setEnabled(true);
            holder.noPickupIV.setEnabled(true);
            holder.itemCountTV.setBackgroundResource(R.drawable.box_grey);
            holder.tickIconIV.setVisibility(View.GONE);

            // set Quantity Collected for LPN case from server value
            if (mPickupModel.get(position).getPickUpQtyCollected() != null
                    && mPickupModel.get(position).getPickUpQtyCollected().length() > 0) {
                holder.itemCountTV.setText(mPickupModel.get(position).getPickUpQtyCollected());
            } else {
                holder.itemCountTV.setText("0");
            }
        } else {
            holder.itemCountTV.setBackgroundResource(R.drawable.box_grey);
            holder.pickupSuccessfulIV.setVisibility(View.VISIBLE);
            holder.noPickupIV.setVisibility(View.VISIBLE);
            holder.noPickupIV.setAlpha(1f);
            holder.tickIconIV.setVisibility(View.GONE);
            holder.dateRangeRL.setVisibility(View.VISIBLE);
            holder.pickupSuccessfulIV.setEnabled(true);
            holder.pickupSuccessfulIV.setAlpha(1f);
            holder.noPickupIV.setEnabled(true);
            //set Quantity	Count
            holder.itemCountTV.setText(mPickupModel.get(position).getPickupQuantity());
        }
        //set client Pickup	Job ID
        holder.itemNoTV.setText(mPickupModel.get(position).getPickupJobId());
        //set	Address
        holder.addressTV.setText(mPickupModel.get(position).getPickupAddress());
        //show overdue items in red
        if (mPickupModel.get(position).getItemStatus() != null
                && mPickupModel.get(position).getItemStatus().equalsIgnoreCase("Overdue")) {
            holder.itemNoTV.setTextColor(mActivity.getResources().getColor(R.color.color_red));
        } else {
            holder.itemNoTV.setTextColor(mActivity.getResources().getColor(R.color.color_black));
        }
        // The badge appears only for a total above zero; a total of 0 or a negative total hides
        // it, as does a missing amount object.
        Double amount = 0.0;
        if (mPickupModel.get(position).getSelectRoutePickupAmount() != null) {
            amount = Double.valueOf(mPickupModel.get(position).getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
        }
        if (mPickupModel.get(position).getSelectRoutePickupAmount() != null
                && amount > 0) {
            holder.dollerIV.setVisibility(View.VISIBLE);
        } else {
            holder.dollerIV.setVisibility(View.GONE);
        }
        //set Service	Type is not null
        if (mPickupModel.get(position).getPickupServiceTypeId() != null) {
            holder.itemServiceTypeTV.setText(mPickupModel.get(position).getPickupServiceTypeId());
            holder.itemServiceTypeTV.setVisibility(View.VISIBLE);
        } else {
            holder.itemServiceTypeTV.setVisibility(View.GONE);
        }

        holder.dollerIV.setText(countryCurrency);
        //Click on the Doller ICON
        holder.dollerIV.setOnClickListener(mOnClickListener);
        //Click on the Details ICON
        holder.pickupDetailsIV.setTag(position);
        holder.pickupDetailsIV.setOnClickListener(mOnClickListener);
        //Clicked on ICON to register the pickup as successful
        holder.pickupSuccessfulIV.setTag(position);
        holder.pickupSuccessfulIV.setOnClickListener(mOnClickListener);
        //Clicked on ICON to register the pickup as no-pickup
        holder.noPickupIV.setTag(position);
        holder.noPickupIV.setOnClickListener(mOnClickListener);
        //set From Date time
        if (mPickupModel.get(position).getPickupFromDatetime() != null) {
            String convertedDate = EzyTrakUtils.getLocalDateTime(mPickupModel.get(position).getPickupFromDatetime());
            holder.timeDateFromTV.setText(convertedDate);
            holder.dateRangeRL.setVisibility(View.VISIBLE);
        } else {
            holder.timeDateFromTV.setText("");
            holder.dateRangeRL.setVisibility(View.GONE);
        }
        //set To Date time
        if (mPickupModel.get(position).getPickupToDatetime() != null) {
            String toDate = EzyTrakUtils.getLocalDateTime(mPickupModel.get(position).getPickupToDatetime());
            holder.timeDateToTV.setText(toDate);
            holder.dateRangeRL.setVisibility(View.VISIBLE);
        } else {
            holder.timeDateToTV.setText("");
            if (mPickupModel.get(position).getPickupFromDatetime() == null) {
                holder.dateRangeRL.setVisibility(View.GONE);
            }
        }
        // set the priority flag
        if(mPickupModel.get(position).getPriorityIndicator()!=null && mPickupModel.get(position).getPriorityIndicator().equalsIgnoreCase("1")) {
            holder.priorityIV.setVisibility(View.VISIBLE);
        }else {
            holder.priorityIV.setVisibility(View.GONE);
        }

		/*To set Background colour*/
        if (position % 2 == 0) {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        } else {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        }
        return vi;
    }

    /**
     * Looks up each child view once per inflated row and stores the holder as the row's tag, which
     * getView casts back on reuse. The layout must contain every id used here.
     */
    private void createHolder(View vi, ViewHolder holder) {
        holder.itemNoTV = vi.findViewById(R.id.itemNoTV);
        holder.itemCountTV = vi.findViewById(R.id.itemCountTV);
        holder.dollerIV = vi.findViewById(R.id.dollerIV);
        holder.addressTV = vi.findViewById(R.id.addressTV);
        holder.timeDateFromTV = vi.findViewById(R.id.timeDateFromTV);
        holder.timeDateToTV = vi.findViewById(R.id.timeDateToTV);
        holder.pickupDetailsIV = vi.findViewById(R.id.pickup_detailsIV);
        holder.pickupSuccessfulIV = vi.findViewById(R.id.pickup_successfulIV);
        holder.noPickupIV = vi.findViewById(R.id.no_pickupIV);
        holder.itemServiceTypeTV = vi.findViewById(R.id.itemServiceTypeTV);
        holder.tickIconIV = vi.findViewById(R.id.tick_iconIV);
        holder.dateRangeRL = vi.findViewById(R.id.dateRangeRL);
        holder.priorityIV = vi.findViewById(R.id.priorityIV);
        vi.setTag(holder);
    }

    /**
     * A single listener serves all rows and dispatches on the clicked view's id. The three
     * navigation cases cast the Integer tag set in getView, and putting the job into an Intent
     * extra requires PickupModel to be Parcelable or Serializable.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The dollar badge only shows a short hint toast.
                case R.id.dollerIV:
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.doller_hint), Toast.LENGTH_SHORT).show();
                    break;

                case R.id.pickup_detailsIV:
                    int position = (Integer) v.getTag();
                    // This local name hides the field, hence the explicit PickupAdapter.this
                    // qualifier.
                    PickupModel mPickupModel = PickupAdapter.this.mPickupModel.get(position);
                    Intent mIntent = new Intent(mActivity, PickupDetailsActivity.class);
                    mIntent.putExtra("result_data", mPickupModel);
                    mActivity.startActivity(mIntent);
                    break;

                case R.id.pickup_successfulIV:
                    int successPickupPosition = (Integer) v.getTag();
                    PickupModel successPickupModel = PickupAdapter.this.mPickupModel.get(successPickupPosition);
                    Intent successPickupDetailsIntent = new Intent(mActivity, SuccessfulPickupActivity.class);
                    successPickupDetailsIntent.putExtra("result_data", successPickupModel);
                    mActivity.startActivity(successPickupDetailsIntent);
                    break;

                case R.id.no_pickupIV:
                    int nopickupPosition = (Integer) v.getTag();
                    PickupModel nopickupModel = PickupAdapter.this.mPickupModel.get(nopickupPosition);
                    Intent nopickupDetailsIntent = new Intent(mActivity, NoPickupActivity.class);
                    nopickupDetailsIntent.putExtra("result_data", nopickupModel);
                    mActivity.startActivity(nopickupDetailsIntent);
                    break;
                // Clicks from any other view id are ignored.
                default:
                    break;
            }
        }
    };

    /**
     * dollerIV is a TextView because it displays the currency text, and the three action views are
     * Buttons.
     */
    public static class ViewHolder {
        public TextView itemNoTV, itemCountTV, itemServiceTypeTV, addressTV, timeDateFromTV, timeDateToTV, dollerIV;
        public ImageView tickIconIV, priorityIV;
        public Button pickupDetailsIV, pickupSuccessfulIV, noPickupIV;
        public RelativeLayout dateRangeRL;
    }

}
