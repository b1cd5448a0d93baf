/*
 * Carries one bag-number item validation request: the bag, its scanned item numbers, location,
 * login and token.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import java.util.ArrayList

data class ValidItemsByBagNumberRequest(
        val BagNumber: String,
        val CountryCode: String,
        val DateTimeStamp: String,
        val DeviceType: String,
        val ItemNumbers: ArrayList<String>,
        val Location: Location,
        val LoginID: String,
        val TokenID: String
)
