/*
 * Reads and updates single pickup items in the local database for a DataReceivedListener, which
 * may be an activity or an adapter. Each update method builds a bundle and sets an operation code
 * on the shared mResultDTO. It then calls PickupItemDBManager.updatePickupItemRecords, reads the
 * result_msg entry from getResult(false) and feeds that to handleData itself. handleData forwards
 * retrieve, single-item update, multi-item update and reject results to the listener. It stops the
 * progress bar for each of these except the retrieve, and for the multi-item update only when the
 * stopProgressBar flag allows.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Adapter;

import com.garverio.ezytrak.bulkpickup.dbManager.PickupItemDBManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.PickupItemModel;

import java.util.ArrayList;

/*
 * Task helper class to handle the Pick up jobs operations
 *
 */
public class PickupItemTaskHelper extends BaseTaskHelper {

    private final String TAG = PickupItemTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceivedListener;
    private PickupItemDBManager mDbManager;
    /**
     * True unless the two-argument activity constructor sets it otherwise. It decides only whether
     * a multi-item update result stops the progress bar.
     */
    private boolean stopProgressBar;

    /**
     * Constructor
     * @param activity
     */
    public PickupItemTaskHelper(Activity activity) {
        super(activity);
        mDataReceivedListener = (DataReceivedListener) activity;
        stopProgressBar=true;
    }

    /**
     * Constructor
     * @param activity
     * @param stopProgressBar
     */
    public PickupItemTaskHelper(Activity activity, boolean stopProgressBar) {
        super(activity);
        mDataReceivedListener = (DataReceivedListener) activity;
        this.stopProgressBar=stopProgressBar;
    }

    /**
     * Constructor
     * @param activity
     * @param adapter
     */
    public PickupItemTaskHelper(Activity activity, Adapter adapter) {
        super(activity);
        // Results go to the adapter itself, so it must implement DataReceivedListener or this cast
        // throws.
        mDataReceivedListener = (DataReceivedListener) adapter;
        this.stopProgressBar=true;
    }

