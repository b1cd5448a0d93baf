/*
 * Lists the item numbers of one bag, taken from the bag object given at construction, with grey
 * and white striped rows. getView reuses inflated rows through the ViewHolder that createHolder
 * attaches as the view tag. getCount and getView both read getItems() on every call, so the bag
 * and its items list must be non-null while the list is shown.
 */
package com.garverio.ezytrak.thirdpartycheckout.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.GetThirdPartyItemDetailResponse;
import com.garverio.ezytrak.model.ThirdPartyItem;

public class ThirdPartyItemDetailsAdapter extends BaseAdapter {

    public final Activity mActivity;
    public GetThirdPartyItemDetailResponse mThirdPartyBag;

    public ThirdPartyItemDetailsAdapter(Activity activity,
                                        GetThirdPartyItemDetailResponse thirdPartyBagObj) {
        this.mActivity = activity;
        this.mThirdPartyBag = thirdPartyBagObj;
    }

    @Override
    public int getCount() {
        return mThirdPartyBag.getItems().size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            vi = LayoutInflater.from(mActivity)
                    .inflate(R.layout.third_party_item_details_row, null);
            viewHolder = new ViewHolder();
            createHolder(vi, viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }
        // Even positions grey, odd white, e.g. row 3 is white.
        if (position % 2 == 0)
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        else
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        ThirdPartyItem trackingNumberObj = mThirdPartyBag
                .getItems().get(position);


        // A null item leaves a recycled row showing its previous number; an item with a null
        // number shows the "ITEM NO." placeholder.
        if (trackingNumberObj != null) {
            if (trackingNumberObj.getItemNumber() != null)
                viewHolder.mItemNumberTV
                        .setText(trackingNumberObj.getItemNumber());
            else
                viewHolder.mItemNumberTV.setText("ITEM NO.");
        }
        return vi;
    }

    /**
     * Looks up both child views once per inflated row and stores the holder as its tag, which
     * getView reads back when convertView is reused.
     */
    private void createHolder(View vi, ViewHolder viewHolder) {
        viewHolder.mItemIconIV = (ImageView) vi
                .findViewById(R.id.bag_iconIV);
        viewHolder.mItemNumberTV = (TextView) vi
                .findViewById(R.id.tv_thirdParty_row_bag_item_no);

        vi.setTag(viewHolder);
    }

    public static class ViewHolder {
        ImageView mItemIconIV;
        TextView mItemNumberTV;

    }
}
