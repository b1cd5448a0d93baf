/*
 * Shows the scanned items passed in by intent, loads their delivery records and the master
 * locations from the DB asynchronously, and on submit stamps each item record with the chosen
 * destination, remarks, courier id, UTC time and stored coordinates before writing them back.
 * Results come back through dataReceived, keyed by operation code, so the work runs as a chain:
 * the item query fills mDeliveryModel, a successful DB update triggers offline-request insertion,
 * and that insertion's result starts SyncDataService and returns to DeliveryActivity.
 * Notifications passed to processNotification that name a scanned item set flags that block submit
 * and show an alert leading back to the delivery screen. The action bar is recolored whenever the
 * network state changes.
 */
package com.garverio.ezytrak.delivery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.WebRequest;
import com.garverio.ezytrak.delivery.taskHelper.DeliveryTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.DeliveryOtherDestinationModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterLocationModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.requestmodels.NotificationPayloadItemsModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Screen for delivering the scanned items to another destination.
 */
public class DeliveryToOtherDestination extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {
    /**
     * Used both as the log tag and as the key under which this activity sits in BaseActivity's
     * shared context map; onDestroy removes the entry by the same key.
     */
    private final String TAG = DeliveryToOtherDestination.class.getSimpleName();
    private TextView mTitleTv;
    /**
     * Null until the DB_RETRIEVE_DELIVERY result arrives, so a submit tap before then does
     * nothing.
     */
    private DeliveryModel mDeliveryModel;
    private ImageView mIvItemCount;
    private TextView mItemNumberListTv;
    private TextView mItemCountTV;
    private Button mRemoveBtn;
    private TextView mItemNoTV;
    private ImageView mIdProofIv;
    private TextView mDollerIv;
    private TextView mAddressTV;
    private LinearLayout mItemNumberLL;
    private Spinner mNextDestinationSp;
    private Spinner mReasonSp;
    private EditText mRemarksET;
    private Button mCancelBtn;
    private Button mSubmitBtn;
    private View mItemsView;
    /**
     * Stays null when the intent carries no "itemList"; item details are then never fetched and
     * notification matching is skipped.
     */
    private ArrayList<String> mScannedItemsList;
    /**
     * Set by setData from isIcFlag; that method also writes this field directly as well as
     * returning it.
     */
    private boolean verifyIcFlag = false;
    /**
     * Set by setData from isAmountToBeCollected, which likewise writes this field itself.
     */
    private boolean isAmtToBeCollected = false;
    /**
     * Kept in the same order as the spinner entries, so a spinner position is also an index into
     * this list.
     */
    private ArrayList<MasterLocationModel> mMasterLocationModelList;
    private DeliveryOtherDestinationModel mDeliveryToOtherDestination;
    /**
     * Null until the destination spinner reports a selection; at submit the value is copied onto
     * every item record.
     */
    private String mMasterLocationCode;
    /**
     * Once set by a matching cancel notification it stays true for the life of this screen, since
     * nothing here resets it.
     */
    private boolean isCancelNotificationReceived = false;
    /**
     * Latched the same way as the cancel flag, by a matching update notification.
     */
    private boolean isUpdateNotificationReceived = false;
    private LoginModel mLoginModel;
    private LinearLayout mRoute_LL;
    /**
     * Assigned only when a login model exists; updateNavBar null-checks it because it can be
     * called before or without this assignment.
     */
    private LinearLayout mCourier_route_toplayout;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_other_destination);
        // Registers this instance in BaseActivity's map under TAG; the entry must be removed in
        // onDestroy to release it.
        BaseActivity.getmContextRef().put(TAG, this);
        initComponents();
    }

    /**
     * To set up the action bar and its colors for the online or offline state.
     */
    private void updateNavBar(boolean onlineStatus) {
        // Each call re-applies the custom title view and looks up mTitleTv again, so the click
        // listener is re-attached every time the online state changes.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // DISPLAY_SHOW_CUSTOM
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
        mTitleTv.setText(getResources().getString(R.string.delivery_other_dest_heading));
        mTitleTv.setOnClickListener(mOnClickListener);
        TextView countTV = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        countTV.setVisibility(View.GONE);
        // Online uses the blue bar and button selector; offline uses the off header drawable and
        // the offline selector, with the top info row colored to match.
        if (onlineStatus) {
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
     * Initializing all the components in the UI class.
     */
    private void initComponents() {
        // Runs before mCourier_route_toplayout is assigned, so this first call colors only the
        // action bar; the top row is recolored on the next network change.
        updateNavBar(isDeviceOnline(this));
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        TextView mCourierUserId = (TextView) findViewById(R.id.courierUseridTV);
        TextView mRoute = (TextView) findViewById(R.id.route_idTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        // Without a stored login model the courier and route labels stay empty and the top layout
        // reference is never set.
        if (mLoginModel != null) {
            mCourierUserId.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            // The route row's parent is the top strip whose background updateNavBar switches
            // between online and offline colors.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        TextView tvDayDate = (TextView) findViewById(R.id.dayDateTextView);
        tvDayDate.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mItemCountTV = (TextView) findViewById(R.id.itemCountTV);
        mItemNoTV = (TextView) findViewById(R.id.itemNoTV);
        mIdProofIv = (ImageView) findViewById(R.id.idProofIv);
        mIdProofIv.setOnClickListener(mOnClickListener);
        mDollerIv = (TextView) findViewById(R.id.dollerIv);
        mDollerIv.setText(EzyTrakUtils.getCountrySpecificCurrency());
        mDollerIv.setOnClickListener(mOnClickListener);
        mAddressTV = (TextView) findViewById(R.id.addressTV);
        mItemNumberLL = (LinearLayout) findViewById(R.id.rlItemNumber);

        mNextDestinationSp = (Spinner) findViewById(R.id.nextDestinationSp);
        // Asynchronous; the spinner gets its adapter and selection listener later, when the
        // DB_RETRIVE_MASTER_LOCATION result reaches dataReceived.
        retrieveLocationRecords();

        mReasonSp = (Spinner) findViewById(R.id.reasonSp);
        // The reason spinner is shown but disabled; eraseAllData is the only other place that
        // touches it.
        mReasonSp.setEnabled(false);

        mRemarksET = (EditText) findViewById(R.id.remarksEt);

        mCancelBtn = (Button) findViewById(R.id.cancelBtn);
        mCancelBtn.setOnClickListener(mOnClickListener);

        mSubmitBtn = (Button) findViewById(R.id.submitBtn);
        mSubmitBtn.setOnClickListener(mOnClickListener);

        // Assumes the intent always has extras; only the item list inside them may be missing.
        if (getIntent().getExtras().getSerializable("itemList") != null) {
            mScannedItemsList = (ArrayList<String>) getIntent().getExtras().getSerializable("itemList");
        }

        // Rows for the item numbers are drawn at once from the plain strings, while names, address
        // and flags fill in later when the DB query returns.
        if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
            getDetailsForItems(mScannedItemsList);
            setItemsUi(mScannedItemsList);
        }

    }

    /**
     * To get details for the scanned items from the DB
     */
    private void getDetailsForItems(ArrayList<String> mScannedItemsList) {
        EzyTrakLogger.debug(TAG, "getDetailsForItems()");
        DeliveryTaskHelper deliveryTaskHelper = new DeliveryTaskHelper(this);
        // The helper answers through dataReceived with DB_RETRIEVE_DELIVERY, which stores
        // mDeliveryModel and calls setData.
        deliveryTaskHelper.getDetailsForItems(mScannedItemsList);
    }

    /**
     * Setting all the data to the respective components.
     *
     * @param mDeliveryModel
     */
    private void setData(DeliveryModel mDeliveryModel) {
        // Each nesting level guards one step of the payload path; the header is filled only when
        // at least one item record came back.
        if (mDeliveryModel.getGetDeliveryPayload() != null) {
            if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null) {
                if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null) {
                    if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
                        // The count shown is the number of scanned strings, not the number of
                        // records returned; name and address below are taken from the first record
                        // only.
                        mItemCountTV.setText("" + mScannedItemsList.size());
                        // setting delivery name
                        mItemNoTV.setText(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsDeliveryName() + " ");
                        // setting address
                        String address = "";
                        if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsDeliveryAddress() != null) {
                            address = address + mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsDeliveryAddress();
                        }
                        if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressPostalCode() != null) {
                            // The blank string resource separates street and postal code, e.g. "5
                            // Lake Rd" and "409051" give street, separator, code; with no street
                            // the text starts with the separator.
                            address = address + getResources().getString(R.string.blank) + mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressPostalCode();
                        }
                        mAddressTV.setText(address);

                        // The ID-proof icon shows if any record carries a verify flag equal to
                        // "true", in any letter case.
                        verifyIcFlag = isIcFlag(mDeliveryModel);

                        if (verifyIcFlag) {
                            mIdProofIv.setVisibility(View.VISIBLE);
                        } else {
                            mIdProofIv.setVisibility(View.GONE);
                        }

                        isAmtToBeCollected = isAmountToBeCollected(mDeliveryModel);

                        if (isAmtToBeCollected) {
                            mDollerIv.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the currency icon's space in the
                            // layout when no payment is due.
                            mDollerIv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Setting data to the result grid for the scanned items.
     *
     * @param mScannedItemsList
     */
    private void setItemsUi(ArrayList<String> mScannedItemsList) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        mItemNumberLL.removeAllViews();
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            // Each scanned number gets its own inflated row with the remove button hidden; the row
            // fields keep only the last row's views after the loop.
            mItemsView = getLayoutInflater().inflate(R.layout.delivery_details_item, null);
            mIvItemCount = (ImageView) mItemsView.findViewById(R.id.ivItemCount);
            mItemNumberListTv = (TextView) mItemsView.findViewById(R.id.itemNumberTV);
            mItemNumberListTv.setText(mScannedItemsList.get(i));
            mRemoveBtn = (Button) mItemsView.findViewById(R.id.removeBtn);
            mRemoveBtn.setVisibility(View.GONE);
            mItemNumberLL.addView(mItemsView);
        }
    }

    /**
     * set values to spinner
     *
     * @param mMasterLocationModelList
     */
    private Adapter setDestinationDataToSpinner(ArrayList<MasterLocationModel> mMasterLocationModelList) {
        // Descriptions are added in list order, which is what lets onItemSelected map a spinner
        // position straight back to a location record.
        ArrayList<String> masterNamesList = new ArrayList<String>();
        for (int i = 0; i < mMasterLocationModelList.size(); i++) {
            masterNamesList.add(mMasterLocationModelList.get(i).getDescription());
        }
        ArrayAdapter<String> destinationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        destinationAdapter.addAll(masterNamesList);
        destinationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return destinationAdapter;
    }

    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Converts the chosen position into that location's id; the guard skips selections
            // made before the list is loaded.
            if (mMasterLocationModelList != null && mMasterLocationModelList.size() > 0) {
                mMasterLocationCode = mMasterLocationModelList.get(position).getLocationId();
                EzyTrakLogger.debug(TAG, "mMasterLocationCode :" + mMasterLocationCode);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * On click listener for all the components.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the title closes the screen; the two icons only explain themselves with a
            // toast.
            switch (v.getId()) {
                case R.id.titleTv:
                    finish();
                    break;
                case R.id.idProofIv:
                    Toast.makeText(DeliveryToOtherDestination.this, getResources().getString(R.string.id_proof_hint), Toast.LENGTH_SHORT).show();//show toast msg
                    break;
                case R.id.dollerIv:
                    Toast.makeText(DeliveryToOtherDestination.this, getResources().getString(R.string.payment_to_be_collected), Toast.LENGTH_SHORT).show();//show toast msg
                    break;
                case R.id.submitBtn:
                    hideKeyboard(mRemarksET);
                    // Submit goes ahead only while no matching update or cancel notification has
                    // arrived; otherwise the alert sends the user back to DeliveryActivity.
                    if (!isCancelNotificationReceived && !isUpdateNotificationReceived) {
                        validateMandatoryData();
                    } else {
                        if (isCancelNotificationReceived) {
                            showAlertMessage(getResources().getString(R.string.item_details_updated_cancelled), getResources().getString(R.string.ok));
                        }
                        else{
                            showAlertMessage(getResources().getString(R.string.item_details_updated_cancelled), getResources().getString(R.string.ok));
                        }
                    }
                    break;
                case R.id.cancelBtn:
                    hideKeyboard(mRemarksET);
                    // Asks for confirmation; choosing yes only clears the form through
                    // eraseAllData and keeps this screen open.
                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                    break;
            }
        }
    };

    /**
     * To validate input data for its mandatory fields.
     */
    private void validateMandatoryData() {
        // No field checks are done here; once the item details have loaded, submit goes straight
        // to the DB update.
        if (mDeliveryModel == null) {
            return;
        }
        updateDeliveryToOtherDestinationDB();
    }

    /**
     * To prepare request for offline task
     */
    public void insertOfflineRequests() {
        DeliveryTaskHelper deliveryTH = new DeliveryTaskHelper(this);
        // Called only after the DB update reports result code 0, and sends the records already
        // stamped by setDataToModel, so queued requests carry destination, remarks, time and
        // coordinates.
        deliveryTH.insertOfflineRequests(WebRequest.DELIVERY_TO_OTHER_DESTINATION, false, mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems());
    }

    /**
     * To update the input data to the DB.
     */
    private void updateDeliveryToOtherDestinationDB() {
        DeliveryTaskHelper deliveryTH = new DeliveryTaskHelper(this);
        // The helper reports back with DB_UPDATE_DELIVERY, which continues the chain in
        // dataReceived.
        deliveryTH.updateDeliverySuccessStatusDB(setDataToModel());

    }

    /**
     * To prepare the Input data to the model class to insert to the DB.
     *
     * @return
     */
    private ArrayList<PayloadDrsItems> setDataToModel() {
        // Edits each record obtained through mDeliveryModel and returns that list, so the DB
        // update and the later offline requests work on the same stamped records.
        ArrayList<PayloadDrsItems> payloadDrsItemsList = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
        for (int i = 0; i < payloadDrsItemsList.size(); i++) {
            // Every item gets the same scan status, destination id and remarks text, with its
            // status code cleared to null.
            payloadDrsItemsList.get(i).setPayloadItemsScanStatus("otherdestination");
            payloadDrsItemsList.get(i).setDestinationCode(mMasterLocationCode);
            payloadDrsItemsList.get(i).setRemarks(mRemarksET.getText().toString());
            payloadDrsItemsList.get(i).setStatusCode(null);
            payloadDrsItemsList.get(i).setDeliveryLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            // The UTC timestamp is taken per item inside the loop, so items in one submit can
            // differ slightly.
            payloadDrsItemsList.get(i).setDeliveryDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            // Coordinates come from shared preferences with "0" as the default when no location
            // has been stored yet.
            String lat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
            String lon = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
            payloadDrsItemsList.get(i).setLatitude(lat);
            payloadDrsItemsList.get(i).setLongitude(lon);
        }
        return payloadDrsItemsList;
    }

    /**
     * To show an alert for user messages.
     *
     * @param textMessage
     */
    private void showToastMessage(String textMessage) {
        // Shows the given text as a short toast.
        Toast.makeText(this, textMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * To erase all components data from the UI screen
     */
    protected void eraseAllData() {
        // Resets both spinners to their first entry and empties the remarks; the chosen location
        // code stays as it was unless the spinner reports a new selection.
        mNextDestinationSp.setSelection(0);
        mReasonSp.setSelection(0);
        mRemarksET.setText(this.getResources().getString(R.string.empty));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Results that are null, or that arrive while the screen is finishing, are ignored.
        if (resultDTO != null && !isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called in delivery to other destination activity");
            switch (resultDTO.getRequestOperationCode()) {
                // The model stored under this code is only logged here and is not used elsewhere
                // on this screen.
                case 4006: {
                    if (resultDTO.getBundle() != null) {
                        Bundle bdl = resultDTO.getBundle();
                        if (bdl.getSerializable("result_data") != null) {
                            mDeliveryToOtherDestination = (DeliveryOtherDestinationModel) bdl.getSerializable("result_data");
                            EzyTrakLogger.debug(TAG, "Delivery Other :" + mDeliveryToOtherDestination.toString());
                        }
                    }
                    break;
                }
                // Stops the progress indicator, then keeps the returned model and fills the header
                // from it.
                case DBConstants.DB_RETRIEVE_DELIVERY: {
                    stopOnGoingProgressBar();
                    if (resultDTO.getBundle() != null) {
                        Bundle bdl = resultDTO.getBundle();
                        if (bdl.getSerializable("result_data") != null) {
                            mDeliveryModel = (DeliveryModel) bdl.getSerializable("result_data");
                            setData(mDeliveryModel);
                        }
                    }
                    break;
                }
                case DBConstants.DB_UPDATE_DELIVERY: {
                    // DB updated, queue the offline requests
                    if (resultDTO.getResultCode() == 0) {
                        insertOfflineRequests();
                    }
                    break;
                }
                case DBConstants.DB_RETRIVE_MASTER_LOCATION: {
                    EzyTrakLogger.debug(TAG, "Inside retrieve master locations ");
                    if (resultDTO.getBundle() != null) {
                        EzyTrakLogger.debug(TAG, "Inside getbundle :");
                        Bundle bdl = resultDTO.getBundle();
                        if (bdl.getSerializable("result_data") != null) {
                            EzyTrakLogger.debug(TAG, "result data not null :");
                            // Replaces the location list and adapter together so spinner positions
                            // and list indexes stay aligned, then attaches the selection listener.
                            mMasterLocationModelList = (ArrayList<MasterLocationModel>) bdl.getSerializable("result_data");
                            mNextDestinationSp.setAdapter((SpinnerAdapter) setDestinationDataToSpinner(mMasterLocationModelList));
                            mNextDestinationSp.setOnItemSelectedListener(mOnItemSelectedListener);
                            EzyTrakLogger.debug(TAG, "Master Locations : " + mMasterLocationModelList.toString());
                        }
                    }
                    break;
                }
                case DBConstants.DB_INSERT_OFFLINE_REQUEST: {
                    // The sync service is started whether or not the insert succeeded; the toast
                    // reports the outcome and the screen then returns to DeliveryActivity.
                    stopOnGoingProgressBar();
                    Intent intent = new Intent(this, SyncDataService.class);
                    startService(intent);
                    if (resultDTO.getResultCode() == 0) {
                        EzyTrakLogger.information(TAG, "Successfully inserted offline request");
                        Toast.makeText(this, R.string.delivery_successful_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        EzyTrakLogger.information(TAG, "Error occured while inserting data to offline requests");
                        Toast.makeText(this, R.string.internal_error, Toast.LENGTH_SHORT).show();
                    }
                    Intent returnIntent = new Intent(this, DeliveryActivity.class);
                    startActivity(returnIntent);
                    finish();
                    break;
                }
            }
        }
    }

    /**
     * To show an alert for the error messages.
     *
     * @param title
     * @param message
     * @param buttonPositive
     * @param buttonNegative
     */
    public void showAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {
        // Skipped while finishing; the dialog cannot be cancelled, so the user must pick one of
        // the two buttons.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The positive choice clears the form before closing the dialog; the
                            // negative one only closes it.
                            eraseAllData();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * To hide keyboard on clicking of screen
     *
     * @param view
     */
    @Override
    public void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS asks to hide the keyboard unless it was opened explicitly.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * To get all the locations records from the DB.
     */
    private void retrieveLocationRecords() {
        EzyTrakLogger.debug(TAG, "retrieveLocationRecords()");
        MasterDataTaskHelper masterDataTH = new MasterDataTaskHelper(this);
        // The location list comes back through dataReceived with DB_RETRIVE_MASTER_LOCATION.
        masterDataTH.retrieveMasterLocation();
    }

    /**
     * To stop the ongoing progress bar incase of revoking fetching of results or
     * error.
     */
    private void stopOnGoingProgressBar() {
        // A fresh helper is made for each call, which just stops the running progress indicator.
        DeliveryTaskHelper deliveryTH = new DeliveryTaskHelper(this);
        deliveryTH.stopRunningProgress();
    }

    /**
     * To get ic flag from the payload.
     *
     * @param mDeliveryModel
     * @return
     */
    private boolean isIcFlag(DeliveryModel mDeliveryModel) {
        // Stops at the first record whose flag is "true" in any case; e.g. flags "false","TRUE"
        // give true. An empty record list leaves the field's previous value.
        if (mDeliveryModel != null) {
            for (PayloadDrsItems mPayloadItems : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                if (mPayloadItems.getPayloadDrsItemsVerifyIc() != null && mPayloadItems.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
                    verifyIcFlag = true;
                    break;
                } else {
                    verifyIcFlag = false;
                }
            }
        }
        return verifyIcFlag;
    }

    /**
     * To get amount to be collected from the payload.
     *
     * @param mDeliveryModel
     * @return
     */
    private boolean isAmountToBeCollected(DeliveryModel mDeliveryModel) {
        if (mDeliveryModel != null) {
            for (PayloadDrsItems mPayloadItems : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                // An item counts only if its total is non-null, not blank, and parses above zero:
                // "12.5" gives true, "0.00" gives false. The first such item ends the loop.
                if (mPayloadItems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal() != null && mPayloadItems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal().trim().length() > 0 && Double.valueOf(mPayloadItems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal()) > 0) {
                    isAmtToBeCollected = true;
                    break;
                } else {
                    isAmtToBeCollected = false;
                }
            }
        }
        return isAmtToBeCollected;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processNotification(int action, NotificationPayloadRequestModel mPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "processNotification");
        // Both handled actions compare every notified item number with each scanned number,
        // ignoring case; any match latches the matching flag, and other actions are ignored.
        switch (action) {
            // items updated
            case 200:
                if (mPayloadRequestModel != null) {
                    ArrayList<NotificationPayloadItemsModel> notificationPayloadItemsModelList = mPayloadRequestModel.getNotificationPayloadItems();
                    if (notificationPayloadItemsModelList != null && notificationPayloadItemsModelList.size() > 0) {
                        if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                            for (NotificationPayloadItemsModel itemModel : notificationPayloadItemsModelList) {
                                for (String scannedItem : mScannedItemsList) {
                                    if (itemModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(scannedItem)) {
                                        isUpdateNotificationReceived = true;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // items cancelled
            case 210:
                if (mPayloadRequestModel != null) {
                    ArrayList<NotificationPayloadItemsModel> notificationPayloadItemsModelList = mPayloadRequestModel.getNotificationPayloadItems();
                    if (notificationPayloadItemsModelList != null && notificationPayloadItemsModelList.size() > 0) {
                        if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                            for (NotificationPayloadItemsModel itemModel : notificationPayloadItemsModelList) {
                                for (String scannedItem : mScannedItemsList) {
                                    if (itemModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(scannedItem)) {
                                        isCancelNotificationReceived = true;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNetworkChange(boolean onlineStatus) {
        super.onNetworkChange(onlineStatus);
        // After the base handling, the action bar and top strip are redrawn in the online or
        // offline colors.
        updateNavBar(onlineStatus);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate so the shared map no longer refers to this activity.
        BaseActivity.getmContextRef().remove(TAG);
    }

    /**
     * To show an alert that returns to the delivery screen.
     *
     * @param message
     * @param buttonPositive
     */
    public void showAlertMessage(String message, String buttonPositive) {
        // Used when a notification has changed the scanned items: the only button closes this
        // screen and opens DeliveryActivity.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                            Intent returnIntent = new Intent(DeliveryToOtherDestination.this, DeliveryActivity.class);
                            startActivity(returnIntent);
                        }
                    })
                    .setMessage(message);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home runs the normal back handling and then finishes; the method returns true for
            // any item, so every menu selection is treated as handled.
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }
        return true;
    }
}
