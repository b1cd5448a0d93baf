/*
 * Lets an Activity run delivery lookups and cancellations triggered by notifications, and reports
 * results back to it. The Activity must implement DataReceivedListener. Each request writes its
 * operation codes, query and arguments into the inherited mResultDTO and passes it to
 * DeliveryDBManager or GetDeliveryItemNoExecutor together with mResponseHandler. handleData
 * switches on the request code and forwards results to the Activity. A delivery retrieval also
 * flows into checkForItemStatus, which marks items as cancel_job and issues scan-status updates.
 * Because mResultDTO is shared, each call overwrites the codes and arguments of the previous one.
 */
package com.garverio.ezytrak.notification.core;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.allocation.executor.GetDeliveryItemNoExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.requestmodels.NotificationPayloadItemsModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class NotificationHandlingActTaskHelper extends BaseTaskHelper {

    private final String TAG = NotificationHandlingActTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceivedListener;

    public NotificationHandlingActTaskHelper(Activity activity){
        super(activity);
        // An Activity that does not implement DataReceivedListener fails here with a
        // ClassCastException.
        mDataReceivedListener = (DataReceivedListener) activity;
    }

    public void cancelAssignedDeliveryJob(ArrayList<NotificationPayloadItemsModel> itemList) {
        EzyTrakLogger.debug(TAG,"getDetailsForItems(ArrayList<String> scannedItemsList)");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
        String[] columns = {"DeliveryId", "DeliveryAddress", "DeliveryCompany",
                "DeliveryName", "ItemNumber", "NRICNumber",
                "VerifyIC", "Total", "GroupItemNumber",
                "Amount_Detail", "ActualRecipientPostalCode", "ActualRecipientUnitNumber",
                "Status", "DateTimeDeliveryDrsConfirmation", "ATLFlag",
                "DeliveryOTP", "OTPDateTime", "ATLInstruction",
                "ATLReasonCode", "POPStation"};
        // The IN list gets one placeholder per item. For example, two items give "LoginID=? AND
        // ItemNumber IN (?, ?) " with whereArgs [loginId, item1, item2]. With an empty list the
        // loop adds no placeholder, and whereArgs holds only the login ID.
        String mDbSelection = "LoginID=?" + " AND " + "ItemNumber"
                + " IN (";
        // Slot 0 is reserved for the login ID, so item i goes to slot i+1.
        String[] whereArgs = new String[itemList.size()+1];
        whereArgs[0] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        for (int position = 1; position <= itemList.size(); position++) {
            whereArgs[position] = itemList.get(position - 1).getNotificationPayloadItemsNumber();
            // Only the last item closes the parenthesis; earlier ones add a comma.
            if (position == itemList.size()) {
                mDbSelection = mDbSelection + "?) ";
            } else {
                mDbSelection = mDbSelection + "?, ";
            }
        }

        mResultDTO.setDbColumns(columns);
        mResultDTO.setDbSelectionArgs(whereArgs);
        mResultDTO.setDbSelection(mDbSelection);
        DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        // The request code DB_RETRIEVE_DELIVERY set above is the one the matching case in
        // handleData switches on.
        mDbManager.retrieveDeliveryRecords(true);
    }

    public void updateDeliveryJob(ArrayList<NotificationPayloadItemsModel> itemList){

    }

    @Override
    public void handleData(ResultDTO result) {
        EzyTrakLogger.debug(TAG, "handleData called");
        // A null result is ignored without notifying the listener.
        if(result != null){
            int resultCode = result.getRequestOperationCode();
            switch (resultCode){
                case DBConstants.DB_RETRIEVE_DELIVERY:
                    EzyTrakLogger.debug(TAG, "Notification cancel delivery retrieve condition called");
                    // The Activity is notified before the cancellation step, so it sees the
                    // retrieved records first.
                    mDataReceivedListener.dataReceived(result);
                    // The bundle's "result_data" entry must hold a DeliveryModel for this cast to
                    // succeed.
                    DeliveryModel deliveryModel = (DeliveryModel) result.getBundle().getSerializable("result_data");
                    checkForItemStatus(deliveryModel);
                    break;

                // 4005 is the request code that getDeliveryByItemNo sets; its result is forwarded
                // unchanged.
                case 4005:
                    mDataReceivedListener.dataReceived(result);
                    break;

                // Results of the updates issued by checkForItemStatus arrive here.
                case DBConstants.DB_UPDATE_DRS_SCAN_STATUS:
                    EzyTrakLogger.debug(TAG, "update cancel request called");
                    mDataReceivedListener.dataReceived(result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Items whose scan status is DBC, unsuccessful or otherdestination (compared
     * case-insensitively) keep their status. Every other item becomes cancel_job, and an update is
     * sent right away with the whole array as changed so far. For example, three cancellable items
     * give three updateScanStatus calls. An item with a null scan status throws a
     * NullPointerException at the first comparison.
     */
    public void checkForItemStatus(DeliveryModel deliveryModel){
        EzyTrakLogger.debug(TAG, "checkForItemStatus()");
        ArrayList<PayloadDrsItems> payloadDrsItemsArray = deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
        for(PayloadDrsItems data : payloadDrsItemsArray){
            if(data.getPayloadItemsScanStatus().equalsIgnoreCase("DBC") ||
               data.getPayloadItemsScanStatus().equalsIgnoreCase("unsuccessful")||
               data.getPayloadItemsScanStatus().equalsIgnoreCase("otherdestination")){
               // delivered, unsuccessful and other-destination items are not cancelled
            }else{
                data.setPayloadItemsScanStatus("cancel_job");
                // Switching the codes routes the update result to the DB_UPDATE_DRS_SCAN_STATUS
                // case in handleData.
                mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_DRS_SCAN_STATUS);
                mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
                mResultDTO.getBundle().putSerializable("request_data", payloadDrsItemsArray);
                DeliveryDBManager deliveryDBManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
                deliveryDBManager.updateScanStatus(false);
            }
        }
    }

    public void getDeliveryByItemNo(String mUrl, List<NameValuePair> nameValuePairs, boolean isBackButtonDisabled) {
        if (isBackButtonDisabled) {
            // When requested, a progress bar that disables the back button stays up during the
            // network call.
            startProgressbarDisabledBackButton();
        }
        // The same 4005 code is matched in handleData to pass the response to the Activity.
        mResultDTO.setRequestOperationCode(4005);
        mResultDTO.setRequestUrl(mUrl);
        mResultDTO.setNwParams(nameValuePairs);
        mRequestExecutor = new GetDeliveryItemNoExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }
}
