/*
 * Shows the logged-in courier's successful pickup jobs in a list and opens a detail screen for a
 * tapped job. onCreate inflates the layout and runs initComponents. That method fills the courier
 * and route header from the saved login model, paints the action bar for the current connectivity,
 * and asks CourierRecordsTaskHelper, built with this activity as its argument, to read successful
 * pickups from the database. The rows come back through dataReceived, which stores them in
 * mPickupModelsList and binds the adapter; an empty result raises a dialog whose button closes the
 * screen. The item click listener reads the same list by position, and onNetworkChange repaints
 * the bar when connectivity changes.
 */
package com.garverio.ezytrak.courierrecords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.courierrecords.adapter.CourierRecordsPickupAdapter;
import com.garverio.ezytrak.courierrecords.taskHelper.CourierRecordsTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Activity class for the screen which display successful pickup jobs
 */
public class CourierRecordsPickupSuccessActivity extends BaseActivity implements DataReceivedListener {

    /**
     * Log tag taken from the simple class name, used by the debug calls in this class.
     */
    private final String TAG = CourierRecordsPickupSuccessActivity.class
            .getSimpleName();
    private TextView mTitleTv;
    private LinearLayout mCourierRouteTplayout;
    private TextView mTvPickupAccepted;
    private TextView mCourierUseridTV;
    private TextView mRouteIdTv;
    private TextView mDayDateTextView;
    private ListView mPickupSuccessListView;
    private LinearLayout mRouteLL;
    /**
     * Holds the rows shown in the list. It starts empty in initComponents and is replaced
     * wholesale by the database result, so the adapter built in setData and the click listener
     * read the same list.
     */
    private ArrayList<PickupModel> mPickupModelsList;
    private CourierRecordsPickupAdapter mCourierRecordsPickupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courier_records_pickup_accepted);
        initComponents();
    }

    /**
     * method to initialize the components in the view
     */
    private void initComponents() {
        // The login model saved in preferences under "Login_Model_Prefs" supplies the courier id
        // and route id for the header. When it is absent, both text views keep their layout text
        // and the route strip's parent is never looked up.
        LoginModel mLoginModel = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIdTv = (TextView) findViewById(R.id.routeIdTv);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().
                    getLoginPayloadUser()
                    .getLoginPayloadUserCourierId());
            mRouteIdTv.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadRouteId());
            mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
            mCourierRouteTplayout = (LinearLayout) mRouteLL
                    .getParent();
        }
        // mCourierRouteTplayout is assigned by now, so the route strip is tinted on this first
        // call too.
        updateTopNavBar(isDeviceOnline(this));
        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mPickupSuccessListView = (ListView) findViewById(R.id.pickupAcceptedLv);
        mPickupSuccessListView.setOnItemClickListener(mItemClickListener);
        mTvPickupAccepted = (TextView) findViewById(R.id.tvPickupAccepted);
        mTvPickupAccepted.setText(getResources().getString(R.string.pickup_successful));

        // Set to an empty list before the database request, so the field is non-null even if no
        // result arrives.
        mPickupModelsList = new ArrayList<>();
        CourierRecordsTaskHelper courierRecordsTaskHelper = new CourierRecordsTaskHelper(
                this);
        // Starts the database read. The activity implements DataReceivedListener, and the matching
        // result is handled in dataReceived under DB_RETRIEVE_PICKUP.
        courierRecordsTaskHelper.retrieveSuccessfulPickUpJobsFromDB();
    }

    /**
     * method to update feature.specific navigation bar.
     */
    private void updateTopNavBar(boolean isDeviceOnline) {

        // Rebuilds the custom title view each time it runs, so mTitleTv and its click listener are
        // rebound on every network change rather than kept from the first call.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up flags
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        // setDisplayOptions(20) replaces every display flag at once: 20 is 16 (show custom) plus 4
        // (home as up), without 8 (show title). That switches off the title enabled just above,
        // and this call then clears the home-as-up bit, leaving only the custom view shown.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        View view = getSupportActionBar().getCustomView();
        mTitleTv = (TextView) view.findViewById(R.id.tvProductTitle);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        // Online paints the bar blue and the route strip light blue; offline uses the off_header
        // drawable and grey. The strip is left alone when no login model was found.
        if (isDeviceOnline) {

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }

    /**
     * Left empty, so notifications delivered to this screen change nothing on it.
     */
    @Override
    public void processNotification(int mNotificationCode,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {
    }

    /**
     * click listener for the top navigation item.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // Tapping the title in the custom bar acts as back and closes this screen.
                case R.id.tvProductTitle:
                    CourierRecordsPickupSuccessActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Method to call network change listener.
     */
    @Override
    public void onNetworkChange(boolean networkStatus) {
        // The base class handles the change first, then the bar and route strip are repainted for
        // the new state.
        super.onNetworkChange(networkStatus);
        updateTopNavBar(networkStatus);
    }

    /**
     * method to update the UI after Task is completed and data is retrieved from DB
     */
    private void updateUI() {
        setData();
    }

    /**
     * method to update the data to the UI
     */
    private void setData() {
        EzyTrakLogger.debug(TAG, "setData start");
        // Builds a fresh adapter from the stored list each time data arrives, passing "LPO" as the
        // adapter's third argument.
        if (mPickupModelsList != null && mPickupModelsList.size() > 0) {
            mCourierRecordsPickupAdapter = new CourierRecordsPickupAdapter(
                    this, mPickupModelsList, "LPO");
            mPickupSuccessListView.setAdapter(mCourierRecordsPickupAdapter);
        } else {
            showAlertMessage(getResources().getString(R.string.no_pickups_success), getResources().getString(R.string.ok));
        }
        EzyTrakLogger.debug(TAG, "setData end");
    }

    public void showAlertMessage(String messageContent, String button) {
        // No dialog is raised on a screen that is already closing.
        if (!isFinishing()) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CourierRecordsPickupSuccessActivity.this);
            // Both the builder and the built dialog are non-cancelable, so the only way out is the
            // button. It dismisses the dialog and finishes the activity, so an empty result closes
            // this screen.
            dialogBuilder.setCancelable(false).setPositiveButton(button,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CourierRecordsPickupSuccessActivity.this.finish();
                        }
                    }).setMessage(messageContent);
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {

        // Results arriving after finish() are dropped, and any request code other than
        // DB_RETRIEVE_PICKUP is ignored.
        if (resultDTO != null && !isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            // Determine which request we're responding to
            if (resultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_PICKUP) {
                EzyTrakLogger.debug(TAG, "DB_RETRIEVE_PICKUP called");
                if (resultDTO.getBundle() != null) {
                    // The bundle's "result_data" entry is cast unchecked to a PickupModel list. A
                    // null bundle leaves the list empty and shows no dialog.
                    ArrayList<PickupModel> results = (ArrayList<PickupModel>) resultDTO
                            .getBundle().getSerializable("result_data");
                    // Only a non-empty result replaces the stored list and binds the adapter. A
                    // null or empty one shows the no-items dialog, whose button closes the screen.
                    if (results != null && results.size() > 0) {
                        mPickupModelsList = results;
                        updateUI();
                    } else {
                        showAlertMessage(getResources().getString(R.string.no_items_allocated_yet), getResources().getString
                                (R.string.ok));
                    }
                }
            }
        }
    }

    /**
     * itemclick listener for the listview.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long l) {
            // Hands the tapped job, looked up by list position in mPickupModelsList, to
            // CourierRecordsPickupDetailsActivity under the "bundle_data" key. The cast to
            // Serializable requires PickupModel to implement it; otherwise the click throws
            // ClassCastException.
            Intent in = new Intent(CourierRecordsPickupSuccessActivity.this, CourierRecordsPickupDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_data", (Serializable) mPickupModelsList.get(position));
            in.putExtras(bundle);
            startActivity(in);
        }
    };
}
