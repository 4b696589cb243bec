/*
 * Turns track ASINs into track data by querying the browse service, and keeps a local prime cache
 * filled so a track can be opened as a library MusicTrack. getTrackFromAsin first checks the cache
 * for artwork; if none is found, it looks the track up and inserts it, then resolves the
 * collection URI and builds the MusicTrack. Single lookups use either the user's content selection
 * or ALL_STREAMABLE, depending on a capability flag; batch lookups always use ALL_STREAMABLE.
 * Failures are logged and reported as null or 0 instead of being thrown.
 */
package com.amazon.mp3.prime;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.external.api.uri.QuerySongByAsin;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.browse.TrackLookup;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TrackRequester {
    private static final String TAG = TrackRequester.class.getSimpleName();
    /**
     * Context used for credentials, language, content selection, the browse service and the cache.
     */
    protected final Context mContext;

    public TrackRequester(Context context) {
        mContext = context;
    }

    /**
     * Lookup and parse track with the user's content selection restrictions.
     *
     * @param asin track ASIN
     * @return the track, or null if the lookup failed
     */
    protected PrimeTrack getPrimeTrackFromTrackAsin(String asin) {
        // Stays null when the lookup throws a BrowseException or returns no tracks.
        PrimeTrack primeTrack = null;
        try {
            String marketplace = AccountDetailUtil.getMusicTerritoryOfResidence();
            Locale deviceLanguage = new BrowseLanguageProvider().getLocale(mContext);
            // The user's content selection is what sets this lookup apart from the unrestricted
            // one below.
            BrowseContentSelector contentSelection = new BrowseContentSelectionProvider().getBrowseContentSelection(mContext);

            TrackLookup.Request request = new TrackLookup.Request(asin,
                    marketplace,
                    contentSelection,
                    AccountCredentialStorage.get(mContext).getDeviceId(),
                    AccountCredentialStorage.get(mContext).getDeviceType(),
                    deviceLanguage,
                    AmazonApplication.getCapabilities().isVideosEnabled(),
                    AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                    ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));

            BrowseService browseService = BrowseFactory.createBrowseService(mContext);
            TrackLookup lookup = new TrackLookup(browseService);
            TrackLookup.Response response = lookup.get(request);
            List<TrackItem> tracks = response.tracks;
            // Only the first returned track is used; a null or empty list yields null.
            TrackItem track = tracks != null && !tracks.isEmpty() ? tracks.get(0) : null;
            if (track != null) {
                primeTrack = PrimeItemsTransformationUtil.toPrimeTrack(track);
            }
        } catch (BrowseException be) {
            Log.error(TAG, "Failed to lookup track with ASIN: " + asin, be);
        }

        return primeTrack;
    }

    /**
     * Lookup and parse track without the usual restrictions, using the ALL_STREAMABLE content selector.
     *
     * @param asin track ASIN
     * @return the track, or null if the lookup failed
     */
    private PrimeTrack getPrimeTrackFromTrackAsinWithoutRestrictions(String asin) {
        // Identical to the restricted lookup except for the fixed content selector and the log
        // message.
        PrimeTrack primeTrack = null;
        try {
            String marketplace = AccountDetailUtil.getMusicTerritoryOfResidence();
            Locale deviceLanguage = new BrowseLanguageProvider().getLocale(mContext);

            TrackLookup.Request request = new TrackLookup.Request(asin,
                    marketplace,
                    BrowseContentSelector.ALL_STREAMABLE,
                    AccountCredentialStorage.get(mContext).getDeviceId(),
                    AccountCredentialStorage.get(mContext).getDeviceType(),
                    deviceLanguage,
                    AmazonApplication.getCapabilities().isVideosEnabled(),
                    AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                    ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));

            BrowseService browseService = BrowseFactory.createBrowseService(mContext);
            TrackLookup lookup = new TrackLookup(browseService);
            TrackLookup.Response response = lookup.get(request);
            List<TrackItem> tracks = response.tracks;
            TrackItem track = tracks != null && !tracks.isEmpty() ? tracks.get(0) : null;
            if (track != null) {
                primeTrack = PrimeItemsTransformationUtil.toPrimeTrack(track);
            }
        } catch (BrowseException be) {
            Log.error(TAG, "Failed to lookup track (without restrictions) with ASIN: " + asin, be);
        }

        return primeTrack;
    }

    /**
     * Batch lookup that drops entries failing PrimePlaylistUtil.isAsin before querying; for
     * example, three strings with one invalid produce a two-ASIN request. Returns null when no
     * entry is valid or the lookup throws, otherwise the response's track list as returned.
     */
    public List<TrackItem> getTracksFromAsins(List<String> asins,
                                              boolean explicitAllowed) {
        // Filter only for Asin
        List<String> trackAsins = new ArrayList<>();
        // The input list must be non-null; it is iterated directly.
        for (String trackAsin : asins) {
            if (PrimePlaylistUtil.isAsin(trackAsin)) {
                trackAsins.add(trackAsin);
            }
        }

        // The log shows the original unfiltered list so the rejected values can be seen.
        if (trackAsins.isEmpty()) {
            Log.error(TAG,
                    "getTrackFromTrackAsins: no valid ASINs=" + asins);
            return null;
        }

        List<TrackItem> trackItems = null;
        try {
            String marketplace = AccountDetailUtil.getMusicTerritoryOfResidence();
            Locale deviceLanguage = new BrowseLanguageProvider().getLocale(mContext);
            // Credentials are fetched once here and reused for both the device id and the device
            // type.
            AccountCredentialStorage accountCredentials = AccountCredentialStorage.get(mContext);

            // Unlike the single-track path, this always uses ALL_STREAMABLE and passes the
            // caller's explicitAllowed alongside the explicit-filter capability.
            TrackLookup.Request request = new TrackLookup.Request(trackAsins,
                    marketplace,
                    BrowseContentSelector.ALL_STREAMABLE,
                    accountCredentials.getDeviceId(),
                    accountCredentials.getDeviceType(),
                    deviceLanguage,
                    AmazonApplication.getCapabilities().isVideosEnabled(),
                    explicitAllowed,
                    AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                    ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));

            BrowseService browseService = BrowseFactory.createBrowseService(mContext);
            TrackLookup lookup = new TrackLookup(browseService);
            TrackLookup.Response response = lookup.get(request);
            // May be null if the response carries no track list.
            trackItems = response.tracks;
        } catch (BrowseException be) {
            Log.error(TAG,
                    "getTracksFromAsins: Failed to lookup track with ASINs=" + asins,
                    be);
        }
        return trackItems;
    }

    /**
     * Returns null on a null ASIN, when no collection URI matches, or when the factory cannot
     * build the track.
     */
    public MusicTrack getTrackFromAsin(String asin) {
        LibraryItemFactory libraryItemFactory = AmazonApplication.getLibraryItemFactory();
        Log.debug(TAG, "getTrackFromAsin: %s", asin);

        if (asin == null) {
            Log.error(TAG, "asin is null");
            return null;
        }

        // Update Cache DB if track asin does NOT have album artwork.
        if (new CTAPrimeCache(mContext).getArtworkUrlForAsin(asin) == null) {
            insertTrackIntoCTAPrimeCache(asin);
        }

        // Create a uri that represents the Prime track
        Uri uri = new QuerySongByAsin(mContext).findCollectionUriByAsin(asin);
        // A null URI means the ASIN is still not found in the local collection data, even after
        // any cache insert above.
        if (uri == null) {
            Log.error(TAG, "Unable to pull a Track for: " + asin);
            return null;
        }

        // Create a reference to the target track
        MusicTrack track = libraryItemFactory.getTrack((uri));
        if (track == null) {
            Log.error(TAG, "Found an ASIN in our database but couldn't create track: " + asin);
            return null;
        }

        // Return track
        return track;
    }

    /**
     * Returns the row count reported by insertPrimeTracks, or 0 when the lookup returns no track,
     * nothing is inserted or the database is locked.
     */
    protected int insertTrackIntoCTAPrimeCache(String asin) {
        int retValue = 0;

        PrimeTrack primeTrack;
        // The capability flag decides whether the cache lookup ignores the user's content
        // selection.
        if (AmazonApplication.getCapabilities().isTrackLookupBrowseContentSelectorAllStreamable()) {
            primeTrack = getPrimeTrackFromTrackAsinWithoutRestrictions(asin);
        } else {
            primeTrack = getPrimeTrackFromTrackAsin(asin);
        }
        if (primeTrack != null) {
            try {
                // Album ASIN, title and artist are taken from the track itself, and the track is
                // inserted as a one-element list.
                retValue = new CTAPrimeCache(mContext).insertPrimeTracks(
                        primeTrack.getAlbumAsin(),
                        primeTrack.getAlbum(),
                        primeTrack.getAlbumArtist(),
                        Collections.singletonList(primeTrack));
                if (retValue == 0) {
                    Log.error(TAG,
                            "Failed to insert a track to a cache db: album asin: %s, album: %s, artist: %s",
                            primeTrack.getAlbumAsin(), primeTrack.getAlbum(), primeTrack.getAlbumArtist());
                }
            } catch (SQLiteDatabaseLockedException e) {
                Log.error(TAG,
                        "Failed to insert a track to a cache db: album asin: %s, album: %s, artist: %s" +
                        " due to SQLiteDatabaseLockedException with message: " + e.getMessage(),
                        primeTrack.getAlbumAsin(), primeTrack.getAlbum(), primeTrack.getAlbumArtist());
                // Reset so the locked-database case reports 0 like the other failure paths.
                retValue = 0;
            }
        } else {
            Log.error(TAG, "Failed to create PrimeTrack with ASIN: " + asin);
        }
        return retValue;
    }
}
