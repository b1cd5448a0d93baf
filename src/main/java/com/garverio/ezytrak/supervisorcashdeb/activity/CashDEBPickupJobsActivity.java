/*
 * Shows a supervisor the list of cash pickup jobs and opens a detail screen for the job that is
 * tapped. The list first comes from the serialized "bundle_data" extra of the launching intent. A
 * later onNewIntent asks SupervisorDEBCashTaskHelper to read pickup records from the database, and
 * dataReceived swaps in the list returned under "result_data" and rebuilds the adapter.
 * mCashDEBPickupJobsList is the shared state: setAdapter binds it to the ListView, and the row
 * click listener indexes into it by position. The action bar and top strip are recoloured from the
 * network state at start and on each onNetworkChange, and both the header title and the back key
 * lead to SupervisorCashDEBActivity.
 */
package com.garverio.ezytrak.supervisorcashdeb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadPickup;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.supervisorcashdeb.adapter.CashDEBPickupAdapter;
import com.garverio.ezytrak.supervisorcashdeb.taskhelper.SupervisorDEBCashTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Implements DataReceivedListener and passes itself to SupervisorDEBCashTaskHelper; dataReceived
 * acts only on the pickup retrieval result code.
 */
public class CashDEBPickupJobsActivity extends BaseActivity implements DataReceivedListener {
    private final String TAG = CashDEBPickupJobsActivity.class.getSimpleName();

    private TextView mTitleTv;
    private ListView mLvPickupItems;
    private CashDEBPickupAdapter mDeliveryAdapter;
    private TextView mDeliveryTv;
    private TextView mCourierUseridTV;
    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;
    private LinearLayout mCourier_route_toplayout;
    private ImageView route_iconIV;
    private TextView mDayDateTextView;

