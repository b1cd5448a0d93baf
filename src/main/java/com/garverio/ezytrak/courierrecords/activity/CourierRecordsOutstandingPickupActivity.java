/*
 * Lists the courier's outstanding pickup jobs read from the local database and opens a details
 * screen for the tapped job. initComponents fills the courier and route header from the stored
 * login model, colours the action bar by network state and asks CourierRecordsTaskHelper for the
 * jobs. dataReceived keeps a non-empty result in mPickupModelsList, and updateUI binds it to the
 * list. A click uses its position to pick the PickupModel from that same list, so the list and the
 * adapter must be replaced together. An empty or null result shows a non-cancelable alert whose
 * button closes the screen.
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

public class CourierRecordsOutstandingPickupActivity extends BaseActivity implements DataReceivedListener {
    private final String TAG = CourierRecordsOutstandingPickupActivity.class.getSimpleName();
    private LinearLayout mRouteLL;
    private LinearLayout mCourierRouteTplayout;
    private TextView mTvPickupAccepted;
    private TextView mDayDateTextView;
    private TextView mCourierUseridTV;
    private TextView mRouteIdTv;
    private CourierRecordsPickupAdapter mCourierRecordsPickupAdapter;
    private ListView mPickupOutstandingListView;
    private TextView mTitleTv;
    /**
     * Set to an empty list in initComponents and replaced only by a non-empty result; once data is
     * shown, this is the list the adapter displays.
     */
    private ArrayList<PickupModel> mPickupModelsList;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent detailsIntent = new Intent(CourierRecordsOutstandingPickupActivity.this, CourierRecordsPickupDetailsActivity.class);
            Bundle bundle = new Bundle();
            // Each PickupModel is sent whole under "bundle_data"; the cast needs the model to be
            // Serializable at run time.
            bundle.putSerializable("bundle_data", (Serializable) mPickupModelsList.get(position));
            detailsIntent.putExtras(bundle);
            startActivity(detailsIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the pickup-accepted layout; the heading is set to the outstanding-pickup text
        // below.
        setContentView(R.layout.courier_records_pickup_accepted);
        initComponents();
    }

    private void initComponents() {
        // The login model may be absent; then the header keeps its layout text and
        // mCourierRouteTplayout stays null, so updateTopNavBar leaves the route strip uncoloured.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.TxtCourierid);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIdTv = (TextView) findViewById(R.id.route_id);
        if (loginModel != null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser()
                    .getLoginPayloadUserCourierId());
            mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
            mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
            // The parent of the route row is the strip that updateTopNavBar tints.
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();

        }
        // mCourierRouteTplayout is assigned by now, so the route strip is coloured too.
        updateTopNavBar(isDeviceOnline(this));
        mDayDateTextView = (TextView) findViewById(R.id.TxtDaydate);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mPickupOutstandingListView = (ListView)findViewById(R.id.pickupAcceptedLv);
        mPickupOutstandingListView.setOnItemClickListener(mItemClickListener);
        mTvPickupAccepted = (TextView) findViewById(R.id.tvPickupAccepted);
        mTvPickupAccepted.setText(getResources().getString(R.string.pickup_outstanding));
        // Starts as an empty list before the load, so setData never sees null.
        mPickupModelsList = new ArrayList<>();
        CourierRecordsTaskHelper helper = new CourierRecordsTaskHelper(this);
        // Loads from the database; dataReceived handles the DB_RETRIEVE_PICKUP result.
        helper.retrieveOutstandingPickUpJobsFromDB();
    }

    /**
     * Sets the custom title view again on each call, so mTitleTv is looked up again and its click
     * listener attached again; the blue colours mark online, and the grey and offline drawables
     * mark offline.
     */
    private void updateTopNavBar(boolean nwStatus)
    {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // DISPLAY_SHOW_CUSTOM | DISPLAY_HOME_AS_UP
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.nav_title);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().
                    getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);

            if(mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));

        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if(mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    @Override
    public void onNetworkChange(boolean status) {
        super.onNetworkChange(status);
        updateTopNavBar(status);
    }

    /**
     * Tapping the title acts as back and closes the screen; taps on any other view are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nav_title:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    private void updateUI() {
        setData();
    }

    private void setData() {
        EzyTrakLogger.debug(this.TAG, "setData start");
        if (mPickupModelsList != null && mPickupModelsList.size() > 0) {
            // A new adapter is built for each result instead of updating the old one; "LPA" is
            // passed to it as it stands.
            mCourierRecordsPickupAdapter = new CourierRecordsPickupAdapter(this, mPickupModelsList,
                    "LPA");
            mPickupOutstandingListView.setAdapter(mCourierRecordsPickupAdapter);
        } else {
            showAlertMessage(getResources().getString(R.string.no_pickups_outstanding), getResources().getString(R.string.ok));
        }
        EzyTrakLogger.debug(this.TAG, "setData end");
    }

    /**
     * The dialog is non-cancelable, so its button, which dismisses it and finishes the activity,
     * is the only way out; nothing is shown once the activity is finishing.
     */
    public void showAlertMessage(String message, String buttonPositive) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false).setPositiveButton(buttonPositive,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                }).setMessage(message);
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    public void dataReceived(ResultDTO mResultDTO) {
        // Results that arrive after the activity has begun finishing are dropped, so no list or
        // dialog is set up on a closing screen.
        if (mResultDTO == null || isFinishing()) {
            return;
        }
        EzyTrakLogger.debug(this.TAG, "dataReceived called");
        // DB_RETRIEVE_PICKUP
        if (mResultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_PICKUP) {
            EzyTrakLogger.debug(this.TAG, "DB_RETRIEVE_PICKUP called");
            if (mResultDTO.getBundle() != null) {
                ArrayList<PickupModel> pickUpModels = (ArrayList<PickupModel>) mResultDTO.getBundle().getSerializable("result_data");
                // Only a non-empty list replaces the current one; a null or empty list shows the
                // no-items message, while a missing bundle or another operation code is ignored.
                if (pickUpModels != null && pickUpModels.size() > 0) {
                    mPickupModelsList = pickUpModels;
                    updateUI();
                } else {
                    showAlertMessage(getResources().getString(R.string.no_items_allocated_yet), getResources().getString(R.string.ok));
                }
            }
        }
    }
}
