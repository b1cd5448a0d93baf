package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.app.Activity
import com.garverio.ezytrak.framework.dto.ResultDTO
import com.garverio.ezytrak.framework.inf.DataReceivedListener
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper
import java.util.LinkedList
import org.apache.http.NameValuePair

/**
 * Class to implement TaskHelper for Valid Items List API service
 */
class ValidItemsAPITaskHelper(val activity: Activity, val mDataReceivedListener: DataReceivedListener) : BaseTaskHelper(activity) {

    /**
     * Handles the response data of the valid items requests
     * @param dto ResultDTO object holding the response data transfer
     */
    override fun handleData(dto: ResultDTO?) {
        if (dto != null) {
            when (dto.getRequestOperationCode()) {
                // Only codes 5001 and 5003 reach the listener. Any other code leaves the progress
                // bar running and gives no callback.
                5001, 5003 -> {
                    stopProgressBar()
                    mDataReceivedListener.dataReceived(dto)
                }
            }
        }
    }

    /**
     * public method to send the REST web service request
     * @param operationCode int
     * @param url its a REST url
     * @param params holds REST url params
     */
    fun submitRequest(operationCode: Int, url: String, params: LinkedList<NameValuePair>) {
        startProgressbar()
        // The caller's operationCode must be 5001 or 5003 for the response to be delivered by
        // handleData.
        mResultDTO.setRequestOperationCode(operationCode)
        mResultDTO.setRequestUrl(url)
        mResultDTO.setNwParams(params)
        // Both operations use the same executor and differ only in URL, params and operation code.
        mRequestExecutor = ValidItemsByBagNumberAPIExecutor(mResponseHandler, mResultDTO)
        mRequestExecutor.getResult(true)
    }


}
