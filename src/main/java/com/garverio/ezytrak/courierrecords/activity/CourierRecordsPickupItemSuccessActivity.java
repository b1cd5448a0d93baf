/*
 * Shows a read-only list of item numbers that were picked up successfully. On creation it fills
 * the courier ID, route ID and date from the stored login model and the device date. It then
 * styles the action bar for the current network state and asks CourierRecordsTaskHelper for
 * successful pickups from the database. The result comes back through dataReceived, which flattens
 * every pickup's collected items into mPickupItemsList before setData binds them to the list view.
 * An empty result ends in a non-cancelable alert whose OK button closes the screen, and network
 * changes restyle the header through updateTopNavBar.
 */
package com.garverio.ezytrak.courierrecords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.courierrecords.adapter.CourierRecordsPickupItemSuccessfulAdapter;
import com.garverio.ezytrak.courierrecords.taskHelper.CourierRecordsTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Implements DataReceivedListener so the task helper created in initComponents can hand its
 * database result back to dataReceived.
 */
public class CourierRecordsPickupItemSuccessActivity extends BaseActivity implements
        DataReceivedListener {
    /** TAG used for logging */
    private final String TAG = CourierRecordsPickupItemSuccessActivity.class.getSimpleName();

    /**
     * Layout elements for the View
     */
    private LinearLayout mCourierRouteTplayout;
    /**
     * Looked up again from the newly set custom action bar view on every updateTopNavBar call.
     */
    private TextView mTitleTv;
    private TextView mDayDateTextView;
    private ListView mPickupSuccessListView;
    private TextView mCourierUseridTV;
    private LinearLayout mRouteLL;
    private TextView mRouteIdTv;
    private TextView mTvPickupAccepted;

    /** Item numbers of the successfully picked up items read from DB */
    private ArrayList<String> mPickupItemsList;

    /**
     * Successful pickup adapter
     */
    private CourierRecordsPickupItemSuccessfulAdapter mCourierRecordsPickupAdapter;

    /**
     * Closes the screen when the title is clicked
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only clicks on the title view close the screen; any other view given this listener
            // is ignored.
            if (v.getId() == R.id.nav_title_count_txt) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courier_records_pickup_accepted);
        initComponents();

    }

    /**
     * Used to initialize components, in this case the data from the DB
     */
    private void initComponents() {

        // Login data is read from shared preferences under the key "Login_Model_Prefs". When
        // nothing is stored, the courier and route fields stay empty and mCourierRouteTplayout
        // stays null.
        LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) this.findViewById(R.id.courier_userid_tv);
        mRouteLL = (LinearLayout) this.findViewById(R.id.route_ll);
        mRouteIdTv = (TextView) this.findViewById(R.id.route_id_tv);
        if (mLoginModel != null) {
            // Precondition: a stored login model must carry a non-null payload and user, since
            // this call chain is not null-checked.
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser()
                    .getLoginPayloadUserCourierId());
            mRouteIdTv.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            mRouteLL = (LinearLayout) this.findViewById(R.id.route_ll);
            // The parent of the route row is the block that updateTopNavBar recolours to match the
            // online or offline state.
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }
        // This runs after mCourierRouteTplayout is assigned, so the route row is coloured now.
        updateTopNavBar(isDeviceOnline(this));
        mDayDateTextView = (TextView) this.findViewById(R.id.day_date);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mPickupSuccessListView = (ListView) this.findViewById(R.id.pickupAcceptedLv);
        mTvPickupAccepted = (TextView) this.findViewById(R.id.tvPickupAccepted);
        mTvPickupAccepted.setText(this.getResources().getString(
                R.string.pickup_item_successful));
        // The list must exist before the database request starts, because dataReceived appends
        // into it.
        mPickupItemsList = new ArrayList<>();
        CourierRecordsTaskHelper mTaskHelper = new CourierRecordsTaskHelper(this);
        // The load is started last, after all views are bound, so the list view and headers are
        // already in place whenever dataReceived runs.
        mTaskHelper.retrieveSuccessfulItemsPickUpJobsFromDB();
    }

    /**
     * Used to update the top Nav View
     */
    private void updateTopNavBar(boolean pNetworkStatus) {

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The custom view is set anew on every call, so the title view is looked up and its click
        // listener attached again each time.
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home as up
        getSupportActionBar().setDisplayOptions(20);
        // The setDisplayOptions call above replaces the whole flag set, and these calls then
        // adjust single flags on top of it, leaving home-as-up disabled.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        mTitleTv = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.nav_title_count_txt);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);

        // Online uses the blue header and a light blue route block; offline uses the off_header
        // drawable and grey. The route block is recoloured only when a login model was found.
        if (pNetworkStatus) {

            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));

            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourierRouteTplayout != null) {
                mCourierRouteTplayout.setBackgroundColor(this
                        .getResources().getColor(R.color.light_blue));
            }

        } else {

            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourierRouteTplayout != null) {
                mCourierRouteTplayout
                        .setBackgroundColor(this.getResources().getColor(R.color.Offline_grey));
            }

        }

    }

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    @Override
    public void onNetworkChange(boolean mIsOnline) {

        // Base handling runs first, then the header is restyled for the new state; for example,
        // going offline switches it to the grey scheme.
        super.onNetworkChange(mIsOnline);
        updateTopNavBar(mIsOnline);

    }

    /**
     * Used to update the mUI with the recievedData
     */
    private void updateUI() {

        setData();

    }

    /**
     * Used to set the adapter for the success items
     */
    private void setData() {
        EzyTrakLogger.debug(this.TAG, "setData start");
        // Items reach this point after filtering, so a non-empty database result whose item
        // numbers are all null or empty still ends in the no_pickup_item_success alert.
        if (mPickupItemsList != null && mPickupItemsList.size() > 0) {
            // The adapter is built on mPickupItemsList itself, with the mode string "LPO".
            mCourierRecordsPickupAdapter = new CourierRecordsPickupItemSuccessfulAdapter(this,
                    mPickupItemsList, "LPO");
            mPickupSuccessListView.setAdapter(mCourierRecordsPickupAdapter);
        } else {
            showAlertMessage(this.getResources().getString(R.string.no_pickup_item_success),
                    this.getResources().getString(R.string.ok));
        }
        EzyTrakLogger.debug(this.TAG, "setData end");
    }

    /**
     * This method is used to display alert message
     */
    public void showAlertMessage(String pMessage, String pOkButton) {

        // Skips the dialog when the activity is already finishing, so no dialog is shown on a
        // screen that is going away.
        if (!isFinishing()) {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);

            // The dialog is made non-cancelable on both the builder and the dialog, so back
            // presses and outside taps cannot dismiss it; only OK closes the dialog and then the
            // activity.
            mAlertDialog.setCancelable(false).setPositiveButton(pOkButton,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                            finish();

                        }
                    }).setMessage(pMessage);

            // create alert dialog
            AlertDialog alertDialog = mAlertDialog.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public void dataReceived(ResultDTO pResult) {
        // Ignores null results, results that arrive after finish() and any request code other than
        // DB_RETRIEVE_PICKUP. A null bundle is also dropped without any alert.
        if (pResult != null) {

            if (!isFinishing()) {
                EzyTrakLogger.debug(this.TAG, "dataReceived called");

                if (pResult.getRequestOperationCode() == DBConstants.DB_RETRIEVE_PICKUP) {
                    EzyTrakLogger.debug(this.TAG, "DB_RETRIEVE_PICKUP called");
                    if (pResult.getBundle() != null) {
                        ArrayList<PickupModel> mList = (ArrayList<PickupModel>) pResult.getBundle()
                                .getSerializable("result_data");

                        if (mList != null && mList.size() > 0) {
                            for (PickupModel tempModel : mList) {
                                // Flattens each pickup's collected items into item numbers,
                                // skipping null items and null or empty numbers. For example,
                                // pickups with items [A1, ""] and [B2] yield [A1, B2], which are
                                // appended to the existing list.
                                for (PickupItems items : tempModel.getPickUpCollectedItems()) {
                                    if (items != null && items.getPickupItemNumber() != null
                                            && items.getPickupItemNumber().length() > 0) {
                                        mPickupItemsList.add(items.getPickupItemNumber());
                                    }
                                }
                            }
                            updateUI();
                        } else {
                            // An empty or missing database list shows no_items_allocated_yet, not
                            // the no_pickup_item_success text that setData uses.
                            showAlertMessage(
                                    this.getResources().getString(R.string.no_items_allocated_yet),
                                    this.getResources().getString(R.string.ok));
                        }
                    }
                }
            }
        }

    }

}
