/*
 * Decoded bag-item validation reply. Gson maps the annotated keys, and Message by its own name;
 * Serializable lets execute put it into a Bundle.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class ValidItemsByBagNumberResponse(
    @SerializedName("ConflictItems") val conflictItems: ArrayList<ConflictItem>?,
    val Message: String,
    @SerializedName("MissmatchItems") val missmatchItems: ArrayList<MissmatchItem>?,
    @SerializedName("Status") val status: Int
) : Serializable
