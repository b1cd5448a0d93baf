/*
 * Sends GPS data and queues offline requests. sendGPSData goes through SendGPSDataExecutor with
 * code 9000, and sendETAGPSData goes through GeneralAPIExecutor with code 13006. Both replies
 * return through mResponseHandler to handleData, which forwards them to the context, and that
 * context must implement DataReceivedListener. Each call builds its own ResultDTO, so overlapping
 * sends do not overwrite one another's URL or parameters. insertOfflineRequests turns delivery
 * items into OfflineRequestModel rows and hands them to OfflineRequestsDBManager under code 8003.
 */
package com.garverio.ezytrak.home.taskhelper;

import android.content.Context;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.eta.executor.GeneralAPIExecutor;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.ServiceBaseTaskHelper;
import com.garverio.ezytrak.home.executor.SendGPSDataExecutor;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SendGPSDataTaskHelper extends ServiceBaseTaskHelper {

	private final String TAG = SendGPSDataTaskHelper.class.getSimpleName();
	private DataReceivedListener mDataReceivedListener;

	public SendGPSDataTaskHelper(Context context) {
		// Throws ClassCastException unless the context implements DataReceivedListener.
		mDataReceivedListener = (DataReceivedListener) context;
	}

	@Override
	public void handleData(ResultDTO mResultDTO) {
		if(mResultDTO != null){
			EzyTrakLogger.debug(TAG, "handleData() SendGPSDataTaskHelper");
			// Only 9000 and 13006 are forwarded; the result of an offline insert (8003) reaches
			// this switch but is not passed on.
			switch(mResultDTO.getRequestOperationCode()){

			case 9000 :
				EzyTrakLogger.debug(TAG, "handleData() SEND_GPS_DATA");
				// Sending result back to calling ACTIVITY
				mDataReceivedListener.dataReceived(mResultDTO);
				break;
			case 13006:
				EzyTrakLogger.debug(TAG, "handleData() ETA_SEND_GPS_REQUEST");
				mDataReceivedListener.dataReceived(mResultDTO);
				break;

			}
		}

	}

	public void sendGPSData(String url, List<NameValuePair> nameValuePair) {
		EzyTrakLogger.debug(TAG, "sendGPSData SendGPSDataTaskHelper");
		// A fresh ResultDTO per call keeps this request's fields separate from any send still in
		// flight.
		ResultDTO mResultDTO = new ResultDTO();
		mResultDTO.setRequestOperationCode(9000);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nameValuePair);
		SendGPSDataExecutor mSendGPSDataExecutor = new SendGPSDataExecutor(mResponseHandler, mResultDTO);
		mSendGPSDataExecutor.getResult(true);
	}

	public void sendETAGPSData(String url, List<NameValuePair> nameValuePair) {
		EzyTrakLogger.debug(TAG, "sendGPSData SendGPSDataTaskHelper");
		ResultDTO mResultDTO = new ResultDTO();
		mResultDTO.setRequestOperationCode(13006);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nameValuePair);
		GeneralAPIExecutor generalAPIExecutor = new GeneralAPIExecutor(mResponseHandler, mResultDTO);
		generalAPIExecutor.getResult(true);
	}

	/**
	 * @param webRequest		 int value of webRequest
	 * @param  isETARequest      check if General APIs orders request or not
	 * @param  deliveryItems     payload items from getDrsResponse
	 */
	public void insertOfflineRequests(final int webRequest, final boolean isETARequest, final ArrayList<PayloadDrsItems> deliveryItems) {
		// Every exception, including a NullPointerException from a null deliveryItems, is logged
		// and swallowed, so the caller cannot tell whether the insert was queued.
		try {

			ArrayList<OfflineRequestModel> requestslist = new ArrayList<>();
			ResultDTO mResultDTO = new ResultDTO();
			// An empty list still leads to an insert request with no rows.
			for (PayloadDrsItems item : deliveryItems) {
				OfflineRequestModel offlineRequest = new OfflineRequestModel();

				offlineRequest.setActionType(webRequest);
				offlineRequest.setActionId(item.getPayloadDrsItemsItemNumber());
				offlineRequest.setLoginId(item.getDeliveryLoginID());
				offlineRequest.setLatitude(item.getLatitude());
				offlineRequest.setLongitude(item.getLongitude());
				// Each queued request starts at retry count 0.
				offlineRequest.setRetryCount(0);
				// Each item gets its own UTC timestamp taken as it is built, so items in one batch
				// can differ slightly.
				offlineRequest.setRequestDateTime(EzyTrakUtils.getDateTimeInUtc());

				// The flag is stored as an int, 1 for a GeneralAPIExecutor-style request and 0
				// otherwise.
				if (isETARequest) {
					offlineRequest.setETARequest(1);
				} else {
					offlineRequest.setETARequest(0);
				}
				requestslist.add(offlineRequest);
			}
			EzyTrakLogger.debug(TAG, "insertOfflineRequests called" + requestslist.toString());
			mResultDTO.setRequestOperationCode(8003);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);

			// The DB manager is expected to read the list from "request_data", the same key the
			// executors use for request bodies.
			mResultDTO.getBundle().putSerializable("request_data", requestslist);

			OfflineRequestsDBManager offlineRequestsDBManager = new OfflineRequestsDBManager(mResponseHandler, mResultDTO);
			offlineRequestsDBManager.insertOfflineRequest(true);
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.toString());
		}
	}
}
