package com.garverio.ezytrak.loghubscan.scanbag.activity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Data class representing Valid Bag Number API Reponse attributes Class attributes should match the keyword used in Web Service Response
 * @param LogHubBagDetail List of BagDetail object
 * @param Message String
 * @param Status Int
 */
data class ValidBagNumberResponse(
        @SerializedName("LogHubBagDetail") val logHubBagDetail: List<BagDetail>?,
        val Message: String,
        @SerializedName("Status") val status: Int
) : Serializable
