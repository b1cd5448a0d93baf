/*
 * Holds one row's position and the adapter. On click it reads the title, message and button labels
 * from the activity's resources and asks the adapter to show the removal dialog for that position.
 * The cast requires the adapter's activity to be a SupervisorAllocationActivity.
 */
package com.garverio.ezytrak.supervisorallocation.adapter;

import android.view.View;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.supervisorallocation.activity.SupervisorAllocationActivity;

class SupervisorAllocationRemoveClickListener implements View.OnClickListener {
    /**
     * The position is fixed when the row is bound; the adapter rebinds rows after each removal.
     */
    int position;
    SupervisorAllocationListAdapter adapter;

    public SupervisorAllocationRemoveClickListener(int pos, SupervisorAllocationListAdapter mAdapter) {
        this.position = pos;
        this.adapter = mAdapter;
    }

    @Override
    public void onClick(View v) {
        //Use the showAlertMessage Function to show the AlertDialog
        adapter.showAlertMessage(((SupervisorAllocationActivity)adapter.activity).getResources().getString(R.string.confirm_remove),
                ((SupervisorAllocationActivity)adapter.activity).getResources().getString(R.string.confirm_remove_msg),
                ((SupervisorAllocationActivity)adapter.activity).getResources().getString(R.string.yes),
                ((SupervisorAllocationActivity)adapter.activity).getResources().getString(R.string.no),
                ((SupervisorAllocationActivity)adapter.activity), position);
    }
}
