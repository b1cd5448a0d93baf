/*
 * Lets a courier create a dummy bag by choosing an origin country and exchange from master data
 * and entering a gross weight, then posting the request and handing the generated bag number back
 * to the calling screen. Setup reads the stored login, builds the action bar and asks
 * MasterDataTaskHelper for countries. Every asynchronous result comes back through dataReceived,
 * which routes it by request operation code. Picking a country starts the exchange lookup, and
 * that result fills and enables the second spinner. Submit checks both spinners and the weight
 * before building the JSON request.
 */
package com.garverio.ezytrak.bagacknowledgment.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.taskhelper.DummyBagCreationTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DummyBagResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterCountry;
import com.garverio.ezytrak.model.MasterCountryExchange;
import com.garverio.ezytrak.requestmodels.DummyBagDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.DummyBagRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * DummyBagCreationActivity created for creating dummy bag.
 */
public class DummyBagCreationActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

    /**
     * Log tag used by every debug call in this activity and its inner listeners.
     */
    private final String TAG = DummyBagCreationActivity.class.getSimpleName();

    private TextView mDayDateTextView;
    private TextView mCourierUseridTV;
    private LinearLayout mClearLL;
    private LinearLayout mSubmitLL;
    private TextView mTitleTv;
    /**
     * Read once in initComponents; submitDummyBagCreation reads the courier id and token from it,
     * so submitting expects a stored login.
     */
    private LoginModel mLoginModel;
    private EditText mBagWeightET;
    private Button mSubmitBtn;
    private Button mClearBtn;
    /**
     * Latest creation response, kept so navigateToBagAcknowledgmentActivity can read the bag
     * number after the user taps OK on the result dialog.
     */
    private DummyBagResponseModel mDummyBagResponseModel;
    private Spinner mBagTypeSpinner;
    private Spinner mOriginCountrySpinner;
    private Spinner mOriginOESpinner;
    /**
     * Countries in adapter order without the placeholder row, so spinner position p maps to list
     * index p - 1.
     */
    private ArrayList<MasterCountry> mMasterCountryList;
    /**
     * Set only when a real country row is picked; a selection at position 0 leaves the previous
     * value in place.
     */
    private String mSelectedOriginCountryCode;
    /**
     * Set from the exchange spinner and set to null when the chosen country has no exchanges; Gson
     * then writes it as a JSON null.
     */
    private String mSelectedOriginExchangeCode;
    private ArrayList<MasterCountryExchange> mMasterCountryExchangeArrayList;
    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;

    /**
     * Parent of the route row, captured only when a login model exists; updateTopNavBar tints it
     * and skips it while it is null.
     */
    private LinearLayout mCourier_route_toplayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy_bag_creation);
        // The layout must be set first because every findViewById in initComponents reads from it.
        initComponents();
    }

    /**
     * method for initializing the component.
     */
    private void initComponents() {
        // Loaded first because the courier id text and the route container below both depend on
        // it.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).
                getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.Courier_userid_tv);
        mRoute_idTV = (TextView) findViewById(R.id.Route_id_tv);
        mRoute_LL = (LinearLayout) findViewById(R.id.Route_id_LL);

        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCourier_route_toplayout = ((LinearLayout) mRoute_LL.getParent());
        }
        // Called after the route container is captured, so the first draw already tints it for the
        // current online state.
        updateTopNavBar(isDeviceOnline(this));
        mRoute_LL.setVisibility(View.INVISIBLE);

        mDayDateTextView = (TextView) findViewById(R.id.courierRuteIdTv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mBagTypeSpinner = (Spinner) findViewById(R.id.bag_type_spinner);
        // The adapter holds a single row, the normal bag type string; the request always sends
        // "Normal" whatever the spinner shows.
        mBagTypeSpinner.setAdapter(getBagTypeList());
        //Only one bag type is offered, so the selection is locked
        mBagTypeSpinner.setEnabled(false);

        mOriginCountrySpinner = (Spinner) findViewById(R.id.origin_country_spinner);
        // Both origin spinners share one listener, which tells them apart by view id.
        mOriginCountrySpinner.setOnItemSelectedListener(mOnItemSelectedListener);

        mOriginOESpinner = (Spinner) findViewById(R.id.origin_oe_spinner);
        mOriginOESpinner.setOnItemSelectedListener(mOnItemSelectedListener);
        //Enabled once the exchange list for the selected country is loaded
        mOriginOESpinner.setEnabled(false);

        mBagWeightET = (EditText) findViewById(R.id.bag_weightET);

        mClearLL = (LinearLayout) findViewById(R.id.clearLL);
        mClearLL.setOnClickListener(mClickListener);
        mClearBtn = (Button) findViewById(R.id.clearBtn);
        mClearBtn.setOnClickListener(mClickListener);

        mSubmitLL = (LinearLayout) findViewById(R.id.SubmitLL);
        mSubmitLL.setOnClickListener(mClickListener);
        mSubmitBtn = (Button) findViewById(R.id.SubmitBtn);
        mSubmitBtn.setOnClickListener(mClickListener);
        // Starts the asynchronous country load; the country spinner gets an adapter only when that
        // result reaches dataReceived.
        retrieveMasterCountryData();
    }

    /**
     * method to reset all data .
     */
    public void resetAllData() {
        mBagWeightET.setText(getResources().getString(R.string.empty));
        // Position 0 is the placeholder row, which the selection listener ignores, so the stored
        // codes keep their values; submit validation reads the visible row and asks for a new
        // choice.
        mOriginCountrySpinner.setSelection(0);
        mOriginOESpinner.setSelection(0);

    }

    /**
     * method to submit the dummy bag creation to service.
     */
    public void submitDummyBagCreation() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Coordinates are read from shared preferences as strings; when none is stored the string
        // "0" is sent.
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).
                getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).
                getValue("Location_Longitude", "0");
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);
        DummyBagRequestModel dummyBagRequestModel = new DummyBagRequestModel();
        // Both the courier id and the token come from the login model, so mLoginModel must be
        // non-null here.
        dummyBagRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        dummyBagRequestModel.setLocationModel(locationModel);
        dummyBagRequestModel.setDeviceType("M");
        dummyBagRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        dummyBagRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        dummyBagRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());

        DummyBagDetailsRequestModel dummyBagDetailsRequestModel = new DummyBagDetailsRequestModel();
        // The bag type is fixed here and not read from the locked spinner.
        dummyBagDetailsRequestModel.setBagType("Normal");
        dummyBagDetailsRequestModel.setOriginCountry(mSelectedOriginCountryCode);
        dummyBagDetailsRequestModel.setOriginExchange(mSelectedOriginExchangeCode);
        // The weight goes out as trimmed text; the click handler has already checked that it
        // parses to an integer above zero.
        dummyBagDetailsRequestModel.setGrossWeight(mBagWeightET.getText().toString().trim());

        dummyBagRequestModel.setDummyBagDetailsRequestModel(dummyBagDetailsRequestModel);

        // Only fields marked with Gson's @Expose are written, and serializeNulls keeps null fields
        // as JSON nulls instead of dropping them, so an unset exchange code still appears in the
        // payload.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String dummyBagCreationRequestString = gson.toJson(dummyBagRequestModel);

        // The whole JSON document travels as one form value named post.
        params.add(new BasicNameValuePair("post", dummyBagCreationRequestString));

        DummyBagCreationTaskHelper dummyBagCreationTaskHelper = new DummyBagCreationTaskHelper(this);
        // The helper gets this activity as listener, and its reply is handled in dataReceived as
        // the dummy bag creation response.
        dummyBagCreationTaskHelper.submitDummyBagCreation(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.DUMMY_BAG_CREATION), params);
    }

    /**
     * Required by the listener interface; notifications do nothing on this screen.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * callback after service response received via thread.
     *
     * @param dto ResultDTO containing thread response
     */
    @Override
    public void dataReceived(ResultDTO dto) {
        // Results that arrive while the activity is finishing are dropped, so no dialog or adapter
        // work runs on a closing screen.
        if (dto != null && !isFinishing()) {
            switch (dto.getRequestOperationCode()) {
                //Dummy bag creation response
                case 11002:
                    if (dto.getBundle() != null) {
                        Bundle dummyBagBundle = dto.getBundle();
                        // The parsed response is read from the result_data key; if it is null,
                        // this case shows nothing.
                        mDummyBagResponseModel = (DummyBagResponseModel) dummyBagBundle.getSerializable("result_data");
                        if (mDummyBagResponseModel != null) {
                            // Status 0 is handled as success; any other status is turned into a
                            // message through EzyTrakUtils.getErrorMessage.
                            switch (mDummyBagResponseModel.getStatus()) {
                                case 0:
                                    String successMsg = getResources().getString(R.string.dummy_bag_label) + mDummyBagResponseModel.getBagNumber() + "\n" +
                                            getResources().getString(R.string.dummy_bag_label_generated);
                                    // This single-button alert returns to the caller when OK is
                                    // tapped, so success and error statuses alike close the screen;
                                    // only a generated bag number is returned as RESULT_OK.
                                    showAlertMessage(getResources().getString(R.string.dummy_bag_generation_title),
                                            successMsg, getResources().getString(R.string.ok_btn_txt));
                                    //Mark that a dummy bag has been created
                                    BagAcknowledgmentActivity.IS_NORMAL_BAG = true;
                                    break;
                                case ServerResponseCodes.INTERNAL_SERVER_ERROR_API:
                                    // For the server-error status a fixed message code is looked
                                    // up instead of the status itself.
                                    showAlertMessage("", EzyTrakUtils.getErrorMessage(5000001),
                                            getResources().getString(R.string.ok_btn_txt));
                                    break;
                                default:
                                    showAlertMessage("", EzyTrakUtils.getErrorMessage(mDummyBagResponseModel.getStatus()),
                                            getResources().getString(R.string.ok_btn_txt));
                                    break;
                            }

                        }
                    }
                    break;
                //Master country response
                case DBConstants.DB_RETRIVE_MASTER_COUNTRY:
                    if(dto.getBundle()!=null){
                        Bundle masterCountryBundle = dto.getBundle();
                        // The progress bar is stopped whether or not the list has rows, but not
                        // when the bundle itself is null.
                        mMasterCountryList = (ArrayList<MasterCountry>) masterCountryBundle.getSerializable("result_data");
                        //Stop the running progress
                        stopOnGoingProgressBar();
                        //Set the Data for spinner
                        if(mMasterCountryList!=null && mMasterCountryList.size()>0){
                            // setCountryDataToSpinner runs twice here, once for the null check and
                            // once for the adapter that is set; each call builds a new adapter,
                            // e.g. countries [A, B] become rows [placeholder, A, B].
                            if(mOriginCountrySpinner!=null && setCountryDataToSpinner(mMasterCountryList)!=null) {
                                mOriginCountrySpinner.setAdapter(setCountryDataToSpinner(mMasterCountryList));
                            }else{
                                EzyTrakLogger.debug(TAG,"Origin Country Adapter null");
                            }
                        }else{
                            EzyTrakLogger.debug(TAG, "Master Country List Empty");
                        }
                    }

                    break;
                //Master country exchange response
                case DBConstants.DB_RETRIVE_MASTER_COUNTRY_EXCHANGE:
                    if(dto.getBundle()!=null){
                        Bundle masterCountryExchangeBundle = dto.getBundle();
                        // Read with Bundle.get instead of getSerializable, under the same
                        // result_data key.
                        mMasterCountryExchangeArrayList = (ArrayList<MasterCountryExchange>)masterCountryExchangeBundle.get("result_data");
                        if(mMasterCountryExchangeArrayList!=null && mMasterCountryExchangeArrayList.size()>0){
                            if(mOriginOESpinner!=null && setCountryExchangeDataToSpinner(mMasterCountryExchangeArrayList)!=null){
                                EzyTrakLogger.debug(TAG,"Exchange size :"+mMasterCountryExchangeArrayList.size());
                                // The exchange spinner is enabled only once a non-empty list has
                                // an adapter.
                                mOriginOESpinner.setAdapter(setCountryExchangeDataToSpinner(mMasterCountryExchangeArrayList));
                                mOriginOESpinner.setEnabled(true);
                            }else{
                                EzyTrakLogger.debug(TAG,"OE Spinner or Adapter is null");
                            }
                        }else{
                            EzyTrakLogger.debug(TAG, "Master Exchange list empty");
                            // With the adapter removed, getSelectedItem returns null, so submit
                            // stops at the exchange check and shows its toast.
                            mOriginOESpinner.setAdapter(null);
                            mOriginOESpinner.setEnabled(false);
                            mSelectedOriginExchangeCode = null;
                        }

                    }
                    break;
            }
        }
    }


    /**
     * Used for capturing the click
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves the title view, both submit views and both clear views, routed
            // by view id.
            switch (v.getId()) {

                case R.id.app_name_top_tv:
                    // The title finishes without setResult, so the caller gets the activity's
                    // default RESULT_CANCELED.
                    DummyBagCreationActivity.this.finish();
                    break;
                case R.id.SubmitLL:
                case R.id.SubmitBtn:
                    EzyTrakLogger.debug(TAG, "Submit Clicked");

                    // Checks run in the order country, exchange, weight, and only the first one
                    // that fails shows its toast.
                    String bagWeightEnterred = mBagWeightET.getText().toString();
                    int countInt = 0;
                    if (bagWeightEnterred != null && bagWeightEnterred.trim().length() > 0) {
                        // Example: "12" gives 12 and passes; "0" gives 0 and leads to the weight
                        // hint toast below.
                        countInt = Integer.parseInt(bagWeightEnterred);
                    }
                    // Compares the shown row's text with the placeholder that
                    // setCountryDataToSpinner puts at row 0; a null selection means no adapter has
                    // been set yet.
                    if (mOriginCountrySpinner.getSelectedItem() != null && !mOriginCountrySpinner.getSelectedItem().
                            equals(getResources().getString(R.string.select_country))) {
                        if (mOriginOESpinner.getSelectedItem() != null && !mOriginOESpinner.getSelectedItem().
                                equals(getResources().getString(R.string.select_country_exchange))) {
                            // Blank text keeps countInt at 0, so both an empty field and zero end
                            // in the same hint toast.
                            if (bagWeightEnterred != null && bagWeightEnterred.trim().length() > 0
                                    && countInt > 0) {
                                submitDummyBagCreation();
                            } else {
                                showToastMessage(getResources().getString(R.string.enter_bag_weight_hint));
                            }
                        } else {
                            showToastMessage(getResources().getString(R.string.select_country_exchange));
                        }
                    } else {
                        showToastMessage(getResources().getString(R.string.select_country));
                    }
                    break;
                case R.id.clearBtn:
                case R.id.clearLL:
                    EzyTrakLogger.debug(TAG, "Clear clicked");
                    // The keyboard is hidden before the confirmation dialog; Yes resets the form
                    // through resetAllData, and No only closes the dialog.
                    hideKeyboard();
                    showAlertMessage(getResources().getString(R.string.empty),
                            getResources().getString(R.string.cancel_confirm_message),
                            getResources().getString(R.string.yes),
                            getResources().getString(R.string.no));
                    break;
            }
        }
    };


    @Override
    public void onNetworkChange(boolean online) {
        // The base class handles the change first, then the bar is rebuilt for the new state.
        super.onNetworkChange(online);
        updateTopNavBar(online);
    }

    /**
     * Update the top navigation bar
     *
     * @param networkStatus - network connection status
     */
    private void updateTopNavBar(boolean networkStatus) {
        // The whole bar is rebuilt on each call, so a network change replaces the custom view and
        // binds the title listener again.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        //Show home as up and the custom view
        getSupportActionBar()
                .setDisplayOptions(20);
        // setDisplayOptions with one argument replaces the whole option set; the flag setters
        // after it change single bits, and setDisplayHomeAsUpEnabled(false) turns the home-as-up
        // bit off again.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The title view is looked up in the custom view just set; tapping it finishes the
        // activity through mClickListener.
        mTitleTv = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.app_name_top_tv);
        mTitleTv.setText(getResources().getString(
                R.string.dummy_bag_creation_title));


        mTitleTv.setOnClickListener(mClickListener);
        ImageView composeMsgIV = (ImageView) getSupportActionBar()
                .getCustomView().findViewById(R.id.composeMsgIv);
        // The compose icon in the shared nav layout is hidden on this screen.
        composeMsgIV.setVisibility(View.INVISIBLE);

        // Set the top layout color based on the network status
        if (networkStatus) {
            // Online gives a blue bar and a light blue route row, offline a header drawable and a
            // grey row; the title selector follows the same state.
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }

    }


    /**
     * method to display the alert message with ok btn and navigate user to bag acknowledgment activity.
     */
    @Override
    public void showAlertMessage(String titleStr, String messageStr, String okBtnString) {
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        if (!this.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // Cancel is turned off on both the builder and the dialog, so only the OK button
            // closes it, and that button always ends the screen.
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton(okBtnString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            navigateToBagAcknowledgmentActivity();
                        }
                    })
                    .setMessage(messageStr)
                    .setTitle(titleStr);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * method to navigate user to bag acknowledgement page passing bag number as intent extra.
     */
    private void navigateToBagAcknowledgmentActivity() {
        Intent bagackntIntent = new Intent();
        // The extra is attached even when the bag number is null; the caller tells the two cases
        // apart by result code.
        bagackntIntent.putExtra("Dummy_Bag_Number", mDummyBagResponseModel.getBagNumber());
        setResult(mDummyBagResponseModel.getBagNumber() != null ? RESULT_OK : RESULT_CANCELED, bagackntIntent);
        finish();
    }

    /**
     * Used for capturing the spinner selection
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Routed by parent id; the bag type branch only logs, since that spinner is disabled
            // with a single row.
            switch (parent.getId()) {
                case R.id.bag_type_spinner:
                    EzyTrakLogger.debug(TAG, "Item selected :" + getBagTypeList().getItem(position).toString());
                    break;
                case R.id.origin_country_spinner:
                    // Position 0 is the placeholder and is ignored; position p reads
                    // mMasterCountryList entry p - 1, so position 1 is the first country.
                    if (position > 0) {
                        EzyTrakLogger.debug(TAG, "Country Selected :" + mMasterCountryList.get(position - 1).getMasterCountryDescription());
                        // The code is stored and the exchange lookup starts before the SG check
                        // below; moving the spinner back to 0 afterwards does not change the
                        // stored code, because position 0 is ignored above.
                        mSelectedOriginCountryCode = mMasterCountryList.get(position - 1).getMasterCountryCode();
                        //Retrieve exchanges by passing country code
                        retrieveMasterCountryExchangeData(mSelectedOriginCountryCode);
                        //To Check For Singapore
                        if (mSelectedOriginCountryCode.equals("SG")) {
                            //Showing a toast message saying origin country cannot be SG
                            showToastMessage(getResources().getString(R.string.origin_country_cannot_sg));
                            //Setting OC spinner to first location
                            mOriginCountrySpinner.setSelection(0);
                        }
                    }
                    break;
                case R.id.origin_oe_spinner:
                    // Same offset as the country case: position p reads exchange p - 1 from the
                    // list loaded for the current country.
                    if (position > 0) {
                        EzyTrakLogger.debug(TAG, "Country Selected :" + mMasterCountryExchangeArrayList.get(position - 1).getExchangeDesc());
                        mSelectedOriginExchangeCode = mMasterCountryExchangeArrayList.get(position - 1).getExchangeCode();
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * method to display the alert message with ok and cancel btn for reset functionality.
     */
    public void showAlertMessage(String titleStr, String messageStr, String okBtnString, String cancelBtnString) {
        if (!this.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton(okBtnString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The form is reset before the dialog is dismissed; neither button
                            // ends the activity.
                            resetAllData();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(cancelBtnString, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
                    .setMessage(messageStr)
                    .setTitle(titleStr);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Getting a list for bag type which is static as of now which is a spinner
     */
    private SpinnerAdapter getBagTypeList() {
        // Builds a new one-row adapter on every call, including the call in the selection
        // listener's log line.
        ArrayList<String> bagTypeList = new ArrayList<String>();
        bagTypeList.add(getResources().getString(R.string.normal_bag_type));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        arrayAdapter.addAll(bagTypeList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        return arrayAdapter;
    }

    /**
     * Retrieve the list of master countries which will be displayed in the spinner
     */

    private void retrieveMasterCountryData() {
        // The helper gets this activity as listener, so the country list comes back through
        // dataReceived.
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.retrieveMasterCountry();
    }

    /**
     * Set the list of countries to the spinner
     *
     * @param countryList - Data
     * @return Adapter
     */
    private SpinnerAdapter setCountryDataToSpinner(ArrayList<MasterCountry> countryList) {
        ArrayAdapter<String> countryAdapter = null;
        // Returns null for a null or empty list, which the caller checks before setting the
        // adapter.
        if (countryList != null && countryList.size() > 0) {
            ArrayList<String> countryDescList = new ArrayList<>();
            // The placeholder goes first, so each description sits one position after its list
            // index.
            countryDescList.add(getResources().getString(R.string.select_country));
            for (int i = 0; i < countryList.size(); i++) {
                countryDescList.add(countryList.get(i).getMasterCountryDescription());
            }
            countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
            countryAdapter.addAll(countryDescList);
            countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return countryAdapter;
    }

    /**
     * Method to stop on going progress bar
     */
    private void stopOnGoingProgressBar() {
        // A new helper instance is used only to stop the progress that the country request
        // started.
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.stopRunningProgress();
    }


    /**
     * Inflating country exchange data based on the country selected
     * @param arrayList of MasterCountryExchange containing data
     * @return Adapter
     */
    private SpinnerAdapter setCountryExchangeDataToSpinner(ArrayList<MasterCountryExchange> arrayList) {
        ArrayAdapter<String> exchangeAdapterList=null;
        // Returns null for empty input; e.g. exchanges [X, Y] give rows [placeholder, X, Y],
        // keeping the p - 1 mapping the selection listener uses.
        if (arrayList!=null && arrayList.size()>0) {
            ArrayList<String> exchangeDescList = new ArrayList<>();
            exchangeDescList.add(getResources().getString(R.string.select_country_exchange));
            for (int i = 0; i < arrayList.size(); i++) {
                exchangeDescList.add(arrayList.get(i).getExchangeDesc());
            }
            exchangeAdapterList = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
            exchangeAdapterList.addAll(exchangeDescList);
            exchangeAdapterList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return exchangeAdapterList;
    }

    /**
     * Show toast message
     * @param msg string to be displayed
     */
    private void showToastMessage(String msg) {
        // All validation messages use a long-duration toast.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Ask the user to confirm before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only opens the confirmation, and the screen
        // closes only on Yes.
        EzyTrakLogger.debug(TAG, "OnBackPressed");
        showBackAlertMessage(getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no));
    }
    /**
     * Yes calls finish before dismiss and sets no result, so the caller gets the default
     * RESULT_CANCELED; No only closes the dialog.
     */
    public void showBackAlertMessage(String titleStr, String messageStr, String okBtnString, String cancelBtnString) {
        if (!this.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton(okBtnString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            DummyBagCreationActivity.this.finish();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(cancelBtnString, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
                    .setMessage(messageStr)
                    .setTitle(titleStr);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }


    /**
     * method for calling task helper
     * to make request to the webservice.
     */
    private void retrieveMasterCountryExchangeData(String originCountryCode) {
        // Called on each real country selection; the result reaches dataReceived under
        // DB_RETRIVE_MASTER_COUNTRY_EXCHANGE and refills the exchange spinner.
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.retrieveMasterCountryExchangeData(originCountryCode);
    }
}
