/*
 * Decides at app start which screen opens next. onCreate first triggers the remote notification
 * service call. If a login is stored, it asks the server to validate the session; otherwise it
 * goes straight to handleReLogin. Replies arrive in dataReceived: a session-validation reply
 * (request code 4022) either shows a session-expired dialog or runs handleReLogin. For a logged-in
 * user with a route, two chained local database reads (deliveries, then pickups) share their
 * findings through the isDRSPresent and isPickUpPresent fields. Every redirection goes through
 * handleActivityFlow, which waits three seconds, starts background services, opens the chosen
 * screen and finishes this one.
 */
package com.garverio.ezytrak.account.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.taskhelper.UserSessionValidationHelper;
import com.garverio.ezytrak.common.location.LocationTrackingService;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.logout.taskhelper.LogOutTaskHelper;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.notification.core.NotificationManager;
import com.garverio.ezytrak.receiver.GarverioServiceAlarmManagerReceiver;
import com.garverio.ezytrak.selectroute.activity.SelectRouteActivity;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Start-up screen that validates the stored session and redirects to the next screen
 */
public class SplashActivity extends Activity implements DataReceivedListener {

    private final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Set by the delivery and pickup database callbacks in dataReceived. The pickup callback is
     * requested from the delivery callback and reads both flags to choose Home over route
     * selection.
     */
    private boolean isDRSPresent = false, isPickUpPresent = false;

    /**
     * Kept so onDestroy can cancel a redirection still waiting on its three-second delay.
     */
    private Timer mTimer;

    /**
     * handles the start up screen to the user for a period of 3 seconds
     * @param savedInstanceState saved bundle state
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
		// Call garverio service to receive the notification from single post
        GarverioServiceAlarmManagerReceiver alarmReceiver = new GarverioServiceAlarmManagerReceiver();
        // Runs on every launch, before the session check and whatever its outcome.
        alarmReceiver.callGarverioRemoteService(EzyTrakApplication.getContext());

        // Only a stored login model gives a session worth asking the server about; without one,
        // routing goes directly to handleReLogin.
        LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

        if(mLoginModel != null) {
            //Call User Session validation webservice.
            UserSessionValidationHelper userSessionValidationHelper = new UserSessionValidationHelper(this);
            // The server's answer is handled in dataReceived under request code 4022.
            userSessionValidationHelper.submitUserSessionValidationRequest();
        } else {
            handleReLogin();
        }

    }

    /**
     * Chooses the next screen from stored preferences alone. A user counts as logged in only if
     * the stored login has a non-blank token id and a non-blank courier id, and the master-data
     * flag is set. Logged-in users whose password-changed flag is unset go to route selection
     * (couriers without a route), Home (other roles without a route) or the pending-work check
     * (route present). Everyone else goes to user acceptance until it has been accepted, and then
     * to login.
     */
    private void handleReLogin() {
        EzyTrakSharedPreferences mShPref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
        LoginModel mLoginModel = mShPref.getValue("Login_Model_Prefs");
        boolean isMasterData = mShPref.getValue("Master_Data_Available", false);

        boolean isLoginedIn = false;
        // Starts as true, so a missing route matters only for a logged-in user; only a null route
        // id clears it, and a blank one does not.
        boolean isRouteSelected = true;
        boolean isRedirectAcceptance = mShPref.getValue("user_acceptance", false);
        if(mLoginModel != null) {
            if(mLoginModel.getLoginPaylod().getLoginpayloadTokenId() != null
                    && mLoginModel.getLoginPaylod().getLoginpayloadTokenId().trim().length() > 0
                    && mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId() != null
                    && mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId().trim()
                    .length() > 0
                    && isMasterData) {
                isLoginedIn = true;
            }
            if(isLoginedIn) {
                if(mLoginModel.getLoginPaylod().getLoginPayloadRouteId() == null)
                    isRouteSelected = false;
            }
        }
        // A set password-changed flag sends even a fully logged-in user down the acceptance/login
        // branch.
        if(isLoginedIn && !EzyTrakSharedPreferences.getSharedPreferencesWrapper(SplashActivity.this).
                getValue("is_password_changed", false)) {
            if(!isRouteSelected) {
                String userRole = mShPref.getValue("Login_Model_Prefs")
                        .getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();
                boolean isCourier = false;
                // The comparison ignores case, so "cou" or "Cou_Bulk" also count as couriers; any
                // other role, including null, does not.
                isCourier |= ("COU".equalsIgnoreCase(userRole));
                isCourier |= ("COU_BULK".equalsIgnoreCase(userRole));
                if (isCourier) {
                    handleActivityFlow(RedirectTo.SELECT_ROUTE);
                } else {
                    handleActivityFlow(RedirectTo.HOME);
                }
            } else {
                // With a route already chosen, the destination depends on whether deliveries or
                // pickups are stored locally, which dataReceived decides later.
                checkActiveDRSPending();
            }
        } else {
            if(!isRedirectAcceptance) {
                handleActivityFlow(RedirectTo.USER_ACCEPTANCE);
            } else {
                handleActivityFlow(RedirectTo.LOGIN);
            }
        }
    }

