package com.garverio.ezytrak.itemacknowledgement.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.itemacknowledgement.executor.ItemAckConfirmCallExecutor;
import com.garverio.ezytrak.itemacknowledgement.executor.ItemAckValidateBagExecutor;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * This class is used to Handle background operation and calls the executor
 * class for Item Acknowledgment Scanning & Item Ack Confirm Call */

public class ItemAckTaskHelper extends BaseTaskHelper {

	private DataReceivedListener mDataReceivedListener;
	private final String TAG = ItemAckTaskHelper.class.getSimpleName();

	public ItemAckTaskHelper(Activity context) {
		super(context);
		mDataReceivedListener = (DataReceivedListener) context;
	}

	@Override
	public void handleData(ResultDTO resultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");
		if (resultDTO != null) {
			int reqCode = resultDTO.getRequestOperationCode();
			if (reqCode == 2001
					|| reqCode == 2002
					|| reqCode == 3001
					|| reqCode == 3004) {
				stopProgressBar();
				mDataReceivedListener.dataReceived(resultDTO);
			}
		}
	}

	/**
	 * This method will invoke the executor to pass information like args,url
	 * for item Ack Scanning screen.
	 * 
	 * @param urlToCall
	 *            to pass the information to executor
	 *            
	 * @param nwParams
	 *            a list of values Request Url added to ResultDTO
	 */
	public void validateBag(String urlToCall, List<NameValuePair> nwParams) {
		startProgressbarDisabledBackButton();
		mResultDTO.setRequestOperationCode(2001);
		mResultDTO.setRequestUrl(urlToCall);
		mResultDTO.setNwParams(nwParams);
		mRequestExecutor = new ItemAckValidateBagExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);

	}

	/**
	 *  This method will start the executor to pass information like args,url
	 * for Item Ack Confirm Call Screen
	 * 
	 * @param urlToCall
	 *            to pass the information to executor
	 *            
	 * @param nwParams
	 *            a list of values Request Url added to ResultDTO
	 */
	public void confirmCall(String urlToCall, List<NameValuePair> nwParams) {
		startProgressbarDisabledBackButton();
		mResultDTO.setRequestOperationCode(2002);
		mResultDTO.setRequestUrl(urlToCall);
		mResultDTO.setNwParams(nwParams);
		mRequestExecutor = new ItemAckConfirmCallExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);
	}
}
