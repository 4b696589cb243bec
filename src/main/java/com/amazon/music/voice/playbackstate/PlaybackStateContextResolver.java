/*
 * Builds a fresh PlaybackStateContext on each resolve call by reading every field from the
 * PlayerStateProvider. When the provider has no media, a placeholder MediaMetadata is substituted
 * so the context always holds non-null media. The EMP flag given at construction is passed to
 * every context built.
 */
package com.amazon.music.voice.playbackstate;

import android.content.Context;

import com.amazon.alexa.voice.core.processor.superbowl.ContextResolver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PlaybackStateContextResolver resolves a {@link PlaybackStateContext} by using a
 * {@link PlayerStateProvider}.
 */
public class PlaybackStateContextResolver implements ContextResolver<PlaybackStateContext> {
    private static final Logger LOG = LoggerFactory.getLogger(PlaybackStateContextResolver.class.getSimpleName());
    private PlayerStateProvider playerStateProvider;

    private final boolean isAlexaEMPPlaybackEnabled;

    public PlaybackStateContextResolver(Context context, PlayerStateProvider playerStateProvider,
                                        boolean isAlexaEMPPlaybackEnabled) {
        this.playerStateProvider = playerStateProvider;
        this.isAlexaEMPPlaybackEnabled = isAlexaEMPPlaybackEnabled;
    }

    @Override
    public PlaybackStateContext resolve() {

        MediaMetadata mMedia = playerStateProvider.getMedia();

        // Placeholder uses empty strings, mediaType "OTHER", zero duration and track number, and
        // an operation check that returns false, so the payload is still filled but lists no
        // supported operations.
        if (mMedia == null) {
            mMedia = new MediaMetadata("", "OTHER", op -> false, 0L, "", "", 0, "");
        }

        // Player state, position and modes are read fresh per call; if getPlayerState returns
        // null, serializing this context throws.
        return new PlaybackStateContext.Builder()
                .media(mMedia)
                .playerState(playerStateProvider.getPlayerState())
                .trackPosition(playerStateProvider.getTrackPositionMs())
                .enableAlexaEMPPlayback(isAlexaEMPPlaybackEnabled)
                .shuffleMode(playerStateProvider.getShuffleMode())
                .repeatMode(playerStateProvider.getRepeatMode())
                .favoriteState(playerStateProvider.getFavoriteState())
                .build();
    }
}