    /**
     * Whenever the back is clicked in the splash screen
     */
    @Override
    public void onBackPressed() {
        // Killing its own process makes back on the splash screen end the whole app, including any
        // timer still waiting to redirect.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a scheduled redirection from starting another screen after this
        // activity is gone; the timer is null when no redirection was scheduled.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void launchLogin() {
        Intent mLoginIntent = new Intent(this, LoginActivity.class);
        startActivity(mLoginIntent);
    }

    private void launchSelectRoute() {
        Intent mSelectrouteIntent = new Intent(this, SelectRouteActivity.class);
        startActivity(mSelectrouteIntent);
    }

    private void launchHome() {
        Intent mHomeIntent = new Intent(this, HomeActivity.class);
        startActivity(mHomeIntent);
    }

    /**
     * Starts only the first of two chained reads: the delivery result in dataReceived requests the
     * pickup items, and the pickup result makes the final choice.
     */
    private void checkActiveDRSPending() {
        LogOutTaskHelper mLogOutTaskHelper = new LogOutTaskHelper(this);
        mLogOutTaskHelper.retrieveDeliveryDataFromDB();
    }

    @Override
    public void dataReceived(ResultDTO mResultDTO) {
        // Results that arrive while the activity is finishing are ignored, so a late reply cannot
        // open another screen or dialog.
        if(mResultDTO != null && !isFinishing()) {
            EzyTrakLogger.information(TAG, "dataReceived called");
            switch(mResultDTO.getRequestOperationCode()){
              case 4022:
              	// 4023 is the same result code on which UserSessionService broadcasts session
              	// expiry; any other result continues with the normal routing.
              	if(mResultDTO.getResultCode() == 4023) {
              		EzyTrakLogger.debug("UserSession", "Cleared DB on Splash Activity");
              		showSessionExpiryAlertMessage();
              	} else {
              		handleReLogin();
              	}
                break;

                case DBConstants.DB_RETRIEVE_DELIVERY:
                    Bundle mBundle = mResultDTO.getBundle();
                    DeliveryModel mDeliveryModel = (DeliveryModel)mBundle.
                            getSerializable("result_data");
                    // Only a non-empty DRS item list counts; a null anywhere along the chain
                    // leaves the flag false.
                    if(mDeliveryModel != null && mDeliveryModel.getGetDeliveryPayload() != null &&
                            mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null && mDeliveryModel.
                            getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null &&
                            mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
                        isDRSPresent = true;
                        }
                    // Pickups are read whether or not deliveries were found, because the final
                    // decision needs both.
                    LogOutTaskHelper mLogOutTaskHelper = new LogOutTaskHelper(this);
                    mLogOutTaskHelper.retrievePickUpItems();
                    break;

                case DBConstants.DB_RETRIEVE_PICKUP:
                    Bundle mContactBundle = mResultDTO.getBundle();
                    ArrayList<PickupModel> mPickUpModels = (ArrayList<PickupModel>)mContactBundle.
                            getSerializable("result_data");
                    EzyTrakSharedPreferences mShPref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
                    LoginModel mLoginModel = mShPref.getValue("Login_Model_Prefs");
                    if(mPickUpModels != null && mPickUpModels.size() > 0) {
                        isPickUpPresent = true;
                    }
                    // For example, no deliveries and two pickups goes to Home; no deliveries, no
                    // pickups and a route id of "  " (blank after trim) goes to route selection.
                    if(isDRSPresent || isPickUpPresent) {
                        handleActivityFlow(RedirectTo.HOME);
                    } else {
                        if (mLoginModel != null && mLoginModel.getLoginPaylod() != null && mLoginModel.getLoginPaylod().
                                getLoginPayloadRouteId() != null && mLoginModel.getLoginPaylod().getLoginPayloadRouteId().
                                trim().length() > 0) {
                            handleActivityFlow(RedirectTo.HOME);
                        } else {
                            handleActivityFlow(RedirectTo.SELECT_ROUTE);
                        }
                    }
                    break;
            }
        }
    }
    
    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK clears preferences and the
     * local database before opening login, so the next launch starts without a stored login.
     */
    private void showSessionExpiryAlertMessage() {
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(getString(R.string.ok_btn_txt), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    EzyTrakLogger.debug("UserSession", "Cleared DB in Splash Activity on Ok click of popup");
                    //Clear preferences and database
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(SplashActivity.this).clearSharedPref();
                    EzyTrakUtils.clearLocalDB();
                    Intent mIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setMessage(getString(R.string.session_expired_invalid_status_message));
            AlertDialog alert = null;
            alert = builder.create();
            alert.setCancelable(false);
            if (!(alert.isShowing())) {
                alert.show();
            }
        }
    }

