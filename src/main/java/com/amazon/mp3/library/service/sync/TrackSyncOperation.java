/*
 * Turns a track's JSON sync record into Track table column values and provides helpers that sync
 * subclasses share. getContentValues reads fields through the inherited getString/getInt/getDate
 * helpers and derives ids, a match hash and catalog and ownership statuses through TrackSyncUtil,
 * IdGenerator, MatchHashUtil and CSVProcessor. The prefetch methods hand album ids to the shared
 * CacheManager at a size fixed when the operation is built. updateContributorData adds album-level
 * and track-level contributor entries to a ContributorData object, creating it if needed.
 */
package com.amazon.mp3.library.service.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.sync.CSVProcessor;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.JsonUtil;
import com.amazon.mp3.util.MatchHashUtil;
import com.amazon.mp3.util.Profiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TrackSyncOperation extends SyncOperation {

    private static final String TAG = TrackSyncOperation.class.getSimpleName();

    /**
     * Taken from CacheManager.getInstance() once in the constructor and used by every prefetch
     * call.
     */
    private final CacheManager  mCacheManager;
    /**
     * Read once from the application capabilities, so a later change there does not affect an
     * operation that already exists.
     */
    private final int           mPrefetchSize;

    TrackSyncOperation(Context context, SQLiteDatabase database) {
        super(context, database);

        mCacheManager = CacheManager.getInstance();
        mPrefetchSize = AmazonApplication.getCapabilities().defaultPrefetchImageSize();
    }

    /**
     * Returns one ContentValues row for the Track table. Text comes through as-is, dates through
     * getDate, and ids, statuses and the match hash are derived from the raw fields.
     */
    protected ContentValues getContentValues(JSONObject trackElement) {
        String title = getString(trackElement, "title");
        String sortTitle = getString(trackElement, "sortTitle");
        int trackNum = getInt(trackElement, "trackNum", 0);
        int discNum = getInt(trackElement, "discNum", 0);
        String status = getString(trackElement, "status");
        // A disc number that is missing or 0 is stored as 1, and match_hash below uses this
        // adjusted value. A missing track number stays 0.
        if (discNum == 0) {
            discNum = 1;
        }

        ContentValues contentValues = new ContentValues();
        String asin = getString(trackElement, "asin");
        contentValues.put("asin", asin);
        contentValues.put("album_asin", getString(trackElement, "albumAsin"));
        contentValues.put("artist_asin", getString(trackElement, "artistAsin"));
        contentValues.put("title", title);
        contentValues.put("track_num", trackNum);
        contentValues.put("disc_num", discNum);
        contentValues.put("size", getInt(trackElement, "fileSize", 0));
        // A missing duration is stored as -1, while a missing size is stored as 0.
        contentValues.put("duration", getInt(trackElement, "duration", -1));
        contentValues.put("date_created", getDate(trackElement, "creationDate"));
        contentValues.put("date_updated", getDate(trackElement, "lastUpdatedDate"));
        contentValues.put("date_purchased", getDate(trackElement, "purchaseDate"));
        // Locale.US keeps the lowercasing the same on every device locale, so "MP3" always becomes
        // "mp3".
        contentValues.put("extension", getString(trackElement, "fileExtension").toLowerCase(Locale.US));
        contentValues.put("version", getString(trackElement, "version"));
        contentValues.put("marketplace", getString(trackElement, "marketplace"));

        //Sorting
        contentValues.put("sort_album", getString(trackElement, "sortAlbumName"));
        contentValues.put("sort_artist", getString(trackElement, "sortArtistName"));
        contentValues.put("sort_album_artist", getString(trackElement, "sortAlbumArtistName"));
        contentValues.put("sort_title", sortTitle);

        contentValues.put("status", status);

        // The tiers object is built first because prime_status depends on its sonic rush flag. For
        // example, primeStatus "NOT_PRIME" with eligibility {"isSonicRush":true} gives tiers with
        // isSonicRush set and a prime_status of SONIC_RUSH.
        String primePlaylistStatusElement = getString(trackElement, "primeStatus");
        String musicSubscriptionStatus = getString(trackElement, "isMusicSubscription");
        JSONObject eligibility = JsonUtil.stringToJson(getString(trackElement, "eligibility"));
        CatalogStatusTiers catalogStatusTiers = TrackSyncUtil.convertToCatalogStatusTiers(
                primePlaylistStatusElement, musicSubscriptionStatus, eligibility);
        contentValues.put("catalog_status_tiers", catalogStatusTiers.serialize());
        contentValues.put("prime_status",
                TrackSyncUtil.mapCatalogStatusForLibrarySync(
                        primePlaylistStatusElement, musicSubscriptionStatus, catalogStatusTiers.isSonicRush()).getValue());

        // The ownership status comes from the track status string together with the prime status.
        // See mapOwnershipStatusForLibrarySync for the cases.
        contentValues.put("ownership_status",
                TrackSyncUtil.mapOwnershipStatusForLibrarySync(status, primePlaylistStatusElement).getValue());

        String genre = getString(trackElement, "primaryGenre");
        long genreId = IdGenerator.generateGenreId(genre);
        contentValues.put("genre", genre);
        contentValues.put("genre_id", genreId);

        // The luid is lowercased before hashing, so "ABC" and "abc" store the same luid and the
        // same luid_hash, which is Java's String.hashCode. Source 0 marks these synced rows;
        // TrackSyncUtil writes source 1 for the local copies it inserts.
        String luid = getString(trackElement, "objectId").toLowerCase(Locale.US);
        contentValues.put("luid", luid);
        contentValues.put("luid_hash", luid.hashCode());
        contentValues.put("source", 0);

        // Both flags are written only when at least one is "true". When neither is, both columns
        // are left out of the values entirely.
        boolean uploaded = "true".equals(getString(trackElement, "uploaded"));
        boolean purchased = "true".equals(getString(trackElement, "purchased"));
        if (uploaded || purchased) {
            contentValues.put("uploaded", uploaded ? 1 : 0);
            contentValues.put("purchased", purchased ? 1 : 0);
        }
        // An order id that is null or empty is not put into the values.
        String orderId = getString(trackElement, "orderId");
        if (null != orderId && orderId.length() > 0) {
            contentValues.put("order_id", orderId);
        }

        String albumName = getString(trackElement, "albumName");
        String albumAsin = getString(trackElement, "albumAsin");
        String artistName = getString(trackElement, "artistName");
        String digitalMusicName = getString(trackElement, "albumArtistName");
        // Each empty artist name falls back to the other. For artistName "" and albumArtistName
        // "X", both become "X". If both are empty, both stay empty.
        if (artistName.length() == 0) {
            artistName = digitalMusicName;
        }
        if (digitalMusicName.length() == 0) {
            digitalMusicName = artistName;
        }

        contentValues.put("artist", artistName);
        contentValues.put("album_artist", digitalMusicName);
        contentValues.put("album", albumName);
        // The hash is built from the names after the fallback and from the disc number after the
        // 0-to-1 change.
        contentValues.put("match_hash",
                MatchHashUtil.generateMatchHashForNotNormalizedMetadata(getContext(), title, albumName, artistName, digitalMusicName, trackNum, discNum));

        long artistId = IdGenerator.generateArtistId(artistName);
        long albumArtistId = IdGenerator.generateArtistId(digitalMusicName);
        // The album id comes from both the album ASIN and the album name, and the same value is
        // stored as album_art_id.
        long albumId = IdGenerator.generateAlbumId(albumAsin, albumName);
        contentValues.put("album_id", albumId);
        contentValues.put("album_art_id", albumId);
        contentValues.put("album_artist_id", albumArtistId);
        contentValues.put("artist_id", artistId);
        // Each CSVProcessor helper gets the raw field string, the track ASIN and true.
        contentValues.put("is_explicit",
                CSVProcessor.getExplicitValue(getString(trackElement, "parentalControls"), asin, true));
        contentValues.put("content_encoding",
                CSVProcessor.getContentEncoding(getString(trackElement, "assetEligibility"), asin, true));
        contentValues.put("is_exclusion_tagged",
                CSVProcessor.getExclusionTaggedValue(getString(trackElement, "internalTags"), asin, true));
        return contentValues;
    }

    /**
     * Asks the cache to prefetch this album's artwork at the size read in the constructor.
     */
    protected void prefetch(String albumId, boolean forceDownload) {
        mCacheManager.prefetch(ImageLoaderFactory.ItemType.ALBUM, mPrefetchSize, albumId, forceDownload);
    }

    /**
     * Each entry is prefetched through the single-album overload, so an album listed twice is
     * requested twice.
     */
    protected void prefetch(Collection<String> albumsList, boolean forceDownload) {
        for(String album : albumsList) {
            prefetch(album, forceDownload);
        }
    }

    protected void updateCirrusSmartPlaylist() {
        Collection<String> smartPlaylistsToUpdate = new ArrayList<String>();
        for (Long smartPlaylistId : CirrusMediaSource.SMART_PLAYLIST_IDS) {
            smartPlaylistsToUpdate.add(Long.toString(smartPlaylistId));
        }
    }

    /**
     * Adds the album contributors (flag true) and then the track contributors (flag false) to
     * contributorData, creating a new object if it is null. Only JSONException is swallowed: if
     * the second entry fails, the first one has already been added. Any other exception still runs
     * Profiler.end and then propagates.
     */
    protected ContributorAccessObject.ContributorData updateContributorData(
            ContributorAccessObject.ContributorData contributorData, String trackLuid,
            String albumName, String albumArtist, String trackName, String trackArtistName,
            JSONObject contentInfo) {
        try {
            Profiler.begin("Updating contributor data in sync");
            if (contributorData == null) {
                contributorData = new ContributorAccessObject.ContributorData();
            }

            try {
                // Anything we need to make UDMs out of should be put in a try-catch so it doesn't fail the whole sync.
                String artistAsin = contentInfo.getString("artistAsin");
                contributorData.addContributorEntry(
                        new JSONObject(contentInfo.getString("albumContributors")), true,
                        trackLuid, albumName, albumArtist, artistAsin);
                contributorData.addContributorEntry(
                        new JSONObject(contentInfo.getString("contributors")), false,
                        trackLuid, trackName, trackArtistName, artistAsin);
            } catch (JSONException e) {
                // noop
            }
        } finally {
            Profiler.end();
        }

        return contributorData;
    }

}
