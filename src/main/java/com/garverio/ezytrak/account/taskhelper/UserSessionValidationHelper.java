package com.garverio.ezytrak.account.taskhelper;

import android.app.Activity;

import com.google.gson.Gson;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.account.executor.UserSessionValidationExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.UserSessionValidationRequest;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * UserSessionValidationHelper is a taskHelper class used to run the user
 * session validation network request and pass its result to the ui.
 * 
 */
public class UserSessionValidationHelper extends BaseTaskHelper {

	private String TAG = "UserSessionValidationHelper";
	private DataReceivedListener mDataReceived;

	/**
	 * Leaves mDataReceived unset, so delivering results through handleData needs an instance built
	 * with the Activity constructor.
	 */
	public UserSessionValidationHelper() {
	}

	public UserSessionValidationHelper(Activity activity) {
		super(activity);
		mDataReceived = (DataReceivedListener) activity;
	}

	/**
	 * submitUserSessionValidationRequest Updates the request info with
	 * mRequestOperationCode, mRequestUrl, mNwParams and runs a new
	 * UserSessionValidationExecutor with the response handler.
	 * 
	 */
	public void submitUserSessionValidationRequest() {

		// The parameters are built before the DTO is touched, so a failure while reading stored
		// login data leaves the request state unchanged.
		LinkedList<NameValuePair> nameValuePairs = createUserSessionValidRequest();

		mResultDTO.setRequestOperationCode(4022);
		mResultDTO.setRequestUrl(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.USER_SESSION_VALIDATION));
		mResultDTO.setNwParams(nameValuePairs);
		RequestExecutor requestExecutor = new UserSessionValidationExecutor(mResponseHandler, mResultDTO);
		requestExecutor.getResult(true);
	}

	/**
	 * createUserSessionValidRequest - Creates UserSessionValidationRequest object
	 * with the provided details, converts it into JSON string and creates a BasicNameValuePair.
	 * @return - LinkedList of NameValuePair.
	 */
	public LinkedList<NameValuePair> createUserSessionValidRequest() {

		EzyTrakSharedPreferences sharedPrefWrapper = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
		// Requires a LoginModel with a login payload under "Login_Model_Prefs"; the token is read
		// from it below without null checks.
		LoginModel loginModel = sharedPrefWrapper.getValue("Login_Model_Prefs");
		// With no stored location, both coordinates are sent as the string "0".
		String latitude = sharedPrefWrapper.getValue("Location_Latitude", "0");
		String longitude = sharedPrefWrapper.getValue("Location_Longitude", "0");
		LocationModel locModel = new LocationModel();
		locModel.setLocationLatitude(latitude);
		locModel.setLocationLongitude(longitude);

		UserSessionValidationRequest userSessionValidationRequest = new UserSessionValidationRequest();
		userSessionValidationRequest.setCountryCode(EzyTrakUtils.getCountryCode());
		// The UTC timestamp is taken when the request is built, not when it is sent.
		userSessionValidationRequest.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		userSessionValidationRequest.setDeviceType("M");
		userSessionValidationRequest.setLocation(locModel);
		userSessionValidationRequest.setLoginID(sharedPrefWrapper.getLoginId("Login_Id_Prefs"));
		userSessionValidationRequest.setTokenID(loginModel.getLoginPaylod().getLoginpayloadTokenId());

		EzyTrakLogger.debug(TAG, "userSessionValidationRequest: " + userSessionValidationRequest);

		Gson gson = new Gson();
		String userSessionValRequest = gson.toJson(userSessionValidationRequest);

		LinkedList<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		// The whole request travels as JSON inside a single form parameter named "post".
		nameValuePairs.add(new BasicNameValuePair("post", userSessionValRequest));
		return nameValuePairs;
	}

	/**
	 * A session check that got no answer (no network, server or reply error) is handed to the
	 * listener like any other result, so the splash goes on from the stored login.
	 */
	@Override
	public void showAlertMessage(String title, String message, boolean isFinishRequired) {
		mDataReceived.dataReceived(mResultDTO);
	}

	@Override
	public void handleData(ResultDTO result) {
		// Only 4022, set by submitUserSessionValidationRequest, is forwarded; any other operation
		// code is ignored.
		switch (result.getRequestOperationCode()) {
		case 4022:
			EzyTrakLogger.debug(TAG, "USER_SESSION_VALIDATION_REQUEST Completed");
			mDataReceived.dataReceived(result);//Letting the listener know that the result is received
			break;
		}
	}
}
