package com.amazon.mp3.playlist;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp4.R;

/**
 * Stores playlist configurations to SharedPreference
 */
public final class PlaylistConfigurationStorage {
    private static final String TAG = PlaylistConfigurationStorage.class.getSimpleName();

    private final Context mContext;

    /**
     * This lazy singleton is created once and holds only the application context, so keeping it
     * does not leak an activity.
     */
    private static PlaylistConfigurationStorage sInstance = null;

    private PlaylistConfigurationStorage(Context context) {
        mContext = context.getApplicationContext();
    }

    private PlaylistConfigurationStorage() {
        this(AmazonApplication.getContext());
    }

    /**
     * Creates the instance of this if not already created and the context is valid.
     * @param context context to create an instance if not already created
     */
    private static synchronized void createInstance(final Context context) {
        // A null context leaves sInstance null, so both get methods can return null until a valid
        // context is available.
        if (sInstance == null && context != null) {
            sInstance = new PlaylistConfigurationStorage(context);
        }
    }

    /**
     * Gets an instance of PlaylistConfigurations (without a Context)
     *
     * @return instance of PlaylistConfigurations, or null if an instance could not be created
     */
    public static PlaylistConfigurationStorage get() {
        // The unsynchronized null check is repeated inside createInstance under the lock, so
        // concurrent callers still create only one instance.
        if (sInstance == null) {
            createInstance(AmazonApplication.getContext());
        }
        return sInstance;
    }

    /**
     * Gets an instance of PlaylistConfigurations
     *
     * @param context an active Android context
     * @return instance of PlaylistConfigurations, or null if an instance could not be created
     */
    public static PlaylistConfigurationStorage get(final Context context) {
        if (sInstance == null) {
            createInstance(context);
        }
        return sInstance;
    }

    /**
     * Get shared preference.
     * @return shared preference
     */
    private SharedPreferences getSharedPreference() {
        // Mode 4 is Context.MODE_MULTI_PROCESS, which asks the system to reload the file so writes
        // from other processes are seen.
        return mContext.getSharedPreferences("com.amazon.mp3_PlaylistConfiguration", 4);
    }

    /**
     * Gets the check time of playlist configurations.
     * @return the check time of playlist configurations
     */
    public long getConfigurationsCheckTime() {
        // 0 means the configurations have never been checked.
        return getSharedPreference().getLong(
                mContext.getString(R.string.setting_key_playlist_configurations_check_time), 0);
    }

    /**
     * Gets the maximum playlists allowed by service.
     * @return   the maximum playlists allowed by service
     */
    public int getMaximumNumberOfPlaylistsAllowed() {
        // Each limit falls back to 100 until the service value has been saved.
        return getSharedPreference().getInt(
                mContext.getString(R.string.setting_key_playlist_max_playlists_allowed), 100);
    }

    /**
     * Gets the maximum number of playlists to migrate in one migrate request by service.
     * @return maximum number of playlists to migrate in one request
     */
    public int getMaximumNumberOfPlaylistsPerRequest() {
        return getSharedPreference().getInt(
                mContext.getString(R.string.setting_key_playlist_max_playlists_per_request), 100);
    }

    /**
     * Gets the maximum number of tracks of a playlist.
     * @return maximum number of tracks in a playlist
     */
    public int getMaximumNumberOfTracksInPlaylist() {
        // This always returns 2500 and ignores the value stored by
        // setMaximumNumberOfTracksInPlaylist.
        return 2500;
    }

    /**
     * Gets the maximum number of tracks to migrate in one playlist migrate request by service.
     * @return the maximum number of tracks to migrate in one playlist migrate request
     */
    public int getMaximumNumberOfTracksPerRequest() {
        return getSharedPreference().getInt(
                mContext.getString(R.string.setting_key_playlist_max_tracks_per_request), 100);
    }

    /**
     * Gets the maximum playlist title length allowed by service.
     * @return the maximum playlist title length allowed by service
     */
    public int getMaximumPlaylistTitleLength() {
        return getSharedPreference().getInt(
                mContext.getString(R.string.setting_key_playlist_max_playlist_title_length), 100);
    }

    /**
     * Gets saved playlist checkpoint
     * @return saved playlist checkpoint
     */
    public String getPlaylistCheckpoint() {
        // Null means no checkpoint is saved.
        return getSharedPreference().getString(
                mContext.getString(R.string.setting_key_playlist_checkpoint), null);
    }

