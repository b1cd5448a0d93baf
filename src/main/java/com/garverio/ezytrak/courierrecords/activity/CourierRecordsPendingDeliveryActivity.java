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

/**
 * Shows the courier's delivery records from the local DB, one row per plain barcode or per
 * multi-piece group. Tapping a row opens the details screen with the raw payload items behind that
 * row.
 */
public class CourierRecordsPendingDeliveryActivity extends BaseActivity implements DataReceivedListener {

    private ListView mDeliverySuccessfulListView;
    private CourierRecordsSuccessfulDelAdapter mDelAdapter;
    private final String TAG = CourierRecordsPendingDeliveryActivity.class.getSimpleName();
    private TextView mDayDateTextView,mCourierUseridTV;
    private LinearLayout mCourierRouteTplayout;
    private TextView mTitleTv;
    private LinearLayout mRouteLL;
    private TextView mTvPickupAccepted;
    private TextView mRouteIdTv;
    private DeliveryModel mDeliveryModel;
    private ArrayList<DeliveryListModel> mDeliveryListModels;
    /**
     * Rebuilds the raw payload items behind the tapped row by scanning the whole payload again,
     * with the same DA or RRO scan status filter. A "--" barcode matches on its prefix, so row
     * "AB123" collects every "AB123--n" piece. A plain barcode must equal the row number, ignoring case.
     * position indexes mDeliveryListModels, which must stay the list the adapter was built from.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent detailsIntent = new Intent(CourierRecordsPendingDeliveryActivity.this,CourierRecordsSuccessfulDelDtlsActivity.class);
            Bundle bundle = new Bundle();
            String currentBarcodeNo = null;
            String prefixBarcodeNo = null;
            ArrayList<PayloadDrsItems> payloadDrsItems = new ArrayList<>();
            for(PayloadDrsItems items : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()){
                // Only pending pieces (DA or RRO), as when the rows are built.
                if(!(items.getPayloadItemsScanStatus().startsWith("DA") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRO"))) {
                    continue;
                }
                int index = items.getPayloadDrsItemsItemNumber().indexOf("--");
                if(index != -1) {
                    currentBarcodeNo = items.getPayloadDrsItemsItemNumber();
                    prefixBarcodeNo = currentBarcodeNo.substring(0, index);
                    if(currentBarcodeNo.startsWith(prefixBarcodeNo)) {
                        if(mDeliveryListModels.get(position).getItemNumber().equalsIgnoreCase(prefixBarcodeNo)) {
                            payloadDrsItems.add(items);
                        }
                    }
                }else{
                    if(mDeliveryListModels.get(position).getItemNumber().equalsIgnoreCase(items.getPayloadDrsItemsItemNumber())){
                        payloadDrsItems.add(items);
                    }
                }
            }

            // The list goes to the details screen under "bundle_data" and is empty when nothing
            // matched.
            bundle.putSerializable("bundle_data",payloadDrsItems);
            detailsIntent.putExtras(bundle);
            startActivity(detailsIntent);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if(viewId == R.id.title_tv){
                CourierRecordsPendingDeliveryActivity.this.finish();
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
        // This runs before mCourierRouteTplayout is assigned below, so the first call tints only
        // the action bar and title. The route strip is tinted once it has been assigned.
        updateTopNavBar(isDeviceOnline(CourierRecordsPendingDeliveryActivity.this));

        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(CourierRecordsPendingDeliveryActivity.this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.tvCourierId);
        mRouteLL = (LinearLayout) findViewById(R.id.ll_route);
        mRouteIdTv = (TextView) findViewById(R.id.tvRoute);

        if(loginModel!=null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
            mRouteLL = (LinearLayout)findViewById(R.id.ll_route);
            // The parent of the route row is the strip recoloured by network state. It stays null
            // when no login is stored, and updateTopNavBar then skips it.
            mCourierRouteTplayout = (LinearLayout)mRouteLL.getParent();
            updateTopNavBar(isDeviceOnline(CourierRecordsPendingDeliveryActivity.this));
        }
        mDayDateTextView = (TextView) findViewById(R.id.day_date_tv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(CourierRecordsPendingDeliveryActivity.this));
        mTvPickupAccepted = (TextView) findViewById(R.id.tvPickupAccepted);
        // The layout is shared with the accepted pickups screen, so the header text is replaced
        // here.
        mTvPickupAccepted.setText(getResources().getString(R.string.delivery_pending_courier_rec));
        mDeliverySuccessfulListView = (ListView) findViewById(R.id.pickupAcceptedLv);
        mDeliverySuccessfulListView.setOnItemClickListener(mItemClickListener);
        // Loads asynchronously, and the result arrives in dataReceived with request code 6004.
        getDeliveryRecords();
    }


    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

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
        mTitleTv = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.title_tv);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);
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

    /**
     * This method is called whenever there is a change in network status from online to offline and vice versa.
     * @param statusFlag  indicates the status of the current network connection.True for 'Online' and False for 'Offline'
     */
    @Override
    public void onNetworkChange(boolean statusFlag) {
        super.onNetworkChange(statusFlag);
        updateTopNavBar(statusFlag);
    }