    enum RedirectTo {
        LOGIN, SELECT_ROUTE, HOME, USER_ACCEPTANCE
    }

    /**
     * Every destination is reached through here. The task runs on the Timer's own background
     * thread after 3000 ms: it starts services, launches the screen and finishes this activity.
     * Each call replaces mTimer, so onDestroy cancels only the most recent one.
     */
    private void handleActivityFlow(final RedirectTo redirectTo) {
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
            // Location service: Not started, Start it.
                startServices();
                if (redirectTo == RedirectTo.HOME) {
                    launchHome();
                } else if (redirectTo == RedirectTo.SELECT_ROUTE) {
                    launchSelectRoute();
                } else if (redirectTo == RedirectTo.LOGIN) {
                    launchLogin();
                } else if (redirectTo == RedirectTo.USER_ACCEPTANCE) {
                    launchUserAcceptance();
                }
                finish();
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 3000);
    }

    private void startServices() {

        // The location service is started only when EzyTrakUtils reports it is not running, but
        // the sync service start is sent every time.
        if(!EzyTrakUtils.isServiceRunning(this)) {
            Intent mServiceIntent = new Intent(this, LocationTrackingService.class);
            startService(mServiceIntent);
        }
        // start sync service.
        startService(new Intent(this, SyncDataService.class));


        String mLoginid = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
                getLoginId("Login_Id_Prefs");
        // With a non-empty stored login id, the boot_complete flag is reset to false and
        // notifications are invoked.
        if (mLoginid != null && !mLoginid.isEmpty()) {
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("boot_complete",false);
            NotificationManager.invoke();
        }
    }
    /**
     * Reached only while the user_acceptance preference is false.
     */
    private void launchUserAcceptance() {
        Intent mUserAcceptanceIntent = new Intent(this,UserAcceptanceActivity.class);
        startActivity(mUserAcceptanceIntent);
    }
}
