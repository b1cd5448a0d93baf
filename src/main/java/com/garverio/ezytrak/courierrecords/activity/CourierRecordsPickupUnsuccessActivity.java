/*
 * Shows the courier's unsuccessful pickup jobs in a list read from the local database, with the
 * courier id, route id and current day in the header. initComponents fills the header and starts
 * the query through CourierRecordsTaskHelper. The list stays empty until dataReceived gets a
 * DB_RETRIEVE_PICKUP result and stores it in mPickupModelsList, which setData hands to the adapter
 * and which item taps index to open the details screen. The action bar colours follow connectivity
 * and are redrawn on every network change. An empty result raises a blocking alert that closes the
 * screen.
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

public class CourierRecordsPickupUnsuccessActivity extends BaseActivity implements DataReceivedListener {

    private final String TAG = CourierRecordsPickupUnsuccessActivity.class.getSimpleName();
    private TextView mDayDateTextView;
    private TextView mTitleTv;
    private TextView mTvPickupAccepted;
    private ListView mPickupUnsuccessListView;
    private TextView mCourierUseridTV;
    private TextView mRouteIdTv;
    private LinearLayout mRouteLL;
    private CourierRecordsPickupAdapter mCourierRecordsPickupAdapter;
    /**
     * Holds the rows behind the list; it is replaced rather than appended to when results arrive,
     * and both the adapter and the item-click handler read this same instance.
     */
    private ArrayList<PickupModel> mPickupModelsList;
    /**
     * Parent of the route row, tinted with the connectivity colour; it stays null when no login
     * model is stored, and updateTopNavBar checks for that.
     */
    private LinearLayout mCourierRouteTplayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the accepted-pickups screen, so the heading text is
        // overwritten further down.
        setContentView(R.layout.courier_records_pickup_accepted);
        initComponents();


    }

    /**
     * Initialize the UI Components of the Screen.
     */
    private void initComponents() {
        // If nothing is stored under this key, the courier and route labels stay blank and the
        // route strip is never tinted.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.tv_courierid);
        mRouteLL = (LinearLayout) findViewById(R.id.ll_routeid);
        mRouteIdTv = (TextView) findViewById(R.id.tv_routeid);
        if (null != loginModel) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
            mRouteLL = (LinearLayout) findViewById(R.id.ll_routeid);
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }
        // mCourierRouteTplayout is assigned by now, so the route strip is tinted on this call too.
        updateTopNavBar(isDeviceOnline(this));


        mDayDateTextView = (TextView) findViewById(R.id.tvDayDate);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mPickupUnsuccessListView = (ListView) findViewById(R.id.pickupAcceptedLv);
        mPickupUnsuccessListView.setOnItemClickListener(mItemClickListener);
        mTvPickupAccepted = (TextView) findViewById(R.id.tvPickupAccepted);
        mTvPickupAccepted.setText(getResources().getString(R.string.pickup_unsuccessful));

        mPickupModelsList = new ArrayList<>();
        CourierRecordsTaskHelper mCourierRecordsTaskHelper = new CourierRecordsTaskHelper(this);
        // This only starts the query; the list is filled later in dataReceived.
        mCourierRecordsTaskHelper.retrieveUnsuccessfulPickUpJobsFromDB();


    }

    /**
     * Rebuilds the action bar for the given connectivity state: blue header and light blue route
     * strip when online, the offline header drawable and grey strip when offline.
     */
    private void updateTopNavBar(boolean isOnline) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // home-as-up and custom view
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // setCustomView installs a fresh view on every call, so the title view and its click
        // listener are looked up again each time instead of being cached once.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.ab_title);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);

        if (isOnline) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if(mCourierRouteTplayout!=null){
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if(mCourierRouteTplayout!=null){
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            switch (id) {

                // With home-as-up turned off, tapping the title is how the user leaves this
                // screen.
                case R.id.ab_title:
                    CourierRecordsPickupUnsuccessActivity.this.finish();
                    break;

                default:
                    break;
            }

        }


    };

    /**
     * Notifications are ignored on this screen.
     */
    @Override
    public void processNotification(int mSubtype, NotificationPayloadRequestModel mPayloadRequestModel) {


    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        // The base class handles the change first, then the header is recoloured to match.
        super.onNetworkChange(isOnline);
        updateTopNavBar(isOnline);
    }

    private void updateUI() {
        setData();
    }

    private void setData() {
        EzyTrakLogger.debug(TAG, "setData start");
        if (mPickupModelsList != null && mPickupModelsList.size() > 0) {
            // The adapter gets the same list instance that mItemClickListener indexes, so a row's
            // position matches its model.
            mCourierRecordsPickupAdapter = new CourierRecordsPickupAdapter(this, mPickupModelsList, "LPQ");
            mPickupUnsuccessListView.setAdapter(mCourierRecordsPickupAdapter);
        }else {
            showAlertMessage(getResources().getString(R.string.no_pickups_unsuccess),getResources().getString(R.string.ok));
        }
        EzyTrakLogger.debug(TAG, "setData end");
    }



    public void showAlertMessage(String message, String btnText) {
        // Skipped once the activity is finishing, so no dialog is shown on a closing window.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    CourierRecordsPickupUnsuccessActivity.this);
            // The dialog cannot be cancelled, so its only exit is the button, which also finishes
            // the activity.
            builder.setCancelable(false).setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    CourierRecordsPickupUnsuccessActivity.this.finish();
                }
            }).setMessage(message);
            AlertDialog alert11 = builder.create();
            alert11.setCancelable(false);
            alert11.show();
        }


    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {


        // Results that are null or that arrive after the activity has begun finishing are dropped.
        if (resultDTO != null && !isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            // Results for any other operation code are ignored.
            if (resultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_PICKUP) {
                EzyTrakLogger.debug(TAG, "DB_RETRIEVE_PICKUP called");


                // A result with no bundle shows nothing, leaving the list empty with no alert.
                if (resultDTO.getBundle() != null) {
                    Bundle result = resultDTO.getBundle();
                    // A missing "result_data" entry gives null here and leads to the empty-result
                    // alert below.
                    ArrayList<PickupModel> pickupModelsList = (ArrayList<PickupModel>) result.getSerializable("result_data");
                    if (pickupModelsList != null && pickupModelsList.size() > 0) {
                        mPickupModelsList = pickupModelsList;
                        updateUI();
                    } else {
                        // An empty or missing result uses this message, not the one in setData,
                        // and closing the alert closes the screen.
                        showAlertMessage(getResources().getString(R.string.no_items_allocated_yet), getResources().getString(R.string.ok));
                    }
                }

            }
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent detailsIntent = new Intent(CourierRecordsPickupUnsuccessActivity.this, CourierRecordsPickupDetailsActivity.class);
            Bundle mBundle = new Bundle();
            // The tapped position indexes mPickupModelsList, and the model is passed under
            // "bundle_data" for the details screen to read.
            mBundle.putSerializable("bundle_data", (Serializable) mPickupModelsList.get(position));
            detailsIntent.putExtras(mBundle);
            startActivity(detailsIntent);

        }
    };
}
