/*
 * Adapts the inherited track migration to catalog playlist tracks. Both the downloaded check and
 * the per-track migration go through one shared download helper, which is built on first use from
 * the context's storage file manager.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.download.helper.PrimePlaylistTrackDownloadHelper;
import com.amazon.music.externalstorage.StorageLocationFileManager;

import java.io.IOException;

/**
 * This class migrates CatalogPlaylistTracks to unity data structures from the PreUnityTrack objects
 */
public class CatalogPlaylistTrackMigrationHelper extends TrackMigrationHelper {

    /**
     * Created lazily by getPrimePlaylistTrackDownloadHelper and reused afterwards. Read it only
     * through that getter, since it stays null until the first call.
     */
    private PrimePlaylistTrackDownloadHelper mPrimePlaylistTrackDownloadHelper;

    public CatalogPlaylistTrackMigrationHelper(Context context){
        super(context);
    }


    private PrimePlaylistTrackDownloadHelper getPrimePlaylistTrackDownloadHelper(){
        if(mPrimePlaylistTrackDownloadHelper == null){
            final StorageLocationFileManager storageLocationManager = StorageLocationFileManagerProvider.getInstance(getContext()).getFileManager();
            mPrimePlaylistTrackDownloadHelper = new PrimePlaylistTrackDownloadHelper(getContext(), storageLocationManager);
        }

        return mPrimePlaylistTrackDownloadHelper;
    }

    @Override
    boolean isPrimeTrackDownloaded(String asin) {
        return getPrimePlaylistTrackDownloadHelper().isTrackDownloaded(asin);
    }

    @Override
    public Uri migrateTrack(PreUnityTrack track) throws IOException {
        return migrateCatalogPlaylistTrack(track, getPrimePlaylistTrackDownloadHelper());
    }
}
