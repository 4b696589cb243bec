/*
 * Mutable tally for one track-migration run: how many tracks were to be migrated and how many
 * were, the migrated tracks' URIs, the tracks that failed, and the elapsed time.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MigrationStats {
    private long migrationTimeMs;
    /**
     * Filled independently of tracksMigrated; adding a URI does not raise that count.
     */
    private final List<Uri> migratedTracksContentUris = new ArrayList<>();
    private final List<PreUnityTrack> tracksNotMigrated = new ArrayList<>();
    private int totalTracksToMigrate;
    private int tracksMigrated;

    public void addMigratedTracksContentUri(Uri trackContentUri) {
        this.migratedTracksContentUris.add(trackContentUri);
    }

    public void addNotMigratedTrack(PreUnityTrack track) {
        this.tracksNotMigrated.add(track);
    }

    /**
     * Returns the field itself, so anything a caller adds to this list changes these stats.
     */
    public List<Uri> getMigratedTracksContentUris() {
        return this.migratedTracksContentUris;
    }

    public int getTotalTracksToMigrate() {
        return this.totalTracksToMigrate;
    }

    public int getTracksMigrated() {
        return this.tracksMigrated;
    }

    public void incrementTracksMigrated() {
        this.tracksMigrated++;
    }

    /**
     * Exact equality: 7 of 7 is true, 5 of 7 is false, and a fresh instance with both values at 0
     * is true.
     */
    public boolean isAllTracksMigrated() {
        return this.tracksMigrated == this.totalTracksToMigrate;
    }

    public void setMigrationTimeMs(long migrationTimeMs) {
        this.migrationTimeMs = migrationTimeMs;
    }

    public void setTotalTracksToMigrate(int totalTracksToMigrate) {
        this.totalTracksToMigrate = totalTracksToMigrate;
    }

    public void setTracksMigrated(int tracksMigrated) {
        this.tracksMigrated = tracksMigrated;
    }

    /**
     * The URI list and the not-migrated list are left out of the text.
     */
    @Override
    public String toString() {
        return "MigrationStats{allTracksMigrated=" + isAllTracksMigrated() + ", totalTracksToMigrate="
                + this.totalTracksToMigrate + ", tracksMigrated=" + this.tracksMigrated
                + ", migrationTimeMs=" + this.migrationTimeMs + '}';
    }
}
