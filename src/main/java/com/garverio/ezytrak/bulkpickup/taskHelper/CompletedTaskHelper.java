/*
 * Serves the completed-pickup screen. retrievePickUpJobsDB loads completed jobs through
 * CompletedDBManager with code 6038, and handleData forwards only DB_RETRIEVE_COMPLETED_PICKUP
 * results to the hosting activity, which must implement DataReceivedListener. makePickUpCall sends
 * a network request through BulkPickUpExecutor. updatePickUpInDB writes a group of same-customer
 * jobs one at a time, giving each its own ResultDTO instead of the shared one, and passes the last
 * result to handleData.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.content.Context;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.BulkPickUpDBManager;
import com.garverio.ezytrak.bulkpickup.dbManager.CompletedDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.BulkPickupItems;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

public class CompletedTaskHelper extends BaseTaskHelper {

	private final String TAG = CompletedTaskHelper.class.getSimpleName();
	private DataReceivedListener mDataReceivedListener;
	private CompletedDBManager mDbManager;
	
	public CompletedTaskHelper(Activity activity) {
		super(activity);
		mDataReceivedListener = (DataReceivedListener) activity;
	}

	@Override
	public void handleData(ResultDTO result) {
		EzyTrakLogger.debug(TAG, "handleData called");
		if (null != result) {
			// Other codes are dropped, and no case here stops the progress bar; only
			// stopRunningProgress does that in this class.
			switch (result.getRequestOperationCode()) {
			
			// Case for Completed display job from DB
			case DBConstants.DB_RETRIEVE_COMPLETED_PICKUP:
				mDataReceivedListener.dataReceived(result);
				break;
			}
		}
	}
	
	public void retrievePickUpJobsDB(){
		EzyTrakLogger.debug(TAG, "retrievePickUpJobsDB() called");
		// No columns, selection or order are set here, so whatever the shared DTO holds from
		// earlier calls goes to CompletedDBManager along with code 6038.
		this.mResultDTO.setRequestOperationCode(6038);
		this.mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		Context context = EzyTrakApplication.getContext();
		EzyTrakSharedPreferences.getSharedPreferencesWrapper(context);	
		this.mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mDbManager = new CompletedDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrievePickUpRecords(true);		
	}
	
	public void stopRunningProgress(){
		stopProgressBar();
	}


	public void makePickUpCall(String urlString, List<NameValuePair> params) {
		startProgressbar() ;
		mResultDTO.setRequestOperationCode(12000);
		mResultDTO.setRequestUrl(urlString);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new BulkPickUpExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);

	}

	public void updatePickUpInDB(BulkPickupModel pickupModel, ArrayList<BulkPickupModel> sameCustomerpickupModelList) {
		
		BulkPickupModel updatedModel = null ;
		ResultDTO resultDTO = new ResultDTO() ;
		
		//Setting first element in the list as pickupModel
		int index = sameCustomerpickupModelList.indexOf(pickupModel) ;
		// Swaps pickupModel with the head of the list; an index of 0, or -1 when it is absent,
		// leaves the order alone. For example, [A, B, C] with C becomes [C, B, A]. The caller's
		// list is changed.
		if(index > 0){
			sameCustomerpickupModelList.set(index, sameCustomerpickupModelList.get(0));
			sameCustomerpickupModelList.set(0, pickupModel) ;
		}		
		
		
		
		for (Iterator<BulkPickupModel> iterator = sameCustomerpickupModelList
				.iterator(); iterator.hasNext();) {
			
			BulkPickupModel bulkPickupModel = iterator
					.next();
			// updatedModel is pickupModel itself, so each pass overwrites its job id. It ends
			// holding the last job's id. If a job has items but none are scanned, its collected
			// items are set to an empty list.
			updatedModel = pickupModel ;
			updatedModel.setPickupJobId(bulkPickupModel.getPickupJobId());
			
			ArrayList<BulkPickupItems> arrayList = new ArrayList<BulkPickupItems>() ;
			
			//If PickupItems is empty then rely on the collectedItems
			
			if(bulkPickupModel.getPickupItems().size() > 0){
				EzyTrakLogger.information(TAG, "PickJobId:"+updatedModel.getPickupJobId()+"Items:"+bulkPickupModel.getPickupItems().toString());
				for (Iterator<BulkPickupItems> iterator2 = bulkPickupModel.getPickupItems().iterator(); iterator2.hasNext();) {
					BulkPickupItems bulkPickupItems = iterator2.next();
					if(bulkPickupItems.isScanned()){
						arrayList.add(bulkPickupItems) ;
					}
				}	
				updatedModel.setPickUpCollectedItems(arrayList) ;
			}else{
				updatedModel.setPickUpCollectedItems(bulkPickupModel.getPickUpCollectedItems()) ;
			}
			
			resultDTO = new ResultDTO() ;
			resultDTO.setRequestOperationCode(7001);
			resultDTO.setDbOperationCode(DBConstants.UPDATE);
			resultDTO.getBundle().putSerializable("request_data", updatedModel);
			BulkPickUpDBManager dbManager = new BulkPickUpDBManager(mResponseHandler, resultDTO);
			// The update result read back under result_msg replaces resultDTO. A non-zero result
			// code is only logged, and the loop goes on to the next job.
			resultDTO = (ResultDTO) dbManager.getResult(false).getSerializable("result_msg");		
			
			if(null != resultDTO){
				
				if(resultDTO.getResultCode() != 0){
					EzyTrakLogger.debug(TAG, "Error while updating Pickup jobs in DB");
				}else{
					BulkPickupModel bPickupModel = (BulkPickupModel) resultDTO.getBundle().getSerializable("request_data");
					EzyTrakLogger.debug(TAG, "updatePickupJobsInDB Success :"+bPickupModel.getPickupJobId()+" : Status : "+bPickupModel.getPickupJobStatus());
				}	
			}		
		
		}	
		
		// Only the last job's result reaches handleData. With an empty list this is the blank DTO
		// made at the start, and a null result is ignored.
		this.handleData(resultDTO);
	}
	
		
}
