/*
 * Bundles a list of item numbers with the caller's login, token, country, device type, timestamp
 * and location into one request value.
 */
package com.garverio.ezytrak.loghubscan.scanitem.activity

import com.garverio.ezytrak.loghubscan.scanbag.activity.Location

data class ValidTrackingNumberRequest(
        val CountryCode: String,
        val DateTimeStamp: String,
        val DeviceType: String,
        val ItemNumbers: List<String>,
        val Location: Location,
        val LoginID: String,
        val TokenID: String
)
