package com.amazon.avod.userdownload.filter;

import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.userdownload.UserDownloadState;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableSet;

/**
 * A predicate that can be used to filter a downloads list based on specific attributes. Instances of this class can be used with the {@code Iterables} class
 * to filter download lists using the standard {@code Iterables} APIs.
 */
public abstract class PlaybackDownloadFilter implements Predicate<PlaybackDownload> {

    @Override
    public abstract boolean apply(final PlaybackDownload download);

    /**
     * Creates a filter which matches all downloads.
     */
    public static PlaybackDownloadFilter acceptAll() {
        return new DownloadPredicateWrapper(Predicates.<PlaybackDownload>alwaysTrue());
    }

    /**
     * Creates a filter which only matches downloads equal to the specified {@link PlaybackDownload}.
     */
    public static PlaybackDownloadFilter matches(final PlaybackDownload download) {
        return new DownloadFilter(download);
    }

    /**
     * Returns a new {@code PlaybackDownloadFilter} which only matches {@link PlaybackDownload} instances that have a specific {@code drmAssetId}.
     */
    public static PlaybackDownloadFilter newDrmAssetIdFilter(final String drmAssetId) {
        return new DrmAssetIdFilter(drmAssetId);
    }

    /**
     * Returns a new {@code PlaybackDownloadFilter} which matches download instances that are in any of the specified {@code UserDownloadState} states.
     */
    public static PlaybackDownloadFilter newMatchingStateFilter(final Iterable<UserDownloadState> states) {
        // The states are copied into an immutable set when the filter is built, so later changes
        // to the caller's iterable do not affect it; an empty iterable yields a filter that
        // matches nothing.
        return new StateBasedFilter(ImmutableSet.copyOf(states));
    }

    /**
     * Returns a new {@code PlaybackDownloadFilter} which only matches {@link PlaybackDownload} instances whose session context equals the specified
     * {@code downloadOwnerId}.
     */
    public static PlaybackDownloadFilter newOwnerIdFilter(final String downloadOwnerId) {
        return new SessionContextFilter(downloadOwnerId);
    }

    /**
     * Adapts any Guava predicate into a PlaybackDownloadFilter while adding the same null check on
     * input that every other filter here performs.
     */
    private static class DownloadPredicateWrapper extends PlaybackDownloadFilter {

        private final Predicate<PlaybackDownload> mPredicate;

        DownloadPredicateWrapper(final Predicate<PlaybackDownload> predicate) {
            this.mPredicate = Preconditions.checkNotNull(predicate, "predicate");
        }

        @Override
        public boolean apply(final PlaybackDownload download) {
            // Every filter rejects a null download with a NullPointerException instead of treating
            // it as a non-match.
            Preconditions.checkNotNull(download, "download");
            return this.mPredicate.apply(download);
        }
    }

    private static class DownloadFilter extends PlaybackDownloadFilter {

        private final PlaybackDownload mDownload;

        DownloadFilter(final PlaybackDownload download) {
            this.mDownload = Preconditions.checkNotNull(download, "download");
        }

        @Override
        public boolean apply(final PlaybackDownload download) {
            Preconditions.checkNotNull(download, "download");
            // Uses the candidate's equals, so matching follows PlaybackDownload's own equality,
            // not identity.
            return download.equals(this.mDownload);
        }
    }

    private static class SessionContextFilter extends PlaybackDownloadFilter {

        private final String mDownloadOwnerId;

        SessionContextFilter(final String downloadOwnerId) {
            this.mDownloadOwnerId = Preconditions.checkNotNull(downloadOwnerId, "downloadOwnerId");
        }

        @Override
        public boolean apply(final PlaybackDownload download) {
            Preconditions.checkNotNull(download, "download");
            // Objects.equal is used so a download whose session context is null simply does not
            // match, since the stored owner id is never null.
            return Objects.equal(this.mDownloadOwnerId, download.getSessionContext());
        }
    }

    private static class StateBasedFilter extends PlaybackDownloadFilter {

        private final ImmutableSet<UserDownloadState> mStates;

        StateBasedFilter(final ImmutableSet<UserDownloadState> states) {
            this.mStates = Preconditions.checkNotNull(states, "states");
        }

        @Override
        public boolean apply(final PlaybackDownload download) {
            Preconditions.checkNotNull(download, "download");
            // A download whose state is not in the set, including a null state, is rejected.
            return this.mStates.contains(download.getState());
        }
    }

    private static class DrmAssetIdFilter extends PlaybackDownloadFilter {
        private final String mDrmAssetId;

        DrmAssetIdFilter(final String drmAssetId) {
            this.mDrmAssetId = Preconditions.checkNotNull(drmAssetId, "drmAssetId");
        }

        @Override
        public boolean apply(final PlaybackDownload download) {
            Preconditions.checkNotNull(download, "download");
            // An absent asset id becomes null, which never equals the non-null stored id, so
            // downloads without a DRM asset id never match.
            return this.mDrmAssetId.equals(download.getDrmAssetId().orNull());
        }

    }
}
