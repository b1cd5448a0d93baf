/*
 * Starts the three check-in network requests and hands each result back to the hosting Activity.
 * Each public method shows a progress bar and tags the inherited ResultDTO with an operation code,
 * URL and parameters. It then runs a matching executor with the inherited response handler.
 * handleData later uses that code to stop the progress bar and forward the DTO to the
 * DataReceivedListener.
 */
package com.garverio.ezytrak.checkin.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.checkin.executor.CheckInBagItemDetailsExecutor;
import com.garverio.ezytrak.checkin.executor.CheckInManifestAwbExecutor;
import com.garverio.ezytrak.checkin.executor.CheckInUpdateDetailsExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

import java.util.List;

import org.apache.http.NameValuePair;

public class CheckInManifestTaskHelper extends BaseTaskHelper {
	private final String TAG = CheckInManifestTaskHelper.class.getSimpleName();
	private DataReceivedListener mDataReceivedListener;

	public CheckInManifestTaskHelper(Activity activity) {
		super(activity);
		// The Activity must implement DataReceivedListener; otherwise this cast throws
		// ClassCastException.
		mDataReceivedListener = (DataReceivedListener) activity;
	}

	@Override
	public void handleData(ResultDTO resultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");
		if (null != resultDTO) {
			// Codes 1001, 1002 and 1003 are handled identically; any other code, or a null DTO,
			// leaves the progress bar running and notifies no one.
			switch (resultDTO.getRequestOperationCode()) {

				case 1001:
					stopProgressBar();
					mDataReceivedListener.dataReceived(resultDTO);
					break;
					
				case 1002:
					stopProgressBar();
					mDataReceivedListener.dataReceived(resultDTO);
					break;
					
				case 1003:
					stopProgressBar();
					mDataReceivedListener.dataReceived(resultDTO);
					break;

			}
		}
	}

	public void getManifestAwbDetails(String url, List<NameValuePair> nameValuePairs) {
		startProgressbarDisabledBackButton();
		EzyTrakLogger.debug(TAG, "getManifestAwbDetails(String requestUrl, List<NameValuePair> params)");
		// The operation code that handleData switches on is written before the executor is
		// created. All three methods set fields on the same mResultDTO field, so each call
		// overwrites the previous URL and params.
		mResultDTO.setRequestOperationCode(1001);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nameValuePairs);
		mRequestExecutor = new CheckInManifestAwbExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);
	}
	
	public void getBagItemDetails(String url, List<NameValuePair> nameValuePairs) {
		startProgressbarDisabledBackButton();
		EzyTrakLogger.debug(TAG, "getBagItemDetails(String requestUrl, List<NameValuePair> params)");
		mResultDTO.setRequestOperationCode(1002);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nameValuePairs);
		mRequestExecutor = new CheckInBagItemDetailsExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);
	}
	
	public void updateCheckInDetails(String url, List<NameValuePair> nameValuePairs) {
		startProgressbarDisabledBackButton();
		EzyTrakLogger.debug(TAG, "updateCheckInDetails(String requestUrl, List<NameValuePair> params)");
		mResultDTO.setRequestOperationCode(1003);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nameValuePairs);
		mRequestExecutor = new CheckInUpdateDetailsExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);
	}

}
