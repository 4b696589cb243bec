package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.net.Uri;

import java.io.IOException;

/**
 * Turns one pre-Unity track into a track in the new library.
 */
interface TrackMigrator {

    /**
     * @return Uri of the migrated track
     */
    Uri migrateTrack(PreUnityTrack track) throws IOException;
}
