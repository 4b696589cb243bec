package com.amazon.podcast.media.playback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-media playback values shared across instances: get() wraps the cached PlaybackData by
 * reference, so every setter mutates it in place and then re-puts it under mediaId, making a fresh
 * entry visible to later get() calls.
 */
public final class PlaybackCache {
  private final PlaybackData playbackData;
  private final String mediaId;

  /** Playback values stored for one media element. */
  private static final class PlaybackData {
    /**
     * All fields are boxed so null means "never set"; the getters turn null into 0, 0f or false.
     */
    private String audioUri;
    private Long durationMS;
    private String errorException;
    private String ingressSource;
    private Long initialPlaybackDelayFromPlayer;
    private Boolean isDownloaded;
    private Long playButtonTapAtTimestampMS;
    private String playbackEngineType;
    private Long playbackRequestedAtTimestampMS;
    private Long playbackStartOffsetMS;
    private Long playbackStartedAtTimestampMS;
    private Long progressMS;
    private Integer rebufferCount;
    private Long rebufferDurationMS;
    private Float playbackSpeed;
  }

  /** Cache of playbackData using mediaId as lookup. */
  private enum Cache {
    INSTANCE();

    /**
     * Synchronized map shared process-wide; each put and get is guarded by the map's own lock,
     * since updateCache synchronizes only on the calling instance.
     */
    private final Map<String, PlaybackData> data = Collections.synchronizedMap(new HashMap<>());
  }

  private PlaybackCache(String mediaId, PlaybackData playbackData) {
    this.mediaId = mediaId;
    this.playbackData = playbackData;
  }

  /**
   * Returns existing or new PlaybackCache instance for the mediaId passed in.
   * @param id of the media.
   * @return PlaybackCache instance for the id.
   */
  public static final PlaybackCache get(String id) {
    // A miss does not insert anything; the new PlaybackData only enters the map on the first
    // update call.
    PlaybackData playbackData = Cache.INSTANCE.data.get(id);

    if (playbackData == null) {
      playbackData = new PlaybackData();
    }

    // Two calls with the same id before any update get separate PlaybackData objects, and the last
    // one to update replaces the other in the map.
    return new PlaybackCache(id, playbackData);
  }

  /** Stores this instance's playback data in the Cache under its media id. */
  private synchronized void updateCache() {
    Cache.INSTANCE.data.put(mediaId, playbackData);
  }

  final void addRebufferCount() {
    // First rebuffer starts the count at 1 rather than incrementing null.
    Integer count = playbackData.rebufferCount == null ? 1 : playbackData.rebufferCount + 1;
    playbackData.rebufferCount = count;
    updateCache();
  }

  /**
   * Adds the rebuffer duration into the rebuffer duration internally.
   * @param durationMS in milliseconds to add.
   */
  final void addRebufferDurationMilliseconds(final Long durationMS) {
    // A null duration leaves the total and the cache untouched.
    if (durationMS == null) {
      return;
    }

    // Starts from 0 when nothing has been added yet, e.g. null then 250 then 100 gives 350.
    long duration = playbackData.rebufferDurationMS == null ? 0L : playbackData.rebufferDurationMS;

    playbackData.rebufferDurationMS = duration + durationMS;
    updateCache();
  }

  /**
   * Returns the audio Uri.
   * @return string value
   */
  public final String getAudioUri() {
    return playbackData.audioUri;
  }

  /**
   * Returns the media containers duration.
   * @return duration in milliseconds.
   */
  public final long getDurationMilliseconds() {
    if (playbackData.durationMS == null) {
      return 0L;
    }

    return playbackData.durationMS;
  }

  /**
   * Returns the error exception of last playback error.
   * @return string value
   */
  public final String getErrorException()
  { return playbackData.errorException; }

  /**
   * Returns the ingress source of the playback of this media element.
   * @return string value
   */
  public final String getIngressSource()
  { return playbackData.ingressSource; }

  /**
   * Returns the initial playback delay reported by the player (milliseconds).
   * @return long value
   */
  public final long getInitialPlaybackDelayFromPlayerMilliseconds() {
    if (playbackData.initialPlaybackDelayFromPlayer == null) {
      return 0L;
    }

    return playbackData.initialPlaybackDelayFromPlayer;
  }

  /**
   * Returns the initial playback delay in milliseconds.
   * @return long value
   */
  public final long getInitialPlaybackDelayMilliseconds() {
    // Delay is only computed when both timestamps are set; otherwise 0, not a partial value.
    if (playbackData.playbackStartedAtTimestampMS == null) {
      return 0L;
    }
    if (playbackData.playbackRequestedAtTimestampMS == null) {
      return 0L;
    }
    // E.g. requested at 1000 and started at 1450 gives 450; it can be negative if the timestamps
    // were recorded out of order.
    return playbackData.playbackStartedAtTimestampMS - playbackData.playbackRequestedAtTimestampMS;
  }

  /**
   * Returns the playback engine type.
   * @return string value
   */
  public  final String getPlaybackEngineType()
  { return playbackData.playbackEngineType; }