    /**
     * This method updates the UI based on the response ResultDTO received from DB layer
     */
    private void updateUI() {

        // Kept in a field because the click handler looks rows up by position in this same list.
        mDeliveryListModels = setDeliveryList(mDeliveryModel);
        setData(mDeliveryListModels);
    }

    /**
     * This method updates the adapter for the list view
     */
    private void setData(ArrayList<DeliveryListModel> deliveryListModels) {

        EzyTrakLogger.debug(TAG, "setData start");
        // An empty result, with no DA or RRO items, shows an alert whose OK button closes the
        // screen.
        if (deliveryListModels != null && deliveryListModels.size() > 0) {
            mDelAdapter = new CourierRecordsSuccessfulDelAdapter(this, deliveryListModels);
            mDeliverySuccessfulListView.setAdapter(mDelAdapter);
        } else {
            showAlertMessage(getResources().getString(R.string.no_items_delivered_successfully), getResources().getString(R.string.ok));
        }

        EzyTrakLogger.debug(TAG, "setData end");

    }

    /**
     * This method builds the list rows from the DA/RRO items, grouping multi-piece items
     * (barcodes with a "--" suffix) under their prefix with an item count
     * @param deliveryModel
     *
     */
    private ArrayList<DeliveryListModel> setDeliveryList(DeliveryModel deliveryModel) {
        EzyTrakLogger.debug(TAG, "setDeliveryList start");
        ArrayList<DeliveryListModel> deliveryListModels = new ArrayList<>();
        String prefixBarcodeNo = null;
        String currentBarcodeNo = null;
        String multiItem = null;
        DeliveryListModel deliveryListModel = null;
        int itemCount = 1;
        // Items with any other scan status are skipped without touching multiItem or itemCount, so
        // a grouped run can continue across them. A null item list, scan status or item number
        // throws here.
        for(PayloadDrsItems itemNo : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            currentBarcodeNo = itemNo.getPayloadDrsItemsItemNumber();
            if(itemNo.getPayloadItemsScanStatus().startsWith("DA") || itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("RRO")) {
                int index = itemNo.getPayloadDrsItemsItemNumber().indexOf("--");

                if (index != -1) {
                    prefixBarcodeNo = itemNo.getPayloadDrsItemsItemNumber().substring(0, index);
                    if (currentBarcodeNo.startsWith(prefixBarcodeNo)) {
                        // Pieces are merged into deliveryListModel, the row created last, so
                        // pieces sharing a prefix must be adjacent in the payload to be counted on
                        // their own row. Example: "AB123--1", "AB123--2", "AB123--3" give one row
                        // "AB123" with count 3.
                        if (multiItem != null && prefixBarcodeNo.equals(multiItem)) {
                            itemCount++;
                            deliveryListModel.setItemCount(itemCount);
                            // No new row is created, so the row keeps the name, address, amount
                            // and timestamp of the first piece.
                            continue;
                        }
                        // A new prefix starts a new group, and itemCount counts this first piece
                        // as 1.
                        multiItem = prefixBarcodeNo;
                        itemCount = 1;

                        deliveryListModel = new DeliveryListModel();
                        deliveryListModel.setItemNumber(prefixBarcodeNo);

                        deliveryListModel.setConsigneeName(itemNo.getPayloadDrsItemsDeliveryName());
                        deliveryListModel.setAddress(itemNo.getPayloadDrsItemsDeliveryAddress());
                        deliveryListModel.setPostalcode(itemNo.getPayloadItemsDeliveryAddressPostalCode());
                        deliveryListModel.setVerifyIc(itemNo.getPayloadDrsItemsVerifyIc());
                        deliveryListModel.setAmountToCollect(itemNo.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                        deliveryListModel.setStatus(itemNo.getPayloadItemsScanStatus());
                        deliveryListModel.setDateTimeDelivery(itemNo.getDrsConfirmDateTimeStamp());
                        deliveryListModels.add(deliveryListModel);

                    }
                } else {
                    // A plain barcode always gets its own row with count 1, and ends any grouped
                    // run.
                    itemCount = 1;
                    multiItem = null;
                    deliveryListModel = new DeliveryListModel();
                    deliveryListModel.setItemNumber(itemNo.getPayloadDrsItemsItemNumber());

                    deliveryListModel.setConsigneeName(itemNo.getPayloadDrsItemsDeliveryName());
                    deliveryListModel.setAddress(itemNo.getPayloadDrsItemsDeliveryAddress());
                    deliveryListModel.setPostalcode(itemNo.getPayloadItemsDeliveryAddressPostalCode());
                    deliveryListModel.setVerifyIc(itemNo.getPayloadDrsItemsVerifyIc());
                    deliveryListModel.setAmountToCollect(itemNo.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                    deliveryListModel.setStatus(itemNo.getPayloadItemsScanStatus());
                    deliveryListModel.setItemCount(itemCount);
                    deliveryListModel.setDateTimeDelivery(itemNo.getDrsConfirmDateTimeStamp());
                    deliveryListModels.add(deliveryListModel);
                }

            }
        }
        EzyTrakLogger.debug(TAG, "setDeliveryList end");
        return deliveryListModels;
    }
    /**
     * The dialog cannot be cancelled, so its button, labelled messageDetail, is the only way out
     * and always finishes the activity. Nothing is shown once the activity is finishing.
     */
    public void showAlertMessage(String message, String messageDetail) {
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(messageDetail, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    CourierRecordsPendingDeliveryActivity.this.finish();
                }
            }).setMessage(message);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }
    /**
     * This method handles the home button of the action bar
     * @param item
     * @return boolen
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections count as handled. Home goes back and
        // then finishes.
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                finish();
            }
        }
        return true;
    }

    /**
     * This method invokes the corresponding background method from task helper class
     * to retrieve pending delivery records from DB
     */
    private void getDeliveryRecords(){
        EzyTrakLogger.debug(TAG, "getDeliveryRecords start");
        CourierRecordsTaskHelper taskHelper = new CourierRecordsTaskHelper(this);
        taskHelper.getDeliveryPendingRecords(true,true);
        EzyTrakLogger.debug(TAG, "getDeliveryRecords end");
    }
    /**
     * This method will get notified from framework helper when the response is received from DB layer
     */
    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Results arriving after the screen started finishing are dropped, and only request code
        // 6004 is handled.
        if (resultDTO != null && !this.isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            // DB_RETRIEVE_DELIVERY
            if (resultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_DELIVERY) {
                EzyTrakLogger.debug(TAG, "DB_RETRIEVE_DELIVERY called");
                Bundle bundle = resultDTO.getBundle();
                // A null bundle leaves the list empty and shows no alert.
                if(bundle!=null){
                    mDeliveryModel = (DeliveryModel) bundle.getSerializable("result_data");
                    if(mDeliveryModel!=null){
                        updateUI();
                    }else {
                        // A null model shows a different message from the empty-list case in
                        // setData, and both alerts close the screen.
                        showAlertMessage(getResources().getString(R.string.no_items_pending), getResources().getString(R.string.ok));
                    }
                }
            }
        }
    }



}
