/*
 * Lets a courier pick one of the routes held in the saved login model, sends that choice to the
 * server and then runs a chain of asynchronous steps before opening the home screen. componentInit
 * fills the route list. When exactly one route exists it requests that route at once; otherwise
 * the submit button checks the typed id and calls selectRoute. Replies are handled in dataReceived
 * by operation code: the select-route reply may store DRS items, which leads to a download
 * confirmation, then pickups, and finally launchHome. mSelectRouteModel, mLoginModel, mRouteID and
 * mRouteName are shared by these steps, so the select-route reply must be handled before the later
 * codes. Back press offers a log-off, and a successful log-off reply clears local data and closes
 * the screen.
 */
package com.garverio.ezytrak.selectroute.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.activity.LoginActivity;
import com.garverio.ezytrak.allocation.taskhelper.AllocationTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.logout.taskhelper.LogOutTaskHelper;
import com.garverio.ezytrak.model.ConfirmDRSDownloadModel;
import com.garverio.ezytrak.model.LogOffModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.LoginPayloadRoute;
import com.garverio.ezytrak.model.SelectRouteModel;
import com.garverio.ezytrak.requestmodels.ConfirmDRSRequestModel;
import com.garverio.ezytrak.requestmodels.LogOffRequestModel;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.SelectRouteRequestModel;
import com.garverio.ezytrak.selectroute.taskhelper.SelectRouteTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This activity lets the courier select a route, processes the select route response and launches the home screen.
 *
 */
public class SelectRouteActivity extends BaseActivity implements DataReceivedListener {
    /**
     * private constant TAG denoting the class name
     */
    private final String TAG = SelectRouteActivity.class.getSimpleName();
    /**
     * LoginModel object.
     */
    private LoginModel mLoginModel;
    /**
     * mSelectRouteModel object.
     */
    private SelectRouteModel mSelectRouteModel;
    /**
     * array adapter containing route data
     */
    private ArrayAdapter<String> mRouteAdapter;
    /**
     * autocomplete route id edittext
     */

    private AutoCompleteTextView mRouteAutoCompleteTV;
    /**
     * submit button.
     */
    private Button mSubmitBtn;
    /**
     * dayDateTextView.
     */
    private TextView mDayDateTextView;
    /**
     * courier id.
     */
    private TextView mCourierUseridTV;
    /**
     * route id.
     */
    private TextView mRoute_idTV;
    /**
     * LinearLayout route linear layout.
     */
    private LinearLayout mRouteLL;
    /**
     * selected route name and id.
     */
    private String mRouteName, mRouteID;

    /**
     * this holds the list of route ids to be used in adapter
     */
    private ArrayList<String> mRouteStringDataSet;
    /**
     * this holds the list of data to get the description
     */
    private ArrayList<LoginPayloadRoute> mRouteDataSet;

    /**
     * title titleTV.
     */
    private TextView mTitleTv;

    /**
     * LinearLayout route Linear layout.
     */
    private LinearLayout mRoute_LL;

    /**
     * this called only once per course of activity life.
     *
     * @param savedInstanceState -provide the bundle instance
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The language is changed before setContentView so the layout is inflated afterwards.
        // componentInit runs before updateNavBar because updateNavBar tints
        // mCourier_route_toplayout, which componentInit assigns.
        super.onCreate(savedInstanceState);
        //change the language locale of the app
        EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
        setContentView(R.layout.activity_select_route);
        componentInit();
        updateNavBar(isDeviceOnline(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity under TAG in the context-reference map inherited from
        // BaseActivity. The entry is removed only in onDestroy, so it stays while the activity is
        // paused or stopped.
        getmContextRef().put(TAG, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the entry added in onResume so the map no longer holds this destroyed activity.
        getmContextRef().remove(TAG);
    }

    /**
     * Update navigation bar.
     *
     * @param nwStatus the network connect status
     */
    private void updateNavBar(final boolean nwStatus) {
        // Rebuilds the action bar on every call, from onCreate and from onNetworkChange, so the
        // title, the hidden counter and the colours follow the latest network status.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);     // set the custom navigation bar
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // get the reference of the views in navigation bar & and set the value to them
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_train_tv);
        mTitleTv.setText(getResources().getString(R.string.route_id));
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTitleTv.setBackgroundDrawable(null);
        // The shared nav_title_count layout also has a counter, which this screen hides.
        TextView countTV = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        countTV.setVisibility(View.GONE);
        //networkOfflineBlueLinearLayout light blue
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            // mCourier_route_toplayout is set only when componentInit found a login model, hence
            // the null check in both branches.
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else { //networkOfflineBlueLinearLayout offline grey
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }

