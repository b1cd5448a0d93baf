package com.garverio.ezytrak.loghubscan.scanbag.activity

/**
 * Data class representing Bag Number request attributes
 * @param BagNumber String
 * @param CountryCode String
 * @param DateTimeStamp String
 * @param DeviceType String
 * @param Location Object of Location class
 * @param LoginID String
 * @param TokenID String
 */
data class ValidBagNumberRequest(
        val BagNumber: String,
        val CountryCode: String,
        val DateTimeStamp: String,
        val DeviceType: String,
        val Location: Location,
        val LoginID: String,
        val TokenID: String
)
