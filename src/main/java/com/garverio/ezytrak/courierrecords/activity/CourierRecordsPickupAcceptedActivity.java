/*
 * Shows the courier's accepted pickup jobs and opens the details of a tapped job. onCreate sets
 * the layout, then initComponents fills the courier ID and route from the stored login model,
 * tints the header for the current network state and asks CourierRecordsTaskHelper for the
 * accepted pickups. The helper is given this activity, and the reply is handled in dataReceived,
 * which stores the list in mPickupModelsList and builds the adapter through updateUI and setData.
 * An empty or null result shows a non-cancelable alert whose OK button closes the screen. Network
 * changes re-run updateTopNavBar.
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
 * Lists the accepted pickup jobs retrieved from DB; tapping a row opens its details.
 */

public class CourierRecordsPickupAcceptedActivity extends BaseActivity implements DataReceivedListener {

    private ListView mPickupAcceptedListView;
    private CourierRecordsPickupAdapter mCourierRecordsPickupAdapter;
    private final String TAG = CourierRecordsPickupAcceptedActivity.class.getSimpleName();
    private TextView mDayDateTextView,mCourierUseridTV;
    /**
     * Parent of the route row, used as the coloured route strip; it stays null when no login model
     * is stored, and updateTopNavBar then leaves the strip untinted.
     */
    private LinearLayout mCourierRouteTplayout;
    private TextView mTitleTv;
    private LinearLayout mRouteLL;
    private TextView mRouteIdTv;
    /**
     * The list the adapter is built from; the item click indexes it by position, so it must stay
     * the same list that was handed to the adapter.
     */
    private ArrayList<PickupModel> mPickupModelsList;

    /**
     * Sends the PickupModel at the tapped position to the details screen under "bundle_data"; the
     * cast requires that model to be Serializable at run time, or it throws ClassCastException.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent detailsIntent = new Intent(CourierRecordsPickupAcceptedActivity.this,CourierRecordsPickupDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_data",(Serializable)mPickupModelsList.get(position));
            detailsIntent.putExtras(bundle);
            startActivity(detailsIntent);
        }
    };
    /**
     * Tapping the title in the custom action bar works as a back button and closes this screen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if(viewId == R.id.title_tv){
                CourierRecordsPickupAcceptedActivity.this.finish();
            }
        }
    };

    /**
     * This method initialises the super classes onCreate method
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courier_records_pickup_accepted);
        initComponents();
    }


    /**
     * This method initialises all the components present on the activity
     */
    private void initComponents() {
        // Null when no login model is stored under this key, in which case the courier ID and
        // route views keep their layout text.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(CourierRecordsPickupAcceptedActivity.this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.tvCourierId);
        mRouteLL = (LinearLayout) findViewById(R.id.ll_route);
        mRouteIdTv = (TextView) findViewById(R.id.tvRoute);

        if(loginModel!=null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
            mRouteLL = (LinearLayout)findViewById(R.id.ll_route);
            // The strip is found through the route row's parent, so the layout must keep ll_route
            // as a direct child of a LinearLayout.
            mCourierRouteTplayout = (LinearLayout)mRouteLL.getParent();
        }
        // This runs after mCourierRouteTplayout is assigned, so the route strip is tinted now.
        updateTopNavBar(isDeviceOnline(CourierRecordsPickupAcceptedActivity.this));
        // updateTopNavBar has already run here, after mCourierRouteTplayout was assigned, so the
        // strip is coloured on first display.
        mDayDateTextView = (TextView) findViewById(R.id.day_date_tv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(CourierRecordsPickupAcceptedActivity.this));
        mPickupAcceptedListView = (ListView) findViewById(R.id.pickupAcceptedLv);
        mPickupAcceptedListView.setOnItemClickListener(mItemClickListener);
        // Starts with an empty list, so setData and the item click never see null before a result
        // arrives.
        mPickupModelsList = new ArrayList<PickupModel>();
        mPickupModelsList = new ArrayList<PickupModel>();
        CourierRecordsTaskHelper taskHelper = new CourierRecordsTaskHelper(this);
        // Only starts the retrieval; the rows appear later, when dataReceived gets a
        // DB_RETRIEVE_PICKUP result.
        taskHelper.retrieveAcceptedPickUpJobsFromDB();
    }


    /**
     * This methods updates the top custom Action Bar with the network status
     * @param nwStatus indicates the current status of the app's network connection
     */
    private void updateTopNavBar(boolean nwStatus) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The custom view is set again on every call, so the title view and its click listener are
        // looked up and attached again each time.
        mTitleTv = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.title_tv);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        // Online uses the blue bar, button selector and light blue strip; offline uses the
        // off_header drawable, the offline selector and the grey strip.
        if(nwStatus){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if(mCourierRouteTplayout != null) {
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if(mCourierRouteTplayout != null) {
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }
    }


    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * This method is called whenever there is a change in network status from online to offline and vice versa.
     * @param statusFlag  indicates the status of the current network connection.True for 'Online' and False for 'Offline'
     */
    @Override
    public void onNetworkChange(boolean statusFlag) {
        super.onNetworkChange(statusFlag);
        // Recolours the header and strip at once, without reloading the list.
        updateTopNavBar(statusFlag);
    }

    /**
     * This method updates the UI based on the response ResultDTO received from DB layer
     */
    private void updateUI() {
        setData();
    }

    /**
     * This method updates the adapter for the list view
     */
    private void setData() {

        EzyTrakLogger.debug(TAG, "setData start");
        // An empty list ends in the same closing alert as a missing result, with its own message.
        if (mPickupModelsList != null && mPickupModelsList.size() > 0) {
            mCourierRecordsPickupAdapter = new CourierRecordsPickupAdapter(this,mPickupModelsList,"LPA");
            mPickupAcceptedListView.setAdapter(mCourierRecordsPickupAdapter);
        }else{
            showAlertMessage(getResources().getString(R.string.no_pickups_accepted),getResources().getString(R.string.ok));
        }
        EzyTrakLogger.debug(TAG, "setData end");

    }
    /**
     * Shows a non-cancelable dialog with message as its text and messageDetail as the button
     * label; pressing it finishes the activity. Nothing is shown once the activity is finishing.
     */
    public void showAlertMessage(String message, String messageDetail) {
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(messageDetail, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    CourierRecordsPickupAcceptedActivity.this.finish();
                }
            }).setMessage(message);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }
    /**
     * This method will get notified from framework helper when the response is received from DB layer
     */
    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Results for an activity that is already closing are dropped, so no dialog is attached to
        // a finishing window.
        if (resultDTO != null && !this.isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            // DB_RETRIEVE_PICKUP
            if (resultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_PICKUP) {
                EzyTrakLogger.debug(TAG, "DB_RETRIEVE_PICKUP called");
                Bundle bundle = resultDTO.getBundle();
                // With no bundle nothing is shown, and the list stays the empty one made in
                // initComponents.
                if(bundle!=null){
                    // Unchecked cast; the DB layer must put an ArrayList of PickupModel under
                    // "result_data".
                    ArrayList<PickupModel> pickUpModels = (ArrayList<PickupModel>) bundle.getSerializable("result_data");
                    if(pickUpModels!=null && pickUpModels.size()>0){
                        // The field is replaced only by a non-empty list, so the adapter never
                        // receives an empty one from here.
                        mPickupModelsList = pickUpModels;
                        updateUI();
                    }else {
                        showAlertMessage(getResources().getString(R.string.no_items_allocated_yet), getResources().getString(R.string.ok));
                    }
                }
            }
        }
    }
}
