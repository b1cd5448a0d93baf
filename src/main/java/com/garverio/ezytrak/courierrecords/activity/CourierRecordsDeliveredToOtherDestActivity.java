/*
 * Shows the courier's delivery records whose scan status is DYC, DYI, DZC, DZI or RZI as a list,
 * and opens a details screen with the matching DRS items when a row is tapped. initComponents
 * fills the courier and route header from the stored login model, colours the action bar by
 * network state and asks CourierRecordsTaskHelper for the records. dataReceived stores the
 * returned DeliveryModel in mDeliveryModel, and updateUI turns it into rows through
 * setDeliveryList and hands them to the adapter. Both the rows in mDeliveryListModels and the raw
 * model are kept, because the click listener maps a row position back to the raw DRS items. When
 * there is nothing to show, a non-cancelable alert closes the screen.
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

public class CourierRecordsDeliveredToOtherDestActivity extends BaseActivity implements DataReceivedListener {
    /**
     * Used only as the tag for this screen's debug log lines.
     */
    private final String TAG = CourierRecordsDeliveredToOtherDestActivity.class.getSimpleName();
    private LinearLayout mRouteLL;
    private LinearLayout mCourierRouteTplayout;
    private TextView mTvPickupAccepted;
    private TextView mDayDateTextView;
    private TextView mCourierUseridTV;
    private TextView mRouteIdTv;
    private CourierRecordsSuccessfulDelAdapter mDelAdapter;
    private ListView mDeliveredToOtherDestListView;
    private TextView mTitleTv;
    /**
     * Raw result of the last DB_RETRIEVE_DELIVERY callback; the click listener scans its DRS items
     * again, so it has to stay in step with mDeliveryListModels.
     */
    private DeliveryModel mDeliveryModel;
    /**
     * Rows in the same order as the adapter, so a click position indexes straight into this list;
     * it is null until the first result arrives, but no row can be clicked before then because the
     * adapter is set only together with it.
     */
    private ArrayList<DeliveryListModel> mDeliveryListModels;
    /**
     * Rebuilds the group of DRS items for a row from mDeliveryModel instead of keeping it on the
     * row, and starts the unsuccessful-delivery details screen with that group.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Matching ignores case. Every DRS item with a status listed by setDeliveryList whose
            // number, or whose prefix before "--", equals the row's item number is sent on.
            Intent detailsIntent = new Intent(CourierRecordsDeliveredToOtherDestActivity.this, CourierRecordsUnsuccessfulDelDtlsActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<PayloadDrsItems> drsItemsList = new ArrayList<>();
            // Collect every DRS item belonging to the selected row, including all parts of a multi-item shipment
            for (PayloadDrsItems items : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                String status = items.getPayloadItemsScanStatus();
                if (!(status.equalsIgnoreCase("DYC") || status.equalsIgnoreCase("DYI") || status.equalsIgnoreCase("DZC")
                        || status.equalsIgnoreCase("DZI") || status.equalsIgnoreCase("RZI"))) {
                    continue;
                }
                // Example: a row with item number "A123" picks up "A123--1" and "A123--2" (prefix
                // "A123"), and also a plain "a123", because both branches compare ignoring case;
                // "A1234--1" is not picked up, as its prefix is "A1234".
                int index = items.getPayloadDrsItemsItemNumber().indexOf("--");
                if (index != -1) {
                    String prefixBarcodeNo = items.getPayloadDrsItemsItemNumber().substring(0, index);
                    if (items.getPayloadDrsItemsItemNumber().startsWith(prefixBarcodeNo) && (mDeliveryListModels.get(position).getItemNumber().equalsIgnoreCase
                            (prefixBarcodeNo))) {
                        drsItemsList.add(items);
                    }
                } else {
                    if (mDeliveryListModels.get(position).getItemNumber().equalsIgnoreCase(items.getPayloadDrsItemsItemNumber())) {
                        drsItemsList.add(items);
                    }
                }
            }
            // The list may be empty if no item matches; it is passed as it is under "bundle_data".
            bundle.putSerializable("bundle_data", drsItemsList);
            detailsIntent.putExtras(bundle);
            startActivity(detailsIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the pickup-accepted layout; initComponents replaces the heading text with the
        // delivered-to-POP-station string.
        setContentView(R.layout.courier_records_pickup_accepted);
        initComponents();
    }

    private void initComponents() {
        // The login model may be absent; then the courier id and route fields keep their layout
        // text and mCourierRouteTplayout stays null, so updateTopNavBar leaves the route strip
        // uncoloured.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.TxtCourierid);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIdTv = (TextView) findViewById(R.id.route_id);
        if (loginModel != null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser()
                    .getLoginPayloadUserCourierId());
            mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
            mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
            // The parent of the route row is the strip that updateTopNavBar tints blue or grey.
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();

        }
        // This runs after mCourierRouteTplayout is assigned, so the route layout is tinted now.
        updateTopNavBar(isDeviceOnline(this));
        mDayDateTextView = (TextView) findViewById(R.id.TxtDaydate);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mTvPickupAccepted = (TextView) findViewById(R.id.tvPickupAccepted);
        mTvPickupAccepted.setText(getResources().getString(R.string.delivery_to_pop_station_courier_rec));
        mDeliveredToOtherDestListView = (ListView)findViewById(R.id.pickupAcceptedLv);
        mDeliveredToOtherDestListView.setOnItemClickListener(mItemClickListener);
        // Starts the load last, once the list view and its click listener exist, because
        // dataReceived fills that list view.
        getDeliveryRecords();
    }

    /**
     * Notifications are not acted on in this screen.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * Sets the custom title view again on each call, so mTitleTv is looked up again and its click
     * listener attached again; the blue colours mark online, and the grey and offline drawables
     * mark offline.
     */
    private void updateTopNavBar(boolean nwStatus) {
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

            if (mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));

        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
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

    /**
     * Replaces mDeliveryListModels before the adapter is built, which keeps click positions
     * aligned with the rows on screen.
     */
    private void updateUI() {
        setData(mDeliveryListModels = setDeliveryList(mDeliveryModel));
    }

    private void setData(ArrayList<DeliveryListModel> list) {
        EzyTrakLogger.debug(this.TAG, "setData start");
        if (list != null && list.size() > 0) {
            mDelAdapter = new CourierRecordsSuccessfulDelAdapter(this, list);
            mDeliveredToOtherDestListView.setAdapter(mDelAdapter);
        } else {
            // Reached when no DRS item has a listed status; the alert's button then closes the
            // screen.
            showAlertMessage(getResources().getString(R.string.no_items_del_to_pop_station), getResources().getString(R.string.ok));
        }
        EzyTrakLogger.debug(this.TAG, "setData end");
    }

    /**
     * Builds one row per shipment from the DRS items with scan status DYC, DYI, DZC, DZI or RZI,
     * compared ignoring case. A part numbered "prefix--n" joins the row of the previous part when
     * it has the same prefix, and the row keeps the first part's name, address,
     * amount, status and time. Parts merge only when they sit next to each other: "A--1, B--1,
     * A--2" gives three rows.
     */
    private ArrayList<DeliveryListModel> setDeliveryList(DeliveryModel mDeliveryModel) {
        EzyTrakLogger.debug(this.TAG, "setDeliveryList start");
        ArrayList<DeliveryListModel> mDeliveryListModels = new ArrayList<>();
        // mDeliveryModel1 is the row being filled, multiItem is the prefix of the open group (null
        // when none is open), and itemCount is the number of parts seen so far in that group.
        DeliveryListModel mDeliveryModel1 = null;
        String multiItem = null;
        int itemCount = 1;
        for (PayloadDrsItems itemNo : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            final String barcodeNo = itemNo.getPayloadDrsItemsItemNumber();
            // An item whose status is not listed leaves multiItem untouched, so "A--1, X (other
            // status), A--2" still gives one row with a count of 2.
            if (itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DYC")
                    || itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DYI")
                    || itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DZC")
                    || itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DZI")
                    || (itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("RZI")
                    && !itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DBC"))) {
                // Parts of a multi-item shipment ("prefix--n") are grouped under their prefix barcode
                int index = barcodeNo.indexOf("--");
                if (index != -1) {
                    String prefixBarcodeNo = barcodeNo.substring(0, index);
                    if (barcodeNo.startsWith(prefixBarcodeNo)) {
                        if (multiItem != null) {
                            if (prefixBarcodeNo.equals(multiItem)) {
                                // A further part of the open group only raises the count on the
                                // row already added; its own name, address and amount are not
                                // used.
                                itemCount++;
                                mDeliveryModel1.setItemCount(itemCount);
                            } else {
                                // A different prefix closes the previous group, starts a new row
                                // and restarts the count at 1.
                                multiItem = prefixBarcodeNo;
                                itemCount = 1;
                                mDeliveryModel1 = new DeliveryListModel();
                                mDeliveryModel1.setItemNumber(prefixBarcodeNo);
                                mDeliveryModel1.setConsigneeName(itemNo.getPayloadDrsItemsDeliveryName());
                                mDeliveryModel1.setAddress(itemNo.getPayloadDrsItemsDeliveryAddress());
                                mDeliveryModel1.setPostalcode(itemNo.getPayloadItemsDeliveryAddressPostalCode());
                                mDeliveryModel1.setVerifyIc(itemNo.getPayloadDrsItemsVerifyIc());
                                mDeliveryModel1.setAmountToCollect(itemNo.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                                mDeliveryModel1.setStatus(itemNo.getPayloadItemsScanStatus());
                                mDeliveryModel1.setDateTimeDelivery(itemNo.getDeliveryDateTimeStamp());
                                mDeliveryModel1.setStatusUnsuccess(itemNo.getPayloadItemsScanStatusCode());
                                mDeliveryListModels.add(mDeliveryModel1);
                            }
                        } else {
                            // First prefixed item seen, or the first one after a plain barcode: it
                            // opens a group under its prefix.
                            multiItem = prefixBarcodeNo;
                            itemCount = 1;
                            mDeliveryModel1 = new DeliveryListModel();
                            mDeliveryModel1.setItemNumber(prefixBarcodeNo);
                            mDeliveryModel1.setConsigneeName(itemNo.getPayloadDrsItemsDeliveryName());
                            mDeliveryModel1.setAddress(itemNo.getPayloadDrsItemsDeliveryAddress());
                            mDeliveryModel1.setPostalcode(itemNo.getPayloadItemsDeliveryAddressPostalCode());
                            mDeliveryModel1.setVerifyIc(itemNo.getPayloadDrsItemsVerifyIc());
                            mDeliveryModel1.setAmountToCollect(itemNo.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                            mDeliveryModel1.setStatus(itemNo.getPayloadItemsScanStatus());
                            mDeliveryModel1.setDateTimeDelivery(itemNo.getDeliveryDateTimeStamp());
                            mDeliveryModel1.setStatusUnsuccess(itemNo.getPayloadItemsScanStatusCode());
                            mDeliveryListModels.add(mDeliveryModel1);
                        }
                    }
                } else {
                    // A plain barcode ends any open group, so a later "prefix--n" with the earlier
                    // prefix starts a new row.
                    multiItem = null;
                    itemCount = 1;
                    mDeliveryModel1 = new DeliveryListModel();
                    mDeliveryModel1.setItemNumber(barcodeNo);
                    mDeliveryModel1.setConsigneeName(itemNo.getPayloadDrsItemsDeliveryName());
                    mDeliveryModel1.setAddress(itemNo.getPayloadDrsItemsDeliveryAddress());
                    mDeliveryModel1.setPostalcode(itemNo.getPayloadItemsDeliveryAddressPostalCode());
                    mDeliveryModel1.setVerifyIc(itemNo.getPayloadDrsItemsVerifyIc());
                    mDeliveryModel1.setAmountToCollect(itemNo.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                    mDeliveryModel1.setStatus(itemNo.getPayloadItemsScanStatus());
                    mDeliveryModel1.setStatusUnsuccess(itemNo.getPayloadItemsScanStatusCode());
                    mDeliveryModel1.setItemCount(itemCount);
                    mDeliveryModel1.setDateTimeDelivery(itemNo.getDeliveryDateTimeStamp());
                    mDeliveryListModels.add(mDeliveryModel1);
                }
            }
        }
        EzyTrakLogger.debug(this.TAG, "setDeliveryList end");
        return mDeliveryListModels;
    }

    /**
     * The dialog is non-cancelable, so its button is the only way out; the button dismisses it and
     * finishes the activity. Nothing is shown once the activity is already finishing.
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

    /**
     * Passes this activity to CourierRecordsTaskHelper; dataReceived handles the records under
     * DB_RETRIEVE_DELIVERY.
     */
    private void getDeliveryRecords() {
        EzyTrakLogger.debug(this.TAG, "getDeliveryRecords start");
        CourierRecordsTaskHelper helper = new CourierRecordsTaskHelper(this);
        helper.getDeliveredOtherDestinationRecords(true, true);
        EzyTrakLogger.debug(this.TAG, "getDeliveryRecords end");
    }

    @Override
    public void dataReceived(ResultDTO mResultDTO) {
        // Results that arrive after the activity has begun finishing are dropped, so no list or
        // dialog is set up on a closing screen.
        if (mResultDTO == null || isFinishing()) {
            return;
        }
        EzyTrakLogger.debug(this.TAG, "dataReceived called");
        // DB_RETRIEVE_DELIVERY
        if (mResultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_DELIVERY) {
            EzyTrakLogger.debug(this.TAG, "DB_RETRIEVE_DELIVERY called");
            // A missing bundle is ignored without a message; a null model shows the empty message,
            // and an empty row list leads to the same message through setData.
            if (mResultDTO.getBundle() != null) {
                mDeliveryModel = (DeliveryModel) mResultDTO.getBundle()
                        .getSerializable("result_data");
                if (mDeliveryModel != null) {
                    updateUI();
                } else {
                    showAlertMessage(getResources().getString(R.string.no_items_del_to_pop_station),
                            getResources().getString(R.string.ok));
                }

            }
        }
    }
}
