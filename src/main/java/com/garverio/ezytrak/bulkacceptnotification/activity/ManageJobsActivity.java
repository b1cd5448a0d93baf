package com.garverio.ezytrak.bulkacceptnotification.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkacceptnotification.adapter.ManageJobGroupAdapter;
import com.garverio.ezytrak.bulkacceptnotification.taskHelper.BulkAcceptNotificationTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.model.PickUpJobGroup;
import com.garverio.ezytrak.pickup.taskhelper.NotificationPickupTaskHelper;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is used to manage bulk accept jobs.
 */
public class ManageJobsActivity extends BaseActivity implements DataReceivedListener {

    private final String TAG = ManageJobsActivity.class.getSimpleName();

    /**
     * This is used to initialize the recycler view.
     */
    private RecyclerView manageJobGroupRecyclerView;
    /**
     * This is used to initialize the Nav Bar Title.
     */
    private TextView mTitleTv;
    /**
     * This is used to get arraylist of manage pickup job groups.
     */
    ArrayList<PickUpJobGroup> mJobGroupList;
    /**
     * This is used to initialize the Manage Job Group adapter.
     */
    private ManageJobGroupAdapter mManageJobGroupAdater;
    /**
     * This is used to get instance of EzyTrakSharedPreferences.
     */
    private EzyTrakSharedPreferences ezyTrakSharedPreferences;
    /**
     * This is used to get the auto accept zip pickups.
     */
    private Set<String> autoAcceptPref;
    /**
     * This set is used to get unique codes of pick up job addresses.
     */
    private Set<String> uniqueCodes;
    /**This is used to handle notifications when no data available */
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulkaccept_manage_jobs);
        EzyTrakLogger.debug(TAG, "Bulk Accept Managing Jobs");
        initComponents();
    }

    /**
     * To initialize view. Get auto accept pick up addresses from share
     * preference. Bind data to views using Adapter
     */
    private void initComponents() {
        ezyTrakSharedPreferences = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this);
        autoAcceptPref = ezyTrakSharedPreferences
                .getStringSet("pickup_auto_accept_zipcodes");
        manageJobGroupRecyclerView = (RecyclerView) findViewById(R.id.bulkAcceptManageJobGroupRecyclerView);
        manageJobGroupRecyclerView
                .setLayoutManager(new LinearLayoutManager(this));
        mEmptyView = (TextView) findViewById(R.id.emptyView);
        updateNavBar(isDeviceOnline(this));
    }

    /**
     * To update header context on the basis of the networks change.
     */

    private void updateNavBar(boolean status) {

        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The custom view is set again on each call, including every network change. That is why
        // mTitleTv is looked up and its click listener attached again below.
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(
                android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM
                        | android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow is hidden, so tapping the title, which calls finish(), is the way back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.title);
        mTitleTv.setText(getResources().getString(
                R.string.manage_jobs_pickup_nav_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        // This branch decides the final bar background. The blue set above is replaced here when
        // offline.
        if (status) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);

        } else {
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
        }
    }

    /**
     * Binding data(Pick up job Group addresses) to ui using adapter.
     * Drops auto jobs whose zip is no longer auto accepted and duplicate zips.
     */
    private void setData() {
        // Rebuilt on every load, so duplicates are checked only within the current list. The first
        // group for a zip is kept and any later group with the same zip is dropped.
        uniqueCodes = new HashSet<String>();
        for (int i = 0; i < mJobGroupList.size(); i++) {
            // autoAcceptPref is read only once, in initComponents. A zip removed from auto accept
            // while this screen is open is only noticed after the activity is recreated.
            if (mJobGroupList.get(i).getsAuto() && !autoAcceptPref.contains(mJobGroupList.get(i).getPickupAddressZip())) {
                // Removing at i moves the next group into slot i. The i-- makes the loop look at
                // that slot again, so nothing is skipped. For example, with [A, B, C], removing A
                // at 0 puts B at 0, and i goes -1 then back to 0.
                mJobGroupList.remove(i);
                i--;
            } else if (uniqueCodes.contains(mJobGroupList.get(i).getPickupAddressZip())) {
                mJobGroupList.remove(i);
                i--;
            } else {
                uniqueCodes.add(mJobGroupList.get(i).getPickupAddressZip());
            }
        }
        EzyTrakLogger.debug(TAG, "set data " + mJobGroupList.size());
        // When the list is empty the adapter is not replaced. Any earlier adapter stays attached
        // but hidden behind the empty view.
        if (mJobGroupList.size() > 0) {
            manageJobGroupRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mManageJobGroupAdater = new ManageJobGroupAdapter(this, mJobGroupList);
            manageJobGroupRecyclerView.setAdapter(mManageJobGroupAdater);
        } else {
            manageJobGroupRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is used to retrieve pick up jobs from db
     */
    private void retrieveNotificationPickJobs(boolean showProgress) {
        BulkAcceptNotificationTaskHelper bulkAcceptNotificationTaskHelper = new BulkAcceptNotificationTaskHelper(this);
        bulkAcceptNotificationTaskHelper.retrievePickUpJobsDB(showProgress);
    }

    /**
     * This is the method used to handle the data received after retrieving the
     * records from db
     */
    @Override
    public void dataReceived(ResultDTO dataInfo) {
        Bundle mBundle = dataInfo.getBundle();
        int mOperationCode = dataInfo.getRequestOperationCode();
        switch (mOperationCode) {
            // Only 6006 carries a job group list. 6012 and 7001 only mark HomeActivity as changed
            // and reload quietly, which later comes back through 6006.
            case DBConstants.DB_RETRIEVE_PICKUP:
                mJobGroupList = (ArrayList<PickUpJobGroup>) mBundle
                        .getSerializable("result_data");
                // A missing "result_data" is treated as an empty list, so setData shows the empty
                // view and size() is never called on null.
                if (mJobGroupList == null)
                    mJobGroupList = new ArrayList<PickUpJobGroup>();
                setData();
                break;
            case DBConstants.DB_DELETE_PICKUP_RECORDS:
                HomeActivity.isNotificationUpdated = true;
                retrieveNotificationPickJobs(false);
                break;
            case DBConstants.DB_UPDATE_PICKUP:
                HomeActivity.isNotificationUpdated = true;
                retrieveNotificationPickJobs(false);
                break;
            default:
                break;
        }
    }

    /**
     * To call retrieveNotificationPickJobs(), on every resume to update pick up job group
     * list
     */
    @Override
    protected void onResume() {
        EzyTrakLogger.debug(TAG, "onResume");
        // Reloads on every resume with a progress indicator, so jobs changed on other screens show
        // up on return.
        retrieveNotificationPickJobs(true);
        // Registered under TAG while resumed. onDestroy removes the same key.
        BaseActivity.getmContextRef().put(TAG, this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EzyTrakLogger.debug(TAG, "onDestroy");
        BaseActivity.getmContextRef().remove(TAG);
        // Stops any progress still running for a load, so it does not outlive the activity.
        stopOngoingProgressBar();
        super.onDestroy();
    }

    private void stopOngoingProgressBar() {
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(
                this);
        notificatioPickUpTaskHelper.stopRunningProgress();
    }

    @Override
    public void processNotification(int requestId, NotificationPayloadRequestModel mPayloadRequestModel) {
        // Only request 130 triggers a quiet reload. Other notifications are ignored here.
        if (requestId == 130) {
            retrieveNotificationPickJobs(false);
        }
    }

    /**
     * onClickListener on nav bar title
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title:
                    finish();
                    break;

            }
        }
    };
    /**
     * This method will be called if there is any network change
     */
    @Override
    public void onNetworkChange(boolean isNetworkOnline) {
        super.onNetworkChange(isNetworkOnline);
        updateNavBar(isNetworkOnline);
    }
}
