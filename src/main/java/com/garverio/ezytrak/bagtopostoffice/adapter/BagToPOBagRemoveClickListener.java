/*
 * Click handler for a bag row's remove icon in BagToPODetailsSubmitAdapter. It keeps the row
 * position from bind time and asks the adapter to show a remove confirmation, with strings from
 * the activity's resources.
 */
package com.garverio.ezytrak.bagtopostoffice.adapter;

import android.view.View;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.activity.BagToPODetailesSubmitActivity;

/**
 * The adapter's activity must be a BagToPODetailesSubmitActivity, or the casts in onClick throw
 * ClassCastException.
 */
class BagToPOBagRemoveClickListener implements View.OnClickListener {

    /**
     * Position of the row when it was bound. getView makes a new listener on every bind, so after
     * a removal redraws the list, each row gets its current position.
     */
    private int position;
    private BagToPODetailsSubmitAdapter adapter;

    public BagToPOBagRemoveClickListener(int pos, BagToPODetailsSubmitAdapter adapter) {
        this.position = pos;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showAlertMessage(((BagToPODetailesSubmitActivity) adapter.mActivity).getResources().getString(R.string.confirm_remove),
                ((BagToPODetailesSubmitActivity) adapter.mActivity).getResources().getString(R.string.confirm_remove_msg),
                ((BagToPODetailesSubmitActivity) adapter.mActivity).getResources().getString(R.string.yes),
                ((BagToPODetailesSubmitActivity) adapter.mActivity).getResources().getString(R.string.no),
                ((BagToPODetailesSubmitActivity) adapter.mActivity), position);

    }
}
