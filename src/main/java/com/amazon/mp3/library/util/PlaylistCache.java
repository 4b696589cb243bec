package com.amazon.mp3.library.util;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.FileCache;

/**
 * Playlist cache is a Context-aware class that provides disk-based storage of
 * playlist blobs. All cache operations are synchronous which means that it is
 * best if these methods are accessed from a background thread.
 */
public final class PlaylistCache {
    private static final String TAG = "PlaylistCache";

    private Context mContext;
    private FileCache mFileCache;

    private static PlaylistCache sInstance;

    private PlaylistCache(Context context) {
        // Cache entries live in the "playlists" file cache.
        mFileCache = new FileCache("playlists", Integer.MIN_VALUE, Integer.MIN_VALUE);
        mContext = context;
    }

    /**
     * Obtains the instance of the PlaylistCache, creating it with the
     * application context on first use.
     *
     * @return Returns the PlaylistCache instance.
     */
    public static synchronized PlaylistCache getInstance() {
        if (sInstance == null) {
            // Uses the application context, so the singleton does not hold an activity.
            sInstance = new PlaylistCache(AmazonApplication.getContext());
        }
        return sInstance;
    }

    /**
     * Gets the key which can be used to identify the specified playlistUri.
     *
     * @param playlistUri A URI pointing to the playlist that we wish
     *                    to obtain a key for.
     * @return A key which can be used to uniquely identify the specified
     *         playlistUri.
     */
    private static String getKey(Uri playlistUri) {
        // Keyed only by numeric playlist ID, so URIs from different sources with the same ID share
        // one entry.
        return Long.toString(PlaylistUtil.getPlaylistId(playlistUri));
    }

    /**
     * Removes the specified playlist from the PlaylistCache.
     *
     * @param playlistUri A URI pointing to the playlist to remove.
     *
     * @return Returns false for Prime playlists, which are not removed;
     *         true otherwise.
     */
    public boolean removePlaylist(Uri playlistUri) {
        // Prime Playlists should never be cached
        if (MediaProvider.PrimePlaylists.isPrimePlaylist(playlistUri)) {
            return false;
        }

        // Runs synchronously on the calling thread.
        mFileCache.remove(getKey(playlistUri));
        return true;
    }
}
