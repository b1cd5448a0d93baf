package com.garverio.ezytrak.masterdata.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.MasterCNAList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class will be responsible for the data fetch request and populate the
 * result for
 * 
 * MasterCNA objects.
 * 
 * This class will be performing operation on MasterCNAList table.
 * 
 */
public class MasterCNAListDBManager extends DBManager {

	private final String TAG = MasterCNAListDBManager.class.getSimpleName();
	private android.os.Handler mResponseHandler = null;
	/**
	 * Column holding the sort orders as JSON array text, for example ["A","B"].
	 */
	public static final String SORT_ORDERS = "SortOrders";
	public static final String SORT_ORDER_ARRAY = "SortOrderArray";
	/**
	 * Can be started only once, so each instance supports a single asynchronous request. A second
	 * start throws IllegalThreadStateException.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {

			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();

			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());

			}
			// The DTO is posted whether or not the work threw. After an exception its code is 8.
			bundle.putSerializable("result_msg", mDbResultDTO);

			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);

		}
	});

	/**
	 * create MasterCNAListDBManager object
	 * 
	 * @param responseHandler
	 *            response handler for MasterCNAListDBManager
	 * @param resultDTO
	 *            result Data
	 */

	public MasterCNAListDBManager(Handler responseHandler, ResultDTO resultDTO) {
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "MasterCNAListDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * Retrieve the list of CNA
	 */

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		// Unlike a plain full-table read, this filters by the DTO's selection and selection args.
		// A null selection returns every row.
		Cursor mCursor = mSQLiteDB.query("MasterCNAList",
				mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
				mDbResultDTO.getDbSelectionArgs(), null, null, null);

		if (mCursor != null) {

			ArrayList<MasterCNAList> masterCNAListArrayList = new ArrayList<MasterCNAList>();
			EzyTrakLogger.debug(TAG, "retrieveRecords called cna LIST SIZE :"	+ mCursor.getCount());
			// An empty cursor makes isAfterLast true at once, so an empty list is stored with code
			// 0.
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				MasterCNAList masterCNAList = new MasterCNAList();
				// Insert writes this same column name, so the two must stay identical.
				if (!mCursor.isNull(mCursor.getColumnIndex("LabelFooder")))
					masterCNAList
							.setLabelFooter(mCursor.getString(mCursor
									.getColumnIndex("LabelFooder")));

				if (!mCursor.isNull(mCursor.getColumnIndex("LabelHeader"))) 
				{
					masterCNAList.setLabelHeader(mCursor.getString(mCursor
											.getColumnIndex("LabelHeader")));
					EzyTrakLogger.debug(TAG, "retrieveRecords for header : " + masterCNAList.getLabelHeader());
				}

				if (!mCursor.isNull(mCursor.getColumnIndex("LocationType"))) 
				{
					masterCNAList.setLocationType(mCursor.getString(mCursor.getColumnIndex("LocationType")));
					EzyTrakLogger.debug(TAG, "retrieveRecords for location type: " + masterCNAList.getLocationType());
				}

				if (!mCursor.isNull(mCursor.getColumnIndex(SORT_ORDERS)))
				{

					String sortString = mCursor.getString(mCursor
							.getColumnIndex(SORT_ORDERS));

					EzyTrakLogger.debug(TAG, "retrieveRecords Sort String:: "+ sortString);
					try {
						// Stored text like ["A","B"] becomes the list [A, B] on the model.
						JSONArray jsonArraySortOrderArray = new JSONArray(sortString);
						
						
						EzyTrakLogger.debug(TAG, "retrieveRecords Sort StringJSONArray :: "+jsonArraySortOrderArray.toString());
						
						ArrayList<String> sortOrderList = new ArrayList<String>();
						for (int index = 0; index < jsonArraySortOrderArray
								.length(); index++) {
							sortOrderList.add(jsonArraySortOrderArray
									.get(index).toString());
						}
						masterCNAList.setSortOrders(sortOrderList);
					} catch (JSONException e) {
						e.printStackTrace();
						mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					}

				}
				masterCNAListArrayList.add(masterCNAList);
				mCursor.moveToNext();
			}
			mCursor.close();

			mDbResultDTO.getBundle().putSerializable(
					"result_data", masterCNAListArrayList);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}


