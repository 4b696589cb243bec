package com.amazon.avod.userdownload.internal.database;

import com.amazon.avod.db.ADatabaseInstance;

/**
 * Database of the user's playback downloads and their DRM records.
 */
public class PlaybackDownloadsDatabase extends ADatabaseInstance {

    private static final String PLAYBACK_DOWNLOADS_DATABASE_NAME = "playback_downloads";

    /**
     * The tables are built for this version (31).
     */
    private static final int CURRENT_SCHEMA_VERSION = 31;

    public PlaybackDownloadsDatabase() {
        // Raising the version asks for upgrade actions that bring older databases up one version
        // at a time.
        super(PLAYBACK_DOWNLOADS_DATABASE_NAME, CURRENT_SCHEMA_VERSION, Scope.USER_PRIVATE);
        // The drm table goes first: playback_download refers to it through drm_asset_id.
        addTable(new DrmTable());
        addTable(new PlaybackDownloadsTable());
    }
}
