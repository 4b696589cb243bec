package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.library.item.MusicTrack;

import org.json.JSONException;
import org.json.JSONObject;

public interface TrackProvider {

    void cancel();

    void close();

    void deregisterListener(TrackProviderListener listener);

    /**
     * For stations this is the station title.
     */
    String getCollectionName();

    /**
     * Gets the number of items in the underlying collection.
     * @return an int signifying the number of items in the collection
     */
    int getCount();

    /**
     * Gets a track from a given position.
     * @return the track at a given position.
     */
    MusicTrack getTrack(int trackPosition);

    /**
     * Returns the id associated with the collection of tracks.
     */
    Uri getUri();

    /**
     * True from loadCollection until the first fetch completes.
     */
    boolean isLoading();

    /**
     * The cookie is handed back unchanged in onCollectionLoaded.
     */
    void loadCollection(LoadCookie loadCookie);

    void loadCollectionName();

    /**
     * Writes what restore needs to rebuild this provider; the two must stay in step on keys.
     */
    void populateState(JSONObject json) throws JSONException;

    void refresh(LoadCookie loadCookie);

    void registerListener(TrackProviderListener listener);

    /**
     * Must run before any other call on a provider created from saved state, since it sets up the
     * fields they read.
     */
    void restore(Context context, JSONObject json) throws JSONException;

    /**
     * Checks if the TrackProvider supports repeat mode.
     * @return a boolean representing whether or not repeat mode is supported.
     */
    boolean supportsRepeatMode();

    /**
     * Checks if the TrackProvider supports shuffle mode.
     * @return a boolean representing whether or not shuffle mode is supported.
     */
    boolean supportsShuffle();
}
