/*
 * Reads, updates and deletes rows of the local PickupItem table through the inherited DBManager
 * operations. Requests and results travel in the shared ResultDTO. updateRecords takes one or more
 * PickupItemModel objects from its Bundle, retrieveRecords takes an item number or a quoted docket
 * list, and results return under result_data with a result code. getResult either returns the
 * inherited execute result on the caller's thread or starts backgroundTh, which opens and closes
 * the connection around the operation and posts the ResultDTO to the response Handler.
 */
package com.garverio.ezytrak.bulkpickup.dbManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.PickupItemModel;

import java.util.ArrayList;

public class PickupItemDBManager extends DBManager {

	private final String TAG = PickupItemDBManager.class.getSimpleName(); 
	private Handler mResponseHandler = null;
	
	public PickupItemDBManager(Handler responseHandler,ResultDTO resultDTO) {
		super(resultDTO);		
		EzyTrakLogger.debug(TAG, "PickupItemDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * A synchronous call returns the execute result, and an asynchronous call returns null.
	 * backgroundTh is a single Thread, so only one asynchronous call per instance can start it.
	 */
	@Override
	public Bundle getResult(boolean isAsynchCall) {
		EzyTrakLogger.debug(TAG, "getResult called");
		if(isAsynchCall) {
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;
	}

	/**
	 * The public wrappers differ only in their log line. The operation that runs comes from the
	 * inherited execute path.
	 */
	public Bundle retrievePickupItemRecords(boolean isAsynchCall) {
		EzyTrakLogger.debug(TAG, "retrievePickupItemRecords() called");
		return getResult(isAsynchCall);	
	}

	public void deleteAllRecords(boolean isAsynchCall){
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");	
		getResult(isAsynchCall);
	}
	
	/**
	 * insertRecords, updateStatus and updateEtaDetails only log and set no result code.
	 */
	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG,"insertRecords called");
		EzyTrakLogger.debug(TAG, "insert records end");
	}
	
	/**
	 * Always asynchronous and returns nothing, so the caller gets the outcome only through the
	 * response Handler.
	 */
	public void updatePickupItemRecords() {
		EzyTrakLogger.debug(TAG, "updatePickupItemRecords() called");	
		getResult(true);
	}
	
	@Override
	public void updateRecords() {
		ArrayList<PickupItemModel> pickupItemList = new ArrayList<PickupItemModel>();
		
		// Update and reject both read one model under PickupItem, while the multi-item code reads
		// a list under the same key. Any other code leaves the list empty, so nothing is updated
		// and the result code is untouched.
		switch(mDbResultDTO.getRequestOperationCode()) {
		case DBConstants.DB_UPDATE_PICKUP_ITEM :
			PickupItemModel pickupItem = (PickupItemModel) mDbResultDTO.getBundle().getSerializable("PickupItem");
			pickupItemList.add(pickupItem);	
			break;
			
		case DBConstants.DB_REJECT_PICKUP_ITEM:
			PickupItemModel pickupItemPaperless = (PickupItemModel) mDbResultDTO.getBundle().getSerializable("PickupItem");
			pickupItemList.add(pickupItemPaperless);	
			break;			
		
		case DBConstants.DB_UPDATE_PICKUP_ITEMS:
			@SuppressWarnings("unchecked")
			ArrayList<PickupItemModel> pickupItemDBList = 
			(ArrayList<PickupItemModel>) mDbResultDTO.getBundle().getSerializable("PickupItem");
			pickupItemList.addAll(pickupItemDBList);	
			break;
			
		}
			
		try{
			for(PickupItemModel pickupItemModel : pickupItemList) {	
				// Null entries are skipped.
				if(pickupItemModel != null) {
					ContentValues values = new ContentValues();
					// Rows are matched by docket and item number together. A null value from a
					// getter writes NULL into its column.
					String whereClause = "PickupDocketNumber=?"+" AND " + "ItemNumber=?";
					values.put("ScanStatus",pickupItemModel.getScanStatus());
					values.put("Reason", pickupItemModel.getReason());
					values.put("Remarks", pickupItemModel.getRemarks());
					values.put("SyncedWithServer",pickupItemModel.getSyncedWithServer());
					
					String[] whereArgs = { pickupItemModel.getPickupDocketNumber(), pickupItemModel.getItemNumber() };
						long iUpdatedRows = mSQLiteDB.update("PickupItem", values, whereClause, whereArgs);
						// The code is overwritten for each item, so it reflects only the last one.
						// If item A updates one row and item B matches none, the result is
						// DB_ZERO_RECORDS even though A changed.
						if(iUpdatedRows > 0){
							EzyTrakLogger.debug(TAG, "updateRecords successful:"+values);
						    mDbResultDTO.setResultCode(0);
						} else {
							EzyTrakLogger.debug(TAG, "updateRecords failed:"+values);
							mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
						}					
				}
			}
		}catch(Exception e) {
			// The remaining items are skipped, and the result code keeps its last value.
			EzyTrakLogger.error(TAG, "updateRecords :"+e.toString());
		}

	}

	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG, "deleteRecords called");
		try{
			// A null where clause removes every PickupItem row.
			int iDeletedRows = mSQLiteDB.delete("PickupItem", null, null);
		    EzyTrakLogger.information(TAG, "deleteAllPickupItemRecords: ("+String.valueOf(iDeletedRows)+") rows affected.");
		    mDbResultDTO.setResultCode(0);
		} catch(Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}

