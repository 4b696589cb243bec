package com.amazon.avod.content.smoothstream.streamstate.checkpointpolicy;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.streamstate.CachedContentView;

import java.util.Set;

/**
 * Saves the state of a stream's stored content (its content view and init fragments) and rebuilds it, so that a
 * session can pick up what an earlier one stored.
 */
public interface CheckpointPolicy {
    /** Saves the content view of {@code streamType}. */
    void checkpoint(StreamType streamType, CachedContentView contentView);

    /** Saves the init fragments of {@code streamType}. */
    void checkpointInitFragments(StreamType streamType, Set<SmoothStreamingURI> initFragments);

    /** @return the saved content view of {@code streamType}, or an empty one when none was saved. */
    CachedContentView rebuildFromCheckpoint(StreamType streamType);

    /** @return the saved init fragments of {@code streamType}, or an empty set when none were saved. */
    Set<SmoothStreamingURI> rebuildInitFragmentsFromCheckpoint(StreamType streamType);
}
