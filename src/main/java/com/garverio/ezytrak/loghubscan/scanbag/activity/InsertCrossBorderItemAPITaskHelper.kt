/*
 * Sends a cross-border item request and hands the reply to a listener. submitRequest starts the
 * progress bar, fills the shared mResultDTO with operation code, URL and parameters, then runs an
 * InsertCrossBorderItemAPIExecutor on it; handleData gets the ResultDTO back.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.app.Activity
import com.garverio.ezytrak.framework.dto.ResultDTO
import com.garverio.ezytrak.framework.inf.DataReceivedListener
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper
import java.util.LinkedList
import org.apache.http.NameValuePair

class InsertCrossBorderItemAPITaskHelper(val activity: Activity, val mDataReceivedListener: DataReceivedListener) : BaseTaskHelper(activity) {

    override fun handleData(data: ResultDTO?) {

        if (data != null) {
            // Only operation codes 5002 and 5004 stop the progress bar and reach the listener;
            // other codes and null data are ignored.
            when (data.requestOperationCode) {
                5002,
                5004 -> {
                    this.stopProgressBar()
                    mDataReceivedListener.dataReceived(data)
                }
            }
        }
    }

    fun submitRequest(operationCode: Int, url: String, params: LinkedList<NameValuePair>) {
        startProgressbar()
        mResultDTO.setRequestOperationCode(operationCode)
        mResultDTO.setRequestUrl(url)
        mResultDTO.setNwParams(params)

        mRequestExecutor = InsertCrossBorderItemAPIExecutor(mResponseHandler,mResultDTO)
        mRequestExecutor.getResult(true)

    }
}
