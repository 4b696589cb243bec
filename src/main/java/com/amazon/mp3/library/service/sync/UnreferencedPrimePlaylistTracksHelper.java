/*
 * Removes the local copies of Prime playlist tracks whose ASIN appears in query rows with source 0
 * but in none with source 1, then marks those ASINs as cloud-only.
 * deleteUnreferencedPrimePlaylistTracks is the entry point. It does nothing while Prime playlist
 * downloads are unfinished. Otherwise, inside one database transaction, it builds the unreferenced
 * set from two runs of the same joined query, deletes each qualifying track's local URI row and
 * download, and marks every collected ASIN as cloud. The transaction commits only when both steps
 * return without throwing.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.external.api.uri.QuerySongByAsin;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.LocalTrackUtil;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.PrimePlaylistTracksUtil;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UnreferencedPrimePlaylistTracksHelper {
    private static final String TAG = UnreferencedPrimePlaylistTracksHelper.class.getSimpleName();

    public void deleteUnreferencedPrimePlaylistTracks(final Context context, final SQLiteDatabase db) {
        // This check runs before the transaction begins, so nothing is opened or changed while any
        // Prime playlist download is unfinished.
        if (PrimePlaylistUtil.hasUnfinishedPrimePlaylistDownloads(context)) {
            Log.verbose(TAG, "Ongoing prime playlist downloads found, return...");
            return;
        }

        db.beginTransaction();
        try {
            final Map<String, UnreferrencedPrimePlaylistTrack> unreferencedTracks = getUnreferencedTracks(context, db);
            if (unreferencedTracks.isEmpty()) {
                Log.debug(TAG, "No unreferenced Prime Playlists tracks found.");
                // Returning here still runs the finally block. Because setTransactionSuccessful
                // was never called, endTransaction rolls back, and no writes had been made.
                return;
            }
            // Local deletions run before the cloud marking, and both steps work from the same map.
            deleteLocalTracks(context, db, unreferencedTracks);
            markPrimePlaylistTrackAsNotDownloaded(db, unreferencedTracks);
            // This is reached only if both steps completed, so an exception in either one leaves
            // the database changes uncommitted.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void deleteLocalTracks(final Context context, final SQLiteDatabase db,
            final Map<String, UnreferrencedPrimePlaylistTrack> unreferencedPrimePlaylistTracks) {
        for (final Map.Entry<String, UnreferrencedPrimePlaylistTrack> track : unreferencedPrimePlaylistTracks
                .entrySet()) {
            deleteLocalTrack(context, db, track);
        }
    }

    private void deleteLocalTrack(final Context context, final SQLiteDatabase db,
            final Map.Entry<String, UnreferrencedPrimePlaylistTrack> track) {
        // The map key is the track ASIN, so the entry carries both the ASIN and its stored URI and
        // prime flag.
        final String trackAsin = track.getKey();
        final UnreferrencedPrimePlaylistTrack unreferrencedPrimePlaylistTrack = track.getValue();
        final String localUri = unreferrencedPrimePlaylistTrack.getLocalUri();
        final boolean isPrime = unreferrencedPrimePlaylistTrack.isPrime();

        if (localUri == null) {
            return;
        }

        boolean isPrimePlaylistUri =
                localUri.contains("PrimePlaylist")
                    || localUri.toLowerCase().contains("asin://");

        if (!isPrimePlaylistUri) {
            Log.debug(TAG, "found null luids in database with URI's that don't belong to " +
                                   "/PrimePlaylist folder for track [%s | %s]", trackAsin, localUri);
            return;
        }

        // isPrime is false when the catalog status reports previously catalog. Such a track keeps
        // its URI row and file, yet its ASIN is still marked as cloud in
        // markPrimePlaylistTrackAsNotDownloaded.
        if (!isPrime) {
            Log.debug(TAG, "track [%s | %s] is not prime anymore", trackAsin, localUri);
            return;
        }

        // The LocalTrackUri rows for this exact URI are removed inside the caller's transaction,
        // before the download itself is handled.
        LocalTrackUtil localTrackUtil = new LocalTrackUtil(db);
        localTrackUtil.deleteTracksLocalUrisByUris(new String[]{localUri});

        deleteLocalTrackFile(context, trackAsin, localUri);
    }

    private void deleteLocalTrackFile(Context context, String trackAsin, String localUri) {
        QuerySongByAsin querySongByAsin = new QuerySongByAsin(context);
        // The download is kept whenever the ASIN still resolves to a collection URI; removal is
        // requested only when that lookup returns null.
        if (querySongByAsin.findCollectionUriByAsin(trackAsin) != null) {
            return;
        }

        MusicDownloader
                .getInstance(context)
                .removeDownload(trackAsin, null);
    }

    private Map<String,// TRACK_ASIN
            UnreferrencedPrimePlaylistTrack> getUnreferencedTracks(
            final Context context, final SQLiteDatabase db) {
        // Both calls use the same filter: the local_uri is non-null and track_luid is null. For
        // example, ASIN A returned for both source 0 and source 1 counts as linked. ASIN B
        // returned only for source 0 is collected. An ASIN absent from the source 0 results is
        // never collected.
        final Map<String, UnreferrencedPrimePlaylistTrack> linkedPlaylistTracks =
                getPrimePlaylistTracks(db, 1);

        final Map<String, UnreferrencedPrimePlaylistTrack> allTracks =
                getPrimePlaylistTracks(db, 0);

        final Map<String, UnreferrencedPrimePlaylistTrack> unreferencedTracks = new HashMap<>();

        for (final Map.Entry<String, UnreferrencedPrimePlaylistTrack> track : allTracks.entrySet()) {
            if (!linkedPlaylistTracks.containsKey(track.getKey())) {
                unreferencedTracks.put(track.getKey(), track.getValue());
                Log.verbose(TAG, "Track to update: " + track);
            }
        }

        return unreferencedTracks;
    }

    private void markPrimePlaylistTrackAsNotDownloaded(final SQLiteDatabase db,
                           final Map<String, UnreferrencedPrimePlaylistTrack> unreferencedTracks) {
        // Every collected ASIN is marked, including ones that deleteLocalTrack skipped for a
        // non-matching URI or a non-prime status.
        for (String trackAsin: unreferencedTracks.keySet()) {
            PrimePlaylistTracksUtil.markPrimePlaylistTracksAsCloud(db, trackAsin);
        }
    }

    private Map<String, UnreferrencedPrimePlaylistTrack> getPrimePlaylistTracks(
            final SQLiteDatabase db, final int source) {
        Map<String, UnreferrencedPrimePlaylistTrack> playlistTracks = new HashMap<>();

        // try-with-resources closes the cursor on both the early empty return and the normal exit.
        try (final Cursor primeTracks = getPrimePlaylistTracksCursor(db, source)) {

            final int typeColumnIndex = primeTracks.getColumnIndex(
                    "local_uri");
            final int trackAsinsColumnIndex =
                    primeTracks.getColumnIndex("asin");
            final int catalogStatusIndex =
                    primeTracks.getColumnIndex("catalog_status");

            // An empty query result yields an empty map, which makes the caller return without
            // writing.
            if (!primeTracks.moveToFirst()) {
                return playlistTracks;
            }

            while (!primeTracks.isAfterLast()) {
                // catalog_status is stored as an int and converted with
                // ContentCatalogStatus.fromValue. Its isPreviouslyCatalog result, negated, becomes
                // the track's prime flag.
                final int ordinal = primeTracks.getInt(catalogStatusIndex);
                final ContentCatalogStatus contentCatalogStatus = ContentCatalogStatus.fromValue(ordinal);
                String asin = primeTracks.getString(trackAsinsColumnIndex);
                String localUri = primeTracks.getString(typeColumnIndex);
                // The joins can return several rows for one ASIN, for example one per playlist.
                // Later rows overwrite earlier ones, so the URI and flag kept are from the last
                // row read.
                playlistTracks.put(
                        asin,
                        new UnreferrencedPrimePlaylistTrack(
                                asin,
                                localUri,
                                !contentCatalogStatus.isPreviouslyCatalog()
                        )
                );
                primeTracks.moveToNext();
            }
        }
        return playlistTracks;

    }

    private Cursor getPrimePlaylistTracksCursor(final SQLiteDatabase db, final int source) {
        // The LEFT JOINs attach local URIs and playlist links to every PrimePlaylistTracks row.
        // The where clause then keeps only rows with the requested source, a non-null local_uri
        // and a null track_luid.
        return db.query("PrimePlaylistTracks"
                        + " LEFT JOIN " +
                        "LocalTrackUri" + " ON " +
                        "PrimePlaylistTracks.asin" + "=" +
                        "LocalTrackUri.track_asin"
                        + " LEFT JOIN " +
                        "PrimePlaylistToTrack" + " ON " +
                        "PrimePlaylistToTrack.track_asin" + "=" +
                        "PrimePlaylistTracks.asin"
                        + " LEFT JOIN " +
                        "PrimePlaylists" + " ON " +
                        "PrimePlaylistToTrack.playlist_id" + "=" +
                        "PrimePlaylists._id",
                new String[]{
                        "PrimePlaylistTracks.asin",
                        "track_source",
                        "PrimePlaylistTracks.catalog_status",
                        "source",
                        "local_uri"
                },
                "source=? AND " +
                        "local_uri NOT NULL " +
                        " AND track_luid IS NULL ",
                new String[]{
                        String.valueOf(source)
                },
                null,
                null,
                null);
    }

    /**
     * This immutable holder is built per query row. The ASIN and toString are used only for
     * logging.
     */
    private static class UnreferrencedPrimePlaylistTrack {
        private final String mAsin;
        private final String mLocalUri;
        private final boolean mIsPrime;

        UnreferrencedPrimePlaylistTrack(String trackAsin, String localUri, boolean isPrime) {
            this.mAsin = trackAsin;
            this.mLocalUri = localUri;
            this.mIsPrime = isPrime;
        }

        String getLocalUri() {
            return mLocalUri;
        }

        boolean isPrime() {
            return mIsPrime;
        }

        @Override
        public String toString() {
            return "UnreferrencedPrimePlaylistTrack{" +
                    "mAsin='" + mAsin + '\'' +
                    ", mLocalUri='" + mLocalUri + '\'' +
                    ", mIsPrime=" + mIsPrime +
                    '}';
        }
    }
}
