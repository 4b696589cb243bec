/*
 * Records that playback of an asset stopped. It holds the renderer and DRM schemes and optional
 * asset, title and stream metadata values, on top of the timestamp kept by PlaybackEvent.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.google.common.base.Preconditions;

/**
 * An event that an asset was stopped.
 * 
 */
public class PlaybackStopEvent extends PlaybackEvent {
    private final String mRendererScheme;
    private final String mDrmScheme;
    private final String mDrmAssetId;
    private final String mTitleId;
    private final String mStreamMetaData;

    public PlaybackStopEvent(
            final TimeSpan timestamp,
            final String rendererScheme,
            final String drmScheme) {
        // Delegates with null asset id, title id and stream metadata, so getStreamMetaData returns
        // null for events built this way.
        this(timestamp, rendererScheme, drmScheme, null, null, null);
    }

    public PlaybackStopEvent(
            final TimeSpan timeSpan,
            final String rendererScheme,
            final String drmScheme,
            final String assetId,
            final String mTitleId,
            final String streamMetaData) {
        // Only the timestamp reaches the base class; no session id is passed, unlike
        // PlaybackStartEvent.
        super(timeSpan);
        this.mRendererScheme = Preconditions.checkNotNull(rendererScheme, "rendererScheme");
        this.mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
        this.mDrmAssetId = assetId;
        this.mTitleId = mTitleId;
        this.mStreamMetaData = streamMetaData;
    }

    public String getDrmScheme() {
        return mDrmScheme;
    }

    public String getRendererScheme() {
        return mRendererScheme;
    }

    public String getStreamMetaData() {
        return mStreamMetaData;
    }
}
