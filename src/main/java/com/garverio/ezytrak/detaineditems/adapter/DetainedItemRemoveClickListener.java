/*
 * Handles a tap on a row's remove control by asking the adapter to show its confirmation dialog,
 * with title, message and button labels read from resources. The listener keeps the row position
 * it was built with, and the adapter removes that index only if the user confirms.
 */
package com.garverio.ezytrak.detaineditems.adapter;

import android.view.View;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.detaineditems.activity.DetainedItemActivity;

/**
 * click listener for remove button
 */
class DetainedItemRemoveClickListener implements View.OnClickListener {
    /**
     * Fixed when getView binds the row; a new listener replaces this one when the row is bound
     * again.
     */
    private int position;
    private DetainedItemAdapter adapter;

    public DetainedItemRemoveClickListener(int position, DetainedItemAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Casts mActivity to DetainedItemActivity, so the adapter must be built with that activity
        // or this throws ClassCastException.
        adapter.showAlertMessage(((DetainedItemActivity) adapter.mActivity).getResources().getString(R.string.confirm_remove),
                ((DetainedItemActivity) adapter.mActivity).getResources().getString(R.string.confirm_remove_msg),
                ((DetainedItemActivity) adapter.mActivity).getResources().getString(R.string.yes),
                ((DetainedItemActivity) adapter.mActivity).getResources().getString(R.string.no),
                ((DetainedItemActivity) adapter.mActivity), position);
    }
}
