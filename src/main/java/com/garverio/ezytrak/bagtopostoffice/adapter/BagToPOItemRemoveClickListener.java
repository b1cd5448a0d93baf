/*
 * Click handler for an item row's remove icon in BagToPODetailsAdapter. It keeps the row position
 * from bind time and asks the adapter to show a remove confirmation, with strings from the
 * activity's resources.
 */
package com.garverio.ezytrak.bagtopostoffice.adapter;

import android.view.View;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.activity.BagToPODetailsActivity;

/**
 * The adapter's activity must be a BagToPODetailsActivity, or the casts in onClick throw
 * ClassCastException.
 */
class BagToPOItemRemoveClickListener implements View.OnClickListener {

    /**
     * Position of the row when it was bound. getView makes a new listener on every bind, so the
     * position stays current after removals redraw the list.
     */
    private int position;
    private BagToPODetailsAdapter adapter;

    public BagToPOItemRemoveClickListener(int pos, BagToPODetailsAdapter adapter) {
        this.position = pos;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showAlertMessage(((BagToPODetailsActivity) adapter.mActivity).getResources().getString(R.string.confirm_remove),
                ((BagToPODetailsActivity) adapter.mActivity).getResources().getString(R.string.confirm_remove_msg),
                ((BagToPODetailsActivity) adapter.mActivity).getResources().getString(R.string.yes),
                ((BagToPODetailsActivity) adapter.mActivity).getResources().getString(R.string.no),
                ((BagToPODetailsActivity) adapter.mActivity), position);

    }
}
