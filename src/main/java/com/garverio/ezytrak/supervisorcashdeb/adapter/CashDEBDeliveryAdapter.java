/*
 * Binds delivery item numbers to deb_cash_list_item rows, one row per list entry. Each row shows
 * the item number, a count of 1, and the COD amounts collectible and collected, each with the
 * country currency prefix. getView inflates a row only when none is recycled and keeps its four
 * TextViews in a ViewHolder tag set by createHolder, so recycled rows skip the view lookups. Rows
 * where less was collected than is collectible are coloured deb_red, and the rest use
 * summary_total_amount.
 */
package com.garverio.ezytrak.supervisorcashdeb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadDeliveryItemNumbers;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class CashDEBDeliveryAdapter extends BaseAdapter {
    private final String TAG = CashDEBDeliveryAdapter.class.getSimpleName();

    private Activity mActivity;
    private ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> mDataSet;
    /**
     * The currency prefix is fetched once per adapter and put in front of every amount.
     */
    private String mCountryCurrency;

    public CashDEBDeliveryAdapter(Activity activity, ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> data) {
        mActivity = activity;
        mDataSet = data;
        mCountryCurrency = EzyTrakUtils.getCountrySpecificCurrency();
    }

    @Override
    public int getCount() {
        // The caller's list must be non-null, because the adapter stores it as given and sizes the
        // list from it.
        return mDataSet.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the record at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View vi = view;
        ViewHolder holder;
        // A recycled row already carries the ViewHolder that createHolder stored as its tag.
        if (view == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.deb_cash_list_item, null);
            holder = new ViewHolder();
            createHolder(vi, holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        GetCashDEBByCourierIdPayloadDeliveryItemNumbers item = mDataSet.get(position);
        if (item != null) {
            holder.itemNoTV.setText(item.getDeliveryItemNumber());
            // Each entry is a single item number, so the count shown is always 1.
            holder.itemCountTV.setText(String.valueOf(1));
            Double amountCollectible = 0.0, amountCollected = 0.0;
            // A blank or missing amount stays 0.0 and shows as "0.00", while non-numeric text
            // makes parseDouble throw NumberFormatException. For "1234.5" the format gives
            // "1,234.50", grouped by the default locale.
            if (item.getGetCashDEBByCourierIdAmountCODCollectible() != null && item.getGetCashDEBByCourierIdAmountCODCollectible().trim().length() > 0) {
                amountCollectible = Double.parseDouble(item.getGetCashDEBByCourierIdAmountCODCollectible());
                holder.collectibleValueTv.setText(mCountryCurrency + String.format("%1$,.2f", amountCollectible));
            } else {
                holder.collectibleValueTv.setText(mCountryCurrency + "0.00");
            }
            if (item.getGetCashDEBByCourierIdAmountCODCollected() != null && item.getGetCashDEBByCourierIdAmountCODCollected().trim().length() > 0) {
                amountCollected = Double.parseDouble(item.getGetCashDEBByCourierIdAmountCODCollected());
                holder.collectedValueTv.setText(mCountryCurrency + String.format("%1$,.2f", amountCollected));
            } else {
                holder.collectedValueTv.setText(mCountryCurrency + "0.00");
            }

            // Both branches set every background, so a recycled row never keeps the previous row's
            // colour. For example, 500.00 collectible against 450.00 collected gives red, while
            // 500.00 against 500.00 or more gives summary_total_amount.
            if(amountCollectible > amountCollected){
                holder.collectibleValueTv.setBackgroundColor(mActivity.getResources().getColor(R.color.deb_red));
                holder.collectedValueTv.setBackgroundColor(mActivity.getResources().getColor(R.color.deb_red));
                holder.itemCountTV.setBackgroundColor(mActivity.getResources().getColor(R.color.deb_red));
            }else{
                holder.collectibleValueTv.setBackgroundColor(mActivity.getResources().getColor(R.color.summary_total_amount));
                holder.collectedValueTv.setBackgroundColor(mActivity.getResources().getColor(R.color.summary_total_amount));
                holder.itemCountTV.setBackgroundColor(mActivity.getResources().getColor(R.color.summary_total_amount));
            }

        }
        return vi;
    }

    /**
     * Stores the looked-up views on the row's tag so that getView can read them back for recycled
     * rows.
     */
    private void createHolder(View v, ViewHolder holder) {
        holder.itemNoTV = (TextView) v.findViewById(R.id.tvItemNo);
        holder.itemCountTV = (TextView) v.findViewById(R.id.itemCountTV);
        holder.collectibleValueTv = (TextView) v.findViewById(R.id.collectibleValueTv);
        holder.collectedValueTv = (TextView) v.findViewById(R.id.collectedValueTv);
        v.setTag(holder);
    }

    public static class ViewHolder {
        public TextView itemNoTV, itemCountTV, collectibleValueTv, collectedValueTv;
    }

}
