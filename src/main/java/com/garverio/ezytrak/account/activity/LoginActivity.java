/*
 * Runs the sign-in screen and everything that follows a successful sign-in. It checks the typed
 * credentials and shows battery, network and storage prompts, then posts a JSON login request and
 * handles each asynchronous result in dataReceived by its request operation code. A successful
 * login prunes the bundled menu to the granted screen codes, saves the login model, replaces
 * locally stored delivery and pickup records, and decides whether master data must be fetched.
 * Master lists are written on a background task; stored deliveries and pickups are then read back,
 * and handleActivityFlow opens home, route selection or password change. Shared preferences carry
 * state between these steps.
 */
package com.garverio.ezytrak.account.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.adapter.CountrySpinnerAdapter;
import com.garverio.ezytrak.account.adapter.LanguageSpinnerAdapter;
import com.garverio.ezytrak.account.taskhelper.LoginTaskHelper;
import com.garverio.ezytrak.common.location.LocationTrackingService;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.delivery.taskHelper.DeliveryTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.logfileupload.service.UploadLogFileService;
import com.garverio.ezytrak.logout.taskhelper.LogOutTaskHelper;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.CountryNamesModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.EzyTrakLanguageModel;
import com.garverio.ezytrak.model.FetchMasterDataModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterClosedServiceType;
import com.garverio.ezytrak.model.MasterNormalServiceType;
import com.garverio.ezytrak.model.MasterRACAIDTypes;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.model.TempMasterRacaIdTypeModel;
import com.garverio.ezytrak.notification.core.NetworkStateAlarmReceiver;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.notification.core.NotificationManager;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.LoginRequestModel;
import com.garverio.ezytrak.requestmodels.MasterDataRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.selectroute.activity.SelectRouteActivity;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakMemoryStatus;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the DataReceivedListener, so dataReceived is where every result of the
 * login chain arrives. Most fields below are set by one callback and read by a later one, so the
 * order in which dataReceived cases fire decides what they hold.
 */
public class LoginActivity extends BaseActivity implements DataReceivedListener {

    private final String TAG = LoginActivity.class.getSimpleName();
    private EditText mUserNameET, mPasswrodET;
    /**
     * Both flags are only ever set to true, from non-empty delivery or pickup results in
     * dataReceived, and handleActivityFlow reads them to pick between home and route selection.
     */
    private boolean isDRSPresent = false;
    private boolean isPickUpPresent = false;
    /**
     * onCreate loads the last saved login model only to prefill the user name. The 4000 case then
     * replaces it with the server response, and handleActivityFlow reloads it from preferences, so
     * its source depends on how far the chain has run.
     */
    private LoginModel mLoginModel;
    /**
     * Keeps the last network, battery or memory alert so that showNetworkBatteryMemoryAlertMessage
     * can dismiss it before it shows a new one, leaving at most one such dialog on screen.
     */
    private AlertDialog mAlert = null;
    /**
     * isShown and isMemoryAlert stop onResume from stacking alerts on every resume; the OK button
     * of the network, battery and memory alert clears both so the checks can run again.
     */
    protected boolean isShown = false;
    protected boolean isMemoryAlert = false;
    /**
     * Filled by the country spinner listener, including the programmatic selection made in
     * onCreate, and sent as the country code of the login request.
     */
    private String mCountryCode = null;
    /**
     * isFirstTimeLogin is reassigned from the language_selection preference each time it is
     * tested. When isToLoadTempDataFromAssets is true, the pickup payload and the RACA ID type
     * list are replaced with data parsed from bundled asset files.
     */
    private boolean isFirstTimeLogin, isToLoadTempDataFromAssets = false;
    private boolean isMasterDLBDownloaded = false;
    /**
     * The last master data response with status 0. The background insert pass and every
     * insertMaster helper read their lists from this one object.
     */
    private FetchMasterDataModel mFetchMasterDataModel;
    private NetworkStateAlarmReceiver alarm = new NetworkStateAlarmReceiver();
    /**
     * processChecks sets this when the 2003 screen code is not granted. It then either triggers
     * checkActiveDRSPending at once or is cleared in the 9002 case once master data has arrived.
     */
    private boolean isCheckActiveDRS = false;
    /**
     * Screen codes granted by the login response. The success branch assigns it before
     * processChecks reads it, because processChecks calls contains on it and runs later in the
     * chain.
     */
    private ArrayList<Integer> screenCodeLists;
    /**
     * Default language derived from the saved country code in showLanguageSelectionAlert. The
     * dialog's cancel path saves it as the locale when the user picks nothing.
     */
    private String mLanguageCode;

    /**
     * Builds the form, fills the country spinner and prefills the user name from the last saved
     * login. It also blocks text selection on the password field and shows the installed version
     * name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EzyTrakLogger.debug(TAG, "oncreate");
        EzyTrakLogger.information(TAG, EzyTrakUtils.getDeviceInfo(EzyTrakApplication.getContext()));

        setContentView(R.layout.activity_login);

        ActionBar mActionbar = getSupportActionBar();
        if (mActionbar != null) {
            mActionbar.hide();
        }

        // Keeps the soft keyboard open whenever this window has focus, so the user can type the
        // user name straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("Activity", "LoginActivity");
        mUserNameET = (EditText) findViewById(R.id.username_editText);
        mPasswrodET = (EditText) findViewById(R.id.password_edittext);
        Spinner mCountriesSpinner = (Spinner) findViewById(R.id.countrySpinner);
        // The adapter must be built first. setCountryListToSpinner calls getCountriesList, which
        // fills mCountryNamesList, and getSelectedCountry on the next lines reads that list.
        mCountriesSpinner.setAdapter((SpinnerAdapter) setCountryListToSpinner());
        mCountriesSpinner.setOnItemSelectedListener(itemSelectedListener);
        // Restores the saved country, defaulting to SG. The selection fires itemSelectedListener,
        // which sets mCountryCode and writes CountryCode back to preferences.
        mCountriesSpinner.setSelection(getSelectedCountry(EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("CountryCode", "SG")));

        // Returning false from onCreateActionMode cancels the selection action mode, so no cut,
        // copy or paste toolbar appears for the password. The two lines after the callback also
        // turn off long press and text selection.
        mPasswrodET.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        // Together with the callback above, these settings leave no way to select or copy the
        // password text.
        mPasswrodET.setLongClickable(false);
        mPasswrodET.setTextIsSelectable(false);

        // Get the saved model..
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("Login_Model_Prefs");
        // Prefills only the courier id of the previous login. The password is never restored.
        if (null != mLoginModel) {
            if (null != mLoginModel.getLoginPaylod()) {
                mUserNameET.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            }
        }

        Button loginBtn = (Button) findViewById(R.id.login_button);
        loginBtn.setOnClickListener(mOnClickListener);

        // A force_close extra finishes the activity. finish() does not return early, so the rest
        // of onCreate still runs before the activity is torn down.
        if (getIntent() != null && getIntent().getBooleanExtra("force_close", false)) {
            finish();

        }

        TextView txtVersionNo = (TextView) findViewById(R.id.txt_version_no);

        // On NameNotFoundException the stack trace is printed and the version label stays blank.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            txtVersionNo.setText("V " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prunes the master menu in place. Items whose screen code is 2000 or less are always kept,
     * and items above 2000 are kept only when the code is in the set. A kept item with sub-items
     * has those filtered by the same rule, and it is dropped itself if none survive. Example: with
     * the set {2003}, an item 2010 is removed, and an item 1500 with sub-items 2003 and 2015 keeps
     * only 2003. The pruned list is saved under MenuItems and the ETA flag is derived from the
     * set.
     */
    private void filterMasterMenuByScreenCodes(com.garverio.ezytrak.home.model.MenuItem master, Set<Integer> uniqueScreenCodes) {

        ArrayList<MenuItems> navigationBottomMenuItems = master.getMenu();
        Iterator<MenuItems> menuItr = navigationBottomMenuItems.iterator();

        while (menuItr.hasNext()) {
            MenuItems menuItem = menuItr.next();

            // Removal goes through the iterator because removing from the list directly inside
            // this loop would throw ConcurrentModificationException.
            if (menuItem.getScreenCode() > 2000 && !uniqueScreenCodes.contains(menuItem.getScreenCode())) {
                menuItr.remove();
                uniqueScreenCodes.remove(menuItem.getScreenCode());
            } else if (menuItem.getSubMenuItems() != null && menuItem.getSubMenuItems().size() > 0) {

                // This branch also runs for a top-level item above 2000 that is in the set, so its
                // sub-items are still filtered even though the item itself stays.
                List<MenuItems> subMenuItems = menuItem.getSubMenuItems();
                Iterator<MenuItems> subMenuItr = subMenuItems.iterator();

                while (subMenuItr.hasNext()) {
                    MenuItems subMenuItem = subMenuItr.next();
                    if (subMenuItem.getScreenCode() > 2000 && !uniqueScreenCodes.contains(subMenuItem.getScreenCode())) {
                        subMenuItr.remove();
                        uniqueScreenCodes.remove(subMenuItem.getScreenCode());
                    }
                }

                // A parent whose sub-items were all filtered out has nothing left to show, so it
                // is removed as well. A parent with no sub-items to begin with never reaches this
                // check.
                if (subMenuItems.size() == 0) {
                    menuItr.remove();
                }
            }
        }

        // The set only ever has absent codes removed from it, so this test gives the same answer
        // as testing the codes the server sent.
        if (uniqueScreenCodes.contains(2025)) {
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("is_eta_module_available", true);
        } else {
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("is_eta_module_available", false);
        }

        EzyTrakLogger.debug(TAG, navigationBottomMenuItems.toString());
        // HomeActivity or other screens can only see the pruned menu through this preference, so
        // this save must happen before the login chain launches them.
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("MenuItems", navigationBottomMenuItems);
    }

