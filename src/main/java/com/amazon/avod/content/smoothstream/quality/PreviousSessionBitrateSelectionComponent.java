/*
 * Replaces every selection with the best quality level the content store holds for this session's
 * content, when one exists. The store is queried once, lazily, on the first selectQuality call,
 * using that call's stream and the context saved by initialize, so initialize must run first. The
 * found level, or the lack of one, is then kept for all later calls.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.util.DLog;

/**
 * Retrieves the best quality stored in the content store and selects it if the result exists.
 */
public class PreviousSessionBitrateSelectionComponent implements StreamingBitrateSelectionComponent {

    private final SmoothStreamingContentStore mContentStore;
    private ContentSessionContext mContext;
    private QualityLevel mLastQualityLevel;
    private boolean mIsQualityLevelCached = false;

    public PreviousSessionBitrateSelectionComponent(final SmoothStreamingContentStore storage) {
        mContentStore = storage;
    }

    private void cacheLastSessionQualityLevel(final StreamIndex stream) {
        try {
            final SmoothStreamingURI startingURI = new SmoothStreamingURI(stream, 0);
            final SmoothStreamingURI cachedURI = mContentStore.getBestQualityAvailable(mContext, startingURI);

            if (cachedURI != null) {
                mLastQualityLevel = cachedURI.getQualityLevel();
            }
        } catch (final ContentException e) {
            // The failure is only logged, so mLastQualityLevel stays null and selections fall back
            // to baseSelection.
            DLog.warnf("Failed to read existing quality level for %s", mContext.getContent());
        } finally {
            // Mark as cached even on failure so the lookup is not repeated
            mIsQualityLevelCached = true;
        }
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        mContext = contentSessionContext;
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseSelection) {
        // The stream passed on the first call decides the cached level, and later calls reuse it
        // even when they pass a different stream.
        if (!mIsQualityLevelCached) {
            cacheLastSessionQualityLevel(state.getStream());
        }
        return (mLastQualityLevel != null) ? mLastQualityLevel : baseSelection;
    }
}
