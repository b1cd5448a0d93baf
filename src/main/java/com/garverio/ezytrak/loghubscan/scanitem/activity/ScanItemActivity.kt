/*
 * Runs a two-step in-scan submission. submitTrackingNumberRequestToServer posts the scanned item
 * numbers for validation, and the async helper hands the reply to dataReceived, which routes it by
 * operation code. processValidItemsByBagNumberSuccess then either starts
 * sendInsertCrossBorderItemRequestToServer or shows the mismatched items. Both requests read
 * location and login details from shared preferences and travel as JSON in a single "post" form
 * parameter. The insert reads the inherited listScannedItems rather than the numbers passed to the
 * first step, so that list must still hold the scan when the validation reply arrives.
 */
package com.garverio.ezytrak.loghubscan.scanitem.activity

import com.google.gson.Gson
import com.garverio.ezytrak.R
import com.garverio.ezytrak.common.logger.EzyTrakLogger
import com.garverio.ezytrak.constants.EzyDesktopAPI
import com.garverio.ezytrak.framework.dto.ResultDTO
import com.garverio.ezytrak.loghubscan.scanbag.activity.InsertCrossBorderItemAPITaskHelper
import com.garverio.ezytrak.loghubscan.scanbag.activity.InsertCrossBorderItemResponse
import com.garverio.ezytrak.loghubscan.scanbag.activity.ItemDetail
import com.garverio.ezytrak.loghubscan.scanbag.activity.Location
import com.garverio.ezytrak.loghubscan.scanbag.activity.ScanBagItemActivity
import com.garverio.ezytrak.loghubscan.scanbag.activity.ScanBagScannerActivity
import com.garverio.ezytrak.loghubscan.scanbag.activity.ValidItemsAPITaskHelper
import com.garverio.ezytrak.loghubscan.scanbag.activity.ValidItemsByBagNumberResponse
import com.garverio.ezytrak.util.EzyTrakSharedPreferences
import com.garverio.ezytrak.util.EzyTrakUtils

import java.util.LinkedList

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

/**
 * Submission is two requests: item numbers are first checked under operation code 5003, and only a
 * 5003 success with no or an empty mismatch list sends the in-scan insert under 5004.
 */
class ScanItemActivity : ScanBagItemActivity() {

    override val TAG = "ScanItemActivity"

