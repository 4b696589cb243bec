/*
 * Loads an album's tracks either from the local media provider cache or from a remote album
 * lookup, and writes remote results back into the prime cache. requestTracksForAsin picks the
 * path. With the asin-substitution feature on, it runs requests one at a time per album asin,
 * using a static map of lock objects shared by every instance. Otherwise it calls
 * performRequestTracksForAsin directly. On the remote path, tracks get album-level playmode
 * eligibility, a changed album asin can trigger substitution handling and a listener callback, and
 * catalog-accessible tracks are split from the rest before insertion. Album metadata is built on
 * the first lookup and kept on the instance.
 */
package com.amazon.mp3.prime.cta;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.brush.converters.BrushConverterUtils;
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.data.AsinSubstitutionException;
import com.amazon.mp3.prime.data.AsinSubstitutionHandler;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.EligibilityConverterUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.browse.AlbumLookup;
import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * Requester that implements requests to CTA for Album data
 */
public class CtaAlbumRequester implements AlbumRequester {
    private static final String TAG = CtaAlbumRequester.class.getSimpleName();

    private final Context mContext;
    /**
     * When true, performRequestTracksForAsin skips the cached path and always performs a remote
     * lookup, even if the prime cache already holds the asin.
     */
    private final boolean mForceRefresh;
    private final CTAPrimeCache mPrimeCache;
    /**
     * Told through onAlbumAsinChanged when, with the substitution feature on, the remote lookup
     * returns tracks under a different album asin than the one requested; it is also handed to the
     * prime cache.
     */
    private CTAPrimeCache.AlbumMetadataChangeListener mListener;

    /**
     * Columns read back by parseTrackFromCursor. Most are fetched with getColumnIndexOrThrow, so
     * dropping one of those from this list makes parsing throw IllegalArgumentException;
     * is_explicit and content_encoding are checked for -1 and are optional.
     */
    private static final String[] PROJECTION = new String[] {
                "asin",
                "artist_asin",
                "artist",
                "album_artist",
                "genre",
                "title",
                "duration",
                "track_num",
                "disc_num",
                "size",
                "album",
                "album_asin",
                "prime_status",
                "lyrics_state",
                "is_explicit",
                "content_encoding",
                "playlist_track_status",
                "asset_qualities",
                "asset_type",
                "playmode_eligibility",
                "ownership_status",
                "album_playmode_eligibility",
                "catalog_status_tiers"
            };

    /**
     * Static, so it is shared by every instance. It maps an album asin to the object that
     * synchronizedRequestTracksForAsin locks on, so concurrent requests for the same asin that
     * find the same entry run one after another.
     */
    private static Map asinLocksMap = new ConcurrentHashMap<>();
    private AlbumMetadata albumMetadata;

    /**
     * Same as the three-argument constructor with no listener, so asin changes are not reported.
     */
    public CtaAlbumRequester(Context context, boolean forceRefresh) {
        this(context, forceRefresh, null);
    }

    public CtaAlbumRequester(Context context, boolean forceRefresh, CTAPrimeCache.AlbumMetadataChangeListener listener) {
        // Cache entries are kept for 15 minutes
        mPrimeCache = new CTAPrimeCache(context, 900000, listener);
        mForceRefresh = forceRefresh;
        mContext = context;
        mListener = listener;
    }

    /**
     * Keeps only tracks that have no browse-unavailable reason and belong to some catalog. Tracks
     * outside every catalog are also marked NON_CATALOG in the cache, and their rows are removed
     * when not in the library. For example, A (available, in catalog), B (unavailable, in catalog)
     * and C (no catalog) give [A], and only C's asin is written to the cache; B is dropped with no
     * cache change.
     */
    private List<PrimeTrack> getAccessibleCatalogTracks(List<PrimeTrack> tracks) {
        List<PrimeTrack> catalogTracks = new ArrayList<PrimeTrack>();
        List<String> nonCatalogTrackAsins = new ArrayList<>();

        for (PrimeTrack track : tracks) {
            // Ignore tracks if they are unavailable (based on any Prime status but catalog status)
            // or if they are not in any catalog
            boolean contentAvailable = (null == ContentAccessUtil.getCatalogContentUnavailableReason(
                    track, ContentAccessUtil.ContentAccessOperation.BROWSE));
            boolean nonCatalogTrack = !track.isAnyCatalog();
            if (!contentAvailable || nonCatalogTrack) {
                if (nonCatalogTrack) {
                    nonCatalogTrackAsins.add(track.getAsin());
                }
            } else {    // else content is available (playable)
                catalogTracks.add(track);
            }
        }

        // The cache is touched only when at least one track was outside every catalog.
        if (!nonCatalogTrackAsins.isEmpty()) {
            Log.verbose(TAG, "tracks: [%s] will be updated to non-catalog",
                    nonCatalogTrackAsins.toString());

            // Mark non catalog track in track table as non catalog, not playable
            mPrimeCache.updateTrackStatus(nonCatalogTrackAsins,
                    ContentCatalogStatus.NON_CATALOG, null);

            // For non-catalog, non-owned tracks delete their track rows fully
            mPrimeCache.removeNonPrimeAndNotInLibraryTracks("asin", nonCatalogTrackAsins);
        }

        return catalogTracks;
    }

