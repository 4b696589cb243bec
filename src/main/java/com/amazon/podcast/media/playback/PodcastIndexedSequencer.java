package com.amazon.podcast.media.playback;

import com.amazon.music.ContentAccessType;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.sequencer.IndexedSequencer;
import com.amazon.music.media.playback.sequencer.IndexedSequencerBase;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.cast.Casting;

/**
 * An implementation of the indexed sequencer to allow Podcast to tie into the unified sequencer architecture.
 */
public final class PodcastIndexedSequencer extends IndexedSequencer {
  /**
   * Podcast media item.
   */
  private PodcastMediaItem podcastMediaItem;

  /**
   * Media access info.
   */
  private MediaAccessInfo mediaAccessInfo;

  /**
   * Media collection info.
   */
  private MediaCollectionInfo mediaCollectionInfo;

  /**
   * Podcast constructor.
   */
  public PodcastIndexedSequencer() {
    // Starts with a collection info tagged only with this sequencer's playback session id.
    super(false);
    final IndexedSequencerBase.SequencerInfo sequencerInfo = copySequencerInfo();
    final MediaCollectionInfo mediaCollectionInfo = new MediaCollectionInfo(null, null, null, null, null);
    mediaCollectionInfo.addId(getPlaybackSessionId());
    sequencerInfo.setMediaCollectionInfo(mediaCollectionInfo);
    setSequencerInfo(sequencerInfo);
  }

  /**
   * Clear any cached podcast items.
   */
  private void clearPodcastMedia() {
    mediaAccessInfo = null;
    mediaCollectionInfo = null;
    podcastMediaItem = null;
  }

  /**
   * Returns the duration while casting, otherwise -1.
   * @return long duration
   */
  private long getDurationMillis() {
    // Returns 0 with no playback, -1 when not casting, otherwise the metadata value converted from
    // seconds to milliseconds.
    Playback playback = Podcast.getPlayback();
    if (null == playback) {
      return 0;
    } else {
      long duration = playback.getMedia().getMediaMetadataElement().getDurationSeconds();

      if (Casting.isCasting()) {
        return duration * 1000L;
      } else {
        return -1;
      }
    }
  }

  /**
   * Returns the title if available.
   * @return string title
   */
  private String getTitle() {
    Playback playback = Podcast.getPlayback();
    if (null == playback) {
      // Empty title when there is no playback instance.
      return "";
    } else {
      return playback.getMedia().getMediaMetadataElement().getTitle();
    }
  }

  /**
   * Loads a PodcastMediaItem into the sequencer.
   *
   * @param uri of the media item.
   */
  public void loadPodcastMediaItem(final String uri) {
    // Drops references to the previous item before building the new one.
    clearPodcastMedia();

    mediaAccessInfo = new MediaAccessInfo.Builder()
                              .withAllowedOnline(true)
                              .withAvailableOffline(true)
                              .withCastable(true)
                              .withExplicit(false)
                              .withContentAccessType(ContentAccessType.NIGHTWING)
                              .build();

    mediaCollectionInfo = new MediaCollectionInfo(null,
            null, null, MediaCollectionType.getCollectionType("HTTPS"), mediaAccessInfo);

    podcastMediaItem = new PodcastMediaItem(uri, getTitle(), mediaAccessInfo, getDurationMillis(), mediaCollectionInfo);

    // Add podcast item to queue
    final IndexedSequencerBase.SequencerInfo sequencerInfo = copySequencerInfo();
    sequencerInfo.getQueue().clear();
    sequencerInfo.getQueue().add(podcastMediaItem);
    setSequencerInfo(sequencerInfo);
  }
}
