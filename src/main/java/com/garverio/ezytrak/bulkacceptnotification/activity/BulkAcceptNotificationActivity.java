/*
 * Shows grouped pickup notifications in a list, with an empty-state view when there are none. The
 * list is fetched through a task helper, and the result comes back in dataReceived, which stores
 * the groups and redraws the list. Database delete and update results, and notification type 130,
 * each trigger a fresh fetch. "Clear All" first saves the current time to shared preferences and
 * then fetches again. While resumed, the activity registers itself in the shared context map under
 * its class name, and it removes itself again on destroy.
 */
package com.garverio.ezytrak.bulkacceptnotification.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkacceptnotification.adapter.BulkAcceptNotificationAdapter;
import com.garverio.ezytrak.bulkacceptnotification.taskHelper.BulkAcceptNotificationTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.model.PickUpJobGroup;
import com.garverio.ezytrak.pickup.taskhelper.NotificationPickupTaskHelper;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class BulkAcceptNotificationActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

    private final String TAG = BulkAcceptNotificationActivity.class.getSimpleName();
    /**
     * Latest groups from the retrieve result. A null result also overwrites this field, but in
     * that case setData is not called.
     */
    private ArrayList<PickUpJobGroup> mPickupJobGroups;
    private RecyclerView mNotificationListView;
    private BulkAcceptNotificationAdapter mBulkAcceptNotificationAdapter;
    private TextView mEmptyView;
    private TextView mTitleTv;
    private EzyTrakSharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulkaccept_notification);
        initComponents();
    }

    /**
     * Method used to initialize UI components.
     */
    private void initComponents() {

        // Logs the numeric resource id of the recycler view, not its contents.
        EzyTrakLogger.debug(TAG, Integer.toString(R.id.bulkAcceptRecyclerView));
        mNotificationListView = (RecyclerView) findViewById(R.id.bulkAcceptRecyclerView);
        mEmptyView = (TextView) findViewById(R.id.emptyView);
        mNotificationListView.setLayoutManager(new LinearLayoutManager(this));
        sharedPreferences=EzyTrakSharedPreferences.getSharedPreferencesWrapper(getApplicationContext());
        // The action bar is styled for the current connectivity, and onNetworkChange repeats this
        // call whenever the connection state changes.
        updateNavBar(isDeviceOnline(this));
    }


    /**
     * Rebuilds the custom action bar view and reattaches every listener, so repeated calls are
     * safe but discard the old header views.
     */
    private void updateNavBar(boolean isDeviceOnline) {

        //set navigation options
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.nav_title_bulk_notification);
        // DISPLAY_HOME_AS_UP is cleared again two lines below, so only the custom view stays
        // visible.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The title text sits in the view with the cancelTv id, so tapping the title finishes the
        // activity through mOnClickListener.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.cancelTv);
        mTitleTv.setText(getResources().getString(R.string.notification_pickup_nav_header));
        mTitleTv.setOnClickListener(mOnClickListener);

        // When online, the blue background set above is applied again. When offline, the
        // background and button selector are swapped for the offline drawables.
        if (isDeviceOnline) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
        }


        TextView tvRight = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        // Both this label and the double-tick icon trigger the same clearNotifications path.
        tvRight.setText("Clear All");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearNotifications();
            }
        });


        View viewTick = getSupportActionBar().getCustomView().findViewById(R.id.doubleTick);
        viewTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                clearNotifications();
            }
        });

    }


    /**
     * Saves the clear time in the pattern yyyy-MM-dd HH:mm:ss, then reloads with status true so
     * the list is fetched again after the clear time is updated.
     */
    private void clearNotifications() {
        sharedPreferences.putToSharedPreferences("notifications_clear_time", EzyTrakUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        retrieveNotificationPickupJobs(true);
    }

    /**
     * Only the cancel view is handled here, and taps from any other view id are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();

            switch (viewId) {
                case R.id.cancelTv:
                    finish();
                    break;


                default:
                    break;
            }

        }
    };


    /**
     * Method used to set the data on UI
     */
    private void setData(){
        // Expects a non-null list. Both callers in dataReceived check for null before calling this
        // method.
        EzyTrakLogger.debug(TAG,"set data "+ mPickupJobGroups.size());
        if (mPickupJobGroups.size() > 0) {
            mNotificationListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // A new adapter is built for every refresh instead of updating the existing one.
            mBulkAcceptNotificationAdapter = new BulkAcceptNotificationAdapter(this, mPickupJobGroups);
            mNotificationListView.setAdapter(mBulkAcceptNotificationAdapter);
        } else {
            mNotificationListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method used retrieve the list of notification jobs
     */
    private void retrieveNotificationPickupJobs(boolean status) {
        EzyTrakLogger.debug(TAG, "retrievePickupJobs()");
        BulkAcceptNotificationTaskHelper bulkAcceptNotificationTaskHelper = new BulkAcceptNotificationTaskHelper(this);
        bulkAcceptNotificationTaskHelper.retrievePickUpJobsNotifications(status);
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        Bundle data = resultDTO.getBundle();
        int oper = resultDTO.getRequestOperationCode();
        switch (oper) {
            // After a delete or an update, the home screen is marked as needing a notification
            // refresh, and this list is reloaded.
            case DBConstants.DB_DELETE_PICKUP_RECORDS:
                HomeActivity.isNotificationUpdated = true;
                retrieveNotificationPickupJobs(false);
                break;

            case DBConstants.DB_UPDATE_PICKUP:
                HomeActivity.isNotificationUpdated = true;
                retrieveNotificationPickupJobs(false);
                break;

            case DBConstants.DB_RETRIEVE_PICKUP_JOBS_GROUPS:
                // The groups are read from the "result_data" entry of the result bundle.
                mPickupJobGroups = (ArrayList<PickUpJobGroup>) data.getSerializable("result_data");
                // A non-empty list logs the first group's total units and then shows the list,
                // while an empty list shows the empty view. A null list leaves the current screen
                // unchanged.
                if ( mPickupJobGroups != null && mPickupJobGroups.size() > 0) {
                    EzyTrakLogger.debug(TAG, "pickup quantity: " + mPickupJobGroups.get(0).getPickupTotalUnits());
                    setData();
                } else if( mPickupJobGroups != null && mPickupJobGroups.size() == 0 ) {
                    setData();
                }
                break;
        }
    }

    @Override
    public void processNotification(int type, NotificationPayloadRequestModel notificationPayload) {
        switch (type) {

            // Notification type 130 reloads the list. All other types are ignored.
            case 130:
                //reload the notification to update the list
                retrieveNotificationPickupJobs(false);
                break;
        }
    }

    /**
     * Method to show toast messages
     * @param message The message need to show
     */
    public void showToastMessage(String message) {
        Toast.makeText(BulkAcceptNotificationActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        EzyTrakLogger.debug(TAG, "onResume");
        // The list is fetched again on every resume, and the activity is registered so other code
        // can look it up by class name.
        retrieveNotificationPickupJobs(true);
        BaseActivity.getmContextRef().put(BulkAcceptNotificationActivity.class.getSimpleName(), BulkAcceptNotificationActivity.this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EzyTrakLogger.debug(TAG, "onDestroy");
        // The activity is unregistered before the ongoing progress indicator is stopped, through a
        // new NotificationPickupTaskHelper.
        BaseActivity.getmContextRef().remove(BulkAcceptNotificationActivity.class.getSimpleName());
        stopOngoingProgressBar();
        super.onDestroy();
    }

    private void stopOngoingProgressBar() {
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(BulkAcceptNotificationActivity.this);
        notificatioPickUpTaskHelper.stopRunningProgress();
    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        super.onNetworkChange(isOnline);
        // Redraws the action bar after the base class has handled the network change.
        updateNavBar(isOnline);
    }


}
