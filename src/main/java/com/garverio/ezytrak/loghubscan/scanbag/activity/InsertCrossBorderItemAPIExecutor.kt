package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.os.Bundle
import android.os.Handler
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.garverio.ezytrak.common.logger.EzyTrakLogger
import com.garverio.ezytrak.framework.dto.ResultDTO
import com.garverio.ezytrak.framework.executor.RequestExecutor
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector
import com.garverio.ezytrak.util.EzyTrakUtils
import java.io.Serializable

class InsertCrossBorderItemAPIExecutor : RequestExecutor {
    private val TAG = InsertCrossBorderItemAPIExecutor::class.java.name

    constructor(mResponseHandler: Handler) : super(mResponseHandler)


    /**
     * Constructor parameterized with result data transfer object. Result data transfer object
     * contains the all the configuration parameters to be used to make a network connectivity.
     *
     * @param mResponseHandler - handler for posting the result back to the calling thread.
     * @param mResultDTO       - parameterized result data transfer object.
     */
    constructor(
        mResponseHandler: Handler,
        mResultDTO: ResultDTO
    ) : this(mResponseHandler) {

        // execute() reads mResultDTO, so it must be set before the request runs.
        this.mResultDTO = mResultDTO
    }

    /**
     * Process the result and posted to the UI thread.
     *
     * @return bundle  - the response in bundle.
     */
    override fun execute(): Bundle
    {
        val bundle = Bundle()
        EzyTrakLogger.debug(TAG, "backgroundTh")
        val requestResponse = EzyTrakUtils.executeNetworkRequest(mResultDTO, InsertCrossBorderItemResponse::class.java)
        // Stored under result_data even when null. Callers get the request details from the DTO
        // under result_msg.
        bundle.putSerializable("result_data", requestResponse)
        // The DTO is given the bundle before the DTO itself is stored in it.
        mResultDTO.setBundle(bundle)
        bundle.putSerializable("result_msg", mResultDTO as Serializable)
        return bundle
    }


    /**
     * Always returns an empty string.
     */
    override fun formPostRequest(): String {
        return StringBuilder().toString()
    }

    /**
     * This method is used to execute the network request and processes the result. The executed
     * request is given to NetworkConnector object to validate and will get the valid result.
     *
     */
    private fun executeNetworkRequest(): InsertCrossBorderItemResponse? {
        //Instantiate NetworkConnector object
        mNetworkConnector = NetworkConnector(mResultDTO)
        EzyTrakLogger.debug(TAG, "executeNetworkRequest()")
        //get result from network via connector
        mInputStream = mNetworkConnector.sendPostRequest()

        // returning back common response
        var postMobileDeviceDetailResponse: InsertCrossBorderItemResponse? = null
        // Result codes are 3 when no stream came back, 4 when JSON parsing failed and 0 on
        // success.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR)
        } else {
            val gson = Gson()
            try {
                postMobileDeviceDetailResponse = gson.fromJson<InsertCrossBorderItemResponse>(
                    mInputStream,
                    InsertCrossBorderItemResponse::class.java
                )
                EzyTrakLogger.debug(TAG, postMobileDeviceDetailResponse!!.toString())
                mResultDTO.setResultCode(0)
            } catch (ex: JsonParseException) {
                // Only JsonParseException is caught. The response stays null and the code is 4.
                EzyTrakLogger.warning(TAG, ex.toString())
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR)
            }

        }
        return postMobileDeviceDetailResponse
    }

}//end of class
