package com.garverio.ezytrak.loghubscan.scanbag.activity

import java.io.Serializable

/**
 * Serializable so instances can be stored in a Bundle as serializable values.
 */
data class ConflictItem(
    val ItemNumber: String,
    val ReasonCode: String
) : Serializable
