package com.garverio.ezytrak.loghubscan.scanbag.activity

import java.io.Serializable

/**
 * Data class representing Valid Bag Number API Reponse attributes Class attributes should match the keyword used in Web Service Response
 * @param LogHubBagDetail List of BagDetail object
 * @param Message String
 * @param Status Int
 */
data class ValidBagNumberResponse(
        val LogHubBagDetail: List<BagDetail>?,
        val Message: String,
        val Status: Int
) : Serializable
