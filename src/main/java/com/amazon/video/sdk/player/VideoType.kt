package com.amazon.video.sdk.player

import com.amazon.video.sdk.player.timeline.TimeUnit

/**
 * A marker class that defines the type of video playback.
 *
 * @property timeUnit Time unit occurring in the Timeline APIs
 */
enum class VideoType(internal val timeUnit: TimeUnit) {
  VOD(TimeUnit.CONTENT_MILLIS),
  Trailer(TimeUnit.CONTENT_MILLIS),
  /**
   * Live is the only type whose Timeline APIs use epoch time; VOD and Trailer use content time.
   */
  Live(TimeUnit.EPOCH_MILLIS);

  internal val isLive: Boolean
    get() = this == Live
}
