package com.garverio.ezytrak.loghubscan.scanbag.activity

import java.io.Serializable
import java.util.ArrayList

/**
 * Gson leaves both lists null when their keys are absent; callers must null-check them.
 */
data class ValidItemsByBagNumberResponse(
    val ConflictItems: ArrayList<ConflictItem>?,
    val Message: String,
    val MissmatchItems: ArrayList<MissmatchItem>?,
    val Status: Int
) : Serializable
