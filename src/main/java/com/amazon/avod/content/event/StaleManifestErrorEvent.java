package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.google.common.base.Preconditions;

/**
 * A retriable error event indicating that stale manifests have been fetched consecutively.
 */
public class StaleManifestErrorEvent extends ContentEventErrorBase {

    /**
     * The time elapsed since we last fetched a new manifest.
     */
    private final long mtimeElapsedSinceLastKnownGoodManifestNanos;

    /**
     * The number of stale manifests continuously fetched.
     */
    private final int mConsecutiveStaleManifestCount;

    /**
     * Default Constructor.
     * @param content the content the error is related to
     * @param sessionType the session type associated with the error
     * @param error the {@link ContentException} the error wraps
     * @param consecutiveStaleManifestCount the number of stale manifests continuously fetched
     * @param timeElapsedSinceLastKnownGoodManifestNanos the time elapsed since we last fetched a new manifest.
     */
    public StaleManifestErrorEvent(final PlayableContent content, final ContentSessionType sessionType,
            final ContentException error, final int consecutiveStaleManifestCount, final long timeElapsedSinceLastKnownGoodManifestNanos) {
            // Has no URL, URI or headers because staleness concerns the manifest as a whole.
            super(Preconditions.checkNotNull(content, "content"),
                    Preconditions.checkNotNull(sessionType, "sessionType"),
                    Preconditions.checkNotNull(error, "error"),
                    null,
                    null,
                    null);
        // Stored unchecked; a negative elapsed time or count is kept as given.
        mtimeElapsedSinceLastKnownGoodManifestNanos = timeElapsedSinceLastKnownGoodManifestNanos;
        mConsecutiveStaleManifestCount = consecutiveStaleManifestCount;
    }

    /**
     * Get the number of stale manifests continuously fetched.
     * @return the number of stale manifests continuously fetched
     */
    public int getConsecutiveStaleManifestCount() {
        return mConsecutiveStaleManifestCount;
    }

    /**
     * Get the time elapsed since we last fetched a new manifest.
     * @return the time elapsed since we last fetched a new manifest
     */
    public long getElapsedTimeInNanos() {
        // Returns the time since the last known good manifest, despite the shorter name.
        return mtimeElapsedSinceLastKnownGoodManifestNanos;
    }

    @Override
    public boolean isRetriable() {
        // Always retriable, even after many consecutive stale manifests; the caller decides when
        // to stop using the count.
        return true;
    }
}