    /**
     * The listScannedItems parameter is not read here; only the item numbers go into the
     * validation request. The insert step later uses the inherited property of the same name.
     */
    override fun submitTrackingNumberRequestToServer(listScannedItems: List<ScanBagScannerActivity.BagItemScanned>, listScannedItemsNumber: MutableList<String>) {
        val latitide = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Location_Latitude", "0").toDouble()
        val longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Location_Longitude", "0").toDouble()
        val location = Location(latitide, longitude)
        val mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs")
        val countryCode = EzyTrakUtils.getCountryCode()
        val dateTime = EzyTrakUtils.getDateTimeInUtc()

        // ArrayList(collection) copies the numbers, so the request keeps its own list instead of
        // the caller's mutable one.
        val values = ArrayList(listScannedItemsNumber)
        val request = ValidTrackingNumberRequest(
                countryCode,
                dateTime,
                "M",
                values,
                location,
                mLoginModel.loginPaylod.loginPayloadUser.loginPayloadUserCourierId,
                mLoginModel.loginPaylod.loginpayloadTokenId
        )
        val gson = Gson()
        val json = gson.toJson(request)
        // the session token is masked before the request is logged
        val tokenId = mLoginModel.loginPaylod.loginpayloadTokenId
        // The empty check matters because replacing an empty string would insert the mask between
        // every character of the JSON.
        EzyTrakLogger.debug(TAG, "request: ${if (tokenId.isNullOrEmpty()) json else json.replace(tokenId, "***")}")
        val parms = LinkedList<NameValuePair>()
        parms.add(BasicNameValuePair(
                "post", json))
        val validItemsAPITaskHelper = ValidItemsAPITaskHelper(this, this)
        // The reply comes back later through dataReceived, which tells it apart from the insert
        // reply by this operation code.
        validItemsAPITaskHelper.submitRequest(
                5003,
                EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.IS_VALID_ITEM_NUMBER),
               parms
        )
    }

    /**
     * Replies are dropped while the activity is finishing or when no result arrived. Operation
     * codes other than 5003 and 5004 match no branch and do nothing.
     */
    override fun dataReceived(dto: ResultDTO?) {
        if(!isFinishing && dto != null) {
            val task_code = dto.requestOperationCode
            val bundle = dto.bundle
            // 5003: valid item number check, 5004: cross border in-scan insert
            if (task_code == 5003) {
                // The safe cast yields null for a missing or differently typed result_data, which
                // is reported as an internal server error.
                val response = bundle?.getSerializable("result_data") as? ValidItemsByBagNumberResponse
                // status 0 is success, 30000 an internal server error
                when (response?.status) {
                    // null here also covers a missing bundle or key. Any other status, for example
                    // 31000, matches no branch and shows nothing.
                    30000, null -> {
                        showAlertMessage(resources.getString(R.string.empty),
                                resources.getString(R.string.internal_server_error),
                                resources.getString(R.string.ok))
                    }

                    0 -> {
                        processValidItemsByBagNumberSuccess(response)
                    }
                }
            } else if (task_code == 5004) {
                val insertCrossBorderResponse = bundle?.getSerializable("result_data") as InsertCrossBorderItemResponse
                // Statuses other than 30000 and 0 show no alert at all.
                when (insertCrossBorderResponse.status) {
                    30000 -> {
                        showAlertMessage(resources.getString(R.string.empty),
                                resources.getString(R.string.internal_server_error),
                                resources.getString(R.string.ok))
                    }

                    0 -> {
                        showSuccessAlertMessage(resources.getString(R.string.empty),
                                resources.getString(R.string.item_inscan_successful),
                                resources.getString(R.string.ok))
                    }
                }
            }
        }
    }

    /**
     * Reached only when the validation reply has status 0.
     */
    private fun processValidItemsByBagNumberSuccess(response: ValidItemsByBagNumberResponse) {
        // A null or empty mismatch list means every item passed.
        if (response.missmatchItems.isNullOrEmpty()) {
            sendInsertCrossBorderItemRequestToServer()
            EzyTrakLogger.debug(TAG, "dataReceive VALID_ITEMS_NUMBER_REQUEST success")
        } else {
            // Collects only the items rejected with reason code 31004. For mismatches with codes
            // "31004" and "31002", only the first item number is kept. If none match, the alert
            // still opens with an empty list. A non-numeric reasonCode makes parseInt throw.
            var onlyMismatchItems: MutableList<String>? = null
            if (!response.missmatchItems.isEmpty()) {
                onlyMismatchItems = ArrayList()
                for (item in response.missmatchItems) {
                    if (Integer.parseInt(item.reasonCode) == 31004) {
                        onlyMismatchItems.add(item.itemNumber)
                    }
                }
            }
            showConflictMistmatchItemsAlertMessage(null, onlyMismatchItems)
        }
    }

    /**
     * Called once validation passes. It builds one ItemDetail per inherited scanned item, keeping
     * each item's own scan time, while the request's own stamp comes from getDateTime.
     */
    override fun sendInsertCrossBorderItemRequestToServer() {
        val dateTime = EzyTrakUtils.getDateTime()
        val baglistItemList = ArrayList<ItemDetail>()
        for (listScannedItem in listScannedItems) {
            baglistItemList.add(ItemDetail(
                    listScannedItem.dateTime,
                    listScannedItem.bagItemNumber
            ))
        }
        val latitide = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Location_Latitude", "0").toDouble()
        val longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Location_Longitude", "0").toDouble()
        val location = Location(latitide, longitude)
        val mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs")
        val countryCode = EzyTrakUtils.getCountryCode()
        // Arguments follow the data class's positional order. NumberOfItems is the detail list's
        // size, so three scanned items send 3 along with three details.
        val request = InsertCrossBorderInScanItemsRequest(
                countryCode,
                dateTime,
                "M",
                baglistItemList,
                location,
                mLoginModel.loginPaylod.loginPayloadUser.loginPayloadUserCourierId,
                baglistItemList.size,
                mLoginModel.loginPaylod.loginpayloadTokenId
        )
        val gson = Gson()
        val json = gson.toJson(request)
        // the session token is masked before the request is logged
        EzyTrakLogger.debug(TAG, "request: ${if (request.TokenID.isEmpty()) json else json.replace(request.TokenID, "***")}")
        val parms = LinkedList<NameValuePair>()
        parms.add(
                BasicNameValuePair(
                        "post", json))
        val insertCrossBorderInScanItemAPITaskHelper = InsertCrossBorderItemAPITaskHelper(this, this)
        // The reply is handled by the 5004 branch of dataReceived, which shows the success alert
        // on status 0.
        insertCrossBorderInScanItemAPITaskHelper.submitRequest(
                5004,
                EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.INSERT_CROSS_BORDER_INSCAN_ITEM),
                parms
        )
    }

}