    /**
     * Component init.
     */
    private void componentInit() {
        // Wires the route field and submit button, shows today's date and the courier id, then
        // reads the LoginModel saved under "Login_Model_Prefs". Every later request takes its
        // courier id and token from that model.
        mRouteAutoCompleteTV = (AutoCompleteTextView) findViewById(R.id.routeValueET);
        mRouteAutoCompleteTV.setOnItemClickListener(mItemClickListener);
        //always show the softkeyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mSubmitBtn = (Button) findViewById(R.id.btnSubmit);
        mSubmitBtn.setOnClickListener(mClickListener);
        mDayDateTextView = (TextView) findViewById(R.id.daydate_tv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(SelectRouteActivity.this));
        mCourierUseridTV = (TextView) findViewById(R.id.userid_tv);
        mRoute_idTV = (TextView) findViewById(R.id.route_id);
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mRoute_LL = (LinearLayout) findViewById(R.id.route_linearLayout);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            // The parent of the route row is kept as the top layout whose background updateNavBar
            // tints for online or offline.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        // Routes are offered only when the login payload holds at least one. Otherwise the else
        // branch hides the route icon and shows the route data issue alert.
        if (mLoginModel != null && mLoginModel.getLoginPaylod().getLoginPayloadRoute() != null && mLoginModel.getLoginPaylod().getLoginPayloadRoute().size() > 0) {
            mRouteDataSet = mLoginModel.getLoginPaylod().getLoginPayloadRoute();
            mRouteStringDataSet = new ArrayList<String>();
            if (mRouteDataSet != null) {
                // With several routes, every id goes into the suggestion list and the courier must
                // choose one. With exactly one, for example a single route "R1", the field is
                // prefilled with "R1" and selectRoute("R1") fires at once, without waiting for
                // submit and without the network check the submit path makes.
                if (mRouteDataSet.size() > 1) {
                    for (LoginPayloadRoute routeItem : mRouteDataSet) {
                        mRouteStringDataSet.add((routeItem).getLoginPayloadRouteId());
                    }
                } else if (mRouteDataSet.size() == 1) {
                    mRouteAutoCompleteTV.setText(mRouteDataSet.get(0).getLoginPayloadRouteId());
                    mRouteStringDataSet.add(mRouteDataSet.get(0).getLoginPayloadRouteId());
                    //select route api call
                    selectRoute(mRouteDataSet.get(0).getLoginPayloadRouteId());
                }
            }
            // The adapter is built from mRouteStringDataSet, which the submit handler also uses to
            // validate typed text, so the suggestions and the accepted values are the same set of
            // ids.
            mRouteAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, mRouteStringDataSet);
            mRouteAutoCompleteTV.setAdapter(mRouteAdapter);
            // route_linearLayout is the same view as mRoute_LL. It shows a route id already stored
            // in the login payload, and is made INVISIBLE, which keeps its space, when none is
            // stored.
            mRouteLL = (LinearLayout) findViewById(R.id.route_linearLayout);
            if (mLoginModel != null) {
                mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
                if (mLoginModel.getLoginPaylod().getLoginPayloadRouteId() != null && mLoginModel.getLoginPaylod().getLoginPayloadRouteId().length() > 0) {
                    mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
                    mRouteLL.setVisibility(View.VISIBLE);
                } else {
                    mRouteLL.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            ImageView routeImageView = (ImageView) findViewById(R.id.route_iconIV);
            routeImageView.setVisibility(View.GONE);
            showAlertMessage(getResources().getString(R.string.empty),
                    getResources().getString(R.string.route_data_issue), getResources().getString(R.string.ok));
        }
    }

/**
 * Selecting routeID and integrating Web-Service.
 */
    private void selectRoute(String routeId) {
        // mRouteID and mRouteName are kept because handleRouteSelection writes them into the login
        // model once the server accepts the route.
        mRouteID = routeId;
        // Linear scan for the name of routeId. With duplicate ids the last match wins; if nothing
        // matches, mRouteName keeps whatever value it had before.
        for (LoginPayloadRoute routeItem : mRouteDataSet) {
            if (routeId.equals(routeItem.getLoginPayloadRouteId())) {
                mRouteName = routeItem.getLoginPayloadRouteName();
            }
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        Gson gson;
        SelectRouteRequestModel selectRouteRequestModel = new SelectRouteRequestModel(); // new model for request payload
        //request payload parameters setting
        selectRouteRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        selectRouteRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        selectRouteRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        selectRouteRequestModel.setRouteId(routeId);
        selectRouteRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
        // Last known coordinates from shared preferences, each falling back to "0" when no
        // location has been saved.
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        LoginLocationRequestModel locationRequestModel = new LoginLocationRequestModel();
        locationRequestModel.setLocationLatitude(latitude);
        locationRequestModel.setLocationLongitude(longitude);
        selectRouteRequestModel.setLocation(locationRequestModel);
        try {
            //input parameters to httpRequest
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            String json = gson.toJson(selectRouteRequestModel); // converting payload object to JSON string
            // The whole JSON document is sent as a single form parameter named "post".
            params.add(new BasicNameValuePair("post", json));
            // The helper is given this activity, which implements DataReceivedListener;
            // dataReceived handles the reply under code 6000. An exception while building or
            // sending is only logged, so the screen stays as it is and the courier sees no
            // message.
            SelectRouteTaskHelper selectRouteTaskHelper = new SelectRouteTaskHelper(this);
            //passing parameters to the taskhelper
            selectRouteTaskHelper.selectRouteRequest((EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.SELECT_ROUTE_REQUEST)), params);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
        }
    }

    /**
     * internal instance of onClick listener.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Dispatches on the clicked view's id. In this activity, componentInit attaches
            // mClickListener to the submit button.
            int id = v.getId();
            switch (id) {
                case R.id.title_train_tv:
                    SelectRouteActivity.this.finish();
                    break;
                case R.id.btnSubmit:
                    // Empty or blank input does nothing. Otherwise the trimmed text must exactly
                    // equal one of the route ids, using a case-sensitive list lookup. For example,
                    // with ids "R1" and "R2", typing " R2 " passes, while "r2" shows the
                    // invalid-route toast.
                    if (mRouteAutoCompleteTV.getText().toString().trim() != null && mRouteAutoCompleteTV.getText().toString().trim().length() > 0) {
                        if (mRouteStringDataSet != null && mRouteStringDataSet.size() > 0 && mRouteStringDataSet.contains(mRouteAutoCompleteTV.getText().toString().trim())) {
                            hideKeyboard();//for hiding the keyboard after text is entered
                            mRouteID = mRouteAutoCompleteTV.getText().toString().trim();
                            //select route api call
                            if (EzyTrakUtils.isNetworkConnectionAvailable(SelectRouteActivity.this)) {
                                selectRoute(mRouteAutoCompleteTV.getText().toString().trim());
                            } else {
                                Toast.makeText(SelectRouteActivity.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SelectRouteActivity.this, getResources().getString(R.string.invalid_route), Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Parent layout of the route row. componentInit sets it and updateNavBar recolours it; it
     * stays null when no login model was stored.
     */
    private LinearLayout mCourier_route_toplayout;

    /**
     * Function used to process response of select route.
     *
     * @param resultData result data received from interface.
     */
    @Override
    public void dataReceived(ResultDTO resultData) {
        // Null results are dropped, as are replies that arrive after the activity has started
        // finishing.
        if (resultData != null && !this.isFinishing()) {
            int requestOprCode = resultData.getRequestOperationCode();
            switch (requestOprCode) {
                // select route response
                case 6000:
                    // Select-route reply. The parsed SelectRouteModel is kept in the field because
                    // the confirm-download reply and launchHome read it again later.
                    Bundle bundle = resultData.getBundle();
                    mSelectRouteModel = (SelectRouteModel) bundle.getSerializable("result_data");
                    if (mSelectRouteModel != null) {
                        handleRouteSelection();
                    }
                    break;
                // confirm the downloaded DRS
                case DBConstants.DB_INSERT_DRS:
                    // Treated as completion of the DRS manifest insert started in
                    // handleRouteSelection; the server is then told the download is done.
                    confirmDrsDownload();
                    break;
                // move to home activity
                case DBConstants.DB_INSERT_PICKUP:
                    // Last step of the chain: pickups have been inserted, so the home screen
                    // opens.
                    launchHome();
                    break;
                // log off response
                case 4007:
                    // Log-off reply. The progress indicator is stopped first, whatever the status
                    // turns out to be.
                    stopOnGoingProgressBar();
                    bundle = resultData.getBundle();
                    LogOffModel modelLogOff = (LogOffModel) bundle.getSerializable("result_data");
                    if (modelLogOff != null) {
                        switch (modelLogOff.getLogOffStatus()) {
                            // Status 0 is success. Local SD card data and all shared preferences,
                            // including the saved login model, are wiped, active services are
                            // stopped and this screen closes.
                            case 0:
                                EzyTrakUtils.clearAppLocalSDCardData();
                                EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).clearSharedPref();
                                stopActiveServices();
                                finish();
                                break;
                            case ServerResponseCodes.LOGOFF_FAILED:
                                showAlertMessage(getResources().getString(R.string.empty),
                                        getResources().getString(R.string.logoff_failed), getResources().getString(R.string.ok));
                                break;
                            default:
                                // Any other status shows the server's own log-off message.
                                showAlertMessage(getResources().getString(R.string.empty),
                                        modelLogOff.getLogOffMessage(), getResources().getString(R.string.ok));
                                break;
                        }
                    }
                    break;
            // confirm download DRS response
            case 4002:
                // Confirm-download reply. On status 0, pickups from the earlier select-route reply
                // are inserted next, which leads to DB_INSERT_PICKUP and launchHome; with no
                // pickups the home screen opens directly. Failure statuses show an alert and end
                // the chain here.
                bundle = resultData.getBundle();
                ConfirmDRSDownloadModel confirmDRSDownloadModel = (ConfirmDRSDownloadModel) bundle.getSerializable("result_data");
                if(confirmDRSDownloadModel != null) {
                    switch (confirmDRSDownloadModel.getDownloadDeliveryManifestStatus()) {
                        case 0:
                            EzyTrakLogger.information(TAG, "CONFIRM_DOWNLOAD_DRS_REQUEST Success");

                            //Pickup Request
                            if(mSelectRouteModel != null && mSelectRouteModel.getSelectRoutePaylod() != null &&
                                    mSelectRouteModel.getSelectRoutePaylod().getSelectRoutePickup() != null && mSelectRouteModel.getSelectRoutePaylod().getSelectRoutePickup().size() > 0) {
                                SelectRouteTaskHelper selectRouteTaskHelper = new SelectRouteTaskHelper(this);
                                selectRouteTaskHelper.insertPickUpInDB(mSelectRouteModel.getSelectRoutePaylod().getSelectRoutePickup());
                            } else {
                                launchHome();
                            }
                            break;
                        case ServerResponseCodes.CONFIRM_DRS_DOWNLOAD_FAILED_GENERAL: {
                            showAlertMessage(getResources().getString(R.string.empty),
                                    getResources().getString(R.string.confirm_download_drs_failed_general), getResources().getString(R.string.ok));
                            break;
                        }
                        case ServerResponseCodes.CONFIRM_DRS_DOWNLOAD_FAILED_INVALID_DRS_ID: {
                            showAlertMessage(getResources().getString(R.string.empty),
                                    getResources().getString(R.string.confirm_download_drs_failed_invalid_drs_id), getResources().getString(R.string.ok));
                            break;
                        }
                        default:
                            showAlertMessage(getResources().getString(R.string.empty),
                                    getResources().getString(R.string.server_error), getResources().getString(R.string.ok));
                            break;
                    }

                }
                break;
            }
        }
    }

