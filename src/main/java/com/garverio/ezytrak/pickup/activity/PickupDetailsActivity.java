/*
 * Shows one pickup job to the courier and lets them record it as picked up or not picked up.
 * initComponents reads the logged-in courier from shared preferences and the PickupModel from the
 * "result_data" intent extra, then fills the views through setData. For LPO jobs in country CP
 * that carry a primary type ID, setData is deferred. An asynchronous master-data lookup runs
 * first, and dataReceived calls setData once the ID type record is known. The two action buttons
 * pass the same model, plus any "is_eta_flow" flag, to the next activity. Connectivity changes
 * repaint the action bar through onNetworkChange.
 */
package com.garverio.ezytrak.pickup.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterRACAIDTypes;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Listens for master-data query results through dataReceived and for connectivity changes through
 * onNetworkChange, so the screen can finish filling itself after a lookup and recolour its header.
 */
public class PickupDetailsActivity extends BaseActivity  implements DataReceivedListener, NetworkStateChangeListener{

    // Text Views
    private TextView mCourierUseridTV, mRoute_idTV, mDayDateTextView, mConsignor_name_valueTV, mContact_number_valueTV, mAmount_valueTV, mTitleTv;
    private TextView mAccount_no_valueTV, mCost_center_valueTV, mCustomer_name_valueTV, mService_type_valueTV, mName_booked_by_valueTV;
    private TextView mPickup_address_valueTV, mPickup_unit_valueTV, mPickup_postal_valueTV;
    private TextView mItem_qty_valueTV, mPayment_type_valueTV, mDelivery_consignor_name_valueTV, mDelivery_address_valueTV;
    private TextView mDelivery_unit_valueTV, mDelivery_postal_valueTV, mDelivery_contact_number_valueTV;
    private TextView mTimeDateFromTV, mTimeDateToTV;
    private TextView mDeliveryTimeDateFromTV, mDeliveryTimeDateToTV;
    private LinearLayout mCustomerSecondaryIDInformationLL;
    //Logic Related
    private final String TAG = PickupDetailsActivity.class.getSimpleName();
    /**
     * Comes from the intent and is the object every setData call renders. dataReceived overwrites
     * its primary type ID with a description, and the button handlers forward that changed object.
     */
    private PickupModel mPickupModel;
    private LoginModel mLoginModel;
    private LinearLayout mRoute_LL, mCourier_route_toplayout, mTracking_number_valueLL, mPickup_details_buttonLL, mDeliveryDateRangeRL;
    private LinearLayout mCustomerIDInformationLL;
    /**
     * Set from the "from_notification" extra. When true, setData hides the action buttons, so a
     * job opened from a notification is view-only.
     */
    private boolean isFromNotification = false;
    // Buttons
    private Button mSuccessful_IB, mNopickup_IB;
    private TextView mCustomerSecondaryIdValueTV;
    private TextView mCustomerPrimaryIdTypeTV;
    private TextView mCustomerPrimaryIdNumberTV;
    private TextView mCustomerIssuingAuthorityTV;
    private TextView mCustomerExpiryDate, mCustomerSecondaryIDDigitsTV;

