/*
 * Drives a screen where a courier creates an ad hoc pickup. The account number is validated
 * against the server, master data fills the spinners, scanned barcodes become weighted item rows,
 * and the finished job is posted and then stored locally. Every request goes through a task
 * helper, and its result comes back through dataReceived, keyed by an operation code, which starts
 * the next step. Master data loads as a chain: service types, then countries, then item types. The
 * item list mpickupItems is shared by the scan, remove, weight and submit paths, and each item's
 * index is also its row's weight field view id. Arriving with a pickup model in the intent skips
 * account validation and prefills the form from that job.
 */
package com.garverio.ezytrak.adhocpickup.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.adhocpickup.barcode.AdhocPickupScanActivity;
import com.garverio.ezytrak.adhocpickup.bluetoothscanner.AdhockPickupBluetoothScanner;
import com.garverio.ezytrak.adhocpickup.taskhelper.AdhocPickupTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.CreateAdhocPickupModel;
import com.garverio.ezytrak.model.GetCustomerDetailsModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterAdhocItemType;
import com.garverio.ezytrak.model.MasterCountry;
import com.garverio.ezytrak.model.MasterServiceTypes;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.activity.PickupActivity;
import com.garverio.ezytrak.pickup.taskhelper.PickUpTaskHelper;
import com.garverio.ezytrak.requestmodels.CreateAdhocPickupRequestModel;
import com.garverio.ezytrak.requestmodels.GetCustomerDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.PickupJobRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Activity to handle Adhoc pickup operations
 */
