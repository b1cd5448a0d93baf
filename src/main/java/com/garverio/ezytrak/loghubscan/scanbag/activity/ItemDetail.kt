/*
 * Holds an item's acknowledgement time and number, with a default status code.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

data class ItemDetail(
    val AckDateTime: String,
    val ItemNumber: String,
    val StatusCode: String = "DTP"
)
