/*
 * PrimePlaylistItemGenerator subclass that changes how each track's destination path is built,
 * aiming it at one storage location.
 */
package com.amazon.mp3.download.generator;

import android.content.Context;

import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationFileManager;

/**
 * A {@link PrimePlaylistItemGenerator} whose track destinations are placed in a specific storage location.
 */
public class CustomStoragePrimePlaylistItemGenerator extends PrimePlaylistItemGenerator
{
    private final StorageLocation mStorageLocation;
    
    public CustomStoragePrimePlaylistItemGenerator(final Context context,
            final String playlistName,
            final StorageLocationFileManager storageLocationFileManager, 
            final StorageLocation storageLocation)
    {
        super(context, playlistName, storageLocationFileManager);
        mStorageLocation = storageLocation;
    }
    
    /**
     * Passes null for disc number and MIME type and true for both Prime flags, so
     * FileNameGenerator builds a Prime playlist path with an m4a extension. The path goes under
     * mStorageLocation's directory, falling back to the preferred directory if that lookup throws.
     */
    @Override
    protected String getTrackDestinationUri(final String asin, final String title,
        final String album, final String artist, final String albumArtist,
        final String trackNumber)
    {
        return FileNameGenerator.generatePathForStorageLocation(mContext, album, albumArtist, artist, asin,
                title, null, trackNumber, null, true, true, mStorageLocationFileManager, mStorageLocation);
    }

}
