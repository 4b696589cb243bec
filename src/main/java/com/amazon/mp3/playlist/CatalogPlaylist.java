/*
 * Models a catalog playlist that can be built from a JSON payload, from the current row of a
 * database cursor, or empty and then filled through setters, and that writes itself back as
 * ContentValues using the column names fromCursor reads. Track lists load lazily: getTracks and
 * getTracksObservable call demandOptionalInfo, which asks the library item factory only until
 * setTracks has run once. The prime flag lives in mIsPrime, which setCatalogStatusTiers
 * overwrites, and which setPrimeStatusFromTracks can raise after a browse service lookup. Tier
 * flags such as free, free on demand and sonic rush are read through inherited accessors and
 * stored as "1"/"0" strings.
 */
package com.amazon.mp3.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.library.item.MarketplaceDependentItem;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.refinement.Refinable;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.PrimePlaylistsTable;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.EligibilityConverterUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.browse.PlaylistLookup;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;
import com.amazon.music.platform.data.entity.CollectionType;
import com.amazon.music.platform.data.entity.EntityItemType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Accessors not defined here, such as getSource, getMarketplace, isFree and
 * getPlaymodeEligibility, come from the MarketplaceDependentItem chain.
 */
public class CatalogPlaylist extends MarketplaceDependentItem implements Refinable {
    private static final String TAG = "CatalogPlaylist";

    /**
     * Local id, taken from the "luid" column or from the JSON metadata "playlistId" key.
     */
    private String mLuid;
    private String mAsin;
    private String mVersion;
    private boolean mFollowed;
    /**
     * Database row id read from the "_id" column, which toContentValues does not write back.
     */
    private int mId;
    private boolean hasVideoStory;

    private boolean mIsSharedUserPlaylist;
    private boolean mIsEntityPlaylist;
    /**
     * Starts true in the constructor and is overwritten whenever setCatalogStatusTiers runs, so
     * fromCursor and fromJSON always decide it from their tier flags.
     */
    private boolean mIsPrime;
    /**
     * Declared count, which can differ from mTracks.size() before tracks are loaded;
     * equalsPlaylist uses that difference to decide whether to load tracks.
     */
    private int mTrackCount;
    private int mDurationSeconds;
    private boolean mNew;
    private String mDescription;
    private String mTitle;
    private String mBannerArtUrl;
    private String mThumbnailArtUrl;
    private String mCuratedBy;
    private String mProfileId;

    private Collection<CatalogPlaylistTrack> mTracks;
    /**
     * Set only by setTracks; once true, demandOptionalInfo no longer asks the factory for tracks.
     */
    private boolean mOptionalInfoSet;

    /**
     * mTracks starts as an empty list rather than null, so size checks and iteration work before
     * any tracks are loaded.
     */
    public CatalogPlaylist() {
        super(AmazonApplication.getLibraryItemFactory(), null);
        mIsPrime = true;
        mIsSharedUserPlaylist = false;
        mIsEntityPlaylist = false;
        mTracks = new ArrayList<>();
    }

    /**
     * Parses each JSON entry into a track numbered from 1 and sums the durations; an entry that
     * fails CatalogPlaylistTrack.fromJSON is logged and skipped. For example, with three entries
     * where the second fails, the result holds tracks numbered 1 and 3, trackCount 2, and the
     * duration of those two. An entry that is not a JSON object makes getJSONObject throw outside
     * the try, so the whole parse fails.
     */
    private static CatalogPlaylist createPrimePlaylist(JSONArray jsonTrackList) throws JSONException {
        int trackCount = jsonTrackList.length();
        int playlistDuration = 0;
        List<CatalogPlaylistTrack> tracks = new ArrayList<>();
        for (int trackNumber = 0; trackNumber < trackCount; trackNumber++) {
            JSONObject jsonTrack = jsonTrackList.getJSONObject(trackNumber);
            if (jsonTrack != null) {
                try {
                    CatalogPlaylistTrack track = CatalogPlaylistTrack.fromJSON(jsonTrack, trackNumber+1);
                    playlistDuration += track.getDurationSeconds();
                    tracks.add(track);
                    // Jumps past the error log, which is reached only when parsing the track
                    // threw.
                    continue;
                } catch (JSONException jsonex) {
                    Log.error(TAG, "Unable to add track to playlist: " + jsonTrack.toString());
                }
            }

        }

        CatalogPlaylist catalogPlaylist = new CatalogPlaylist();
        // setTracks also marks the optional info as set, so later getTracks calls return these
        // parsed tracks and do not fetch again.
        catalogPlaylist.setTracks(tracks);
        catalogPlaylist.setTrackCount(tracks.size());
        catalogPlaylist.setDurationSeconds(playlistDuration);

        return catalogPlaylist;
    }

