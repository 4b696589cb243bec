/*
 * Wraps a delegate store so that writing a fragment can evict a copy of the same fragment held at
 * a different bitrate. Before each store it asks the base class for the best quality already held,
 * then stores the new data, and only afterwards deletes the earlier copy. The deletion is subject
 * to a bitrate check and a distance check against the stream's consumption head. Lookup and
 * deletion failures are logged and never fail the store.
 */
package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.downloading.FragmentValidator;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.InputStream;

/**
 * This is a wrapper around a ContentStore. When a fragment is stored and a copy of it already exists
 * at a different bitrate, the previous copy is deleted once the new one is stored, provided the fragment
 * lies far enough ahead of the consumption head.
 */
public class SingleFragmentContentStore extends AbstractDecoratingContentStore {

    private final SmoothStreamingContentStore mDelegate;

    public SingleFragmentContentStore(final SmoothStreamingContentStore delegate) {
        mDelegate = delegate;
    }
    
    @Override
    protected SmoothStreamingContentStore getDelegate(ContentSessionType contentSessionType) {
        return mDelegate;
    }
    
    /**
     * Returns null when nothing is stored for the stream, when the lookup throws, or when
     * getBestQualityAvailable itself yields null; callers treat null as nothing to evict. It runs
     * before the write so the new fragment is not mistaken for the old copy.
     */
    private SmoothStreamingURI getUriToBeRemoved(final ContentSessionContext context, final SmoothStreamingURI ssu) {
        if (isAnyFragmentAvailable(context, ssu)) {
            try {
                return super.getBestQualityAvailable(context, ssu);
            } catch (final ContentException e) {
                DLog.exceptionf(e, "not able to find an existing fragment");
            }
        }
        return null;
    }

    private void deleteFragment(final ContentSessionContext context,  final SmoothStreamingURI incomingFragmentSsu, 
            final SmoothStreamingURI previousFragmentSsu) {
        final int delta = context.getConfig().getSingleFragmentContentStoreConsumptionHeadPadding();
        // An equal bitrate means the earlier copy is at the quality just written, so deleting at
        // that bitrate could remove the new data.
        if (incomingFragmentSsu.getQualityLevel().getBitrate() == previousFragmentSsu.getQualityLevel().getBitrate()) {
            DLog.warnf("Deletion of a previous fragment is skipped as incoming fragment is of same quality");
        } else if (context.getState().getConsumptionHead(incomingFragmentSsu.getStream().getIndex()) + delta < incomingFragmentSsu.getChunkIndex()) {
            // Any exception from the delete is logged and swallowed, since the new fragment is
            // already stored by this point.
            try {
                super.deleteFragmentAtQuality(context.getSessionType(), context.getStoragePath(), context.getContent(), 
                        context.getAudioVideoUrls().getEncodeId(), previousFragmentSsu.getQualityLevel().getBitrate(), previousFragmentSsu);
            } catch (final Exception e) {
                DLog.exceptionf(e, "deleting the fragment of a specific quality failed");
            }
        }
    }
    
    @Override
    public void storeFragment(final ContentSessionContext context, SmoothStreamingURI ssu,
                              final InputStream data, final int streamLenInt, final String readAheadId) throws ContentException {
        Preconditions.checkNotNull(context, "context is null");
        Preconditions.checkNotNull(ssu, "ssu is null");
        Preconditions.checkNotNull(data, "data is null");

        final SmoothStreamingURI existingSsu = getUriToBeRemoved(context, ssu);
        // If the store throws, the exception propagates before deleteFragment runs, so the earlier
        // copy survives.
        super.storeFragment(context, ssu, data, streamLenInt, readAheadId);
        if (existingSsu != null) {
            deleteFragment(context, ssu, existingSsu);
        }
    }

    @Override
    public void validateAndStoreFragment(final ContentSessionContext context, SmoothStreamingURI ssu, 
            final InputStream data, final int streamLenInt, final FragmentValidator validator, final String readAheadId) throws ContentException {
        Preconditions.checkNotNull(context, "context is null");
        Preconditions.checkNotNull(ssu, "ssu is null");
        Preconditions.checkNotNull(data, "data is null");
        Preconditions.checkNotNull(validator, "validator is null");

        final SmoothStreamingURI existingSsu = getUriToBeRemoved(context, ssu);
        super.validateAndStoreFragment(context, ssu, data, streamLenInt, validator, readAheadId);
        if (existingSsu != null) {
            deleteFragment(context, ssu, existingSsu);
        }
    }
}