  /**
   * Returns the speed the playback was set to.
   * @return playback speed
   */
  public final float getPlaybackSpeed()
  { return playbackData.playbackSpeed == null ? 0f : playbackData.playbackSpeed; }

  /**
   * Gets the playback start offset in milliseconds.
   * @return playback start offset
   */
  public final long getPlaybackStartOffsetMilliseconds() {
    // Null means no offset was recorded, reported as 0.
    return playbackData.playbackStartOffsetMS == null ? 0 : playbackData.playbackStartOffsetMS;
  }

  /**
   * Returns the timestamp the initial playback started.
   * @return Timestamp in milliseconds
   */
  public final long getPlaybackStartedAtTimestamp() {
    return playbackData.playbackStartedAtTimestampMS == null ? 0 : playbackData.playbackStartedAtTimestampMS;
  }

  /**
   * Returns the progress in milliseconds.
   * @return long values
   */
  public final long getProgressMilliseconds() {
    return playbackData.progressMS == null ? 0L : playbackData.progressMS;
  }

  /**
   * Returns the rebuffer count.
   * @return int value
   */
  public final int getRebufferCount() {
    return  playbackData.rebufferCount == null ? 0 : playbackData.rebufferCount;
  }

  /**
   * Returns the rebuffer duration.
   * @return long value
   */
  public final long getRebufferDurationMilliseconds() {
    return playbackData.rebufferDurationMS == null ? 0L : playbackData.rebufferDurationMS;
  }

  /**
   * Returns if the media is downloaded or not.
   * @return boolean value
   */
  public final boolean isDownloaded() {
    // Unset is treated as not downloaded.
    return playbackData.isDownloaded == null ? false : playbackData.isDownloaded;
  }

  /**
   * Updates internal audio uri.
   * @param audioUri to be set.
   */
  final void updateAudioUri(final String audioUri) {
    playbackData.audioUri = audioUri;
    updateCache();
  }

  /**
   * Updates internal duration of the media.
   * @param durationMS in ms.
   */
  final void updateDuration(final Long durationMS) {
    playbackData.durationMS = durationMS;
    updateCache();
  }

  /**
   * Updates internal error exception of the media.
   * @param errorException that occurred.
   */
  final void updateErrorException(final String errorException) {
    playbackData.errorException = errorException;
    updateCache();
  }

  /**
   * Updates the ingress source.
   * @param ingressSource to be set.
   */
  final void updateIngressSource(final String ingressSource) {
    playbackData.ingressSource = ingressSource;
    updateCache();
  }

  /**
   * Updates the initial playback delay reported by the player (milliseconds).
   * @param initialPlaybackDelayFromPlayer in milliseconds.
   */
  final void updateInitialPlaybackDelayFromPlayer(final Long initialPlaybackDelayFromPlayer) {
    playbackData.initialPlaybackDelayFromPlayer = initialPlaybackDelayFromPlayer;
    updateCache();
  }

  /**
   * Updates the isDownloaded.
   * @param isDownloaded to be set.
   */
  final void updateIsDownloaded(final Boolean isDownloaded) {
    playbackData.isDownloaded = isDownloaded;
    updateCache();
  }

  /**
   * Updates time at which play button was tapped in milliseconds.
   * @param playButtonTapAtTimestampMS in milliseconds.
   */
  final void updatePlayButtonTapAtMS(final Long playButtonTapAtTimestampMS) {
    playbackData.playButtonTapAtTimestampMS = playButtonTapAtTimestampMS;
    updateCache();
  }

  /**
   * Updates playback engine type.
   * @param playbackEngineType to be set.
   */
  final void updatePlaybackEngineType(String playbackEngineType) {
    playbackData.playbackEngineType = playbackEngineType;
    updateCache();
  }

  /**
   * Updates timestamp when playback was requested.
   * @param playbackRequestedAtTimestampMS in milliseconds.
   */
  final void updatePlaybackRequestedAtTimstampMS(final Long playbackRequestedAtTimestampMS) {
    playbackData.playbackRequestedAtTimestampMS = playbackRequestedAtTimestampMS;
    updateCache();
  }

  /**
   * Updates playback speed.
   * @param playbackSpeed to be set.
   */
  final void updatePlaybackSpeed(final Float playbackSpeed) {
    playbackData.playbackSpeed = playbackSpeed;
    updateCache();
  }

  /**
   * Updates Playback start offset.
   * @param playbackStartOffsetMS in milliseconds.
   */
  final void updatePlaybackStartOffset(final Long playbackStartOffsetMS) {
    playbackData.playbackStartOffsetMS = playbackStartOffsetMS;
    updateCache();
  }

  /**
   * Updated Playback started timestamp.
   * @param playbackStartedAtTimestampMS in milliseconds.
   */
  final void updatePlaybackStartedAt(final Long playbackStartedAtTimestampMS) {
    playbackData.playbackStartedAtTimestampMS = playbackStartedAtTimestampMS;
    updateCache();
  }

  /**
   * Updates the progress.
   * @param progressMS position to current place on asset.
   */
  public final void updateProgress(final Long progressMS) {
    // Public unlike the other updaters, so progress can be written from outside this package.
    playbackData.progressMS = progressMS;
    updateCache();
  }
}
