/*
 * Drives a three-step picker for changing a bag already on a post office dispatch: the user picks
 * a next location, then one of its dispatch numbers, then one of that dispatch's bags, and Next
 * opens BagToPOModifyBagDetailsActivity for that bag. The post office list is requested through
 * MasterDataTaskHelper on create, and each lower level is requested through BagToPOTaskHelper when
 * the level above is chosen. The replies are handled in dataReceived, which fills the next spinner
 * and enables it. Each spinner's adapter begins with a placeholder prompt at position 0, so a list
 * index is always the spinner position minus one. Choices are undone while the device is offline,
 * and onRestart tries to restore the earlier location and dispatch from shared preferences.
 */
package com.garverio.ezytrak.bagtopostoffice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.taskhelper.BagToPOTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.GetRMDispatchDetailsResponseModel;
import com.garverio.ezytrak.model.GetRMDispatchNumbersResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterPostOffice;
import com.garverio.ezytrak.requestmodels.BagToPOBagDetailsModel;
import com.garverio.ezytrak.requestmodels.GetRMDispatchDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.GetRMDispatchNumbersRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateRMBagDetailsRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BagToPOModifyActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {
    /**
     * Log tag used for every debug line written by this screen.
     */
    private final String TAG = BagToPOModifyActivity.class.getSimpleName();
    private LoginModel mLoginModel;
    private TextView mTitleTv;
    private Spinner mModifyNextLocationSP;
    private Spinner mModifyDispatchNumberSP;
    private Spinner mModifyBagNumberSP;
    private Button mModifyCancelBtn;
    private Button mModifyNextBtn;
    private TextView mDayDateTextView;
    private TextView mCourierUseridTV;
    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;
    private LinearLayout mCourier_route_toplayout;
    /**
     * Code of the chosen post office, sent as the next location in the dispatch-numbers request
     * and passed on as the NEXT_LOCATION extra; null while the placeholder is selected.
     */
    private String mPostOfficeCode;
    /**
     * Post offices in the order shown in the location spinner, offset by one for the placeholder;
     * stays null until the master data reply arrives, which onRestart checks before using it.
     */
    private ArrayList<MasterPostOffice> mMasterPostOfficeArrayList;
    /**
     * Dispatch numbers from the latest successful reply, read with position minus one when the
     * dispatch spinner changes.
     */
    private ArrayList<String> mModifyDispatchNumberList;
    /**
     * Bags of the chosen dispatch from the latest reply; the whole list is handed to the details
     * screen, not just the chosen bag.
     */
    private ArrayList<BagToPOBagDetailsModel> mModifyDispatchDetailsList;
    private String mDispatchNumber;
    /**
     * Display name of the chosen post office, compared against the placeholder text by the Next
     * and Cancel buttons.
     */
    private String mNextLocation;
    /**
     * Chosen bag; cleared when a new location is picked, so Next is refused until a bag is chosen
     * again.
     */
    private BagToPOBagDetailsModel mDispatchBagDetailsModel;
    /**
     * Index of the chosen bag within mModifyDispatchDetailsList, passed to the details screen so
     * it can find the bag in the list it receives.
     */
    private int mSelectedBagPosition;
    /**
     * Values read from shared preferences in onRestart; the dispatch number is matched in the
     * dispatch-numbers reply so the earlier choice can be selected again.
     */
    private String mPrevNextLocation = null;
    private String mPrevDispatchNumber = null;

    /**
     * Handles the Next and Cancel buttons and the title view in the action bar, which acts as a
     * back control.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.modify_next_Btn:
                    // Next checks the three levels from top to bottom and shows a toast naming the
                    // first one still unset, so only a full location, dispatch and bag choice
                    // reaches navigation.
                    if (mNextLocation != null && !mNextLocation.equals(getResources().getString(R.string.select_next_location))) {
                        if (mDispatchNumber != null && !mDispatchNumber.equals(getResources().getString(R.string.select_dispatch_number))) {
                            // Both the stored bag and the spinner's current text are checked,
                            // because mDispatchBagDetailsModel is not cleared when the bag spinner
                            // goes back to its placeholder.
                            if (mDispatchBagDetailsModel != null && !mModifyBagNumberSP.getSelectedItem().equals(getResources().getString(R.string.select_bag_number))) {

                                navigateToModifyBagDetailsScreen();

                            }else{
                                showToastMessage(BagToPOModifyActivity.this, getResources().getString(R.string.select_bag_number));

                            }
                        } else {
                            showToastMessage(BagToPOModifyActivity.this, getResources().getString(R.string.select_dispatch_number));
                        }
                    } else {
                        showToastMessage(BagToPOModifyActivity.this, getResources().getString(R.string.select_next_location));
                    }
                    break;
                case R.id.modify_cancel_Btn:
                    // Cancel asks for confirmation only once a location is chosen; with nothing
                    // chosen there is nothing to reset, so a toast says so.
                    if (mNextLocation != null && !mNextLocation.equals(getResources().getString(R.string.select_next_location))) {
                        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                    } else {
                        showToastMessage(BagToPOModifyActivity.this, getResources().getString(R.string.no_items_to_clear));
                    }
                    break;
                // Tapping the title closes the screen without asking.
                case R.id.nav_title:
                    finish();
                    break;
            }
        }
    };

    /**
     * Shared listener for the three spinners, told apart by view id; each choice clears and
     * disables the levels below it before asking for fresh data.
     */
    public AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Connectivity is checked on every selection, because each choice starts a network
            // request.
            boolean isOnline = EzyTrakUtils.isNetworkConnectionAvailable(BagToPOModifyActivity.this);
            switch (parent.getId()) {
                case R.id.modify_next_locationSP:
                    // Offline, the choice is undone and both lower spinners are reset and
                    // disabled; the toast tells the user why.
                    if(!isOnline){
                        EzyTrakLogger.debug(TAG,"isConnected");
                        mModifyNextLocationSP.setSelection(0);
                        mModifyDispatchNumberSP.setSelection(0);
                        mModifyDispatchNumberSP.setEnabled(false);
                        mModifyBagNumberSP.setSelection(0);
                        mModifyBagNumberSP.setEnabled(false);
                        showToastMessage(BagToPOModifyActivity.this, getResources().getString(R.string.offline_mode));
                    }else {
                        // Position 0 is the placeholder. With three offices the adapter holds four
                        // entries, so choosing position 2 reads index 1 of
                        // mMasterPostOfficeArrayList.
                        if (position > 0) {
                            EzyTrakLogger.debug(TAG, "Post Office selected::" + mMasterPostOfficeArrayList.get(position - 1).getLocationName());
                            mPostOfficeCode = mMasterPostOfficeArrayList.get(position - 1).getLocationCode();
                            mNextLocation = mMasterPostOfficeArrayList.get(position - 1).getLocationName();
                            // Dispatch and bag state is cleared before the new request, so a Next
                            // press while the reply is pending cannot use data from the previous
                            // location.
                            mDispatchNumber = null;
                            mDispatchBagDetailsModel = null;
                            mModifyDispatchNumberSP.setSelection(0);
                            mModifyDispatchNumberSP.setEnabled(false);
                            mModifyBagNumberSP.setSelection(0);
                            mModifyBagNumberSP.setEnabled(false);
                            getDispatchNumbers(mPostOfficeCode);
                        } else {
                            // Going back to the placeholder clears the location. Resetting the
                            // dispatch spinner to 0 fires this listener again for that spinner,
                            // which also resets the bag spinner when a dispatch was chosen.
                            mPostOfficeCode = null;
                            mNextLocation = null;
                            mModifyDispatchNumberSP.setSelection(0);
                            mModifyDispatchNumberSP.setEnabled(false);
                        }
                    }
                    break;
                case R.id.modify_dispatch_numberSP:
                    if(!isOnline){
                        mModifyDispatchNumberSP.setSelection(0);
                        mModifyBagNumberSP.setSelection(0);
                        mModifyBagNumberSP.setEnabled(false);
                        showToastMessage(BagToPOModifyActivity.this, getResources().getString(R.string.offline_mode));
                    }else{
                        // A real dispatch number (index position minus one) starts the request for
                        // its bags; the bag spinner is filled and enabled only when that reply
                        // arrives.
                        if (position > 0) {
                            EzyTrakLogger.debug(TAG, "Dispatch Number Selected :" + mModifyDispatchNumberList.get(position - 1));

                            mDispatchNumber = mModifyDispatchNumberList.get(position - 1);
                            //Load the bags corresponding to the dispatch number
                            getBagListForSelectedDispatch(mDispatchNumber);
                        } else {
                            mDispatchNumber = null;
                            mModifyBagNumberSP.setSelection(0);
                            mModifyBagNumberSP.setEnabled(false);
                        }
                    }

                    break;
                case R.id.modify_bag_numberSP:
                    // Offline, only the bag spinner goes back to its placeholder. The previously
                    // stored bag in mDispatchBagDetailsModel is kept, but Next still refuses
                    // because the spinner shows the placeholder text.
                    if(!isOnline){
                        mModifyBagNumberSP.setSelection(0);
                        showToastMessage(BagToPOModifyActivity.this, getResources().getString(R.string.offline_mode));
                    }else{
                        // The chosen bag and its index are stored together so the model and the
                        // position passed to the details screen refer to the same entry.
                        if (position > 0) {
                            EzyTrakLogger.debug(TAG, "Bag Number Selected :" + mModifyDispatchDetailsList.get(position - 1).getBagNumber());
                            mDispatchBagDetailsModel = mModifyDispatchDetailsList.get(position - 1);
                            mSelectedBagPosition = position - 1;
                        } else {
                            EzyTrakLogger.debug(TAG, "No bag has been selected");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Sets up the views and listeners first, then starts the post office request, so the location
     * spinner exists when the reply sets its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bagtopo_modify);
        initComponents();
        //Fetch the Master PostOffice List
        retrievePostOfficeList();
    }

    //Intialize the View Components
    private void initComponents() {
        // The action bar is styled from the current network state before any other view is looked
        // up.
        updateTopNavBar(isDeviceOnline(BagToPOModifyActivity.this));
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.course_userid);
        mRoute_idTV = (TextView) findViewById(R.id.routeid);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_lL);

        // The courier id label and the route layout's parent are set only when a login model was
        // stored; without one, mCourier_route_toplayout stays null and the nav bar skips its
        // background.
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        // The route row is hidden but keeps its space, as INVISIBLE does, unlike GONE.
        mRoute_LL.setVisibility(View.INVISIBLE);
        mDayDateTextView = (TextView) findViewById(R.id.txt_daydate);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mModifyNextLocationSP = (Spinner) findViewById(R.id.modify_next_locationSP);
        mModifyNextLocationSP.setOnItemSelectedListener(mItemSelectedListener);

        mModifyDispatchNumberSP = (Spinner) findViewById(R.id.modify_dispatch_numberSP);
        mModifyDispatchNumberSP.setOnItemSelectedListener(mItemSelectedListener);
        mModifyDispatchNumberSP.setEnabled(false);

        mModifyBagNumberSP = (Spinner) findViewById(R.id.modify_bag_numberSP);
        mModifyBagNumberSP.setOnItemSelectedListener(mItemSelectedListener);
        mModifyBagNumberSP.setEnabled(false);

        mModifyCancelBtn = (Button) findViewById(R.id.modify_cancel_Btn);
        mModifyCancelBtn.setOnClickListener(mOnClickListener);

        mModifyNextBtn = (Button) findViewById(R.id.modify_next_Btn);
        mModifyNextBtn.setOnClickListener(mOnClickListener);
    }

    //Update the Top Navigation Bar
    private void updateTopNavBar(boolean networkstatus) {
        // Puts a custom title view in the action bar and colours the bar for online or offline
        // use. The title gets mOnClickListener, so tapping it reaches the nav_title case and
        // finishes the activity.
        EzyTrakLogger.debug(TAG, "UpdateTopNavBar called");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM | getSupportActionBar().DISPLAY_HOME_AS_UP);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.nav_title);
        mTitleTv.setText(getResources().getString(R.string.bag_to_po_nav_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        if (networkstatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            // During the first call from initComponents this layout has not been assigned yet, so
            // the null check skips it and only the bar and title change colour.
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

    @Override
    public void processNotification(int notificationID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /*Show a confirmation dialog; on confirm reset the selections*/
    public void showAlertMessage(String title, String message, String btn_text_positive, String btn_text_negative) {
        // No dialog is built once the activity is finishing, because showing one on a closing
        // window can fail.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(btn_text_positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming resets the selections; both buttons dismiss the dialog,
                            // which cannot be cancelled by back or outside touch.
                            resetAllData();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(btn_text_negative,
                            new DialogInterface.OnClickListener() {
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

    //Reset the UI to its initial state
    private void resetAllData() {
        // Moving the location spinner to its placeholder sets off the listener chain, which clears
        // the location and disables the lower spinners; offline, the offline branch resets them
        // instead.
        mModifyNextLocationSP.setSelection(0);
    }

    /**
     * Asks the master data helper for the post office list; this activity is passed as the
     * listener, and the list is handled in the DB_RETRIVE_MASTER_POST_OFFICE case of dataReceived.
     */
    private void retrievePostOfficeList() {
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(this);
        mMasterDataTaskHelper.retrieveMasterPostOfficeData();
    }

    @Override
    public void dataReceived(ResultDTO result) {
        // Replies that arrive after the activity starts finishing are dropped, so no view is
        // touched on a closing screen.
        if (result == null || isFinishing()) {
            return;
        }
        switch (result.getRequestOperationCode()) {
            case DBConstants.DB_RETRIVE_MASTER_POST_OFFICE:
                if (result.getBundle() != null) {
                    Bundle bundle = result.getBundle();
                    // The bundle entry is cast without a check; an empty or missing list leaves
                    // the location spinner without an adapter, and only a debug line is written.
                    mMasterPostOfficeArrayList = (ArrayList<MasterPostOffice>) bundle.get("result_data");
                    if (mMasterPostOfficeArrayList != null && mMasterPostOfficeArrayList.size() > 0) {
                        mModifyNextLocationSP.setAdapter((SpinnerAdapter) setMasterPostOfficeDataToSpinner(mMasterPostOfficeArrayList));
                    } else {
                        EzyTrakLogger.debug(TAG, "MasterPostOfficeList Empty");
                    }
                }
                break;
            // Handles the dispatch-numbers reply. Only a non-null model with status 0 is used; any
            // other status leaves the spinner unchanged and shows no message.
            case 11204:
                if (result.getBundle() != null) {
                    Bundle bundleDispatchNumbers = result.getBundle();
                    GetRMDispatchNumbersResponseModel getDispatchNumbersResponseModel = (GetRMDispatchNumbersResponseModel) bundleDispatchNumbers.get("result_data");
                    if (getDispatchNumbersResponseModel != null && getDispatchNumbersResponseModel.getStatus() == 0) {
                        if (getDispatchNumbersResponseModel.getDispatchNumberList() != null && getDispatchNumbersResponseModel.getDispatchNumberList().size() > 0) {
                            mModifyDispatchNumberList = getDispatchNumbersResponseModel.getDispatchNumberList();
                            mModifyDispatchNumberSP.setAdapter((SpinnerAdapter) setDispatchNumbersListDataToSpinner(getDispatchNumbersResponseModel.getDispatchNumberList()));
                            mModifyDispatchNumberSP.setEnabled(true);
                            //Reselect the previously chosen dispatch number
                            if(mPrevDispatchNumber != null && mModifyDispatchNumberList != null && mModifyDispatchNumberList.size()> 0){
                                for(int i = 0;i<mModifyDispatchNumberList.size();i++){
                                    if(mModifyDispatchNumberList.get(i).equals(mPrevDispatchNumber)){
                                        mModifyDispatchNumberSP.setSelection(i+1);
                                    }
                                }
                            }
                        } else {
                            // A status-0 reply with no numbers passes only an OK label, so the
                            // three-argument showAlertMessage overload is called, not the
                            // confirmation dialog defined here.
                            showAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.no_open_dispatch_available),getResources().getString(R.string.ok_btn_txt));
                        }
                    }
                }
                break;
            case 11205:
                if (result.getBundle() != null) {
                    Bundle bundleDispatchBagDetails = result.getBundle();
                    GetRMDispatchDetailsResponseModel getRMDispatchDetailsResponseModel = (GetRMDispatchDetailsResponseModel) bundleDispatchBagDetails.get("result_data");
                    // Handles the dispatch bag details reply on the same status-0 rule. A
                    // non-empty reply without the nested bag list shows the no-details message,
                    // while an empty list still fills the spinner with only its placeholder.
                    if (getRMDispatchDetailsResponseModel != null && getRMDispatchDetailsResponseModel.getStatus() == 0) {
                        if (getRMDispatchDetailsResponseModel.getGetDispatchDetailsResponseModel() != null
                                && getRMDispatchDetailsResponseModel.getGetDispatchDetailsResponseModel().getDispatchBagDetailsResponseModelArrayList() != null) {
                            // The nested bag list replaces the stored one; bag spinner positions
                            // map to this list at position minus one.
                            mModifyDispatchDetailsList = getRMDispatchDetailsResponseModel.getGetDispatchDetailsResponseModel().getDispatchBagDetailsResponseModelArrayList();
                            mModifyBagNumberSP.setAdapter((SpinnerAdapter) setDispatchBagNumbersListDataToSpinner(mModifyDispatchDetailsList));
                            mModifyBagNumberSP.setEnabled(true);
                        }else{
                            showAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.no_dispatch_details_available),getResources().getString(R.string.ok_btn_txt));
                        }
                    }
                }
                break;
        }
    }


    /*Set the fetched Master Post Office Data to Spinner*/
    private Adapter setMasterPostOfficeDataToSpinner(ArrayList<MasterPostOffice> mMasterPostOfficeArrayList) {
        EzyTrakLogger.debug(TAG, "setMasterPostOfficeDataToSpinner() starts");
        ArrayList<String> mMasterPostOfficeLocationList = new ArrayList<String>();

        // The prompt goes first so the post offices start at spinner position 1, which the
        // selection listener relies on.
        mMasterPostOfficeLocationList.add(getResources().getString(R.string.select_next_location));
        for (int i = 0; i < mMasterPostOfficeArrayList.size(); i++) {
            mMasterPostOfficeLocationList.add(mMasterPostOfficeArrayList.get(i).getLocationName());
        }
        // Each adapter uses the app's spinner_item layout for the closed view and the platform's
        // simple dropdown layout for the open list.
        ArrayAdapter<String> mMasterPostOfficeSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, android.R.id.text1);
        mMasterPostOfficeSpinnerAdapter.addAll(mMasterPostOfficeLocationList);
        mMasterPostOfficeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setMasterPostOfficeDataToSpinner() ends");
        return mMasterPostOfficeSpinnerAdapter;
    }

    /*Set the fetched Dispatch Number List Data to Spinner*/
    private Adapter setDispatchNumbersListDataToSpinner(ArrayList<String> getDispatchNumberList) {
        EzyTrakLogger.debug(TAG, "setDispatchNumbersListDataToSpinner() starts");
        ArrayList<String> mDispatchNumberList = new ArrayList<String>();

        // Same layout as the post office adapter: prompt at 0, then the dispatch numbers in reply
        // order.
        mDispatchNumberList.add(getResources().getString(R.string.select_dispatch_number));
        for (int i = 0; i < getDispatchNumberList.size(); i++) {
            mDispatchNumberList.add(getDispatchNumberList.get(i));
        }
        ArrayAdapter<String> mMasterPostOfficeSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, android.R.id.text1);
        mMasterPostOfficeSpinnerAdapter.addAll(mDispatchNumberList);
        mMasterPostOfficeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setDispatchNumbersListDataToSpinner() ends");
        return mMasterPostOfficeSpinnerAdapter;
    }

    /*Set the fetched Bag Number List Data to Dispatch Bag Number Spinner*/
    private Adapter setDispatchBagNumbersListDataToSpinner(ArrayList<BagToPOBagDetailsModel> getBagDetailsList) {
        EzyTrakLogger.debug(TAG, "setDispatchBagNumbersListDataToSpinner() starts");
        ArrayList<String> mBagList = new ArrayList<String>();

        // The bag adapter shows only bag numbers; the full models stay in
        // mModifyDispatchDetailsList under the same index plus one.
        mBagList.add(getResources().getString(R.string.select_bag_number));
        for (int i = 0; i < getBagDetailsList.size(); i++) {
            mBagList.add(getBagDetailsList.get(i).getBagNumber());
        }
        ArrayAdapter<String> mMasterPostOfficeSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, android.R.id.text1);
        mMasterPostOfficeSpinnerAdapter.addAll(mBagList);
        mMasterPostOfficeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setDispatchBagNumbersListDataToSpinner() ends");
        return mMasterPostOfficeSpinnerAdapter;
    }

    /*Get the dispatch numbers based on the selected next Location*/
    private void getDispatchNumbers(String mPostOfficeCode) {
        // Builds the dispatch-numbers request. Latitude and longitude come from shared preferences
        // and default to the string "0" when no location has been saved. mLoginModel must be
        // loaded, because the courier id and token are read from it without a check.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String strLocationLatitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String strLocationLongitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        LocationModel mLocationModel = new LocationModel();
        mLocationModel.setLocationLatitude(strLocationLatitude);
        mLocationModel.setLocationLongitude(strLocationLongitude);
        GetRMDispatchNumbersRequestModel mGetRMDispatchNumbersRequestModel = new GetRMDispatchNumbersRequestModel();
        mGetRMDispatchNumbersRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        mGetRMDispatchNumbersRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        mGetRMDispatchNumbersRequestModel.setDeviceType("M");
        mGetRMDispatchNumbersRequestModel.setLocationModel(mLocationModel);
        mGetRMDispatchNumbersRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        mGetRMDispatchNumbersRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());

        mGetRMDispatchNumbersRequestModel.setNextLocation(mPostOfficeCode);
        // The date range is sent as null and the dispatch status as "S", so the filter rests on
        // the next location code and that status.
        mGetRMDispatchNumbersRequestModel.setStatusDateFrom(null);
        mGetRMDispatchNumbersRequestModel.setStatusDateTo(null);
        mGetRMDispatchNumbersRequestModel.setDispatchStatus("S");
        //Convert the request model to a JSON string
        Gson mGson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls().create();
        // Gson writes only fields marked with @Expose, and serializeNulls writes null fields such
        // as the date range as JSON null instead of leaving them out.
        String mGetDispatchDetailsRequestString = mGson.toJson(mGetRMDispatchNumbersRequestModel);
        // The JSON goes as one form field named post; the helper sends it to the dispatch-numbers
        // URL, and the reply is handled in dataReceived.
        params.add(new BasicNameValuePair("post", mGetDispatchDetailsRequestString));
        BagToPOTaskHelper mBagToPOTaskHelper = new BagToPOTaskHelper(this);
        mBagToPOTaskHelper.getDispatchNumbers(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.BAG_TO_PO_GET_RM_DISPATCH_NUMBERS_REQUEST), params);
    }

    /*Get the Bag Details for the Selected Dispatch Number*/
    private void getBagListForSelectedDispatch(String mDispatchNumber) {
        // Builds the dispatch details request the same way as getDispatchNumbers: saved location
        // with "0" defaults, country code, UTC time, device type "M", and the courier id and token
        // from mLoginModel.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String strLocationLatitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String strLocationLongitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        LocationModel mLocationModel = new LocationModel();
        mLocationModel.setLocationLatitude(strLocationLatitude);
        mLocationModel.setLocationLongitude(strLocationLongitude);
        GetRMDispatchDetailsRequestModel mGetRMDispatchDetailsRequestModel = new GetRMDispatchDetailsRequestModel();
        // Only the dispatch number picks the data here; no location or status filter is set on
        // this request.
        mGetRMDispatchDetailsRequestModel.setDispatchNumber(mDispatchNumber);
        mGetRMDispatchDetailsRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        mGetRMDispatchDetailsRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        mGetRMDispatchDetailsRequestModel.setDeviceType("M");
        mGetRMDispatchDetailsRequestModel.setLocationModel(mLocationModel);
        mGetRMDispatchDetailsRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        mGetRMDispatchDetailsRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());

        //Convert the request model to a JSON string
        Gson mGson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls().create();
        String mGetRMDispatchDetailsRequestModelString = mGson.toJson(mGetRMDispatchDetailsRequestModel);
        params.add(new BasicNameValuePair("post", mGetRMDispatchDetailsRequestModelString));
        BagToPOTaskHelper mBagToPOTaskHelper = new BagToPOTaskHelper(this);
        mBagToPOTaskHelper.getDispatchDetails(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.BAG_TO_PO_GET_RM_DISPATCH_DETAILS_REQUEST), params);
    }

    /*Navigate to Modify Bag Details Screen passing the Dispatch Number, Next Location, Dispatch Details corresponding to Selected Dispatch*/
    private void navigateToModifyBagDetailsScreen() {
        // Packs the dispatch number, the location name and the full bag list into one request
        // model for the details screen. putExtra accepts it only because the model is Serializable
        // or Parcelable.
        UpdateRMBagDetailsRequestModel mUpdateRMBagDetailsRequestModel = new UpdateRMBagDetailsRequestModel();
        mUpdateRMBagDetailsRequestModel.setDispatchNumber(mDispatchNumber);
        mUpdateRMBagDetailsRequestModel.setNextLocation(mNextLocation);
        mUpdateRMBagDetailsRequestModel.setBagToPOBagDetailsModelArrayList(mModifyDispatchDetailsList);
        Intent mModifyBagDetailsIntent = new Intent(this, BagToPOModifyBagDetailsActivity.class);
        mModifyBagDetailsIntent.putExtra("Dispatch_Details_Data", mUpdateRMBagDetailsRequestModel);
        // The bag is passed as an index into the list sent above, not as its own object.
        mModifyBagDetailsIntent.putExtra("BAG_DETAILS_DATA", mSelectedBagPosition);
        // Under NEXT_LOCATION the post office code is sent, while the model above carries the
        // display name.
        mModifyBagDetailsIntent.putExtra("NEXT_LOCATION", mPostOfficeCode);
        startActivity(mModifyBagDetailsIntent);
    }
    /**
     * Runs when the user comes back to this stopped activity, for example after the details
     * screen, and reads the earlier location and dispatch from shared preferences through the
     * application context.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mPrevNextLocation = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("NEXT_LOCATION", null);
        mPrevDispatchNumber = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("DISPATCH_NUMBER", null);
        // Restoring needs both stored values and the loaded post office list; otherwise the
        // location spinner goes back to its placeholder, which clears the lower levels through the
        // listener.
        if(mPrevNextLocation != null && mPrevDispatchNumber != null && mMasterPostOfficeArrayList != null) {
            for (MasterPostOffice masterPostOffice : mMasterPostOfficeArrayList) {
                // The match uses the display name held in mNextLocation. The spinner index is the
                // list index plus one, and the dispatch numbers are requested again so the reply
                // can select mPrevDispatchNumber.
                if (masterPostOffice.getLocationName().equals(mNextLocation)) {
                    mModifyNextLocationSP.setSelection(mMasterPostOfficeArrayList.indexOf(masterPostOffice)+1);
                    getDispatchNumbers(masterPostOffice.getLocationCode());
                    break;
                }
            }
        }else{
            mModifyNextLocationSP.setSelection(0);
        }
    }
}
