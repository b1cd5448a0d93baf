/*
 * Drives the route-selection screen. selectRouteRequest() sends the route request through
 * SelectRouteExecutor, and the two insert methods store that route's delivery items and pickups
 * through the delivery and pickup DB managers. All three reuse the inherited mResultDTO and
 * mResponseHandler. Each sets a request operation code, which handleData() later matches to pass
 * the finished result to the activity as a DataReceivedListener.
 */
package com.garverio.ezytrak.selectroute.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.DrsDetails;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.selectroute.executor.SelectRouteExecutor;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SelectRouteTaskHelper extends BaseTaskHelper {

	private final String TAG = SelectRouteTaskHelper.class.getSimpleName();
	private Activity mActivity;
	private DataReceivedListener mDataReceivedListener;

	public SelectRouteTaskHelper(Activity activity) 
	{
		super(activity);
		mActivity = activity;
		// The activity must implement DataReceivedListener, or this cast throws
		// ClassCastException.
		mDataReceivedListener = (DataReceivedListener) activity;
	}

	@Override
	public void handleData(ResultDTO dto) {

		// Only the three operation codes set by this class reach the listener; any other code is
		// dropped without notice.
		switch (dto.getRequestOperationCode()) {

		case 6000: // select route
			mDataReceivedListener.dataReceived(dto);
			break;
		case DBConstants.DB_INSERT_DRS:
			EzyTrakLogger.debug(TAG, "DB_INSERT_DRS");
			mDataReceivedListener.dataReceived(dto);
			break;
		case DBConstants.DB_INSERT_PICKUP:
			EzyTrakLogger.debug(TAG, "DB_INSERT_PICKUP");
			mDataReceivedListener.dataReceived(dto);
			break;

		default:
			break;
		}

	}

	public void selectRouteRequest(String requestUrl, List<NameValuePair> params) {
		startProgressbar();
		// 6000 is the code that handleData() matches for the route reply, so it must be set before
		// the executor runs.
		mResultDTO.setRequestOperationCode(6000);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new SelectRouteExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);
	}

	public void insertDRSManifestInDB(DrsDetails drsDetails) {
		if(drsDetails!=null && drsDetails.getPayloadDrsItems()!=null && drsDetails.getPayloadDrsItems().size()>0){

			
			for (PayloadDrsItems item : drsDetails.getPayloadDrsItems()) {
				item.setItem_kind("drs_item");
				// A scan status that contains DB but not DBG is marked unsuccessful: DB01 becomes
				// unsuccessful, while DBG01 is left as is. A null status would throw here.
				if(item.getPayloadItemsScanStatus().contains("DB")&& !item.getPayloadItemsScanStatus().contains("DBG")){
					item.setPayloadItemsScanStatusCode("unsuccessful");
				}
			}

			EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
			pref.putToSharedPreferences("drs_id",drsDetails.getDrsHeaderDetailsId());
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_DRS);
			mResultDTO.setDbOperationCode(DBConstants.INSERT); // bulk insert
			// The items go into the DTO's existing bundle, so getBundle() must not return null at
			// this point.
			mResultDTO.getBundle().putSerializable("request_data", drsDetails.getPayloadDrsItems());
			DeliveryDBManager dbmanager = new DeliveryDBManager(mResponseHandler,mResultDTO);
			dbmanager.insertDeliveryRecords(true);
		}
	}

	public void insertPickUpInDB(ArrayList<PickupModel> selectRoutePickup) {


		// With a null or empty list nothing is inserted, and no result reaches the listener.
		if(selectRoutePickup!=null && selectRoutePickup.size()>0){
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_PICKUP);
			mResultDTO.setDbOperationCode(DBConstants.INSERT); // bulk insert
			mResultDTO.getBundle().putSerializable("request_data", selectRoutePickup);
			PickUpDBManager dbManager = new PickUpDBManager(mResponseHandler,mResultDTO);
			dbManager.insertPickUpRecords();
		}
	}

}
