/*
 * Serves the in-progress pickup screen. retrievePickUpJobsDB loads jobs through
 * InProgressDBManager with code 6037, and handleData forwards only DB_RETRIEVE_IN_PROGRESS_PICKUP
 * results to the hosting activity, then stops the progress bar. insertOfflineRequests queues an
 * offline request for a single job, and makePickUpCall sends a network request through
 * BulkPickUpExecutor. Both use the shared mResultDTO.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.content.Context;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.InProgressDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class InProgressTaskHelper extends BaseTaskHelper {
	private InProgressDBManager mDbManager;
	private final String TAG = InProgressTaskHelper.class.getSimpleName();
	private DataReceivedListener mDataReceivedListener;

	/**
	 * The activity must implement DataReceivedListener, or the cast throws ClassCastException.
	 */
	public InProgressTaskHelper(Activity activity) {
		super(activity);
		mDataReceivedListener = (DataReceivedListener) activity;
	}

	

	/**
	 * Passes the retrieved in-progress pickup jobs to the listener and stops the progress bar.
	 */
	@Override
	public void handleData(ResultDTO result) {
		EzyTrakLogger.debug(TAG, "InProgress|handleData called");
		if (null != result) {
			// Results with any other code are dropped, without calling the listener or stopping
			// the bar.
			switch (result.getRequestOperationCode()) {

			// Case for retrieve in-progress pickup jobs from DB
			case DBConstants.DB_RETRIEVE_IN_PROGRESS_PICKUP:
				mDataReceivedListener.dataReceived(result);
				stopProgressBar();
				break;

			}
		}
	}
	
	/**
	 * Unlike the bulk helper, this takes the login id and coordinates from the model, not from
	 * shared preferences. A null model still inserts an empty batch under code 8003. Exceptions
	 * are logged and swallowed, and the insert is skipped if one is thrown before it.
	 */
	public void insertOfflineRequests(int actionType,
			BulkPickupModel pickupModel, boolean isETARequest) {
		
		EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
		try {
			
			ArrayList<OfflineRequestModel> offlineRequests = new ArrayList<OfflineRequestModel>();
			if(pickupModel != null){
			
				String jobNumber = pickupModel.getPickupJobId();
				String loginId = pickupModel.getPickupLoginId();
				String latitude = pickupModel.getPickupLatitude();
				String longitude = pickupModel.getPickupLongitude();
							
				OfflineRequestModel offlineReq = new OfflineRequestModel();
				offlineReq.setActionType(actionType);
				offlineReq.setActionId(jobNumber);
				offlineReq.setLoginId(loginId);
				offlineReq.setLatitude(latitude);
				offlineReq.setLongitude(longitude);
				offlineReq.setRetryCount(0);
				offlineReq.setRequestDateTime(EzyTrakUtils.getDateTimeInUtc());
				if(isETARequest){
				
					offlineReq.setETARequest(1);
				}
				else{
				
					offlineReq.setETARequest(0);
				}
				
				offlineRequests.add(offlineReq);
			}	
			
			mResultDTO.setRequestOperationCode(8003);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable("request_data", offlineRequests);
			OfflineRequestsDBManager offlineDBManager = new OfflineRequestsDBManager(mResponseHandler,mResultDTO);
			offlineDBManager.insertOfflineRequest(true);
					
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.toString());
		
		}
		EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
	}
	
	public void retrievePickUpJobsDB() {
		EzyTrakLogger.debug(TAG, "InProgress|retrievePickUpJobsDB() called");
		// No selection or columns are set, so the shared DTO's earlier values go to
		// InProgressDBManager unchanged along with code 6037.
		this.mResultDTO
				.setRequestOperationCode(6037);
		this.mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		Context context = EzyTrakApplication.getContext();
		EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(context);
		this.mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mDbManager = new InProgressDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrievePickUpRecords(true);
	}

	public void stopRunningProgress() {
		stopProgressBar();
	}

	/**
	 * This class's handleData stops the bar only for the in-progress retrieve code; for other
	 * results, stopRunningProgress is what ends it.
	 */
	public void makePickUpCall(String urlString, List<NameValuePair> params) {
		startProgressbar();
		mResultDTO.setRequestOperationCode(12000);
		mResultDTO.setRequestUrl(urlString);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new BulkPickUpExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);

	}

	public void updatePickUpInDB(BulkPickupModel pickupModel,
			ArrayList<BulkPickupModel> sameCustomerpickupModelList) {
	}

}