    private List<PrimeTrack> getTracksForAlbumAsin(String albumAsin) throws BrowseException {
        AlbumLookup.Response res = getAlbumLookupResponse(albumAsin);
        String copyright = res.album.getProductDetails() != null
                ? res.album.getProductDetails().getCopyright()
                : null;
        List<ContentEncoding> albumContentEncoding = ContentEncodingDecoder.loadFrom(
                res.album.getContentEncoding());
        // Fetch and cache album level playmode eligibility based on album asin
        if (null == albumMetadata) {
            PlaymodeEligibility albumPlaymodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(
                    res.album.getPlaymodeEligibility());
            albumMetadata = new AlbumMetadata(copyright,
                    albumContentEncoding, getTracksMetadata(res.album.getTracks()),
                    albumPlaymodeEligibility);
        } else {
            albumMetadata.setCopyright(copyright);
            albumMetadata.setContentEncoding(albumContentEncoding);
        }

        List<PrimeTrack> trackList = PrimeItemsTransformationUtil.toPrimeTrackList(res.album.getTracks());

        // Merge with playmode data from AlbumMetaData
        if (null != albumMetadata && null != albumMetadata.getPlaymodeEligibility()) {
            for (int i = 0; i < trackList.size(); i++) {
                trackList.get(i).setAlbumPlaymodeEligibility(albumMetadata.getPlaymodeEligibility());
            }
        }

        return trackList;
    }

    /**
     * Convert trackList of TrackItem to TrackMetadata for caching at album level
     *
     * @param tracks List of TrackItem from which to create the map.
     * @return mapping of asins to metadata for PrimeTracks
     */
    private Map<String, TrackMetadata> getTracksMetadata(List<TrackItem> tracks) {
        Map<String, TrackMetadata> metadata = new HashMap<>();

        for (TrackItem track : tracks) {
            TrackMetadata trackMetadata =
                    new TrackMetadata(
                            ContentEncodingDecoder.loadFrom(track.getContentEncoding()));
            metadata.put(track.getAsin(), trackMetadata);
        }

        return metadata;
    }

