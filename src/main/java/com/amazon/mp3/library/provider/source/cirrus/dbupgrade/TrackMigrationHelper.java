/*
 * Moves a single pre-Unity track into the new download layout and returns the track's content URI
 * in the new library, or null when that fails. migrateTrack sorts each track by type. Sideloaded
 * tracks are only looked up, and owned tracks are checked on disk and looked up. Catalog and
 * cloud-uploaded tracks get a download Item: the old file is moved or copied to the Item's
 * destination, and the download state is then marked DOWNLOADED. getMigratedTrackContentUri finds
 * the resulting library URI by ASIN, LUID or file location. One TrackDownloadHelper is created
 * lazily and reused, and the file manager comes from the shared
 * StorageLocationFileManagerProvider.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.digitalmusicplayback.DownloadPriority;
import com.amazon.digitalmusicplayback.DownloadReason;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.generator.CustomStorageItemGenerator;
import com.amazon.mp3.download.generator.CustomStoragePrimePlaylistItemGenerator;
import com.amazon.mp3.download.generator.PrimePlaylistItemGenerator;
import com.amazon.mp3.download.helper.TrackDownloadHelper;
import com.amazon.mp3.download.helper.UdoPlaylistDownloadHelper;
import com.amazon.mp3.external.api.uri.QuerySongByAsin;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationFileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class TrackMigrationHelper implements TrackMigrator {
    private static final String TAG = "TrackMigrationHelper";

    /**
     * This stays null until getTrackDownloadHelper first runs, so read it through that method.
     */
    private TrackDownloadHelper mTrackDownloadHelper;

    private final Context context;

    public TrackMigrationHelper(final Context context) {
        this.context = context;
    }

    /**
     * Builds a download Item for a track URI in the given storage location, with the priority and
     * reason both marked as user initiated. The false and 5 arguments are passed to the generator
     * unchanged.
     */
    private Item createItem(Uri trackUri, StorageLocation location) {
        CustomStorageItemGenerator customStorageItemGenerator = new CustomStorageItemGenerator(context, getStorageLocationFileManager(), location);

        return customStorageItemGenerator.generate(trackUri, false,
                new PriorityInfo(DownloadPriority.USERINITIATED.name(), DownloadReason.USERINITIATED.name()),
                5);
    }

    /**
     * TrackDownloadHelper chooses the location from whether the track is owned and from its
     * pre-Unity local URI.
     */
    private StorageLocation getStorageLocation(final PreUnityTrack preUnityTrack) {
        return getTrackDownloadHelper().getStorageLocationForLocalUri(
                preUnityTrack.isOwned(),
                preUnityTrack.localUri
        );
    }

    private StorageLocationFileManager getStorageLocationFileManager() {
        return StorageLocationFileManagerProvider.getInstance(context).getFileManager();
    }

    /**
     * A null content URI means the file step finished but the track could not then be found in the
     * new library, so it is logged as a failure.
     */
    private void logMigrationStatus(final PreUnityTrack preUnityTrack, final Item item, final Uri trackContentUri) {
        if (trackContentUri != null) {
            Log.verbose(TAG, "The track is migrated: " + item.getAsin() + ", "
                    + preUnityTrack.title + ", " + preUnityTrack.artist + ", "
                    + item.getDestinationUri() + ", luid: " + item.getLuid()
                    + ", Local track content uri: " + trackContentUri);
        } else {
            Log.warning(TAG, "Could not migrate track: " + preUnityTrack + ", item: " + item);
        }
    }

    /**
     * Returns early when the download helper already lists the ASIN, so a rerun of the migration
     * does not move the file twice. Otherwise it resolves an Item, trying the collection URI first
     * and then the Prime playlist table, and moves the file to it.
     */
    private Uri migrateCatalogTrack(final PreUnityTrack preUnityTrack, TrackDownloadHelper trackDownloadHelper) throws IOException {
        Log.verbose(TAG, "migrateCatalogTrack: " + preUnityTrack);

        if (isPrimeTrackDownloaded(preUnityTrack.asin)) {
            Log.verbose(TAG, "The track is migrated already: " + preUnityTrack.asin + ", " + preUnityTrack.title + ", " + preUnityTrack.artist);
            return getMigratedTrackContentUri(preUnityTrack);
        }
        final Item item = findTrackItemByAsin(context, preUnityTrack.asin, preUnityTrack.source, getStorageLocation(preUnityTrack));

        if (item != null) {
            return migrateTrackItem(preUnityTrack, trackDownloadHelper, item);
        }
        Log.error(TAG, "migrateCatalogTrack: Could not create an Item for: " + preUnityTrack);
        return null;
    }

    /**
     * Never touches the file. The track is found in the cirrus database by its old location, and
     * the URI is returned only when the library factory can also build a MusicTrack from it. A
     * null localUri, an unknown location or an unbuildable track each give null.
     */
    private Uri migrateSideloadedTrack(
            final PreUnityTrack preUnityTrack
    ) {
        Uri trackContentUri = null;
        Log.verbose(TAG, "migrateSideloadedTrack: " + preUnityTrack);
        // the sideloaded track is only looked up in the library, never imported again
       if (preUnityTrack.localUri != null) {
            Log.verbose(TAG, "Migrating sideloaded track: " + preUnityTrack);
            UdoPlaylistDownloadHelper udoPlaylistDownloadHelper = new UdoPlaylistDownloadHelper(context);
            SQLiteDatabase cirrusDb = CirrusDatabase.getReadOnlyDatabase(context);
            trackContentUri = udoPlaylistDownloadHelper.findLocalTrackByTrackFileLocationUri(cirrusDb, preUnityTrack.localUri);

            if (trackContentUri != null) {
                final MusicTrack musicTrack = AmazonApplication.getLibraryItemFactory().getTrack(trackContentUri);
                if (musicTrack != null) {
                    Log.verbose(TAG, "The track is migrated: " + musicTrack);
                    return trackContentUri;
                }
            } else {
                Log.verbose(TAG, "The track is not found in the library: " + preUnityTrack);
            }
        }
        Log.verbose(TAG, "The track is not migrated: " + preUnityTrack);
        return null;
    }

    /**
     * This is the common last step for catalog, cloud and playlist tracks. The file must be in
     * place before the state is set to DOWNLOADED, so a failed move returns null and leaves the
     * download state untouched. An IOException thrown by the move propagates to the caller.
     */
    private Uri migrateTrackItem(final PreUnityTrack preUnityTrack, final TrackDownloadHelper trackDownloadHelper, final Item item) throws IOException {
        Log.verbose(TAG, "migrateTrackItem: " + preUnityTrack + ", " + item);
        if (item == null) {
            Log.error(TAG, "Item is null");
            return null;
        }
        if (!moveTrackFile(preUnityTrack, item)) {
            Log.error(TAG, "Unable to move " + preUnityTrack.localUri + " to " + item.getDestinationUri());
            return null;
        }
        updateTrackDownloadState(trackDownloadHelper, item);
        final Uri trackContentUri = getMigratedTrackContentUri(preUnityTrack);
        logMigrationStatus(preUnityTrack, item, trackContentUri);
        return trackContentUri;
    }

    /**
     * The lookup is tried first, so an already migrated track is returned without creating a new
     * Item. Otherwise the track URI is built from the source id and the LUID, an Item is created
     * for that URI, and the file is moved.
     */
    private Uri migrateUploadedToCloudTrack(final PreUnityTrack preUnityTrack) throws IOException {
        Log.verbose(TAG, "migrateUploadedToCloudTrack: " + preUnityTrack);
        Uri trackContentUri = getMigratedTrackContentUri(preUnityTrack);
        if (trackContentUri != null) {
            Log.verbose(TAG, "The track is migrated already: " + preUnityTrack + ", trackContentUri: " + trackContentUri);
            return trackContentUri;
        }

        trackContentUri = MediaProvider.Tracks.getContentUri(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(preUnityTrack.source), preUnityTrack.luid);
        if (trackContentUri == null) {
            Log.error(TAG, "Unable to create a track uri for " + preUnityTrack);
            return null;
        }

        final Item item = createItem(trackContentUri, getStorageLocation(preUnityTrack));
        if (item == null) {
            Log.error(TAG, "Could not create an Item for trackUri: " + trackContentUri + ", " + preUnityTrack);
            return null;
        }
        return migrateTrackItem(preUnityTrack, getTrackDownloadHelper(), item);
    }

    /**
     * Returns true when the file ends up at the Item's destination and false when it cannot be
     * placed there. It throws FileNotFoundException when the old file is missing or unreadable.
     * Owned tracks are left where they are.
     */
    private boolean moveTrackFile(final PreUnityTrack preUnityTrack, final Item item) throws IOException {
        if (preUnityTrack.ownershipStatus == ContentOwnershipStatus.OWNED.getValue()) {
            Log.verbose(TAG, "Owned files are named properly. No need to rename or move them: " + preUnityTrack.localUri + ", item: " + item.getDestinationUri());
            return true;
        }

        if (preUnityTrack.localUri == null) {
            Log.warning(TAG, "The pre-Unity track localUri is null. Unable to migrate the track.");
            return false;
        }

        File destinationFile = new File(item.getDestinationUri());
        // An existing destination counts as the result of an earlier run. In that case the old
        // file is neither checked nor removed.
        if (destinationFile.exists()) {
            Log.verbose(TAG, "The m4a file exists: " + destinationFile.getAbsolutePath());
            return true; // the track is already migrated
        }

        File file = new File(preUnityTrack.localUri);

        if (!file.exists()) {
            throw new FileNotFoundException("The file is not found: " + file.getAbsolutePath());
        }
        if (!file.canRead()) {
            throw new FileNotFoundException("Unable to read: " + file.getAbsolutePath());
        }

        File oldParentFile = file.getParentFile();
        // When both files share a directory, the move is a rename through FileUtil.moveFile.
        // Otherwise the file is copied and the original deleted; a failed delete is only logged,
        // so the copy still counts as success.
        if (file.getParentFile().equals(destinationFile.getParentFile())) {
            if (!FileUtil.moveFile(preUnityTrack.localUri, item.getDestinationUri())) {
                Log.error(TAG, "Unable to rename a track: " + preUnityTrack.localUri);
                return false;
            }
        } else {
            try {
                FileUtil.copyFile(file, destinationFile, false);
                if (!file.delete()) {
                    Log.warning(TAG, "Unable to delete: " + file.getAbsolutePath());
                }
            } catch (IOException e) {

                // The exception is rethrown after logging so the caller sees the failure. The
                // delete is skipped, so the original file is still in place.
                Log.error(TAG, "Unable to copy the file: " + file.getAbsolutePath() + " to " + destinationFile.getAbsolutePath());
                throw e;
            }
        }

        // Removes empty directories left behind under the private music root, walking up from the
        // old parent and stopping at the root. This step is skipped when no existing root is
        // found.
        if (oldParentFile.exists()) {
            File rootFile = FileUtil.getMusicRootDirectoryForFile(file, getStorageLocationFileManager(), StorageLocationFileManager.Visibility.PRIVATE, context);
            if (rootFile != null && rootFile.exists()) {
                FileUtil.deleteEmptyDirectoriesUntilRoot(oldParentFile, rootFile);
            }
        }
        Log.verbose(TAG, "The track file is migrated: " + file.getAbsolutePath() + " -> " + destinationFile.getAbsolutePath());
        return true;
    }

    /**
     * The state is keyed by LUID when the Item has one and by ASIN otherwise. For example, an Item
     * with a null LUID and ASIN "A1" is stored under "A1".
     */
    private void updateTrackDownloadState(final TrackDownloadHelper trackDownloadHelper, Item item) {
        trackDownloadHelper.updateDownloadState(
                item.getLuid() != null ? item.getLuid(): item.getAsin(),
                item, DownloadState.DOWNLOADED);
    }

    /**
     * Always builds the Item from the primeplaylist URI for the given source, whatever the track's
     * library state, and places it in storageLocation.
     */
    Item findPlaylistTrackItemByAsin(
            final Context context,
            final String trackAsin,
            final int source,
            final StorageLocation storageLocation) {
        Uri trackUri = CirrusDatabase.Tracks.getPrimeAdditionalTrackContentUri(
                MediaProvider.CirrusBaseColumns.Source.convertToSourceId(source), "primeplaylist", trackAsin);
        CustomStoragePrimePlaylistItemGenerator customStoragePrimePlaylistItemGenerator = new CustomStoragePrimePlaylistItemGenerator(context, "", getStorageLocationFileManager(), storageLocation);

        Item item = customStoragePrimePlaylistItemGenerator.generate(trackUri,
                new PriorityInfo(DownloadPriority.USERINITIATED.name(), DownloadReason.USERINITIATED.name()), null);
        Log.verbose(TAG, "findPlaylistTrackItemByAsin: " + trackAsin + ", source: " + source + ", trackUri: " + trackUri + ", item: " + item + ", item destinationUri: " + item.getDestinationUri());
        return item;
    }

    /**
     * Prefers the track's collection URI, so a track that is in the library gets a normal Item in
     * storageLocation. Only when the ASIN is not in the collection does it fall back to the Prime
     * playlist table, and that generator is not given storageLocation.
     */
    Item findTrackItemByAsin(
            final Context context,
            final String trackAsin,
            final int source,
            final StorageLocation storageLocation) {
        Uri trackUri = new QuerySongByAsin(context).findCollectionUriByAsin(trackAsin);
        Item item;
        Log.verbose(TAG, "findTrackItemByAsin: " + trackAsin + ", source: " + source + ", trackUri: " + trackUri);
        if (trackUri != null) {
            item = createItem(trackUri, storageLocation);
        } else {
            trackUri = CirrusDatabase.Tracks.getPrimeAdditionalTrackContentUri(
                    MediaProvider.CirrusBaseColumns.Source.convertToSourceId(source), "primeplaylist", trackAsin);
            PrimePlaylistItemGenerator primePlaylistItemGenerator = new PrimePlaylistItemGenerator(context, "", getStorageLocationFileManager());
            Log.verbose(TAG, "PrimePlaylistToTrackTable - findTrackItemByAsin: " + trackAsin + ", source: " + source + ", trackUri: " + trackUri);
            item = primePlaylistItemGenerator.generate(trackUri,
                    new PriorityInfo(DownloadPriority.USERINITIATED.name(), DownloadReason.USERINITIATED.name()), null);
        }
        Log.verbose(TAG, "findTrackItemByAsin: " + trackAsin + ", source: " + source + ", trackUri: " + trackUri + ", item: " + item);
        return item;
    }

    Context getContext() {
        return context;
    }

    /**
     * The branches are checked in order, and the first one that matches decides the lookups. Owned
     * tracks with an ASIN try the local ASIN lookup, then the owned ASIN lookup, then the file
     * location. Prime or out-of-library tracks with an ASIN try the local ASIN lookup. Non-owned
     * in-library tracks try the local lookup and then the downloaded-catalog lookup. Sideloaded
     * tracks use the file location and cloud-uploaded tracks use the LUID. Any other track gives
     * null.
     */
    Uri getMigratedTrackContentUri(final PreUnityTrack preUnityTrack) {
        Uri trackContentUri;
        if (preUnityTrack.isOwned() && preUnityTrack.asin != null) {
            Log.verbose(TAG, "findLocalTrackContentUriByAsin (1)");
            trackContentUri = TrackUtil.findLocalTrackContentUriByAsin(context, preUnityTrack.asin);
            if (trackContentUri == null) {
                Log.verbose(TAG, "findLocalOwnedTrackContentUriByAsin");
                trackContentUri = TrackUtil.findLocalOwnedTrackContentUriByAsin(context, preUnityTrack.asin);
                if (trackContentUri == null) {
                    SQLiteDatabase cirrusDb = CirrusDatabase.getReadOnlyDatabase(context);
                    Log.verbose(TAG, "findLocalTrackByTrackFileLocationUri");
                    trackContentUri = TrackUtil.findLocalTrackByTrackFileLocationUri(cirrusDb, preUnityTrack.localUri);
                }
            }
        } else if (preUnityTrack.asin != null && (preUnityTrack.isPrime() || !preUnityTrack.isInLibrary())) {
            Log.verbose(TAG, "getUriForLocalPrimePlaylistTrack");
            trackContentUri = TrackUtil.findLocalTrackContentUriByAsin(context, preUnityTrack.asin);
            if (trackContentUri == null) {
                // This URI is built from the ASIN without checking that a row exists, so this
                // branch never returns null.
                trackContentUri = CirrusDatabase.Tracks.getPrimeAdditionalTrackContentUri("cirrus-local", "primeplaylist", preUnityTrack.asin);
            }
        } else if (preUnityTrack.asin != null && !preUnityTrack.isOwned() && preUnityTrack.isInLibrary()) {
            Log.verbose(TAG, "findLocalTrackContentUriByAsin");
            trackContentUri = TrackUtil.findLocalTrackContentUriByAsin(context, preUnityTrack.asin);
            if (trackContentUri == null) {
                Log.verbose(TAG, "findLocalDownloadedCatalogTrackContentUriByAsin");
                trackContentUri = TrackUtil.findLocalDownloadedCatalogTrackContentUriByAsin(context, preUnityTrack.asin);
            }
        } else if (preUnityTrack.isSideloaded()) {
            Log.verbose(TAG, "findLocalTrackByTrackFileLocationUri");
            SQLiteDatabase cirrusDb = CirrusDatabase.getReadOnlyDatabase(context);
            trackContentUri = TrackUtil.findLocalTrackByTrackFileLocationUri(cirrusDb, preUnityTrack.localUri);

        } else if (preUnityTrack.isUploadedToCloud()) {
            Log.verbose(TAG, "findLocalTrackContentUriByLuid");
            trackContentUri = TrackUtil.findLocalTrackContentUriByLuid(context, preUnityTrack.luid);
        } else {
            Log.error(TAG, "Unknown track type: " + preUnityTrack );
            trackContentUri = null;
        }
        Log.verbose(TAG, "getMigratedTrackContentUri: " + trackContentUri  + ", " + preUnityTrack);

        return trackContentUri;
    }

    /**
     * This is lazy and not synchronized. One helper instance is reused for every track this object
     * migrates.
     */
    TrackDownloadHelper getTrackDownloadHelper() {
        if (mTrackDownloadHelper == null) {
            mTrackDownloadHelper = new TrackDownloadHelper(context, getStorageLocationFileManager());
        }
        return mTrackDownloadHelper;
    }

    boolean isPrimeTrackDownloaded(String asin) {
        return getTrackDownloadHelper().isTrackDownloaded(asin);
    }


    /**
     * Migrates a track from a regular pre-Unity prime playlist, to the new Prime Playlist source.
     *
     * @param preUnityTrack the pre-Unity track to migrate
     * @param trackDownloadHelper
     */
    Uri migrateCatalogPlaylistTrack(final PreUnityTrack preUnityTrack,
             final TrackDownloadHelper trackDownloadHelper) throws IOException {
        Log.verbose(TAG, "migrateCatalogPlaylistTrack: " + preUnityTrack);

        // If the caller's helper already lists the ASIN, the Prime playlist URI is returned
        // directly, with no lookup.
        if (trackDownloadHelper.isTrackDownloaded(preUnityTrack.asin)) {
            Log.verbose(TAG, "The track is migrated already: " + preUnityTrack.asin + ", " + preUnityTrack.title + ", " + preUnityTrack.artist);
            return CirrusDatabase.Tracks.getPrimeAdditionalTrackContentUri("cirrus-local", "primeplaylist", preUnityTrack.asin);
        } else {
            final Item item = findPlaylistTrackItemByAsin(context, preUnityTrack.asin, preUnityTrack.source, getStorageLocation(preUnityTrack));
            if (item != null) {
                // If the shared helper lists the ASIN as downloaded, the existing library file is
                // copied to the Item's destination rather than moved, so the library copy stays
                // where it is. The copy counts as a success only if the destination is readable
                // afterwards.
                if (getTrackDownloadHelper().isTrackDownloaded(preUnityTrack.asin)) {
                    final MusicTrack musicTrack = AmazonApplication.getLibraryItemFactory().getTrack(TrackUtil.findLocalTrackContentUriByAsin(context, preUnityTrack.asin));
                    if (musicTrack != null) {
                        Log.verbose(TAG, "Copying a migrated track to the PrimePlaylist folder: " + musicTrack.getLocalUri() + " => " + item.getDestinationUri());
                        FileUtil.copyFile(musicTrack.getLocalUri(), item.getDestinationUri(), false);

                        if (new File(item.getDestinationUri()).canRead()) {
                            updateTrackDownloadState(trackDownloadHelper, item);
                            final Uri trackContentUri = getMigratedTrackContentUri(preUnityTrack);
                            logMigrationStatus(preUnityTrack, item, trackContentUri);
                            return trackContentUri;
                        }
                        Log.error(TAG, "Unable to copy the track from: " + musicTrack.getLocalUri() + " to " + item.getDestinationUri());
                    } else {
                        Log.error(TAG, "The local track is not found: " + preUnityTrack.asin);
                    }
                } else {
                    // Otherwise the old pre-Unity file is moved to the Item's destination.
                    return migrateTrackItem(preUnityTrack, trackDownloadHelper, item);
                }
            } else {
                Log.error(TAG, "migrateCatalogPlaylistTrack: Could not create an Item for: " + preUnityTrack);
            }

        }
        // Every failure path ends here: no Item, no local track, or a copy that cannot be read.
        return null;
    }

    /**
     * The type checks run in this order, so a sideloaded track is never treated as owned or
     * catalog. An owned track with an ASIN only has its old file checked and looked up, and is
     * never moved. An IOException from a move or copy propagates to the caller.
     */
    @Override
    public Uri migrateTrack(final PreUnityTrack preUnityTrack) throws IOException {
        if (preUnityTrack.isSideloaded()) {
            return migrateSideloadedTrack(preUnityTrack);
        } else
        if (preUnityTrack.isOwned() && preUnityTrack.asin != null) {
            // Owned files stay at their old path, so a missing file leaves nothing for the library
            // to point at.
            File f = new File(preUnityTrack.localUri);
            if (!f.exists()) {
                Log.error(TAG, "The preUnityTrack file is not found: " + f.getAbsolutePath());
                return  null;
            }
            return getMigratedTrackContentUri(preUnityTrack);
        } else if (preUnityTrack.isCatalogTrack()) {
            return migrateCatalogTrack(preUnityTrack, getTrackDownloadHelper());
        } else if (preUnityTrack.isUploadedToCloud()) {
            return migrateUploadedToCloudTrack(preUnityTrack);
        }
        Log.error(TAG, "migrateTrack failed: Unknown track type: " + preUnityTrack);
        return null;
    }
}