    /**
     * Method to handle the select route response status.
     */
    private void handleRouteSelection() {

        // Status 0 means the server accepted the route. The chosen name and id, plus the network
        // type from the reply, are written into the login model and saved back to preferences,
        // where componentInit reads them on the next start.
        if (mSelectRouteModel.getSelectRouteStatus() == 0) {

            mLoginModel.getLoginPaylod().setLoginRouteName(mRouteName);
            mLoginModel.getLoginPaylod().setLoginPayloadRouteId(mRouteID);
            mLoginModel.getLoginPaylod().setUserNetworkType(mSelectRouteModel.getSelectRoutePaylod().getUserNetworkType());
            //store the login model in shared preferencs
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences("Login_Model_Prefs", mLoginModel);
            // The trip reference id is saved only when present. launchHome checks it to decide
            // whether to make the run-sheet call.
            if (mSelectRouteModel.getSelectRoutePaylod() != null && mSelectRouteModel.getSelectRoutePaylod().getSelectRouteDrs() != null && mSelectRouteModel.getSelectRoutePaylod().getSelectRouteDrs().getTripReferenceId() != null)
                EzyTrakUtils.putTripReferenceIdInSharedPref(mSelectRouteModel.getSelectRoutePaylod().getSelectRouteDrs().getTripReferenceId());
            // The next step depends on what the reply contains: DRS items first, whose insert
            // leads to the confirm-download call; otherwise pickups, whose insert leads to
            // launchHome; otherwise the home screen at once. For example, a reply with no DRS
            // items and three pickups skips the confirm-download request entirely.
            if (mSelectRouteModel.getSelectRoutePaylod().getSelectRouteDrs() != null && mSelectRouteModel.getSelectRoutePaylod().getSelectRouteDrs().getPayloadDrsItems() != null && mSelectRouteModel.getSelectRoutePaylod().getSelectRouteDrs().getPayloadDrsItems().size() > 0) {
                //add data to db
                SelectRouteTaskHelper selectRouteTaskHelper = new SelectRouteTaskHelper(SelectRouteActivity.this);
                selectRouteTaskHelper.insertDRSManifestInDB(mSelectRouteModel.getSelectRoutePaylod().getSelectRouteDrs());
            } else if (mSelectRouteModel.getSelectRoutePaylod().getSelectRoutePickup() != null && mSelectRouteModel.getSelectRoutePaylod().getSelectRoutePickup().size() > 0) {
                SelectRouteTaskHelper selectRouteTaskHelper = new SelectRouteTaskHelper(this);
                selectRouteTaskHelper.insertPickUpInDB(mSelectRouteModel.getSelectRoutePaylod().getSelectRoutePickup());
            } else {
                launchHome();
            }

        } else if (mSelectRouteModel.getSelectRouteStatus() == ServerResponseCodes.SELECT_ROUTE_FAILED) {
            // Rejected route: the field is cleared so the courier can type again, and the alert
            // offers a retry.
            stopOnGoingProgressBar();
            mRouteAutoCompleteTV.setText("");
            showAlertMessage(getResources().getString(R.string.empty),
            getResources().getString(R.string.invalid_route), getResources().getString(R.string.retry));
        } else if (mSelectRouteModel.getSelectRouteStatus() == ServerResponseCodes.SELECT_ROUTE_SELECTED_BY_ANOTHER_COURIER) {
            //route already in use
            stopOnGoingProgressBar();
            // Same recovery when another courier already holds the route.
            mRouteAutoCompleteTV.setText("");
            showAlertMessage(getResources().getString(R.string.empty),
                    getResources().getString(R.string.route_used), getResources().getString(R.string.retry));
        }else {

            // Any other status is shown as a server error, and the field keeps its text.
            stopOnGoingProgressBar();

            showAlertMessage(getResources().getString(R.string.empty),
                    getResources().getString(R.string.server_error), getResources().getString(R.string.ok));
        }
    }

