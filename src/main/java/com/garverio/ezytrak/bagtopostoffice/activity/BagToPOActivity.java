/*
 * Drives the screen that sends a bag to a post office: it loads the master post office list into a
 * spinner, asks the server for dispatch details when a post office is chosen, shows the dispatch,
 * bag and seal numbers, and opens the details screen on Next. onCreate binds the views and then
 * requests the post office list. Both the list and each dispatch reply come back through
 * dataReceived, told apart by operation code. Spinner positions run one ahead of list indexes
 * because position 0 holds a prompt. The stored reply decides whether Next may navigate, and
 * confirmation dialogs guard Cancel and Back.
 */
package com.garverio.ezytrak.bagtopostoffice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.taskhelper.BagToPOTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.GenerateRMDispatchDetailsResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterPostOffice;
import com.garverio.ezytrak.requestmodels.GenerateRmDispatchDetailsRequestModel;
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
 * @Class Name :BagToPOActivity
 * @purpose :activity class for Bag To Post Office Module
 */
public class BagToPOActivity extends BaseActivity implements View.OnClickListener, DataReceivedListener,
        NetworkStateChangeListener {


    /**
     * Shows the current date and weekday, set once in initComponents.
     */
    private TextView mDayDateTextView;
    /**
     * Login data read from shared preferences; it supplies the courier id shown in the header and
     * the login id and token sent with each dispatch-details request.
     */
    private LoginModel mLoginModel;
    private TextView mCourierUseridTV;
    private LinearLayout mBagToPoButtonLL;

    /**
     * Post office list from master data. Spinner position p maps to index p - 1 here because
     * position 0 holds the prompt; for example, position 3 reads element 2.
     */
    private ArrayList<MasterPostOffice> mMasterPostOfficeArrayList;

    /**
     * Location code of the chosen post office, or null while the prompt is selected; it is sent as
     * the NEXT_LOCATION extra when navigating.
     */
    private String mPostOfficeCode;
    /**
     * Set to the same code as mPostOfficeCode; setDataToUI copies it into the dispatch details
     * model.
     */
    private String mNextLocation;
    /**
     * Holds the most recent dispatch-details reply. It is cleared when a new location is requested
     * and replaced when a new reply arrives.
     */
    private GenerateRMDispatchDetailsResponseModel mGenerateRMDispatchDetailsResponseModel;

    private final String TAG = BagToPOActivity.class.getSimpleName();
    private Button mBagToPoCancelBtn;
    private Button mBagToPoNextBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bagtopo);

        // Views are bound before the post office request, so the spinner exists when dataReceived
        // sets its adapter.
        initComponents();
        retrievePostOfficeList();
    }

    /**
     * Parent layout of the route row. It is assigned only when login data exists, and
     * updateTopNavBar tints it for the online or offline state.
     */
    private LinearLayout mCourier_route_toplayout;
    private TextView mTitleTv;




    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;

    /**
     * Method: initComponents
     * Description:
     * initializes components for the activity
     */
    private void initComponents() {
        //initializing top navigation bar
        updateTopNavBar(isDeviceOnline(this));

        // When no login model is stored, the courier id and the header layout stay unset, while
        // getNextLocationDetails still reads this model for its login id and token.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.courier_useridTV);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            // The route row's parent is the header strip that updateTopNavBar tints. During the
            // updateTopNavBar call above it is still null, so that first call leaves the strip's
            // color unchanged.
            LinearLayout layout = (LinearLayout) mRoute_LL.getParent();
            mCourier_route_toplayout = layout;
        }
        // The route row is kept invisible on this screen whether or not login data exists.
        mRoute_LL.setVisibility(View.INVISIBLE);
        // displaying Date and Day of the Week
        mDayDateTextView = (TextView) findViewById(R.id.day_dateTV);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mNextLocationSP = (Spinner) findViewById(R.id.next_locationSP);
        // Choosing a post office here starts the dispatch-details request through
        // mItemSelectedListener.
        mNextLocationSP.setOnItemSelectedListener(mItemSelectedListener);

        mDispatchNumberET = (EditText) findViewById(R.id.dispatch_numberET);
        mBagNumberET = (EditText) findViewById(R.id.bag_numberET);
        mSealNumberET = (EditText) findViewById(R.id.seal_numberET);
        mBagToPoButtonLL = (LinearLayout) findViewById(R.id.bag_to_po_buttonLL);
        mBagToPoCancelBtn = (Button) findViewById(R.id.bag_to_po_cancel_Btn);
        // Both buttons and the title view share this activity's onClick.
        mBagToPoCancelBtn.setOnClickListener(this);

        mBagToPoNextBtn = (Button) findViewById(R.id.bag_to_po_next_Btn);
        mBagToPoNextBtn.setOnClickListener(this);



    }

    /**
     * Method: updateTopNavBar
     * Description:
     * Method to update the top navigation bar details for the activity
     *
     * @param nwStatus : NetworkStatus
     */
    private void updateTopNavBar(boolean nwStatus) {
        EzyTrakLogger.debug(TAG, "UpdateTopNavBar called");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title view comes from the custom layout set above, so setCustomView must run before
        // this lookup; tapping the title closes the screen through onClick.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.nav_title_customTV);
        mTitleTv.setText(getResources().getString(R.string.bag_to_po_nav_header));
        mTitleTv.setOnClickListener(this);
        // nwStatus chooses between the blue online styling and the grey offline header and button
        // selectors.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            // The null check covers the case with no login data and the first call made before the
            // header strip is assigned.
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
     * Left empty, so notifications cause no action on this screen.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }


    /**
     * Both buttons first check that a real post office is selected, not the prompt, by comparing
     * the spinner's item with the prompt string.
     */
    @Override
    public void onClick(View view) {
        Object selectedItem;
        switch (view.getId()) {
            case R.id.bag_to_po_cancel_Btn:
                selectedItem = mNextLocationSP.getSelectedItem();
                // Cancel asks for confirmation only when there is a selection to clear; confirming
                // in showAlertMessage resets the spinner and the fields.
                if (selectedItem != null && !selectedItem.equals(getResources().getString(R.string.select_next_location))) {
                    showAlertMessage(getResources().getString(R.string.empty),
                            getResources().getString(R.string.cancel_confirm_message),
                            getResources().getString(R.string.yes),
                            getResources().getString(R.string.no));
                } else {
                    showToastMessage(this, getResources().getString(R.string.no_items_to_clear));

                }
                break;

            case R.id.bag_to_po_next_Btn:
                selectedItem = mNextLocationSP.getSelectedItem();
                if (selectedItem != null && !selectedItem.equals(getResources().getString(R.string.select_next_location))) {
                    // Status 0 marks a reply with a dispatch available. A null model means no
                    // reply has arrived for the current selection, because choosing a location
                    // clears the model before the request.
                    if (mGenerateRMDispatchDetailsResponseModel != null && mGenerateRMDispatchDetailsResponseModel.getStatus() == 0) {
                        navigateToBagDetailsScreen();
                    } else {
                        showToastMessage(this, getResources().getString(R.string.no_dispatch_available_for_this_loication));
                    }

                } else {
                    showToastMessage(this, getResources().getString(R.string.select_next_location));

                }
                break;
            // Tapping the title closes the screen at once, without the confirmation that
            // onBackPressed shows.
            case R.id.nav_title_customTV:
                finish();
                break;
        }
    }

    /**
     * Spinner of post office names, with the prompt at position 0.
     */
    private Spinner mNextLocationSP;

    /**
     * Fields filled from the dispatch-details reply and cleared on reset or restart.
     */
    private EditText mDispatchNumberET;
    private EditText mBagNumberET;
    private EditText mSealNumberET;


    /**
     * Method: mItemSelectedListener
     * Description:
     * Listener attached to the Spinners.
     * This listener will trigger on Spinner item selection.
     */
    public AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        // Requests dispatch details only when the device is online and a real post office is
        // chosen. Position 0, the prompt, clears both codes. When the device is offline, any
        // selection resets the screen and shows the offline message instead.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            //Check whether device is connected to the net and display alert accordingly
            if (EzyTrakUtils.isNetworkConnectionAvailable(BagToPOActivity.this)) {
                if (position > 0) {
                    // Subtracts one because of the prompt entry; position 1 reads list element 0.
                    String postOfficeSelected = mMasterPostOfficeArrayList.get(position - 1).getLocationCode();
                    EzyTrakLogger.debug(TAG, "Post Office selected::" + postOfficeSelected);
                    mPostOfficeCode = postOfficeSelected;
                    mNextLocation = postOfficeSelected;
                    // Dropping the earlier reply before the new request stops Next from navigating
                    // with another location's dispatch while the reply is pending or if none
                    // arrives.
                    mGenerateRMDispatchDetailsResponseModel = null;
                    getNextLocationDetails(mPostOfficeCode);

                }else {
                    mPostOfficeCode = null;
                    mNextLocation = null;
                }
            } else {
                resetAllData();
                showToastMessage(BagToPOActivity.this, getResources().getString(R.string.offline_mode));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Builds the dispatch-details request for the given location code and hands it to
     * BagToPOTaskHelper; the reply returns through dataReceived. mLoginModel must be set, because
     * it supplies the login id and token.
     */
    private void getNextLocationDetails(String postOfficeCode) {

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Coordinates are read from preferences as strings and default to "0" when no location has
        // been stored.
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");

        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);

        GenerateRmDispatchDetailsRequestModel generateRmDispatchDetailsRequestModel = new GenerateRmDispatchDetailsRequestModel();
        generateRmDispatchDetailsRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        generateRmDispatchDetailsRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        generateRmDispatchDetailsRequestModel.setDeviceType("M");
        generateRmDispatchDetailsRequestModel.setLocationModel(locationModel);
        generateRmDispatchDetailsRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        generateRmDispatchDetailsRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
        generateRmDispatchDetailsRequestModel.setNextLocation(postOfficeCode);


        // Only fields marked with Gson's @Expose annotation are written, and null fields appear as
        // JSON nulls instead of being left out.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String generateDispatchDetailsRequestString = gson.toJson(generateRmDispatchDetailsRequestModel);

        // The whole JSON request is sent as a single form parameter named "post".
        params.add(new BasicNameValuePair("post", generateDispatchDetailsRequestString));

        BagToPOTaskHelper bagToPOTaskHelper = new BagToPOTaskHelper(BagToPOActivity.this);
        bagToPOTaskHelper.getNextLocationDetails(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.GET_RM_DISPATCH_DETAILS_REQUEST), params);

    }

    /**
     * Chooses a branch by operation code. A null dto, or a reply that arrives after the activity
     * has started finishing, is ignored.
     */
    @Override
    public void dataReceived(ResultDTO dto) {
        if (dto != null && !isFinishing()) {
            int requestOperationCode = dto.getRequestOperationCode();
            switch (requestOperationCode) {
                // post office master data loaded
                case DBConstants.DB_RETRIVE_MASTER_POST_OFFICE:
                    if (dto.getBundle() != null) {
                        Bundle bundle = dto.getBundle();
                        // The list is stored even when empty, but the adapter is set only for a
                        // non-empty list, so an empty result leaves the spinner without entries.
                        mMasterPostOfficeArrayList = (ArrayList<MasterPostOffice>) bundle.get("result_data");
                        if (mMasterPostOfficeArrayList != null && mMasterPostOfficeArrayList.size() > 0) {
                            mNextLocationSP.setAdapter((SpinnerAdapter) setMasterPostOfficeDataToSpinner(mMasterPostOfficeArrayList));
                        } else {
                            EzyTrakLogger.debug(TAG, "MasterPostOfficeList Empty");
                        }
                    }
                    break;

                // dispatch details for the selected location
                case 11201:
                    if (dto.getBundle() != null) {
                        Bundle returnbundle = dto.getBundle();
                        // The reply replaces the stored model even when its status is non-zero;
                        // onClick then refuses Next because of that status.
                        mGenerateRMDispatchDetailsResponseModel = (GenerateRMDispatchDetailsResponseModel) returnbundle.getSerializable("result_data");
                        if (mGenerateRMDispatchDetailsResponseModel != null) {
                            // A non-zero status shows the no-dispatch alert, and status 0 fills
                            // the fields.
                            if (mGenerateRMDispatchDetailsResponseModel.getStatus() != 0) {
                             showAlertMessage(getResources().getString(R.string.empty),
                                     getResources().getString(R.string.no_dispatch_available_for_this_loication),
                                     getResources().getString(R.string.ok_btn_txt));

                            } else {
                                setDataToUI();
                            }
                        }
                    }

                    break;

            }
        }
    }

    /**
     * Copies the dispatch, bag and seal numbers into the fields and stamps the selected location
     * onto the nested details, so the location travels with the model to the next screen. It reads
     * the nested details without a null check, so it relies on a status-0 reply carrying them.
     */
    private void setDataToUI() {
        mDispatchNumberET.setText(mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().getDispatchNumber());
        mBagNumberET.setText(mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().getBagNumber());
        mSealNumberET.setText(mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().getSealNumber());
        mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().setNextLocation(mNextLocation);
    }

    /**
     * Navigates to BagToPODetailsActivity with the dispatch details and next location.
     */

    private void navigateToBagDetailsScreen() {


        // The whole reply model goes as a Serializable extra, the same type dataReceived read with
        // getSerializable.
        Intent bagToPoDetailsIntent = new Intent(this, BagToPODetailsActivity.class);
        bagToPoDetailsIntent.putExtra("Dispatch_Details_Data", mGenerateRMDispatchDetailsResponseModel);
        // mPostOfficeCode holds the same value as mNextLocation, since the listener sets both
        // together.
        bagToPoDetailsIntent.putExtra("NEXT_LOCATION", mPostOfficeCode);
        startActivity(bagToPoDetailsIntent);

    }


    /**
     * Runs when the user comes back from another screen, such as the details screen. It returns
     * the spinner to the prompt and clears the three fields, so a location must be chosen again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        EzyTrakLogger.debug(TAG, "OnRestart Called");
        mNextLocationSP.setSelection(0);
        mDispatchNumberET.setText(getResources().getString(R.string.empty));
        mBagNumberET.setText(getResources().getString(R.string.empty));
        mSealNumberET.setText(getResources().getString(R.string.empty));
    }

    /**
     * Method: retrievePostOfficeList
     * Description:
     * Retrieves the post office list.
     */
    private void retrievePostOfficeList() {
        // The list comes back through dataReceived under DB_RETRIVE_MASTER_POST_OFFICE.
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.retrieveMasterPostOfficeData();
    }

    /**
     * Method: setMasterPostOfficeDataToSpinner
     * Description:
     * Builds the Spinner adapter from the post office names
     *
     * @param masterPostOfficeList : ArrayList<MasterPostOffice>
     * @return Adapter : ArrayAdapter of string
     */
    private Adapter setMasterPostOfficeDataToSpinner(
            ArrayList<MasterPostOffice> masterPostOfficeList) {
        EzyTrakLogger.debug(TAG, "setMasterOriginTypeDataToSpinner() starts");

        ArrayList<String> masterOriginTypeNames = new ArrayList<String>();
        // The prompt goes first. This is why the listener subtracts one from positions and the
        // button checks compare against this string.
        masterOriginTypeNames.add(getResources().getString(R.string.select_next_location));
        for (int i = 0; i < masterPostOfficeList.size(); i++)
            masterOriginTypeNames.add(masterPostOfficeList.get(i).getLocationName());

        // The closed spinner uses the app's spinner_item layout, and the dropdown uses the
        // platform's simple dropdown layout set below.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(BagToPOActivity.this,
                R.layout.spinner_item, android.R.id.text1);
        adapter.addAll(masterOriginTypeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setMasterOriginTypeDataToSpinner() ends");
        return adapter;
    }


    /**
     * Method: resetAllData
     * Description:
     * Reset all fields in the screen
     */
    private void resetAllData() {
        // Only the spinner and the three fields change here; the stored reply and both codes are
        // left as they are.
        mNextLocationSP.setSelection(0);
        mBagNumberET.setText(getResources().getString(R.string.empty));
        mSealNumberET.setText(getResources().getString(R.string.empty));
        mDispatchNumberET.setText(getResources().getString(R.string.empty));


    }

    /**
     * Confirmation dialog for Cancel: the positive choice resets the screen and the negative
     * choice only closes it. With cancelable set to false, it can be closed only through its
     * buttons. Nothing is shown while the activity is finishing.
     */
    public void showAlertMessage(String title, String message, String strPositive, String strNegative) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
               //clear the screen and close the alert dialog
                   resetAllData();
                   dialog.dismiss();
               }
           }).setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   dialog.dismiss();
               }
           }).setMessage(message)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    // Consume the 'ENTER' and left 'SHIFT' key presses
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)
                        return true;
                    return false;
                }
            });

            alert.show();

        }
    }

    /**
     * Back opens a confirmation dialog instead of closing the screen; only the positive choice in
     * showBackAlertMessage finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showBackAlertMessage(getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no));
    }
    /**
     * Follows the same dialog pattern as showAlertMessage, but the positive choice finishes the
     * activity and no key listener is attached.
     */
    public void showBackAlertMessage(String title, String message, String strPositive, String strNegative) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //close the screen and the alert dialog
                    finish();
                    dialog.dismiss();
                }
            }).setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();

        }
    }

}
