/*
 * Click handler for a row's remove icon. It keeps the row position from bind time and, on click,
 * asks the adapter to show its removal confirmation, with title, message and yes/no labels taken
 * from resources.
 */
package com.garverio.ezytrak.bagacknowledgment.adapter;

import android.view.View;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.activity.BagAcknowledgmentActivity;

class BagRemoveClickListener implements View.OnClickListener {
    private int position;
    private BagAcknowledgmentAdapter adapter;

    public BagRemoveClickListener(int position, BagAcknowledgmentAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter's activity must be a BagAcknowledgmentActivity, or these casts throw.
        adapter.showAlertMessage(((BagAcknowledgmentActivity)adapter.mActivity).getResources().getString(R.string.confirm_remove), ((BagAcknowledgmentActivity)adapter.mActivity).getResources().getString(R.string.confirm_remove_msg), ((BagAcknowledgmentActivity)adapter.mActivity).getResources().getString(R.string.yes), ((BagAcknowledgmentActivity)adapter.mActivity).getResources().getString(R.string.no), (BagAcknowledgmentActivity)adapter.mActivity,position );
    }
}