	@Override
	public void retrieveRecords() {
		// A non-null ItemNumber in the Bundle selects the single-item query. Otherwise the docket
		// list path below is used.
		String itemNumber = mDbResultDTO.getBundle().getString("ItemNumber");
		String strSQL = "SELECT PickupItemId,"
				+"PickupDocketNumber,"
				+"ItemNumber,"
				+"ScanStatus,"
				+"Reason,"
				+"Remarks"+
		" FROM PickupItem"+
		" WHERE ItemNumber=?;";
		String[] selectionArgs = { itemNumber };
		if(itemNumber == null) {
			// The docket numbers arrive as an already quoted, comma separated list
			String pickupDocketNumber = mDbResultDTO.getBundle().getString("PickupJobID");
			String[] docketNumbers = splitQuotedList(pickupDocketNumber);
			StringBuilder placeholders = new StringBuilder();
			// Adds one placeholder per docket: the text 'D1','D2' splits into D1 and D2 and gives
			// ?,?.
			for (int i = 0; i < docketNumbers.length; i++) {
				if (i > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
			}
			// IN(NULL) with no arguments matches no row, so an empty or missing list yields an
			// empty result with code 0.
			if (docketNumbers.length == 0) {
				placeholders.append("NULL");
			}
			strSQL = "SELECT PickupItemId,"
					+"PickupDocketNumber,"
					+"ItemNumber,"
					+"ScanStatus,"
					+"Reason"+
			" FROM PickupItem"+
			" WHERE PickupDocketNumber"+
			" IN("+placeholders+");";
			selectionArgs = docketNumbers.length == 0 ? null : docketNumbers;
		}
		
		try{
			Cursor mCursor =  mSQLiteDB.rawQuery(strSQL, selectionArgs, null);
			if (mCursor != null){
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: "+mCursor.getCount());
				ArrayList<PickupItemModel> pickupItemModels = new ArrayList<PickupItemModel>();
				// An empty cursor skips the loop, and an empty list is stored.
				for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()){
					PickupItemModel pickupItemModel = new PickupItemModel();
					if(!mCursor.isNull(mCursor.getColumnIndex("PickupItemId")))
						pickupItemModel.setPickupItemId(mCursor.getString(mCursor.getColumnIndex("PickupItemId")));
					if(!mCursor.isNull(mCursor.getColumnIndex("PickupDocketNumber")))
						pickupItemModel.setPickupDocketNumber(mCursor.getString(mCursor.getColumnIndex("PickupDocketNumber")));
					if(!mCursor.isNull(mCursor.getColumnIndex("ItemNumber")))
						pickupItemModel.setItemNumber(mCursor.getString(mCursor.getColumnIndex("ItemNumber")));
					if(!mCursor.isNull(mCursor.getColumnIndex("ScanStatus")))
						pickupItemModel.setScanStatus(mCursor.getString(mCursor.getColumnIndex("ScanStatus")));
					if(!mCursor.isNull(mCursor.getColumnIndex("Reason")))
						pickupItemModel.setReason(mCursor.getString(mCursor.getColumnIndex("Reason")));
					if(!mCursor.isNull(mCursor.getColumnIndex("Remarks")))
						pickupItemModel.setRemarks(mCursor.getString(mCursor.getColumnIndex("Remarks")));
					pickupItemModels.add(pickupItemModel);
				}		
				mCursor.close();
				EzyTrakLogger.debug(TAG, "RESULT_DATA:"+pickupItemModels);
				mDbResultDTO.getBundle().putSerializable("result_data", pickupItemModels);
				mDbResultDTO.setResultCode(0);
			}else{
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}
		} catch(Exception e){
			EzyTrakLogger.error(TAG, "retrieveRecords :"+e.toString());
		}
			

	}

