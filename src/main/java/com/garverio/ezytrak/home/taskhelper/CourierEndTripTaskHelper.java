/*
 * Drives the end-trip flow for an Activity that must also implement DataReceivedListener.
 * retrievePickUpItems asks the pickup DB for job IDs of the logged-in courier, and
 * initiateCourierSelfDEB posts the self DEB request through CourierEndTripExecutor. Both reuse the
 * inherited mResultDTO and mResponseHandler, so each call overwrites the request fields the other
 * set. Results return to handleData, which forwards them to the Activity when the operation code
 * is one of the two this class issues.
 */
package com.garverio.ezytrak.home.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.home.executor.CourierEndTripExecutor;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.List;

import org.apache.http.NameValuePair;

public class CourierEndTripTaskHelper extends BaseTaskHelper {

	private final String TAG = CourierEndTripTaskHelper.class.getSimpleName();
	private DataReceivedListener mDataReceivedListener;

	public CourierEndTripTaskHelper(Activity contextActivity) {
		super(contextActivity);
		// Throws ClassCastException if the Activity does not implement DataReceivedListener.
		mDataReceivedListener = (DataReceivedListener) contextActivity;
	}

	@Override
	public void handleData(ResultDTO mResultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");

		if (mResultDTO != null) {

			// Any other operation code, or a null ResultDTO, is dropped without notifying the
			// Activity.
			switch (mResultDTO.getRequestOperationCode()) {

			// 10010 is the code set in initiateCourierSelfDEB.
			case 10010:
				EzyTrakLogger.debug(TAG, "CONFIRM_COURIER_SELF_DEB_REQUEST");
				mDataReceivedListener.dataReceived(mResultDTO);
				break;
				
			case DBConstants.DB_RETRIEVE_PICKUP_END_TRIP:
				EzyTrakLogger.debug(TAG, "DB_RETRIEVE_PICKUP called");
				// Sending result back to calling ACTIVITY
				mDataReceivedListener.dataReceived(mResultDTO);
				break;

			}
		}
	}

	public void retrievePickUpItems() {
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		startProgressbar();
		// sending request to the pickup DB manager
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP_END_TRIP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);

		// Only PickupJobID is fetched, so receivers get job IDs but no other pickup details.
		String[] columnsToReturn = {"PickupJobID"};

		String whereClause = "LoginID=? AND Status IN (?, ?, ?)";

		// The three status placeholders bind in order to LPA, LPQ and LPO, and the first
		// placeholder binds to the login ID stored in shared preferences.
		String[] whereArgs = {EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), "LPA", "LPQ", "LPO"};
		// Rows are ordered by sort key, then pickup window start and end, then unit number and
		// zip.
		String sortClause = "PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC";

		mResultDTO.setDbColumns(columnsToReturn);
		mResultDTO.setDbSelection(whereClause);
		mResultDTO.setDbSelectionArgs(whereArgs);
		mResultDTO.setDbOrderByClause(sortClause);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);

		PickUpDBManager mPickUpRequestDBManager = new PickUpDBManager(mResponseHandler, mResultDTO);
		mPickUpRequestDBManager.retrievePickUpRecords(true);
	}

	/**
	 * Service call to initiate Self DEB on courier end trip
	 */
	public void initiateCourierSelfDEB(String url, List<NameValuePair> params, boolean showProgress) {
		
		if (showProgress) {
			startProgressbar();
		}
		// This code makes handleData route the reply to the first case.
		mResultDTO.setRequestOperationCode(10010);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(params);
		// A new executor is built on each call. Its formPostRequest reads the body from
		// "request_data" in this ResultDTO's bundle, which this method does not set.
		mRequestExecutor = new CourierEndTripExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);

	}
}
