/*
 * A singleton VideoPresentationEventListener whose callbacks for prepared, started, completion,
 * error and termination all do nothing.
 */
package com.amazon.video.sdk.player

import com.amazon.avod.media.error.MediaErrorCode
import com.amazon.avod.media.playback.PlaybackDataSource
import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.avod.media.playback.VideoPresentationEventListener

object AbstractVideoPresentationEventListener : VideoPresentationEventListener {
    override fun onPrepared(presentation: VideoPresentation?, dataSource: PlaybackDataSource?) {}
    override fun onCompletion(presentation: VideoPresentation?) {}
    /**
     * Only this callback takes non-null parameters, and its body ignores them like the others.
     */
    override fun onStarted(presentation: VideoPresentation, dataSource: PlaybackDataSource) {}
    override fun onError(
        presentation: VideoPresentation?,
        errorCode: MediaErrorCode?
    ) {}
    override fun onTerminated() {}
}
