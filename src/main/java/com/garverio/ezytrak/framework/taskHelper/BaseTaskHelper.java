/*
 * Receives the outcome of an asynchronous request as a ResultDTO on a Handler and reacts to it on
 * that Handler's thread. The Handler reads the Serializable stored under "result_msg". Result code
 * 0 goes to the subclass's handleData. Any other code goes to handleError, which shows an alert
 * for known error codes and passes every other code on to handleData. A single progress dialog is
 * kept in a static field, so all helper instances start and stop the same dialog.
 */
package com.garverio.ezytrak.framework.taskHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

public abstract class BaseTaskHelper {
	private final String TAG = BaseTaskHelper.class.getSimpleName();
	private Activity mActivity;
	protected RequestExecutor mRequestExecutor = null;
	protected ResultDTO mResultDTO= null;
	protected boolean mIsDisabledBackButton = false;
	/**
	 * While true, startProgressbar and stopProgressBar both do nothing, so a dialog that is
	 * already showing stays up; startProgressbarDisabledBackButton does not check this flag.
	 */
	protected boolean mIsContinueProgressbar = false;
	/**
	 * Static, so it is shared by every helper: startProgressbar builds a dialog only while this is
	 * null, and stopProgressBar sets it back to null after dismissing.
	 */
	private static ProgressDialog mProgressDialog =null;
	/**
	 * BaseTaskHelper is Generic Abstract Task Helper to perform async
	 * operations. The class is being extended by other Task Helper classes
	 * which implement the handleData method to perform relevant action going
	 * forward.
	 */
	public BaseTaskHelper(){
		// This constructor leaves mActivity null, so handleError passes errors to handleData, while
		// the dialog methods read it.
		EzyTrakLogger.debug(TAG,"BaseTaskHelper() Default called");
		mResultDTO= new ResultDTO();
		// Handler() with no Looper argument binds to the constructing thread's Looper, so the
		// helper must be built on a thread that has one, and the callbacks run there.
		mResponseHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				EzyTrakLogger.debug(TAG,"handleMessage called");
				// A message without a payload only stops the progress dialog and never reaches
				// handleData.
				if (msg!=null && msg.getData().getSerializable("result_msg")!=null) {
					ResultDTO resultDTO = (ResultDTO) msg.getData().getSerializable("result_msg");
					if(resultDTO.getResultCode()==0){
						handleData(resultDTO);
					}else{
						handleError(resultDTO);
					}
				}else{
					stopProgressBar();	
				}
			}
		};
	}

	public BaseTaskHelper(Activity activity){
		EzyTrakLogger.debug(TAG,"BaseTaskHelper() called");
		mActivity = activity;
		mResultDTO = new ResultDTO();
		mResponseHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				EzyTrakLogger.debug(TAG,"handleMessage called");
				if (msg!=null && msg.getData().getSerializable("result_msg")!=null) {
					ResultDTO resultDTO = (ResultDTO) msg.getData().getSerializable("result_msg");
					if(resultDTO.getResultCode()==0){
						handleData(resultDTO);
					}else{
						handleError(resultDTO);
					}
				}else{
					stopProgressBar();	
				}
			}
		};	
	}
	
	public BaseTaskHelper(Activity activity,boolean mIsInnerHandlererNeededForResponse){
		EzyTrakLogger.debug(TAG,"BaseTaskHelper() called");
		mActivity = activity;
		mResultDTO = new ResultDTO();
		if(mIsInnerHandlererNeededForResponse){
			// When the flag is false, mResponseHandler stays null unless it is assigned later
			// through the public field.
			mResponseHandler  = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					EzyTrakLogger.debug(TAG,"handleMessage called");
					if (msg!=null && msg.getData().getSerializable("result_msg")!=null) {
						ResultDTO resultDTO = (ResultDTO) msg.getData().getSerializable("result_msg");
						if(resultDTO.getResultCode()==0){
							handleData(resultDTO);
						}else{
							handleError(resultDTO);
						}
					}else{
						stopProgressBar();	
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

	public abstract void handleData(ResultDTO resultDTO);

	public Handler mResponseHandler;

	/**
	 * Codes that are not listed here go to handleData, and so does every code when there is no
	 * activity, so subclasses must check getResultCode there. The case labels mix constants from
	 * three classes, and Java requires them to be distinct.
	 */
	private void handleError(ResultDTO resultDTO) {
		if (mActivity == null) {
			handleData(resultDTO);
			return;
		}
		switch (resultDTO.getResultCode()){
		case ResultDTO.GSON_ERROR:
			stopProgressBar();
			showAlertMessage(mActivity.getResources().getString(R.string.gson_error_title), mActivity.getResources().getString(R.string.gson_error), false);
			break;
		case ResultDTO.NW_ERROR :
			stopProgressBar();
			showAlertMessage(mActivity.getResources().getString(R.string.nw_error_title), mActivity.getResources().getString(R.string.nw_error), false);
			break;
		case ResultDTO.NETWORK_NOT_AVAILABLE :
			stopProgressBar();
			showAlertMessage(mActivity.getResources().getString(R.string.nw_error_title), mActivity.getResources().getString(R.string.nw_error), false);
			break;
		// Request code 1001 is the value that the OK handler in showRequestAlertMessage checks
		// before it clears data and relaunches.
		case ServerResponseCodes.INVALID_TOKEN :
			stopProgressBar();
			showRequestAlertMessage(mActivity.getResources().getString(R.string.empty), mActivity.getResources().getString(R.string.session_expired), false,1001);
			break;
		case ServerResponseCodes.INTERNAL_SERVER_ERROR :
			stopProgressBar();
			showAlertMessage(mActivity.getResources().getString(R.string.empty), mActivity.getResources().getString(R.string.internal_server_error), false);
			break;
		// Only stops the dialog: no alert is shown and handleData is not called.
		case DBConstants.DB_ERROR:
			stopProgressBar();
			break;
		default :
			handleData(resultDTO);
		}
	}


	/**
	 * startProgressbarDisabledBackButton() start progressBar that ignores the back button.
	 */
	protected void startProgressbarDisabledBackButton() {
		// Replaces the shared dialog without startProgressbar's null check; the empty
		// onBackPressed override and setCancelable(false) keep the user from dismissing it.
		mProgressDialog = new ProgressDialog(mActivity){
			@Override
			public void onBackPressed() {
			}
		};
		EzyTrakLogger.information(TAG,mActivity.getResources().getString(R.string.PROGRESS_START));
		mProgressDialog.setMessage(mActivity.getResources().getString(R.string.loading));
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	/**
	 * startProgressbar() start progressBar.
	 */
	protected void startProgressbar() {
		// Does nothing while a dialog is held, so overlapping requests from different helpers
		// share one dialog.
		if(!mIsContinueProgressbar){
			if(mProgressDialog==null){
				EzyTrakLogger.information(TAG,mActivity.getResources().getString(R.string.PROGRESS_START));
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage(mActivity.getResources().getString(R.string.loading));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}
		}
	}

	/**
	 * stopProgressBar() stop progressBar.
	 */
	protected void stopProgressBar() {
		if(!mIsContinueProgressbar){
			if(mProgressDialog!=null && mProgressDialog.isShowing()){
				EzyTrakLogger.information(TAG,mActivity.getResources().getString(R.string.PROGRESS_STOP));
				mProgressDialog.dismiss();
				mProgressDialog=null;
			}
		}
	}


	public void showAlertMessage(String title, String message, final boolean isFinishRequired){
		// Skips the dialog when the activity is finishing, because a dialog cannot be attached to
		// a window that is going away.
		if (!mActivity.isFinishing()){
			AlertDialog.Builder builder = new AlertDialog.Builder( mActivity);
			builder.setCancelable(false)
			.setPositiveButton(mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// User clicked OK button
					if (!mActivity.isFinishing())
						dialog.dismiss();
					if(isFinishRequired){
						mActivity.finish();
					}
				}
			}).setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			// Non-cancelable on both the builder and the dialog, so Back has no effect and OK is
			// the only way to close it.
			alert.setCancelable(false);
			alert.show();
		}
	}
	
	public void showRequestAlertMessage(String title, String message, final boolean isFinishRequired,final int requestcode){
		if (!mActivity.isFinishing()){
			AlertDialog.Builder builder = new AlertDialog.Builder( mActivity);
			builder.setCancelable(false)
			.setPositiveButton(mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// User clicked OK button
					if (!mActivity.isFinishing())
						dialog.dismiss();
					if(isFinishRequired){
						mActivity.finish();
					}
					// Session expired: clear local data and relaunch at the home screen
					if (requestcode == 1001) {
						if (mActivity != null) {
							startProgressbarDisabledBackButton();
							EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).clearSharedPref();
							EzyTrakUtils.clearLocalDB();
							try{
								// A failed cast is only logged, so an activity that is not a
								// BaseActivity is still cleared and relaunched; only stopping its
								// services is skipped.
								BaseActivity baseActivity = (BaseActivity)mActivity;
								baseActivity.stopActiveServices();
							} catch (ClassCastException ex) {
								EzyTrakLogger.warning(TAG, ex.toString());
							}
							Intent intent = new Intent(mActivity, HomeActivity.class);
							// CLEAR_TOP removes the activities above an existing HomeActivity in
							// the task; relaunch_app is set to true for HomeActivity to read.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("relaunch_app", true);
							// Runs before the activity switch so the static dialog is dismissed
							// while its activity is still alive; this call does nothing if
							// mIsContinueProgressbar is true.
							stopProgressBar();
							mActivity.startActivity(intent);
							mActivity.finish();
						}
					}
				}
			}).setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
}
