/*
 * Handles the data work behind the ended unit-listing screen for an Activity that must implement
 * DataReceivedListener. It loads jobs by job ID, queues offline requests, sends a bulk-pickup web
 * call and writes one selected job's details, with per-job collected items, to every job sharing
 * the same listing. The read, queue and web requests reuse the inherited mResultDTO with
 * mResponseHandler. updatePickUpInDB builds a fresh DTO for each row and reads each outcome
 * straight from JLEndedDBManager.getResult(false). handleData passes a result on only when its
 * request code is DBConstants.DB_UNITLISTING_ENDED.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.JLEndedDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.BulkPickupItems;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.UnitListingEndedModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class JLEndedTaskHelper extends BaseTaskHelper{
	private final String TAG = JLEndedTaskHelper.class.getSimpleName(); 
	private DataReceivedListener mDataReceivedListener;
	private JLEndedDBManager mDbManager;
	
	public JLEndedTaskHelper(Activity context) {
		super(context);
		// The cast throws ClassCastException if the Activity does not implement
		// DataReceivedListener.
		this.mDataReceivedListener = (DataReceivedListener)context;
	}
	
	@Override
	public void handleData(ResultDTO mResultDTO) {
		EzyTrakLogger.debug(TAG, "NotStarted|handleData called");
		// Only results with DB_UNITLISTING_ENDED reach the listener. Nothing here stops the
		// progress bar, so the caller uses stopRunningProgress.
		if (null != mResultDTO && mResultDTO.getRequestOperationCode() == DBConstants.DB_UNITLISTING_ENDED) {
			mDataReceivedListener.dataReceived(mResultDTO);
		}
	}
	public void insertOfflineRequests(int actionType,
			UnitListingEndedModel pickUpJobModel, boolean isETARequest) {
		EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
		try {
			ArrayList<OfflineRequestModel> offlineRequestsList = new ArrayList<OfflineRequestModel>();
			// A null model leaves the list empty, but the INSERT is still issued.
			if (pickUpJobModel != null) {
				OfflineRequestModel offlineRequestModel = new OfflineRequestModel();
				offlineRequestModel.setActionType(actionType);
				offlineRequestModel.setActionId((pickUpJobModel
						.getPickupJobId()));
				offlineRequestModel.setLoginId((pickUpJobModel
						.getPickupLoginId()));
				offlineRequestModel.setLatitude((pickUpJobModel
						.getPickupLatitude()));
				offlineRequestModel.setLongitude((pickUpJobModel
						.getPickupLongitude()));
				// A new request starts with zero retries and the current UTC time. The ETA flag is
				// stored as 1 or 0.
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
			// Exceptions are logged and swallowed, so the caller gets no failure signal.
			EzyTrakLogger.error(TAG, e.toString());
		}
		EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
	}
	public void retrievePickUpJobsDB(String ezyTrakJobID) {
		EzyTrakLogger.debug(TAG, "NotStarted|retrievePickUpJobsDB() called");
		// This read starts no progress bar of its own.
		mResultDTO.setRequestOperationCode(6041);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		
		EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// The job ID is passed unchanged as the DB selection.
		mResultDTO.setDbSelection(ezyTrakJobID);
		
		mDbManager = new JLEndedDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrievePickUpRecords(true);
	}
	
	public void stopRunningProgress(){
		stopProgressBar();
	}
	
	public void makePickUpCall(String url, List<NameValuePair> nvp){
		startProgressbar();
		mResultDTO.setRequestOperationCode(12000);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nvp);
		
		// Each call replaces the inherited mRequestExecutor with a new BulkPickUpExecutor that
		// reads the url and parameters from the DTO.
		mRequestExecutor = new BulkPickUpExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}
	/**
	 * Method used to update pickup details in db 
	 * @param pickUpJobModel
	 * @param sameJLIdPickupList
	 */
	public void updatePickUpInDB(UnitListingEndedModel pickUpJobModel,ArrayList<UnitListingEndedModel> sameJLIdPickupList){
		// The loop replaces this DTO. With an empty list the loop never runs, and this blank DTO
		// goes to handleData.
		ResultDTO resultDTO = new ResultDTO();
		/*Swap the clicked model to the front of the list;
		 *  all others remain in place.
		 */
		int modelIndex = sameJLIdPickupList.indexOf(pickUpJobModel);
		// Example: [A, B, C] with C selected becomes [C, B, A]. Index 0, or -1 when the model is
		// absent, leaves the order unchanged.
		if(modelIndex>0){
			sameJLIdPickupList.set(modelIndex, sameJLIdPickupList.get(0));
			sameJLIdPickupList.set(0, pickUpJobModel);
		}
		/*
		 * Keep only the scanned items of a job; a job without pickup items
		 * keeps its collected items.
		 */
		for (UnitListingEndedModel  jobsTempModel : sameJLIdPickupList) {
			// Entries are visited first to last, and every write carries the selected model's
			// other fields. Example: [S id 5, B id 7] writes under 5 with S's items, then under 7
			// with B's items. S is left holding ID 7 and B's collected items.
			pickUpJobModel.setPickupJobId(jobsTempModel.getPickupJobId());
			ArrayList<BulkPickupItems> itemsList = new ArrayList<BulkPickupItems>();
			// The items check looks at each entry, not at the selected model. An entry with pickup
			// items supplies its scanned ones. Otherwise the entry's own collected items are
			// copied.
			if (jobsTempModel.getPickupItems().size() > 0) {
				EzyTrakLogger.information(TAG, "PickJobId:"
						+ jobsTempModel.getPickupJobId() + "Items:"
						+ jobsTempModel.getPickupItems().toString());
				for (BulkPickupItems pickupItems : jobsTempModel
						.getPickupItems()) {
					if (pickupItems.isScanned())
						itemsList.add(pickupItems);
				}
				// If none of a job's items are scanned, the model gets an empty list of collected
				// items. Example: items [scanned, unscanned, scanned] give two
				// collected items.
				pickUpJobModel.setPickUpCollectedItems(itemsList);
			} else {
				// When the entry is the selected model itself, this sets its collected items back
				// to the same list.
				pickUpJobModel.setPickUpCollectedItems(jobsTempModel.getPickUpCollectedItems());
			}
			// A fresh DTO for each row keeps one update's code and bundle from leaking into the
			// next.
			resultDTO = new ResultDTO();
		
			resultDTO.setRequestOperationCode(7001);
			resultDTO.setDbOperationCode(DBConstants.UPDATE);
			Bundle bundle = resultDTO.getBundle();

			bundle.putSerializable("request_data", pickUpJobModel);
			JLEndedDBManager dbManager=new JLEndedDBManager(mResponseHandler, resultDTO);
			// The outcome is read from the bundle that getResult(false) returns, before the next
			// pass changes the shared model's ID and items.
			bundle = dbManager.getResult(false);
			resultDTO = (ResultDTO) bundle.getSerializable("result_msg");
			if (null != resultDTO) {
				// A nonzero result code marks a failed row. It is only logged and the remaining
				// rows are still written.
				if (resultDTO.getResultCode() != 0) {
					EzyTrakLogger.debug(TAG, "Error while updating Pickup jobs in DB");
				} else {
					UnitListingEndedModel updatedJobModel = (UnitListingEndedModel) resultDTO
							.getBundle()
							.getSerializable("request_data");
					EzyTrakLogger.debug(TAG, "updatePickupJobsInDB Success :"
							+ updatedJobModel.getPickupJobId() + " : Status : "
							+ updatedJobModel.getPickupJobStatus());
				}
			}
		}
		// handleData receives the last pass's returned DTO, or null if that bundle held none, and
		// forwards it only for DB_UNITLISTING_ENDED.
		handleData(resultDTO);
	}
}
