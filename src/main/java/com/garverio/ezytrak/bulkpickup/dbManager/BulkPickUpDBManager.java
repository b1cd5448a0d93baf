package com.garverio.ezytrak.bulkpickup.dbManager;

import android.content.ContentValues;
import android.os.Handler;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

/**
 * Pickup table access for the bulk pickup overview and scanner. Inserts, reads and status updates
 * are those of EndPickupDBManager; the status operation also moves a notified (LPS) job to accepted
 * (LPA) once one of its items is scanned, when the bundle holds PickupLPSChange.
 */
public class BulkPickUpDBManager extends EndPickupDBManager {

	private final String TAG = BulkPickUpDBManager.class.getSimpleName();

	public BulkPickUpDBManager(final Handler responseHandler, final ResultDTO dbResultDTO) {
		super(responseHandler, dbResultDTO);
	}

	public void updatePickupItemLPSRecords() {
		EzyTrakLogger.debug(TAG, "updatePickupItemLPSRecords() called");
		getResult(true);
	}

	@Override
	public void updateStatus() {
		if (mDbResultDTO.getBundle() == null || mDbResultDTO.getBundle().getString("PickupLPSChange") == null) {
			super.updateStatus();
			return;
		}
		EzyTrakLogger.debug(TAG, "updateStatus LPS called");
		try {
			String pickupJobId = mDbResultDTO.getBundle().getString("PICKUP_JOB_ID");
			ContentValues updateValues = new ContentValues();
			updateValues.put("Status", "LPA");
			String[] pickUpWhereArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), pickupJobId };
			int rows = mSQLiteDB.update("Pickup", updateValues, "LoginID=? AND PickupJobID=? AND Status='LPS'", pickUpWhereArgs);
			mDbResultDTO.setResultCode(rows > 0 ? 0 : 10);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}
}
