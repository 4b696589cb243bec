package com.amazon.music.media.playback;

import com.amazon.music.media.playback.config.BitRateSelection;

import java.util.List;

/**
 * The {@linkplain MediaLinkProvider} is responsible for getting {@linkplain MediaLink}s (streamable
 * URIs and same) for a given {@linkplain MediaItem}.
 */
public interface MediaLinkProvider {
    MediaLinks getMediaLinks(final MediaItem mediaItem, final BitRateSelection selection) throws PlaybackException;
    /**
     * restrictToLinkTypes limits which link types may be returned. bestAvailable asks for the best
     * links available rather than the exact selection.
     */
    MediaLinks getMediaLinks(final MediaItem mediaItem, final BitRateSelection selection, final boolean bestAvailable,
                                      final List<MediaLink.Type> restrictToLinkTypes) throws PlaybackException;
}
