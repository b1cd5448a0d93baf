/*
 * Validates the stored login session with the server in the background and announces an expired
 * session. When a stored login model exists, onHandleIntent builds the validation request with
 * request code 4022 and runs it synchronously through UserSessionValidationExecutor on the
 * IntentService worker thread. On result code 4023 it sends an ordered UserSessionExpired
 * broadcast limited to this app's package. The static isRunning flag is raised in onCreate and
 * lowered in onDestroy so other code can tell whether the service is alive.
 */
package com.garverio.ezytrak.account.activity;

import android.app.IntentService;
import android.content.Intent;

import com.garverio.ezytrak.account.executor.UserSessionValidationExecutor;
import com.garverio.ezytrak.account.taskhelper.UserSessionValidationHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.LinkedList;

/**
 * Intent service used to perform User Session validation call to validate the login session
 * of the Ezytrak application.
 */
public class UserSessionService extends IntentService {

    /**
     * Static and process-wide; it starts as false again whenever the process restarts.
     */
    public static boolean isRunning = false;

    public UserSessionService() {
        super("UserSessionService");
    }
    //Set Service running status to true onCreate
    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        EzyTrakLogger.debug("UserSession", "UserSession Service started...");
        ResultDTO mResultDTO = null;
        if(intent != null) {
            LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
            if(mLoginModel != null){
                //Call User Session validation webservice.
                UserSessionValidationHelper userSessionValidationHelper = new UserSessionValidationHelper();
                LinkedList nwParams = userSessionValidationHelper.createUserSessionValidRequest();
                mResultDTO = new ResultDTO();
                mResultDTO.setRequestOperationCode(4022);
                mResultDTO.setRequestUrl(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.USER_SESSION_VALIDATION));
                mResultDTO.setNwParams(nwParams);
                UserSessionValidationExecutor mBaseExecutor = new UserSessionValidationExecutor(null, mResultDTO);
                // The executor is given no listener; its result is read directly from the returned
                // bundle under result_msg and replaces the request DTO.
                mResultDTO = (ResultDTO) mBaseExecutor.getResult(false).getSerializable("result_msg");
                // A null result or any code other than 4023 ends the call without any broadcast.
                if(mResultDTO != null && mResultDTO.getResultCode() == 4023) {
                    //Broadcast the receiver to handle Session validation failed.
                    sendOrderedBroadcast(new Intent().setAction("UserSessionExpired").setPackage(getPackageName()), null);
                }
            }
        }
    }
    //Set Service running status to false onDestroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }
}
