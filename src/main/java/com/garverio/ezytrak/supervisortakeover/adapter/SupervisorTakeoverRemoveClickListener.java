/*
 * Handles a tap on a row's remove button by asking the adapter to show a confirmation dialog for
 * the stored row position, with title, message and yes/no labels read from string resources.
 */
package com.garverio.ezytrak.supervisortakeover.adapter;

import android.view.View;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.supervisortakeover.activity.TakeoverActivity;

class SupervisorTakeoverRemoveClickListener  implements View.OnClickListener{

    SupervisorTakeoverAdapter adapter;
    int position;

    public SupervisorTakeoverRemoveClickListener(int position, SupervisorTakeoverAdapter adapter) {

        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // The adapter's activity is cast to TakeoverActivity, so the adapter must be created with
        // one or this throws ClassCastException.
        adapter.showAlertMessage(((TakeoverActivity)adapter.activity).getResources().getString(R.string.confirm_remove), ((TakeoverActivity)adapter.activity).getResources().getString(R.string.confirm_remove_msg),
                ((TakeoverActivity)adapter.activity).getResources().getString(R.string.yes),
                ((TakeoverActivity)adapter.activity).getResources().getString(R.string.no),
                (TakeoverActivity)adapter.activity, position);
    }
}
