/*
 * Discards every checkpoint. Both write methods return without storing anything, and each rebuild
 * returns a freshly created empty CachedContentView or empty HashSet, so a rebuild never reflects
 * earlier calls.
 */
package com.amazon.avod.content.smoothstream.streamstate.checkpointpolicy;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.streamstate.CachedContentView;
import com.google.common.collect.Sets;

import java.util.Set;

public class NoopCheckpointPolicy implements CheckpointPolicy {

    @Override
    public void checkpoint(final StreamType streamType, final CachedContentView contentView) {
        return;
    }

    @Override
    public CachedContentView rebuildFromCheckpoint(final StreamType streamType) {
        // A new instance on each call, so results from separate rebuilds share no state.
        return new CachedContentView();
    }

    @Override
    public void checkpointInitFragments(final StreamType streamType, final Set<SmoothStreamingURI> initFragments) {
        return;
    }

    @Override
    public Set<SmoothStreamingURI> rebuildInitFragmentsFromCheckpoint(final StreamType streamType) {
        return Sets.newHashSet();
    }
}
