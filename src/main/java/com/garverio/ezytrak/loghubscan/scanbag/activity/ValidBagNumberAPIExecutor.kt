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

/**
 * Class to Execute HTTP service for BAg Details
 * @param mResponseHandler message handler object
 */
class ValidBagNumberAPIExecutor(mResponseHandler: Handler) : RequestExecutor(mResponseHandler) {

    private val TAG = ValidBagNumberAPIExecutor::class.java.name

    /**
     * Overridden constructor to get the REST web service incoming network parameters
     * @param mResponseHandler message handler object
     * @param mResultDTO ResultDTO object holding the REST web service networkParams
     */
    constructor(mResponseHandler: Handler, mResultDTO: ResultDTO) : this(mResponseHandler) {
        // The ResultDTO must be set before execute runs, because execute reads the request URL and
        // params from it.
        this.mResultDTO = mResultDTO
    }

    /**
     * Creates messages from the worker thread to the UI thread
     * @return Bundle object containing the response
     */
    override fun execute(): Bundle {
        val isValidBagNumberAPIResponse: Bundle = Bundle()
        EzyTrakLogger.debug(TAG, "backgroundTh")
        // The response is null when the request or parsing fails. Receivers must check result_data
        // for null.
        val mResponse: Serializable? = EzyTrakUtils.executeNetworkRequest(mResultDTO, ValidBagNumberResponse::class.java)
        isValidBagNumberAPIResponse.putSerializable("result_data", mResponse)
        // The DTO carries this bundle, and the bundle carries the DTO under result_msg. A receiver
        // holding either one can reach the response.
        mResultDTO.setBundle(isValidBagNumberAPIResponse)
        isValidBagNumberAPIResponse.putSerializable("result_msg", mResultDTO)
        return isValidBagNumberAPIResponse
    }

    /**
     * Makes the REST web service call and gets the response
     * @return Serializable response object holding an object
     */
    private fun executeNetworkRequest(): Serializable? {
        var validBagNumberResponse: ValidBagNumberResponse? = null
        mNetworkConnector = NetworkConnector(mResultDTO)
        EzyTrakLogger.debug(TAG, "executeNetworkRequest()")
        mInputStream = mNetworkConnector.sendPostRequest()
        // Result codes: 3 means no response stream, 4 means the JSON could not be parsed, 0 means
        // success. On both failures the returned response is null.
        if (null == mInputStream) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR)
        } else {
            val gson = Gson()
            /**
             * using Gson to deserialize the json response into the response object
             */
            try {
                validBagNumberResponse = gson.fromJson(mInputStream, ValidBagNumberResponse::class.java)
                EzyTrakLogger.debug(TAG, validBagNumberResponse.toString())
                mResultDTO.setResultCode(0)
            } catch (ex: JsonParseException) {
                EzyTrakLogger.warning(TAG, ex.toString())
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR)
            }
        }
        return validBagNumberResponse
    }

    /**
     * formPostRequest request method
     * @return form post request string
     */
    override fun formPostRequest(): String {
        // Returns an empty string. Request parameters are attached to the ResultDTO by the task
        // helper instead.
        return ""
    }
}