    /**
     * Call Back method
     * @param result
     */
    @Override
    public void handleData(ResultDTO result) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (result != null) {
            int opCode = result.getRequestOperationCode();
            switch (opCode) {
                case DBConstants.DB_RETRIEVE_PICKUP_ITEM:
                    // Retrieve results leave the progress bar running.
                    mDataReceivedListener.dataReceived(result);
                    break;
                case DBConstants.DB_UPDATE_PICKUP_ITEM:
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);                    
                	break;
                case DBConstants.DB_UPDATE_PICKUP_ITEMS:
                    mDataReceivedListener.dataReceived(result);
                    if(stopProgressBar) 
                    	stopProgressBar();
                    break;
                case DBConstants.DB_REJECT_PICKUP_ITEM:
                	stopProgressBar();
                    mDataReceivedListener.dataReceived(result);                    
                	break;
                default:
                    break;
            }
        }
    }

    /**
     * Mark the pickup item as rejected in DB
     * @param model
     */
    public void rejectPickupItemDB(PickupItemModel model) {
        EzyTrakLogger.debug(TAG, "updatePickupItemDB() called:"+model);
        startProgressbar();
        // A fresh bundle replaces the one on mResultDTO, so no keys from earlier calls reach the
        // manager. The Rejected flag is what sets this call apart from updatePickupItemDB, which
        // uses the same code 6046 with a position instead.
        Bundle bundle = new Bundle();
        bundle.putSerializable("PickupItem", model);
        bundle.putBoolean("Rejected", true);
        mResultDTO.setRequestOperationCode(6046);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        mResultDTO.setBundle(bundle);
        mDbManager = new PickupItemDBManager(mResponseHandler, mResultDTO);
        mDbManager.updatePickupItemRecords();

        // The outcome is read straight from result_msg and routed through handleData. If that
        // entry is missing, handleData gets null and the listener is not called.
        ResultDTO resultDto = (ResultDTO) mDbManager.getResult(false).getSerializable(
                "result_msg");
        handleData(resultDto);        
    }
    /**
     * Update the pickup item in DB
     * @param model
     * @param position
     */
    public void RejectPickupItemDB(PickupItemModel model, int position) {
        EzyTrakLogger.debug(TAG, "updatePickupItemDB("+model+"):"+position);
        startProgressbar();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PickupItem", model);
        bundle.putInt("PickupPosition", position);
        // This variant sends code 6051 with the item and its list position, and no Rejected flag.
        mResultDTO.setRequestOperationCode(6051);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        mResultDTO.setBundle(bundle);
        mDbManager = new PickupItemDBManager(mResponseHandler, mResultDTO);
        mDbManager.updatePickupItemRecords();

        ResultDTO resultDto = (ResultDTO) mDbManager.getResult(false).getSerializable(
                "result_msg");
        handleData(resultDto);
    }
    /**
     * Update the pickup item in DB
     * @param model
     * @param position
     */
    public void updatePickupItemDB(PickupItemModel model, int position) {
        EzyTrakLogger.debug(TAG, "updatePickupItemDB("+model+"):"+position);
        startProgressbar();
        // A fresh bundle again replaces the old one, holding the item and its position.
        Bundle bundle = new Bundle();
        bundle.putSerializable("PickupItem", model);
        bundle.putInt("PickupPosition", position);
        // Same code as rejectPickupItemDB; only the bundle contents tell the two requests apart.
        mResultDTO.setRequestOperationCode(6046);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        mResultDTO.setBundle(bundle);
        mDbManager = new PickupItemDBManager(mResponseHandler, mResultDTO);
        mDbManager.updatePickupItemRecords();

        // As in the other single-item methods, a missing result_msg gives null, and nothing
        // reaches the listener.
        ResultDTO resultDto = (ResultDTO) mDbManager.getResult(false).getSerializable(
                "result_msg");
        handleData(resultDto);
    }

    /**
     * Update the items of the given pickups in DB
     * @param models
     * @param position
     * @param isEndJob
     */
    public void updatePickupItemsDB(ArrayList<BulkPickupModel> models, int position, boolean isEndJob) {
        EzyTrakLogger.debug(TAG, "updatePickupItemsDB(Pickup) called:"+models.size());
        ArrayList<PickupItemModel> pickupModels = new ArrayList<PickupItemModel>();
        for (BulkPickupModel bulkPickupModel : models) {
            // Items of all pickups are flattened into one list. For example, pickups with 3 and 2
            // items give 5 entries. An empty models list still sends an empty list.
            for (PickupItemModel itemModel : bulkPickupModel.getPickupItemModels()) {
                // At job end each item is marked synced in place, so the caller's models change as
                // well.
                if(isEndJob)
                    itemModel.setSyncedWithServer("True");
                pickupModels.add(itemModel);
            }
        }
        // Unlike the single-item methods, this reuses the bundle already on mResultDTO and adds to
        // it instead of replacing it.
        Bundle bundle = mResultDTO.getBundle();
        bundle.putSerializable("PickupItem", pickupModels);
        bundle.putSerializable("Pickup", models);
        mResultDTO.setRequestOperationCode(6050);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        mResultDTO.getBundle().putInt("PickupPosition", position);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        mResultDTO.setBundle(bundle);
        mDbManager = new PickupItemDBManager(mResponseHandler, mResultDTO);
        // No progress bar is started here. handleData still stops one afterwards when the
        // stopProgressBar flag is true.
        mDbManager.updatePickupItemRecords();
        ResultDTO resultDto = (ResultDTO) mDbManager.getResult(false).getSerializable(
                "result_msg");
        handleData(resultDto);
    }

    /**
     * Stop the progress bar
     */
    public void stopRunningProgress(){
        stopProgressBar();
    }

}
