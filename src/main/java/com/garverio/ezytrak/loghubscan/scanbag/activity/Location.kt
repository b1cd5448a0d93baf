/*
 * Pairs a latitude and a longitude, both doubles, as one position.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

data class Location(
    val Latitude: Double,
    val Longitude: Double
)
