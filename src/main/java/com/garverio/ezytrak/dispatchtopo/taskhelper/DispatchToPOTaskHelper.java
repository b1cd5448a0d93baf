/*
 * Starts the four dispatch-to-PO network requests and routes their results back to the hosting
 * activity. Each request method shows a progress bar with the back button disabled. It builds a
 * fresh ResultDTO tagged with an operation code from 3001 to 3004, plus the URL and parameters,
 * and passes it to the matching executor along with the inherited mResponseHandler. handleData
 * switches on that same code to stop the progress bar and hand the DTO to the activity through
 * DataReceivedListener. A new request method therefore needs both its own code and a matching case
 * in handleData.
 */
package com.garverio.ezytrak.dispatchtopo.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.dispatchtopo.executor.GenerateManifestNoExecutor;
import com.garverio.ezytrak.dispatchtopo.executor.GetManifestDetailsExecutor;
import com.garverio.ezytrak.dispatchtopo.executor.GetManifestNoExecutor;
import com.garverio.ezytrak.dispatchtopo.executor.UpdateManifestDetailsExecutor;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Connecting UI class and Executor class for Dispatch to PO.
 * 
 */
public class DispatchToPOTaskHelper extends BaseTaskHelper {

	private final String TAG = DispatchToPOTaskHelper.class.getSimpleName();
	/**
	 * Listener object for receiving data from DispatchToPOTaskHelper Class to
	 * DispatchToPO..
	 */
	private DataReceivedListener mDataReceivedListener;

	public DispatchToPOTaskHelper(Activity activity) {
		super(activity);

		// The activity must implement DataReceivedListener; if it does not, this cast throws
		// ClassCastException during construction.
		mDataReceivedListener = (DataReceivedListener) activity;
	}

	/**
	 * Handling the response received from the server for Dispatch to PO
	 */
	@Override
	public void handleData(ResultDTO result) {
		// A null result returns before the switch, so the progress bar is not stopped in this
		// case.
		if (result == null) {
			return;
		}
		EzyTrakLogger.debug(TAG, "handleData() DispatchToPOTaskHelper");
		// The operation code was set by the request method that started the call, and it selects
		// which case runs.
		switch (result.getRequestOperationCode()) {
		// 3001 comes from getManifestNumberRequest.
		case 3001:
			stopProgressBar();
			EzyTrakLogger.debug(TAG,
					"handleData() GET_MANIFEST_NUMBERS_REQUEST");
			mDataReceivedListener.dataReceived(result);
			break;

		// 3002 comes from generateManifestNumberRequest.
		case 3002:
			stopProgressBar();
			EzyTrakLogger.debug(TAG, "handleData() GENERATE_MANIFEST_NO_REQUEST");
			mDataReceivedListener.dataReceived(result);
			break;

		// 3003 comes from updateManifestDetailsRequest.
		case 3003:
			stopProgressBar();
			EzyTrakLogger.debug(TAG,
					"handleData() UPDATE_MANIFEST_DETAILS_REQUEST");
			mDataReceivedListener.dataReceived(result);
			break;

		// 3004 comes from getManifestDetailsRequest. All four cases do the same work and differ
		// only in their log text.
		case 3004:
			stopProgressBar();
			EzyTrakLogger.debug(TAG,
					"handleData() UPDATE_MANIFEST_DETAILS_REQUEST");
			mDataReceivedListener.dataReceived(result);
			break;

		// Codes outside 3001 to 3004 are ignored; the progress bar keeps running and the listener
		// is not told.
		default:
			break;
		}
	}

	/**
	 * Sending request to get Manifest numbers
	 * 
	 * @param requestUrl
	 * @param params
	 */
	public void getManifestNumberRequest(String requestUrl,
			List<NameValuePair> params) {

		EzyTrakLogger.debug(TAG, "getManiFestNumberaRequest");
		// The progress bar started here is stopped only by handleData, once the matching code
		// comes back.
		startProgressbarDisabledBackButton();
		// Each call builds its own DTO, so result codes and bundles from separate requests stay
		// apart.
		ResultDTO resultDTO = new ResultDTO();

		resultDTO
				.setRequestOperationCode(3001);
		resultDTO.setRequestUrl(requestUrl);
		resultDTO.setNwParams(params);

		// The executor gets the helper's response handler, which lets the result come back to
		// handleData.
		new GetManifestNoExecutor(mResponseHandler, resultDTO)
				.getResult(true);
	}

	/**
	 * Sending request to generate a Manifest number
	 * 
	 * @param requestUrl
	 * @param params
	 */
	public void generateManifestNumberRequest(String requestUrl,
			List<NameValuePair> params) {

		EzyTrakLogger.debug(TAG, "generateManifestNumberRequest");
		startProgressbarDisabledBackButton();
		ResultDTO resultDTO = new ResultDTO();

		resultDTO
				.setRequestOperationCode(3002);
		resultDTO.setRequestUrl(requestUrl);
		resultDTO.setNwParams(params);

		// The result comes back as code 3002 and is forwarded to the activity as is, with the
		// reply's status as the result code.
		new GenerateManifestNoExecutor(mResponseHandler, resultDTO)
				.getResult(true);
	}

	public void updateManifestDetailsRequest(String requestUrl,
			List<NameValuePair> params) {
		
		// The progress bar starts before logging here, the reverse of the other methods; the order
		// does not change the request.
		startProgressbarDisabledBackButton();
		EzyTrakLogger.debug(TAG, "updateManifestDetailsRequest");
		ResultDTO resultDTO = new ResultDTO();

		resultDTO
				.setRequestOperationCode(3003);
		resultDTO.setRequestUrl(requestUrl);
		resultDTO.setNwParams(params);

		// This reply arrives in handleData's 3003 case.
		new UpdateManifestDetailsExecutor(mResponseHandler, resultDTO)
				.getResult(true);
	}

	public void getManifestDetailsRequest(String requestUrl,
			List<NameValuePair> params) {

		EzyTrakLogger.debug(TAG, "getManiFestNumberRequest");
		startProgressbarDisabledBackButton();
		ResultDTO resultDTO = new ResultDTO();

		resultDTO
				.setRequestOperationCode(3004);
		resultDTO.setRequestUrl(requestUrl);
		resultDTO.setNwParams(params);

		// This reply arrives in handleData's 3004 case.
		new GetManifestDetailsExecutor(mResponseHandler, resultDTO)
				.getResult(true);

	}
}
