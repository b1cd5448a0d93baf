package com.garverio.ezytrak.loghubscan.scanbag.activity

/**
 * Pairs a bag number with a reason code. Both are non-null strings.
 */
data class BagDetail
    (
    val BagNumber: String,
    val ReasonCode: String
)
