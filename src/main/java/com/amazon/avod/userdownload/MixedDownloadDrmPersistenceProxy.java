package com.amazon.avod.userdownload;

import com.amazon.avod.drm.db.DrmPersistence;
import com.amazon.avod.drm.db.DrmPersistenceInfo;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.userdownload.internal.PlaybackDownloadManager;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

/**
 * A proxy that can read and write over legacy download storage and playback download technology
 * at the same time.
 */
public class MixedDownloadDrmPersistenceProxy implements DrmPersistence {
    private final DrmPersistence mLegacyDrmPersistence;
    private final PlaybackDownloadManager mPlaybackDrmPersistence;
    private final boolean mEnablePlayerSdkDownloads;

    /**
     * Creates a new proxy.
     *
     * @param legacyDrmPersistence The current implementation of download storage.
     * @param playbackDownloadManager The download manager from the new Playback Download Technology.
     */
    public MixedDownloadDrmPersistenceProxy(
            final DrmPersistence legacyDrmPersistence,
            final PlaybackDownloadManager playbackDownloadManager) {

        // Reads the flag once at construction; later config changes do not affect this instance.
        this(legacyDrmPersistence,
                playbackDownloadManager,
                PlayerSdkDownloadConfig.getInstance().enablePlayerSdkDownloads());
    }

    /**
     * Creates a new proxy.
     *
     * @param legacyDrmPersistence The current implementation of download storage.
     * @param playbackDownloadManager The download manager from the new Playback Download Technology.
     * @param enablePlayerSdkDownloads Whether the playback download storage is used as well.
     */
    public MixedDownloadDrmPersistenceProxy(
            final DrmPersistence legacyDrmPersistence,
            final PlaybackDownloadManager playbackDownloadManager,
            final boolean enablePlayerSdkDownloads) {
        mLegacyDrmPersistence = Preconditions.checkNotNull(legacyDrmPersistence, "legacyDrmPersistence");
        mPlaybackDrmPersistence = Preconditions.checkNotNull(playbackDownloadManager, "playbackDownloadManager");
        mEnablePlayerSdkDownloads = enablePlayerSdkDownloads;
    }

    @Override
    public Set<DrmPersistenceInfo> getAllRecords() {
        if (!mEnablePlayerSdkDownloads) {
            return mLegacyDrmPersistence.getAllRecords();
        }

        // Union of both stores; records equal in both appear once.
        final Set<DrmPersistenceInfo> drmRecords = new HashSet<>();
        drmRecords.addAll(mLegacyDrmPersistence.getAllRecords());
        drmRecords.addAll(mPlaybackDrmPersistence.getAllRecords());

        return drmRecords;
    }

    @Override
    public Set<DrmPersistenceInfo> getLicenseRecordsFromDrmPersistence(final String asin) {
        if (!mEnablePlayerSdkDownloads) {
            return mLegacyDrmPersistence.getLicenseRecordsFromDrmPersistence(asin);
        }

        final Set<DrmPersistenceInfo> drmRecords = mLegacyDrmPersistence.getLicenseRecordsFromDrmPersistence(asin);
        // The playback store is consulted only when the legacy store has no record for the asin.
        if (drmRecords.isEmpty()) {
            return mPlaybackDrmPersistence.getLicenseRecordsFromDrmPersistence(asin);
        } else {
            return drmRecords;
        }
    }

    @Override
    public void upsertToDrmPersistence(final String asin, final DrmRecord drmRecord) {
        // Always written to legacy storage, and to the playback store only when enabled, so the
        // legacy store stays complete.
        mLegacyDrmPersistence.upsertToDrmPersistence(asin, drmRecord);

        if (mEnablePlayerSdkDownloads) {
            mPlaybackDrmPersistence.upsertToDrmPersistence(asin, drmRecord);
        }
    }
}
