package com.amazon.music.featuregating.configuration

/**
 * Device, app and locale attributes describing the current client
 * */
public data class Attributes(
    val carrier: String?,
    val deviceId: String?,
    val deviceModel: String?,
    val deviceManufacturer: String?,
    val marketplace: String?,
    val territory: String?,
    val appVersion: Int?,
    val osVersion: Int?
)
