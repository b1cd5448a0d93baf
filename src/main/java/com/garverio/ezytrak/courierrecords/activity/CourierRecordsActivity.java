/*
 * Shows the courier's daily summary screen: a count and a money total for each delivery and pickup
 * bucket, with each row opening its own detail screen. Loading runs as a fixed chain.
 * initComponents binds the views, creates the allocation and pickup lists and asks the task helper
 * for delivery records. dataReceived takes that result, fills the delivery counts and amounts, and
 * only then calls getPickupRecords, whose result comes back to dataReceived to fill the pickup
 * side. The bucket lists held in fields are the state shared between the sorting methods and
 * updateUI, which turns their sizes into count texts; the action bar and route row are recoloured
 * on every network change.
 */
package com.garverio.ezytrak.courierrecords.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.courierrecords.taskHelper.CourierRecordsTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.CourierRecordsAllocationModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements DataReceivedListener so that dataReceived can receive both the delivery and the
 * pickup results and tell them apart by request operation code.
 */
public class CourierRecordsActivity extends BaseActivity implements DataReceivedListener {
    private final String TAG = CourierRecordsActivity.class.getSimpleName();
    /**
     * Row containers, one per bucket. Each gets mClickListener in initComponents, which switches
     * on the view id to choose the detail screen to open.
     */
    private LinearLayout mAllocationsLl, mSuccessfulDelLl, mUnsuccessfulDelLl, mDeliveredToOtherDestLl, mPendingDelRl,
            mPickupSuccessLl, mPickupUnsuccessLl, mPickupRejectedLl, mPickupOutstandingLl, mPickupAcceptedLl,
            mPickupItemSuccessLl, mAdHocRl;
    /**
     * The date/day text is set once in initComponents; the title text is looked up again each time
     * updateTopNavBar rebuilds the action bar.
     */
    private TextView mDayDateTextView,mTitleTv;
    private DecimalFormat form;
    /**
     * Count texts, one per bucket. updateUI writes each one and uses "0" whenever the backing list
     * is null or empty.
     */
    private TextView mItemCountAllocationTv, mCountDeliverySuccessTv, mCountDeliveryUnSuccessTv,
            mCountDeliveryOtherDestTv, mCountPendingDelTv, mCountAcceptedTv, mCountRejectedTv, mCountSuccessTv,
            mCountUnSuccessTv, mCountOutstandingTv, mCountItemsSuccessTv, mCountAdHocTv;
    /**
     * Amount texts. setPaymentDetails fills the delivery side and setPaymentDetailsPickup the
     * pickup side, each as the currency string followed by a two-decimal total.
     */
    private TextView mAmountAllocationTv, mAmountDeliverySuccessTv, mAmountDeliveryUnSuccessTv,
            mAmountDeliveryOtherDestTv, mAmountPendingDelTv, mAmountPickupAcceptedTv, mAmountPickupRejectedTv,
            mAmountPickupSuccessTv, mAmountPickupUnsuccessTv, mAmountPickupOustandingTv;
    private LinearLayout mRouteLL;
    /**
     * Parent of the route row. It is found only when a stored login exists, so it may be null;
     * updateTopNavBar colours it only when it is set.
     */
    private LinearLayout mCourierRouteTplayout;
    private TextView mCourierUseridTV, mRouteIdTv;
    /**
     * One entry per delivery item, built in setDeliveryData from item number and delivery
     * timestamp; its size becomes the allocation count.
     */
    private ArrayList<CourierRecordsAllocationModel> mAlloctionList;
    /**
     * Delivery bucket lists. They stay null until getDeliveryItemsStatusList runs, which builds
     * all four anew on each call and puts every item into at most one of them.
     */
    private ArrayList<PayloadDrsItems> mSuccessfullyDeliveredItemsList, mUnSuccessfullyDeliveryItemsList,
            mDeliveryPendingItemsList, mDeliveredOtherDestItemsList;
    /**
     * Pickup bucket lists, created empty in initComponents and appended to in setPickupData. One
     * job can sit in several of them, for example both accepted and successful.
     */
    private ArrayList<PickupModel> mPickupAcceptedModelsList, mPickupRejectedModelsList, mPickupSuccessfulModelsList,
            mPickupUnsuccessfulModelsList, mPickupOutstandingModelsList, mPickupAdHocModelsList;
    /**
     * Holds item numbers rather than jobs, so one job with three collected items adds three
     * entries.
     */
    private ArrayList<String> mPickupItemsSuccessfulList;
    /**
     * The delivery model from the last DB_RETRIEVE_DELIVERY result; the sorting and amount methods
     * read their items from it.
     */
    private DeliveryModel mDeliveryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_records_main);
        // All view binding and the first database request start from here, so every id looked up
        // there must exist in activity_courier_records_main.
        initComponents();
    }

    @Override
    public void processNotification(int index, NotificationPayloadRequestModel payloadRequestModel) {

    }

    private void initComponents() {
        // The stored login supplies the courier id and route id shown at the top. When none is
        // stored, both views keep their layout text and the route parent is never looked up.
        LoginModel loginModelPrefs = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIdTv = (TextView) findViewById(R.id.actionbar_route_id);
        if (loginModelPrefs != null) {
            // Assumes a stored login always carries a payload with a user. A null at either step
            // throws here.
            mCourierUseridTV.setText((loginModelPrefs.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId()));
            mRouteIdTv.setText(loginModelPrefs.getLoginPaylod().getLoginPayloadRouteId());
            mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
            // Precondition of the layout: routeLL must sit directly inside a LinearLayout, or this
            // cast throws ClassCastException.
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }
        // Runs after mCourierRouteTplayout is assigned, so the route row is coloured now.
        // updateTopNavBar sets mTitleTv itself.
        updateTopNavBar(isDeviceOnline(this));

        form = new DecimalFormat("0.00");
        mDayDateTextView = (TextView) findViewById(R.id.dateDayTextView);
        // The current date and day are written once; nothing on this screen refreshes them later.
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(CourierRecordsActivity.this));

        // Every row shares one listener, so adding a row means adding both the setOnClickListener
        // call here and a matching case in mClickListener.
        mPickupAcceptedLl = (LinearLayout) findViewById(R.id.pickupAcceptedRl);
        mPickupAcceptedLl.setOnClickListener(mClickListener);
        mAllocationsLl = (LinearLayout) findViewById(R.id.allocationDelLl);
        mAllocationsLl.setOnClickListener(mClickListener);
        mSuccessfulDelLl = (LinearLayout) findViewById(R.id.successfulDelLl);
        mSuccessfulDelLl.setOnClickListener(mClickListener);
        mUnsuccessfulDelLl = (LinearLayout) findViewById(R.id.unsuccessfulDelLl);
        mUnsuccessfulDelLl.setOnClickListener(mClickListener);
        mDeliveredToOtherDestLl = (LinearLayout) findViewById(R.id.delOtherDestLl);
        mDeliveredToOtherDestLl.setOnClickListener(mClickListener);
        mPendingDelRl = (LinearLayout) findViewById(R.id.pendingDelRl);
        mPendingDelRl.setOnClickListener(mClickListener);
        mPickupRejectedLl = (LinearLayout) findViewById(R.id.pickupRejectedRl);
        mPickupRejectedLl.setOnClickListener(mClickListener);
        mPickupSuccessLl = (LinearLayout) findViewById(R.id.pickupSuccessRl);
        mPickupSuccessLl.setOnClickListener(mClickListener);
        mPickupUnsuccessLl = (LinearLayout) findViewById(R.id.pickupUnsuccessRl);
        mPickupUnsuccessLl.setOnClickListener(mClickListener);
        mPickupOutstandingLl = (LinearLayout) findViewById(R.id.pickupOustandingRl);
        mPickupOutstandingLl.setOnClickListener(mClickListener);
        mAdHocRl = (LinearLayout) findViewById(R.id.adHocRl);
        mAdHocRl.setOnClickListener(mClickListener);
        mPickupItemSuccessLl = (LinearLayout) findViewById(R.id.pickupItemsSuccessRl);
        mPickupItemSuccessLl.setOnClickListener(mClickListener);

        mItemCountAllocationTv = (TextView) findViewById(R.id.itemCountAllocationTv);
        mCountDeliverySuccessTv = (TextView) findViewById(R.id.countDeliverySuccessTv);
        mCountDeliveryUnSuccessTv = (TextView) findViewById(R.id.countDeliveryUnSuccessTv);
        mCountAcceptedTv = (TextView) findViewById(R.id.countPickupAcceptedTv);
        mCountRejectedTv = (TextView) findViewById(R.id.countPickupRejectedTv);
        mCountSuccessTv = (TextView) findViewById(R.id.countPickupSuccessTv);
        mCountUnSuccessTv = (TextView) findViewById(R.id.countPickupUnsuccessTv);
        mCountOutstandingTv = (TextView) findViewById(R.id.countPickupOustandingTv);
        mCountItemsSuccessTv = (TextView) findViewById(R.id.pickupItemsSuccessCountTv);
        mCountPendingDelTv = (TextView) findViewById(R.id.countPendingDelTv);
        mCountAdHocTv = (TextView) findViewById(R.id.countAdHocTv);
        mCountDeliveryOtherDestTv = (TextView) findViewById(R.id.countDeliveryOtherDestTv);

        mAmountAllocationTv = (TextView) findViewById(R.id.amountAllocationTv);
        mAmountDeliverySuccessTv = (TextView) findViewById(R.id.amountDeliverySuccessTv);
        mAmountDeliveryUnSuccessTv = (TextView) findViewById(R.id.amountDeliveryUnSuccessTv);
        mAmountPendingDelTv = (TextView) findViewById(R.id.amountPendingDelTv);
        mAmountPickupRejectedTv = (TextView) findViewById(R.id.amountPickupRejectedTv);
        mAmountPickupAcceptedTv = (TextView) findViewById(R.id.amountPickupAcceptedTv);
        mAmountPickupSuccessTv = (TextView) findViewById(R.id.amountPickupSuccessTv);
        mAmountPickupUnsuccessTv = (TextView) findViewById(R.id.amountPickupUnsuccessTv);
        mAmountPickupOustandingTv = (TextView) findViewById(R.id.amountPickupOustandingTv);
        mAmountDeliveryOtherDestTv = (TextView) findViewById(R.id.amountDeliveryOtherDestTv);
        // These lists are created before the fetch below so the result handlers can append to
        // them. The four delivery bucket lists are created later, in getDeliveryItemsStatusList.
        mAlloctionList = new ArrayList<CourierRecordsAllocationModel>();
        mPickupAcceptedModelsList = new ArrayList<PickupModel>();
        mPickupRejectedModelsList = new ArrayList<PickupModel>();
        mPickupSuccessfulModelsList = new ArrayList<PickupModel>();
        mPickupUnsuccessfulModelsList = new ArrayList<PickupModel>();
        mPickupOutstandingModelsList = new ArrayList<PickupModel>();
        mPickupItemsSuccessfulList = new ArrayList<String>();
        mPickupAdHocModelsList = new ArrayList<PickupModel>();
        // Starts the load chain. Pickup records are requested only once the delivery result has
        // arrived in dataReceived.
        getDeliveryRecords();

    }

    /**
     * Rebuilds the action bar header for a connectivity flag: true gives the blue online look,
     * false the grey offline look. It runs once at start-up and again from onNetworkChange.
     */
    private void updateTopNavBar(boolean value) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // setCustomView with a layout id inflates a fresh view on every call. That is why the
        // title view is looked up again below and given its text and click listener each time.
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up flags
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        // This runs after setDisplayOptions, so it clears the home-as-up bit that call had just
        // set. Swapping the two calls would change whether the up arrow shows.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.headerTv);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        // A tap on the title goes to mOnClickListener, which closes the screen.
        mTitleTv.setOnClickListener(mOnClickListener);
        if (value) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            // mCourierRouteTplayout stays null without a stored login, so these checks must stay.
            if (null != mCourierRouteTplayout) {
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (null != mCourierRouteTplayout) {
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }
    }

    @Override
    public void onNetworkChange(boolean isConnected) {
        // The base class is told first; then the header and route row are recoloured to match the
        // new state.
        super.onNetworkChange(isConnected);
        updateTopNavBar(isConnected);
    }

    /**
     * Maps each summary row to its detail screen by view id. Every bundle placed on these intents
     * is empty, so no records travel from this screen. A view id not listed falls through the
     * switch and nothing happens.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.allocationDelLl:
                    Intent allocationsIntent = new Intent(CourierRecordsActivity.this, AllocationCourierRecordsActivity.class);
                    // Even with a delivery model loaded, the bundle attached is empty. With no
                    // model, the intent is started without extras.
                    if (mDeliveryModel != null) {
                        Bundle allocationsBundle = new Bundle();
                        allocationsIntent.putExtras(allocationsBundle);
                    }
                    CourierRecordsActivity.this.startActivity(allocationsIntent);
                    break;
                case R.id.successfulDelLl:
                    Intent successfulDelIntent = new Intent(CourierRecordsActivity.this, CourierRecordsSuccessfulDeliveryActivity.class);
                    Bundle bundle = new Bundle();
                    successfulDelIntent.putExtras(bundle);
                    CourierRecordsActivity.this.startActivity(successfulDelIntent);
                    break;
                case R.id.unsuccessfulDelLl:
                    Intent unsuccessfulDelIntent = new Intent(CourierRecordsActivity.this, CourierRecordsUnsuccessfulDeliveryActivity.class);
                    Bundle unsuccessfulBundle = new Bundle();
                    unsuccessfulDelIntent.putExtras(unsuccessfulBundle);
                    CourierRecordsActivity.this.startActivity(unsuccessfulDelIntent);
                    break;
                case R.id.pendingDelRl:
                    Intent pendingGelIntent = new Intent(CourierRecordsActivity.this, CourierRecordsPendingDeliveryActivity.class);
                    Bundle pendingBundle = new Bundle();
                    pendingGelIntent.putExtras(pendingBundle);
                    CourierRecordsActivity.this.startActivity(pendingGelIntent);
                    break;
                case R.id.delOtherDestLl:
                    Intent deliverToOtherDesIntent = new Intent(CourierRecordsActivity.this, CourierRecordsDeliveredToOtherDestActivity.class);
                    Bundle deliveredOtherDestBundle = new Bundle();
                    deliverToOtherDesIntent.putExtras(deliveredOtherDestBundle);
                    CourierRecordsActivity.this.startActivity(deliverToOtherDesIntent);
                    break;
                case R.id.pickupSuccessRl:
                    Intent pickupSuccessIntent = new Intent(CourierRecordsActivity.this, CourierRecordsPickupSuccessActivity.class);
                    Bundle pickupSuccessBundle = new Bundle();
                    pickupSuccessIntent.putExtras(pickupSuccessBundle);
                    CourierRecordsActivity.this.startActivity(pickupSuccessIntent);
                    break;
                case R.id.pickupUnsuccessRl:
                    Intent pickupUnsuccesIntent = new Intent(CourierRecordsActivity.this, CourierRecordsPickupUnsuccessActivity.class);
                    Bundle pickupUnsuccessBundle = new Bundle();
                    pickupUnsuccesIntent.putExtras(pickupUnsuccessBundle);
                    CourierRecordsActivity.this.startActivity(pickupUnsuccesIntent);
                    break;
                case R.id.pickupAcceptedRl:
                    Intent pickupAcceptedIntent = new Intent(CourierRecordsActivity.this, CourierRecordsPickupAcceptedActivity.class);
                    Bundle acceptedBundle = new Bundle();
                    pickupAcceptedIntent.putExtras(acceptedBundle);
                    CourierRecordsActivity.this.startActivity(pickupAcceptedIntent);
                    break;
                case R.id.pickupRejectedRl:
                    Intent rejectedIntent = new Intent(CourierRecordsActivity.this, CourierRecordsPickupRejectedActivity.class);
                    Bundle rejectedBundle = new Bundle();
                    rejectedIntent.putExtras(rejectedBundle);
                    CourierRecordsActivity.this.startActivity(rejectedIntent);
                    break;
                case R.id.pickupOustandingRl:
                    Intent pickupOutstandIntent = new Intent(CourierRecordsActivity.this, CourierRecordsOutstandingPickupActivity.class);
                    Bundle pickupOutstandingBundle = new Bundle();
                    pickupOutstandIntent.putExtras(pickupOutstandingBundle);
                    CourierRecordsActivity.this.startActivity(pickupOutstandIntent);
                    break;
                case R.id.pickupItemsSuccessRl:
                    Intent pickupItemsSuccessIntent = new Intent(CourierRecordsActivity.this, CourierRecordsPickupItemSuccessActivity.class);
                    Bundle itemsSuccesBundle = new Bundle();
                    pickupItemsSuccessIntent.putExtras(itemsSuccesBundle);
                    CourierRecordsActivity.this.startActivity(pickupItemsSuccessIntent);
                    break;
                case R.id.adHocRl:
                    Intent adhocPickupIntent = new Intent(CourierRecordsActivity.this, CourierRecordsAdhocPickupActivity.class);
                    Bundle adHocBundle = new Bundle();
                    adhocPickupIntent.putExtras(adHocBundle);
                    CourierRecordsActivity.this.startActivity(adhocPickupIntent);
                    break;
            }
        }

    };

    /**
     * A new helper is made for each request, and the boolean is passed to it unchanged. The result
     * is handled in dataReceived under DB_RETRIEVE_DELIVERY.
     */
    private void getDeliveryRecords() {
        EzyTrakLogger.debug(TAG, "getDeliveryRecords start");
        CourierRecordsTaskHelper courierRecordsTaskHelper = new CourierRecordsTaskHelper(this);
        courierRecordsTaskHelper.getDeliveryRecordsFromDb(true);
        EzyTrakLogger.debug(TAG, "getDeliveryRecords end");
    }

    /**
     * Called only from the delivery branch of dataReceived, so pickup data always loads after
     * delivery data. Its result is handled under DB_RETRIEVE_PICKUP.
     */
    private void getPickupRecords() {
        EzyTrakLogger.debug(TAG, "getPickupRecords start");
        CourierRecordsTaskHelper courierRecordsTaskHelper = new CourierRecordsTaskHelper(this);
        courierRecordsTaskHelper.retrievePickUpJobsFromDB();
        EzyTrakLogger.debug(TAG, "getPickupRecords end");
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        if (resultDTO != null) {
            if (!isFinishing()) {
                EzyTrakLogger.debug(TAG, "dataReceived called");
                switch (resultDTO.getRequestOperationCode()) {
                    case DBConstants.DB_RETRIEVE_DELIVERY: // delivery records retrieved from DB
                        EzyTrakLogger.debug(TAG, "DB_RETRIEVE_DELIVERY called");
                        if (resultDTO.getBundle() != null) {
                            Bundle datRetrivedBundle = resultDTO.getBundle();
                            mDeliveryModel = (DeliveryModel) datRetrivedBundle.getSerializable("result_data");
                            // The getter chain assumes a non-null delivery payload whenever the
                            // model is non-null. With at least one item, the full sort runs. With
                            // no items or no model, setPaymentDetails only writes zero amounts,
                            // and the delivery counts are drawn later by the updateUI call in the
                            // pickup branch.
                            if (mDeliveryModel != null && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
                                setDeliveryData();
                            }else{
                                setPaymentDetails(mDeliveryModel);
                            }
                            // Requested only at this point, after the delivery side has been
                            // handled, so the two loads run one after the other.
                            getPickupRecords();
                        }
                        break;
                    case DBConstants.DB_RETRIEVE_PICKUP: // pickup jobs retrieved from DB
                        EzyTrakLogger.debug(TAG, "DB_RETRIEVE_PICKUP called");
                        if (resultDTO.getBundle() != null) {
                            Bundle pickupRetrivedBundle = resultDTO.getBundle();
                            ArrayList<PickupModel> listPickModel;
                            // Unchecked cast: the bundle must hold an ArrayList of PickupModel
                            // under this key, or a ClassCastException follows when the list is
                            // used.
                            listPickModel = (ArrayList<PickupModel>) pickupRetrivedBundle
                                    .getSerializable("result_data");
                            if (listPickModel != null && listPickModel.size() > 0) {
                                setPickupData(listPickModel);
                            } else {
                                // With no jobs, all five pickup amounts are written as zero and
                                // updateUI refreshes every count. That includes the delivery rows,
                                // which show "0" when setDeliveryData never ran.
                                setPaymentDetailsPickup(listPickModel);
                                updateUI();
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Sorts each pickup job into the pickup lists by its status, compared ignoring case, and by
     * whether its job id starts with "EZM", a case-sensitive test. For example, status "lpo" with
     * id "JOB7" goes to accepted and successful; "LPO" with id "EZM3" goes only to ad-hoc; "LPA"
     * goes to accepted and outstanding. Every job needs a non-null status and id, or these
     * comparisons throw.
     */
    private void setPickupData(ArrayList<PickupModel> listPickModel) {
        EzyTrakLogger.debug(TAG, "setPickupData start");
        for (PickupModel model : listPickModel) {
            if (model.getPickUpCollectedItems() != null) {
                for (PickupItems item : model.getPickUpCollectedItems()) {
                    // Each collected item with a non-empty number on an LPO job adds that number
                    // to the item list, whatever the job id. Jobs whose id starts with "EZM"
                    // therefore count here as well.
                    if (item != null && item.getPickupItemNumber() != null && item.getPickupItemNumber().length() > 0) {
                        CourierRecordsAllocationModel allocationModel = new CourierRecordsAllocationModel();
                        allocationModel.setItemNumber(item.getPickupItemNumber());
                        allocationModel.setDate(model.getPickupToDatetime());
                        if (model.getPickupJobStatus().equalsIgnoreCase("LPO")) {
                            if (mPickupItemsSuccessfulList != null) {
                                mPickupItemsSuccessfulList.add(item.getPickupItemNumber());
                            }
                        }
                    }
                }
            }
            // Accepted covers LPA, LPO and LPQ jobs, except those whose id starts with "EZM".
            if (model.getPickupJobStatus().equalsIgnoreCase("LPA")
                    || model.getPickupJobStatus().equalsIgnoreCase("LPO")
                    || model.getPickupJobStatus().equalsIgnoreCase("LPQ")) {
                if (!model.getPickupJobId().startsWith("EZM")) {
                    if (mPickupAcceptedModelsList != null) {
                        mPickupAcceptedModelsList.add(model);
                    }
                }
            }
            // LPR jobs count as rejected whatever their id.
            if (model.getPickupJobStatus().equalsIgnoreCase("LPR")) {
                if (mPickupRejectedModelsList != null) {
                    mPickupRejectedModelsList.add(model);
                }
            }
            if (model.getPickupJobStatus().equalsIgnoreCase("LPO") && !model.getPickupJobId().startsWith("EZM")) {
                if (mPickupSuccessfulModelsList != null) {
                    mPickupSuccessfulModelsList.add(model);
                }
            }
            // LPQ jobs land in both unsuccessful and, through the check above, accepted.
            if (model.getPickupJobStatus().equalsIgnoreCase("LPQ")) {
                if (mPickupUnsuccessfulModelsList != null) {
                    mPickupUnsuccessfulModelsList.add(model);
                }
            }
            if (mPickupOutstandingModelsList != null) {
                if (model.getPickupJobStatus().equalsIgnoreCase("LPA")) {
                    mPickupOutstandingModelsList.add(model);
                }
            }
            // LPO jobs with an "EZM" id go here instead of to accepted and successful, so the
            // ad-hoc and successful lists never share a job.
            if (model.getPickupJobStatus().equalsIgnoreCase("LPO") && model.getPickupJobId().startsWith("EZM")) {
                if (mPickupAdHocModelsList != null) {
                    mPickupAdHocModelsList.add(model);
                }
            }

        }
        // Counts are drawn before amounts. The two steps write different views, so swapping them
        // would not change what is shown.
        updateUI();
        setPaymentDetailsPickup(listPickModel);
        EzyTrakLogger.debug(TAG, "setPickupData end");
    }

    /**
     * Builds one allocation entry per delivery item from its item number and delivery timestamp.
     * getDeliveryItemsStatusList then sorts the items and fills the amounts, and updateUI finally
     * draws the counts. dataReceived calls this only with a non-empty item list, which the inner
     * check tests again.
     */
    private void setDeliveryData() {
        EzyTrakLogger.debug(TAG, "setDeliveryData start");
        if (mDeliveryModel != null) {
            if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
                for (PayloadDrsItems item : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                    CourierRecordsAllocationModel allocationModel = new CourierRecordsAllocationModel();
                    allocationModel.setItemNumber(item.getPayloadDrsItemsItemNumber());
                    allocationModel.setDate(item.getDeliveryDateTimeStamp());
                    mAlloctionList.add(allocationModel);
                }
            }
            getDeliveryItemsStatusList();
        }
        updateUI();
        EzyTrakLogger.debug(TAG, "setDeliveryData end");
    }

    /**
     * Copies list sizes into the count texts. A null list and an empty list both show "0". The
     * allocation count is written only when its list exists, which initComponents ensures. This
     * may run before the delivery buckets exist, as it does from the pickup branch when no
     * delivery items were found; those rows then read "0".
     */
    private void updateUI() {
        EzyTrakLogger.debug(TAG, "updateUI start");
        if (mAlloctionList != null) {
            int allocationCount = mAlloctionList.size();
            mItemCountAllocationTv.setText(String.valueOf(allocationCount));
            EzyTrakLogger.debug(TAG, "Allocation list size::" + allocationCount);
        }
        if (mSuccessfullyDeliveredItemsList != null && mSuccessfullyDeliveredItemsList.size() > 0) {
            mCountDeliverySuccessTv.setText(String.valueOf(mSuccessfullyDeliveredItemsList.size()));
            EzyTrakLogger.debug(TAG, "Successful delivery list size::" + mSuccessfullyDeliveredItemsList.size());
        } else {
            mCountDeliverySuccessTv.setText("0");
        }
        if (mUnSuccessfullyDeliveryItemsList != null && mUnSuccessfullyDeliveryItemsList.size() > 0) {
            mCountDeliveryUnSuccessTv.setText(String.valueOf(mUnSuccessfullyDeliveryItemsList.size()));
            EzyTrakLogger.debug(TAG, "Unsuccessful delivery list size::" + mUnSuccessfullyDeliveryItemsList.size());
        } else {
            mCountDeliveryUnSuccessTv.setText("0");
        }
        if (mDeliveryPendingItemsList != null && mDeliveryPendingItemsList.size() > 0) {
            // Concatenating with "" gives the same text as String.valueOf used on the other rows.
            mCountPendingDelTv.setText("" + mDeliveryPendingItemsList.size());
            EzyTrakLogger.debug(TAG, "Pending delivery list size::" + mDeliveryPendingItemsList.size());
        } else {
            mCountPendingDelTv.setText("0");
        }
        if (mDeliveredOtherDestItemsList != null && mDeliveredOtherDestItemsList.size() > 0) {
            mCountDeliveryOtherDestTv.setText("" + mDeliveredOtherDestItemsList.size());
            EzyTrakLogger.debug(TAG, "Other Destination delivery list size::" + mDeliveredOtherDestItemsList.size());
        } else {
            mCountDeliveryOtherDestTv.setText("0");
        }
        if (mPickupAcceptedModelsList != null && mPickupAcceptedModelsList.size() > 0) {
            mCountAcceptedTv.setText(String.valueOf(mPickupAcceptedModelsList.size()));
            EzyTrakLogger.debug(TAG, "Pickup accepted list size::" + mPickupAcceptedModelsList.size());
        } else {
            mCountAcceptedTv.setText("0");
        }
        if (mPickupRejectedModelsList != null && mPickupRejectedModelsList.size() > 0) {
            mCountRejectedTv.setText(String.valueOf(mPickupRejectedModelsList.size()));
            EzyTrakLogger.debug(TAG, "Pickup rejected list size::" + mPickupRejectedModelsList.size());
        } else {
            mCountRejectedTv.setText("0");
        }
        if (mPickupSuccessfulModelsList != null && mPickupSuccessfulModelsList.size() > 0) {
            mCountSuccessTv.setText(String.valueOf(mPickupSuccessfulModelsList.size()));
            EzyTrakLogger.debug(TAG, "Pickup successful list size::" + mPickupSuccessfulModelsList.size());
        } else {
            mCountSuccessTv.setText("0");
        }
        if (mPickupUnsuccessfulModelsList != null && mPickupUnsuccessfulModelsList.size() > 0) {
            mCountUnSuccessTv.setText(String.valueOf(mPickupUnsuccessfulModelsList.size()));
            EzyTrakLogger.debug(TAG, "No-Pickup list size::" + mPickupUnsuccessfulModelsList.size());
        } else {
            mCountUnSuccessTv.setText("0");
        }
        if (mPickupOutstandingModelsList != null && mPickupOutstandingModelsList.size() > 0) {
            mCountOutstandingTv.setText(String.valueOf(mPickupOutstandingModelsList.size()));
            EzyTrakLogger.debug(TAG, "Outstanding pickup list size::" + mPickupOutstandingModelsList.size());
        } else {
            mCountOutstandingTv.setText("0");
        }
        if (mPickupItemsSuccessfulList != null && mPickupItemsSuccessfulList.size() > 0) {
            mCountItemsSuccessTv.setText(String.valueOf(mPickupItemsSuccessfulList.size()));
            EzyTrakLogger.debug(TAG, "Pickup items successful list size::" + mPickupItemsSuccessfulList.size());
        } else {
            mCountItemsSuccessTv.setText("0");
        }
        if (mPickupAdHocModelsList != null && mPickupAdHocModelsList.size() > 0) {
            mCountAdHocTv.setText("" + mPickupAdHocModelsList.size());
            EzyTrakLogger.debug(TAG, "Pickup ad-hoc list size::" + mPickupAdHocModelsList.size());
        } else {
            mCountAdHocTv.setText("0");
        }
        EzyTrakLogger.debug(TAG, "updateUI end");
    }

    private void getDeliveryItemsStatusList() {
        EzyTrakLogger.debug(TAG, "getDeliveryItemsStatusList start");
        // Building fresh lists here means each call sorts the current model from scratch instead
        // of adding to an earlier sort.
        mSuccessfullyDeliveredItemsList = new ArrayList<PayloadDrsItems>();
        mUnSuccessfullyDeliveryItemsList = new ArrayList<PayloadDrsItems>();
        mDeliveryPendingItemsList = new ArrayList<PayloadDrsItems>();
        mDeliveredOtherDestItemsList = new ArrayList<PayloadDrsItems>();
        if (mDeliveryModel != null) {
            ArrayList<PayloadDrsItems> items = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
            // Every item needs a non-null scan status, since each test below calls a method on it.
            // The list itself is non-null here, because callers reach this only after the
            // non-empty check.
            for (PayloadDrsItems item : items) {
                // Checks run in the order successful, unsuccessful, pending, other destination,
                // and continue makes the first match win. An item matching none of them is counted
                // only in the allocation list.
                if (item.getPayloadItemsScanStatus().equalsIgnoreCase("DBC")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRC")) {
                    mSuccessfullyDeliveredItemsList.add(item);
                    continue;
                }
                // An item also counts as unsuccessful when its separate status code equals
                // "unsuccessful", whatever its scan status. So an item scanned "DYC" with that
                // code lands here rather than in other destination.
                if (item.getPayloadItemsScanStatus().equalsIgnoreCase("unsuccessful")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("otherdestination")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("DB0")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBM")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBH")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBR")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBT")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRR")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRH")
                        || (item.getPayloadItemsScanStatusCode() != null && item.getPayloadItemsScanStatusCode().equalsIgnoreCase("unsuccessful"))
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("RBN")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("RWN")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("RWI")
                        ) {
                    mUnSuccessfullyDeliveryItemsList.add(item);
                    continue;
                }
                // The "DA" prefix test is case-sensitive, unlike the equalsIgnoreCase checks
                // around it: "DA1" is pending, but "da1" matches no bucket.
                if (item.getPayloadItemsScanStatus().startsWith("DA")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRO")) {
                    mDeliveryPendingItemsList.add(item);
                    continue;
                }
                if (item.getPayloadItemsScanStatus().equalsIgnoreCase("DYC")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("DYI")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("DZC")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("DZI")
                        || item.getPayloadItemsScanStatus().equalsIgnoreCase("RZI")
                        ) {
                    mDeliveredOtherDestItemsList.add(item);
                    continue;
                }
            }
            // Amounts are filled only after sorting, by reading the same item list from the model
            // again.
            setPaymentDetails(mDeliveryModel);
        }
        EzyTrakLogger.debug(TAG, "getDeliveryItemsStatusList end");
    }

    /**
     * Sums each job's route pickup amount into four status totals and its collected amount into
     * the success total, then writes all five with the currency prefix. A job adds nothing unless
     * its route amount text is non-blank and parses above zero. Unlike the counts, no job id test
     * applies here, so "EZM" jobs add to these totals too.
     */
    private void setPaymentDetailsPickup(ArrayList<PickupModel> pickupModelslist) {
        EzyTrakLogger.debug(TAG, "setPaymentDetailsPickup start");
        double totalPickupAcceptedAmount = 0.0, totalPickupRejectedAmount = 0.0, totalPickupSuccessAmount = 0.0,
                totalPickupUnsuccessAmount = 0.0, totalPickupOutstandingAmount = 0.0;
        if (pickupModelslist != null && pickupModelslist.size() > 0) {
            for (PickupModel model : pickupModelslist) {
                if (model.getSelectRoutePickupAmount() != null
                        && model.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal() != null
                        && model.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal().trim().length() > 0) {
                    // Double.parseDouble throws NumberFormatException on non-numeric text, and
                    // nothing in this method or its callers here catches it.
                    if (Double.parseDouble(model.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal()) > 0.0
                            && Double.parseDouble(model.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal()) > 0.0) {
                        // Example: an LPA job with route amount "120.5" adds 120.5 to both
                        // accepted and outstanding; an LPQ job with "80" adds 80 to accepted and
                        // unsuccessful; an LPR job adds only to rejected.
                        if (model.getPickupJobStatus().equalsIgnoreCase("LPA")
                                || model.getPickupJobStatus().equalsIgnoreCase("LPO")
                                || model.getPickupJobStatus().equalsIgnoreCase("LPQ")) {
                            totalPickupAcceptedAmount += Double
                                    .parseDouble(model.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
                        }

                        if (model.getPickupJobStatus().equalsIgnoreCase("LPR")) {
                            totalPickupRejectedAmount += Double
                                    .parseDouble(model.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
                        }
                        if (model.getPickupJobStatus().equalsIgnoreCase("LPA")) {
                            totalPickupOutstandingAmount += Double
                                    .parseDouble(model.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
                        }
                        if (model.getPickupJobStatus().equalsIgnoreCase("LPQ")) {
                            totalPickupUnsuccessAmount += Double
                                    .parseDouble(model.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
                        }

                        // The success total comes from the collected amount of any job that passed
                        // the route amount test, whatever its status. A job with route amount "0"
                        // and collected "40" adds nothing; one with route amount "10" and
                        // collected "40" adds 40.
                        if(model.getPickAmountCollected() != null
                                && model.getPickAmountCollected().trim().length() > 0 && Double.parseDouble(model.getPickAmountCollected()) > 0.0){
                            totalPickupSuccessAmount += Double.parseDouble(model.getPickAmountCollected());
                        }
                    }
                }
            }

            // "%1$,.2f" in the English locale groups thousands with commas and keeps two decimals,
            // so 1234.5 shows as "1,234.50" after the currency string.
            mAmountPickupAcceptedTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupAcceptedAmount));
            mAmountPickupRejectedTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupRejectedAmount));
            mAmountPickupOustandingTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupOutstandingAmount));
            mAmountPickupUnsuccessTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupUnsuccessAmount));
            mAmountPickupSuccessTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupSuccessAmount));
        } else {
            // With a null or empty list, every total is still 0.0. All five rows then show the
            // currency string with "0.00", replacing any earlier text.
            mAmountPickupAcceptedTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupAcceptedAmount));
            mAmountPickupRejectedTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupRejectedAmount));
            mAmountPickupOustandingTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupOutstandingAmount));
            mAmountPickupUnsuccessTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupUnsuccessAmount));
            mAmountPickupSuccessTv.setText(
                    EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", totalPickupSuccessAmount));
        }
        EzyTrakLogger.debug(TAG, "Pickup accepted amount::" + totalPickupAcceptedAmount);
        EzyTrakLogger.debug(TAG, "Pickup rejected amount::" + totalPickupRejectedAmount);
        EzyTrakLogger.debug(TAG, "Pickup outstanding amount::" + totalPickupOutstandingAmount);
        EzyTrakLogger.debug(TAG, "Pickup unsuccessful amount::" + totalPickupUnsuccessAmount);
        EzyTrakLogger.debug(TAG, "Pickup successful amount::" + totalPickupSuccessAmount);
        EzyTrakLogger.debug(TAG, "setPaymentDetailsPickup end");
    }

    /**
     * Walks the delivery items once. Each item's total is added to the allocation, unsuccessful,
     * pending and other-destination sums according to its scan status, while the successful sum
     * takes the separately collected amount. An item whose total is blank or not above zero adds
     * to no sum at all.
     */
    private void setPaymentDetails(DeliveryModel deliveryModel) {
        EzyTrakLogger.debug(TAG, "setPaymentDetails start");
        double totalAllocationAmount = 0.0, totalSuccessDeliveryAmount = 0.0, totalOtherDestinationAmount = 0.0,
                totalPendingDeliveryAmount = 0.0, totalUnsuccessDeliveryAmount = 0.0;
        // As in dataReceived, a non-null model is assumed to carry a non-null delivery payload.
        if (deliveryModel != null
                && deliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null
                && deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null
                && deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
            for (PayloadDrsItems item : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                // A missing or blank total skips the item before any parsing. A non-numeric total
                // throws NumberFormatException from the parse below.
                if (item.getPayloadDrsItemsAmount() != null && item.getPayloadDrsItemsAmount()
                        .getPayloadDrsItemsAmountTotal() != null && item
                        .getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal().toString().trim().length() > 0) {
                    if (Double.parseDouble(item.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal()) > 0.0) {
                        // The allocation sum covers every status that feeds the successful,
                        // unsuccessful, pending and other-destination sums below, so it is the
                        // total across those groups.
                        if (item.getPayloadItemsScanStatus().startsWith("DA")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBC")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("unsuccessful")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBT")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBM")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBR")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBH")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DB0")
                                || (item.getPayloadItemsScanStatusCode() != null && item.getPayloadItemsScanStatusCode().equalsIgnoreCase("unsuccessful"))
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DYC")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DYI")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DZC")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DZI")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRR")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRH")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRC")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRO")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RBN")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RWI")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RWN")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RZI")) {
                            totalAllocationAmount += Double.parseDouble(item
                                    .getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                        }

                        // Example: a DBC item with total "50.00" and collected "30" adds 50 to
                        // allocation and 30 to successful. With a blank collected amount, it adds
                        // 50 to allocation only.
                        if (item.getPayloadItemsScanStatus().equalsIgnoreCase("DBC")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRC")) {
                            if(item.getTotalAmountCollected() != null && item.getTotalAmountCollected().trim().length() > 0) {
                                totalSuccessDeliveryAmount += Double.parseDouble(item.getTotalAmountCollected());
                            }
                        }
                        // Unsuccessful, pending and other-destination sums add the item total, not
                        // any collected amount. These tests are not exclusive: an item with status
                        // code "unsuccessful" and scan status "DYC" adds to both the unsuccessful
                        // and the other-destination sums.
                        if (item.getPayloadItemsScanStatus().equalsIgnoreCase("unsuccessful")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBT")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBM")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBR")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBH")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DB0")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRR")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRH")
                                || (item.getPayloadItemsScanStatusCode() != null && item.getPayloadItemsScanStatusCode().equalsIgnoreCase("unsuccessful"))
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RBN")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RWI")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RWN")) {
                            totalUnsuccessDeliveryAmount += Double.parseDouble(item.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                        }
                        // The same case-sensitive "DA" prefix test as in the count sort decides
                        // which items add to the pending sum.
                        if (item.getPayloadItemsScanStatus().startsWith("DA")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RRO")) {
                            totalPendingDeliveryAmount += Double
                                    .parseDouble(item.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                        }
                        if (item.getPayloadItemsScanStatus().equalsIgnoreCase("DYC")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DYI")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DZC")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("DZI")
                                || item.getPayloadItemsScanStatus().equalsIgnoreCase("RZI")) {
                            totalOtherDestinationAmount += Double
                                    .parseDouble(item.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                        }
                    }
                }
            }
            // Same format as the pickup amounts: currency string, then a comma-grouped value with
            // two decimals.
            mAmountAllocationTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalAllocationAmount));
            mAmountDeliverySuccessTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalSuccessDeliveryAmount));
            mAmountDeliveryUnSuccessTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalUnsuccessDeliveryAmount));
            mAmountPendingDelTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalPendingDeliveryAmount));
            mAmountDeliveryOtherDestTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalOtherDestinationAmount));
        } else {
            // With no model or no items, every total is still 0.0, so all five delivery rows show
            // zero.
            mAmountAllocationTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalAllocationAmount));
            mAmountDeliverySuccessTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalSuccessDeliveryAmount));
            mAmountDeliveryUnSuccessTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalUnsuccessDeliveryAmount));
            mAmountPendingDelTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalPendingDeliveryAmount));
            mAmountDeliveryOtherDestTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format(Locale.ENGLISH, "%1$,.2f", totalOtherDestinationAmount));
        }
        EzyTrakLogger.debug(TAG, "Allocation amount::" + totalAllocationAmount);
        EzyTrakLogger.debug(TAG, "Delivery successful amount::" + totalSuccessDeliveryAmount);
        EzyTrakLogger.debug(TAG, "Delivery unsuccessful amount::" + totalUnsuccessDeliveryAmount);
        EzyTrakLogger.debug(TAG, "Delivery Pending amount::" + totalPendingDeliveryAmount);
        EzyTrakLogger.debug(TAG, "Delivered to other amount::" + totalOtherDestinationAmount);
        EzyTrakLogger.debug(TAG, "setPaymentDetails end");
    }

    /**
     * Attached to the header title in updateTopNavBar. A tap calls finish and closes this screen;
     * other view ids fall through and do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headerTv:
                    finish();
                    break;
            }
        }
    };
}
