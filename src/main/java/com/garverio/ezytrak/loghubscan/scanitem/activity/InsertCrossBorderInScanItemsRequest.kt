/*
 * Holds the body of the cross-border in-scan insert. Gson serialises it using the property names
 * as written, so their capitalised spelling becomes the JSON keys.
 */
package com.garverio.ezytrak.loghubscan.scanitem.activity

import com.garverio.ezytrak.loghubscan.scanbag.activity.ItemDetail
import com.garverio.ezytrak.loghubscan.scanbag.activity.Location

data class InsertCrossBorderInScanItemsRequest(val CountryCode: String, val DateTimeStamp: String,
                                               val DeviceType: String, val ItemDetailList: List<ItemDetail>,
                                               val Location: Location, val LoginID: String,
                                               val NumberOfItems: Int, val TokenID: String)