    private void launchHome() {
        // Precondition: mSelectRouteModel has been set by the select-route reply, since its
        // message is read below without a null check. The run-sheet call is made only when a trip
        // reference id has been stored.
        if (EzyTrakUtils.getTripReferenceId() != null) {
            EzyTrakUtils.makeRunSheetAPICall();
        }
        if (mSelectRouteModel.getSelectRouteMessage() != null) {
            Toast.makeText(this, mSelectRouteModel.getSelectRouteMessage(), Toast.LENGTH_SHORT).show();
        }
        //stop the progress bar and launch the home screen
        stopOnGoingProgressBar();
        // Calling finish after startActivity removes this screen from the back stack, so back from
        // home does not return to route selection.
        Intent homeIntent = new Intent(SelectRouteActivity.this, HomeActivity.class);
        startActivity(homeIntent);
        finish();
    }

    /**
     * function triggers when a new notification
     * is pushed from the server.
     *
     * @param requestID            code to recognize what type of notification is received.
     * @param mPayloadRequestModel object of the new notification payload.
     */
    @Override
    public void processNotification(int requestID,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "processNotification");
        // invalid session: relaunch the login screen
        if (requestID == 110) {

            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity in the
            // task, and the login screen receives relaunch_app set to true. Notification codes
            // other than 110 are ignored here.
            Intent loginIntent = new Intent(SelectRouteActivity.this,
                    LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.putExtra("relaunch_app", true);
            finish();
            startActivity(loginIntent);
        }
    }