	/**
	 * insert MasterCNA List into MasterCNAList table
	 */
	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "insertMasterCNA called");

		// Reused across rows and cleared for each row. SortOrders is put only when a row has a
		// sort-order string, so a row without one is inserted with no SortOrders value.
		ContentValues values = new ContentValues();
		@SuppressWarnings("unchecked")
		ArrayList<MasterCNAList> masterCNAArrayList = (ArrayList<MasterCNAList>) mDbResultDTO	.getBundle().getSerializable("request_data");

		try 
		{
			// The table is cleared only inside the transaction below, so a null or empty list
			// leaves it untouched and sets code 8.
			if (masterCNAArrayList != null && masterCNAArrayList.size() > 0)
			{

				EzyTrakLogger.debug(TAG, "insertMasterCNA called CNA list size: "	+ masterCNAArrayList.size());

				// If any insert throws, setTransactionSuccessful is skipped and endTransaction
				// rolls back the delete and all the inserts.
				mSQLiteDB.beginTransaction();
				/**
				 * delete all the records from table before inserting
				 */
				mSQLiteDB.delete("MasterCNAList", null, null);
				for (MasterCNAList masterCNAList: masterCNAArrayList)
				{
					values.clear();
					values.put("LabelFooder", masterCNAList.getLabelFooter());
					values.put("LabelHeader", masterCNAList.getLabelHeader());
					EzyTrakLogger.debug(TAG, "insertMasterCNA Header ::"+ masterCNAList.getLabelHeader());
					values.put("LocationType",	masterCNAList.getLocationType());

					if (masterCNAList.getmSortOrderString() != null)
					{

						String sortOrderString = masterCNAList.getmSortOrderString();
						EzyTrakLogger.debug(TAG,"insertMasterCNA sortOrderString : "+ sortOrderString);

						// For example, "A,B,C" becomes [A, B, C] and is stored as ["A","B","C"].
						// Spaces are kept, so "A, B" gives "A" and " B". Trailing empty pieces are
						// dropped, so "A,B," gives two entries.
						String[] sortOrderArray = sortOrderString.split(",");
						ArrayList<String> sortOrderList = new ArrayList<String>();
						for (int i = 0; i < sortOrderArray.length; i++)
						{
							sortOrderList.add(sortOrderArray[i]);
						}
						EzyTrakLogger.debug(TAG, "insertMasterCNA list"	+ sortOrderList.toString());
						masterCNAList.setSortOrders(sortOrderList);
						values.put(SORT_ORDERS, new JSONArray(masterCNAList.getSortOrders()).toString());
						
						
						// Per-row codes set here are overwritten by the 0 set once the loop
						// finishes.
						mDbResultDTO.setResultCode(0);
					}
					else
					{
						mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					}
					mSQLiteDB.insert("MasterCNAList", null, values);

				}

				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);
			}
			else
			{
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception e) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, e.getMessage().toString());
		} finally {
			// a transaction is only open when the list was not empty
			if (mSQLiteDB.isOpen() && mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}

		EzyTrakLogger.debug(TAG, "insertMasterCNAList end");
	}

	@Override
	public void updateRecords() {

	}

	@Override
	public void deleteRecords() {

	}

	@Override
	public void updateStatus() {

	}

	@Override
	public Bundle getResult(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "getResult called");

		// When isAsync is true this returns null and the result arrives as "result_msg" on the
		// handler.
		if (isAsync) {
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;
	}

	/**
	 * insert MasterCNAList list into MasterCNAList table
	 * 
	 * @param isAsync
	 *            true/false
	 * @return Bundle
	 */
	public Bundle insertMasterCNAList(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterCNAList() called");

		return getResult(isAsync);

	}

	/**
	 * retrieve MasterCNAList list from MasterCNAList table
	 */
	public void retrieveMasterCNAList() {

		EzyTrakLogger.debug(TAG, "retrieveMasterCNAList() called");
		getResult(true);

	}

	/**
	 * Delete all the list from table MasterCNAList.
	 */
	public void deleteAllRecords() {

		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		// This only starts the background thread. Which operation runs is decided by
		// executeDBOperation, not by this method.
		getResult(true);
	}

	@Override
	public void recordCount() {

	}

	@Override
	public void updateEtaDetails() {

	}

}
