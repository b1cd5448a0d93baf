/*
 * Drives the closed-bag acknowledgment screen by filling the inherited mResultDTO for either a
 * master-country lookup or a network submission. It hands the DTO, with mResponseHandler, to a DB
 * manager or to ClosedBagAcknowledgmentExecutor, and the finished DTO comes back through
 * handleData. Each request starts the progress bar, and handleData stops it and forwards the DTO
 * to the activity, choosing by request operation code.
 */
package com.garverio.ezytrak.bagacknowledgment.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.bagacknowledgment.executor.ClosedBagAcknowledgmentExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.masterdata.db.manager.MasterLocationCountryDBManager;

import java.util.List;

import org.apache.http.NameValuePair;

public class ClosedBagAcknowledgmentTaskHelper extends BaseTaskHelper {

	private final String TAG = ClosedBagAcknowledgmentTaskHelper.class
			.getSimpleName();
	/**
	 * To get the activity which is calling this method
	 */
	private Activity mActivity;
	/**
	 * DataRecievedListener
	 */
	private DataReceivedListener mDataReceivedListener;

	/**
	 * Constructor for TaskHelper
	 * 
	 * @param activity
	 *            : Activity which is calling this method
	 */
	public ClosedBagAcknowledgmentTaskHelper(Activity activity) {
		super(activity);
		this.mActivity = activity;
		// The cast throws ClassCastException unless the activity implements DataReceivedListener.
		this.mDataReceivedListener = (DataReceivedListener) mActivity;
	}

	/**
	 * handle ui response
	 */
	@Override
	public void handleData(ResultDTO result) {
		EzyTrakLogger.debug(TAG, "handleData called");
		if (result != null) {
			int requestCode = result.getRequestOperationCode();
			// Codes other than these two are ignored, so their progress bar is not stopped here.
			switch (requestCode) {
			// 11001 is the code that submitClosedBagAcknowledgmentRequest sets before running the
			// executor.
			case 11001:
				stopProgressBar();
				 mDataReceivedListener.dataReceived(result);
				break;
			case DBConstants.DB_RETRIEVE_CLOSED_BAG_ORIGIN_COUNTRY:
				stopProgressBar();
				 mDataReceivedListener.dataReceived(result);
				break;
			}
		}
	}

	/**
	 * retrieve origin country from the master table
	 * 
	 * @param originCountry
	 *            : Country code
	 */
	public void retrieveOriginCountryFromMaster(String originCountry) {
		EzyTrakLogger.debug(TAG, "retrieveOriginCountryFromMaster start");
		startProgressbar();
		mResultDTO
				.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_RETRIEVE_CLOSED_BAG_ORIGIN_COUNTRY);
		String columns[] = { "Code", "Description" };
		// The placeholder is bound to originCountry, so the code "FR" selects the rows whose Code
		// is FR, returning only Code and Description.
		String selection = "Code" + "= ?";
		String[] selectionArgs = { originCountry };
		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		MasterLocationCountryDBManager masterAirportDBManager = new MasterLocationCountryDBManager(
				mResponseHandler, mResultDTO);
		masterAirportDBManager.retrieveMasterCountry();
		EzyTrakLogger.debug(TAG, "retrieveOriginCountryFromMaster end");
	}

	/**
	 * submit closed bag acknowledgement request
	 * 
	 * @param url
	 *            : url of the WS
	 * @param nameValuePairs
	 *            : params to be submitted to WS
	 */
	public void submitClosedBagAcknowledgmentRequest(String url,
			List<NameValuePair> nameValuePairs) {
		startProgressbar();
		mResultDTO
				.setRequestOperationCode(11001);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nameValuePairs);
		// The executor receives the same DTO, so it reads the URL and params just set and writes
		// the result code back into it.
		mRequestExecutor = new ClosedBagAcknowledgmentExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);
	}
}
