package com.amazon.music.media.playback;

/**
 * Listen to updates about a {@linkplain MediaItem}.
 */
public interface MediaItemListener {
    /**
     * Is fired when an attempt to fetch new media links for a media item fails.
     *
     * @param item              The media item for which the link fetch failed.
     * @param playbackException Error reason for failure.
     */
    void onErrorFetchingMediaLinks(MediaItem item, PlaybackException playbackException);

    /**
     * Is fired when a MediaItem's MediaLinks have been changed.
     */
    void onMediaLinksChanged(MediaItem item);
}
