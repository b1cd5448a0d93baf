package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.app.Activity
import com.garverio.ezytrak.framework.dto.ResultDTO
import com.garverio.ezytrak.framework.inf.DataReceivedListener
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper
import java.util.LinkedList
import org.apache.http.NameValuePair

/**
 * Class to implement TaskHelper for Valid Bag Number API service
 */
class ValidBagNumberAPITaskHelper(activity: Activity, val mDataReceivedListener: DataReceivedListener) : BaseTaskHelper(activity) {

    /**
     * Handles the response data of the valid bag number request
     * @param dto ResultDTO object holding the response data transfer
     */
    override fun handleData(dto: ResultDTO?) {
        // Only operation code 5000 is handled. Any other code leaves the progress bar running and
        // the listener is not called.
        if (dto != null && dto.getRequestOperationCode() == 5000) {
            stopProgressBar()
            mDataReceivedListener.dataReceived(dto)
        }
    }

    /**
     * public method to send the REST web service request
     * @param url its a REST url
     * @param params holds REST url params
     */
    fun submitRequest(url: String, params: LinkedList<NameValuePair>) {
        startProgressbar()
        // Must match the 5000 checked in handleData, or the response is silently dropped.
        mResultDTO.setRequestOperationCode(5000)
        mResultDTO.setRequestUrl(url)
        mResultDTO.setNwParams(params)
        mRequestExecutor = ValidBagNumberAPIExecutor(mResponseHandler, mResultDTO)
        mRequestExecutor.getResult(true)
    }
}
