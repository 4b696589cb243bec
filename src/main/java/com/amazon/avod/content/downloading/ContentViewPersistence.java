package com.amazon.avod.content.downloading;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.streamstate.CachedContentView;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps the content views (which fragments are stored) and init fragments of a session's streams in memory, by
 * stream type, so a live session can rebuild its stream state after a manifest refresh.
 */
public interface ContentViewPersistence {
    /** @return the content view kept for {@code streamType}, or null when there is none. */
    @Nullable
    CachedContentView getContentView(@Nonnull StreamType streamType);

    /** Keeps {@code cachedContentView} as the content view of {@code streamType}. */
    void setContentView(@Nonnull StreamType streamType, @Nonnull CachedContentView cachedContentView);

    /** @return the init fragments kept for {@code streamType}, or null when there are none. */
    @Nullable
    Set<SmoothStreamingURI> getInitFragments(@Nonnull StreamType streamType);

    /** Keeps {@code initSegments} as the init fragments of {@code streamType}. */
    void updateInitFragmentMap(@Nonnull StreamType streamType, @Nonnull Set<SmoothStreamingURI> initSegments);
}
