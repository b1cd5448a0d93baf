package com.garverio.ezytrak.framework.taskHelper;

import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;

/**
 * Unlike BaseTaskHelper, results are not routed by result code. Every result, failed or not,
 * reaches handleData, and messages without one are ignored.
 */
public abstract class ServiceBaseTaskHelper {

	private final String TAG = ServiceBaseTaskHelper.class.getSimpleName();
	/**
	 * ServiceBaseTaskHelper is Generic Abstract Task Helper to perform async
	 * operations. The class is being extended by other Task Helper Service classes
	 * which implement the handleData method to perform relevant action going
	 * forward.
	 */
	public ServiceBaseTaskHelper(){
		// This is bound to the constructing thread's Looper, as in BaseTaskHelper.
		mResponseHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				EzyTrakLogger.information(TAG,"In handleMessage");
				if (msg!=null && msg.getData().getSerializable("result_msg")!=null) {
					ResultDTO dto = (ResultDTO) msg.getData().getSerializable("result_msg");
					handleData(dto);
				}
			}
		};
	}

	/**
	 * When the flag is false, mResponseHandler stays null.
	 */
	public ServiceBaseTaskHelper(boolean mIsInnerHandlererNeededForResponse){
		if(mIsInnerHandlererNeededForResponse){
			mResponseHandler  = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					EzyTrakLogger.information(TAG,"In handleMessage");
					if (msg!=null && msg.getData().getSerializable("result_msg")!=null) {
						ResultDTO dto = (ResultDTO) msg.getData().getSerializable("result_msg");
						handleData(dto);
					}
				}
			};	
		}
	}
	/**
	 * handleData(ResultDTO resultDTO) is an abstract method with
	 * ResultDTO object as parameter which implements
	 * to perform relevant action going forward
	 * to handle handleData(ResultDTO resultDTO)
	 */
	public abstract void handleData(ResultDTO dto);
	public Handler mResponseHandler;
}
