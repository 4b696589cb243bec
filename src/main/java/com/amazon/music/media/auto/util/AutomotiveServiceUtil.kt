package com.amazon.music.media.auto.util

/**
 * A singleton to track whether automotive service is running or not.
 */
object AutomotiveServiceUtil {
    /**
     * A flag to track if the automotive service is running or not
     */
    var isAutomotiveServiceRunning: Boolean = false
}
