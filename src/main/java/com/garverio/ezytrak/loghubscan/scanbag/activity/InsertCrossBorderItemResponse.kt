/*
 * Holds the reply's Message and Status; Serializable so the executor can put it in a Bundle.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InsertCrossBorderItemResponse(
    val Message: String,
    @SerializedName("Status") val status: Int
) : Serializable
