/*
 * Pairs an item number with a reason code; Gson reads and writes them under the keys ItemNumber
 * and ReasonCode.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MissmatchItem(
    @SerializedName("ItemNumber") val itemNumber: String,
    @SerializedName("ReasonCode") val reasonCode: String
) : Serializable
