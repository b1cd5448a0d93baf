package com.garverio.ezytrak.bagacknowledgment.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.bagacknowledgment.executor.DummyBagCreationExecutor;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Submits a dummy bag creation request and hands the reply to the calling activity.
 */
public class DummyBagCreationTaskHelper extends BaseTaskHelper {
	
	private final String TAG = DummyBagCreationTaskHelper.class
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
	public DummyBagCreationTaskHelper(Activity activity) {
		super(activity);
		this.mActivity = activity;
		// The cast fails with ClassCastException unless the activity implements
		// DataReceivedListener.
		this.mDataReceivedListener = (DataReceivedListener) mActivity;
	}

	/**
	 * handle ui response
	 */
	@Override
	public void handleData(ResultDTO result) {
		// Only 11002 is handled. Anything else, including null, leaves the progress bar running.
		if (result != null) {
			int requestCode = result.getRequestOperationCode();
			switch (requestCode) {
			case 11002:
				stopProgressBar();
				 mDataReceivedListener.dataReceived(result);
				break;
			}
		}
	}
	
	/**
	 * submit dummy bag creation request
	 * 
	 * @param url
	 *            : url of the WS
	 * @param nameValuePairs
	 *            : params to be submitted to WS
	 */
	public void submitDummyBagCreation(String url,
			List<NameValuePair> nameValuePairs) {
		startProgressbar();
		// 11002 is the code handleData looks for when the reply comes back.
		mResultDTO
				.setRequestOperationCode(11002);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nameValuePairs);
		mRequestExecutor = new DummyBagCreationExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);
	}

}
