/*
 * Handles the data work behind the invalid-pickup screen for an Activity that must implement
 * DataReceivedListener. It loads jobs by a selection string, queues offline requests, sends a
 * bulk-pickup web call and writes one selected job's details to every job at the same address. The
 * read, queue and web requests reuse the inherited mResultDTO with mResponseHandler.
 * updatePickUpInDB instead builds a fresh DTO for each row and reads each update's outcome
 * straight from JDInvalidDBManager.getResult(false). handleData passes a result on and stops the
 * progress bar only when its request operation code is DBConstants.DB_RETRIEVE_INVALID_PICKUP.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.JDInvalidDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.JobDetailInvalidModel;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class JDInvalidTaskHelper extends BaseTaskHelper {

	private final String TAG = JDInvalidTaskHelper.class.getSimpleName();
	private DataReceivedListener mDataReceivedListener;
	private JDInvalidDBManager mDbManager;

	public JDInvalidTaskHelper(Activity context) {
		super(context);
		// The cast throws ClassCastException if the Activity does not implement
		// DataReceivedListener.
		this.mDataReceivedListener = (DataReceivedListener) context;
	}

	@Override
	public void handleData(ResultDTO mResultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");
		if (null != mResultDTO
				&& mResultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_INVALID_PICKUP) {
			mDataReceivedListener.dataReceived(mResultDTO);
			// This ends the progress bar started in retrievePickUpJobsDB once matching data
			// arrives. Any other code leaves the bar running.
			stopProgressBar();
		}
	}

	public void insertOfflineRequests(int actionType,
			JobDetailInvalidModel jobDetailInvalidModel, boolean isETARequest) {
		EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
				try {
			ArrayList<OfflineRequestModel> offlineRequestsList = new ArrayList<OfflineRequestModel>();
			// A null model leaves the list empty, yet the insert is still issued.
			if (jobDetailInvalidModel != null) {
				OfflineRequestModel offlineRequestModel = new OfflineRequestModel();
				offlineRequestModel.setActionType(actionType);
				offlineRequestModel.setActionId((jobDetailInvalidModel
						.getPickupJobId()));
				offlineRequestModel.setLoginId((jobDetailInvalidModel
						.getPickupLoginId()));
				offlineRequestModel.setLatitude((jobDetailInvalidModel
						.getPickupLatitude()));
				offlineRequestModel.setLongitude((jobDetailInvalidModel
						.getPickupLongitude()));
				// A new request starts at zero retries and is stamped with the current UTC time.
				// The ETA flag below becomes 1 or 0.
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
			// Exceptions are logged and swallowed, so the caller cannot tell whether the request
			// was queued.
			EzyTrakLogger.error(TAG,""+e.toString());
		}
		EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
	}

	/**
	 * method to retrieve pickupjobs from DB
	 */
	public void retrievePickUpJobsDB(String pickUpJobIDsString) {
		EzyTrakLogger.debug(TAG, "retrievePickUpJobsDB() called");
		// handleData stops this progress bar when the DB_RETRIEVE_INVALID_PICKUP result comes
		// back.
		startProgressbar();
		mResultDTO
				.setRequestOperationCode(6044);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// The caller's ID string is passed unchanged as the DB selection.
		mResultDTO.setDbSelection(pickUpJobIDsString);
		mDbManager = new JDInvalidDBManager(mResponseHandler, mResultDTO);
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

		mRequestExecutor = new BulkPickUpExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/*
	 * Method to update the pickup jobs in DB.
	 */
	public void updatePickUpInDB(JobDetailInvalidModel pickUpJobModel,
			ArrayList<JobDetailInvalidModel> sameAddressPickupJobsList) {

		// The loop replaces this DTO. If the list is empty the loop never runs, and this blank DTO
		// goes to handleData.
		ResultDTO resultDTO = new ResultDTO();
		/*
		 * Swap the clicked model to the front of the list; all others remain
		 * in place.
		 */
		int modelIndex = sameAddressPickupJobsList.indexOf(pickUpJobModel);
		if (modelIndex > 0) {
			sameAddressPickupJobsList.set(modelIndex,
					sameAddressPickupJobsList.get(0));
			sameAddressPickupJobsList.set(0, pickUpJobModel);
		}

		// Every pass writes the selected model with its job ID replaced by the current entry's. So
		// every job at the address gets the selected job's other fields. Entries are visited from
		// last to first, so the selected model at the front ends holding its own ID again.
		for (int i = sameAddressPickupJobsList.size() - 1; i >= 0; i--) {
			// Once the selected instance sits at index 0, the last pass reads the ID it was given
			// on the pass before. Example: with [S id 5, B id 7], pass i = 1 writes S's fields
			// under 7, then pass i = 0 writes them under 7 again. ID 5 is never written and S
			// keeps 7.
			JobDetailInvalidModel jobsTempModel = sameAddressPickupJobsList.get(i);
			pickUpJobModel.setPickupJobId(jobsTempModel.getPickupJobId());
			ArrayList<JobDetailInvalidModel> pickUpJobList = new ArrayList<JobDetailInvalidModel>();
			// A fresh DTO keeps each row's code and bundle apart. Every bundle holds the same
			// model instance, so each write's outcome is read back before the next pass changes
			// that model's ID.
			resultDTO = new ResultDTO();

			resultDTO
					.setRequestOperationCode(7001);
			resultDTO.setDbOperationCode(DBConstants.UPDATE);
			Bundle bundle = resultDTO.getBundle();

			bundle.putSerializable("request_data", pickUpJobModel);
			JDInvalidDBManager dbInvalidManager = null;
			dbInvalidManager = new JDInvalidDBManager(
					mResponseHandler, resultDTO);
			bundle = dbInvalidManager.getResult(false);
			// The DTO read back under result_msg replaces the loop variable. After the loop,
			// handleData gets the last pass's outcome, or null if that bundle held none, which
			// handleData ignores.
			resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");
			if (null != resultDTO) {
				// A nonzero result code means that row's update failed. It is only logged and the
				// loop moves on to the remaining rows.
				if (resultDTO.getResultCode() != 0) {
					EzyTrakLogger.debug(TAG,
							"Error while updating Pickup jobs in DB");

				} else {
					JobDetailInvalidModel updatedJobModel = (JobDetailInvalidModel) resultDTO
							.getBundle()
							.getSerializable("request_data");
					EzyTrakLogger.debug(TAG, "updatePickupJobsInDB Success :"
							+ updatedJobModel.getPickupJobId() + " : Status : "
							+ updatedJobModel.getPickupJobStatus());
				}
			}

		}
		// This result is forwarded only if the returned DTO carries the DB_RETRIEVE_INVALID_PICKUP
		// request code.
		handleData(resultDTO);
	}
}
