/*
 * Gathers the outcome of a database migration from one track stats object and four playlist stats
 * objects, each set through a setter, then totals their counts, reports whether every part
 * finished and builds a log summary of what did not. The total getters skip any unset part and
 * count it as zero. getWhatIsNotMigratedMsg, isEverythingMigrated and logStats read all five
 * directly, so every setter must have been called before those three.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseMigrationStats {
    private static final String TAG = DatabaseMigrationStats.class.getSimpleName();

    private MigrationStats tracksMigrationStats;
    private PlaylistsMigrationStats udoPlaylistsStats;
    private PlaylistsMigrationStats primePlaylistsStats;
    private PlaylistsMigrationStats sharedPlaylistsStats;
    private PlaylistsMigrationStats deviceOnlyPlaylistsStats;

    /**
     * Collects only the playlist stats that were set, in the order UDO, Prime, shared, device
     * only, so the totals below leave out missing parts instead of failing.
     */
    private List<PlaylistsMigrationStats> getAllPlaylistsMigrationStats() {
        final List<PlaylistsMigrationStats> list = new ArrayList<PlaylistsMigrationStats>();
        if(udoPlaylistsStats != null){
            list.add(udoPlaylistsStats);
        }

        if(primePlaylistsStats != null){
            list.add(primePlaylistsStats);
        }

        if(sharedPlaylistsStats != null) {
            list.add(sharedPlaylistsStats);
        }

        if(deviceOnlyPlaylistsStats != null){
            list.add(deviceOnlyPlaylistsStats);
        }

        return list;
    }

    /**
     * A sum of number of all migrated playlists of all types (udo, shared, prime, device only)
     */
    public int getTotalNumberOfPlaylistsMigrated(){
        // Example: UDO with 3 migrated and Prime with 2, with shared and device-only unset, gives
        // 5.
        int sum = 0;
        for (PlaylistsMigrationStats stats : getAllPlaylistsMigrationStats()){
            sum += stats.getNumberOfMigratedPlaylists();
        }

        return sum;
    }

    /**
     * A sum of number of all playlists to be migrated of all types (udo, shared, prime, device only)
     */
    public int getTotalNumberOfPlaylistsToMigrate(){
        int sum = 0;
        for (PlaylistsMigrationStats stats : getAllPlaylistsMigrationStats()){
            sum += stats.getNumberOfPlaylistsToMigrate();
        }

        return sum;
    }

    /**
     * Get total number of tracks migrated
     */
    public long getTotalNumberOfTracksMigrated(){
        // The long sum starts at zero, so an unset track stats object reports 0 rather than
        // throwing.
        long sum = 0;
        if(tracksMigrationStats != null){
            sum += tracksMigrationStats.getTracksMigrated();
        }
        return sum;
    }

    /**
     * Get total number of tracks to migrate
     */
    public long getTotalNumberOfTracksToMigrate(){
        long sum = 0;
        if(tracksMigrationStats != null){
            sum += tracksMigrationStats.getTotalTracksToMigrate();
        }
        return sum;
    }

    /**
     * Summarize what was not migrated. This is used for logging.
     */
    public String getWhatIsNotMigratedMsg(){
        // Appends a label for each unfinished part in a fixed order. Every label but the last ends
        // in a comma and space, so the result can have a trailing comma. It is empty when
        // everything migrated.
        String whatIsNotMigrated = "";
        if(!tracksMigrationStats.isAllTracksMigrated()){
            whatIsNotMigrated += "tracks, ";
        }

        if(!udoPlaylistsStats.isPlaylistsCollectionMigrated()){
            whatIsNotMigrated += "UDO playlists, ";
        }

        if(!primePlaylistsStats.isPlaylistsCollectionMigrated()){
            whatIsNotMigrated += "Prime playlists, ";
        }

        if(!sharedPlaylistsStats.isPlaylistsCollectionMigrated()){
            whatIsNotMigrated += "Shared playlists, ";
        }

        if(!deviceOnlyPlaylistsStats.isPlaylistsCollectionMigrated()){
            whatIsNotMigrated += "Device Only playlists ";
        }

        return whatIsNotMigrated;
    }

    /**
     * If isEverythingMigrated returns true then we succeeded.
     */
    public boolean isEverythingMigrated() {
        // Stops at the first unfinished part, so later stats objects are not read once one reports
        // false.
        return tracksMigrationStats.isAllTracksMigrated() &&
                udoPlaylistsStats.isPlaylistsCollectionMigrated() &&
                primePlaylistsStats.isPlaylistsCollectionMigrated() &&
                sharedPlaylistsStats.isPlaylistsCollectionMigrated() &&
                deviceOnlyPlaylistsStats.isPlaylistsCollectionMigrated();
    }

    public void logStats(){
        // The track stats are logged through their string form, while each playlist stats object
        // logs itself under the given label.
        Log.verbose(TAG, "tracksMigrated: " + tracksMigrationStats);
        udoPlaylistsStats.logStats("UDO Playlists");
        primePlaylistsStats.logStats("Prime Playlists");
        sharedPlaylistsStats.logStats("Shared Playlists");
        deviceOnlyPlaylistsStats.logStats("Device Only Playlists");
    }

    /**
     * Setters store the reference as given; a part left null is skipped by the totals and by the
     * playlist list.
     */
    public void setDeviceOnlyPlaylistsStats(PlaylistsMigrationStats deviceOnlyPlaylistsStats) {
        this.deviceOnlyPlaylistsStats = deviceOnlyPlaylistsStats;
    }

    public void setPrimePlaylistsStats(PlaylistsMigrationStats primePlaylistsStats) {
        this.primePlaylistsStats = primePlaylistsStats;
    }

    public void setSharedPlaylistsStats(PlaylistsMigrationStats sharedPlaylistsStats) {
        this.sharedPlaylistsStats = sharedPlaylistsStats;
    }

    public void setTracksMigrationStats(MigrationStats tracksMigrationStats) {
        this.tracksMigrationStats = tracksMigrationStats;
    }

    public void setUdoPlaylistsStats(PlaylistsMigrationStats udoPlaylistsStats) {
        this.udoPlaylistsStats = udoPlaylistsStats;
    }
}
