/*
 * Builds a grouped query over the Pickup table for the bulk-accept screens and returns one
 * PickUpJobGroup for each zip and merged status. getResult runs the work either synchronously
 * through execute() or on backgroundTh. backgroundTh opens the connection, runs
 * executeDBOperation, closes the connection and posts the result DTO to the handler.
 * retrieveRecords does the actual querying and stores its list in the DTO bundle under
 * "result_data". Which rows are included depends on the request operation code in the DTO.
 */
package com.garverio.ezytrak.bulkacceptnotification.dbManager;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.PickUpJobGroup;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class BulkAcceptNotificationDBManager extends DBManager
{
    private String TAG = BulkAcceptNotificationDBManager.class.getSimpleName();
    /**
     * Receives the async result message; the async path calls it without a null check, so it must
     * be set for async use.
     */
    private Handler mResponseHandler = null;

    public BulkAcceptNotificationDBManager(Handler handler, ResultDTO resultDTO)
    {
        super(resultDTO);
        EzyTrakLogger.debug(TAG, "Bulk Accept Notification Manager called");
        mResponseHandler = handler;
    }

    /**
     * The async path returns null, and the caller gets the result later from the handler message.
     * Because backgroundTh is one Thread object, a second async call on the same instance throws
     * IllegalThreadStateException.
     */
    @Override
    public Bundle getResult(boolean isAsync)
    {
        EzyTrakLogger.debug(TAG, "getResult called");
        if (isAsync)
        {
            backgroundTh.start();
        }
        else
        {
            return execute();
        }
        return null;
    }

    @Override
    public void insertRecords()
    {

    }

    @Override
    public void updateRecords()
    {

    }

    @Override
    public void deleteRecords()
    {

    }

    public Bundle retrievePickUpRecords(boolean isAsync)
    {
        EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
        return getResult(isAsync);
    }

    /**
     * Goes through the same getResult path as retrievePickUpRecords but throws away any Bundle
     * returned by a synchronous run.
     */
    public void deleteAllRecords(boolean isAsync)
    {
        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        getResult(isAsync);
    }

    @Override
    public void retrieveRecords()
    {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        String loginID = EzyTrakSharedPreferences.getSharedPreferencesWrapper
                (EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        // If no clear time is stored, "2000-01-01" is used, so the date filters below keep all
        // rejected and auto-processed rows with later dates. Dates are compared as strings in SQL.
        String notificationClearTime = EzyTrakSharedPreferences.getSharedPreferencesWrapper
                (EzyTrakApplication.getContext()).getValue("notifications_clear_time",
                        "2000-01-01");

        // PickupFromDatetime is reordered to year, month, day, time so MAX picks the latest pickup
        String strCommonQuery = "SELECT \n" +
                "PickupAddressZip, \n" +
                "MAX((substr(PickupFromDatetime,5,4) \n" +
                "|| substr(PickupFromDatetime,3,2) || substr(PickupFromDatetime,1,2) \n" +
                "|| substr(PickupFromDatetime,9,10))) as PickupDateTime, \n" +
                "COUNT(*) AS TotalJobs, \n" +
                "CASE Status WHEN 'LPN' THEN 'LPS' ELSE Status END AS MergedStatus \n" +
                "FROM Pickup p \n";
        String strLPNQuery;
        String strGroupByOrderBy;
        String strOrderBy;
        String[] queryArgs;
        // The group request keeps pending jobs (LPN/LPS), plus rejected (LPZ) and auto-processed
        // accepted (LPA) jobs only when their accept/reject date is on or after the clear time. It
        // orders pending rows first, then accepted, then rejected, and then by zip.
        if (mDbResultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_PICKUP_JOBS_GROUPS)
        {
            strLPNQuery = " WHERE LoginID=? AND (Status = 'LPN' OR Status = 'LPS'" +
                    " OR (Status = 'LPZ' AND PickupAcceptRejectDate >= ?) " +
                    "OR (Status = 'LPA' AND PickupAutoProcessed = 1 AND PickupAcceptRejectDate >= ?) ) ";
            queryArgs = new String[] {String.valueOf(loginID), String.valueOf(notificationClearTime),
                    String.valueOf(notificationClearTime)};
            // Grouping by MergedStatus folds LPN and LPS for the same zip into one row. A zip that
            // has both pending and auto-accepted jobs yields two rows.
            strGroupByOrderBy = " GROUP BY PickupAddressZip, MergedStatus ";
            strOrderBy = " ORDER BY CASE WHEN Status = 'LPN' OR Status='LPS' THEN 1 " +
                    " WHEN Status = 'LPA' THEN 2 " +
                    " WHEN Status = 'LPZ' THEN 3 " +
                    " END, PickupAddressZip; ";
        }
        else
        {
            // The other request leaves out rejected jobs and has no date filter. It sorts by zip
            // first, so each zip's pending row comes before its accepted row.
            strOrderBy = " ORDER BY PickupAddressZip, CASE WHEN Status = 'LPN' OR Status='LPS' THEN 1 " +
                    " WHEN Status = 'LPA' THEN 2 " +
                    " END; ";
            strGroupByOrderBy = " GROUP BY PickupAddressZip, MergedStatus ";
            strLPNQuery = " WHERE LoginID=? AND (Status = 'LPN' OR Status = 'LPS'" +
                    " OR (Status = 'LPA' AND PickupAutoProcessed = 1 ) ) ";
            queryArgs = new String[] {String.valueOf(loginID)};
        }

        EzyTrakLogger.debug(TAG, "retrieve records by postal code ::" + strCommonQuery + strLPNQuery + strGroupByOrderBy + strOrderBy);
        // The query arguments must match the ? placeholders in order: the login ID, then the clear
        // time twice for the group request, or only the login ID otherwise.
        Cursor mCursor = this.mSQLiteDB.rawQuery(strCommonQuery + strLPNQuery + strGroupByOrderBy + strOrderBy, queryArgs, null);
        try
        {
            if (mCursor != null)
            {
                EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: " + mCursor.getCount());
                ArrayList<PickUpJobGroup> pickUpJobGroups = new ArrayList<>();
                // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop is
                // skipped and an empty list is stored with result code 0.
                mCursor.moveToFirst();

                while (!mCursor.isAfterLast())
                {
                    PickUpJobGroup pickUpJobGroup = new PickUpJobGroup();
                    pickUpJobGroup.setPickupAddressZip(mCursor.getString(mCursor.getColumnIndex("PickupAddressZip")));
                    pickUpJobGroup.setPickupTotalUnits(mCursor.getInt(mCursor.getColumnIndex("TotalJobs")));
                    pickUpJobGroup.setLatestPickupTime(mCursor.getString(mCursor.getColumnIndex("PickupDateTime")));
                    String status = mCursor.getString(mCursor.getColumnIndex("MergedStatus"));
                    // A merged status of LPN or LPS sets both flags to false; LPA marks the group
                    // as auto and LPZ marks it as rejected.
                    pickUpJobGroup.setAuto(status.equals("LPA"));
                    pickUpJobGroup.setReject(status.equals("LPZ"));
                    pickUpJobGroups.add(pickUpJobGroup);
                    mCursor.moveToNext();
                }
                mDbResultDTO.getBundle().putSerializable("result_data", pickUpJobGroups);
                mDbResultDTO.setResultCode(0);
            }
            else
            {
                EzyTrakLogger.debug(TAG, "cursor empty");
                mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
            }
        }
        catch (Exception e)
        {
            // Errors are only logged, so the result code keeps whatever value it had before the
            // failure.
            EzyTrakLogger.error(TAG, "retrieveRecords :" + e.toString());
        }
        finally
        {
            if (mCursor != null)
            {
                mCursor.close();
            }
        }

    }

    @Override
    public void recordCount()
    {

    }

    @Override
    public void updateStatus()
    {

    }

    /**
     * The finally block closes the connection even when the operation throws. Any exception sets
     * DB_ERROR, and the handler always gets a message carrying the DTO under "result_msg".
     */
    public Thread backgroundTh = new Thread(new Runnable()
    {

        @Override
        public void run()
        {
            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            try
            {
                getDBConnection();
                try {
                    executeDBOperation();
                } finally {
                    closeDataBaseConnection();
                }
            } catch (Exception e)
            {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, e.toString());
            }
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);
        }
    });
}
