package com.garverio.ezytrak.framework.executor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.util.EzyTrakUtils;

/**
 * {@code} abstract RequestExecutor class used for the implementing classes to
 * retrieve network/database response
 * <p>
 * This will be the Starting point for all the Network requests
 * 
 */
public abstract class RequestExecutor {
	private final String TAG = RequestExecutor.class.getSimpleName();
	protected NetworkConnector mNetworkConnector = null;
	protected String mInputStream = null;
	protected ResultDTO mResultDTO = null;
	protected Handler mResponseHandler;
	/** Input stream and Connection Timeout are set to 60 seconds as a default */
	public static final int NW_CONN_TIME_OUT = 60000;
	public static final int NW_READ_TIME_OUT = 60000;

	/** Used for background process for asynchronous execution */
	private Thread backgroundTh = new Thread(new Runnable() {
		public void run() {
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle result = execute();
			msgObj.setData(result);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * Used for setting the Response Handler
	 * 
	 * @param handler
	 *            -> handler receiving the result message
	 */
	public RequestExecutor(Handler handler) {
		this.mResponseHandler = handler;
	}

	/**
	 * Based on the Synchronous or asynchronous run will be executed accordingly
	 * 
	 * @param pIsAsync
	 *            -> is synchronous or asynchronous
	 * @return -> Bundle result set
	 */
	public Bundle getResult(boolean pIsAsync) {
		EzyTrakLogger.debug(TAG, "getResult()");
		Bundle outputResult = null;
		if (EzyTrakUtils.isNetworkConnectionAvailable(EzyTrakApplication
				.getContext())) {
			if (pIsAsync) {
				backgroundTh.start();
			} else {
				outputResult = this.execute();
			}
		} else {
			// mResultDTO must be set before this point, or the call fails on null; in async mode
			// the same bundle is also sent to the handler.
			outputResult = getNetworkUnavailabilityResponse();
			if (pIsAsync) {
				Message msgObj = mResponseHandler.obtainMessage();
				msgObj.setData(outputResult);
				mResponseHandler.sendMessage(msgObj);
			}
		}
		// Null for an async call with network, since the result then arrives only through the
		// handler.
		return outputResult;
	}

	/**
	 * Returning the network connection status with bundle
	 * 
	 * @return Bundle result set
	 */
	protected Bundle getNetworkUnavailabilityResponse() {
		Bundle bundle = new Bundle();
		mResultDTO.setResultCode(ResultDTO.NETWORK_NOT_AVAILABLE);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}

	/**
	 * Abstract method - Override this method to execute the network or database
	 * call
	 */
	public abstract Bundle execute();

	/**
	 * Abstract method - HTTP Post / Get request parameters should be formed in
	 * this method
	 */
	public abstract String formPostRequest();
}
