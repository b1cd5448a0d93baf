/*
 * Runs the bulk pickup screen's data work. Each request method loads the inherited mResultDTO with
 * a request operation code, a DB operation code and bundle data, then passes it with
 * mResponseHandler to a DB manager or a network executor. handleData takes results, forwards known
 * operation codes to the hosting activity as a DataReceivedListener, and decides whether to stop
 * the progress bar. Because one mResultDTO is reused, each call overwrites the previous request's
 * codes and columns, and bundle keys pile up unless a method replaces the bundle. updatePickupDB
 * is the exception: it reads its result inline and calls handleData itself.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.BulkPickUpDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.BulkPickupModelResponse;
import com.garverio.ezytrak.model.EndJobPayloadResponse;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

public class BulkPickUpTaskHelper extends BaseTaskHelper {
private final String TAG = BulkPickUpTaskHelper.class.getSimpleName();
	
	/**
	 * Holds the manager from the latest retrievePickUpJobsDB, updatePickupStatusDB or
	 * updatePickupDB call; each of those replaces it.
	 */
	private BulkPickUpDBManager mDbManager;
	private DataReceivedListener mDataReceivedListener;
	private Activity mActivity ;
	/**
	 * When false, DB_UPDATE_PICKUP and DB_UPDATE_PICKUP_LPS results leave the progress bar
	 * running; no other case reads it.
	 */
	private boolean stopProgressBar;
	
	/**
	 * The activity must implement DataReceivedListener, or the cast throws ClassCastException; by
	 * default the bar stops after pickup update results.
	 */
	public BulkPickUpTaskHelper(Activity activity) {
		super(activity);
		mActivity = activity;
		mDataReceivedListener = (DataReceivedListener) activity;
		 stopProgressBar = true;
	}
	/**
	 * Same as the one-argument form, but lets the caller keep the progress bar running after
	 * pickup update results.
	 */
	public BulkPickUpTaskHelper(Activity activity,boolean stopPBar) {
		super(activity);
		mActivity = activity;
		mDataReceivedListener = (DataReceivedListener) activity;
		 stopProgressBar = stopPBar;
	}
	
	@Override
	public void handleData(ResultDTO result) {
		EzyTrakLogger.debug(TAG, "handleData called");
		// A null result is ignored, and operation codes not listed fall to default and do nothing.
		if(null != result)
		{
			// The 12000, insert and retrieve cases only forward the result, so a bar started
			// before them stays up until stopRunningProgress or a stopping case runs.
			switch (result.getRequestOperationCode()) {
			//Case for Api Call Request for Bulk Pick up
			case 12000:
				mDataReceivedListener.dataReceived(result);
				break;
				//Case for insert Pick Up in DB
			case DBConstants.DB_INSERT_PICKUP:
				mDataReceivedListener.dataReceived(result);
				break;
			case DBConstants.DB_RETRIEVE_PICKUP :
				mDataReceivedListener.dataReceived(result);
				break;
			case DBConstants.DB_RETRIEVE_PENDING_PICKUP:
				mDataReceivedListener.dataReceived(result);
				break;
			case DBConstants.DB_UPDATE_PICKUP:
				mDataReceivedListener.dataReceived(result);
				if(stopProgressBar) {
					stopProgressBar();					
				}
				break;
			// 8003 is the code insertOfflineRequests sets; it always stops the bar, whatever the
			// stopProgressBar flag says.
			case 8003:
				mDataReceivedListener.dataReceived(result);
				stopProgressBar();
				break;
			case DBConstants.DB_UPDATE_PICKUP_LPS :
				mDataReceivedListener.dataReceived(result);
				if(stopProgressBar) {
					stopProgressBar();					
				}
				break;
			case 12002:
				mDataReceivedListener.dataReceived(result);
				EzyTrakLogger.debug(TAG, "PickupEndJobRequest:"+result.getResultCode());
				// The listener is called first. The bar stops on a non-zero result code, a
				// non-zero payload status, a null payload, or a first payload entry whose success
				// is null. It stays up when that first entry has a success value or is null
				// itself. For example, result code 0, status 0 and payload[0].success set leave
				// the bar running.
				if((result.getResultCode()==0) &&
						(((EndJobPayloadResponse)result.getBundle().getSerializable(
								"result_data")).getStatus() == 0 )){
					EndJobPayloadResponse model = (EndJobPayloadResponse) result.getBundle().getSerializable("result_data");
					if(model.getPayload() != null ){	
						if(model.getPayload().get(0) != null && model.getPayload().get(0).getSuccess() == null){								
							stopProgressBar();
						}						
					}else{
						stopProgressBar();
					}
				}else{
					stopProgressBar();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * A null or empty list does nothing; otherwise the list goes under request_data in the shared
	 * DTO's bundle and is inserted with code 6005.
	 */
	public void  insertPickUpInDB(ArrayList<BulkPickupModelResponse> dashBoardModelList){
		
		if(dashBoardModelList!= null && dashBoardModelList.size() > 0){
			mResultDTO.setRequestOperationCode(6005);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable("request_data", dashBoardModelList);
			BulkPickUpDBManager dbManager = new BulkPickUpDBManager(mResponseHandler,mResultDTO);
			dbManager.insertPickUpRecords();       
			
		}
	}
	
	public void  retrievePendingPickUpJobsDB() {
		
		// Selects this user's LPA-status jobs through PickUpDBManager, not the bulk manager; the
		// login id is read from shared preferences at call time.
		this.mResultDTO.setRequestOperationCode(10601);
		this.mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		String[] dbColumns = {"PickupJobID",
							"Status",
							"CustomerName",
							"PickupAddress",
							"AmountCollected",
							"PickupQuantity",
							"AssignedItemNumbers",
							"PickupAttemptDateTime",
							"CallerName",
							"CallerPhone",
							"PickupContactNumber",
							"PickupAddressUnitNo",
							"PickupAddressZip",
							"DeliveryAddressUnitNo",
							"DeliveryAddressZip",
							"CollectedItems",
							"PickupCompanyName",
							"PickupContactPersonName",
							"CustomerAccountNumber",
							"CustomerCostCenter",
							"PickupDocketNumber",							
							"PickupFromDatetime",
							"PickupItems",
							"PickupLegNumber",
							"QuantityCollected",
							"PickupRunNumber",
							"Signature",
							"TerminalID",
							"PickupToDatetime",
							"PickupType",
							"PickupUponDeliveryFlag",
							"DeliveryName",
							"Amount",
							"DeliveryAddress",
							"DeliveryCompany",
							"DeliveryContactNumber",
							"StatusCode",
							"ReasonCode",
							"Remarks",
							"Latitude",
							"Longitude",
							"CustomerRating",
							"LoginID",
							"PickupCreatedDateTime",
							"PaymentMode",
							"PaymentModeID",
							"DeliveryEndDate", 
							"DeliveryStartDate",
							"CustomerIndicator"
							};
		
		String whereClause = "LoginID=? AND Status =? ";
	String[] whereArgs = new String[] { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
									"LPA" };

	this.mResultDTO.setDbColumns(dbColumns);
	this.mResultDTO.setDbSelection(whereClause);
	this.mResultDTO.setDbSelectionArgs(whereArgs);
	// Rows are ordered by the sort column first, then by pickup window start and end, then by unit
	// number and zip.
	this.mResultDTO
			.setDbOrderByClause("PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC");
	
	this.mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
	PickUpDBManager pickUpDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);

		pickUpDbManager.retrievePickUpRecords(true);
	}
	

	/**
	 * Builds one offline request per job, each with retry count 0, the current UTC time and an ETA
	 * flag of 1 or 0. It then inserts them all in one batch under code 8003, which handleData's
	 * 8003 case handles. The courier id and the last known coordinates are read from shared
	 * preferences for each job, and the coordinates default to "0" when unset. Any exception, such
	 * as from a null list, is logged and swallowed, so the batch is not inserted.
	 */
	public void insertOfflineRequests(int actionType,
			List<BulkPickupModelResponse> deliveryRunSheetModelList, boolean isETARequest) {
		EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
		try {
			ArrayList<OfflineRequestModel> offlineRequests = new ArrayList<OfflineRequestModel>();
			for (Iterator<BulkPickupModelResponse> iterator2 = deliveryRunSheetModelList
					.iterator(); iterator2.hasNext();) {
				BulkPickupModelResponse deliveryRunSheetModelResponse = iterator2
						.next();
			
				String jobNumber = deliveryRunSheetModelResponse.getPickupJobID();
				LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).getValue("Login_Model_Prefs");
				String loginId = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId();
				String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).getValue("Location_Latitude","0");
				String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).getValue("Location_Longitude","0");
							
				OfflineRequestModel offlineReq = new OfflineRequestModel();
				offlineReq.setActionType(actionType);
				offlineReq.setActionId(jobNumber);
				offlineReq.setLoginId(loginId);
				offlineReq.setLatitude(latitude);
				offlineReq.setLongitude(longitude);
				offlineReq.setRetryCount(0);
				offlineReq.setRequestDateTime(EzyTrakUtils.getDateTimeInUtc());
				if(isETARequest){
				
					offlineReq.setETARequest(1);
				}
				else{
				
					offlineReq.setETARequest(0);
				}
				
				offlineRequests.add(offlineReq);
			}	
			
			mResultDTO.setRequestOperationCode(8003);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable("request_data", offlineRequests);
			OfflineRequestsDBManager offlineDBManager = new OfflineRequestsDBManager(mResponseHandler,mResultDTO);
			offlineDBManager.insertOfflineRequest(true);
					
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.toString());
		
		}
		EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
	}

	/**
	 * Starts the progress bar and looks up one job for this user with status LPA. The column set
	 * is wider than the pending query's and adds the shipper ID, declaration, instructions and ETA
	 * columns.
	 */
	public void retrievePickUpJobsDB(String pickUpjobId,int position) {
		startProgressbar();
		this.mResultDTO.setRequestOperationCode(6006);
		this.mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		String[] dbColumns = {
				"PickupJobID",
				"Status",
				"CustomerName",
				"PickupAddress",
				"AmountCollected",
				"PickupQuantity",
				"AssignedItemNumbers",
				"PickupAttemptDateTime",
				"CallerName",
				"CallerPhone",
				"PickupContactNumber",
				"PickupAddressUnitNo",
				"PickupAddressZip",
				"DeliveryAddressUnitNo",
				"DeliveryAddressZip",
				"CollectedItems",
				"PickupCompanyName",
				"PickupContactPersonName",
				"CustomerAccountNumber",
				"CustomerCostCenter",
				"PickupDocketNumber",
				"PickupFromDatetime",
				"PickupItems",
				"PickupLegNumber",
				"QuantityCollected",
				"PickupRunNumber",
				"Signature",
				"TerminalID",
				"PickupToDatetime",
				"PickupType",
				"PickupUponDeliveryFlag",
				"DeliveryName",
				"Amount",
				"DeliveryAddress",
				"DeliveryCompany",
				"DeliveryContactNumber",
				"StatusCode",
				"ReasonCode",
				"Remarks",
				"Latitude",
				"Longitude",
				"CustomerRating",
				"LoginID",
				"PickupCreatedDateTime",
				"PaymentMode",
				"PaymentModeID",
				"DeliveryEndDate",
				"DeliveryStartDate",
				"ShipperType",
				"PrimaryTypeID",
				"IssuingAuthority",
				"IDNumber",
				"expiryDate",
				"SecondaryID",
				"DeclarationAcceptanceDatetime",
				"SecondaryIDNumber",
				"PickupSpecialInstructions",
				"CustomerIndicator",
				"OrderReferenceId",
				"pickUpEtaLatitude",
				"pickUPEtaLongitude",
				"pickUpIsPlanned"
				
				};
		// The single placeholder in IN (?) binds pickUpjobId as one value, so it matches one job
		// id string exactly.
		String whereClause = "LoginID=? AND PickupJobID IN (?) AND Status=?" ;
		String[] whereArgs = new String[] {EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
										pickUpjobId,"LPA" };
		EzyTrakLogger.debug(TAG, "retrievePickUpJobsDB():"+pickUpjobId);
		
		// The row position travels under PickupPosition. A bundle is created only when the shared
		// DTO has none; otherwise earlier keys stay beside it.
		if (mResultDTO.getBundle() == null) {
			Bundle additionalData = new Bundle();
			additionalData.putInt("PickupPosition", position);
			mResultDTO.setBundle(additionalData);
		} else {
			mResultDTO.getBundle().putInt("PickupPosition", position);
		}
		this.mResultDTO.setDbColumns(dbColumns);
		this.mResultDTO.setDbSelection(whereClause);
		this.mResultDTO.setDbSelectionArgs(whereArgs);
		this.mResultDTO
				.setDbOrderByClause("PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC");
		this.mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mDbManager = new BulkPickUpDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrievePickUpRecords(true);
	
		
	}
	
	/**
	 * Sets each model's status from its items before the update, changing the passed models in
	 * place. It then sends the list with code 7001 and the row position. The bar started here is
	 * left for handleData or stopRunningProgress to stop.
	 */
	public void updatePickupStatusDB(ArrayList<BulkPickupModel> pickUpModels,int position) {
		EzyTrakLogger.debug(TAG, "updateDeliverySuccessStatus called:"+pickUpModels.size());
		startProgressbar();
		for (BulkPickupModel model : pickUpModels) {
			String JobStatus=getJobStatus(model.getPickupItemModels());
			model.setPickupJobStatus(JobStatus);
		}		
		mResultDTO.setRequestOperationCode(7001);
		mResultDTO.setDbOperationCode(DBConstants.UPDATE);
		mResultDTO.getBundle().putSerializable("request_data", pickUpModels);
		mResultDTO.getBundle().putInt("PickupPosition", position);
		mDbManager = new BulkPickUpDBManager(mResponseHandler, mResultDTO);
		mDbManager.updatePickupRecords(); 
	}

	/**
	 * Returns "LPO" when at least one item was scanned without a reason, otherwise "LPQ".
	 */
	private String getJobStatus(
			ArrayList<PickupItemModel> pickupItemModels) {
		int collectedItems=0;
		if(pickupItemModels != null && pickupItemModels.size() > 0){
			for (PickupItemModel iterator : pickupItemModels) {
				EzyTrakLogger.debug(TAG, "endJobRequestPayload:"+iterator);
				// A null or empty list, or one where every scanned item has a reason, counts 0 and
				// so gives LPQ. Scan status matches "True" in any letter case. For example, items
				// (True, no reason) and (true, with a reason) count 1, giving LPO.
				if(iterator.getScanStatus().equalsIgnoreCase("True")
						&& (null ==iterator.getReason() || iterator.getReason().isEmpty()))
				collectedItems++;
			}	
		}
		return (collectedItems>0)?"LPO":"LPQ";
	}
	
	public void stopRunningProgress(){
		stopProgressBar();
	}


	/**
	 * Starts the bar and runs the request through BulkPickUpExecutor with code 12000. handleData's
	 * 12000 case only forwards the result, so the bar stays up until stopRunningProgress or
	 * another stopping case runs.
	 */
	public void makePickUpCall(String urlString, List<NameValuePair> params) {
		startProgressbar() ;
		mResultDTO.setRequestOperationCode(12000);
		mResultDTO.setRequestUrl(urlString);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new BulkPickUpExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);

	}
	
	public void updatePickupDB(String pickUpJodId) {
		startProgressbar() ;
		// A new bundle replaces the shared one, dropping keys left by earlier calls. It carries
		// the LPS change marker and the job id for the manager.
		Bundle additionalData = new Bundle();
		additionalData.putString("PickupLPSChange", "LPSStatus");
		additionalData.putString("PICKUP_JOB_ID", pickUpJodId);
		mResultDTO.setRequestOperationCode(7002);
		mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
		mResultDTO.setBundle(additionalData);

		mDbManager = new BulkPickUpDBManager(mResponseHandler, mResultDTO);
		mDbManager.updatePickupItemLPSRecords();
		// The result is read back from the manager's returned bundle under result_msg and passed
		// straight to handleData, which ignores it if null.
		ResultDTO updateDbDTO = (ResultDTO)mDbManager.getResult(false).getSerializable("result_msg"); 
		this.handleData(updateDbDTO);
		
	}
}
