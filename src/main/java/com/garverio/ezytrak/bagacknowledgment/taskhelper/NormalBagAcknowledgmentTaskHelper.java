package com.garverio.ezytrak.bagacknowledgment.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.bagacknowledgment.executor.NormalBagAcknowledgmentExecutor;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Submits a normal bag acknowledgment and passes the reply to the calling activity.
 */
public class NormalBagAcknowledgmentTaskHelper extends BaseTaskHelper {

	private final String TAG = NormalBagAcknowledgmentTaskHelper.class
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
	public NormalBagAcknowledgmentTaskHelper(Activity activity) {
		super(activity);
		this.mActivity = activity;
		// Throws ClassCastException if the activity does not implement DataReceivedListener.
		this.mDataReceivedListener = (DataReceivedListener) mActivity;
	}

	/**
	 * handle ui response
	 */
	@Override
	public void handleData(ResultDTO result) {
		// Only 11000 stops the progress bar and reaches the listener. Other codes and null are
		// dropped.
		if (result != null) {
			int requestCode = result.getRequestOperationCode();
			switch (requestCode) {
			case 11000:
				stopProgressBar();
				 mDataReceivedListener.dataReceived(result);
				break;
			}
		}
	}

	/**
	 * submit normal bag acknowledgement request
	 * 
	 * @param url
	 *            : url of the WS
	 * @param nameValuePairs
	 *            : params to be submitted to WS
	 */
	public void submitNormalbagAcknowledgmentRequest(String url,
			List<NameValuePair> nameValuePairs) {
		startProgressbar();
		// Must match the 11000 case in handleData, or the reply is never delivered.
		mResultDTO
				.setRequestOperationCode(11000);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nameValuePairs);
		mRequestExecutor = new NormalBagAcknowledgmentExecutor(
				mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}
	
}
