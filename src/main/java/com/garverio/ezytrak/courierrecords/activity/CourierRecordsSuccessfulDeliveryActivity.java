/*
 * Lists a courier's deliveries whose items carry scan status DBC or RRC, and opens a details
 * screen for a tapped row. On creation the header is filled from the saved login model, the action
 * bar is coloured by network state, and delivery records are requested through
 * CourierRecordsTaskHelper. dataReceived takes the DeliveryModel from the result bundle, updateUI
 * folds its payload items into rows, and the adapter shows them. The click listener reads the same
 * mDeliveryModel and mDeliveryListModels, which are set before any row can be tapped. An empty or
 * absent result shows an alert that closes the screen.
 */
package com.garverio.ezytrak.courierrecords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.courierrecords.adapter.CourierRecordsSuccessfulDelAdapter;
import com.garverio.ezytrak.courierrecords.taskHelper.CourierRecordsTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.DeliveryListModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CourierRecordsSuccessfulDeliveryActivity extends BaseActivity implements DataReceivedListener {

    /**
     * Tag for the debug logs written around the record request and result handling.
     */
    private final String TAG = CourierRecordsSuccessfulDeliveryActivity.class.getSimpleName();
    /**
     * Parent of the route strip. It stays null when no login model is saved, and updateTopNavBar
     * then leaves the strip uncoloured.
     */
    private LinearLayout mCourierRouteTplayout;
    /**
     * Set only in dataReceived. The item click listener reads it again to gather the payload items
     * behind a tapped row.
     */
    private DeliveryModel mDeliveryModel;
    private TextView mTitleTv;
    private TextView mRouteIdTv;
    private LinearLayout mRouteLL;
    private TextView mCourierUseridTV;
    private TextView mDayDateTextView;
    private ListView mDeliverySuccessfulListView;
    private CourierRecordsSuccessfulDelAdapter mDelAdapter;
    /**
     * Rows handed to the adapter. The index of each row equals the list position passed to
     * onItemClick.
     */
    private ArrayList<DeliveryListModel> mDeliveryListModels;
    private TextView mTvPickupAccepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courier_records_pickup_accepted);
        initComponents();

    }

    private void initComponents() {
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        // get references
        mCourierUseridTV = (TextView) findViewById(R.id.textview_courierno);
        mRouteLL = (LinearLayout) findViewById(R.id.linearlayout_5);
        mRouteIdTv = (TextView) findViewById(R.id.textview_routeid);

        // Without a saved login model the courier id and route id keep the layout's text, and the
        // route strip parent is never looked up.
        if (loginModel != null) {
            // set Courier name, Route id to Header.
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
            mRouteLL = (LinearLayout) findViewById(R.id.linearlayout_5);
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }
        // This runs after mCourierRouteTplayout is assigned, so the route strip is coloured now.
        updateTopNavBar(isDeviceOnline(this));

        mDayDateTextView = (TextView) findViewById(R.id.textview_day_date);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        //set values to views
        mTvPickupAccepted = (TextView) findViewById(R.id.tvPickupAccepted);
        mTvPickupAccepted.setText(getResources().getString(R.string.delivery_successful_courier_rec));

        mDeliverySuccessfulListView = (ListView) findViewById(R.id.pickupAcceptedLv);
        // The listener is attached before any data arrives. Taps are only possible once setData
        // has given the list an adapter, and by then mDeliveryModel is set.
        mDeliverySuccessfulListView.setOnItemClickListener(mItemClickListener);

        // The request is made last, so every view that setData or showAlertMessage touches is
        // already found.
        getDeliveryRecords();
    }

    @Override
    public void processNotification(int requestID,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * Opens the details screen with the payload items of the selected delivery
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent detailsIntent = new Intent(CourierRecordsSuccessfulDeliveryActivity.this, CourierRecordsSuccessfulDelDtlsActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<PayloadDrsItems> mPayloadDrsItems = new ArrayList<PayloadDrsItems>();
            // Every payload item with scan status DBC or RRC whose number, or its part before "--",
            // equals the tapped row's number is gathered, ignoring case, as when the rows are built.
            // For row "X1", items "X1--1" and "X1--2" are both passed on.
            for (PayloadDrsItems itemList : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                if (!(itemList.getPayloadItemsScanStatus().equalsIgnoreCase("DBC") ||
                        itemList.getPayloadItemsScanStatus().equalsIgnoreCase("RRC"))) {
                    continue;
                }

                // Only the part before the first "--" is compared. The startsWith test always
                // holds because the prefix comes from the same string.
                if (itemList.getPayloadDrsItemsItemNumber().contains("--")) {
                    int indexmit = itemList.getPayloadDrsItemsItemNumber().indexOf("--");
                    String mItemNo = itemList.getPayloadDrsItemsItemNumber().substring(0, indexmit);
                    if (itemList.getPayloadDrsItemsItemNumber().startsWith(mItemNo)
                            && mDeliveryListModels.get(position).getItemNumber().equalsIgnoreCase(mItemNo)) {
                        // Rows only merge consecutive items, so one number can appear as two rows.
                        // Tapping either row gathers the matching items of both.
                        mPayloadDrsItems.add(itemList);
                    }
                } else {
                    if (mDeliveryListModels.get(position).getItemNumber().equalsIgnoreCase(itemList.getPayloadDrsItemsItemNumber())) {
                        mPayloadDrsItems.add(itemList);
                    }
                }
            }
            // The matching items go to the details screen under "bundle_data". The list is empty
            // if nothing matches.
            bundle.putSerializable("bundle_data", mPayloadDrsItems);
            detailsIntent.putExtras(bundle);
            startActivity(detailsIntent);
        }
    };

    /**
     * Navigated to privious screen
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tvTitle:
                    finish();
                    break;

            }
        }
    };

    /**
     * Top Navigation bar is update
     * @param nwStatus
     */
    private void updateTopNavBar(boolean nwStatus) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // DISPLAY_SHOW_CUSTOM | DISPLAY_HOME_AS_UP
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        // setDisplayOptions(20) replaces every display flag, so the earlier title flag is cleared.
        // This call then clears home-as-up, leaving only the custom view shown.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Each call inflates the custom view anew. The title TextView and its click listener are
        // therefore looked up and attached again on every network change.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.tvTitle);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);

        //header color
        if (nwStatus) {

            //online header
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            // The route strip is coloured only when its parent was found in initComponents.
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);

            //live text
            if (mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            //offline header
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);

            //offline text
            if (mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));

        }
    }

    @Override
    public void onNetworkChange(boolean status) {
        super.onNetworkChange(status);
        // The whole header is rebuilt with the new status, including the route strip colour.
        updateTopNavBar(status);
    }

    private void updateUI() {
        // Rows are rebuilt from the full model on each result, so mDeliveryListModels always
        // matches the adapter set next.
        mDeliveryListModels = setDeliveryList(mDeliveryModel);
        setData(mDeliveryListModels);
    }

    private void setData(ArrayList<DeliveryListModel> mDeliveryListModels) {

        // A null or empty row list shows the alert instead, and pressing OK closes the screen.
        if (mDeliveryListModels != null && mDeliveryListModels.size() > 0) {
            mDelAdapter = new CourierRecordsSuccessfulDelAdapter(CourierRecordsSuccessfulDeliveryActivity.this, mDeliveryListModels);
            mDeliverySuccessfulListView.setAdapter(mDelAdapter);
        } else {
            showAlertMessage(getResources().getString(R.string.no_items_delivered_successfully), getResources().getString(R.string.ok));
            return;
        }
    }

    /**
     * Walks payload items in order, skipping any whose status is not DBC or RRC, ignoring case. A
     * number without "--" always makes its own row with count 1. A number with "--" is cut at its
     * first "--". If that prefix equals, case-sensitively, the prefix of the run just before it,
     * the existing row is reused and its count raised; otherwise a new row starts. For X1--1,
     * X1--2, Y, X1--3 this gives X1 with count 2, Y with count 1, then a second X1 row.
     */
    private ArrayList<DeliveryListModel> setDeliveryList(DeliveryModel deliveryModel) {

        ArrayList<DeliveryListModel> deliveryListModels = new ArrayList<>();
        DeliveryListModel deliveryListModel = null;
        String multiItem = null;
        int itemCount = 1;

        for (PayloadDrsItems payloadDrsItemsList : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {

            String itemNo = payloadDrsItemsList.getPayloadDrsItemsItemNumber();
            if (payloadDrsItemsList.getPayloadItemsScanStatus().equalsIgnoreCase("DBC") ||
                    payloadDrsItemsList.getPayloadItemsScanStatus().equalsIgnoreCase("RRC")) {

                if (itemNo.contains("--")) {
                    int indexmit = itemNo.indexOf("--");
                    String mItemNo = itemNo.substring(0, indexmit);
                    if (itemNo.startsWith(mItemNo)) {
                        if (multiItem != null && mItemNo.equals(multiItem)) {
                            itemCount++;
                            // deliveryListModel is the run's row here, because multiItem is
                            // non-null only after a run row was created.
                            deliveryListModel.setItemCount(itemCount);
                        } else {
                            multiItem = mItemNo;
                            itemCount = 1;
                            // A new run row gets no setItemCount call here. Its count is first set
                            // when a second item with the same prefix follows, reaching 2.
                            deliveryListModel = new DeliveryListModel();
                            deliveryListModel.setItemNumber(mItemNo);
                            deliveryListModel.setConsigneeName(payloadDrsItemsList.getPayloadDrsItemsDeliveryName());
                            deliveryListModel.setAddress(payloadDrsItemsList.getPayloadDrsItemsDeliveryAddress());
                            deliveryListModel.setPostalcode(payloadDrsItemsList.getPayloadItemsDeliveryAddressPostalCode());
                            deliveryListModel.setVerifyIc(payloadDrsItemsList.getPayloadDrsItemsVerifyIc());
                            deliveryListModel.setAmountToCollect(payloadDrsItemsList.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                            deliveryListModel.setStatus(payloadDrsItemsList.getPayloadItemsScanStatus());
                            deliveryListModel.setDateTimeDelivery(payloadDrsItemsList.getDeliveryDateTimeStamp());
                            deliveryListModels.add(deliveryListModel);
                        }
                    }
                } else {

                    // Resetting the run means a later "--" item with an earlier prefix starts a
                    // new row rather than joining the old one.
                    multiItem = null;
                    itemCount = 1;
                    deliveryListModel = new DeliveryListModel();
                    deliveryListModel.setItemNumber(itemNo);
                    deliveryListModel.setConsigneeName(payloadDrsItemsList.getPayloadDrsItemsDeliveryName());
                    deliveryListModel.setAddress(payloadDrsItemsList.getPayloadDrsItemsDeliveryAddress());
                    deliveryListModel.setPostalcode(payloadDrsItemsList.getPayloadItemsDeliveryAddressPostalCode());
                    deliveryListModel.setVerifyIc(payloadDrsItemsList.getPayloadDrsItemsVerifyIc());
                    deliveryListModel.setAmountToCollect(payloadDrsItemsList.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                    deliveryListModel.setStatus(payloadDrsItemsList.getPayloadItemsScanStatus());
                    deliveryListModel.setItemCount(itemCount);
                    deliveryListModel.setDateTimeDelivery(payloadDrsItemsList.getDeliveryDateTimeStamp());
                    deliveryListModels.add(deliveryListModel);
                }
            }
        }
        return deliveryListModels;
    }

    /**
     * Shows the alert message
     *
     * @param message
     * @param buttonPositive
     */
    public void showAlertMessage(String message, String buttonPositive) {

        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The alert cannot be dismissed by back or an outside tap. OK both dismisses it and
            // finishes the activity, so this alert always ends the screen.
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setMessage(message);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back and then finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();

        }
        // Every item is reported as handled, so no menu item gets default handling.
        return true;
    }

    private void getDeliveryRecords() {
        EzyTrakLogger.debug(TAG, "getDeliveryRecords start");
        // The two flags are passed as they stand. Results with operation code DB_RETRIEVE_DELIVERY
        // are handled in dataReceived.
        CourierRecordsTaskHelper mTaskHelper = new CourierRecordsTaskHelper(this);
        mTaskHelper.getDeliverySuccessfulRecords(true, true);
        EzyTrakLogger.debug(TAG, "getDeliveryRecords end");
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // A null result or a finishing activity is ignored, so nothing updates or alerts after the
        // screen closes.
        if (resultDTO == null || isFinishing())
            return;

        EzyTrakLogger.debug(TAG, "dataReceived called");
        // DB_RETRIEVE_DELIVERY
        if (resultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_DELIVERY) {
            EzyTrakLogger.debug(TAG, "DB_RETRIEVE_DELIVERY called");

            // Other operation codes, or a result without a bundle, leave the screen unchanged and
            // show no alert.
            if (resultDTO.getBundle() != null) {
                mDeliveryModel = (DeliveryModel) resultDTO.getBundle().getSerializable("result_data");
                // A null model under "result_data" is treated the same as having no successful
                // deliveries.
                if (mDeliveryModel != null) {
                    updateUI();
                } else {

                    showAlertMessage(getResources().getString(R.string.no_items_delivered_successfully), getResources().getString(R.string.ok));
                    return;
                }
            }
        }
    }
}