    /**
     * Reads into a fresh instance; the two-argument form can instead refill an existing playlist.
     */
    public static CatalogPlaylist fromCursor(Cursor cursor) throws IllegalArgumentException {
        return fromCursor(cursor, new CatalogPlaylist());
    }

    /**
     * Reads only the row the cursor is positioned on; it does not move or close the cursor.
     * getColumnIndex returns -1 for absent columns, so each field is set only when its column
     * exists and otherwise keeps its current value.
     */
    public static CatalogPlaylist fromCursor(Cursor cursor, CatalogPlaylist playlist) throws IllegalArgumentException {
        int idCol = -1, albumLocalCol = -1, albumAsinCol = -1, trackCountCol = -1, sourceCol = -1, versionCol = -1;
        int descriptionCol = -1, followingCol = -1, playlistNameCol = -1, musicTerritoryCol = -1,
            isNewPlaylistCol = -1, durationCol = -1,
            artImageUrlCol = -1, downloadStateCol = -1, thumbnailArtImageUrlCol = -1;
        int isSharedUserPlaylistCol = -1, isEntityPlaylistCol = -1, curatedByCol = -1, isPrimeCol = -1,
            isNightwingCol = -1, isNightwingOnDemandCol = -1, isSonicRushCol = -1, isSonicRushOnDemandCol = -1,
            isSonicRushGoldenCol = -1, playmodeEligibilityCol = -1;
        int profileIdCol = -1;

        idCol = cursor.getColumnIndex("_id");
        albumLocalCol = cursor.getColumnIndex("luid");
        albumAsinCol = cursor.getColumnIndex("asin");
        musicTerritoryCol = cursor.getColumnIndex("marketplace_id");
        playlistNameCol = cursor.getColumnIndex("title");
        sourceCol = cursor.getColumnIndex("source");
        downloadStateCol = cursor.getColumnIndex("download_state");
        followingCol = cursor.getColumnIndex("is_following");
        descriptionCol = cursor.getColumnIndex("description");
        isNewPlaylistCol = cursor.getColumnIndex("is_new");
        versionCol = cursor.getColumnIndex("version");
        trackCountCol = cursor.getColumnIndex("track_count");
        artImageUrlCol = cursor.getColumnIndex("art_url");
        thumbnailArtImageUrlCol = cursor.getColumnIndex("thumbnail_art_url");
        durationCol = cursor.getColumnIndex("duration");
        curatedByCol = cursor.getColumnIndex("curated_by");
        isPrimeCol = cursor.getColumnIndex("is_prime");
        isSharedUserPlaylistCol = cursor.getColumnIndex("is_shared_user_playlist");
        isEntityPlaylistCol = cursor.getColumnIndex("is_entity_playlist");
        isNightwingCol = cursor.getColumnIndex("is_nightwing");
        isNightwingOnDemandCol = cursor.getColumnIndex("is_nightwing_on_demand");
        isSonicRushCol = cursor.getColumnIndex("is_sonic_rush");
        isSonicRushOnDemandCol = cursor.getColumnIndex("is_sonic_rush_on_demand");
        isSonicRushGoldenCol = cursor.getColumnIndex("is_sonic_rush_golden");
        playmodeEligibilityCol = cursor.getColumnIndex("playmode_eligibility");
        profileIdCol = cursor.getColumnIndex("profile_id");


        if (curatedByCol != -1) {
            playlist.setCuratedBy(cursor.getString(curatedByCol));
        }

        if (profileIdCol != -1) {
            playlist.setProfileId(cursor.getString(profileIdCol));
        }

        if (idCol != -1) {
            playlist.setDatabaseId(cursor.getInt(idCol));
        }

        // The asin is stored both as the asin and as the inherited item id.
        if (albumAsinCol != -1) {
            String asin = cursor.getString(albumAsinCol);
            playlist.setAsin(asin);
            playlist.setId(asin);
        }

        if (albumLocalCol != -1) {
            playlist.setLuid(cursor.getString(albumLocalCol));
        }

        if (versionCol != -1) {
            playlist.setVersion(cursor.getString(versionCol));
        }

        if (sourceCol != -1) {
            // The stored source is an int and is translated back to the source value used
            // elsewhere; toContentValues applies the reverse translation.
            playlist.setSource(PrimePlaylistsTable.translateSource(cursor.getInt(sourceCol)));
        }

        if (playlistNameCol != -1) {
            playlist.setTitle(cursor.getString(playlistNameCol));
        }

        if (trackCountCol != -1) {
            playlist.setTrackCount(cursor.getInt(trackCountCol));
        }

        if (artImageUrlCol != -1) {
            playlist.setBannerArtUrl(cursor.getString(artImageUrlCol));
        }

        if (thumbnailArtImageUrlCol != -1) {
            playlist.setThumbnailArtUrl(cursor.getString(thumbnailArtImageUrlCol));
        }

        if (durationCol != -1) {
            playlist.setDurationSeconds(cursor.getInt(durationCol));
        }

        if (isNewPlaylistCol != -1) {
            // Boolean columns are stored as strings, so only "1" counts as true; "0", null or any
            // other text gives false.
            playlist.setNew("1".equals(cursor.getString(isNewPlaylistCol)));
        }

        if (followingCol != -1) {
            playlist.setFollowed("1".equals(cursor.getString(followingCol)));
        }

        if (descriptionCol != -1) {
            playlist.setDescription(cursor.getString(descriptionCol));
        }

        if (musicTerritoryCol != -1) {
            playlist.setMarketplace(cursor.getString(musicTerritoryCol));
        }

        if (downloadStateCol != -1) {
            playlist.setDownloadState(cursor.getInt(downloadStateCol));
        }

        if (isSharedUserPlaylistCol != -1) {
            playlist.setIsSharedUserPlaylist("1".equals(cursor.getString(isSharedUserPlaylistCol)));
        }

        if (isEntityPlaylistCol != -1) {
            playlist.setIsEntityPlaylist("1".equals(cursor.getString(isEntityPlaylistCol)));
        }

        // Tier flags default to false when their column is absent, unlike the fields above, which
        // are left untouched.
        boolean isPrime = false;
        if (isPrimeCol != -1) {
            isPrime = "1".equals(cursor.getString(isPrimeCol));
        }

        boolean isFree = false;
        if (isNightwingCol != -1) {
            isFree = "1".equals(cursor.getString(isNightwingCol));
        }

        boolean isFreeOnDemand = false;
        if (isNightwingOnDemandCol != -1) {
            isFreeOnDemand = "1".equals(cursor.getString(isNightwingOnDemandCol));
        }

        boolean isSonicRush = false;
        if (isSonicRushCol != -1) {
            isSonicRush = "1".equals(cursor.getString(isSonicRushCol));
        }

        boolean isSonicRushOnDemand = false;
        if (isSonicRushOnDemandCol != -1) {
            isSonicRushOnDemand = "1".equals(cursor.getString(isSonicRushOnDemandCol));
        }

        boolean isSonicRushGolden = false;
        if (isSonicRushGoldenCol != -1) {
            isSonicRushGolden = "1".equals(cursor.getString(isSonicRushGoldenCol));
        }

        // Goes through the overridden setCatalogStatusTiers, so mIsPrime is updated here from the
        // is_prime column.
        playlist.setCatalogStatusTiers(new CatalogStatusTiers(isPrime, !isPrime, isFree, isFreeOnDemand, isSonicRush, isSonicRushOnDemand, isSonicRushGolden));

        if (playmodeEligibilityCol != -1) {
            String playmodeEligibilityStatuses = cursor.getString(playmodeEligibilityCol);
            // The column holds the string written by toContentValues and is parsed back into an
            // eligibility value.
            playlist.setPlaymodeEligibility(EligibilityConverterUtil.getPlaymodeEligibilityFromJson(playmodeEligibilityStatuses));
        }

        // Runs last because it needs the source and asin set above; if those columns were absent,
        // whatever values the playlist already held are used.
        playlist.setContentUri(MediaProvider.PrimePlaylists.getContentUri(playlist.getSource(), playlist.getAsin()));
        return playlist;
    }

