/*
 * Handles a tap on a row's remove icon by asking the adapter to show a confirmation dialog, with
 * title, message and yes/no labels taken from string resources, for the row position fixed when
 * this listener was made.
 */
package com.garverio.ezytrak.bagtopostoffice.adapter;

import android.view.View;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.activity.BagToPOModifyBagDetailsActivity;

class BagToPOModifyItemRemoveClickListener implements View.OnClickListener {
    private int position;
    private BagToPOModifyBagDetailsAdapter adapter;

    public BagToPOModifyItemRemoveClickListener(int position, BagToPOModifyBagDetailsAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        // Every argument casts the adapter's activity to BagToPOModifyBagDetailsActivity, so the
        // adapter must have been built with that activity or the click throws.
        adapter.showAlertMessage(((BagToPOModifyBagDetailsActivity) adapter.mActivity).getResources().getString(R.string.confirm_remove),
                ((BagToPOModifyBagDetailsActivity) adapter.mActivity).getResources().getString(R.string.confirm_remove_msg),
                ((BagToPOModifyBagDetailsActivity) adapter.mActivity).getResources().getString(R.string.yes),
                ((BagToPOModifyBagDetailsActivity) adapter.mActivity).getResources().getString(R.string.no),
                (BagToPOModifyBagDetailsActivity) adapter.mActivity, position);
    }

}
