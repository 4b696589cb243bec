/*
 * Callback that hosts implement to learn when a TouchPoint activity completes.
 */
package com.mimelor.touchpointkit.utils

interface TouchPointActivityInterface {
    fun onTouchPointActivityFinished()
}
