package com.amazon.avod.playback.event;

import com.amazon.avod.media.playback.VideoPlayer;
import com.google.common.base.MoreObjects;

import dagger.internal.Preconditions;

import javax.annotation.Nonnull;

/**
 * Base event for the presentation metrics fired during playback. It contains the content ID and the type of content currently being played.
 */
public class PlaybackContentEvent {
    private final String mContentId;
    private final String mContentType;
    private final long mPlayhead;

    /**
     * The content ID falls back to a fixed placeholder text, so getContentId never returns null.
     * The playhead is read once here, so later player movement does not change it. A null
     * videoPlayer fails fast. The content type may be null.
     */
    public PlaybackContentEvent(final String contentId, final VideoPlayer videoPlayer, final String contentType) {
        // A missing content ID is replaced by a placeholder
        mContentId = null != contentId ? contentId : "Content ID not found";
        mPlayhead = Preconditions.checkNotNull(videoPlayer, "Videoplayer").getCurrentPosition();
        mContentType = contentType;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getContentType() {
        return mContentType;
    }

    public long getPlayhead() {
        return mPlayhead;
    }

    @Nonnull
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("contentId", mContentId)
                .add("playhead", mPlayhead)
                .add("contentType", mContentType)
                .toString();
    }
}