    /**
     * Pickup jobs backing the list, null until the intent extra or a database result supplies
     * them; ListView row positions index directly into this list.
     */
    private ArrayList<GetCashDEBByCourierIdPayloadPickup> mCashDEBPickupJobsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deb_cash_delivery_items);
        initComponents();
    }

    private void initComponents() {
        // Network state is read once here to pick the first header colours; onNetworkChange keeps
        // them current after that.
        boolean isNetworkOnline = isDeviceOnline(CashDEBPickupJobsActivity.this);
        // Runs before mCourier_route_toplayout is found below, so on this first call its null
        // check skips the strip colour; only later calls from onNetworkChange colour that strip.
        updateTopNavBar(isNetworkOnline);
        LoginModel credentialModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courieridTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        route_iconIV = (ImageView) findViewById(R.id.route_iconIV);
        route_iconIV.setVisibility(View.GONE);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
        // The route strip's parent is the top layout that updateTopNavBar recolours for the online
        // and offline states.
        mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        if (credentialModel != null) {
            // Assumes the saved login model always carries a login payload and a user whenever the
            // model itself is present.
            String courierId = credentialModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId();
            mCourierUseridTV.setText(courierId);
        }
        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        /*List View*/
        mLvPickupItems = (ListView) findViewById(R.id.lvDeliveryItems);
        mLvPickupItems.setOnItemClickListener(mItemClickListener);
        mDeliveryTv = (TextView) findViewById(R.id.deliveryTv);
        mDeliveryTv.setText(getResources().getString(R.string.pickup));
        /*load pickup jobs from intent extras */
        if (getIntent().getExtras().getSerializable("bundle_data") != null) {
            mCashDEBPickupJobsList = (ArrayList<GetCashDEBByCourierIdPayloadPickup>) getIntent().getExtras().getSerializable("bundle_data");
        }
        setAdapter();
        // The route label shows the stored CourierId upper-cased with a "C:" prefix, so "ab12"
        // becomes "C:AB12"; a blank or missing id leaves the label untouched.
        String courier_id = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("CourierId", "");
        if (courier_id != null && courier_id.trim().length() > 0) {
            mRoute_idTV.setText("C:" + courier_id.toUpperCase());
        }
    }

    private void setAdapter() {
        // A null or empty list clears any attached adapter and shows the message.
        if (mCashDEBPickupJobsList != null && mCashDEBPickupJobsList.size() > 0) {
            // A fresh adapter is built on every call, so a list replaced by dataReceived is shown
            // in full.
            mDeliveryAdapter = new CashDEBPickupAdapter(this, mCashDEBPickupJobsList);
            mLvPickupItems.setAdapter(mDeliveryAdapter);
        } else {
            mDeliveryAdapter = null;
            mLvPickupItems.setAdapter(null);
            showAlertMessage("", "No records found", "OK");
        }
    }

    /**
     * Styles the action bar with the custom title view and picks colours by connectivity: a blue
     * bar and light blue strip when online, the off_header drawable and a grey strip when offline.
     */
    private void updateTopNavBar(boolean isNetworkAvailable) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title view lives in the custom nav layout, so it is looked up from the action bar's
        // custom view and not from the activity content; taps on it go to buttonClickListener.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.headerTv);
        mTitleTv.setText(getResources().getString(R.string.deb_header));
        mTitleTv.setOnClickListener(buttonClickListener);

        if (isNetworkAvailable) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));

            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));

            }
        }
    }

    /**
     * Row position maps straight into the list because the adapter is built over the same
     * mCashDEBPickupJobsList.
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            GetCashDEBByCourierIdPayloadPickup getPickupData = mCashDEBPickupJobsList.get(position);
            openPickupDetailsActivity(getPickupData);
        }
    };

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * Passes the single job serialized under the same "bundle_data" key that this activity reads
     * its own list from.
     */
    public void openPickupDetailsActivity(GetCashDEBByCourierIdPayloadPickup pickupJobData) {
        Intent intentDetails = new Intent(CashDEBPickupJobsActivity.this, CashDEBPickupDetailsActivity.class);
        Bundle bundleToSend = new Bundle();
        bundleToSend.putSerializable("bundle_data", pickupJobData);
        intentDetails.putExtras(bundleToSend);
        startActivity(intentDetails);
    }

    /**
     * The dialog cannot be dismissed by the back key or an outside touch; only its one button
     * closes it, and when shouldFinish is true that button also finishes the activity. Nothing is
     * shown once the activity is finishing, so no dialog is attached to a closing window.
     */
    public void showAlertMessage(String title, String msg, String buttnoTxt, final boolean shouldFinish) {

        if (!isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(CashDEBPickupJobsActivity.this);
            builder.setCancelable(false)
                    .setPositiveButton(buttnoTxt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            if (shouldFinish) {
                                CashDEBPickupJobsActivity.this.finish();
                            }
                        }
                    }).setMessage(msg).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * A new helper is built with this activity on each call and asked to read the pickup records
     * from the database.
     */
    private void retrieveDEBCashPickupRecords() {
        SupervisorDEBCashTaskHelper mSupervisorDEBTaskHelper = new SupervisorDEBCashTaskHelper(this);
        mSupervisorDEBTaskHelper.retrieveCashDEBPickupDataFromDB(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relaunching this activity with a new intent refreshes the list from the database, not
        // from the new intent's extras.
        retrieveDEBCashPickupRecords();
    }

    @Override
    public void dataReceived(final ResultDTO result) {
        // Results that arrive after finishing are dropped, so setAdapter never touches a closing
        // screen.
        if (result == null || CashDEBPickupJobsActivity.this.isFinishing()) {
            return;
        }
        EzyTrakLogger.debug(TAG, "dataReceived called");

        // pickup records retrieved from DB
        if (result.getRequestOperationCode() == DBConstants.DB_RETRIEVE_CASH_DEB_PICKUP) {
            EzyTrakLogger.debug(TAG, "Inside retrieve Pickup list called ");

            if (result.getBundle() != null) {
                EzyTrakLogger.debug(TAG, "Inside getbundle :");
                Bundle bundle = result.getBundle();
                // A missing "result_data" keeps the current list and adapter; an empty one clears
                // the list and shows the no-records dialog.
                if (bundle.getSerializable("result_data") != null) {
                    mCashDEBPickupJobsList = (ArrayList<GetCashDEBByCourierIdPayloadPickup>) bundle.getSerializable("result_data");
                    setAdapter();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, and then the supervisor cash screen is started
        // explicitly rather than relying on the back stack.
        super.onBackPressed();
        Intent intent = new Intent(this, SupervisorCashDEBActivity.class);
        startActivity(intent);
    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        super.onNetworkChange(isOnline);
        // Only the header colours are refreshed; the list is not reloaded on reconnect.
        updateTopNavBar(isOnline);
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only headerTv is handled; it finishes this screen and opens
            // SupervisorCashDEBActivity, the same as the back key.
            switch (v.getId()) {
                case R.id.headerTv:
                    CashDEBPickupJobsActivity.this.finish();
                    Intent intent = new Intent(CashDEBPickupJobsActivity.this, SupervisorCashDEBActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
}
