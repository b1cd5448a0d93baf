package com.garverio.ezytrak.loghubscan.scanbag.activity

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through standard Java object serialization.
 */
data class MissmatchItem(
    val ItemNumber: String,
    val ReasonCode: String
) : Serializable
