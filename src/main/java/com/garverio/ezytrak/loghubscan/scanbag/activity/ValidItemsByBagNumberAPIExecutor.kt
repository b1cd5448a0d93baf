/*
 * Sends the bag-number item validation request and hands the outcome back in a Bundle. execute
 * passes the ResultDTO to EzyTrakUtils, which decodes the reply as ValidItemsByBagNumberResponse.
 * The reply goes under "result_data" and the ResultDTO under "result_msg". mResultDTO must be set
 * before execute runs.
 */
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

class ValidItemsByBagNumberAPIExecutor(mResponseHandler: Handler) : RequestExecutor(mResponseHandler) {

    private val TAG = ValidBagNumberAPIExecutor::class.java.name

    /**
     * Sets the ResultDTO that execute and executeNetworkRequest read with !!; the one-argument
     * constructor does not set it.
     */
    constructor(mResponseHandler: Handler, mResultDTO: ResultDTO) : this(mResponseHandler) {
        this.mResultDTO = mResultDTO
    }

    override fun execute(): Bundle {
        val bundle = Bundle()
        EzyTrakLogger.debug(TAG, "backgroundTh")
        val isValidItemsByBagNumberAPIResponse: Serializable?
        isValidItemsByBagNumberAPIResponse = EzyTrakUtils.executeNetworkRequest(this.mResultDTO, ValidItemsByBagNumberResponse::class.java)
        bundle.putSerializable("result_data", isValidItemsByBagNumberAPIResponse)
        // The bundle is attached to the DTO before the DTO is stored in it, so the receiver gets a
        // DTO that points back to this same bundle.
        mResultDTO!!.bundle = bundle
        bundle.putSerializable("result_msg", mResultDTO!! as Serializable)
        return bundle
    }

    /**
     * Posts through a new NetworkConnector and parses the stream with Gson. resultCode becomes 3
     * when no stream is returned, 0 after a successful parse, and 4 on JsonParseException; in both
     * failure cases null is returned.
     */
    private fun executeNetworkRequest(): Serializable? {
        mNetworkConnector = NetworkConnector(mResultDTO)
        EzyTrakLogger.debug(TAG, "executeNetworkRequest()")
        mInputStream = mNetworkConnector.sendPostRequest()
        var isValidItemsByBagNNumberResponse: ValidItemsByBagNumberResponse? = null
        if (mInputStream == null) {
            mResultDTO!!.resultCode = 3
        } else {
            val gson = Gson()
            try {
                isValidItemsByBagNNumberResponse = gson.fromJson<ValidItemsByBagNumberResponse>(mInputStream,
                    ValidItemsByBagNumberResponse::class.java)
                EzyTrakLogger.debug(TAG, isValidItemsByBagNNumberResponse.toString())
                mResultDTO!!.resultCode = 0
            } catch (ex: JsonParseException) {
                EzyTrakLogger.warning(TAG, ex.toString())
                mResultDTO!!.resultCode = 4
            }
        }
        return isValidItemsByBagNNumberResponse
    }

    override fun formPostRequest(): String {
        return ""
    }

}