public class AdhocPickupActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

    public final String TAG = AdhocPickupActivity.class.getSimpleName();

    private LinearLayout mAdhocAccontInfoLL;
    private TextView mAdhoc_cost_centerTV;
    private Spinner mAdhocCostCenterSP;
    private EditText mAdhocCustomerNameET;
    private EditText mAdhocCustomerContactNoET;
    private Spinner mAdhocCountrySP;
    private TextView mDayDateTV;
    private EditText mAdhocCustomerAddressNoET;
    private EditText mPostalValueET;
    private LinearLayout mAdhocItemsDetailsLL;
    private LinearLayout mAdhoc_scanLL;
    private Button mAdhocScanBtn;
    private LinearLayout mAdhocScannedItemsLL;
    private Spinner mAdhocItemTypeSP;
    private EditText mAdhocItemQuantityET;
    private Spinner mAdhocServiceTypeSP;
    private LinearLayout mAdhocDeliveryDetailsLL;
    private EditText mAdhocDeliveryCustomerNameET;
    private EditText mAdhocDeliveryCustomerContactNoET;
    private Spinner mAdhocDeliveryCountrySP;
    private EditText mAdhocDeliveryCustomerAddressNoET;
    private TextView mAdhocDelivery_customer_address_noTV;
    private EditText mDeliveryUnitValueET;
    private EditText mDeliveryPostalValueET;
    private TextView mDeliveryUnitPostalTV;
    private LinearLayout mAdhocRemarksSignatureLL;
    private EditText mAdhocRemarksET;
    private ImageView mAdhocSignatureIV;
    private LinearLayout mAdhocButtonLL;
    private Button mAdhocCancelBtn;
    private Button mAdhocSubmitBtn;
    private Button mAdhocValidateTV;
    private EditText mUnitValueET;
    private View mAdhocScannedItemsRow;

    private AutoCompleteTextView mAdhocAccountNoAutoTV;
    /**
     * Account number captured when validation succeeds with good credit, or when the form is
     * prefilled from a pickup. Submit only goes ahead while the text field still matches it,
     * ignoring case.
     */
    private String mAccountNo;

    /**
     * Customer rating returned by the signature screen. 0 means no rating, and 0 is also the value
     * sent in the request when none was given.
     */
    private int mRating;
    private GetCustomerDetailsModel mGetCustomerDetailsModel;
    private ScrollView scrollView;
    private LoginModel mLoginModel;
    private LinearLayout mCourier_route_toplayout;
    private LinearLayout mRouteLL;
    private TextView mCourierUserIdTV;
    private TextView mRouteIdTV;
    private ArrayList<MasterServiceTypes> mMasterServiceTypesList;
    private ArrayList<MasterCountry> mMasterCountryList;
    /**
     * Items to be picked up, in row order. Index i is row i on screen and also the view id of that
     * row's weight field. After any add or remove, inflateScannedUI must run so the ids line up
     * again.
     */
    private ArrayList<PickupItems> mpickupItems = new ArrayList<>();
    /**
     * Item types with a placeholder at index 0, so a spinner position maps straight to an entry in
     * this list.
     */
    private ArrayList<MasterAdhocItemType> mMasterAdhocItemTypeList;

    private PickupModel mPickupModel;
    private ArrayAdapter<String> mCustomerAccountNumberAdapter;
    private ArrayList<String> mCustomerAccountNumberList = new ArrayList<>();
    /**
     * Kept from the moment the create request is built until the server answers. The success
     * branch adds the job ID to this same model and stores it in the database.
     */
    private CreateAdhocPickupRequestModel mCreateAdhocPickupRequestModel;
    private EditText mTrackingItemWeightRowET;
    private TextView mTrackingItemRemoveTV;
    private String mSignaturePath;
    protected String mMasterServiceTypeId;
    private TextView mTitleTv;
    private TextView mTrackingItemRowTV;
    /**
     * Name/value pairs that getCollectedItems reads as barcode and weight.
     */
    private ArrayList<NameValuePair> mItemsScannedList=new ArrayList<>();
    /**
     * Result of the last validateEnteredItemWeights run. It is true only when every row passed.
     */
    private boolean isAllItemsWeightAssigned=false;
    /**
     * True when the customer has cost centers. That makes selecting one mandatory in
     * validateEnteredData and puts the cost center into the request.
     */
    private boolean isCostCenterPresent=false;
    /**
     * Set just before prefilled account text is written, so the text watcher can tell that write
     * apart from typing and keep Validate disabled for that one change.
     */
    private boolean isFromPickup=false;
    /**
     * Recomputed by each inflateScannedUI run. While it is true, the submit button stops with an
     * alert.
     */
    private boolean isInvalidItemsAvailable = false;
    /**
     * Barcodes scanned in this session, handed to the scanner screens. The list is emptied on each
     * Validate tap and pruned when a row is removed.
     */
    private ArrayList<String> mPreviouslyScannedItems=new ArrayList<>();
    /**
     * Request code matched in onActivityResult. The signature screen uses request code 1 instead.
     */
    private static final int ADHOC_BARCODE_ACTIVITY=2;

    /**
     * Binds the layout before styling the nav bar so the route header view is known. With a pickup
     * model in the intent, its items are copied and the master data chain starts directly.
     * Otherwise only stored account numbers are loaded, and the detail sections stay hidden until
     * Validate succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adhoc_pickup);
        initializeComponents();
        updateNavBar(isDeviceOnline(this));

        // The intent extra under "result_data" is the stored pickup to continue from; when it is
        // absent the screen starts empty.
        mPickupModel= (PickupModel) getIntent().getSerializableExtra("result_data");
        if(mPickupModel!=null){
            if(mPickupModel.getPickupItems()!=null&&mPickupModel.getPickupItems().size()>0){
                mpickupItems.addAll(mPickupModel.getPickupItems());
            }
            retrieveServiceTypes();
        }else {
            //Need to fetch all the customer account numbers and have to maintain for autocomplete text view
            retrieveCustomerAccountNumbers();
        }
    }

    /**
     * Rebuilds the action bar's custom title view on each call and colors it for the connection
     * state. Online uses blue with the normal button selector; offline uses the offline header
     * drawable and selector. The route strip is tinted only when initializeComponents found a
     * route ID. Tapping the title goes home through mOnClickListener.
     */
    private void updateNavBar(boolean in) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(16); // ActionBar.DISPLAY_SHOW_CUSTOM
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv =(TextView)getSupportActionBar().getCustomView().findViewById(R.id.info_id);
        mTitleTv.setText(getResources().getString(R.string.adhoc_nav_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        TextView msg_count =(TextView)getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        msg_count.setVisibility(View.GONE);
        if(in){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            this.mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (this.mCourier_route_toplayout != null)
                this.mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        }else{
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            this.mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (this.mCourier_route_toplayout != null)
                this.mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));

        }
    }

    /**
     * Initialise Components
     */
    private void initializeComponents() {
        // The stored login supplies the courier ID and route ID here. It later supplies the token
        // and network type for server and master-data requests. retrieveServiceTypes,
        // validateCustomerAccountNumber and createAdhocPickupRequest read it without a null check.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUserIdTV= (TextView) findViewById(R.id.courier_user_idTV);
        mRouteIdTV = (TextView) findViewById(R.id.route_idTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);

        if (mLoginModel != null) {
            mCourierUserIdTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            // The parent of the route row is kept only when the route ID is non-empty, so
            // updateNavBar tints the strip only in that case.
            if (mLoginModel.getLoginPaylod().getLoginPayloadRouteId() != null && mLoginModel.getLoginPaylod().getLoginPayloadRouteId().length() > 0) {
                mRouteIdTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
                mCourier_route_toplayout = (LinearLayout) mRouteLL.getParent();
            }
        }
        mDayDateTV= (TextView) findViewById(R.id.day_dateTV);
        mDayDateTV.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        scrollView=(ScrollView)findViewById(R.id.adhoc_pickupSV);
        mAdhocAccountNoAutoTV=(AutoCompleteTextView) findViewById(R.id.adhoc_account_no_autoTV);
        mAdhocValidateTV=(Button) findViewById(R.id.adhoc_validateTV);
        // The watcher re-enables Validate whenever the account text changes, so a different number
        // has to be validated again before the form can be used for it.
        mAdhocAccountNoAutoTV.addTextChangedListener(mTextWatcher);
        mAdhocValidateTV.setOnClickListener(mOnClickListener);

        mAdhocAccontInfoLL=(LinearLayout) findViewById(R.id.adhoc_accont_infoLL);
        mAdhoc_cost_centerTV=(TextView)findViewById(R.id.adhoc_cost_centerTV);
        mAdhocCostCenterSP=(Spinner)findViewById(R.id.adhoc_cost_centerSP);
        mAdhocCustomerNameET=(EditText) findViewById(R.id.adhoc_customer_nameET);
        mAdhocCustomerContactNoET=(EditText) findViewById(R.id.adhoc_customer_contact_noET);
        mAdhocCountrySP=(Spinner) findViewById(R.id.adhoc_countrySP);

        mAdhocCustomerAddressNoET=(EditText) findViewById(R.id.adhoc_customer_address_noET);
        mUnitValueET=(EditText) findViewById(R.id.unit_valueET);
        mPostalValueET=(EditText) findViewById(R.id.postal_valueET);
        mAdhocItemsDetailsLL=(LinearLayout) findViewById(R.id.adhoc_items_detailsLL);
        mAdhoc_scanLL=(LinearLayout) findViewById(R.id.scanBtnLL);
        mAdhoc_scanLL.setOnClickListener(mOnClickListener);
        mAdhocScanBtn=(Button) findViewById(R.id.adhoc_scanBtn);
        mAdhocScanBtn.setOnClickListener(mOnClickListener);
        mAdhocScannedItemsLL=(LinearLayout)findViewById(R.id.adhoc_scanned_itemsLL);
        mAdhocItemTypeSP=(Spinner) findViewById(R.id.adhoc_item_typeSP);
        mAdhocItemQuantityET=(EditText) findViewById(R.id.adhoc_item_quantityET);
        mAdhocServiceTypeSP=(Spinner) findViewById(R.id.adhoc_service_typeSP);
        mAdhocDeliveryDetailsLL=(LinearLayout) findViewById(R.id.adhoc_delivery_detailsLL);
        mAdhocDeliveryCustomerNameET=(EditText) findViewById(R.id.adhoc_delivery_customer_nameET);
        mAdhocDeliveryCustomerContactNoET=(EditText) findViewById(R.id.adhoc_delivery_customer_contact_noET);
        mAdhocDeliveryCountrySP=(Spinner) findViewById(R.id.adhoc_delivery_countrySP);
        // The delivery country listener re-enables the delivery address, unit and postal fields on
        // each selection.
        mAdhocDeliveryCountrySP.setOnItemSelectedListener(mItemSelectedListener);
        mAdhocDeliveryCustomerAddressNoET=(EditText) findViewById(R.id.adhoc_delivery_customer_address_noET);
        mAdhocDelivery_customer_address_noTV=(TextView)findViewById(R.id.adhoc_delivery_customer_address_noTV);
        mDeliveryUnitValueET=(EditText)findViewById(R.id.delivery_unit_valueET);
        mDeliveryPostalValueET=(EditText) findViewById(R.id.delivery_postal_valueET);
        mDeliveryUnitPostalTV=(TextView) findViewById(R.id.delivery_unit_postalTV);

        mAdhocRemarksSignatureLL=(LinearLayout) findViewById(R.id.adhoc_remarks_signatureLL);
        mAdhocRemarksET=(EditText)findViewById(R.id.adhoc_remarksET);
        mAdhocSignatureIV=(ImageView) findViewById(R.id.adhoc_signatureIv);
        mAdhocSignatureIV.setOnClickListener(mOnClickListener);
        mAdhocButtonLL=(LinearLayout)findViewById(R.id.adhoc_buttonLL);
        mAdhocCancelBtn=(Button) findViewById(R.id.adhoc_cancel_Btn);
        mAdhocCancelBtn.setOnClickListener(mOnClickListener);
        mAdhocSubmitBtn=(Button) findViewById(R.id.adhoc_submit_Btn);
        mAdhocSubmitBtn.setOnClickListener(mOnClickListener);

    }

    /**
     * Request pickup job details
     */
    private void retrieveCustomerAccountNumbers() {
        // Loads the stored pickup jobs. Their account numbers come back as DB_RETRIEVE_PICKUP and
        // feed the autocomplete list.
        EzyTrakLogger.debug(TAG,"retrievePickJobs()");
        PickUpTaskHelper pickUpTaskHelper=new PickUpTaskHelper(this);
        pickUpTaskHelper.retrievePickUpJobsDB();
    }

    /**
     * Rebuilds every item row from mpickupItems, and is the only place that recomputes
     * isInvalidItemsAvailable. A null or "0" weight shows the R.string.empty text, so newly
     * scanned items have no visible weight. Items the server marked invalid are drawn in red. The
     * quantity field is set to the item count: three items give "3", and an empty list gives "0".
     */
    private void inflateScannedUI() {
        // Reset first, so that once the last invalid row has been removed, the rebuild no longer
        // blocks submit.
        isInvalidItemsAvailable = false;
        mAdhocScannedItemsLL.removeAllViews();
        if(mpickupItems!=null&&mpickupItems.size()>0){
            for(int i=0;i< mpickupItems.size();i++){
                EzyTrakLogger.debug(TAG,"PIckupItems :");
                mAdhocScannedItemsRow=getLayoutInflater().inflate(R.layout.adhoc_tracking_item_row,null);
                mTrackingItemRowTV=(TextView)mAdhocScannedItemsRow.findViewById(R.id.tracking_item_rowTV);
                mTrackingItemWeightRowET=(EditText)mAdhocScannedItemsRow.findViewById(R.id.tracking_item_weight_rowET);
                mTrackingItemWeightRowET.setFilters(new InputFilter[]{new EzyTrakUtils.FliterDecimalsForDigits(6, 2)});
                mTrackingItemRemoveTV=(TextView)mAdhocScannedItemsRow.findViewById(R.id.tracking_item_removeTV);
                // The row index is stored as the tag on the row text and on the remove control.
                // The remove click handler reads it back to know which item to drop.
                mTrackingItemRowTV.setTag(i);
                mTrackingItemWeightRowET.setTag(i);
                // The row position doubles as the weight field's view id
                mTrackingItemWeightRowET.setId(i);
                mTrackingItemRowTV.setText(mpickupItems.get(i).getPickupItemNumber());
                if(mpickupItems.get(i).getPickupItemWeight()!=null&&!mpickupItems.get(i).getPickupItemWeight().equalsIgnoreCase("0")){
                    mTrackingItemWeightRowET.setText(mpickupItems.get(i).getPickupItemWeight());
                }else{
                    mTrackingItemWeightRowET.setText(getResources().getString(R.string.empty));
                }
                if(mpickupItems.get(i).isInvalid()){
                    mTrackingItemRowTV.setTextColor(getResources().getColor(R.color.color_red));
                    isInvalidItemsAvailable = true;
                }
                mTrackingItemRemoveTV.setTag(i);
                mTrackingItemRemoveTV.setOnClickListener(mOnClickListener);
                mAdhocScannedItemsLL.addView(mAdhocScannedItemsRow);
            }
            mAdhocScannedItemsLL.requestFocus();
            // Posted so the scroll runs after the new rows are laid out and the service type
            // spinner's position is final.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(mAdhocServiceTypeSP.getLeft(),mAdhocServiceTypeSP.getBottom());
                }
            });
            // The quantity shown always follows the number of rows just drawn.
            mAdhocItemQuantityET.setText(mpickupItems.size()+"");
        }else if(mpickupItems!=null){
            mAdhocItemQuantityET.setText(mpickupItems.size()+"");
        }
    }

    /**
     * Hides the soft keyboard attached to the given view's window; used before validating the
     * account number.
     */
    public void hideKeyboard(View view) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts the trimmed account number together with the login ID, token, UTC timestamp and last
     * stored location. The answer comes back through dataReceived. Missing coordinates are sent as
     * "0". Any exception while building or sending is only logged, so no result arrives and the
     * form stays as it was.
     */
    protected void validateCustomerAccountNumber() {

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");

        try {
            GetCustomerDetailsRequestModel getCustomerDetailsRequestModel = new GetCustomerDetailsRequestModel();
            getCustomerDetailsRequestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getLoginId("Login_Id_Prefs"));
            getCustomerDetailsRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
            getCustomerDetailsRequestModel.setCustomerAccountNumber(mAdhocAccountNoAutoTV.getText().toString().trim());
            getCustomerDetailsRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            getCustomerDetailsRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
            LoginLocationRequestModel locationRequest=new LoginLocationRequestModel();
            locationRequest.setLocationLatitude(latitude);
            locationRequest.setLocationLongitude(longitude);
            getCustomerDetailsRequestModel.setLocationRequestModel(locationRequest);


            // Only fields marked with Gson's @Expose are written, and null fields are written
            // explicitly rather than dropped.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            String dataJsonObj = gson.toJson(getCustomerDetailsRequestModel);
            params.add(new BasicNameValuePair("post", dataJsonObj.toString()));

            AdhocPickupTaskHelper adhocPickupTaskHelper = new AdhocPickupTaskHelper(this);
            adhocPickupTaskHelper.getCustomerDetails(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.GET_CUSTOMER_DETAILS), params);


        }catch (Exception e){
            EzyTrakLogger.error(TAG, e.toString());
        }


    }

    /**
     * Saves typed weights before removing, because the rows are rebuilt from mpickupItems
     * afterwards and unsaved text would be lost. The barcode is also dropped from
     * mPreviouslyScannedItems so that it can be scanned again.
     */
    protected void removeScannedItem(int position) {
        getItemWeights();
        int pos = position;
        String barcode=mpickupItems.get(pos).getPickupItemNumber();
        mpickupItems.remove(pos);
        if(mPreviouslyScannedItems!=null&&mPreviouslyScannedItems.size()>0){
            // Walks backwards so a removal doesn't shift entries still to be checked, and removes
            // every case-insensitive match. For [A, b, B] and barcode B: j=2 removes B, then j=1
            // removes b, leaving [A].
            for(int j=mPreviouslyScannedItems.size()-1;j>=0;j--){
                if(barcode.equalsIgnoreCase(mPreviouslyScannedItems.get(j))){
                    mPreviouslyScannedItems.remove(j);
                }
            }
        }
        inflateScannedUI();
    }

    /**
     * Copies each row's typed weight into its item, finding the field by using the row index as
     * view id. This only works while the rows on screen match mpickupItems one to one. Blank
     * fields leave the stored weight unchanged.
     */
    protected void getItemWeights() {
        for(int i=0;i<mpickupItems.size();i++){
            mTrackingItemWeightRowET=(EditText)findViewById(i);
            if(mTrackingItemWeightRowET.getText().toString().trim().length()>0){
                mpickupItems.get(i).setPickupItemWeight(mTrackingItemWeightRowET.getText().toString().trim());
            }
        }
    }

    /**
     * Resets the form after the cancel confirmation: account text, spinner selections, delivery
     * fields, signature, rating and items, then hides the detail sections. Delivery address,
     * postal and unit are cleared only when enabled, so a disabled field keeps its text. Clearing
     * the account text also fires the text watcher.
     */
    protected void clearAllEnteredData() {
        mAdhocAccountNoAutoTV.setText(getResources().getString(R.string.empty));
        mAdhocValidateTV.setEnabled(true);
        mAdhocValidateTV.setAlpha(1f);
        mAdhocCostCenterSP.setSelection(0);
        mAdhocCountrySP.setSelection(0);
        mAdhocDeliveryCountrySP.setSelection(0);
        mAdhocDeliveryCustomerNameET.setText(getResources().getString(R.string.empty));
        mAdhocDeliveryCustomerContactNoET.setText(getResources().getString(R.string.empty));
        if(mAdhocDeliveryCustomerAddressNoET.isEnabled()){
            mAdhocDeliveryCustomerAddressNoET.setText(getResources().getString(R.string.empty));
        }
        if(mDeliveryPostalValueET.isEnabled()){
            mDeliveryPostalValueET.setText(getResources().getString(R.string.empty));
        }
        if(mDeliveryUnitValueET.isEnabled()){
            mDeliveryUnitValueET.setText(getResources().getString(R.string.empty));
        }
        mAdhocSignatureIV.setImageResource(R.drawable.sig_box);
        if(mSignaturePath!=null){
            mSignaturePath=null;
        }
        if(mRating!=0){
            mRating=0;
        }
        if(mpickupItems!=null){
            mpickupItems.clear();
            mAdhocScannedItemsLL.removeAllViews();
        }
        setLayoutVisibility(false);
    }


    /**
     * Checks rows in order and stops at the first bad one with an alert. The tests run in this
     * order: weight above 1000, weight exactly 0, weight blank. Each good row's weight is saved
     * and counted, and the flag becomes true only when the count reaches the item total. For
     * weights 2.5 and 0, row 0 passes with x=1, then row 1 raises the zero alert and the flag is
     * false.
     */
    private void validateEnteredItemWeights() {

        int x=0;

        for(int i=0;i<mpickupItems.size();i++){
                mTrackingItemWeightRowET=(EditText)findViewById(i);
                if(mTrackingItemWeightRowET.getText().toString()!=null&&mTrackingItemWeightRowET.getText().toString().trim().length()>0&&Float.parseFloat(mTrackingItemWeightRowET.getText().toString().trim())>1000){
                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.item_weight_greater_than), getResources().getString(R.string.ok));
                    isAllItemsWeightAssigned=false;
                    break;
                }else if(mTrackingItemWeightRowET.getText().toString()!=null&&mTrackingItemWeightRowET.getText().toString().trim().length()>0&&Float.parseFloat(mTrackingItemWeightRowET.getText().toString().trim())==0){
                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.item_weight_greater_than_zero), getResources().getString(R.string.ok));
                    isAllItemsWeightAssigned=false;
                    break;
                }
                else if(mTrackingItemWeightRowET.getText().toString().trim().length()<=0){
                    // The blank-weight alert appends the item number, so the courier knows which
                    // row to fill.
                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.enter_weight_alert)+mpickupItems.get(i).getPickupItemNumber(), getResources().getString(R.string.ok));
                    isAllItemsWeightAssigned=false;
                    break;
                }
                else{
                    mpickupItems.get(i).setPickupItemWeight(mTrackingItemWeightRowET.getText().toString().trim());
                    x++;
                    if(x==mpickupItems.size()){
                        isAllItemsWeightAssigned=true;
                    }
                }
        }
    }

    /**
     * Single callback for every database and server result; the operation code selects the step.
     * Results that arrive while the screen is finishing are dropped.
     */
    @Override
    public void dataReceived(ResultDTO resultDTO) {
        if(resultDTO == null || isFinishing()){
            return;
        }

        switch (resultDTO.getRequestOperationCode()) {
            case DBConstants.DB_RETRIVE_MASTER_SERVICE_TYPES: // master service types
                // The country request is sent before the service types are applied. Its result
                // later replaces the delivery country adapter and selects Singapore.
                retrieveMasterCountryData();
                if(resultDTO.getBundle()!=null){
                    Bundle bundle=resultDTO.getBundle();
                    mMasterServiceTypesList=(ArrayList<MasterServiceTypes>) bundle.getSerializable("result_data");
                    if(mMasterServiceTypesList!=null&&mMasterServiceTypesList.size()>0){
                        if(mPickupModel!=null){
                            // Set before the prefill writes the account text, so the text watcher
                            // treats that write as a prefill rather than as typing.
                            isFromPickup=true;
                            setCustomerDetailsFromPickup(mPickupModel);
                        }else {
                            setData();
                        }
                    }
                }
                break;

            case 9001: // get customer details
                if(resultDTO.getBundle()!=null){
                    Bundle bundle=resultDTO.getBundle();
                    mGetCustomerDetailsModel=(GetCustomerDetailsModel) bundle.getSerializable("result_data");
                    if(mGetCustomerDetailsModel!=null){
                        // Only the status 0 path inspects the payload and its credit status.
                        switch (mGetCustomerDetailsModel.getGetCustomerDetailsStatus()){
                            case 0:
                                if(mGetCustomerDetailsModel.getGetCustomerDetailsPayload()!=null){
                                    if(mGetCustomerDetailsModel.getGetCustomerDetailsPayload()!=null&&mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCreditStatus()!=null){
                                        // Green or Orange credit lets the courier continue. Any
                                        // earlier pickup and items are discarded, the form is
                                        // reset and hidden, and the validated number is
                                        // remembered. The master data chain then runs again and
                                        // ends in setData, because mPickupModel is now null.
                                        if(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCreditStatus().equalsIgnoreCase("Green")||mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCreditStatus().equalsIgnoreCase("Orange")){
                                            if(mPickupModel!=null){
                                                mPickupModel=null;
                                            }
                                            if(mpickupItems!=null&&mpickupItems.size()>0){
                                                mpickupItems.clear();
                                            }
                                            clearAllDataWithoutAccNo();
                                            mAccountNo = mAdhocAccountNoAutoTV.getText().toString().trim();
                                            retrieveServiceTypes();
                                        }else if(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCreditStatus().equalsIgnoreCase("Red")){
                                            // Red credit blocks the account. The form stays hidden
                                            // and the field is cleared, which through the text
                                            // watcher enables Validate again.
                                            stopOnGoingProgressBar();
                                            setLayoutVisibility(false);
                                            mAdhocAccountNoAutoTV.setText(getResources().getString(R.string.empty));
                                            showAlertMessage(getResources().getString(R.string.customer_credit_status), getResources().getString(R.string.customer_credit_status_bad), getResources().getString(R.string.ok));
                                        }
                                    }else{
                                        // A success status without a credit status is reported as
                                        // missing credit information.
                                        stopOnGoingProgressBar();
                                        showAlertMessage(getResources().getString(R.string.customer_credit_status), getResources().getString(R.string.customer_credit_status_not_present), getResources().getString(R.string.ok));
                                    }
                                }else{
                                    stopOnGoingProgressBar();
                                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.failed_to_fetch_customer_info), getResources().getString(R.string.ok));
                                }
                                break;
                            case ServerResponseCodes.CUSTOMER_DETAIL_FAILED:
                                // A failed lookup hides the form and empties the account field.
                                // The invalid-account case below keeps the typed number so it can
                                // be corrected.
                                setLayoutVisibility(false);
                                stopOnGoingProgressBar();
                                mAdhocAccountNoAutoTV.setText(getResources().getString(R.string.empty));
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.failed_to_fetch_customer_info), getResources().getString(R.string.ok));
                                break;
                            case ServerResponseCodes.CUSTOMER_DETAIL_INVALID_CUSTOMER:
                                setLayoutVisibility(false);
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.please_enter_valid_customer_account), getResources().getString(R.string.ok));
                                break;
                            default:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error), getResources().getString(R.string.ok));
                                break;
                        }
                    }else{
                        stopOnGoingProgressBar();
                        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.failed_to_fetch_customer_info), getResources().getString(R.string.ok));
                    }

                }
                break;

            case 9003: // create adhoc pickup
                if(resultDTO.getBundle()!=null){
                    Bundle bundle=resultDTO.getBundle();
                    CreateAdhocPickupModel createAdhocPickupModel=(CreateAdhocPickupModel) bundle.getSerializable("result_data");
                    if(createAdhocPickupModel!=null){
                        switch (createAdhocPickupModel.getCreatePickupStatus()){
                            case 0:
                                // The server's job ID and the pickup address are written into the
                                // same request model that was posted. That model is what gets
                                // stored locally.
                                mCreateAdhocPickupRequestModel.getPickupJobRequestModel().setCreatePickupJobID(createAdhocPickupModel.getCreatePickupPayload().getCreatePickupJobID());
                                mCreateAdhocPickupRequestModel.getPickupJobRequestModel().setPickupAddress(mAdhocCustomerAddressNoET.getText().toString());
                                insertAdhocPickupToDB();
                                break;
                            case ServerResponseCodes.CREATE_AD_HOC_PICKUP_FAILED:
                                showAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.create_adhoc_pickup_failed),  getResources().getString(R.string.ok));
                                stopOnGoingProgressBar();
                                break;
                            case ServerResponseCodes.ITEM_NOT_AVAILABLE:
                            case ServerResponseCodes.ITEM_NOT_DCN:
                                if (createAdhocPickupModel.getCreatePickupPayload() != null && createAdhocPickupModel.getCreatePickupPayload().isMisMatchConflictItemExist()) {

                                    // Each conflicting item number marks the first matching item
                                    // invalid, ignoring case. Nothing is redrawn until the popup
                                    // closes. Then inflateScannedUI paints those rows red, which
                                    // blocks submit until they are removed.
                                    ArrayList<MismatchOrConflictItem> mismatchOrConflictPayloads = createAdhocPickupModel.getCreatePickupPayload().getMismatchOrConflictPayload();
                                    for (MismatchOrConflictItem payload : mismatchOrConflictPayloads) {
                                        for (int i = 0; i < mpickupItems.size(); i++) {
                                            PickupItems items = mpickupItems.get(i);
                                            if (payload.getMismatchOrConflictItemItemNumber().equalsIgnoreCase(items.getPickupItemNumber())) {
                                                mpickupItems.get(i).setInvalid(true);
                                                break;
                                            }
                                        }
                                    }

                                    final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
                                    EzyTrakUtils.showErrorPopup(dialog, this, mismatchOrConflictPayloads,getString(R.string.title_adhoc_pickup), new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            inflateScannedUI();
                                        }
                                    });
                                } else {
                                    // Without conflict details, EzyTrakUtils turns the status code
                                    // into a message.
                                    showAlertMessage(getResources().getString(R.string.empty),EzyTrakUtils.getErrorMessage(createAdhocPickupModel.getCreatePickupStatus()), this.getResources().getString(R.string.ok));
                                }
                                break;
                            default:
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error), getResources().getString(R.string.ok));
                                break;
                        }
                    }
                }

                break;

            case DBConstants.DB_RETRIVE_MASTER_COUNTRY: // master country
                // The progress indicator stops here, and item types are requested next as the last
                // stage of the chain.
                stopOnGoingProgressBar();
                retrieveItemTypes();
                if(resultDTO.getBundle()!=null){
                    Bundle bundle=resultDTO.getBundle();
                    mMasterCountryList=(ArrayList<MasterCountry>) bundle.getSerializable("result_data");
                    // The adapter helper returns null for an empty list, so it is called once as a
                    // check and again to build the adapter that is actually set.
                    if(mMasterCountryList!=null&&mMasterCountryList.size()>0&&mAdhocDeliveryCountrySP!=null&&setDeliveryCountryDataToSpinner(mMasterCountryList)!=null){
                        mAdhocDeliveryCountrySP.setAdapter(setDeliveryCountryDataToSpinner(mMasterCountryList));
                        for(int i=0;i<mMasterCountryList.size();i++){
                            // Selects the first entry whose code is SG or whose description is
                            // Singapore, ignoring case. If none matches, the spinner keeps its
                            // current selection.
                            if (mMasterCountryList.get(i).getMasterCountryCode().equalsIgnoreCase("SG") || mMasterCountryList.get(i).getMasterCountryDescription().equalsIgnoreCase("Singapore")) {
                                mAdhocDeliveryCountrySP.setSelection(i);
                                break;
                            }
                        }
                    }
                }
                break;

            case DBConstants.DB_RETRIVE_MASTER_ADHOC_ITEM_TYPE: // master adhoc item types
                EzyTrakLogger.debug(TAG, "Inside condition:: DB_RETRIVE_MASTER_ADHOC_ITEM_TYPE");
                if(resultDTO.getBundle()!=null){
                    Bundle bundle= resultDTO.getBundle();
                    // A placeholder with code "0" goes at index 0. Spinner positions then line up
                    // with list entries, and an untouched spinner shows the "select item type"
                    // text, which validateEnteredDataCostCenter rejects.
                    mMasterAdhocItemTypeList = new ArrayList<MasterAdhocItemType>();
                    MasterAdhocItemType zeroThValue = new MasterAdhocItemType();
                    zeroThValue.setMasterAdhocItemTypeDesc(getResources().getString(R.string.select_item_type));
                    zeroThValue.setMasterAdhocItemTypeCode("0");
                    ArrayList<MasterAdhocItemType> additionalList = new ArrayList<MasterAdhocItemType>();
                    mMasterAdhocItemTypeList.add(zeroThValue);

                    ArrayList<MasterAdhocItemType> addedList = (ArrayList<MasterAdhocItemType>)
                            bundle.getSerializable("result_data");

                    // The loaded types follow the placeholder in their stored order.
                    mMasterAdhocItemTypeList.addAll(addedList);

                    if (mMasterAdhocItemTypeList != null) {
                        if (mMasterAdhocItemTypeList.size() > 0) {
                            EzyTrakLogger.debug(TAG,"mMasterAdhocItemTypeList not null");
                            mAdhocItemTypeSP.setAdapter((SpinnerAdapter) setItemTypeDataToSpinner(mMasterAdhocItemTypeList));
                            mAdhocItemTypeSP.setOnItemSelectedListener(mItemTypeSelectedListener);
                        }
                    }
                }
                break;

            case DBConstants.DB_RETRIEVE_PICKUP: // customer account numbers from stored pickup jobs
                if(resultDTO.getBundle()!=null){
                    Bundle bundle=resultDTO.getBundle();
                    ArrayList<PickupModel> pickupModels=(ArrayList<PickupModel>) bundle.getSerializable("result_data");

                    if(pickupModels!=null && pickupModels.size()>0){
                        mCustomerAccountNumberList=new ArrayList<String>();
                        for(int i=0;i<pickupModels.size();i++){
                            String temp=pickupModels.get(i).getCustomerAccountNumber();
                            mCustomerAccountNumberList.add(temp);
                        }
                        // A LinkedHashSet drops repeated account numbers while keeping first-seen
                        // order. For A1, B2, A1 the list becomes A1, B2.
                        LinkedHashSet<String> hs = new LinkedHashSet<String>();
                        hs.addAll(mCustomerAccountNumberList);
                        mCustomerAccountNumberList.clear();
                        mCustomerAccountNumberList.addAll(hs);
                    }
                    // The adapter is built even when no jobs were found, over whatever list the
                    // field currently holds.
                    mCustomerAccountNumberAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,mCustomerAccountNumberList);
                    mAdhocAccountNoAutoTV.setAdapter(mCustomerAccountNumberAdapter);

            }
            break;

            case DBConstants.DB_INSERT_PICKUP: // pickup stored, back to the pickup listing
                // The pickup list's static flag is set before that screen is started, and this
                // screen finishes, leaving the pickup list on top.
                PickupActivity.isOnNewIntent = true;
                Intent intent = new Intent(this, PickupActivity.class);
                startActivity(intent);
                finish();

                break;

        }
    }

    /**
     * The result comes back as DB_RETRIVE_MASTER_COUNTRY.
     */
    private void retrieveMasterCountryData() {
        MasterDataTaskHelper masterDataTaskHelper=new MasterDataTaskHelper(this);
        masterDataTaskHelper.retrieveMasterCountry();

    }

    /**
     * Fills the pickup side of the form from the validated customer details and builds the
     * spinners, then shows the sections and draws any items. Validate stays dimmed and disabled
     * until the account text changes. Unit and postal are written only when the details carry
     * them. A non-empty cost center list switches the label to its mandatory variant and sets
     * isCostCenterPresent.
     */
    private void setData() {

        mAdhocValidateTV.setEnabled(false);//Validate Button
        mAdhocValidateTV.setAlpha(.5f);
        mAdhocCustomerNameET.setText(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCustomerName());
        mAdhocCustomerContactNoET.setText(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCustomerContactNumber());
        mAdhocCustomerAddressNoET.setText(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCustomerAddress());
        if(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerAddressUnitNo()!=null){
            mUnitValueET.setText(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerAddressUnitNo());
        }
        if(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerAddressZip()!=null){
            mPostalValueET.setText(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerAddressZip());
        }

        if(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCustomerCostCenterID()!=null&&mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCustomerCostCenterID().size()>0){
            mAdhocCostCenterSP.setAdapter((SpinnerAdapter) setCostCenterDataToSpinner());
            mAdhoc_cost_centerTV.setText(getResources().getString(R.string.adhoc_cost_center_mandate));
            isCostCenterPresent=true;
        }else{
            mAdhoc_cost_centerTV.setText(getResources().getString(R.string.adhoc_cost_center));
            isCostCenterPresent=false;
        }

        // The delivery country adapter is rebuilt from mMasterCountryList as it stands at this
        // moment. enableAddressUnitPostal then reads the spinner's selected item.
        mAdhocDeliveryCountrySP.setAdapter(setDeliveryCountryDataToSpinner(mMasterCountryList));//Spinner of Delivery Details
        enableAddressUnitPostal();
        mAdhocCountrySP.setAdapter(setCustomerCountryDataToSpinner());
        mAdhocServiceTypeSP.setAdapter((SpinnerAdapter) setServiceTypesDataToSpinner(mMasterServiceTypesList));
        mAdhocServiceTypeSP.setOnItemSelectedListener(mOnItemSelectedListener);

        setLayoutVisibility(true);
        inflateScannedUI();
    }

    /**
     * Shows or hides all five detail sections together. The account field and Validate button are
     * not touched here.
     */
    private void setLayoutVisibility(boolean flag) {
        if(flag){
            mAdhocAccontInfoLL.setVisibility(View.VISIBLE);
            mAdhocItemsDetailsLL.setVisibility(View.VISIBLE);
            mAdhocDeliveryDetailsLL.setVisibility(View.VISIBLE);
            mAdhocRemarksSignatureLL.setVisibility(View.VISIBLE);
            mAdhocButtonLL.setVisibility(View.VISIBLE);
        }else{
            mAdhocAccontInfoLL.setVisibility(View.GONE);
            mAdhocItemsDetailsLL.setVisibility(View.GONE);
            mAdhocDeliveryDetailsLL.setVisibility(View.GONE);
            mAdhocRemarksSignatureLL.setVisibility(View.GONE);
            mAdhocButtonLL.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while the delivery country spinner is enabled. If the selection is anything other
     * than the Singapore string, it disables the delivery address field and enables the pickup
     * unit and postal fields. Singapore, or no selection, does the reverse.
     */
    private void enableAddressUnitPostal() {
        if (mAdhocDeliveryCountrySP != null && mAdhocDeliveryCountrySP.isEnabled()) {
            if (mAdhocDeliveryCountrySP.getSelectedItem() != null && !(mAdhocDeliveryCountrySP.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.singapore)))) {
                mAdhocDeliveryCustomerAddressNoET.setEnabled(false);
                mUnitValueET.setEnabled(true);
                mPostalValueET.setEnabled(true);
            } else {
                mAdhocDeliveryCustomerAddressNoET.setEnabled(true);
                mUnitValueET.setEnabled(false);
                mPostalValueET.setEnabled(false);
            }
        }
    }

    /**
     * Customer countries come from a fixed string array resource, not from master data.
     */
    private SpinnerAdapter setCustomerCountryDataToSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.customer_country, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;

    }

    /**
     * Lists country descriptions in master-data order, so spinner position i is entry i of the
     * list. Returns null for a null or empty list.
     */
    private SpinnerAdapter setDeliveryCountryDataToSpinner(ArrayList<MasterCountry> masterCountryList) {
        ArrayAdapter<String> adapter = null ;

        if (masterCountryList != null && masterCountryList.size() > 0) {
            ArrayList<String> masterCountryDescList = new ArrayList<>();
            for (int i = 0; i < masterCountryList.size(); i++) {
                masterCountryDescList.add(masterCountryList.get(i).getMasterCountryDescription());
            }
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
            adapter.addAll(masterCountryDescList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return adapter;


    }

    /**
     * Prefers the cost centers from the customer details. In the prefilled flow those details are
     * absent, so the pickup model's single cost center is offered instead. With neither, the
     * adapter is empty.
     */
    private Adapter setCostCenterDataToSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        if(mGetCustomerDetailsModel!=null&&mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCustomerCostCenterID()!=null){
            adapter.addAll(mGetCustomerDetailsModel.getGetCustomerDetailsPayload().getGetCustomerDetailsCustomerCostCenterID());
        }else if(mPickupModel!=null&&mPickupModel.getCustomerCostCenter()!=null){
            adapter.add(mPickupModel.getCustomerCostCenter());
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;


    }


    /**
     * Builds item types from a fixed string array resource. The overload taking a list is the one
     * used with master data.
     */
    private SpinnerAdapter setItemTypeDataToSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.adhoc_item_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;

    }

    /**
     * Handles the signature screen (request code 1) and the scanners (ADHOC_BARCODE_ACTIVITY).
     * Results other than RESULT_OK leave state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EzyTrakLogger.debug(TAG,"onActivityResult");
        switch (requestCode) {

            case 1: // signature
                if (resultCode == RESULT_OK) {
                    if (data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle.get("") != null) {
                            String signaturePath = bundle.get("").toString();
                            // The rating defaults to 0 when absent. A toast confirms the signature
                            // only when the screen reports that it was left with back.
                            int values = bundle.getInt("rating", 0);
                            boolean backPress = bundle.getBoolean("back_pressed");
                            mSignaturePath = signaturePath;
                            mRating = values;
                            EzyTrakLogger.debug(TAG,"Customer rating :" + mRating);
                            if (mSignaturePath != null) {
                                if (backPress) {
                                    Toast.makeText(this,getResources().getString(R.string.signature_success),Toast.LENGTH_SHORT).show();
                                }
                                EzyTrakUtils.displayImageFromPath(signaturePath, mAdhocSignatureIV);
                            }
                        }
                    }
                }
                break;
            case ADHOC_BARCODE_ACTIVITY:
                if (RESULT_OK == resultCode) {
                    ArrayList<String> scanSuccess = data.getStringArrayListExtra("scan_Success");
                    if(scanSuccess!=null&&scanSuccess.size()>0){
                        // Duplicates within one scan batch are removed first, keeping order. The
                        // batch is then added to the session list handed to the next scan.
                        LinkedHashSet<String> barcodeLinkedHashSet = new LinkedHashSet<String>();
                        barcodeLinkedHashSet.addAll(scanSuccess);
                        scanSuccess.clear();
                        scanSuccess.addAll(barcodeLinkedHashSet);
                        mPreviouslyScannedItems.addAll(scanSuccess);
                        for (String barcode : scanSuccess) {
                            if(mpickupItems!=null&&mpickupItems.size()==0){
                                PickupItems items=new PickupItems();
                                items.setPickupItemNumber(barcode);
                                // A weight of "0" marks an unweighed item, which inflateScannedUI
                                // shows as blank.
                                items.setPickupItemWeight("0");
                                mpickupItems.add(items);
                            }else if(mpickupItems!=null&&mpickupItems.size()>0){
                                // A barcode is appended only when it equals no existing item,
                                // compared case-sensitively, and the add happens on reaching the
                                // last index. For items [X] and batch [Y, X]: Y misses at i=0, the
                                // last index, so it is added, and the loop then meets Y at i=1 and
                                // stops. X matches at i=0. The result is [X, Y].
                                for(int i=0;i<mpickupItems.size();i++){
                                    if((mpickupItems.get(i).getPickupItemNumber()).equals(barcode)){
                                        break;
                                    }else if (i == mpickupItems.size() - 1) {
                                        PickupItems items = new PickupItems();
                                        items.setPickupItemNumber(barcode);
                                        items.setPickupItemWeight("0");
                                        mpickupItems.add(items);
                                    }
                                }
                            }
                        }
                        // Rows are rebuilt once after the whole batch, which also refreshes the
                        // quantity field.
                        inflateScannedUI();
                    }

                }
                break;
        }



    }

    /**
     * Starts the master data chain with service types for the logged-in user's network type.
     * Countries and then item types follow, each triggered from dataReceived.
     */
    private void retrieveServiceTypes() {
        MasterDataTaskHelper masterDataTaskHelper=new MasterDataTaskHelper(this);
        masterDataTaskHelper.retreiveMasterServiceTypes(mLoginModel.getLoginPaylod().getUserNetworkType());

    }

    private void retrieveItemTypes(){
        EzyTrakLogger.debug(TAG,"retrieveItemTypes() called");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.retrieveMasterAdhocItemType();
    }

    /**
     * Descriptions are added in list order, so mOnItemSelectedListener can map a position straight
     * back to mMasterServiceTypesList.
     */
    private Adapter setServiceTypesDataToSpinner(ArrayList<MasterServiceTypes> masterServiceTypesList) {
        ArrayList<String> masterServiceTypesListName=new ArrayList<>();
        for(int i=0;i<masterServiceTypesList.size();i++){
            masterServiceTypesListName.add(masterServiceTypesList.get(i).getMasterServiceTypesDescription());
        }

        ArrayAdapter<String> sdataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, android.R.id.text1);

        sdataAdapter.addAll(masterServiceTypesListName);
        sdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return sdataAdapter;
    }

    /**
     * Turns each name/value pair into an item, using the name as barcode and the value as weight.
     * Every item is tagged with the item type spinner's displayed text and appended to
     * mpickupItems.
     */
    private void getCollectedItems() {
        for(int i = 0; i< mItemsScannedList.size(); i++){
            PickupItems pickupItems=new PickupItems();
            pickupItems.setPickupItemNumber(mItemsScannedList.get(i).getName());
            pickupItems.setPickupItemWeight(mItemsScannedList.get(i).getValue());
            pickupItems.setPickupItemType(mAdhocItemTypeSP.getSelectedItem().toString());
            mpickupItems.add(pickupItems);
            EzyTrakLogger.debug(TAG,"Pick up items :" + pickupItems.toString());
        }
    }

    /**
     * Stops the shared progress indicator through a fresh helper instance.
     */
    private void stopOnGoingProgressBar() {
        MasterDataTaskHelper masterDataTaskHelper=new MasterDataTaskHelper(this);
        masterDataTaskHelper.stopRunningProgress();
    }

    /**
     * Builds the create request from the form and posts two JSON strings: the full request as
     * post, and a copy without the signature image as print. The model is kept in
     * mCreateAdhocPickupRequestModel for the create result. Any exception is only logged, and
     * nothing is posted.
     */
    private void createAdhocPickupRequest() {

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");

        try {
            mCreateAdhocPickupRequestModel=new CreateAdhocPickupRequestModel();
            mCreateAdhocPickupRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCreateAdhocPickupRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
            LocationModel locationModel=new LocationModel();
            locationModel.setLocationLatitude(latitude);
            locationModel.setLocationLongitude(longitude);
            mCreateAdhocPickupRequestModel.setLocation(locationModel);
            mCreateAdhocPickupRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
            mCreateAdhocPickupRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            PickupJobRequestModel pickupJobRequestModel=new PickupJobRequestModel();
            pickupJobRequestModel.setPickupServiceTypeId(mMasterServiceTypeId);
            // A blank customer name is sent as an explicit null, since this Gson instance
            // serializes nulls.
            if(mAdhocCustomerNameET.getText()!=null && mAdhocCustomerNameET.getText().toString().trim().length()>0){
                pickupJobRequestModel.setCustomerName(mAdhocCustomerNameET.getText().toString());
            }else{
                pickupJobRequestModel.setCustomerName(null);
            }
            // The cost center is included only when the customer has cost centers.
            if(isCostCenterPresent){
                pickupJobRequestModel.setCustomerCostCenter(mAdhocCostCenterSP.getSelectedItem().toString());
            }
            pickupJobRequestModel.setCustomerAccountNumber(mAdhocAccountNoAutoTV.getText().toString());
            pickupJobRequestModel.setPickupContactNumber(mAdhocCustomerContactNoET.getText().toString());
            pickupJobRequestModel.setPickupAddress(mAdhocCustomerAddressNoET.getText().toString());
            pickupJobRequestModel.setPickupAddressPostalCode(mPostalValueET.getText().toString());
            pickupJobRequestModel.setPickupAddressUnitNumber(mUnitValueET.getText().toString());
            pickupJobRequestModel.setDeliveryName(mAdhocDeliveryCustomerNameET.getText().toString());
            pickupJobRequestModel.setDeliveryContactNumber(mAdhocDeliveryCustomerContactNoET.getText().toString());
            pickupJobRequestModel.setDeliveryAddressUnitNumber(mDeliveryUnitValueET.getText().toString());
            pickupJobRequestModel.setDeliveryAddressZipCode(mDeliveryPostalValueET.getText().toString());

            // Map the selected delivery country description back to its country code
            if (mAdhocDeliveryCountrySP.getSelectedItem() != null && mMasterCountryList != null) {
                String code = "";
                // Every matching description is checked and the last match wins; with no match the
                // code stays empty. No selection, or no country list, also sends an empty code.
                for (MasterCountry masterCountryModel : mMasterCountryList) {
                    if (masterCountryModel.getMasterCountryDescription().equalsIgnoreCase(mAdhocDeliveryCountrySP.getSelectedItem().toString().trim())) {
                        code = masterCountryModel.getMasterCountryCode();
                    }
                }
                pickupJobRequestModel.setDeliveryAddressCountryCode(code);
            } else {
                pickupJobRequestModel.setDeliveryAddressCountryCode("");
            }

            pickupJobRequestModel.setDeliveryAddress(mAdhocDeliveryCustomerAddressNoET.getText().toString());
            pickupJobRequestModel.setPickupRemarks(mAdhocRemarksET.getText().toString());
            // Every item gets the code of the selected item type, looked up by spinner position in
            // mMasterAdhocItemTypeList. Position 0 would give the placeholder code "0", which the
            // earlier validation rules out.
            for(PickupItems pickupItems : mpickupItems){
                pickupItems.setPickupItemType(mMasterAdhocItemTypeList.get(mAdhocItemTypeSP.getSelectedItemPosition()).getMasterAdhocItemTypeCode());
            }
            pickupJobRequestModel.setPickupItems(mpickupItems);
            // The quantity is the item count, for example "4" for four rows.
            pickupJobRequestModel.setPickupQuantity(String.valueOf(mpickupItems.size()));

            // The signature image is read from its path and Base64-encoded only when a non-blank
            // path exists; the path is stored as well.
            if(mSignaturePath!=null&&mSignaturePath.trim().length()>0){
                pickupJobRequestModel.setCustomerSignature(EzyTrakUtils.getBase64Data(mSignaturePath));
                pickupJobRequestModel.setCustomerSignaturePath(mSignaturePath);
            }
            pickupJobRequestModel.setPickupCustomerRating(String.valueOf(mRating));
            mCreateAdhocPickupRequestModel.setPickupJobRequestModel(pickupJobRequestModel);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            //Getting JSON String
            String dataJsonString=gson.toJson(mCreateAdhocPickupRequestModel);
            // The signature is nulled only while the print copy is serialized and is then put
            // back. The post JSON and the stored model both keep it.
            String signBase64String= mCreateAdhocPickupRequestModel.getPickupJobRequestModel().getCustomerSignature();
            mCreateAdhocPickupRequestModel.getPickupJobRequestModel().setCustomerSignature(null);
            String dataJsonStringPrint=gson.toJson(mCreateAdhocPickupRequestModel);
            mCreateAdhocPickupRequestModel.getPickupJobRequestModel().setCustomerSignature(signBase64String);

            params.add(new BasicNameValuePair("post", dataJsonString.toString()));
            //Pass Print request JSON with params
            params.add(new BasicNameValuePair("print", dataJsonStringPrint.toString()));

            AdhocPickupTaskHelper adhocPickupTaskHelper = new AdhocPickupTaskHelper(this);
            adhocPickupTaskHelper.createAdhocPickup(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CREATE_ADHOC_PICKUP),params);

        }catch (Exception e){
            EzyTrakLogger.error(TAG, e.toString());
        }



    }

    /**
     * Stores the request model locally; by now it carries the server job ID. Completion arrives as
     * DB_INSERT_PICKUP.
     */
    private void insertAdhocPickupToDB() {
        EzyTrakLogger.debug(TAG, "insertAdhocPickupToDB");
        AdhocPickupTaskHelper adhocPickupTaskHelper = new AdhocPickupTaskHelper(this);
        adhocPickupTaskHelper.insertAdhocPickupDetails(mCreateAdhocPickupRequestModel);
    }

    /**
     * Prefills the account, contact and pickup address from a stored pickup, and builds the
     * spinners as setData does. Writing the account text fires the text watcher, which sees
     * isFromPickup, keeps Validate disabled and clears the flag. Items are drawn only if the
     * pickup carried some.
     */
    private void setCustomerDetailsFromPickup(PickupModel pickupModel){

        mAdhocAccountNoAutoTV.setText(pickupModel.getCustomerAccountNumber());
        mAccountNo = mAdhocAccountNoAutoTV.getText().toString().trim();
        mAdhocCustomerNameET.setText(pickupModel.getCustomerName());
        mAdhocCustomerContactNoET.setText(pickupModel.getPickupContactNumber());
        mAdhocCustomerAddressNoET.setText(pickupModel.getPickupAddress());
        mUnitValueET.setText(pickupModel.getPickupAddressUnitNo());
        mPostalValueET.setText(pickupModel.getPickupAddressZip());
        if(getIntent().hasExtra("is_from_multi_pickup")) {
            // With the multi-pickup extra, the delivery postal field gets a default code and the
            // account number is locked against edits.
            mDeliveryPostalValueET.setText(R.string.default_postal_code);
            mAdhocAccountNoAutoTV.setEnabled(false);
        }

        // A cost center on the pickup makes selecting one mandatory, and the spinner offers that
        // single value.
        if(pickupModel.getCustomerCostCenter()!=null){
            mAdhocCostCenterSP.setAdapter((SpinnerAdapter) setCostCenterDataToSpinner());
            mAdhoc_cost_centerTV.setText(getResources().getString(R.string.adhoc_cost_center_mandate));
            isCostCenterPresent=true;
        }else{
            mAdhoc_cost_centerTV.setText(getResources().getString(R.string.adhoc_cost_center));
            isCostCenterPresent=false;
        }

        mAdhocDeliveryCountrySP.setAdapter(setDeliveryCountryDataToSpinner(mMasterCountryList));//Spinner of Delivery Details
        enableAddressUnitPostal();
        mAdhocCountrySP.setAdapter(setCustomerCountryDataToSpinner());
        mAdhocServiceTypeSP.setAdapter((SpinnerAdapter) setServiceTypesDataToSpinner(mMasterServiceTypesList));
        mAdhocServiceTypeSP.setOnItemSelectedListener(mOnItemSelectedListener);
        if(mPickupModel.getPickupItems()!=null&&mPickupModel.getPickupItems().size()>0){
            inflateScannedUI();
        }
        mAdhocValidateTV.setEnabled(false);//Validate Button
        mAdhocValidateTV.setAlpha(.5f);
        setLayoutVisibility(true);

    }

    /**
     * Second stage of submit, after the account and character checks. Items must exist, every
     * weight must pass, and a cost center must be selected when mandatory. Only then do the field
     * checks in validateEnteredDataCostCenter run.
     */
    private void validateEnteredData() {
        if(mpickupItems!=null&&mpickupItems.size()>0){
            validateEnteredItemWeights();
            if(isAllItemsWeightAssigned){
                if(isCostCenterPresent){
                    // getSelectedItem returns null when the cost center spinner has no entries.
                    if(mAdhocCostCenterSP.getSelectedItem()!=null&&mAdhocCostCenterSP.getSelectedItem().toString()!=null){
                        validateEnteredDataCostCenter();
                    }else{
                        showToastMessage(getResources().getString(R.string.plz_select_cost_center));
                    }
                }else{
                    validateEnteredDataCostCenter();
                }
            }
        }else{
            showToastMessage(getResources().getString(R.string.plz_scan_before_procedding));
        }
    }

    /**
     * Checks fields in a fixed order and shows a toast for the first one missing. An item type
     * other than the placeholder, a recipient name and a recipient contact are always required.
     * Singapore deliveries also need an address, a unit and a postal code of at least 3
     * characters, so "12" fails; other countries skip these. A signature is checked last, and then
     * the request is sent.
     */
    private void validateEnteredDataCostCenter() {

        if(!mAdhocItemTypeSP.getSelectedItem().toString().equals(getResources().getString(R.string.select_item_type))){
            if(mAdhocDeliveryCustomerNameET.getText().toString().trim().length()>0){
                if(mAdhocDeliveryCustomerContactNoET.getText().toString().trim().length()>0){
                    if(mAdhocDeliveryCountrySP.getSelectedItem().equals(getResources().getString(R.string.singapore))){
                        if(mAdhocDeliveryCustomerAddressNoET.getText().toString().trim().length()>0){
                            if(mDeliveryUnitValueET.getText().toString().trim().length()>0){
                                if(mDeliveryPostalValueET.getText().toString().trim().length()>0&&mDeliveryPostalValueET.getText().toString().trim().length()>=3){
                                    if(mSignaturePath!=null&&mSignaturePath.length()>0){
                                        createAdhocPickupRequest();
                                    }else {
                                        showToastMessage(getResources().getString(R.string.plz_sign));
                                    }
                                }else {
                                    showToastMessage(getResources().getString(R.string.plz_enter_postal_code));
                                }
                            }else {
                                showToastMessage(getResources().getString(R.string.plz_enter_unit_no));
                            }
                        }else{
                            showToastMessage( getResources().getString(R.string.plz_enter_recipient_add));
                        }
                    }else{
                        if(mSignaturePath!=null&&mSignaturePath.length()>0){
                            createAdhocPickupRequest();
                        }else {
                            showToastMessage(getResources().getString(R.string.plz_sign));
                        }
                    }
                }else{
                    showToastMessage(getResources().getString(R.string.plz_enter_recipeint_contact_number));
                }
            }else{
                showToastMessage(getResources().getString(R.string.plz_enter_recipient_name));
            }
        }else{
            showToastMessage(getResources().getString(R.string.plz_select_item_type));
        }
    }

    private void showToastMessage(String message) {
        Toast.makeText(this, message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches every click on this screen by view ID.
     */
    private View.OnClickListener mOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.info_id:
                    Intent intentHome = new Intent(AdhocPickupActivity.this,HomeActivity.class);
                    // CLEAR_TOP reuses an existing home activity in the task and closes those
                    // above it.
                    intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentHome);
                    finish();
                    break;

                case R.id.adhoc_signatureIv:
                    Intent intentSig=new Intent(AdhocPickupActivity.this,SignatureRatingActivity.class);
                    // The current signature path and rating are passed along so the signature
                    // screen can show them.
                    if(mSignaturePath!=null){
                        intentSig.putExtra("result_data", mSignaturePath);
                    }
                    if(mRating!=0){
                        intentSig.putExtra("rating",mRating);
                    }
                    // Request code 1 is handled by the signature branch of onActivityResult.
                    startActivityForResult(intentSig,1);
                    break;
                case R.id.adhoc_cancel_Btn:
                    // Choosing yes in this dialog clears the whole form.
                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                    break;
                case R.id.adhoc_validateTV:
                    hideKeyboard(mAdhocAccountNoAutoTV);
                    if (EzyTrakUtils.isNetworkConnectionAvailable(AdhocPickupActivity.this)) {
                        if (mAdhocAccountNoAutoTV.getText().toString().trim() != null && mAdhocAccountNoAutoTV.getText().toString().trim().length() > 0) {
                            validateCustomerAccountNumber();
                        } else {
                            showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.enter_account_number), getResources().getString(R.string.ok));
                            mAdhocAccountNoAutoTV.setText(getResources().getString(R.string.empty));
                        }
                    } else {
                        showToastMessage(getResources().getString(R.string.offline_mode));
                    }
                    // The session scan list is emptied on every Validate tap, online or not and
                    // whatever the outcome.
                    mPreviouslyScannedItems.clear();
                    break;
                case R.id.adhoc_submit_Btn:

                    String validationString = null;
                    // Red rows from a server conflict block submit until they are removed.
                    if (isInvalidItemsAvailable) {
                        showAlertMessage(getResources().getString(R.string.empty), getString(R.string.error_msg_invalid_items), getResources().getString(R.string.ok));
                        break;
                    }

                    if (EzyTrakUtils.isNetworkConnectionAvailable(AdhocPickupActivity.this)) {
                        if ((mAdhocAccountNoAutoTV.getText().toString().trim() != null && mAdhocAccountNoAutoTV.getText().toString().trim().length() > 0)) {

                            // Only submit for the account number that was validated
                            if (mAccountNo != null && mAdhocAccountNoAutoTV.getText().toString().trim().equalsIgnoreCase(mAccountNo)) {

                                // Delivery name, address, postal, unit and remarks are checked for
                                // special characters by EzyTrakUtils, in that order. The first hit
                                // stops the checks and shows one shared message.
                                if (mAdhocDeliveryCustomerNameET != null && EzyTrakUtils.containsSpecialCharacter(mAdhocDeliveryCustomerNameET.getText().toString().trim())) {
                                    validationString = getResources().getString(R.string.contains_special_character);
                                } else if (mAdhocDeliveryCustomerAddressNoET != null && EzyTrakUtils.containsSpecialCharacter(mAdhocDeliveryCustomerAddressNoET.getText().toString().trim())) {
                                    validationString = getResources().getString(R.string.contains_special_character);
                                } else if (mDeliveryPostalValueET != null && EzyTrakUtils.containsSpecialCharacter(mDeliveryPostalValueET.getText().toString().trim())) {
                                    validationString = getResources().getString(R.string.contains_special_character);
                                } else if (mDeliveryUnitValueET != null && EzyTrakUtils.containsSpecialCharacter(mDeliveryUnitValueET.getText().toString().trim())) {
                                    validationString = getResources().getString(R.string.contains_special_character);
                                } else if (mAdhocRemarksET != null && EzyTrakUtils.containsSpecialCharacter(mAdhocRemarksET.getText().toString().trim())) {
                                    validationString = getResources().getString(R.string.contains_special_character);
                                }

                                if(validationString!= null){
                                    showToastMessage(validationString);
                                }else {
                                    validateEnteredData();

                                }

                            } else {
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.enter_correct_account_number), getResources().getString(R.string.ok));
                            }

                        } else {
                            showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.enter_account_number), getResources().getString(R.string.ok));
                        }
                    } else {
                        showToastMessage(getResources().getString(R.string.offline_mode));
                    }

                    break;
                case R.id.scanBtnLL:
                case R.id.adhoc_scanBtn:
                    // Typed weights are saved first, because the rows are rebuilt when the scan
                    // result comes back.
                    getItemWeights();
                    // With Bluetooth reported on, the Bluetooth scanner screen opens; otherwise
                    // AdhocPickupScanActivity opens in multi-scan mode. Both get the session list
                    // and return through ADHOC_BARCODE_ACTIVITY.
                    if (EzyTrakUtils.getBluetoothStatus()) {
                        Intent bluetoothScanIntent = new Intent(AdhocPickupActivity.this, AdhockPickupBluetoothScanner.class);
                        bluetoothScanIntent.putExtra("intent_existing_barcode_list", mPreviouslyScannedItems);
                        startActivityForResult(bluetoothScanIntent, ADHOC_BARCODE_ACTIVITY);
                    }else {
                        Intent intentScan = new Intent(AdhocPickupActivity.this, AdhocPickupScanActivity.class);
                        intentScan.putExtra("intent_multi_scan", true);
                        intentScan.putExtra("intent_existing_item_list", mPreviouslyScannedItems);
                        startActivityForResult(intentScan, ADHOC_BARCODE_ACTIVITY);
                    }
                    break;
                case R.id.tracking_item_removeTV:
                    // The tag holds the row index set in inflateScannedUI.
                    int position = (Integer) v.getTag();
                    removeScannedItem(position);
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * On any delivery country selection, re-enables the delivery address, unit and postal fields
     * and resets their labels. This includes the delivery address field that
     * enableAddressUnitPostal may have disabled.
     */
    private AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            mAdhocDeliveryCustomerAddressNoET.setEnabled(true);
            mDeliveryUnitPostalTV.setText(getResources().getString(R.string.unit_postal));
            mAdhocDelivery_customer_address_noTV.setText(getResources().getString(R.string.address));
            mDeliveryUnitValueET.setEnabled(true);
            mDeliveryPostalValueET.setEnabled(true);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener mOnItemSelectedListener=new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Keeps mMasterServiceTypeId in step with the spinner. Positions align with
            // mMasterServiceTypesList because the adapter was built from it in order. Until a
            // selection event fires, the ID is unset when the request is built.
            mMasterServiceTypeId=mMasterServiceTypesList.get(position).getMasterServiceTypesServiceTypeId();


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener mItemTypeSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Only logs the chosen code. The request reads the code by spinner position when it is
            // built.
            MasterAdhocItemType masterAdhocItemType = mMasterAdhocItemTypeList.get(position);
            EzyTrakLogger.debug(TAG, "Item type selected::" + masterAdhocItemType.getMasterAdhocItemTypeCode());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EzyTrakLogger.debug(TAG,"onTextChanged");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            EzyTrakLogger.debug(TAG,"beforeTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any account text change normally re-enables Validate. The first change after a
            // prefill from a pickup instead disables it and clears isFromPickup, so later edits
            // re-enable it.
            if(!isFromPickup){
                mAdhocValidateTV.setEnabled(true);//Validate Button
                mAdhocValidateTV.setAlpha(1f);
                EzyTrakLogger.debug(TAG,"afterTextChanged");
            }else {
                mAdhocValidateTV.setEnabled(false);
                mAdhocValidateTV.setAlpha(0.5f);
                isFromPickup=false;
            }
        }
    };

    /**
     * Notifications are ignored on this screen.
     */
    @Override
    public void processNotification(int actionType, NotificationPayloadRequestModel notificationPayloadRequestModel) {

    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        // After the base class handles the change, the header is recolored for the new
        // connectivity state.
        super.onNetworkChange(isOnline);
        updateNavBar(isOnline);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving directly, unless the screen is already
        // finishing.
        showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));

    }

    /**
     * The yes button clears every entered field, which suits the cancel confirmation. The dialog
     * cannot be cancelled with back, and nothing is shown once the screen is finishing.
     */
    public void showAlertMessage(String title,String message,String yes,String no) {

        if(!isFinishing()) {
            AlertDialog alertDialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    clearAllEnteredData();//Clearing all the fields
                    dialog.dismiss();
                }
            }).setNegativeButton(no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).setMessage(message).setTitle(title);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Yes finishes the screen and sets the pickup list's static flag. No only closes the dialog.
     */
    public void showBackAlertMessage(String title,String message,String yes,String no) {

        if(!isFinishing()) {
            AlertDialog alertDialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    PickupActivity.isOnNewIntent = true;

                    dialog.dismiss();
                }
            }).setNegativeButton(no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).setMessage(message).setTitle(title);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    /**
     * Same reset as clearAllEnteredData, except the account number text is kept. The number just
     * validated stays in the field, so the later submit check against mAccountNo still matches.
     */
    protected void clearAllDataWithoutAccNo() {
        mAdhocValidateTV.setEnabled(true);
        mAdhocValidateTV.setAlpha(1f);
        mAdhocCostCenterSP.setSelection(0);
        mAdhocCountrySP.setSelection(0);
        mAdhocDeliveryCountrySP.setSelection(0);
        mAdhocDeliveryCustomerNameET.setText(getResources().getString(R.string.empty));
        mAdhocDeliveryCustomerContactNoET.setText(getResources().getString(R.string.empty));
        if(mAdhocDeliveryCustomerAddressNoET.isEnabled()){
            mAdhocDeliveryCustomerAddressNoET.setText(getResources().getString(R.string.empty));
        }
        if(mDeliveryPostalValueET.isEnabled()){
            mDeliveryPostalValueET.setText(getResources().getString(R.string.empty));
        }
        if(mDeliveryUnitValueET.isEnabled()){
            mDeliveryUnitValueET.setText(getResources().getString(R.string.empty));
        }
        mAdhocSignatureIV.setImageResource(R.drawable.sig_box);
        if(mSignaturePath!=null){
            mSignaturePath=null;
        }
        if(mRating!=0){
            mRating=0;
        }
        if(mpickupItems!=null){
            mpickupItems.clear();
            mAdhocScannedItemsLL.removeAllViews();
        }
        setLayoutVisibility(false);
    }

    /**
     * Builds the item type spinner from descriptions in list order, placeholder first, so position
     * p is entry p in mMasterAdhocItemTypeList.
     */
    private Adapter setItemTypeDataToSpinner(ArrayList<MasterAdhocItemType> masterAdhocItemTypesList) {
        EzyTrakLogger.debug(TAG, "setItemTypeDataToSpinner() starts");
        ArrayList<String> masterItemTypesListName=new ArrayList<>();
        for(int i=0;i<masterAdhocItemTypesList.size();i++){
            masterItemTypesListName.add(masterAdhocItemTypesList.get(i).getMasterAdhocItemTypeDesc());
        }

        ArrayAdapter<String> sdataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, android.R.id.text1);

        sdataAdapter.addAll(masterItemTypesListName);
        sdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setItemTypeDataToSpinner() ends");
        return sdataAdapter;

    }


}