    /**
     * Stays null until the ID type lookup returns a non-empty list. While null, setData keeps the
     * secondary ID section hidden.
     */
    private MasterRACAIDTypes mRacaidType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_details);
        // The layout must be inflated before initComponents, because every findViewById call
        // depends on it.
        initComponents();
    }

    /**
     * Initialisation of all UI components. Setting values in UI for pickupModel
     * and courier details from previous activity
     */
    private void initComponents() {

        // May be null. In that case the courier and route labels stay empty and
        // mCourier_route_toplayout stays null, which updateNavBar checks before using it.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.courierUserIDTV);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadRouteId());
            // The parent of the route row is kept so updateNavBar can colour the whole
            // courier/route strip.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }

        mDayDateTextView = (TextView) findViewById(R.id.dayDateTV);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(PickupDetailsActivity.this));

        //Bold face text views
        mAccount_no_valueTV = (TextView) findViewById(R.id.account_no_valueTV);
        mCost_center_valueTV = (TextView) findViewById(R.id.cost_center_valueTV);
        mCustomer_name_valueTV = (TextView) findViewById(R.id.customer_name_valueTV);
        mService_type_valueTV = (TextView) findViewById(R.id.service_type_valueTV);
        mName_booked_by_valueTV = (TextView) findViewById(R.id.name_booked_by_valueTV);
        mPayment_type_valueTV = (TextView) findViewById(R.id.payment_type_valueTV);

        //Pickup details text views
        mConsignor_name_valueTV = (TextView) findViewById(R.id.consignor_name_valueTV);
        mPickup_address_valueTV = (TextView) findViewById(R.id.pickup_address_valueTV);
        mPickup_unit_valueTV = (TextView) findViewById(R.id.pickup_unit_valueTV);
        mPickup_postal_valueTV = (TextView) findViewById(R.id.pickup_postal_valueTV);
        mContact_number_valueTV = (TextView) findViewById(R.id.contact_number_valueTV);
        mTracking_number_valueLL = (LinearLayout) findViewById(R.id.tracking_number_valueLL);
        mItem_qty_valueTV = (TextView) findViewById(R.id.item_qty_valueTV);
        mAmount_valueTV = (TextView) findViewById(R.id.amount_valueTV);

        //Delivery details text views
        mDelivery_consignor_name_valueTV = (TextView) findViewById(R.id.delivery_consignor_name_valueTV);
        mDelivery_address_valueTV = (TextView) findViewById(R.id.delivery_address_valueTV);
        mDelivery_unit_valueTV = (TextView) findViewById(R.id.delivery_unit_valueTV);
        mDelivery_postal_valueTV = (TextView) findViewById(R.id.delivery_postal_valueTV);
        mDelivery_contact_number_valueTV = (TextView) findViewById(R.id.delivery_contact_number_valueTV);

        //Assigning buttons
        mPickup_details_buttonLL = (LinearLayout) findViewById(R.id.pickup_details_buttonLL);
        mTimeDateFromTV =(TextView) findViewById(R.id.timeDateFromTV);
        mTimeDateToTV =(TextView) findViewById(R.id.timeDateToTV);
        mDeliveryDateRangeRL = (LinearLayout) findViewById(R.id.deliveryDateRangeRL);
        mDeliveryTimeDateFromTV =(TextView) findViewById(R.id.deliveryTimeDateFromTV);
        mDeliveryTimeDateToTV =(TextView) findViewById(R.id.deliveryTimeDateToTV);
        mSuccessful_IB = (Button) findViewById(R.id.successful_IB);
        // Both buttons and the action-bar title share mOnClickListener, which tells them apart by
        // view ID.
        mSuccessful_IB.setOnClickListener(mOnClickListener);
        mNopickup_IB = (Button) findViewById(R.id.nopickup_IB);
        mNopickup_IB.setOnClickListener(mOnClickListener);

        // customer information visible only if job status is LPO and country code is CP
        mCustomerIDInformationLL=(LinearLayout)findViewById(R.id.aus_customer_infoLL);
        mCustomerSecondaryIdValueTV=(TextView)findViewById(R.id.aus_customer_secondary_id_valueTV);
        mCustomerPrimaryIdTypeTV=(TextView)findViewById(R.id.aus_customer_id_type_valueTV);
        mCustomerPrimaryIdNumberTV=(TextView)findViewById(R.id.aus_customer_id_last_digits_valueTV);
        mCustomerIssuingAuthorityTV=(TextView)findViewById(R.id.aus_customer_issusing_authority_valueTV);
        mCustomerExpiryDate=(TextView)findViewById(R.id.aus_customer_id_expiry_date_valueTV);
        mCustomerSecondaryIDInformationLL = (LinearLayout) findViewById(R.id.aus_customer_secondary_id_layout);
        mCustomerSecondaryIDDigitsTV =(TextView) findViewById(R.id.aus_customer_secondary_id_digits_valueTV);

        if (getIntent() != null) {
            // Set values into UI screen from the pickupModel
            Intent intent = getIntent();
            // Get data from intent
            mPickupModel = (PickupModel) intent.getSerializableExtra("result_data");
            // Defaults to false when the extra is absent, so the buttons are shown by default.
            isFromNotification = intent.getBooleanExtra("from_notification", false);
            if (mPickupModel != null) {
                //look up the primary ID type description before showing customer info
                if (mPickupModel.getPickupJobStatus().equalsIgnoreCase("LPO")
                        && mPickupModel.getPrimaryTypeID()!= null
                        && EzyTrakUtils.getCountryCode().equalsIgnoreCase("CP")){
                    // setData is not called here for shipper type 1; it runs later from
                    // dataReceived. Other shipper types fall through to setData inside the fetch
                    // method.
                    fetchPrimaryIDTypeDescriptionFromDB();
                } else{
                    setData(mPickupModel);
                }
            } else {
                EzyTrakLogger.debug(TAG, "Pickup Model Null");
            }
        } else {
            EzyTrakLogger.debug(TAG, "getIntent() Null");
        }
        // Draws the header once for the connectivity state at creation; onNetworkChange repeats
        // this on every later change.
        updateNavBar(isDeviceOnline(PickupDetailsActivity.this));
    }

    /**
     * Updates UI component on  offline/online status change
     *
     * @param status Whether the device is online
     */
    private void updateNavBar(boolean status) {
        // The custom view is set again on every call, so the title TextView is looked up and its
        // click listener attached anew each time.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        mTitleTv = (TextView) getSupportActionBar()
                .getCustomView().findViewById(R.id.titleTv);
        mTitleTv.setText(getResources().getString(R.string.pickup_details_nav_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        //Show the count view
        getSupportActionBar()
                .getCustomView().findViewById(R.id.countTv).setVisibility(View.VISIBLE);
        // Online uses the blue bar and the normal title selector, while offline uses the
        // off_header drawable and the offline selector. The route strip gets light_blue in both
        // states.
        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);

            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        }
    }

    /**
     * Set All TextView data in setData() method
     *
     * @param pickupModel pickup item having details
     */
    private void setData(PickupModel pickupModel) {

        // Clears previously added tracking-number views so that a repeated setData call does not
        // list items twice.
        mTracking_number_valueLL.removeAllViews();
        //Bold face text views
        mAccount_no_valueTV.setText(pickupModel.getCustomerAccountNumber());
        mCost_center_valueTV.setText(pickupModel.getCustomerCostCenter());
        mCustomer_name_valueTV.setText(pickupModel.getCustomerName());
        mService_type_valueTV.setText(pickupModel.getPickupServiceTypeId());
        mName_booked_by_valueTV.setText(pickupModel.getCallerName());

        //Pickup details text views
        mConsignor_name_valueTV.setText(pickupModel.getPickupContactPersonName());
        mPickup_address_valueTV.setText(pickupModel.getPickupAddress());
        mContact_number_valueTV.setText(pickupModel.getPickupContactNumber());
        mPickup_unit_valueTV.setText(pickupModel.getPickupAddressUnitNo());
        mPickup_postal_valueTV.setText(pickupModel.getPickupAddressZip());
        mItem_qty_valueTV.setText(pickupModel.getPickupQuantity());

        // Reads mPickupModel rather than the parameter. Every caller passes mPickupModel, so both
        // refer to the same object.
        if(mPickupModel.getPickupFromDatetime() !=null){
            mTimeDateFromTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getPickupFromDatetime()));
        }
        if(mPickupModel.getPickupToDatetime() !=null){
            mTimeDateToTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getPickupToDatetime()));
        }

        //Set Delivery Times
        if (mPickupModel.getDeliveryStartDate() != null && mPickupModel.getDeliveryEndDate() != null) {
            mDeliveryDateRangeRL.setVisibility(View.VISIBLE);
            if (mPickupModel.getDeliveryStartDate() != null) {
                mDeliveryTimeDateFromTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getDeliveryStartDate()));
            }
            if (mPickupModel.getDeliveryEndDate() != null) {
                mDeliveryTimeDateToTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getDeliveryEndDate()));
            }
        } else {
            mDeliveryDateRangeRL.setVisibility(View.GONE);
        }

        if (pickupModel.getSelectRoutePickupAmount() != null) {
            // The total is a string parsed as a float and formatted with grouping separators and
            // two decimals. For example, "1234.5" becomes "1,234.50", placed after the country
            // currency symbol.
            mAmount_valueTV.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format("%1$,.2f", Float.parseFloat(pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal())));

            // Maps the payment codes CSH, CRC and CHQ to readable names and shows any other code
            // unchanged. A null mode leaves the payment type text untouched.
            if (pickupModel.getSelectRoutePickupAmount().getPaymentMode() != null && pickupModel.getSelectRoutePickupAmount().getPaymentMode().equals("CSH")) {
                mPayment_type_valueTV.setText("Cash");
            } else if (pickupModel.getSelectRoutePickupAmount().getPaymentMode() != null && pickupModel.getSelectRoutePickupAmount().getPaymentMode().equals("CRC")) {
                mPayment_type_valueTV.setText("Credit Card");
            } else if (pickupModel.getSelectRoutePickupAmount().getPaymentMode() != null && pickupModel.getSelectRoutePickupAmount().getPaymentMode().equals("CHQ")) {
                mPayment_type_valueTV.setText("Cheque");
            } else if (pickupModel.getSelectRoutePickupAmount().getPaymentMode() != null) {
                mPayment_type_valueTV.setText(pickupModel.getSelectRoutePickupAmount().getPaymentMode());
            }
        } else {
            // Without an amount object the total shows as zero and the payment type is not set.
            mAmount_valueTV.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
        }


        //Delivery details text views
        mDelivery_consignor_name_valueTV.setText(pickupModel.getDeliveryName());
        mDelivery_address_valueTV.setText(pickupModel.getDeliveryAddress());
        mDelivery_contact_number_valueTV.setText(pickupModel.getDeliveryContactNumber());
        mDelivery_unit_valueTV.setText(pickupModel.getDeliveryAddressUnitNo());
        mDelivery_postal_valueTV.setText(pickupModel.getDeliveryAddressZip());


        // Adds one text row per pickup item, showing its item number, to the cleared container.
        if (pickupModel.getPickupItems() != null && pickupModel.getPickupItems().size() > 0) {
            for (int i = 0; i < pickupModel.getPickupItems().size(); i++) {
                TextView trackingNumberTV = new TextView(this);
                trackingNumberTV.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
                trackingNumberTV.setTextColor(getResources().getColor(R.color.pickup_details_text_color));
                trackingNumberTV.setText(pickupModel.getPickupItems().get(i).getPickupItemNumber());
                trackingNumberTV.setTextSize(18);
                mTracking_number_valueLL.addView(trackingNumberTV);
            }
        }

        // Sets the baseline visibility, which the ETA and status checks below can only hide
        // further, never re-show.
        if (isFromNotification) {
            mPickup_details_buttonLL.setVisibility(View.GONE);
        } else {
            mPickup_details_buttonLL.setVisibility(View.VISIBLE);
        }

        // In the ETA flow the buttons stay hidden until a trip has started. Outside it, LPO or LPQ
        // statuses and job IDs starting with "EZM" hide them.
        if(getIntent().hasExtra("is_eta_flow") && !EzyTrakUtils.isTripStarted()){
            mPickup_details_buttonLL.setVisibility(View.GONE);
        }else{
            // if status of pickup item is LPO or LPQ, or an EZM item is clicked, then we are hiding the button layout
            if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPO") || pickupModel.getPickupJobId().startsWith("EZM")
                    || pickupModel.getPickupJobStatus().equalsIgnoreCase("LPQ")) {
                mPickup_details_buttonLL.setVisibility(View.GONE);
            }
        }

        //Displying customer secondary ID details(Only For Australia Pickup)
        if (mPickupModel.getPickupJobStatus().equalsIgnoreCase("LPO")
                && EzyTrakUtils.getCountryCode().equalsIgnoreCase("CP")
                && pickupModel.getShipperType() == 1
                && pickupModel.getPrimaryTypeID() != null) {
            mCustomerIDInformationLL.setVisibility(View.VISIBLE);
           if(pickupModel.getPrimaryTypeID()!= null){
                mCustomerPrimaryIdTypeTV.setText(mPickupModel.getPrimaryTypeID());
                // A type that requires a secondary ID shows that block; a missing or not-requiring
                // type hides it.
                if(mRacaidType != null
                        && mRacaidType.isSecondaryIDRequeired()){
                    mCustomerSecondaryIDInformationLL.setVisibility(View.VISIBLE);
                    if (mPickupModel.getSecondaryID()!= null) {
                        mCustomerSecondaryIdValueTV.setText(mPickupModel.getSecondaryID());
                    }
                    // String concatenation turns the secondary ID number into text for display.
                    mCustomerSecondaryIDDigitsTV.setText(""+mPickupModel.getSecondaryIDNumber());
                }else{
                    mCustomerSecondaryIDInformationLL.setVisibility(View.GONE);
                }
            }

            // The primary ID number is converted to text the same way and shown whenever the
            // identity section is visible.
            mCustomerPrimaryIdNumberTV.setText(""+mPickupModel.getPrimaryIDNumber());
            if( pickupModel.getIssuingAuthority()!= null){
                mCustomerIssuingAuthorityTV.setText(pickupModel.getIssuingAuthority());
            }
            if(pickupModel.getExpiryDate()!= null){
                // The expiry date is reformatted for display by the shared utility before being
                // shown.
                mCustomerExpiryDate.setText(EzyTrakUtils.convertDateToDisplaybleFormat(pickupModel.getExpiryDate()));
            }
        }else{
            mCustomerIDInformationLL.setVisibility(View.GONE);
        }
    }

    /**
     * Updates UI components on network status change
     *
     * @param status whether the device is online
     */
    @Override
    public void onNetworkChange(boolean status) {
        // Runs the base handling first, then redraws the header for the new state.
        super.onNetworkChange(status);
        updateNavBar(status);
    }


    /**
     * Click listener method for buttons click
     */

    View.OnClickListener mOnClickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v){

            // The title case finishes the activity, so tapping the header acts as a back action.
            switch (v.getId()){
                case R.id.successful_IB:
                    EzyTrakLogger.debug(TAG, "Successful clicked");
                    Intent successPickupDetailsIntent = new Intent(PickupDetailsActivity.this,
                            SuccessfulPickupActivity.class);
                    // Forwards the possibly description-updated model under the same key this
                    // screen reads, so the next activity receives it the same way.
                    successPickupDetailsIntent.putExtra("result_data", mPickupModel);
                    // Only the presence of "is_eta_flow" is checked, and it is forwarded as true,
                    // which keeps the next screen in the same flow.
                    if(getIntent().hasExtra("is_eta_flow")) {
                        successPickupDetailsIntent.putExtra("is_eta_flow", true);
                    }
                    startActivity(successPickupDetailsIntent);
                    break;
                case R.id.nopickup_IB:
                    EzyTrakLogger.debug(TAG, "Nopickup clicked");
                    Intent pickupDetailsIntent = new Intent(PickupDetailsActivity.this,
                            NoPickupActivity.class);
                    pickupDetailsIntent.putExtra("result_data", mPickupModel);
                    if(getIntent().hasExtra("is_eta_flow")) {
                        pickupDetailsIntent.putExtra("is_eta_flow", true);
                    }
                    startActivity(pickupDetailsIntent);
                    break;
                case R.id.titleTv:
                    finish();
                    break;
            }
        }
    };

    /**
     * Local DB receiver method for local event watch
     *
     * @param dto Response Object
     */
    @Override
    public void dataReceived(ResultDTO dto) {

        // Ignores null results and results that arrive after the activity started finishing, so no
        // views are touched during teardown.
        if (dto != null && !isFinishing()) {
            Bundle bundle = dto.getBundle();
            // 10022: RACA ID type lookup result
            if (dto.getRequestOperationCode() == DBConstants.DB_RETRIVE_MASTER_RACA_ID_TYPE) {
                // Stops the progress indicator for this lookup before the result is processed.
                stopOnGoingProgressBar();
                EzyTrakLogger.debug(TAG, "data recived for RACA type from given id");
                // Only result code 0 reads the list. Any other code leaves the model with its raw
                // type ID and mRacaidType null.
                if (dto.getResultCode() == 0) {
                    ArrayList<MasterRACAIDTypes> list = (ArrayList<MasterRACAIDTypes>) bundle
                            .getSerializable("result_data");
                    if (list != null && list.size() > 0) {
                        EzyTrakLogger.debug(TAG, "data recived for RACA type GOT description" +
                                " : " + list.get(0).getDescription());
                        // Only the first record is used. Its description replaces the type ID, so
                        // setData shows a readable type name instead of the raw ID.
                        mPickupModel.setPrimaryTypeID(list.get(0).getDescription());
                        mRacaidType = list.get(0);
                    } else {
                        EzyTrakLogger.debug(TAG, "data recived for RACA type GOT list size zero");
                    }
                }
                // Called for every result, successful or not, so the screen is always filled once
                // the lookup answers.
                setData(mPickupModel);

            }}
    }

    /**
     * Notification payloads are not acted on by this screen.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }


    /**
     * Only shipper type 1 needs the lookup. Other shipper types render immediately because setData
     * shows no identity details for them.
     */
    public void fetchPrimaryIDTypeDescriptionFromDB() {
        if (mPickupModel.getShipperType() == 1) {
            MasterDataTaskHelper dataTaskHelper = new MasterDataTaskHelper(this);
            EzyTrakLogger.debug(TAG, "fetchPrimaryIDTypeDescriptionFromDB "+mPickupModel.getPrimaryTypeID());

            // The result is handled in dataReceived, which stores the type record and then calls
            // setData.
            dataTaskHelper.retrieveRACAIdTypeFromIDGiven(mPickupModel.getPrimaryTypeID());
        } else {
            setData(mPickupModel);
        }
    }


    /**
     * Uses a fresh helper bound to this activity to stop the running progress indicator, so no
     * reference to the helper that started the lookup is needed.
     */
    private void stopOnGoingProgressBar() {
        MasterDataTaskHelper task = new MasterDataTaskHelper(this);
        task.stopRunningProgress();
    }
}