	/**
	 * Returns an empty array for null or blank input. Each piece is trimmed and loses one
	 * enclosing pair of single quotes, so " 'A' , B" gives A and B.
	 */
	private static String[] splitQuotedList(String list) {
		if (list == null || list.trim().length() == 0) {
			return new String[0];
		}
		// String.split drops trailing empty pieces, so "A,B," gives two entries. A comma inside a
		// value splits that value.
		String[] parts = list.split(",");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			// Quotes are removed only when both ends have one and the piece has at least two
			// characters, so 'D1 without a closing quote is kept as is.
			if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
				part = part.substring(1, part.length() - 1);
			}
			parts[i] = part;
		}
		return parts;
	}

	@Override
	public void updateStatus() {
		EzyTrakLogger.debug(TAG,"updateStatus called");
		
	}

	@Override
	public void recordCount() {
		EzyTrakLogger.debug(TAG,"recordCount called");
		// Counts the PickupItem rows whose ItemNumber equals the ResultDTO's selection and stores
		// the count as result_data.
		String strSQL = "SELECT PickupItemId,"
				+"PickupDocketNumber,"
				+"ItemNumber,"
				+"ScanStatus,"
				+"Reason"+
		" FROM PickupItem"+
		" WHERE ItemNumber=?;";
		Cursor mCursor =  mSQLiteDB.rawQuery(strSQL, new String[]{String.valueOf(mDbResultDTO.getDbSelection())}, null);
		int count = 0;
		if (mCursor != null){
			count = mCursor.getCount();
			mCursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :"+count);
			mDbResultDTO.getBundle().putSerializable("result_data", count);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}

	public Bundle getPickupCount(boolean isAsynchCall) {
		EzyTrakLogger.debug(TAG, "getPickupCount() called");	
		return getResult(isAsynchCall);
	}

	public Bundle updateEtaDetails(boolean isAsynchCall) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");	
		return getResult(isAsynchCall);
	}

	@Override
	public void updateEtaDetails() {
		EzyTrakLogger.debug(TAG,"updateEtaDetails called");
	}
	
	//Updates data asynchronously
	public Thread backgroundTh = new Thread(new Runnable(){

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG,"backgroundTh run() called");
			// The Message targets mResponseHandler, which receives it on its own looper thread.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle b = new Bundle();
			try{
				// The connection is closed in finally even if the operation throws. A failure
				// while opening or running replaces the result code with DB_ERROR.
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch(Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}
			// The whole ResultDTO is posted under result_msg on both success and failure.
			b.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(b);
			mResponseHandler.sendMessage(msgObj);
		}

	});
	
}
