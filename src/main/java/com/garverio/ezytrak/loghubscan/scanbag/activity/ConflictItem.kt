/*
 * Holds an item number and reason code, read by Gson from ItemNumber and ReasonCode; Serializable.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConflictItem(
    @SerializedName("ItemNumber") val itemNumber: String,
    @SerializedName("ReasonCode") val reasonCode: String
) : Serializable