    /**
     * Accepts either a wrapper with a "playlist" key or the playlist object itself. "metadata",
     * "tracks" and metadata "title" are required, and getJSONObject, getJSONArray and getString
     * throw JSONException when they are missing. The caller's asin and marketplace are used only
     * when the metadata lacks those keys.
     */
    public static CatalogPlaylist fromJSON(String callerRequestedAsin, String callerRequestedMktId, JSONObject jsonPlaylist) throws JSONException {
        if (jsonPlaylist.has("playlist")){
            jsonPlaylist = jsonPlaylist.getJSONObject("playlist");
        }

        JSONObject metadata = jsonPlaylist.getJSONObject("metadata");
        JSONArray jsonTrackList = jsonPlaylist.getJSONArray("tracks");
        // Tracks are parsed first so isPlaylistPrime() can inspect their catalog status when the
        // prime flag is computed below.
        CatalogPlaylist playlist = createPrimePlaylist(jsonTrackList);

        String title = metadata.getString("title");
        String bannerArtUrl = null;
        String thumbnailArtUrl = null;

        // optJSONObject returns null when the key is missing, so missing banner or four-square
        // art leaves that URL unset.
        JSONObject bannerArt = metadata.optJSONObject("bannerArt");
        if (bannerArt != null) {
             bannerArtUrl = bannerArt.getString("url");
        }

        JSONObject fourSquareArt = metadata.optJSONObject("fourSquareArt");
        if (fourSquareArt != null) {
            thumbnailArtUrl = fourSquareArt.getString("url");
        }

        // optString without a fallback gives an empty string for missing keys, so description,
        // curatedBy, version, luid and profileId become "" rather than null.
        String description = metadata.optString("description");
        String curatedBy = metadata.optString("curatedBy");
        // Prime if the metadata says so or if any parsed track has PRIME catalog status; for
        // example, isPrime false with one PRIME track still yields true.
        boolean isPrime = metadata.optBoolean("isPrime", false) || playlist.isPlaylistPrime();
        boolean isFree = metadata.optBoolean("isMusicSubscription", false);
        boolean isFreeOnDemand = metadata.optBoolean("isNightwing", false);
        boolean isFreeOnDemandPlayable = metadata.optBoolean("isNightwingOnDemandPlayable", false);
        boolean isSonicRush = metadata.optBoolean("isSonicRush", false);
        boolean isSonicRushOnDemand = metadata.optBoolean("isSonicRushOnDemandPlayable", false);
        boolean isSonicRushGolden = metadata.optBoolean("isSonicRushGolden", false);
        String playmodeEligibility = metadata.optString("playmodeEligibility");
        playlist.setVersion(metadata.optString("version"));

        // The caller's value is used only when the "asin" key is absent from the metadata.
        String asin = metadata.optString("asin", callerRequestedAsin);
        playlist.setAsin(asin);
        playlist.setLuid(metadata.optString("playlistId"));
        playlist.setMarketplace(metadata.optString("marketplaceId", callerRequestedMktId));
        playlist.setDescription(description);

        if (bannerArtUrl != null) {
            playlist.setBannerArtUrl(bannerArtUrl);
        }
        if (thumbnailArtUrl != null) {
            playlist.setThumbnailArtUrl(thumbnailArtUrl);
        }

        playlist.setTitle(title);
        playlist.setCuratedBy(curatedBy);
        playlist.setCatalogStatusTiers(new CatalogStatusTiers(isPrime, isFree, isFreeOnDemand, isFreeOnDemandPlayable, isSonicRush, isSonicRushOnDemand, isSonicRushGolden));
        playlist.setPlaymodeEligibility(EligibilityConverterUtil.getPlaymodeEligibilityFromJson(playmodeEligibility));
        // JSON-built playlists always get their content URI under the "cirrus" source, whatever
        // getSource returns.
        playlist.setContentUri(MediaProvider.PrimePlaylists.getContentUri("cirrus", asin));
        playlist.setProfileId(metadata.optString("profileId"));

        boolean isCustomerFollowing = metadata.optBoolean("isCustomerFollowing", false);
        playlist.setFollowed(isCustomerFollowing);

        return playlist;
    }

