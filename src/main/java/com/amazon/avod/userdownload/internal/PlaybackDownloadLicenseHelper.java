/*
 * Works with the DRM license and download rights tied to PlaybackDownload objects. It checks
 * whether a download has what a license refresh needs, turns downloads into DrmPersistenceInfo
 * sets (optionally narrowed to one DRM asset ID with PlaybackDownloadFilter), and passes rights
 * consumption to the RightsManager. releaseRights reports the rights cause, then removes the
 * offline license through DownloadLicenseManager only when no other download maps to the same DRM
 * asset ID. The Factory pulls the queue config and event reporter from a shared-components
 * supplier each time it creates a helper.
 */
package com.amazon.avod.userdownload.internal;

import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.core.AsinResolver;
import com.amazon.avod.download.DownloadLicenseManager;
import com.amazon.avod.drm.db.DrmPersistenceInfo;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.media.download.error.DownloadExecutionErrorCode;
import com.amazon.avod.media.download.internal.PlaybackDownloadQueueConfig;
import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.userdownload.PlaybackDownloadEventReporter;
import com.amazon.avod.userdownload.filter.PlaybackDownloadFilter;
import com.amazon.avod.userdownload.reporting.LicenseOperationCause;
import com.amazon.avod.userdownload.reporting.RightsOperationCause;
import com.amazon.avod.userdownload.rights.RightsManager;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import java.util.Map;

/**
 * A class that allows consumers to manipulate (query, remove) the licenses and rights associated with a given DRM-protected {@link
 * PlaybackDownload}.
 */
public class PlaybackDownloadLicenseHelper {
    private final PlaybackDownloadQueueConfig mConfig;
    private final PlaybackDownloadEventReporter mDownloadEventReporter;
    private final DownloadLicenseManager mDownloadLicenseManager;
    private final RightsManager mRightsManager;

    /**
     * Factory for {@link PlaybackDownloadLicenseHelper}.
     */
    public static class Factory {

        private final Supplier<PlaybackDownloadSharedComponents> mDownloadSharedComponentsSupplier;

        /**
         * Throws NullPointerException for a null supplier; the supplier itself is not read until
         * createHelper is called.
         */
        public Factory(final Supplier<PlaybackDownloadSharedComponents> downloadSharedComponentsSupplier) {
            this.mDownloadSharedComponentsSupplier = Preconditions.checkNotNull(downloadSharedComponentsSupplier, "sharedComponentsSupplier");
        }

        public PlaybackDownloadLicenseHelper createHelper(final DownloadLicenseManager downloadLicenseManager, final RightsManager rightsManager) {
            // The supplier is read twice per call, once for each component, so the components
            // reflect the supplier at creation time of the helper, not of the factory.
            return new PlaybackDownloadLicenseHelper(this.mDownloadSharedComponentsSupplier.get().getQueueConfig(),
                    downloadLicenseManager,
                    this.mDownloadSharedComponentsSupplier.get().getPlaybackDownloadEventReporter(),
                    rightsManager);
        }
    }

    /**
     * Creates a new PlaybackDownloadLicenseHelper w/ all dependencies specified.
     */
    PlaybackDownloadLicenseHelper(final PlaybackDownloadQueueConfig config,
                                  final DownloadLicenseManager downloadLicenseManager,
                                  final PlaybackDownloadEventReporter playbackDownloadEventReporter,
                                  final RightsManager rightsManager) {
        // All four dependencies are required; a null one throws NullPointerException here rather
        // than failing later.
        this.mConfig = Preconditions.checkNotNull(config, "config");
        this.mDownloadEventReporter = Preconditions.checkNotNull(playbackDownloadEventReporter, "playbackDownloadEventReporter");
        this.mDownloadLicenseManager = Preconditions.checkNotNull(downloadLicenseManager, "downloadLicenseManager");
        this.mRightsManager = Preconditions.checkNotNull(rightsManager, "rightsManager");
    }

    /**
     *  Verifies a download object has a drmAssetId, a DrmRecord and a manifest URL. A null result means there's no problem.
     *
     *  @param download The download we're trying to refresh the license for.
     *  @return See above.
     */
    public static DownloadExecutionErrorCode checkRefreshLicensePrerequisites(final PlaybackDownload download) {
        // The checks run in a fixed order, so a download missing both its asset ID and its DRM
        // record reports only MISSING_ASSET_ID.
        if (!download.getDrmAssetId().isPresent()) {
            DLog.devf("DWNLD_SDK Can't refresh license for %s - no DRM asset ID", download);
            return DownloadExecutionErrorCode.MISSING_ASSET_ID;
        }

        if (!download.getDrmRecord().isPresent()) {
            DLog.devf("DWNLD_SDK Can't refresh license for %s - no DRM record", download);
            return DownloadExecutionErrorCode.MISSING_DRM_RECORD;
        }

        // The URL is required because isUrlDash derives the DASH flag from it.
        if (!download.getUrl().isPresent()) {
            DLog.devf("DWNLD_SDK Can't refresh license for %s - no manifest URL; can't determine isDash", download);
            return DownloadExecutionErrorCode.MISSING_DASH_METADATA;
        }
        return null;
    }

