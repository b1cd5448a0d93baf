/*
 * Drives the supervisor allocation screen's background work: a server allocation request, and
 * deleting, inserting and reading scanned items in the local DB. Each request method writes an
 * operation code and parameters onto the inherited mResultDTO, then starts an executor or
 * SupervisorAllocationDBManager with mResponseHandler. Replies come back through handleData, which
 * forwards only the recognised operation codes to the owning activity. The activity must implement
 * DataReceivedListener.
 */
package com.garverio.ezytrak.supervisorallocation.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.SupervisorAllocationModel;
import com.garverio.ezytrak.supervisorallocation.db.manager.SupervisorAllocationDBManager;
import com.garverio.ezytrak.supervisorallocation.executor.SuccessfulAllocationExecutor;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class SupervisorAllocationTaskHelper extends BaseTaskHelper {

	private final String TAG = SupervisorAllocationTaskHelper.class
			.getSimpleName();

	private Activity mActivity;
	/**
	 * This is the owning activity cast in the constructor. A ClassCastException occurs if the
	 * activity does not implement the interface.
	 */
	private DataReceivedListener mDataReceivedListener;

	/**
	 * Default Constructor
	 * 
	 * @param mActivity
	 */
	public SupervisorAllocationTaskHelper(Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
		mDataReceivedListener = (DataReceivedListener) mActivity;
	}

	/**
	 * Handle server DB Data
	 */
	@Override
	public void handleData(ResultDTO msg) {
		// A null message is ignored. Codes not listed, such as 5001 from deleteAllocation, fall to
		// default and reach no listener.
		if (msg != null) {
			switch (msg.getRequestOperationCode()) {
			case 5002:
				mDataReceivedListener.dataReceived(msg);
				break;
			case DBConstants.DB_RETRIEVE_ALLOCATION:
				mDataReceivedListener.dataReceived(msg);
				break;
			case DBConstants.DB_RETRIEVE_ALLOCATION_SCAN:
				mDataReceivedListener.dataReceived(msg);
				break;
			// Code 8000 is the tag set by selectAllocationRequest, which started the progress bar.
			// It is therefore the only case that stops it.
			case 8000:
				mDataReceivedListener.dataReceived(msg);
				stopProgressBar();
				break;
			case 5000:
				mDataReceivedListener.dataReceived(msg);
				break;

			default:

				break;
			}
		}
	}

	/**
	 * Send allocation request to server
	 */
	public void selectAllocationRequest(String url, List<NameValuePair> param) {
		// The progress bar stays visible until a reply tagged 8000 reaches handleData.
		startProgressbar();
		mResultDTO.setRequestOperationCode(8000);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(param);
		mRequestExecutor = new SuccessfulAllocationExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * Thread for Delete stored Sorting/failure allocation
	 */
	public void deleteAllocation(String itemNo) {
		try {
			EzyTrakLogger.debug(TAG, "deleteAllocation start::::" + itemNo);

			// Code 5001 has no case in handleData, so a delete gives the activity no callback.
			mResultDTO
					.setRequestOperationCode(5001);

			// Columns to delete
			String where = "ItemNumber=?";
			// The item number is bound through "?" rather than concatenated, so a value such as
			// "A'1" is matched literally.
			String[] selectionArgs = { itemNo };
			String[] columns = { "ItemNumber" };
			// Add into the object of result DTO
			mResultDTO.setDbColumns(columns);
			mResultDTO.setDbSelection(where);
			mResultDTO.setDbSelectionArgs(selectionArgs);

			// update database operation
			mResultDTO.setDbOperationCode(DBConstants.DELETE);

			// Create object for SupervisorAllocationDBManager
			SupervisorAllocationDBManager mSupervisorAllocationDBManager = new SupervisorAllocationDBManager(
					mResponseHandler, mResultDTO);
			// Any exception while building or starting the request is logged and swallowed, and
			// the caller gets no error.
			mSupervisorAllocationDBManager.getResult(true);

		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.getMessage());
		}

		EzyTrakLogger.debug(TAG, "deleteAllocation end::::" + itemNo);
	}

	/**
	 * Delete scanned items
	 */
	public void deleteScannedItems() {
		try {
			EzyTrakLogger.debug(TAG, "deleteScannedItems start");
			// Only the operation codes are set here. Any columns, selection and selection
			// arguments already on mResultDTO are left as they are.
			mResultDTO
					.setRequestOperationCode(5000);
			mResultDTO.setDbOperationCode(DBConstants.DELETE);
			// Create object for SupervisorAllocationDBManager
			SupervisorAllocationDBManager mSupervisorAllocationDBManager = new SupervisorAllocationDBManager(
					mResponseHandler, mResultDTO);
			mSupervisorAllocationDBManager.getResult(true);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.getMessage());
		}
		EzyTrakLogger.debug(TAG, "deleteScannedItems end");
	}

	/**
	 * Thread insert Scanned items into db
	 */
	public void insertScannedItems(ArrayList<String> scannedItems,
			String routeId) {
		EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
		try {
			// Each scanned string becomes one row with the given routeId, the current time and
			// false. For example, two scans give two models sharing one route ID. An empty list
			// still sends an empty insert.
			ArrayList<SupervisorAllocationModel> offline = new ArrayList<SupervisorAllocationModel>();
			for (String req : scannedItems) {
				SupervisorAllocationModel obj = new SupervisorAllocationModel(
						routeId, req, new Date(), false);
				offline.add(obj);
			}
			mResultDTO
					.setRequestOperationCode(5002);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			// getBundle() must already be non-null. Otherwise the NullPointerException is caught
			// below, only logged, and nothing is inserted.
			mResultDTO.getBundle().putSerializable("request_data", offline);
			SupervisorAllocationDBManager mSupervisorAllocationDBManager = new SupervisorAllocationDBManager(
					mResponseHandler, mResultDTO);
			mSupervisorAllocationDBManager.getResult(true);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.getMessage());
		}
		EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
	}

	/**
	 * Retrieve scanned items from db
	 */
	public void retrieveScannedItems(int requestOperationCode) {
		EzyTrakLogger.debug(TAG, "retrieveScannedItems start");
		try {
			// The caller picks the code, and handleData forwards the reply only if it is one of
			// its listed cases, such as DB_RETRIEVE_ALLOCATION or DB_RETRIEVE_ALLOCATION_SCAN.
			mResultDTO.setRequestOperationCode(requestOperationCode);

			String columns[] = { "ItemNumber", "RouteID", "LoginID",
					"CreatedDateTime" };
			String where = "RouteID=?";
			// The route ID comes from the "supervisorAllocationRouteid" preference. When it is
			// unset, the default "" makes the query match only rows whose RouteID is an empty
			// string.
			String selectionArgs[] = { EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue(
							"supervisorAllocationRouteid",
							"") };
			mResultDTO.setDbColumns(columns);
			mResultDTO.setDbSelection(where);
			mResultDTO.setDbSelectionArgs(selectionArgs);

			mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
			// Create object for SupervisorAllocationDBManager
			SupervisorAllocationDBManager mSupervisorAllocationDBManager = new SupervisorAllocationDBManager(
					mResponseHandler, mResultDTO);
			mSupervisorAllocationDBManager.getResult(true);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.getMessage());
		}
		EzyTrakLogger.debug(TAG, "retrieveScannedItems end");
	}

}
