/*
 * Bundles a bag's item list, location and sender details for a cross-border item insert.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

data class InsertCrossBorderItemRequest(
    val BagNumber: String,
    val CountryCode: String,
    val DateTimeStamp:String,
    val DeviceType:String,
    val ItemDetailList: List<ItemDetail>,
    val Location: Location,
    val LoginID: String,
    val NumberOfItems: Int,
    val TokenID: String
)