    private DrmPersistenceInfo convertToDrmPersistenceInfo(final PlaybackDownload download) {
        final String drmAssetId = download.getDrmAssetId().orNull();
        // Throws IllegalArgumentException for a download with no DRM asset ID; the public overload
        // calls this only for downloads that have one.
        Preconditions.checkArgument(drmAssetId != null, "Can't convert download without a drmAssetId to a DrmPersistenceInfo object");

        return new DrmPersistenceInfo(download.getAsin(),
                isUrlDash(download.getUrl()),
                drmAssetId,
                download.getDrmRecord(),
                download.getPlayerSDKPlaybackToken(),
                download.getPlaybackSessionContext());
    }

    private static String getTitleId(final PlaybackDownload download) {
        if(!AsinResolver.isAsin(download.getAsin())) {
            return download.getAsin();
        }
        return download.getAsin();
    }

    private static Optional<Boolean> isUrlDash(final Optional<String> url) {
        // Yields a three-way result: absent when there is no URL, otherwise true or false from
        // ContentUrl.isDashUrl.
        return Optional.fromNullable(url.isPresent() ? ContentUrl.isDashUrl(url.get()) : null);
    }

    /**
     * Attempts to consume a download right if required.
     */
    public void consumeRightIfNeeded(final PlaybackDownload download) {
        // The title ID and the playback session context are passed to the RightsManager, which
        // decides whether a right is actually consumed.
        final String titleId = getTitleId(download);
        Map<String, String> playbackSessionContext = download.getPlaybackSessionContext();
        this.mRightsManager.consumeDownloadRight(titleId, playbackSessionContext);
    }

    /**
     * Given an {@link Iterable} of {@link PlaybackDownload}s, extracts a set of unique {@link DrmPersistenceInfo} objects for all of them.
     */
    public ImmutableSet<DrmPersistenceInfo> convertToDrmPersistenceInfo(final Iterable<PlaybackDownload> allDownloads) {
        Preconditions.checkNotNull(allDownloads, "allDownloads");
        final ImmutableSet.Builder<DrmPersistenceInfo> builder = ImmutableSet.builder();
        // Downloads with no DRM asset ID are skipped without error, and equal DrmPersistenceInfo
        // values collapse into one set entry.
        for(PlaybackDownload download : allDownloads) {
            if (download.getDrmAssetId().isPresent()) {
                builder.add(convertToDrmPersistenceInfo(download));
            }
        }
        return builder.build();
    }

    public ImmutableSet<DrmPersistenceInfo> convertToDrmPersistenceInfo(final Iterable<PlaybackDownload> allDownloads,
                                                                        final String drmAssetId) {
        Preconditions.checkNotNull(allDownloads, "allDownloads");
        // The filter is lazy and is evaluated while the set is built; it throws
        // NullPointerException on a null drmAssetId when created and on a null element during
        // iteration.
        final Iterable<PlaybackDownload> matchingDownloads = Iterables.filter(allDownloads, PlaybackDownloadFilter.newDrmAssetIdFilter(drmAssetId));
        return convertToDrmPersistenceInfo(matchingDownloads);
    }

    /**
     * Returns the current state of licenses associated with a given drmAssetId.
     */
    public DrmStoredRights getLicenseState(final String drmAssetId) {
        return this.mDownloadLicenseManager.getLicenseState(drmAssetId);
    }

    /**
     * Releases rights associated with a download.
     *
     * This will also remove the corresponding offline license, provided that it was not shared with any other title.
     *
     * @param download The download whose rights and DRM license are released.
     */
    public void releaseRights(final PlaybackDownload download,
                              final ImmutableSet<PlaybackDownload> allDownloads,
                              final LicenseOperationCause licenseOperationCause,
                              final RightsOperationCause rightsOperationCause) {
        Preconditions.checkNotNull(download, "download");

        Preconditions.checkNotNull(allDownloads, "allDownloads");
        // The rights cause is reported before any DRM check, so it is reported even when no
        // license is touched.
        mDownloadEventReporter.reportOperationWithCause(download, rightsOperationCause);
        DrmRecord drmRecord = download.getDrmRecord().orNull();

        // With no DrmRecord there is no offline key to remove, so
        // LICENSE_REMOVED_MISSING_DRM_RECORD is reported in place of licenseOperationCause and the
        // method returns.
        if (drmRecord == null) {
            mDownloadEventReporter.reportOperationWithCause(download, LicenseOperationCause.LICENSE_REMOVED_MISSING_DRM_RECORD);
            return;
        }

        final String drmAssetId = download.getDrmAssetId().orNull();
        Preconditions.checkState(drmAssetId != null, "Inconsistent state - PlaybackDownload had drmRecord, but w/o drmAssetId");
        if (drmAssetId != null) {
            // Only release the drm license if no other titles are referencing the same drm asset ID
            final ImmutableSet<DrmPersistenceInfo> drmPersistenceInfos = convertToDrmPersistenceInfo(allDownloads, drmAssetId);
            // The license is removed when the matching set has at most one entry. For example, if
            // only this download uses the asset, the size is 1 and the license is removed. If
            // another title shares it, the size is 2 and the license is kept. If the download is
            // absent from allDownloads, the size is 0 and the license is removed.
            final boolean releaseLicense = !(drmPersistenceInfos.size() > 1);

            if (releaseLicense) {
                this.mDownloadLicenseManager.removeLicense(drmAssetId,
                        drmRecord.getOfflineKeyId(),
                        drmRecord.getDrmScheme(),
                        drmRecord.getRendererSchemeType());
                // licenseOperationCause is reported only when the license was actually removed; a
                // shared license produces no license report.
                mDownloadEventReporter.reportOperationWithCause(download, licenseOperationCause);
            }
        }
    }
}
