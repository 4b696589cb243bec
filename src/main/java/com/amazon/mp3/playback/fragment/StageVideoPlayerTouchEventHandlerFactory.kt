/*
 * Factory function that returns a new TouchEventHandler on each call.
 */
package com.amazon.mp3.playback.fragment

import com.amazon.mp3.view.TouchEventHandler

internal object StageVideoPlayerTouchEventHandlerFactory : () -> TouchEventHandler {
    override fun invoke(): TouchEventHandler {
        return TouchEventHandler()
    }
}