    /**
     * After a 2000 ms delay, shows the combined alert when two or more problems hold; otherwise it
     * runs the memory-only check once. Each flag blocks its alert on later resumes until the
     * alert's OK button clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // If the combined alert was shown, isShown stays true and the memory-only branch
                // is skipped. If the memory check ran without finding low memory, isMemoryAlert
                // still becomes true, so it is not repeated on later resumes.
                if (checkNetworkBatteryMemory() && !isShown) {
                    showNetworkBatteryMemoryAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.network_battery_storage_error), getResources().getString(R.string.ok));
                    isShown = true;
                } else if (!isMemoryAlert && !isShown) {
                    showAlertForMemoryStatus();
                    isMemoryAlert = true;
                }
            }
        }, 2000);

    }

    /**
     * OnClick Listener
     */
    public android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {

        // The user name is trimmed and the password is not. A password with a space is rejected
        // before anything is sent. Valid input goes to the battery check, which leads to the
        // network check and then to doLogin.
        @Override
        public void onClick(View v) {

            String mUserName = mUserNameET.getText().toString().trim();
            String mPassword = mPasswrodET.getText().toString();
            // Both fields empty, or only the user name empty, show the same username_empty
            // message. Only an empty password shows password_empty.
            if (mUserName.length() > 0 && mPassword.length() > 0) {
                if (EzyTrakUtils.isPasswordContainsSpace(mPassword)) {
                    showAlertMessage("", getResources().getString(R.string.invalid_passwrod), getResources().getString(R.string.ok));
                } else {
                    hideKeyboard(mPasswrodET);
                    showBatteryStatusAlert(mUserName, mPassword);
                }
            } else {
                if (mUserName.length() == 0 && mPassword.length() == 0) {
                    showAlertMessage("", getResources().getString(R.string.username_empty), getResources().getString(R.string.ok));
                    mUserNameET.setText("");
                    mPasswrodET.setTag("");
                } else if (mUserName.length() == 0 && mPassword.length() != 0) {
                    showAlertMessage("", getResources().getString(R.string.username_empty), getResources().getString(R.string.ok));
                    mUserNameET.setText("");
                    mPasswrodET.setTag("");
                } else if (mPassword.length() == 0 && mUserName.length() != 0) {
                    showAlertMessage("", getResources().getString(R.string.password_empty), getResources().getString(R.string.ok));
                    mPasswrodET.setTag("");
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles the same force_close extra as onCreate when the intent reaches an instance that
        // is already running.
        if (intent != null && intent.getBooleanExtra("force_close", false)) {
            finish();
        }
    }

    @Override
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * batteryCharging, batteryLevel and mBatteryStatusBelowEighty are not declared in this class,
     * so they come from BaseActivity. The warning dialog only appears when the device is not
     * charging, the level is 80 or below, and the Battery_Status_Below_Eighty preference is still
     * false. Example: 75 percent and not charging on a first attempt shows the dialog; 85 percent,
     * or any level while charging, goes straight to the network check.
     */
    private void showBatteryStatusAlert(final String userName, final String password) {
        EzyTrakLogger.debug(TAG, "Charging :" + batteryCharging);
        //Shows Alert when Battery status is below 80 and not charging
        if (batteryCharging == 0) {

            mBatteryStatusBelowEighty = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("Battery_Status_Below_Eighty", false);
            EzyTrakLogger.debug(TAG, "Status :" + mBatteryStatusBelowEighty);
            if ((batteryLevel <= 80) && !mBatteryStatusBelowEighty) {
                showAlertMessage(getResources().getString(R.string.battery_status), getResources().getString(R.string.status_below_eighty), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), userName, password);
                // The flag is stored before the user answers, so later attempts skip the warning.
                // Only the dialog's cancel button resets it to false.
                mBatteryStatusBelowEighty = true;
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("Battery_Status_Below_Eighty", mBatteryStatusBelowEighty);
            } else {
                loginIfNetworkAvailable(userName, password);
            }
        } else {
            loginIfNetworkAvailable(userName, password);
        }

    }

    /*
     * Calls doLogin if Network is Available.
     * */
    private void loginIfNetworkAvailable(String userName, String password) {
        // LocationTrackingService is started before the request because doLogin reads the last
        // latitude and longitude from preferences.
        if (EzyTrakUtils.isNetworkConnectionAvailable(this)) {
            Intent serviceIntent = new Intent(this, LocationTrackingService.class);
            startService(serviceIntent);
            doLogin(userName, password);
        } else {
            // Request is not satisfied because internet connectivity is not available
            showAlertMessage(getResources().getString(R.string.nw_error_title), getResources().getString(R.string.nw_error), getResources().getString(R.string.ok));
        }
    }

    /*
     * Show AlertDialog
     *
     * @params title, message, buttonPositive, buttonNegative
     * */
    public void showAlertMessage(String title, String message, String buttonPositive, String buttonNegative, final String userName, final String password) {
        // Battery warning dialog. OK continues with the network check and login, while cancel
        // resets the battery warning flag and closes the activity. The isFinishing guard keeps a
        // dialog from being attached to an activity that is already going away.
        if (!isFinishing()) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(LoginActivity.this);
            alertBox.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            loginIfNetworkAvailable(userName, password);

                        }
                    })
                    .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resetting the flag here means the warning is shown again on the next
                            // login attempt after the user declined it.
                            if (mBatteryStatusBelowEighty) {
                                EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("Battery_Status_Below_Eighty", false);
                            }
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setMessage(message).setTitle(title);

            AlertDialog alert = alertBox.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Show Alert if Memory Alert is occurred.
     */

    public void showAlertForMemoryStatus() {
        // Shows the memory alert only when isLowDeviceMemory finds either storage area at or below
        // the threshold.
        if (isLowDeviceMemory()) {
            showNetworkBatteryMemoryAlertMessage(getResources().getString(R.string.memory_status), getResources().getString(R.string.memory_status_alert), getResources().getString(R.string.ok));
        }
    }

