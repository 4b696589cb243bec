/*
 * Persists each stream's content view and init-fragment set into a ContentViewPersistence, keyed
 * by StreamType, and reads them back on rebuild. The write methods pass straight through to the
 * persistence. The read methods fall back to a new empty CachedContentView or an empty HashSet
 * when the persistence returns null, so neither rebuild method ever returns null.
 */
package com.amazon.avod.content.smoothstream.streamstate.checkpointpolicy;

import com.amazon.avod.content.downloading.ContentViewPersistence;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.streamstate.CachedContentView;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.Set;

/**
 * A checkpoint policy that stores content views and init fragments in a {@link ContentViewPersistence}
 * instead of serializing them to the file system as {@link StatFileCheckpointPolicy} does.
 */
public class LiveRefreshCheckpointPolicy implements CheckpointPolicy {
    
    /**
     * One store shared by every stream type. It is assigned once in the constructor, which rejects
     * null with a NullPointerException.
     */
    private ContentViewPersistence mContentViewPersistence;
    
    public LiveRefreshCheckpointPolicy(final ContentViewPersistence contentViewPersistence) {
        mContentViewPersistence = Preconditions.checkNotNull(contentViewPersistence, "contentViewPersistence");
    }

    @Override
    public void checkpoint(final StreamType streamType, final CachedContentView contentView) {
        mContentViewPersistence.setContentView(streamType, contentView);
    }

    @Override
    public void checkpointInitFragments(final StreamType streamType, final Set<SmoothStreamingURI> initFragments) {
        mContentViewPersistence.updateInitFragmentMap(streamType, initFragments);
    }

    @Override
    public CachedContentView rebuildFromCheckpoint(final StreamType streamType) {
        final CachedContentView contentView = mContentViewPersistence.getContentView(streamType);
        // A null lookup means nothing was checkpointed for this type, so callers get an empty view
        // instead of having to check for null.
        return contentView == null ? new CachedContentView() : contentView;
    }

    @Override
    public Set<SmoothStreamingURI> rebuildInitFragmentsFromCheckpoint(final StreamType streamType) {
        final Set<SmoothStreamingURI> initFragments = mContentViewPersistence.getInitFragments(streamType);
        return initFragments == null ? Sets.<SmoothStreamingURI>newHashSet() : initFragments;
    }

    
}