    /**
     * Parse backing data from a MediaProvider cursor into a PrimeTrack object
     *
     * @param cursor the cursor item containing the PrimeTrack metadata
     * @return PrimeTrack object representing the values in the cursor
     */
    private PrimeTrack parseTrackFromCursor(final Cursor cursor, String albumArt) {
        final String name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        final String asin = cursor.getString(cursor.getColumnIndexOrThrow("asin"));
        final String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
        final String artistAsin = cursor.getString(cursor.getColumnIndexOrThrow("artist_asin"));
        final String albumTitle = cursor.getString(cursor.getColumnIndexOrThrow("album"));
        final String albumAsin = cursor.getString(cursor.getColumnIndexOrThrow("album_asin"));
        ContentCatalogStatus primeStatus = ContentCatalogStatus.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("prime_status")));
        ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("ownership_status")));
        PlaymodeEligibility playmodeEligibility = EligibilityConverterUtil.getPlaymodeEligibilityFromJson(
                    cursor.getString(cursor.getColumnIndexOrThrow("playmode_eligibility")));
        PlaymodeEligibility albumPlaymodeEligibility = EligibilityConverterUtil.getPlaymodeEligibilityFromJson(
                   cursor.getString(cursor.getColumnIndexOrThrow("album_playmode_eligibility")));
        Integer duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
        Integer trackNum = cursor.getInt(cursor.getColumnIndexOrThrow("track_num"));
        Integer discNum = cursor.getInt(cursor.getColumnIndexOrThrow("disc_num"));
        String assetType = cursor.getString(cursor.getColumnIndex("asset_type"));
        CatalogStatusTiers catalogStatusTiers =
                CatalogStatusTiers.CREATOR.deserialize(
                        cursor.getInt(cursor.getColumnIndexOrThrow("catalog_status_tiers")));

        String artistCredits = artist;

        // Example of the tier choice: a row whose stored tiers are not in any catalog but whose
        // prime_status has supported tiers gets tiers built from prime_status instead.
        PrimeTrack track = new PrimeTrack(name, asin, albumArt, artist, artistAsin,
                albumTitle, albumAsin, artistCredits,
                PrimePlaylistTracksTable.AssetType.VIDEO.name().equals(assetType), ownershipStatus,
                catalogStatusTiers.isInCatalog() ? catalogStatusTiers : CatalogStatusTiers.CREATOR.from(primeStatus.getSupportedTiers()));
        track.setPlaymodeEligibility(playmodeEligibility);
        track.setAlbumPlaymodeEligibility(albumPlaymodeEligibility);
        track.setDuration(duration);
        track.setTrackNum(trackNum);
        track.setDiscNum(discNum);

        int explicitIndex = cursor.getColumnIndex("is_explicit");
        // A stored 1 means explicit, and any other value means not explicit; when the column is
        // absent the track keeps its default.
        if (explicitIndex != -1)
            track.setIsExplicit(cursor.getInt(explicitIndex) == 1);

        int contentEncodingIndex = cursor.getColumnIndex("content_encoding");
        if (contentEncodingIndex != -1) {
            track.setContentEncoding(
                    ContentEncodingDecoder.stringtoContentEncoding(cursor.getString(contentEncodingIndex)));
        }

        return track;
    }

    /**
     * The lock is null when the substitution feature is off. A cache hit without forced refresh
     * reads tracks from the media provider in track_num order. Otherwise the album is fetched
     * remotely and written to the cache, with the asin possibly replaced by the album asin the
     * service returned. The asin's lock-map entry is removed before returning.
     */
    private List<PrimeTrack> performRequestTracksForAsin(String asin, Object lock)
            throws BrowseException, AsinSubstitutionException, AbstractHttpClient.HttpClientException,
            JSONException, ServiceException, SQLiteDatabaseLockedException {

        List<PrimeTrack> playableTracks = Collections.emptyList();
        //Put the lock object on map if the asin is not present
        if (lock != null) {
            // putIfAbsent leaves an existing entry alone, so a lock already registered for this
            // asin by another caller is not replaced.
            asinLocksMap.putIfAbsent(asin, lock);
        }

        if (mPrimeCache.containsAsin(asin) && !mForceRefresh) {
            QueryAlbumByAsin queryHelper = new QueryAlbumByAsin(mContext);
            Uri collectionUri = queryHelper.findCollectionUriByAsin(asin);
            // An asin the cache knows but the media provider has no collection for yields an empty
            // list.
            if (collectionUri == null) {
                Log.error(TAG, "Collection uri is null for albumAsin: " + asin);
                return Collections.emptyList();
            }
            Uri tracksUri = queryHelper.convertCollectionUriToTracksUri(collectionUri);

            String albumArtUrl =  mPrimeCache.getArtworkUrlForAsin(asin);

            // Query cache for track details
            Cursor c = MediaProvider.getInstance().query(tracksUri,
                    PROJECTION, null, null, "track_num ASC");
            // A null cursor leaves the result as the empty list set above.
            if (c != null){
                try {
                    playableTracks = new ArrayList<PrimeTrack>(c.getCount());
                    c.moveToFirst();
                    int count = 0;
                    while (!c.isAfterLast()) {
                        PrimeTrack playableTrack = parseTrackFromCursor(c, albumArtUrl);
                        // Overwrites the stored track number with the 0-based position in sorted
                        // order, for example stored numbers 3, 5, 7 become 0, 1, 2.
                        playableTrack.setTrackNum(count);
                        playableTracks.add(playableTrack);
                        count++;
                        c.moveToNext();
                    }
                } finally {
                    // Closed in finally so the cursor is released even when parsing a row throws.
                    c.close();
                }
            }

        } else {
            // Data not cached or refresh forced, so request from CTA

            playableTracks = getTracksForAlbumAsin(asin);
            // The album asin reported on the first returned track; an empty result leaves it null,
            // which turns off substitution below.
            String updatedAlbumAsin = null;
            if (playableTracks.size() > 0) {
                updatedAlbumAsin = playableTracks.get(0).getAlbumAsin();
            }

            //Put the lock object on map if the asin is not present
            if (Feature.update_purchased_track_asin_substitution.isEnabled()
                    && updatedAlbumAsin != null && !asin.equals(updatedAlbumAsin)) {
                // Also registers the lock under the new asin, so callers that ask for the
                // substituted asin find the same lock object.
                if (lock != null) {
                    asinLocksMap.putIfAbsent(updatedAlbumAsin, lock);
                }
            }
            // Stays empty unless substitution runs, and is passed unchanged to insertPrimeTracks.
            Map<String, String> contentUpdateFailed = Collections.emptyMap();
            if (Feature.update_purchased_track_asin_substitution.isEnabled()
                    && updatedAlbumAsin != null && !asin.equals(updatedAlbumAsin)) {
                AsinSubstitutionHandler asinSubHandler = new AsinSubstitutionHandler();
                // Moves data from the requested asin to the returned one, and its resulting map is
                // handed to the cache insert below.
                contentUpdateFailed = asinSubHandler.handleAlbumAsinSubstitution(
                        updatedAlbumAsin, asin, playableTracks);
                if (null != mListener) {
                    mListener.onAlbumAsinChanged(updatedAlbumAsin);
                }
                // Reassigned so the cache insert and the final lock-map removal use the
                // substituted asin rather than the requested one.
                asin = updatedAlbumAsin;
            }
            // When any track is accessible and in a catalog, only those are stored as prime
            // tracks; otherwise every fetched track is stored as non-prime. In both cases the
            // method returns the full fetched list, not just the catalog tracks.
            List<PrimeTrack> catalogTracks = getAccessibleCatalogTracks(playableTracks);
            if (!catalogTracks.isEmpty()) {
                // insert metadata into the prime cache
                mPrimeCache.insertPrimeTracks(asin, null,
                        null, catalogTracks, contentUpdateFailed);
            } else {
                mPrimeCache.insertNonPrimeTracks(asin, playableTracks);
            }
        }

        //Update the asinlocks map.
        asinLocksMap.remove(asin);

        return playableTracks;
    }

    /**
     * Gets or creates the lock object for this asin, then runs the request while holding it.
     * Afterwards the two-argument remove deletes the entry only if it still maps to this same
     * object.
     */
    private List<PrimeTrack> synchronizedRequestTracksForAsin(String asin)
            throws BrowseException, AsinSubstitutionException, AbstractHttpClient.HttpClientException,
            JSONException, ServiceException, SQLiteDatabaseLockedException {
        Object lockObject = asinLocksMap.get(asin);
        if (lockObject == null) {
            // Create empty lockObject if lockObject is not exists.
            lockObject = new Object();
            asinLocksMap.putIfAbsent(asin, lockObject);
        }
        // Blocks while another thread holds this same object, so requests that share a lock entry
        // do not overlap.
        synchronized (lockObject) {
            List<PrimeTrack> playableTracks = performRequestTracksForAsin(asin, lockObject);

            // Remove the lock object from the map.
            // Entry will not be removed If other thread updated the asin lock object
            asinLocksMap.remove(asin, lockObject);
            return playableTracks;
        }
    }

    /**
     * Builds a lookup request from a content selector that includes owned content, the account's
     * music territory, the locale, the device id and type, the explicit-language filter and the
     * child identity token. It then runs the request on a browse service created for this call.
     * Failures surface as BrowseException.
     */
    public  AlbumLookup.Response getAlbumLookupResponse(String asin) throws BrowseException {
        BrowseContentSelectionProvider contentSelectionProvider = new BrowseContentSelectionProvider();
        BrowseContentSelector contentSelector = contentSelectionProvider.getBrowseContentSelectionWithOwnedContent(mContext, true);
        AccountDetailUtil pli = AccountDetailUtil.get(mContext);
        String musicTerritory = pli.getMusicTerritoryOfResidence();
        BrowseLanguageProvider languageProvider = new BrowseLanguageProvider();
        Locale requestedLocale = languageProvider.getLocale(mContext);
        AlbumLookup.Request req = new AlbumLookup.Request(asin, musicTerritory,
                contentSelector, AccountCredentialStorage.get(mContext).getDeviceId(),
                AccountCredentialStorage.get(mContext).getDeviceType(), requestedLocale, AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(), ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));
        BrowseService service = BrowseFactory.createBrowseService(mContext);

        return (new AlbumLookup(service)).get(req);
    }

    @Override
    public AlbumMetadata requestAlbumRemoteMetadataForAsin(String asin)
            throws BrowseException, AbstractHttpClient.HttpClientException, JSONException, ServiceException {
        // A lookup happens only while this instance has no metadata; after that the stored object
        // is returned whatever asin is passed.
        if (null == albumMetadata) {
            AlbumLookup.Response res = getAlbumLookupResponse(asin);
            String copyright = res.album.getProductDetails() != null
                    ? res.album.getProductDetails().getCopyright()
                    : null;
            PlaymodeEligibility albumPlaymodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(res.album.getPlaymodeEligibility());
            albumMetadata = new AlbumMetadata(copyright, ContentEncodingDecoder.loadFrom(
                    res.album.getContentEncoding()),
                    getTracksMetadata(res.album.getTracks()), albumPlaymodeEligibility);
        }

        return albumMetadata;
    }

    @Override
    public List<PrimeTrack> requestTracksForAsin(String asin)
            throws BrowseException, AsinSubstitutionException, AbstractHttpClient.HttpClientException,
            JSONException, ServiceException, SQLiteDatabaseLockedException {
        // With the substitution feature on, requests go through the per-asin lock; otherwise no
        // lock is used and the map only gets entries removed.
        if (Feature.update_purchased_track_asin_substitution.isEnabled()) {
            return synchronizedRequestTracksForAsin(asin);
        }
        return performRequestTracksForAsin(asin, null);
    }

}
