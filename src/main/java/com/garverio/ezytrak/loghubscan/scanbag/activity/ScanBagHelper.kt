package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.app.Activity
import android.widget.Toast

import com.google.gson.Gson
import com.garverio.ezytrak.EzyTrakApplication
import com.garverio.ezytrak.R
import com.garverio.ezytrak.common.logger.EzyTrakLogger
import com.garverio.ezytrak.constants.EzyDesktopAPI
import com.garverio.ezytrak.framework.inf.DataReceivedListener
import com.garverio.ezytrak.model.LoginModel
import com.garverio.ezytrak.util.EzyTrakSharedPreferences
import com.garverio.ezytrak.util.EzyTrakUtils

import java.util.LinkedList

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class ScanBagHelper(val activity: Activity) {
    private val TAG = ScanBagHelper::class.java.name

    /**
     * Sends the first scanned bag barcode to the server for acknowledgement
     *
     * @param listScannedBarcode Scanned Bar code from the barcode scanner(Actual)
     */
    fun submitBag(listScannedBarcode: List<ScanBagScannerActivity.BagItemScanned>) {

        // Connectivity is checked first, so when offline the offline message is shown even for an
        // empty list.
        if (EzyTrakUtils.isNetworkConnectionAvailable(EzyTrakApplication.getContext())) {

            if (listScannedBarcode.size > 0) {
                EzyTrakLogger.debug(TAG, "Bag Barcode Scanned :" + listScannedBarcode.toString())
                // Only the first scanned bag is submitted; any further entries in the list are
                // ignored here.
                submitBagAcknowledgmentRequestToServer(listScannedBarcode[0])
            } else {
                Toast.makeText(activity, activity.resources.getString(R.string.please_scan_bags), Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(activity, activity.resources.getString(R.string.offline_mode), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Receives a scanned barcode, creates the Json Request and submits the Request to the servlet
     *
     * @param bagItemScanned Scanned Bag Barcode with scan datetme
     */
    private fun submitBagAcknowledgmentRequestToServer(bagItemScanned: ScanBagScannerActivity.BagItemScanned) {

        // Current Device Location
        val latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(activity).getValue("Location_Latitude", "0")
        val longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(activity).getValue("Location_Longitude", "0")
        // Missing location values fall back to "0", giving 0.0; a stored value that is not numeric
        // makes parseDouble throw NumberFormatException.
        val locationLatitude = java.lang.Double.parseDouble(latitude)
        val locationLongitude = java.lang.Double.parseDouble(longitude)
        val location = Location(locationLatitude, locationLongitude)

        // Fetch model from shared preferences and get Bag Number, Country Code, Scan time, Courier ID and Token ID

        val mLoginModel = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(activity).getValue("Login_Model_Prefs")

        val bagItemNumber = bagItemScanned.bagItemNumber
        val orgCountryCode = EzyTrakUtils.getCountryCode()
        val scanDateTime = bagItemScanned.dateTime
        val scanSource = "M"
        // Requires a stored login model; if none is saved, this throws NullPointerException before
        // any request is built.
        val courierId = mLoginModel!!.loginPaylod.loginPayloadUser.loginPayloadUserCourierId
        val tokenId = mLoginModel.loginPaylod.loginpayloadTokenId


        // Creating Json Object for Request
        val validBagNumberRequest = ValidBagNumberRequest(bagItemNumber, orgCountryCode, scanDateTime, scanSource, location, courierId, tokenId)
        EzyTrakLogger.debug(TAG, "validBagNumberRequest: " + Gson().toJson(validBagNumberRequest).toString())

        // Add JSON request as a HTTP parameter. Send this HTTP parameter as POST
        val paramsList = LinkedList<NameValuePair>()
        // The whole request goes as one form field named "post" whose value is the JSON text.
        paramsList.add(BasicNameValuePair("post", Gson().toJson(validBagNumberRequest).toString()))

        // Call service for processing the request
        val isValidBagNumberAPITaskHelper = ValidBagNumberAPITaskHelper(activity, activity as DataReceivedListener)
        val servletUrl = EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.IS_VALID_BAG_NUMBER)
        isValidBagNumberAPITaskHelper.submitRequest(servletUrl, paramsList)
    }

}
