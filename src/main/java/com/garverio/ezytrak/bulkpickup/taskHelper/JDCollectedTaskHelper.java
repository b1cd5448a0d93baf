/*
 * Handles the data work behind the collected-pickup screen for an Activity that must also
 * implement DataReceivedListener. It reads jobs for an address from the local database, queues
 * offline requests, sends a bulk-pickup web call and reorders the jobs at one address. The request
 * methods write an operation code and their inputs into the inherited mResultDTO, replacing the
 * previous call's codes, and hand that DTO with mResponseHandler to a DB manager or executor.
 * handleData passes a result on to the listener only when its request operation code is
 * DBConstants.DB_RETRIEVE_COLLECTED_PICKUP.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.bulkpickup.dbManager.JDCollectedDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.UnitListingPendingModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class JDCollectedTaskHelper extends BaseTaskHelper {

	private final String TAG = JDCollectedTaskHelper.class.getSimpleName();
	
	private DataReceivedListener mDataReceivedListener;
	private JDCollectedDBManager mDbManager;

	public JDCollectedTaskHelper(Activity context) {
		super(context);
		// The cast throws ClassCastException when the Activity does not implement
		// DataReceivedListener, so a wrong host fails at construction instead of at the first
		// result.
		mDataReceivedListener = (DataReceivedListener) context;
	}

	@Override
	public void handleData(ResultDTO mResultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");
		// A null result, or one with any other operation code, is dropped. This helper never stops
		// the progress bar on delivery, so the caller ends it through stopRunningProgress.
		if (null != mResultDTO
				&& mResultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_COLLECTED_PICKUP) {
			mDataReceivedListener.dataReceived(mResultDTO);

		}
	}

	public void insertOfflineRequests(int actionType,
			UnitListingPendingModel pickUpJobModel, boolean isETARequest) {
		EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
		try {
			// With a null model the list stays empty, and an INSERT with no rows is still handed
			// to OfflineRequestsDBManager.
			ArrayList<OfflineRequestModel> offlineRequestsList = new ArrayList<OfflineRequestModel>();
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
				// A newly queued request starts with zero retries and is stamped with the current
				// UTC time.
				offlineRequestModel.setRetryCount(0);
				offlineRequestModel.setRequestDateTime(EzyTrakUtils
						.getDateTimeInUtc());
				// The ETA flag is stored as an int: 1 for true, 0 for false.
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
			EzyTrakLogger.error(TAG,""+e.toString());
		}
		EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
	}

	/**
	 * method to retrieve pickupjobs from DB
	 */
	public void retrievePickUpJobsDB(String postalZipCode,String buildingName) {
		EzyTrakLogger.debug(TAG, "retrievePickUpJobsDB() called");
		// The progress bar starts before the read and is not stopped in this class when data
		// arrives.
		startProgressbar();
		mResultDTO.setRequestOperationCode(6042);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		/*Set the required value in dto and then pass it to DB manager */
		mResultDTO.getBundle().putString("PickupAddressZip", postalZipCode);
		mResultDTO.getBundle().putString("PickupAddress", buildingName);
		mDbManager = new JDCollectedDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrievePickUpRecords(true);

	}

	public void stopRunningProgress() {
		stopProgressBar();
	}

	public void makePickUpCall(String url, List<NameValuePair> nvp) {
		startProgressbar();
		mResultDTO.setRequestOperationCode(12000);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nvp);

		// Each call builds a new BulkPickUpExecutor and stores it in the inherited
		// mRequestExecutor, replacing any earlier one. The url and name-value pairs travel inside
		// the DTO.
		mRequestExecutor = new BulkPickUpExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}
	/*
	 * Moves the selected job to the front of the list.
	 */
	public void updatePickUpInDB(UnitListingPendingModel pickUpJobModel,ArrayList<UnitListingPendingModel> sameAddressPickupJobsList) {
		
		// This local DTO hides the inherited mResultDTO and goes to handleData untouched, so it
		// reaches the listener only if a new ResultDTO's request code matches.
		ResultDTO mResultDTO = new ResultDTO();
		// indexOf matches by equals. Example: [A, B, C] with C selected becomes [C, B, A]. An
		// index of 0, or -1 when the model is absent, leaves the list as it is. The caller's list
		// is changed in place.
		int modelIndex = sameAddressPickupJobsList.indexOf(pickUpJobModel);
		if (modelIndex > 0) {
			sameAddressPickupJobsList.set(modelIndex,
					sameAddressPickupJobsList.get(0));
			sameAddressPickupJobsList.set(0, pickUpJobModel);
		}

		handleData(mResultDTO);
		
	}
		
}
