/*
 * Holds a bag number and its reason code, serialized by Gson.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import com.google.gson.annotations.SerializedName

data class BagDetail
    (
    val BagNumber: String,
    @SerializedName("ReasonCode") val reasonCode: String
)
