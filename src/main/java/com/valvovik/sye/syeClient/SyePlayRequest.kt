package com.valvovik.sye.syeClient

/**
 * Displays are cleared on teardown by default unless shouldClearDisplay is passed as false.
 */
class SyePlayRequest
/**
 * Constructs the SyePlayRequest
 * @param channelId
 * @param shouldClearDisplay - set as true to clear the display when player is torn down
 */
@JvmOverloads constructor(val channelId: String, @get:JvmName("isShouldClearDisplay") val shouldClearDisplay: Boolean = true)
