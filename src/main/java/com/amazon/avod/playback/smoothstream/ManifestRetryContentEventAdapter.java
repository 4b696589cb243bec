package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.event.ContentEventBufferFullnessChanged;
import com.amazon.avod.content.event.RetriableManifestDownloadErrorEvent;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

/**
 * Decides whether the player should be restarted when manifest download retries would take
 * longer than the front buffer lasts.
 */
public class ManifestRetryContentEventAdapter {

  private final PlaybackEventTransport mPlaybackEventTransport;

  private final SmoothStreamingPlaybackConfig mConfig;

  /**
   * Front buffer fullness in nanoseconds, with -1 meaning no fullness update has been received
   * since construction or since the last restart request.
   */
  private long mBufferFullnessInNanos;

  /**
   *
   * @param playbackEventTransport The object to use to deliver player restart events up the chain.
   */
  /* package */ ManifestRetryContentEventAdapter(final PlaybackEventTransport playbackEventTransport) {
    this(playbackEventTransport, SmoothStreamingPlaybackConfig.INSTANCE);
  }

  /* package */ ManifestRetryContentEventAdapter(
          final PlaybackEventTransport playbackEventTransport,
          final SmoothStreamingPlaybackConfig config) {
    mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "eventTransport");
    mConfig = Preconditions.checkNotNull(config, "config");
    mBufferFullnessInNanos = -1;
  }

  // Default to -1, but set to current front buffer fullness in nanos upon ContentEventBufferFullnessChanged
  @Subscribe
  public void handleContentEventBufferFullnessChanged(final ContentEventBufferFullnessChanged trigger) {
    mBufferFullnessInNanos = trigger.getBufferFullnessInNanos();
  }

  /**
   * Decides whether the player should be restarted because too much time would be spent
   * waiting for a manifest download retry.
   *
   * @param event the RetriableManifestDownloadErrorEvent
   */
  @Subscribe
  public void handleRetriableManifestDownloadEventError(final RetriableManifestDownloadErrorEvent event) {
    // Without a known buffer level no decision is made, so the error is only logged.
    if (mBufferFullnessInNanos == -1) {
      DLog.warnf("Unable to handle RetriableManifestDownloadError; bufferFullness is not yet updated");
      return;
    }

    final long timeSpentInRetryNanos = event.getElapsedNanos();
    final long timePredictedForNewTryNanos = event.getLastSuccessfulManifestDownloadTimeNanos()
            + mConfig.getManifestDownloadRetryMaxBackoffMillis().getTotalNanoSeconds();

    DLog.logf("timeSpentInRetryNanos %d, timePredictedForNewTryNanos %d, timeUntilBufferingNanos %d",
            timeSpentInRetryNanos,
            timePredictedForNewTryNanos,
            mBufferFullnessInNanos);

    // If the TimeUntilBuffering time is less than the minimum time before we make another retry request
    // then we have to treat the download failure as fatal.
    if (timeSpentInRetryNanos + timePredictedForNewTryNanos - mBufferFullnessInNanos >= 0) {
      DLog.warnf("Restart player on RetriableManifestDownloadError");
      // Reset so further errors cannot trigger another restart until a new fullness update
      // arrives.
      mBufferFullnessInNanos = -1;
      postPlayerRestartEvent(event);
    } else {
      DLog.warnf("Recorded RetriableManifestDownloadError; within front buffer fullness threshold; continue");
    }
  }

  /* package */ void postPlayerRestartEvent(final RetriableManifestDownloadErrorEvent event) {
    final PlaybackRestartEvent restartEvent = PlaybackRestartEvent.newManifestDownloadFailedRestartPlayerEvent(
            event.getException().getMessage());
    mPlaybackEventTransport.postEvent(restartEvent);
  }
}
