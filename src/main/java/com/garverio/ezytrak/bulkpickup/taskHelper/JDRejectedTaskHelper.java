/*
 * Handles the data work behind the rejected-pickup screen for an Activity that must implement
 * DataReceivedListener. It reads jobs for an address from the local database, queues offline
 * requests, sends a bulk-pickup web call and reorders the jobs at one address. The request methods
 * write their codes and inputs into the inherited mResultDTO and pass it with mResponseHandler to
 * a DB manager or executor. handleData forwards a result and stops the progress bar only for
 * DBConstants.DB_RETRIEVE_REJECTED_PICKUP.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.JDRejectedDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.UnitListingPendingModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class JDRejectedTaskHelper extends BaseTaskHelper{
	private final String TAG = JDRejectedTaskHelper.class.getSimpleName();
	private JDRejectedDBManager mDbManager;
	private DataReceivedListener mDataReceivedListener;

	public JDRejectedTaskHelper(Activity context) {
		super(context);
		// The cast throws ClassCastException when the Activity does not implement
		// DataReceivedListener.
		mDataReceivedListener = (DataReceivedListener) context;
	}
	@Override
	public void handleData(ResultDTO mResultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");
		if (null != mResultDTO && mResultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_REJECTED_PICKUP) {
			mDataReceivedListener.dataReceived(mResultDTO);
			// This ends a running progress bar, but only for the rejected-pickup result. Other
			// codes leave the bar to stopRunningProgress.
			stopProgressBar();
		}
	}
	
	/**
	 * method to retrieve pickupjobs from DB
	 */
	public void retrievePickUpJobsDB(String postalZipCode,String buildingName) {
		EzyTrakLogger.debug(TAG, "retrievePickUpJobsDB() called");
		// This read starts no progress bar of its own, though handleData stops one when the
		// matching result arrives.
		mResultDTO.setRequestOperationCode(6043);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		
		EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		/*Set the required value in dto and then pass it to DB manager */
		mResultDTO.getBundle().putString("PickupAddressZip", postalZipCode);
		mResultDTO.getBundle().putString("PickupAddress", buildingName);
		mDbManager = new JDRejectedDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrievePickUpRecords(true);
	}	
		
		public void stopRunningProgress(){
			stopProgressBar();
		}
		/**
		 * Call made only for Web Service task
		 * @param url
		 */
		public void makePickUpCall(String url, List<NameValuePair> nvp){
			startProgressbar();
			mResultDTO.setRequestOperationCode(12000);
			mResultDTO.setRequestUrl(url);
			mResultDTO.setNwParams(nvp);
			
			// A new BulkPickUpExecutor replaces the inherited mRequestExecutor on every call and
			// reads the url and parameters from the DTO.
			mRequestExecutor = new BulkPickUpExecutor(mResponseHandler, mResultDTO);
			mRequestExecutor.getResult(true);
		}
		
		public void insertOfflineRequests(int actionType,
				UnitListingPendingModel pickUpJobModel, boolean isETARequest) {
			EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
			try {
				ArrayList<OfflineRequestModel> offlineRequestsList = new ArrayList<OfflineRequestModel>();
				// A null model gives an empty list, and the INSERT is still handed to
				// OfflineRequestsDBManager.
				if (pickUpJobModel != null) {
					OfflineRequestModel offlineRequestModel = new OfflineRequestModel();
					offlineRequestModel.setActionType(actionType);
					offlineRequestModel.setActionId((pickUpJobModel
							.getPickupJobID()));
					offlineRequestModel.setLoginId((pickUpJobModel
							.getPickupLoginId()));
					offlineRequestModel.setLatitude((pickUpJobModel
							.getPickupLatitude()));
					offlineRequestModel.setLongitude((pickUpJobModel
							.getPickupLongitude()));
					// A queued request starts with zero retries and the current UTC time.
					// isETARequest is stored as 1 or 0.
					offlineRequestModel.setRetryCount(0);
					offlineRequestModel.setRequestDateTime(EzyTrakUtils
							.getDateTimeInUtc());
					if (isETARequest)
						offlineRequestModel.setETARequest(1);
					else
						offlineRequestModel.setETARequest(0);
					offlineRequestsList.add(offlineRequestModel);
				}
				mResultDTO
						.setRequestOperationCode(8003);
				mResultDTO.setDbOperationCode(DBConstants.INSERT);
				Bundle offlineRequestsBundle = mResultDTO.getBundle();
				offlineRequestsBundle.putSerializable("request_data",
						offlineRequestsList);
				OfflineRequestsDBManager offlineRequestsDBManager = new OfflineRequestsDBManager(
						mResponseHandler, mResultDTO);
				offlineRequestsDBManager.insertOfflineRequest(true);
			}
			catch(Exception e){
				// Failures are only logged, so the caller is not told that nothing was queued.
				EzyTrakLogger.error(TAG,""+e.toString());
			}
			EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
		}
		/*
		 * Moves the selected job to the front of the list.
		 */
		public void updatePickUpInDB(UnitListingPendingModel pickUpJobModel,
				ArrayList<UnitListingPendingModel> sameAddressPickupJobsList) {

			// A blank local DTO, separate from the inherited one, goes to handleData. It reaches
			// the listener only if its request code matches.
			ResultDTO resultDTO = new ResultDTO();
			// indexOf matches by equals. Example: [A, B, C] with C selected becomes [C, B, A].
			// Index 0, or -1 when the model is missing, leaves the list as it is. The caller's
			// list is changed in place.
			int modelIndex = sameAddressPickupJobsList.indexOf(pickUpJobModel);
			if (modelIndex > 0) {
				sameAddressPickupJobsList.set(modelIndex,
						sameAddressPickupJobsList.get(0));
				sameAddressPickupJobsList.set(0, pickUpJobModel);
			}
			
			handleData(resultDTO);
		}
}