    /*
     * initializes DoLogin Service.
     *
     * @params userName, password
     * */
    private void doLogin(String userName, String password) {

        // Builds the login request and posts it as JSON in a single form field named post.
        // Latitude and longitude fall back to the string 0 when no fix has been saved. The request
        // carries the selected country code, UTC timestamp, device id, IMEI and app version.
        List<NameValuePair> nameValuePairs = new LinkedList<>();
        String mLocationLatitude, mLocationLongitude = null;
        mLocationLatitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("Location_Latitude", "0");
        mLocationLongitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("Location_Longitude", "0");

        LoginRequestModel mLoginRequestmodel = new LoginRequestModel();
        mLoginRequestmodel.setAppVersion(EzyTrakUtils.getAppVersion());
        mLoginRequestmodel.setAppVersionType("Full");
        mLoginRequestmodel.setCountryCode(mCountryCode);
        mLoginRequestmodel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        mLoginRequestmodel.setDeviceId(EzyTrakUtils.getDeviceID());
        mLoginRequestmodel.setLoginId(userName);
        mLoginRequestmodel.setImei(EzyTrakUtils.getDeviceIMEI(LoginActivity.this));
        boolean showProgressBar = true;
        // force_login is a one-shot flag set by the Yes button of the session-exists prompt. It is
        // consumed here and reset to false, and that forced retry runs without a progress bar.
        if (EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).isForceLoginRequired("force_login", false)) {
            mLoginRequestmodel.setForceLogin(true);
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).setForceLoginRequired("force_login", false);
            showProgressBar = false;
        } else {
            mLoginRequestmodel.setForceLogin(false);
        }
        // Only the value returned by getMd5Data for the password goes into the request, never the
        // typed text.
        mLoginRequestmodel.setPassword(EzyTrakUtils.getMd5Data(password));
        LoginLocationRequestModel mLocationModel = new LoginLocationRequestModel();
        mLocationModel.setLocationLatitude(String.valueOf(mLocationLatitude));
        mLocationModel.setLocationLongitude(String.valueOf(mLocationLongitude));
        mLoginRequestmodel.setLocation(mLocationModel);

        String loginRequestJson;
        //creates builder to convert model to string
        Gson mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        loginRequestJson = mGson.toJson(mLoginRequestmodel);
        // The server receives one name-value pair whose value is the whole JSON request.
        nameValuePairs.add(new BasicNameValuePair("post", loginRequestJson));
        LoginTaskHelper mLoginTaskHelper = new LoginTaskHelper(LoginActivity.this);
        mLoginTaskHelper.loginRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.LOGIN_REQUEST), nameValuePairs, showProgressBar);
        // This clears the pickup_auto_accept_zipcodes set as soon as the request is queued, before
        // any response arrives, so it is emptied even when login fails.
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putStringSet("pickup_auto_accept_zipcodes", new HashSet<String>());
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Single entry point for every asynchronous result. It is skipped when the result is null
        // or the activity is finishing. Each case moves the login chain one step further, so a
        // change here can break the order that later cases rely on.
        if (resultDTO != null & !isFinishing()) {
            Bundle mBundle;
            FetchMasterDataModel mMasterModel;
            switch (resultDTO.getRequestOperationCode()) {
                // Delivery records read back from the database. A non-empty DRS item list marks
                // DRS as present, and pickup records are requested next; the DB_RETRIEVE_PICKUP
                // case below ends the read-back in handleActivityFlow.
                case DBConstants.DB_RETRIEVE_DELIVERY:
                    mBundle = resultDTO.getBundle();

                    DeliveryModel mDeliveryModel = (DeliveryModel) mBundle.getSerializable("result_data");

                    if (mDeliveryModel != null
                            && mDeliveryModel.getGetDeliveryPayload() != null
                            && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null
                            && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null
                            && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {

                        isDRSPresent = true;
                    }

                    LogOutTaskHelper mLogOutTaskHelper = new LogOutTaskHelper(LoginActivity.this);
                    mLogOutTaskHelper.retrievePickUpItems();

                    break;
                // The cast assumes result_data holds an ArrayList of PickupModel. This is the last
                // read-back step, so handleActivityFlow runs whether pickups were found or not.
                case DBConstants.DB_RETRIEVE_PICKUP:
                    mBundle = resultDTO.getBundle();

                    ArrayList<PickupModel> mGetPickUpList = (ArrayList<PickupModel>) mBundle.getSerializable("result_data");
                    if (mGetPickUpList != null && mGetPickUpList.size() > 0) {
                        isPickUpPresent = true;
                    }

                    handleActivityFlow();
                    break;
                // After the DRS insert, pickups from the same login payload are inserted if there
                // are any; otherwise the chain moves on to processChecks. Together with
                // processManifestData this writes DRS first, then pickups, then checks master
                // data.
                case DBConstants.DB_INSERT_DRS:
                    if (mLoginModel.getLoginPaylod().getLoginPaylodPickup() != null && mLoginModel.getLoginPaylod().getLoginPaylodPickup().size() > 0) {
                        insertPickToDB();
                    } else {
                        processChecks();
                    }
                    break;
                case DBConstants.DB_INSERT_PICKUP:
                    processChecks();
                    break;
                // Login response. mLoginModel is replaced by the parsed result, and its login
                // status picks the outcome. Most failure codes stop the progress bar, show a
                // message and clear both fields.
                case 4000:
                    mBundle = resultDTO.getBundle();
                    mLoginModel = (LoginModel) mBundle.getSerializable("result_data");
                    if (mLoginModel != null) {

                        // Only the success path and the change-password path continue the login
                        // chain. Every other status leaves the user on this screen.
                        switch (mLoginModel.getLoginStatus()) {

                            case 1105:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), mLoginModel.getLoginMessage(), getResources().getString(R.string.ok));
                                mUserNameET.setText("");
                                mPasswrodET.setText("");
                                mUserNameET.requestFocus();
                                break;
                            case ServerResponseCodes.LOGIN_FAILED:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.login_failed), getResources().getString(R.string.retry));
                                mUserNameET.setText("");
                                mPasswrodET.setText("");
                                mUserNameET.requestFocus();
                                break;
                            // Shows the Yes/No prompt without stopping the progress bar. Yes sets
                            // force_login and sends the request again; No stops the progress.
                            case ServerResponseCodes.LOGIN_ANOTHER_ACTIVE_SESSION:
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.session_exists), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                                break;
                            case ServerResponseCodes.LOGIN_SAME_DEVICE_ID_LOGGED_IN:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.same_device_session_exists), getResources().getString(R.string.retry));
                                break;
                            case ServerResponseCodes.NOT_ALLOWED_LAST_PASSWORDS:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), mLoginModel.getLoginMessage(), getResources().getString(R.string.ok));
                                mUserNameET.setText("");
                                mPasswrodET.setText("");
                                mUserNameET.requestFocus();
                                break;
                            case ServerResponseCodes.CANNOT_CHANGE_PASSOWRD_24:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), mLoginModel.getLoginMessage(), getResources().getString(R.string.ok));
                                mUserNameET.setText("");
                                mPasswrodET.setText("");
                                mUserNameET.requestFocus();
                                break;
                            case ServerResponseCodes.LOGIN_FIRST_LOGIN_CHANGE_PASSWORD:
                                // The assignment inside the condition stores the
                                // language_selection preference in isFirstTimeLogin. Without a
                                // chosen language, the picker opens first with isChangePassword
                                // true, and its submit button opens ChangePasswordActivity with
                                // the same extras as this branch.
                                if (!(isFirstTimeLogin = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("language_selection", false))) {
                                    showLanguageSelectionAlert(true);
                                    break;
                                }
                                LoginTaskHelper mLoginTaskHelper = new LoginTaskHelper(LoginActivity.this);
                                mLoginTaskHelper.stopRunningProgress();
                                Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
                                changePasswordIntent.putExtra("LoginID", mUserNameET.getText().toString().trim());
                                changePasswordIntent.putExtra("TokenID", mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
                                startActivity(changePasswordIntent);
                                EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("Password_Chnaged", true);
                                finish();
                                break;
                            case 0:
                            case ServerResponseCodes.LOGIN_SUCCESS:
                                // Status 0 and LOGIN_SUCCESS share this path. It starts services
                                // and GPS, saves the email and trip reference, prunes the menu and
                                // finally calls showGPSDialog, which continues into
                                // processManifestData.
                                resetChangePasswordNotificationFlag();
                                startServices();
                                EzyTrakUtils.turnGPSOn();
                                EzyTrakUtils.createZipFolder();
                                Intent mLogFileUplaodServiceIntent = new Intent(EzyTrakApplication.getContext(), UploadLogFileService.class);
                                EzyTrakApplication.getContext().startService(mLogFileUplaodServiceIntent);
                                // The asset override has to run before showGPSDialog, because
                                // processManifestData reads the pickup list from mLoginModel.
                                if (isToLoadTempDataFromAssets) {
                                    updatePickupPayLoadFromAsset();
                                }

                                if (null != mLoginModel.getLoginPaylod().getLoginPayloadUser() && null != mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadEmailId()) {
                                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("courier_Email_Id", mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadEmailId());
                                } else {
                                    EzyTrakLogger.debug(TAG, "Email ID is NULL");
                                }
                                if (mLoginModel.getLoginPaylod().getTripReferenceId() != null) {
                                    EzyTrakUtils.putTripReferenceIdInSharedPref(mLoginModel.getLoginPaylod().getTripReferenceId());
                                }
                                // getMasterMenuItems parses MenuItem.json from assets.
                                // filterMasterMenuByScreenCodes then changes that parsed object
                                // and saves it.
                                com.garverio.ezytrak.home.model.MenuItem masterMenu = getMasterMenuItems();
                                screenCodeLists = new ArrayList<>();
                                // Without screen codes the list stays empty, so the toast is shown
                                // and every menu item above 2000 is pruned. processChecks then
                                // fetches master data with an empty code list or checks DRS
                                // directly.
                                if (mLoginModel.getLoginPaylod().getScreenCode() != null && mLoginModel.getLoginPaylod().getScreenCode().size() > 0) {
                                    screenCodeLists = mLoginModel.getLoginPaylod().getScreenCode();
                                } else {
                                    EzyTrakLogger.error(TAG, "Screen code list is null in login response");
                                    Toast.makeText(LoginActivity.this, R.string.no_access_to_any_module, Toast.LENGTH_LONG).show();
                                }
                                // A HashSet removes duplicate codes and gives constant-time
                                // contains checks during pruning.
                                Set<Integer> uniqueScreenCodes = new HashSet<>(screenCodeLists);
                                filterMasterMenuByScreenCodes(masterMenu, uniqueScreenCodes);
                                EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("is_first_point_after_login", true);
                                // Must come after screenCodeLists is set, because this call can
                                // run processManifestData synchronously, and processChecks needs
                                // the list.
                                showGPSDialog();
                                break;
                            case ServerResponseCodes.PASSWORD_EXPIRED:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), mLoginModel.getLoginMessage(), getResources().getString(R.string.ok));
                                mUserNameET.setText("");
                                mPasswrodET.setText("");
                                mUserNameET.requestFocus();
                                break;
                            case ServerResponseCodes.LOG_IN_UPDATE_APP:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), getString(R.string.msg_app_update), getResources().getString(R.string.ok));
                                mUserNameET.setText("");
                                mPasswrodET.setText("");
                                mUserNameET.requestFocus();
                                break;
                            default:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error), getResources().getString(R.string.ok));
                                break;
                        }
                    }
                    break;
                // Master data response. It is stored in mFetchMasterDataModel before the status is
                // checked, so the insert helpers always read the latest response.
                case 9002:
                    mBundle = resultDTO.getBundle();
                    mMasterModel = (FetchMasterDataModel) mBundle.getSerializable("result_data");
                    mFetchMasterDataModel = mMasterModel;
                    if (mMasterModel != null) {

                        // Status 0 marks master data as available and saves system settings before
                        // scheduling the background insert. INVALID_TOKEN shows a session-expired
                        // alert with request code 1001, which clears preferences and relaunches
                        // HomeActivity.
                        switch (mMasterModel.getStatus()) {
                            case 0:
                                EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("Master_Data_Available", true);
                                isMasterDLBDownloaded = true;
                                saveMasterSystemSettingsInSharedPref();
                                // handleMasterFlow returns as soon as its background task is
                                // scheduled. The task's onPostExecute calls checkActiveDRSPending
                                // on its own, so this block only resets the flag.
                                handleMasterFlow();
                                if (isCheckActiveDRS) {
                                    // pending DRS check runs once the master data is stored
                                    isCheckActiveDRS = false;
                                }
                                break;
                            case ServerResponseCodes.INVALID_TOKEN:
                                stopOnGoingProgressBar();
                                showRequestAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.session_expired), false, 1001);
                                break;
                            default:
                                stopOnGoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error_master_data), getResources().getString(R.string.ok));
                                break;
                        }
                    }
                    break;
                // After the DLB insert result, Master_DLB_Downloaded is set and handleMasterFlow
                // runs again on the same mFetchMasterDataModel. The whole insert pass and the DRS
                // check that follows it therefore repeat.
                case DBConstants.DB_INSERT_MASTER_DLB:
                    EzyTrakLogger.debug(TAG, "Inserted DB_INSERT_MASTER_DLB");
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("Master_DLB_Downloaded", true);
                    handleMasterFlow();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts SyncDataService, resets boot_complete to false and calls invoke on the app's own
     * NotificationManager from the notification.core package, not the Android one.
     */
    private void startServices() {
        startService(new Intent(this, SyncDataService.class));
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("boot_complete", false);
        NotificationManager.invoke();
    }

    private void resetChangePasswordNotificationFlag() {
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("is_password_changed", false);
    }

    /**
     * The login model is saved to preferences first, because processChecks and handleActivityFlow
     * read it from there and not from the field. Stored records are then replaced from the
     * payload, and the insert results continue the chain in dataReceived.
     */
    private void processManifestData() {
        // Save the model
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("Login_Model_Prefs", mLoginModel);

        LogOutTaskHelper mLogoutTaskHelper = new LogOutTaskHelper();
        //Replaces stored delivery records if the login payload has DRS items.
        if (mLoginModel.getLoginPaylod().getLoginPayloadDrs() != null && mLoginModel.getLoginPaylod().getLoginPayloadDrs().getPayloadDrsItems() != null && mLoginModel.getLoginPaylod().getLoginPayloadDrs().getPayloadDrsItems().size() > 0) {

            // With DRS items present, only delivery records are cleared here. Pickups from the
            // payload are inserted afterwards by the DB_INSERT_DRS case, without the pickup
            // deletes of the next branch.
            mLogoutTaskHelper.deleteDeliveryRecords(false);

            insertDRSToDB();

        } else if (mLoginModel.getLoginPaylod().getLoginPaylodPickup() != null && mLoginModel.getLoginPaylod().getLoginPaylodPickup().size() > 0) {

            // Item records and pickup records are deleted separately, and both go before the new
            // pickups are inserted.
            mLogoutTaskHelper.deletePickUpItemRecords(false);
            mLogoutTaskHelper.deletePickUpRecords(false);
            insertPickToDB();

        } else {

            // An empty payload wipes all three tables. No insert result will arrive, so
            // processChecks is called directly.
            mLogoutTaskHelper.deleteDeliveryRecords(false);
            mLogoutTaskHelper.deletePickUpItemRecords(false);
            mLogoutTaskHelper.deletePickUpRecords(false);
            processChecks();
        }
    }

    /**
     * Decides how much master data to request. A full fetch with all granted codes happens when no
     * master data is stored, or when the saved country or user role differs (compared ignoring
     * case; a null saved value counts as no change). Otherwise only codes 2015 and 2003 are
     * requested, if granted. Example: codes [2001, 2015] give a fetch of [2015] and set
     * isCheckActiveDRS; [2001] gives no fetch and a direct DRS check; [2003, 2015] fetch both.
     */
    private void processChecks() {
        EzyTrakSharedPreferences sharedPreferencesWrapper = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this);
        LoginModel currentLogin = sharedPreferencesWrapper.getValue("Login_Model_Prefs");
        String currentUserRole = currentLogin.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();
        String currentCountryCode = EzyTrakUtils.getCountryCode();
        String pastUserRole = sharedPreferencesWrapper.getStringValue("user_role");
        String pastCountryCode = sharedPreferencesWrapper.getStringValue("CountryCode");
        boolean makeMasterAPICall = false;
        isCheckActiveDRS = false;

        // Master_Data_Available is only set to true in the 9002 case, so it stays false on a fresh
        // install until a master fetch succeeds.
        if (!EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("Master_Data_Available", false)) {
            EzyTrakLogger.debug(TAG, "Master Data not available.. Going to fetch..");
            makeMasterAPICall = true;
        } else if (EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("Master_Data_Available", false)) {

            if (pastCountryCode != null && !pastCountryCode.equalsIgnoreCase(currentCountryCode)) {
                EzyTrakLogger.debug(TAG, "Master Data available.. Change in country from " + pastCountryCode + " to " + currentCountryCode + ".. Going to fetch master again..");
                makeMasterAPICall = true;
            } else if (pastUserRole != null && !pastUserRole.equalsIgnoreCase(currentUserRole)) {
                EzyTrakLogger.debug(TAG, "Master Data available.. Change in user role from " + pastUserRole + " to " + currentUserRole + ".. Going to fetch master again..");
                makeMasterAPICall = true;
            }
        }

        // Either fetch ends in the 9002 case, whose status 0 branch runs handleMasterFlow and then
        // the DRS read-back.
        if (makeMasterAPICall) {
            fetchMasterData(screenCodeLists);
        } else {
            //If Master Data Exists
            EzyTrakLogger.debug(TAG, "Master Data available..");
            // The partial fetch list is built in a fixed order, 2015 then 2003.
            ArrayList<Integer> mScreenCodes = new ArrayList<>();
            if (screenCodeLists.contains(2015)) {
                //Check for Item Acknowledgement module in list

                EzyTrakLogger.debug(TAG, "Item ack screen Code Available ," + "add to list to call fetchMasterData() called....");
                mScreenCodes.add(2015);
            }
            if (screenCodeLists.contains(2003)) {
                //Check for DLB
                EzyTrakLogger.debug(TAG, "DLB Screen Code Available add to list to call fetchMasterData() called....");
                mScreenCodes.add(2003);
            } else {
                EzyTrakLogger.debug(TAG, "DLB Screen Code not Available ....");
                isCheckActiveDRS = true;
            }
            // With no partial fetch needed and 2003 not granted, the DRS check runs at once. If
            // neither 2015 nor 2003 is in the list but 2003 was granted, this cannot happen,
            // because 2003 is then in mScreenCodes.
            if (mScreenCodes.size() > 0) {
                fetchMasterData(mScreenCodes);
            } else if (isCheckActiveDRS) {
                // No master data fetch is needed, so check pending DRS directly
                EzyTrakLogger.debug(TAG, "making checkActiveDRSPending call ....");
                checkActiveDRSPending();
                isCheckActiveDRS = false;
            }


        }

    }

    /**
     * Built with this activity as listener. dataReceived handles DB_INSERT_PICKUP by calling
     * processChecks, which is how the chain continues after pickups are stored.
     */
    private void insertPickToDB() {

        LoginTaskHelper mLoginTaskHelper = new LoginTaskHelper(LoginActivity.this);
        mLoginTaskHelper.insertPickUpInDB(mLoginModel.getLoginPaylod().getLoginPaylodPickup());

    }

    /**
     * Inserts the payload's DRS manifest. The DB_INSERT_DRS case then decides between inserting
     * pickups and calling processChecks.
     */
    private void insertDRSToDB() {
        LoginTaskHelper mLoginTaskHelper = new LoginTaskHelper(LoginActivity.this);
        mLoginTaskHelper.insertDRSManifestInDB(mLoginModel.getLoginPaylod().getLoginPayloadDrs());
    }

    /**
     * Each insertMaster helper in this class creates a new MasterDataTaskHelper with false as its
     * second argument and passes it mFetchMasterDataModel or one of its lists. They are called
     * from handleMasterFlow's doInBackground, so they run off the main thread.
     */
    private void insertMasterServiceTypeInDB() {
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterServiceTypes(mFetchMasterDataModel);

    }

    private void insertMasterRoutesInDB() {
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterRoutes(mFetchMasterDataModel);

    }

    private void insertMasterPaymentModesInDB() {
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterPaymentModes(mFetchMasterDataModel);

    }

    private void insertMasterLocationDataInDB() {
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterLocation(mFetchMasterDataModel);

    }

    private void insertMasterCountryInDB() {
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterCountry(mFetchMasterDataModel);
    }

    private void insertAdhocItemTypeInDB() {
        EzyTrakLogger.debug(TAG, "insertAdhocItemTypeInDB called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertAdHocItemType(mFetchMasterDataModel);
    }

    private void insertMasterReasonsInDB() {
        EzyTrakLogger.debug(TAG, "insertMasterReasonsInDB called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterReasons(mFetchMasterDataModel);
    }

    private void inserHvitMasterReasonsInDB() {
        EzyTrakLogger.debug(TAG, "insertMasterReasonsInDB called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertHviMasterReasons(mFetchMasterDataModel);
    }

    /**
     * *********************************
     * MASTER DATA
     * ********************************
     */

    private void fetchMasterData(ArrayList<Integer> screenCodeLists) {
        // The parameter hides the field of the same name, so the codes sent are the argument,
        // which processChecks may have cut down to 2015 and 2003. Login id and token come from
        // mLoginModel, so this must run only after a login response with a payload has been
        // stored.
        List<NameValuePair> nameValuePairs = new LinkedList<>();
        String masterDataRequestString;
        String mLocationLatitude, mLocationLongitude = null;
        mLocationLatitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("Location_Latitude", "0");
        mLocationLongitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("Location_Longitude", "0");

        MasterDataRequestModel mMasterDataRequestModel = new MasterDataRequestModel();
        // Courier id and token both come from the current login payload, so this request is tied
        // to the session that was just opened.
        mMasterDataRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        mMasterDataRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
        mMasterDataRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        mMasterDataRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        mMasterDataRequestModel.setDeviceType("M");
        // The server uses these screen codes to decide which master lists to return, so a partial
        // list here gives a partial payload in the 9002 case.
        mMasterDataRequestModel.setScreenCode(screenCodeLists);
        LocationModel mLocationModel = new LocationModel();
        mLocationModel.setLocationLatitude(mLocationLatitude);
        mLocationModel.setLocationLongitude(mLocationLongitude);
        mMasterDataRequestModel.setLocationModel(mLocationModel);

        //creates builder to convert model to string

        Gson myGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        masterDataRequestString = myGson.toJson(mMasterDataRequestModel);
        nameValuePairs.add(new BasicNameValuePair("post", masterDataRequestString));
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this);
        mMasterDataTaskHelper.masterDataRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.FETCH_MASTER_DATA), nameValuePairs);

    }

    /*
     * Launches select Route activity
     * */
    private void launchSelectRoute() {
        // Each launch stops the progress bar, opens the next screen and finishes this one, so Back
        // does not return to login.
        stopOnGoingProgressBar();
        Intent mintent = new Intent(LoginActivity.this, SelectRouteActivity.class);
        startActivity(mintent);
        finish();
    }

    /**
     * Launch HomeActivity
     */
    private void launchHome() {

        // Only runs when a trip reference id was saved, for example by the success branch of the
        // login response.
        if (EzyTrakUtils.getTripReferenceId() != null) {
            //refreshes the run sheet for the active trip
            EzyTrakUtils.makeRunSheetAPICall();
        }

        stopOnGoingProgressBar();
        Intent mintent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(mintent);
        finish();

    }

    /**
     * Starts the read-back: delivery data first, then pickups, then handleActivityFlow. The
     * no-fetch branch of processChecks and handleMasterFlow's onPostExecute both end here.
     */
    private void checkActiveDRSPending() {
        //Loads delivery data from DB to check for an active DRS
        DeliveryTaskHelper mDeliveryTaskHelper = new DeliveryTaskHelper(LoginActivity.this);
        mDeliveryTaskHelper.retrieveDeliveryDataFromDB(false);
    }

    /**
     * Picks the screen that follows login. Without a chosen language the picker opens first and
     * calls back here. A first-login status whose password has not been changed opens
     * ChangePasswordActivity. Otherwise the role, the route and whether deliveries or pickups
     * exist choose between home and route selection, and a missing saved model finishes the
     * activity.
     */
    private void handleActivityFlow() {
        EzyTrakSharedPreferences sharedPreferencesWrapper = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this);
        boolean isPasswordChanged = sharedPreferencesWrapper.getValue("Password_Chnaged", false);
        mLoginModel = sharedPreferencesWrapper.getValue("Login_Model_Prefs");
        // The picker's cancel path sets language_selection to true before calling back here, so
        // the same picker does not come back after a cancel.
        if (!(isFirstTimeLogin = EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).getValue("language_selection", false))) {
            showLanguageSelectionAlert(false);
        } else if (mLoginModel != null) {
            // Unlike the login response branch, this opens ChangePasswordActivity without the
            // LoginID and TokenID extras.
            if (mLoginModel.getLoginStatus() == ServerResponseCodes.LOGIN_FIRST_LOGIN_CHANGE_PASSWORD && !isPasswordChanged) {

                Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("Password_Chnaged", true);
                finish();
            } else if (isDRSPresent || isPickUpPresent) {

                // COU and COU_BULK, matched ignoring case, count as couriers. Both route reads
                // below come from the same saved model that was just reloaded into mLoginModel.
                String role = sharedPreferencesWrapper.getValue("Login_Model_Prefs").getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();
                boolean isShipperLogic = "COU".equalsIgnoreCase(role);
                boolean isCourier = ("COU_BULK".equalsIgnoreCase(role)) | isShipperLogic;
                // The condition groups as ((route not null and not blank and courier) or not
                // courier). Example: role cou_bulk with route consisting only of spaces selects a
                // route, while a role outside the two courier values always goes home.
                if (((mLoginModel.getLoginPaylod().getLoginPayloadRouteId() != null)) && (sharedPreferencesWrapper.getValue("Login_Model_Prefs")).getLoginPaylod().getLoginPayloadRouteId().trim().length() > 0 && isCourier || !isCourier) {
                    //Route exists or user is not a courier.
                    launchHome();

                } else {
                    //No route found
                    launchSelectRoute();
                }
            } else {
                //No DRS or pickup found
                if (mLoginModel.getLoginPaylod().getLoginPayloadRouteId() != null && (sharedPreferencesWrapper.getValue("Login_Model_Prefs")).getLoginPaylod().getLoginPayloadRouteId().trim().length() > 0) {
                    // With a non-blank route every role goes home. A blank or missing route sends
                    // couriers to route selection and everyone else home.
                    launchHome();
                } else {

                    String role = sharedPreferencesWrapper.getValue("Login_Model_Prefs").getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();

                    boolean isShipperLogic = "COU".equalsIgnoreCase(role);
                    boolean isCourier = ("COU_BULK".equalsIgnoreCase(role)) | isShipperLogic;
                    if (isCourier) {
                        launchSelectRoute();

                    } else {
                        launchHome();
                    }

                }
            }
        } else {
            // A null saved model only happens when nothing was stored under Login_Model_Prefs, and
            // then the screen closes.
            finish();
            EzyTrakLogger.debug(TAG, "Login model is null");
        }
    }

    /**
     * Writes every non-empty master list from mFetchMasterDataModel to the database on a
     * background thread, then starts the DRS read-back on the main thread. Each list is checked
     * for null and for emptiness on its own, so a missing list skips only its own insert.
     */
    private void handleMasterFlow() {

        AsyncTask<Void, Void, Integer> mAsyncTask = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {

                // getPayload() is dereferenced without a null check, so this pass assumes the 9002
                // response carried a payload.
                if (mFetchMasterDataModel.getPayload().getMasterLocationList() != null && mFetchMasterDataModel.getPayload().getMasterLocationList().size() > 0) {
                    insertMasterLocationDataInDB();
                }


                if (mFetchMasterDataModel.getPayload().getMasterPaymentModesList() != null && mFetchMasterDataModel.getPayload().getMasterPaymentModesList().size() > 0) {

                    insertMasterPaymentModesInDB();
                }

                if (mFetchMasterDataModel.getPayload().getMasterRoutesList() != null && mFetchMasterDataModel.getPayload().getMasterRoutesList().size() > 0) {

                    insertMasterRoutesInDB();
                }

                if (mFetchMasterDataModel.getPayload().getMasterServiceTypeList() != null && mFetchMasterDataModel.getPayload().getMasterServiceTypeList().size() > 0) {

                    insertMasterServiceTypeInDB();
                }

                if (mFetchMasterDataModel.getPayload().getMasterAtlFields() != null && mFetchMasterDataModel.getPayload().getMasterAtlFields().size() > 0) {

                    insertMasterATLFieldsInDB();
                }

                if (mFetchMasterDataModel.getPayload().getMasterLocationCountryList() != null && mFetchMasterDataModel.getPayload().getMasterLocationCountryList().size() > 0) {

                    insertMasterCountryInDB();
                }

                if (mFetchMasterDataModel.getPayload().getMasterAdhocItemTypeList() != null && mFetchMasterDataModel.getPayload().getMasterAdhocItemTypeList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get Ad-hoc type");
                    insertAdhocItemTypeInDB();
                }

                if (mFetchMasterDataModel.getPayload().getMasterReasonList() != null && mFetchMasterDataModel.getPayload().getMasterReasonList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master reasons");
                    insertMasterReasonsInDB();
                }

                if (mFetchMasterDataModel.getPayload().getHviMasterReasonList() != null && mFetchMasterDataModel.getPayload().getHviMasterReasonList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master reasons");
                    inserHvitMasterReasonsInDB();
                }
                //raca id types
                if (mFetchMasterDataModel.getPayload().getMasterRACAIDTypeList() != null && mFetchMasterDataModel.getPayload().getMasterRACAIDTypeList().size() > 0) {
                    insertMasterRACAIDTypesInDB();
                }

                if (mFetchMasterDataModel.getPayload().getDEBDeliveryStatusReason() != null && mFetchMasterDataModel.getPayload().getDEBDeliveryStatusReason().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master delivery master status reasons");
                    insertMasterDeliveryStatusReasonsInDB();
                }

                if (mFetchMasterDataModel.getPayload().getDEBPickupStatusReason() != null && mFetchMasterDataModel.getPayload().getDEBPickupStatusReason().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master pickup master status reasons");
                    insertMasterPickupStatusReasonsInDB();
                }

                if (mFetchMasterDataModel.getPayload().getMasterDLB() != null && mFetchMasterDataModel.getPayload().getMasterDLB().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master DLB");
                    insertMasterDLBData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterClosedTransitAccountList() != null && mFetchMasterDataModel.getPayload().getMasterClosedTransitAccountList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterClosedTransitAccountList");
                    insertMasterClosedTransitAccountData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterCountryExchangeList() != null && mFetchMasterDataModel.getPayload().getMasterCountryExchangeList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterCountryExchangeList");
                    insertMasterCountryExchangeData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterDespatchBagMailSubClassList() != null && mFetchMasterDataModel.getPayload().getMasterDespatchBagMailSubClassList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterDespatchBagMailSubClassList");
                    insertMasterDespatchBagMailSubClassData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterDocTypeList() != null && mFetchMasterDataModel.getPayload().getMasterDocTypeList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterDocTypeList");
                    insertMasterDocTypeData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterItemCategoryList() != null && mFetchMasterDataModel.getPayload().getMasterItemCategoryList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterItemCategoryList");
                    insertMasterItemCategoryData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterItemTypeList() != null && mFetchMasterDataModel.getPayload().getMasterItemTypeList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterItemTypeList");
                    insertMasterItemTypeData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterLCOCodeList() != null && mFetchMasterDataModel.getPayload().getMasterLCOCodeList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterLCOCodeList");
                    insertMasterLCOCodeData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterMailSubClassList() != null && mFetchMasterDataModel.getPayload().getMasterMailSubClassList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterMailSubClassList");
                    insertMasterMailSubClassData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterOriginTypeList() != null && mFetchMasterDataModel.getPayload().getMasterOriginTypeList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterOriginTypeList");
                    insertMasterOriginTypeData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterPostOfficeList() != null && mFetchMasterDataModel.getPayload().getMasterPostOfficeList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterPostOfficeList");
                    insertMasterPostOfficeData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterVNList() != null && mFetchMasterDataModel.getPayload().getMasterVNList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterVNList");
                    insertMasterVNData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterVendorList() != null && mFetchMasterDataModel.getPayload().getMasterVendorList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterVendorList");
                    insertMasterVendorData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterVendorTypeList() != null && mFetchMasterDataModel.getPayload().getMasterVendorTypeList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterVendorTypeList");
                    insertMasterVendorTypeData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterCloseTransitIMPCList() != null && mFetchMasterDataModel.getPayload().getMasterCloseTransitIMPCList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterCloseTransitIMPCList");
                    insertMasterCloseTransitIMPCData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterValidIMPCList() != null && mFetchMasterDataModel.getPayload().getMasterValidIMPCList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterValidIMPCList");
                    insertMasterValidIMPCData();
                }

                if (mFetchMasterDataModel.getPayload().getMasterCNAList() != null && mFetchMasterDataModel.getPayload().getMasterCNAList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterCNAList");
                    insertMasterCNAListData();
                }


                if (mFetchMasterDataModel.getPayload().getMasterCNAList() != null && mFetchMasterDataModel.getPayload().getMasterCNAList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterSortOrderList");
                    insertMasterSortOrderListData();
                }

                // Normal service types are only merged when the closed service type list is
                // non-empty. Each normal entry is copied field by field into a
                // MasterClosedServiceType and appended, and the combined list is inserted once.
                // Example: 2 closed and 3 normal entries give 5 rows.
                if (mFetchMasterDataModel.getPayload().getMasterClosedServiceTypeArrayList() != null && mFetchMasterDataModel.getPayload().getMasterClosedServiceTypeArrayList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition getMasterClosedServiceTypeArrayList");
                    // This is the payload's own list, so the appended entries also stay in
                    // mFetchMasterDataModel for any later pass, such as the rerun from the DLB
                    // case.
                    ArrayList<MasterClosedServiceType> masterClosedServiceTypeArrayList = mFetchMasterDataModel.getPayload().getMasterClosedServiceTypeArrayList();
                    ArrayList<MasterNormalServiceType> masterNormalServiceTypeArrayList = mFetchMasterDataModel.getPayload().getMasterNormalServiceTypeArrayList();
                    if (masterNormalServiceTypeArrayList == null) {
                        masterNormalServiceTypeArrayList = new ArrayList<>();
                    }
                    MasterClosedServiceType masterClosedServiceType;

                    // A null normal list is replaced by an empty one above, so the loop adds
                    // nothing and only the closed entries are inserted.
                    for (MasterNormalServiceType masterNormalServiceType : masterNormalServiceTypeArrayList) {
                        masterClosedServiceType = new MasterClosedServiceType();
                        masterClosedServiceType.setServiceTypeCode(masterNormalServiceType.getServiceTypeCode());
                        masterClosedServiceType.setServiceTypeDesc(masterNormalServiceType.getServiceTypeDesc());
                        masterClosedServiceType.setTranspostMode(masterNormalServiceType.getTranspostMode());
                        masterClosedServiceType.setMailSubClass(masterNormalServiceType.getMailSubClass());
                        masterClosedServiceType.setItemType(masterNormalServiceType.getItemType());
                        masterClosedServiceType.setItemCategory(masterNormalServiceType.getItemCategory());
                        masterClosedServiceType.setClosedTransit(masterNormalServiceType.isClosedTransit());
                        masterClosedServiceTypeArrayList.add(masterClosedServiceType);
                    }

                    insertMasterClosedServiceTypes(masterClosedServiceTypeArrayList);

                } else if(mFetchMasterDataModel.getPayload().getMasterDLB()==null ||(mFetchMasterDataModel.getPayload().getMasterDLB()!=null && mFetchMasterDataModel.getPayload().getMasterDLB().size()==0)){
                    // Reached only when the closed service type list is empty and no DLB rows came
                    // back; the DLB-downloaded flag is then cleared.
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("Master_DLB_Downloaded", false);
                }
                if (mFetchMasterDataModel.getPayload().getMasterPopStationByZipCodeList() != null && mFetchMasterDataModel.getPayload().getMasterPopStationByZipCodeList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterPopStationByZipCodeList");
                    insertMasterPopStationByZipCodeListData(mFetchMasterDataModel);
                }


                if (mFetchMasterDataModel.getPayload().getMasterATLRelationshipArrayList() != null && mFetchMasterDataModel.getPayload().getMasterATLRelationshipArrayList().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterATLRelationship");
                    insertMasterATLRelationshipListData(mFetchMasterDataModel);
                }

                if (mFetchMasterDataModel.getPayload().getMasterCurrencyRates() != null && mFetchMasterDataModel.getPayload().getMasterCurrencyRates().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterCurrencyRate");
                    insertMasterCurrencyRateData(mFetchMasterDataModel);
                }

                // The generic GST value and the refresh run sheet count below are stored whenever
                // a payload exists, even if the value itself is null.
                if (mFetchMasterDataModel.getPayload() != null) {
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("key_generic_value", mFetchMasterDataModel.getPayload().getGenericGSTValue());
                }

                if (mFetchMasterDataModel.getPayload().getMasterLocations() != null && mFetchMasterDataModel.getPayload().getMasterLocations().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master MasterLocation");
                    insertMasterLocationData(mFetchMasterDataModel);
                }

                // Zip code CP mappings
                if (mFetchMasterDataModel.getPayload().getZipCodeCPMappings() != null && mFetchMasterDataModel.getPayload().getZipCodeCPMappings().size() > 0) {
                    EzyTrakLogger.debug(TAG, "Inside condition get master ZipCodeCPMapping");
                    insertMasterZipCodeCPMappingData(mFetchMasterDataModel);
                }
                if (mFetchMasterDataModel.getPayload() != null) {
                    EzyTrakLogger.debug(TAG, "Inside condition get REFRESH_RUN_SHEET_COUNT");
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("refresh_run_sheet_count", mFetchMasterDataModel.getPayload().getEtaRefreshRunSheetCount());

                }

                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);

                // onPostExecute runs on the main thread after every insert above has been issued,
                // and it always starts the DRS check, whatever isCheckActiveDRS holds.
                checkActiveDRSPending();

            }
        };
        // From Honeycomb on, execute() runs tasks one at a time; THREAD_POOL_EXECUTOR lets this
        // insert pass run alongside other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mAsyncTask.execute();
        }

    }

    /**
     * Unlike the other insert helpers, this one passes only the ATL field list and not the whole
     * model.
     */
    private void insertMasterATLFieldsInDB() {
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterATLFields(mFetchMasterDataModel.getPayload().getMasterAtlFields());
    }


    @Override
    public void processNotification(int requestCode, NotificationPayloadRequestModel model) {

    }

    /**
     * Show AlertDialog
     *
     * @params title, message, buttonPositive, buttonNegative
     */
    public void showAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {
        // Prompt for the session-exists status. Yes sets force_login and sends the request again
        // with both fields trimmed, and doLogin then consumes the flag and skips the progress bar.
        // No only stops the progress and leaves the user on this screen.
        if (!isFinishing()) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(LoginActivity.this);
            alertBox.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The flag must be stored before doLogin, which reads it once and
                            // resets it.
                            EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).setForceLoginRequired("force_login", true);
                            doLogin(mUserNameET.getText().toString().trim(), mPasswrodET.getText().toString().trim());
                        }
                    })
                    .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopOnGoingProgressBar();
                            dialog.dismiss();

                        }
                    })
                    .setMessage(message).setTitle(title);

            AlertDialog alert = alertBox.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    private void stopOnGoingProgressBar() {
        LoginTaskHelper mLoginTaskHelper = new LoginTaskHelper(LoginActivity.this);
        mLoginTaskHelper.stopRunningProgress();
    }

    /**
     * Shows a single-button alert. With isFinishRequired the activity finishes on OK. Request code
     * 1001, used for an invalid token, also clears all preferences, stops active services and
     * relaunches HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and relaunch_app set.
     */
    public void showRequestAlertMessage(String title, String message, final boolean isFinishRequired, final int requestcode) {
        if (!isFinishing()) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(LoginActivity.this);
            alertBox.setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (isFinishRequired)
                                finish();
                            if (requestcode == 1001) {
                                if (LoginActivity.this != null) {

                                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).clearSharedPref();
                                    try {

                                        // A ClassCastException from stopActiveServices is logged
                                        // as a warning so the relaunch below still happens.
                                        LoginActivity.this.stopActiveServices();

                                    } catch (ClassCastException e) {
                                        EzyTrakLogger.warning(TAG, e.toString());
                                    }
                                    Intent loginIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                    loginIntent
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    loginIntent.putExtra("relaunch_app", true);
                                    startActivity(loginIntent);
                                    finish();
                                }
                            }
                        }
                    })
                    .setMessage(message).setTitle(title);

            AlertDialog alert = alertBox.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * True when at least two of three problems hold: no network, battery below 80, low storage.
     * Example: offline at 70 percent is true; only low storage is false, and onResume then falls
     * back to the memory-only alert. The limit here is strictly below 80, while
     * showBatteryStatusAlert uses 80 or below.
     */
    private boolean checkNetworkBatteryMemory() {
        boolean networkBatteryMemStatus = false;
        boolean batteryMemStatus = false;
        boolean networkMemStatus = false;
        boolean isLowMemory = isLowDeviceMemory();

        if (!EzyTrakUtils.isNetworkConnectionAvailable(this) && batteryLevel < 80) {
            networkBatteryMemStatus = true;
        } else if (batteryLevel < 80 && isLowMemory) {
            batteryMemStatus = true;
        } else if (!EzyTrakUtils.isNetworkConnectionAvailable(this) && isLowMemory) {
            networkMemStatus = true;
        }
        return networkBatteryMemStatus || batteryMemStatus || networkMemStatus;
    }

    /**
     * Replaces any alert still on screen with the new one. Its OK button clears both onResume
     * guard flags so the checks can run again on the next resume.
     */
    public void showNetworkBatteryMemoryAlertMessage(String title, String message, String buttonPositive) {
        if (!isFinishing()) {
            if (mAlert != null && mAlert.isShowing()) {
                mAlert.dismiss();
            }
            AlertDialog.Builder alertBox = new AlertDialog.Builder(LoginActivity.this);
            alertBox.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isMemoryAlert) {
                        isMemoryAlert = false;
                    }
                    if (isShown) {
                        isShown = false;
                    }
                    dialog.dismiss();


                }
            }).setMessage(message).setTitle(title);

            mAlert = alertBox.create();
            mAlert.setCancelable(false);
            mAlert.show();
        }
    }

    /*
     * Method to get list of all supported countries
     */
    private ArrayList<CountryNamesModel> mCountryNamesList;

    /**
     * Builds the supported countries in a fixed order. The spinner positions, itemSelectedListener
     * and getSelectedCountry all index this list, so inserting or reordering entries shifts every
     * position. AK and CP reuse the Indonesia and Australia flags under their own names.
     */
    private ArrayList<CountryNamesModel> getCountriesList() {
        EzyTrakLogger.debug(TAG, "getCountriesList start");
        mCountryNamesList = new ArrayList<>();

        mCountryNamesList.add(new CountryNamesModel("SG", getResources().getString(R.string.singapore_country), R.drawable.singapore));
        mCountryNamesList.add(new CountryNamesModel("TH", getResources().getString(R.string.thailand_country), R.drawable.thailand));
        mCountryNamesList.add(new CountryNamesModel("IN", getResources().getString(R.string.india_country), R.drawable.india));
        mCountryNamesList.add(new CountryNamesModel("ID", getResources().getString(R.string.indonesia_country), R.drawable.indonezia));
        mCountryNamesList.add(new CountryNamesModel("AK", getResources().getString(R.string.indonesia_country_ark), R.drawable.indonezia));
        mCountryNamesList.add(new CountryNamesModel("MY", getResources().getString(R.string.malaysia_country), R.drawable.malaysia));
        mCountryNamesList.add(new CountryNamesModel("PH", getResources().getString(R.string.philippines_country), R.drawable.philippines));
        mCountryNamesList.add(new CountryNamesModel("HK", getResources().getString(R.string.hong_kong_country), R.drawable.hong_kong));
        mCountryNamesList.add(new CountryNamesModel("JP", getResources().getString(R.string.japan_country), R.drawable.japan));
        mCountryNamesList.add(new CountryNamesModel("AU", getResources().getString(R.string.australia_country), R.drawable.australia));
        mCountryNamesList.add(new CountryNamesModel("CP", getResources().getString(R.string.australia_cp_country), R.drawable.australia));
        mCountryNamesList.add(new CountryNamesModel("NZ", getResources().getString(R.string.new_zealand_country), R.drawable.new_zealand));
        mCountryNamesList.add(new CountryNamesModel("TW", getResources().getString(R.string.taiwan_country), R.drawable.taiwan));
        mCountryNamesList.add(new CountryNamesModel("VN", getResources().getString(R.string.vietnam_country), R.drawable.vietnam));
        EzyTrakLogger.debug(TAG, "getCountriesList end");
        return mCountryNamesList;
    }

    /*
     * Method to set list of countries to spinner
     */

    private Adapter setCountryListToSpinner() {
        // The adapter draws from the same list object as mCountryNamesList, so positions in the
        // spinner match indexes in the list.
        EzyTrakLogger.debug(TAG, "setCountryListToSpinner start");
        ArrayList<CountryNamesModel> countryNamesModelList = getCountriesList();
        CountrySpinnerAdapter countrySpinnerAdapter = new CountrySpinnerAdapter(LoginActivity.this, R.layout.country_spinner_layout, countryNamesModelList);
        EzyTrakLogger.debug(TAG, "setCountryListToSpinner end");
        return countrySpinnerAdapter;
    }

    /*
     * Method to listen change in selected item in spinner
     */

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        // Fires for user picks and for the programmatic selection in onCreate alike, so
        // CountryCode in preferences always follows the spinner.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mCountryCode = (mCountryNamesList.get(position)).getCountryCode();
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("CountryCode", mCountryCode);
            EzyTrakLogger.debug(TAG, "Selected country code::" + mCountryCode);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    /**
     * Linear search ignoring case. An unknown or empty code falls back to position 0, the first
     * entry, SG. Example: my matches MY at index 5.
     */
    private int getSelectedCountry(String countryCode) {
        int countryPosition = 0;
        for (int i = 0; i < mCountryNamesList.size(); i++) {
            if ((mCountryNamesList.get(i)).getCountryCode().equalsIgnoreCase(countryCode)) {
                countryPosition = i;
                break;
            }
        }
        return countryPosition;
    }

    /**
     * Language picker shown before the first real screen. The default language follows the saved
     * country, and any spinner selection stores the locale and sets language_selection. Submit
     * loads the locale and then either opens ChangePasswordActivity or continues with
     * handleActivityFlow. Cancel always continues with handleActivityFlow, whatever
     * isChangePassword was.
     */
    private void showLanguageSelectionAlert(final boolean isChangePassword) {
        LayoutInflater li = LayoutInflater.from(LoginActivity.this);
        View promptsView = li.inflate(R.layout.language_select_alert, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle(getResources().getString(R.string.select_language));

        final AlertDialog alertDialog = alertDialogBuilder.create();
        Spinner mSpinner = (Spinner) promptsView.findViewById(R.id.language_selectionSP);

        Button submitButton = (Button) promptsView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The locale saved by the spinner listener or by the cancel path is applied here,
                // before the next screen opens.
                EzyTrakUtils.loadLocale("Locale");
                if (isChangePassword) {
                    Intent changePasswordIntent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                    changePasswordIntent.putExtra("LoginID", mUserNameET.getText().toString().trim());
                    changePasswordIntent.putExtra("TokenID", mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
                    startActivity(changePasswordIntent);
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("Password_Chnaged", true);
                    finish();
                } else {
                    handleActivityFlow();
                }
                alertDialog.dismiss();

            }
        });
        mSpinner.setAdapter((SpinnerAdapter) setLanguageToSpinner());
        String countryCode = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("CountryCode", "SG");
        // Country to default language: ID to in, TH to th, VN to vi, HK and TW to zh_rTW, PH to
        // ph, and any other country to en.
        if (countryCode.equals("ID")) {
            mLanguageCode = "in";
        } else if (countryCode.equals("TH")) {
            mLanguageCode = "th";
        } else if (countryCode.equals("VN")) {
            mLanguageCode = "vi";
        } else if (countryCode.equals("HK") || countryCode.equals("TW")) {
            mLanguageCode = "zh_rTW";
        } else if (countryCode.equals("PH")) {
            mLanguageCode = "ph";
        } else {
            mLanguageCode = "en";
        }
        // The loop does not break, so the last matching entry is selected. With no match the
        // spinner keeps its first entry.
        for (int i = 0; i < EzyTrakUtils.getLanguageList().size(); i++) {
            if (EzyTrakUtils.getLanguageList().get(i).getLanguageCode().equals(mLanguageCode)) {
                mSpinner.setSelection(i);
            }
        }

        // The listener is attached after the default selection is set.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                EzyTrakLogger.debug(TAG, "onItemSelected");
                // Setting language_selection here is what stops handleActivityFlow and the login
                // response from opening the picker again.
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("language_selection", true);
                EzyTrakUtils.saveLocale(EzyTrakUtils.getLanguageList().get(position).getLanguageCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                EzyTrakLogger.debug(TAG, "onNothingSelected");
            }
        });
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        // Touching outside the dialog no longer closes it, so this runs on other cancels such as
        // the Back key. It saves the country-derived default so that a language is recorded even
        // when nothing was picked.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                EzyTrakLogger.debug(TAG, "OnCancelListener");
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("language_selection", true);
                EzyTrakUtils.saveLocale(mLanguageCode);
                EzyTrakUtils.loadLocale("Locale");
                handleActivityFlow();
            }
        });


    }

    /**
     * Uses the same EzyTrakUtils.getLanguageList() that the default selection loop and the item
     * listener index, so their positions match.
     */
    private Adapter setLanguageToSpinner() {
        EzyTrakLogger.debug(TAG, "setLanguageToSpinner start");
        ArrayList<EzyTrakLanguageModel> languageModelList = EzyTrakUtils.getLanguageList();
        LanguageSpinnerAdapter languageSpinnerAdapter = new LanguageSpinnerAdapter(LoginActivity.this, R.layout.language_select_alert, languageModelList);
        EzyTrakLogger.debug(TAG, "setLanguageToSpinner end");
        return languageSpinnerAdapter;

    }

    /**
     * Reads Shipper_Logic_Response.txt from assets as a LoginModel and copies only its pickup list
     * into the current login model. It runs before showGPSDialog, so processManifestData stores
     * the replaced pickups.
     */
    public void updatePickupPayLoadFromAsset() {
        String responseFromAsset = EzyTrakUtils.readFileJsonData("Shipper_Logic_Response.txt");

        Gson zipCodeListGson = new Gson();
        EzyTrakLogger.debug(TAG, "updatePickupPayLoadFromAsset  from asset:: \n" + responseFromAsset);
        LoginModel mNewLoginModel = zipCodeListGson.fromJson(responseFromAsset, LoginModel.class);
        mLoginModel.getLoginPaylod().setLoginPaylodPickup(mNewLoginModel.getLoginPaylod().getLoginPaylodPickup());

    }

    private void insertMasterDeliveryStatusReasonsInDB() {
        EzyTrakLogger.debug(TAG, "insertMasterDeliveryStatusReasonsInDB called");

        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterDeliveryStatusReasons(mFetchMasterDataModel);
    }

    /**
     * Parses raca_id_master_data.txt from assets and returns the RACA type list it holds.
     */
    public ArrayList<MasterRACAIDTypes> updateMasterRacaIdTypeFromAssetdata() {
        ArrayList<MasterRACAIDTypes> mMasterRacaIdTypeList;
        Gson deliveryGson;

        String responseFromAsset = EzyTrakUtils.readFileJsonData("raca_id_master_data.txt");

        deliveryGson = new Gson();
        TempMasterRacaIdTypeModel mAssetRacaIdListModel = deliveryGson.fromJson(responseFromAsset, TempMasterRacaIdTypeModel.class);
        mMasterRacaIdTypeList = mAssetRacaIdListModel.getRacaTypeList();

        return mMasterRacaIdTypeList;
    }

    /**
     * With the asset flag set, the payload's RACA ID list is replaced by the asset list before the
     * insert, so the database gets the asset data.
     */
    private void insertMasterRACAIDTypesInDB() {
        EzyTrakLogger.debug(TAG, "insertMasterRACAIDTypesInDB called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        if (isToLoadTempDataFromAssets) {
            EzyTrakLogger.debug(TAG, "insertMasterRACAIDTypesInDB set temp list");

            mFetchMasterDataModel.getPayload().setMasterRACAIDTypesList(updateMasterRacaIdTypeFromAssetdata());
        }

        mMasterDataTaskHelper.insertMasterRACAIdTypes(mFetchMasterDataModel);
    }

    /**
     * Runs on the main thread before the background insert. The ePOD signature text and the label
     * print flag are always stored. The GST registration number and address are stored only when
     * non-empty, so earlier saved values stay in place otherwise.
     */
    private void saveMasterSystemSettingsInSharedPref() {
        EzyTrakLogger.debug(TAG, "saveMasterSystemSettingsInSharedPref called");
        if (mFetchMasterDataModel.getPayload().getMasterSystemSettings() != null) {
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("ePOD_Text_Signature", mFetchMasterDataModel.getPayload().getMasterSystemSettings().getePODTextForSignature());
            EzyTrakLogger.debug(TAG, "saveMasterSystemSettingsInSharedPref IsLAbelPrining enabled: " + mFetchMasterDataModel.getPayload().getMasterSystemSettings().getIsLabelPrint());
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("IsCNAPrint", mFetchMasterDataModel.getPayload().getMasterSystemSettings().getIsLabelPrint());
            if (mFetchMasterDataModel.getPayload().getMasterSystemSettings().getGstRegNo() != null && mFetchMasterDataModel.getPayload().getMasterSystemSettings().getGstRegNo().length() > 0) {
                EzyTrakLogger.debug(TAG, "saveMasterSystemSettingsInSharedPref GstRegNo " + mFetchMasterDataModel.getPayload().getMasterSystemSettings().getGstRegNo());
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("GSTRegNumber", mFetchMasterDataModel.getPayload().getMasterSystemSettings().getGstRegNo());
            } else {
                EzyTrakLogger.debug(TAG, "saveMasterSystemSettingsInSharedPref GstRegNo null");
            }
            if (mFetchMasterDataModel.getPayload().getMasterSystemSettings().getGstRegAdd() != null && mFetchMasterDataModel.getPayload().getMasterSystemSettings().getGstRegAdd().length() > 0) {
                EzyTrakLogger.debug(TAG, "saveMasterSystemSettingsInSharedPref getGstRegAdd " + mFetchMasterDataModel.getPayload().getMasterSystemSettings().getGstRegAdd());
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(LoginActivity.this).putToSharedPreferences("GSTRegAddress", mFetchMasterDataModel.getPayload().getMasterSystemSettings().getGstRegAdd());
            } else {
                EzyTrakLogger.debug(TAG, "saveMasterSystemSettingsInSharedPref getGstRegAdd null");
            }
        }
    }

    private void insertMasterPickupStatusReasonsInDB() {
        EzyTrakLogger.debug(TAG, "insertMasterPickupStatusReasonsInDB called");

        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterPickupStatusReasons(mFetchMasterDataModel);
    }

    private void insertMasterDLBData() {
        EzyTrakLogger.debug(TAG, "insertMasterDLBData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterDLBData(mFetchMasterDataModel);
    }

    private void insertMasterValidIMPCData() {
        EzyTrakLogger.debug(TAG, "insertMasterValidIMPCData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterValidIMPCData(mFetchMasterDataModel);
    }

    private void insertMasterCloseTransitIMPCData() {
        EzyTrakLogger.debug(TAG, "insertMasterCloseTransitIMPCData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterCloseTransitIMPCData(mFetchMasterDataModel);
    }

    private void insertMasterVendorTypeData() {
        EzyTrakLogger.debug(TAG, "insertMasterVendorTypeData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterVendorTypeData(mFetchMasterDataModel);
    }

    private void insertMasterVendorData() {
        EzyTrakLogger.debug(TAG, "insertMasterVendorData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterVendorData(mFetchMasterDataModel);
    }

    private void insertMasterPostOfficeData() {
        EzyTrakLogger.debug(TAG, "insertMasterPostOfficeData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterPostOfficeData(mFetchMasterDataModel);
    }

    private void insertMasterOriginTypeData() {
        EzyTrakLogger.debug(TAG, "insertMasterOriginTypeData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterOriginTypeData(mFetchMasterDataModel);
    }

    private void insertMasterMailSubClassData() {
        EzyTrakLogger.debug(TAG, "insertMasterMailSubClassData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterMailSubClassData(mFetchMasterDataModel);
    }

    private void insertMasterLCOCodeData() {
        EzyTrakLogger.debug(TAG, "insertMasterLCOCodeData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterLCOCodeData(mFetchMasterDataModel);
    }

    private void insertMasterItemTypeData() {
        EzyTrakLogger.debug(TAG, "insertMasterItemTypeData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterItemTypeData(mFetchMasterDataModel);
    }

    private void insertMasterItemCategoryData() {
        EzyTrakLogger.debug(TAG, "insertMasterItemCategoryData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterItemCategoryData(mFetchMasterDataModel);
    }

    private void insertMasterDocTypeData() {
        EzyTrakLogger.debug(TAG, "insertMasterDocTypeData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterDocTypeData(mFetchMasterDataModel);
    }

    private void insertMasterVNData() {
        EzyTrakLogger.debug(TAG, "insertMasterVNData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterVNData(mFetchMasterDataModel);
    }

    private void insertMasterDespatchBagMailSubClassData() {
        EzyTrakLogger.debug(TAG, "insertMasterDespatchBagMailSubClassData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterDespatchBagMailSubClassData(mFetchMasterDataModel);
    }

    private void insertMasterCountryExchangeData() {
        EzyTrakLogger.debug(TAG, "insertMasterCountryExchangeData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterCountryExchangeData(mFetchMasterDataModel);
    }

    private void insertMasterClosedTransitAccountData() {
        EzyTrakLogger.debug(TAG, "insertMasterClosedTransitAccountData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterClosedTransitAccountData(mFetchMasterDataModel);
    }

    private void insertMasterCNAListData() {
        EzyTrakLogger.debug(TAG, "insertMasterCNAListData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterCNAListData(mFetchMasterDataModel);
    }

    private void insertMasterSortOrderListData() {
        EzyTrakLogger.debug(TAG, "insertMasterSortOrderListData called");
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        mMasterDataTaskHelper.insertMasterSortOrderListData(mFetchMasterDataModel);
    }

    /**
     * Receives the closed service type list after the normal types were merged into it in
     * handleMasterFlow.
     */
    private void insertMasterClosedServiceTypes(ArrayList<MasterClosedServiceType> masterClosedServiceTypeArrayList) {
        EzyTrakLogger.debug(TAG, "insertMasterClosedServiceTypes called");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        masterDataTaskHelper.insertMasterClosedServiceTypes(masterClosedServiceTypeArrayList);
    }

    /**
     * This helper and the four after it take the model as a parameter, which hides the field;
     * handleMasterFlow passes the field itself.
     */
    private void insertMasterPopStationByZipCodeListData(FetchMasterDataModel mFetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterPopStationByZipCodeListData called");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        masterDataTaskHelper.insertMasterPopStationByZipCodeListData(mFetchMasterDataModel);
    }

    private void insertMasterATLRelationshipListData(FetchMasterDataModel mFetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterATLRelationshipListData called");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        masterDataTaskHelper.insertMasterATLRelationshipListData(mFetchMasterDataModel);
    }

    private void insertMasterCurrencyRateData(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterCurrencyRateData called");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        masterDataTaskHelper.insertMasterCurrencyRateData(fetchMasterDataModel);
    }

    private void insertMasterLocationData(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterLocationData called");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        masterDataTaskHelper.insertMasterLocationData(fetchMasterDataModel);
    }

    private void insertMasterZipCodeCPMappingData(FetchMasterDataModel mFetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterZipCodeCPMappingData called");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(LoginActivity.this, false);
        masterDataTaskHelper.insertMasterZipCodCPMappingData(mFetchMasterDataModel);
    }

    /**
     * Turns MenuItem.json into the master menu that filterMasterMenuByScreenCodes prunes. The text
     * goes through JSONObject before Gson, and malformed JSON is caught, giving a null menu.
     */
    public com.garverio.ezytrak.home.model.MenuItem getMasterMenuItems() {
        Gson mGson = new Gson();
        com.garverio.ezytrak.home.model.MenuItem masterMenu = null;
        try {
            JSONObject obj = new JSONObject(loadMasterMenuItemsJSONFromFile());
            masterMenu = mGson.fromJson(obj.toString(), com.garverio.ezytrak.home.model.MenuItem.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return masterMenu;
    }

    /**
     * Reads the whole MenuItem.json asset into a UTF-8 string and returns null on IOException. An
     * empty file leaves json null, because read returns no bytes.
     */
    public String loadMasterMenuItemsJSONFromFile() {
        String json = null;
        try {
            InputStream is = getAssets().open("MenuItem.json");

            // available() is used as the whole size of the asset, and a single read fills the
            // buffer.
            int size = is.available();

            byte[] buffer = new byte[size];

            if (is.read(buffer) > 0) {
                json = new String(buffer, "UTF-8");
            }
            is.close();
            return json;
        } catch (IOException ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());

            return null;
        }

    }

    /*
     * check for memory status
     *
     */
    private boolean isLowDeviceMemory() {
        // True when the internal or the external free space is 2 GB or less. The value is the
        // number before the unit letter, matched through the kilo_byte and mega_byte resource
        // strings; any other unit is not treated as low. Example: internal at 1500 MB is at or
        // below 2048, so the result is true. External space is skipped when the memory helper
        // returns its error text.
        boolean isLowMemory = false;
        String internalSpaceStr;
        String externalSpaceStr;

        internalSpaceStr = EzyTrakMemoryStatus.getAvailableInternalMemorySize();

        externalSpaceStr = EzyTrakMemoryStatus.getAvailableExternalMemorySize();
        EzyTrakLogger.debug(TAG, "T internalSpaceStr:" + internalSpaceStr + " :: externalSpaceStr:" + externalSpaceStr);
        // Internal storage is judged first; the external checks below can only set the flag to
        // true, never clear it.
        if (internalSpaceStr.contains(getResources().getString(R.string.kilo_byte))) {
            Integer internalSpace = Integer.valueOf(internalSpaceStr.substring(0, internalSpaceStr.indexOf("K")));
            if (2097152 >= internalSpace) {
                //min internal memory space to log app is 2 GB (2097152 KB).
                isLowMemory = true;
            }
        } else if (internalSpaceStr.contains(getResources().getString(R.string.mega_byte))) {
            EzyTrakLogger.debug(TAG, internalSpaceStr + " : " + externalSpaceStr);
            Integer internalSpace = Integer.valueOf(internalSpaceStr.substring(0, internalSpaceStr.indexOf("M")));
            if (2048 >= internalSpace) {
                //min internal memory space to log app is 2 GB (2048 MB).
                isLowMemory = true;
            }
        }
        // The nested if statements without braces only run the external checks when the size
        // string is not the helper's error text.
        if (!externalSpaceStr.equalsIgnoreCase("Error while calculating memory space"))
            if (externalSpaceStr.contains(getResources().getString(R.string.kilo_byte))) {
                Integer externalSpace = Integer.valueOf(externalSpaceStr.substring(0, externalSpaceStr.indexOf("K")));
                if (2097152 >= externalSpace) {
                    //min external memory space to log app is 2 GB (2097152 KB).
                    isLowMemory = true;
                }
            } else if (!externalSpaceStr.equalsIgnoreCase("Error while calculating memory space"))
                if (externalSpaceStr.contains(getResources().getString(R.string.mega_byte))) {
                    Integer externalSpace = Integer.valueOf(externalSpaceStr.substring(0, externalSpaceStr.indexOf("M")));
                    if (2048 >= externalSpace) {
                        //min external memory space to log app is 2 GB (2048 MB).
                        isLowMemory = true;
                    }
                }

        return isLowMemory;
    }

    /**
     * Only the SG country needs the package check before login; every other country goes straight
     * to the network check and login. When the package is missing, a message is shown and login
     * does not proceed.
     */
    private void checkMDMApp(String userName, String password) {
        EzyTrakLogger.debug(TAG, "inside checkMDMApp");
        if (mCountryCode.equals("SG")) {
            if (isMDMAppInstalled()) {
                EzyTrakLogger.debug(TAG, "inside checkMDMApp :- MDM app is installed");
                loginIfNetworkAvailable(userName, password);
            } else {
                EzyTrakLogger.debug(TAG, "inside checkMDMApp :- MDM app is not installed");
                showAlertMessage(getString(R.string.title_mdm_check), getString(R.string.msg_mdm), getString(R.string.ok));
            }
        } else {
            loginIfNetworkAvailable(userName, password);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is what makes the result false.
     */
    private boolean isMDMAppInstalled() {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;

        try {
            PackageInfo info = pm.getPackageInfo("com.zenprise", PackageManager.GET_ACTIVITIES);
            EzyTrakLogger.debug(TAG, info.toString());
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Sends a NotificationPayloadRequestModel with action id 30000 to NotificationIntentService
     * under the request_data extra.
     */
    private void makeRunSheetCall() {
        EzyTrakLogger.debug(TAG, "inside makeRunSheetCall");
        NotificationPayloadRequestModel mPayloadRequestModel = new NotificationPayloadRequestModel();
        mPayloadRequestModel.setNotificationPayloadActionID(30000);
        Intent msgIntent = new Intent(EzyTrakApplication.getContext(), NotificationIntentService.class);
        msgIntent.putExtra("request_data", mPayloadRequestModel);
        EzyTrakApplication.getContext().startService(msgIntent);
    }

    /**
     * Starts the GPS timer, then continues the login chain with processManifestData. If GPS is
     * off, a dialog appears first.
     */
    private void showGPSDialog() {
        EzyTrakUtils.startGPSTimer();
        if (EzyTrakUtils.isGPSOn()) {
            processManifestData();
        } else {
            // OK continues the chain before opening location settings, so the login chain goes on
            // even if the user leaves GPS off.
            EzyTrakUtils.showAlertDialog(this, getString(R.string.msg_gps_alert), getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    processManifestData();
                    // The settings screen is opened only if an activity resolves the intent, and
                    // it uses request code 1000 so devices without that screen do not crash.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 1000);
                    }
                }
            });
        }
    }
}