    /**
     * Removes saved playlist checkpoint
     */
    public void removePlaylistCheckpoint() {
        final SharedPreferences.Editor sharedPrefEditor = getSharedPreference().edit();
        sharedPrefEditor.remove(mContext.getString(R.string.setting_key_playlist_checkpoint));
        sharedPrefEditor.apply();
    }

    /**
     * Saves the current time as the check time of playlist configurations
     */
    public void setConfigurationsCheckTime() {
        // apply() writes asynchronously, so a read straight after sees the in-memory value but the
        // disk write may not be finished.
        final SharedPreferences.Editor sharedPrefEditor = getSharedPreference().edit();
        sharedPrefEditor.putLong(
                mContext.getString(R.string.setting_key_playlist_configurations_check_time),
                System.currentTimeMillis());
        sharedPrefEditor.apply();
    }

    /**
     * Sets the maximum number of playlists allowed to create by service of current marketplace.
     */
    public void setMaximumNumberOfPlaylistsAllowed(int playlistsAllowed) {
        final SharedPreferences.Editor sharedPrefEditor = getSharedPreference().edit();
        sharedPrefEditor.putInt(
                mContext.getString(R.string.setting_key_playlist_max_playlists_allowed),
                playlistsAllowed);
        sharedPrefEditor.apply();
    }

    /**
     * Sets the maximum number of playlists to migrate in one migrate request by service.
     */
    public void setMaximumNumberOfPlaylistsPerRequest(int playlistsPerRequest) {
        final SharedPreferences.Editor sharedPrefEditor = getSharedPreference().edit();
        sharedPrefEditor.putInt(
                mContext.getString(R.string.setting_key_playlist_max_playlists_per_request),
                playlistsPerRequest);
        sharedPrefEditor.apply();
    }

    /**
     * Sets maximum number of tracks allowed to add to a playlist.
     * @param tracksInPlaylist maximum number of tracks allowed to add to a playlist
     */
    public void setMaximumNumberOfTracksInPlaylist(int tracksInPlaylist) {
        final SharedPreferences.Editor sharedPrefEditor = getSharedPreference().edit();
        sharedPrefEditor.putInt(
                mContext.getString(R.string.setting_key_playlist_max_tracks_in_playlist),
                tracksInPlaylist);
        sharedPrefEditor.apply();
    }

    /**
     * Sets the maximum number of tracks to migrate in one playlist migrate request by service.
     */
    public void setMaximumNumberOfTracksPerRequest(int tracksPerRequest) {
        final SharedPreferences.Editor sharedPrefEditor = getSharedPreference().edit();
        sharedPrefEditor.putInt(
                mContext.getString(R.string.setting_key_playlist_max_tracks_per_request),
                tracksPerRequest);
        sharedPrefEditor.apply();
    }

    /**
     * Sets the maximum playlist title length allowed by service
     */
    public void setMaximumPlaylistTitleLength(int playlistTitleLength) {
        final SharedPreferences.Editor sharedPrefEditor = getSharedPreference().edit();
        sharedPrefEditor.putInt(
                mContext.getString(R.string.setting_key_playlist_max_playlist_title_length),
                playlistTitleLength);
        sharedPrefEditor.apply();
    }

    /**
     * Sets playlist migration preference for device playlists.
     */
    public void setMigrateAndUnifyDevicePlaylists(boolean migrateAndUnify) {
        final SharedPreferences.Editor sharedPrefEditor = getSharedPreference().edit();
        sharedPrefEditor.putBoolean(
                mContext.getString(
                        R.string.setting_key_playlist_migrate_and_unify_device_playlists),
                migrateAndUnify);
        sharedPrefEditor.apply();
    }

    /**
     * Saves the next playlist checkpoint
     * @param checkpoint next playlist checkpoint
     */
    public void setPlaylistCheckpoint(String checkpoint) {
        final SharedPreferences.Editor sharedPrefEditor = getSharedPreference().edit();
        sharedPrefEditor.putString(mContext.getString(R.string.setting_key_playlist_checkpoint),
                checkpoint);
        sharedPrefEditor.apply();
    }

    /**
     * Gets whether the playlists on the device should be migrated to cloud and be kept unified
     * @return whether the playlists on the device should be migrated to cloud and be kept unified
     */
    public boolean shouldMigrateAndUnifyDevicePlaylists() {
        return getSharedPreference().getBoolean(
                mContext.getString(R.string.setting_key_playlist_migrate_and_unify_device_playlists),
                false);
    }
}