    /**
     * With null fallbacks, asin and marketplace stay null when the metadata lacks them.
     */
    public static CatalogPlaylist fromJSON(JSONObject jsonObject) throws JSONException {
        return fromJSON(null, null, jsonObject);
    }

    /**
     * Asks the browse service for this playlist's tracks by mAsin in the account's territory of
     * residence, with the device identity, locale, owned content selection and explicit filter
     * setting. The lookup result is returned directly, and a BrowseException propagates to the
     * caller; both callers here catch and log it.
     */
    private List<PrimeTrack> getTracksForPlaylist(Context context) throws BrowseException {
        String mid = AccountDetailUtil.getMusicTerritoryOfResidence();
        BrowseLanguageProvider languageProvider = new BrowseLanguageProvider();
        Locale locale = languageProvider.getLocale(context);
        BrowseContentSelectionProvider selectionProvider = new BrowseContentSelectionProvider();
        PlaylistLookup.Request lookupRequest = new PlaylistLookup.Request(
                this.mAsin,
                mid,
                selectionProvider.getBrowseContentSelectionWithOwnedContent(context, true),
                AccountCredentialStorage.get(context).getDeviceId(),
                AccountCredentialStorage.get(context).getDeviceType(),
                locale,
                true,
                AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
        BrowseService browseService = BrowseFactory.createBrowseService(context);
        PlaylistLookup playlistLookup = new PlaylistLookup(browseService);
        // Converts the returned tracks to PrimeTrack so they expose isPrime, getAsin and asset
        // metadata.
        return PrimeItemsTransformationUtil.toPrimeTrackList(playlistLookup.get(lookupRequest).playlist.getTracks());
    }

    /**
     * True as soon as one loaded track has PRIME status; an empty track list gives false.
     */
    private boolean isPlaylistPrime() {
        for (CatalogPlaylistTrack track : this.mTracks) {
            if (ContentCatalogStatus.PRIME.equals(track.getCatalogStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check over browse lookup tracks, using each track's own prime flag.
     */
    private boolean isPlaylistPrime(List<PrimeTrack> playlistTracks) {
        for (PrimeTrack track : playlistTracks) {
            if (track.isPrime()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void demandOptionalInfo() {
        // Only the first call with no tracks set reaches the factory, because setTracks flips
        // mOptionalInfoSet.
        if (!mOptionalInfoSet) {
            setTracks(mLibItemFactory.getTracksForPrimePlaylist(this));
        }
    }

    /*
     * Compares title, asin, catalog tier flags and the asins of the tracks in order.
     */
    public boolean equalsPlaylist(CatalogPlaylist playlist) {
        if (null == playlist) {
            return false;
        }
        if (!mTitle.equals(playlist.getTitle())) {
            return false;
        }
        if (!mAsin.equals(playlist.getAsin())) {
            return false;
        }
        // Loads tracks when the declared count is zero or disagrees with the list. getTracks
        // fetches only if setTracks never ran, so a mismatch after tracks were set does not
        // refetch.
        if(0 == mTrackCount || mTracks.size() != mTrackCount){
            getTracks();
        }
        if(0 == playlist.mTrackCount || playlist.mTracks.size() != playlist.mTrackCount){
            playlist.getTracks();
        }

        // Sizes are compared before the loop, so it2 cannot run out while it1 still has tracks.
        if (mTracks.size() != playlist.mTracks.size()) {
            return false;
        } else if (playlist.isPrime() != isPrime()) {
            return false;
        } else if (playlist.isFree() != isFree() ) {
            return false;
        } else if (playlist.isFreeOnDemand() != isFreeOnDemand() ) {
            return false;
        } else if (playlist.isSonicRush() != isSonicRush() ) {
            return false;
        } else if (playlist.isSonicRushOnDemand() != isSonicRushOnDemand() ) {
            return false;
        } else if (playlist.isSonicRushGolden() != isSonicRushGolden() ) {
            return false;
        }

        Iterator<CatalogPlaylistTrack> it1 = mTracks.iterator();
        Iterator<CatalogPlaylistTrack> it2 = playlist.getTracks().iterator();

        if (null == it2) {
            return false;
        }
        while (it1.hasNext()) {
            CatalogPlaylistTrack firstTrack = it1.next();
            CatalogPlaylistTrack secondTrack = it2.next();
            // Comparison is by position, so the same tracks in a different order are not equal.
            if (!firstTrack.getAsin().equals(secondTrack.getAsin())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String getAsin() {
        return mAsin;
    }

    public String getBannerArtUrl() {
        return mBannerArtUrl;
    }

    @Override
    public Uri getContentUri(String uriSuffix) {
        // Passes the suffix where fromCursor passes the source when it builds the content URI.
        return MediaProvider.PrimePlaylists.getContentUri(uriSuffix, getAsin());
    }

    public String getCuratedBy(){
        return this.mCuratedBy;
    }

    public int getDatabaseId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getDurationSeconds() {
        return mDurationSeconds;
    }

    @Override
    protected EntityItemType getEntityItemType() {
        return CollectionType.Playlist.INSTANCE;
    }

    public boolean getHasVideoStory() {
        return hasVideoStory;
    }

    @Override
    public String getItemTypeName() {
        return "Catalog Playlist";
    }

    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        // Falls to HAWKFIRE whenever isPrime() is false, including when the flag is set but the
        // account lacks prime music support.
        return this.isPrime() ? ContentCatalogStatus.PRIME : ContentCatalogStatus.HAWKFIRE;
    }

    public String getLuid() {
        return mLuid;
    }

    public String getProfileId() {
        return this.mProfileId;
    }

    public String getThumbnailArtUrl() {
        return mThumbnailArtUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTrackCount() {
        return mTrackCount;
    }

    public Collection<CatalogPlaylistTrack> getTracks() {
        // Triggers the one-time lazy load before returning the list held by this playlist.
        demandOptionalInfo();
        return mTracks;
    }

    public Observable<Collection<CatalogPlaylistTrack>> getTracksObservable() {
        // Loads on the io scheduler and delivers the collection on the Android main thread.
        // Locking on this playlist keeps two subscriptions from loading at once, but getTracks
        // itself takes no lock.
        return Observable.create(new Observable.OnSubscribe<Collection<CatalogPlaylistTrack>>() {
            @Override
            public void call(final Subscriber<? super Collection<CatalogPlaylistTrack>> subscriber) {
                synchronized (CatalogPlaylist.this) {
                    demandOptionalInfo();
                    subscriber.onNext(mTracks);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public String getVersion() {
        return mVersion;
    }

    @Override
    public boolean isAllOwned() {
        return false;
    }

    @Override
    public boolean isAnyCatalog() {
        return true;
    }

    public boolean isEntityPlaylist() {
        return mIsEntityPlaylist;
    }

    @Override
    public boolean isExplicit() {
        return false;
    }

    public boolean isFollowed() {
        return mFollowed;
    }

    public boolean isGoldenPlaylist() {
        // Golden requires both the free and the free on demand tiers.
        return this.isFree() && this.isFreeOnDemand();
    }

    public boolean isNew() {
        return mNew;
    }

    public boolean isPrime() {
        // Both the stored flag and account-level prime music support must hold. For example, a
        // playlist read with is_prime "1" on an account without support reports false and is
        // written back by toContentValues as "0".
        return mIsPrime && AccountDetailUtil.get().isPrimeMusicSupported();
    }

    public boolean isSharedUserPlaylist() {
        return mIsSharedUserPlaylist;
    }

    @Override
    public void setAsin(String asin){
        mAsin = asin;
    }

    public void setBannerArtUrl(String bannerUrl) {
        mBannerArtUrl = bannerUrl;
    }

    @Override
    public void setCatalogStatusTiers(CatalogStatusTiers catalogStatusTiers) {
        // Null tiers clear the prime flag, which keeps mIsPrime consistent with the tiers passed
        // to the superclass.
        setIsPrime(catalogStatusTiers != null && catalogStatusTiers.isPrime());
        super.setCatalogStatusTiers(catalogStatusTiers);
    }

    @Override
    public void setContentUri(Uri contentUri) {
        super.setContentUri(contentUri);
    }

    public void setCuratedBy(String curatedBy){
        this.mCuratedBy = curatedBy;
    }

    public void setDatabaseId(int id) {
        mId = id;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setDurationSeconds(int durationSeconds) {
        mDurationSeconds = durationSeconds;
    }

    public void setFollowed(boolean isFollowed) {
        this.mFollowed = isFollowed;
    }

    public void setHasVideoStory(boolean hasVideoStory) {
        this.hasVideoStory = hasVideoStory;
    }

    public void setIsEntityPlaylist(boolean isEntityPlaylist) {
        mIsEntityPlaylist = isEntityPlaylist;
    }

    /**
     * @param isPrime is this a prime playlist
     */
    public void setIsPrime(boolean isPrime) {
        mIsPrime = isPrime;
    }

    public void setIsSharedUserPlaylist(boolean isSharedUserPlaylist) {
        mIsSharedUserPlaylist = isSharedUserPlaylist;
    }

    public void setLuid(String id) {
        mLuid = id;
    }

    public void setNew(boolean isNew) {
        mNew = isNew;
    }

    public void setPrimeStatusFromTracks(Context context) {
        // Runs the lookup only when the playlist is not already prime and a context is given, so
        // it can raise the flag but never clears it. On a BrowseException the flag stays false.
        if (!mIsPrime && context != null) {

            try {
                List<PrimeTrack> tracks = getTracksForPlaylist(context);
                mIsPrime = isPlaylistPrime(tracks);
            } catch (BrowseException e) {
                Log.error(TAG, "Failed to setPrimeStatusFromTracks", e);
            }
        }
    }

    public void setProfileId(String profileId) {
        this.mProfileId = profileId;
    }

    public void setThumbnailArtUrl(String thumbnailUrl) {
        mThumbnailArtUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTrackCount(int trackCount) {
        mTrackCount = trackCount;
    }

    /**
     * Does not update mTrackCount; callers set the count separately, as createPrimePlaylist does.
     */
    public void setTracks(Collection<CatalogPlaylistTrack> tracks) {
        mOptionalInfoSet = true;
        mTracks = tracks;
    }

    public void setVersion(String playlistVersion) {
        mVersion = playlistVersion;
    }

    /**
     * Writes the columns fromCursor reads, except _id, download_state and is_new, so a round trip
     * leaves those at their defaults. Flags are written as "1"/"0" to match the "1".equals checks
     * on reading.
     */
    public ContentValues toContentValues(){
        final ContentValues cv = new ContentValues();
        cv.put("luid", getLuid());
        cv.put("asin", getAsin());
        cv.put("version", getVersion());
        cv.put("marketplace_id", getMarketplace());
        cv.put("description", getDescription());
        cv.put("title", getTitle());
        cv.put("track_count", getTrackCount());
        cv.put("duration", getDurationSeconds());
        cv.put("art_url", getBannerArtUrl());
        cv.put("thumbnail_art_url", getThumbnailArtUrl());
        cv.put("source", PrimePlaylistsTable.translateSource(getSource()));
        cv.put("is_following", isFollowed() ? "1" : "0");
        cv.put("curated_by", getCuratedBy());

        cv.put("is_prime", isPrime() ? "1" : "0");
        cv.put("is_shared_user_playlist", isSharedUserPlaylist() ? "1" : "0");
        cv.put("is_entity_playlist", isEntityPlaylist() ? "1" : "0");
        cv.put("is_nightwing", isFree() ? "1" : "0");
        cv.put("is_nightwing_on_demand", isFreeOnDemand() ? "1" : "0");
        cv.put("is_sonic_rush", isSonicRush() ? "1" : "0");
        cv.put("is_sonic_rush_on_demand", isSonicRushOnDemand() ? "1" : "0");
        cv.put("is_sonic_rush_golden", isSonicRushGolden() ? "1" : "0");
        // Serialized to the string form that EligibilityConverterUtil parses back in fromCursor.
        cv.put("playmode_eligibility", PlaymodeEligibility.Companion.getPlaymodeEligibilityString(getPlaymodeEligibility()));
        cv.put("profile_id", getProfileId());

        return cv;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Luid: ").append(this.mLuid);
        builder.append(" Title: ").append(this.mTitle);
        builder.append(" Asin: ").append(this.mAsin);
        builder.append(" Track count: ").append(this.mTrackCount);
        builder.append(" Duration (seconds): ").append(this.mDurationSeconds);
        builder.append(" Version: ").append(this.mVersion);
        builder.append(" mFollowed: ").append((this.mFollowed ? "True" : "False"));
        return builder.toString();
    }

    /**
     * Fetches this playlist's tracks from the browse service and copies asset qualities and asset
     * type onto the local track with the same asin. Browse tracks with no local match are skipped.
     * If two local tracks share an asin, the map keeps the later one, so only that one is updated.
     * Lookup failures are logged and leave the tracks unchanged.
     */
    public void updateTrackVideoMetadata(Context context){
        try {
            List<PrimeTrack> tracks = getTracksForPlaylist(context);
            Map<String, CatalogPlaylistTrack> trackMapper = new HashMap<>();
            // getTracks may run the lazy load here, so the map covers the full local list.
            for (CatalogPlaylistTrack catalogPlaylistTrack : this.getTracks()) {
                trackMapper.put(catalogPlaylistTrack.getAsin(), catalogPlaylistTrack);
            }
            for (PrimeTrack track : tracks) {
                final CatalogPlaylistTrack playlistTrack = trackMapper.get(track.getAsin());
                if (playlistTrack == null) {
                    continue;
                }
                playlistTrack.setAssetQualities(track.getAssetQualities());
                playlistTrack.setAssetType(track.getAssetType());
            }
        } catch (BrowseException e) {
            Log.error(TAG, "Failed to updateTrackVideoMetadata", e);
        }
    }
}
