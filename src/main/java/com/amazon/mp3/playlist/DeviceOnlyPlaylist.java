package com.amazon.mp3.playlist;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;

/**
 * Cirrus local media operation for creating a device only playlist
 */
public class DeviceOnlyPlaylist {

    /**
     * Creates a UDO playlist on the device.
     * @param context Android context
     * @param playlistName Playlist name.
     */
    public static Uri create(Context context, String playlistName) {
        final ContentResolver cr = context.getContentResolver();
        final ContentValues cv = new ContentValues();
        cv.put("name", playlistName);
        // The playlist goes under the "cirrus-local" source, unlike the "cirrus" URIs used for
        // cloud playlists. The URI returned by insert may be null if the provider rejects it.
        final Uri uri = MediaProvider.UdoPlaylists.getContentUri("cirrus-local");
        return cr.insert(uri, cv);
    }
}