    /**
     * API call to confirm download drs.
     */
    public void confirmDrsDownload() {
        // Builds the confirm-download request the same way selectRoute does, but sends the DRS id
        // saved under "drs_id" (defaulting to an empty string) instead of a route id. dataReceived
        // handles the reply as code 4002, and exceptions are only logged.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        Gson gson;
        ConfirmDRSRequestModel confirmDRSRequestModel= new ConfirmDRSRequestModel(); // new model for request payload
        //request payload parameters setting
        confirmDRSRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        confirmDRSRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        confirmDRSRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        confirmDRSRequestModel.setDrsId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("drs_id",""));
        confirmDRSRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        LoginLocationRequestModel locationRequestModel = new LoginLocationRequestModel();
        locationRequestModel.setLocationLatitude(latitude);
        locationRequestModel.setLocationLongitude(longitude);
        confirmDRSRequestModel.setLocation(locationRequestModel);
        try {
            //input parameters to httpRequest
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            String json = gson.toJson(confirmDRSRequestModel); // converting payload object to JSON string
            params.add(new BasicNameValuePair("post", json));

            AllocationTaskHelper allocationTaskHelper = new AllocationTaskHelper(this);
            allocationTaskHelper.confirmDRSDownload(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CONFIRM_DOWNLOAD_DRS), params);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen. The two-button dialog asks first: yes logs the courier
        // off, no stops the progress indicator and dismisses.
        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.route_back_press), getResources().getString(R.string.yes), getResources().getString(R.string.no));
    }

    /**
     * Service Call for log out user.
     */
    private void logOffUser() {
        // Does nothing without a login model, because the courier id and token come from it. The
        // reply is handled as code 4007, and only a successful reply closes this screen.
        if (mLoginModel != null) {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            Gson gson;
            LogOffRequestModel payloadRequest = new LogOffRequestModel(); // new model for request payload
            //request parameters setting
            payloadRequest.setCountryCode(EzyTrakUtils.getCountryCode());
            payloadRequest.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            payloadRequest.setLoginId(mLoginModel.getLoginPaylod()
                    .getLoginPayloadUser().getLoginPayloadUserCourierId());
            payloadRequest.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
            String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
            String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
            LoginLocationRequestModel locationRequestModel = new LoginLocationRequestModel();
            locationRequestModel.setLocationLatitude(latitude);
            locationRequestModel.setLocationLongitude(longitude);
            payloadRequest.setLocation(locationRequestModel);
            try {
                //input parameters to httpRequest
                gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
                String json = gson.toJson(payloadRequest); // converting payload object to JSON string
                params.add(new BasicNameValuePair("post", json));
                LogOutTaskHelper taskHelper = new LogOutTaskHelper(this);
                taskHelper.logOffUser(
                        EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.LOG_OFF), params, true);
            } catch (Exception e) {
                EzyTrakLogger.error(TAG, e.toString());
            }
        }
    }

    /**
     * Method to stop progressbar.
     */
    private void stopOnGoingProgressBar() {
        // Uses a new LogOutTaskHelper on each call to stop the running progress. It is called from
        // launchHome, the select-route failure branches, the log-off reply and the dialog's
        // negative button.
        LogOutTaskHelper taskHelper = new LogOutTaskHelper(this);
        taskHelper.stopRunningProgress();
    }

    /**
     * method to show alert message.
     *
     * @param title          of the alert.
     * @param message        desc to be shown.
     * @param buttonPositive name of the positive button.
     * @param buttonNegative name of the negative button.
     */
    public void showAlertMessage(final String title, String message,
                                 final String buttonPositive, final String buttonNegative) {
        // The dialog is skipped when the activity is finishing. It cannot be cancelled, so one of
        // the two buttons must be pressed: positive dismisses it and calls logOffUser, negative
        // stops the progress indicator and dismisses it. The back-press prompt uses this
        // four-argument version.
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SelectRouteActivity.this.logOffUser();
                                }
                            })
                    .setNegativeButton(buttonNegative,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        final DialogInterface dialog, int which) {
                                    SelectRouteActivity.this.stopOnGoingProgressBar();
                                    dialog.dismiss();
                                }
                            })
                    .setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    @Override
    public void onNetworkChange(boolean status) {
        // Runs the base handling first, then recolours the action bar for the new status.
        super.onNetworkChange(status);
        updateNavBar(status);
    }

    /**
     * Listener that will be called when an item in the AutoComplete TextView is clicked.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                                final int position, final long id) {
            // Only logs the id and name of the route at the clicked position in mRouteDataSet. The
            // route actually requested is read from the field's text when submit is pressed.
            if (mRouteStringDataSet != null && mRouteDataSet != null) {
                LoginPayloadRoute loginPayloadRoute = mRouteDataSet.get(position);
                EzyTrakLogger.debug(TAG, "Id:" + loginPayloadRoute.getLoginPayloadRouteId() + ",Name:" + loginPayloadRoute.getLoginPayloadRouteName());
            }
        }
    };

}
