package com.amazon.podcast.media.playback;

import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

/**
 * Podcast implementation of the MediaItem class.
 */
public final class PodcastMediaItem extends MediaItem {

  /**
   * Constructor.
   *
   * @param uri of the asset
   * @param title The title of the item
   * @param mediaAccessInfo The access info of the item.
   * @param durationInMillis The duration of the item.
   * @param mediaCollectionInfo The collection that the item is a part of.
   */
  protected PodcastMediaItem (final String uri,
                              final String title,
                              final MediaAccessInfo mediaAccessInfo,
                              final long durationInMillis,
                              final MediaCollectionInfo mediaCollectionInfo) {
    // The item is identified by its URI, and link and image providers come from the shared
    // playback config, which must already exist.
    super(new MediaItemId(MediaItemId.Type.URL, uri),
            title,
            durationInMillis,
            MediaItem.Type.PODCAST_CONTENT,
            mediaAccessInfo,
            null,
            com.amazon.music.media.playback.Playback.getInstance().getPlaybackConfig().getMediaLinkProvider(),
            com.amazon.music.media.playback.Playback.getInstance().getPlaybackConfig().getMediaItemImageUriProvider(),
            PlaybackPageType.UNKNOWN,
            false,
            mediaCollectionInfo);
  }
}
