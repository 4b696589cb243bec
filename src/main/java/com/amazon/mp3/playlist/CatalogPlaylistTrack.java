/*
 * Holds one catalog playlist track's metadata and converts it between three forms: a database
 * Cursor row read by fromCursor, a JSON response object parsed by fromJSON, and ContentValues
 * built by toContentValues for insertion. Asset qualities are stored as a Gson JSON string through
 * the two static helpers, so those helpers must stay inverse to each other. Catalog status and
 * catalog status tiers are kept in step: every tier change recomputes the status in
 * setCatalogStatusTiers, which also reads the current asset type, so the order in which setters
 * run can change the stored status.
 */
package com.amazon.mp3.playlist;

import android.content.ContentValues;
import android.database.Cursor;

import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.PrimePlaylistTracksTable.AssetType;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.EligibilityConverterUtil;
import com.amazon.mp3.util.MatchHashUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.models.AssetQuality;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogPlaylistTrack {
    private static final String TAG = "CatalogPlaylistTrack";

    /**
     * Parses the asset_qualities column text back into a list. Null, empty or whitespace-only
     * input returns null rather than an empty list. The anonymous TypeToken subclass keeps the
     * generic element type, which Gson needs to build AssetQuality objects instead of plain maps.
     * Malformed JSON makes Gson throw, and that exception is not caught here.
     */
    public static List<AssetQuality> getAssetQualityFromJson(String jsonAssetQualities){
        if(StringUtil.isNullOrWhiteSpaces(jsonAssetQualities)){
            return null;
        }

        Gson g = new Gson();
        Type type = new TypeToken<List<AssetQuality>>() {}.getType();
        return (List<AssetQuality>) g.fromJson(jsonAssetQualities, type);
    }

    /**
     * Inverse of getAssetQualityFromJson. Both a null list and an empty list give null, so an
     * empty list written through toContentValues reads back as null rather than an empty list.
     */
    public static String getAssetQualitiesString(List<AssetQuality> assetQualities) {
        if (assetQualities == null || assetQualities.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        return gson.toJson(assetQualities);
    }

    /**
     * @return CatalogPlaylistTrack from a cursor
     */
    public static CatalogPlaylistTrack fromCursor(final Cursor cursor) {
        // Cursor.getColumnIndex returns -1 for a column missing from the projection. Each field
        // below is set only when its column is present, so a narrow projection leaves the other
        // fields at their Java defaults.
        final int asinIndex = cursor.getColumnIndex("asin");
        final int titleIndex = cursor.getColumnIndex("title");
        final int durationIndex = cursor.getColumnIndex("duration");
        final int thumbnailIndex = cursor.getColumnIndex("album_art_url_thumbnail");
        final int largeIndex = cursor.getColumnIndex("album_art_url_large");
        final int artistIndex = cursor.getColumnIndex("artist");
        final int artistAsinIndex = cursor.getColumnIndex("artist_asin");
        final int albumIndex = cursor.getColumnIndex("album");
        final int albumAsinIndex = cursor.getColumnIndex("album_asin");
        final int albumArtistIndex = cursor.getColumnIndex("album_artist");
        final int albumArtistAsinIndex = cursor.getColumnIndex("album_artist_asin");
        final int genreIndex = cursor.getColumnIndex("genre");
        final int catalogStatusIndex = cursor.getColumnIndex("catalog_status");
        final int matchHashIndex = cursor.getColumnIndex("match_hash");
        final int trackIndex = cursor.getColumnIndex("track_num");
        final int artworkIdIndex = cursor.getColumnIndex("artwork_id");
        final int sourceTypeIndex = cursor.getColumnIndex("track_source");
        final int isExplicitIndex = cursor.getColumnIndex("is_explicit");
        final int contentEncodingIndex = cursor.getColumnIndex("content_encoding");
        final int assetQualitiesIndex = cursor.getColumnIndex("asset_qualities");
        final int assetTypeIndex = cursor.getColumnIndex("asset_type");
        final int lyricsStateIndex = cursor.getColumnIndex("lyrics_state");
        final int isExclusionTaggedIndex = cursor.getColumnIndex("is_exclusion_tagged");
        final int playmodeEligibilityIndex = cursor.getColumnIndex("playmode_eligibility");
        final int catalogStatusTiersIndex = cursor.getColumnIndex("catalog_status_tiers");

        CatalogPlaylistTrack track = new CatalogPlaylistTrack();
        if (artworkIdIndex != -1) {
            track.setArtworkId(cursor.getInt(artworkIdIndex));
        }
        if (lyricsStateIndex != -1) {
            track.setLyricsState(cursor.getString(lyricsStateIndex));
        }
        // Assigned directly because the class has no setter for the match hash.
        if (matchHashIndex != -1) {
            track.mMatchHash = cursor.getLong(matchHashIndex);
        }
        if (asinIndex != -1) {
            track.setAsin(cursor.getString(asinIndex));
        }
        if (titleIndex != -1) {
            track.setTitle(cursor.getString(titleIndex));
        }
        if (durationIndex != -1) {
            track.setDurationSeconds(cursor.getInt(durationIndex));
        }
        if (thumbnailIndex != -1) {
            track.setThumbnailAlbumArtUrl(cursor.getString(thumbnailIndex));
        }
        if (largeIndex != -1) {
            track.setLargeAlbumArtUrl(cursor.getString(largeIndex));
        }
        if (artistIndex != -1) {
            track.setArtistName(cursor.getString(artistIndex));
        }
        if (artistAsinIndex != -1) {
            track.setArtistAsin(cursor.getString(artistAsinIndex));
        }
        if (albumIndex != -1) {
            track.setAlbumName(cursor.getString(albumIndex));
        }
        if (albumAsinIndex != -1) {
            track.setAlbumAsin(cursor.getString(albumAsinIndex));
        }
        if (albumArtistIndex != -1) {
            track.setAlbumArtistName(cursor.getString(albumArtistIndex));
        }
        if (albumArtistAsinIndex != -1) {
            track.setAlbumArtistAsin(cursor.getString(albumArtistAsinIndex));
        }
        if (genreIndex != -1) {
            track.setGenre(cursor.getString(genreIndex));
        }
        // This goes through setCatalogStatus, so it also replaces the tiers with those the status
        // supports. The tiers column, read further down, can override that result.
        if (catalogStatusIndex != -1) {
            track.setCatalogStatus(ContentCatalogStatus.fromValue(cursor.getInt(catalogStatusIndex)));
        }
        if (trackIndex != -1) {
            track.setTrackNumber(cursor.getInt(trackIndex));
        }
        if (sourceTypeIndex != -1) {
            track.setSource(cursor.getInt(sourceTypeIndex));
        }
        // Stored as an integer flag: only 1 means true; 0, any other number or a SQL NULL (read as
        // 0) means false.
        if (isExplicitIndex != -1) {
            track.setIsExplicit(cursor.getInt(isExplicitIndex) == 1);
        }
        if (contentEncodingIndex != -1) {
            track.setContentEncoding(ContentEncodingDecoder.stringtoContentEncoding(cursor.getString(contentEncodingIndex)));
        }
        if (assetQualitiesIndex != -1) {
            track.setAssetQualities(getAssetQualityFromJson(cursor.getString(assetQualitiesIndex)));
        }
        // The asset type falls back to AUDIO when the column is absent, NULL, or holds a name
        // AssetType does not contain. The containsType check comes before valueOf so an unknown
        // name does not throw IllegalArgumentException.
        if (assetTypeIndex != -1) {
            String assetType = cursor.getString(assetTypeIndex);
            if (assetType != null && AssetType.containsType(assetType)) {
                track.setAssetType(AssetType.valueOf(assetType));
            }
            else {
                track.setAssetType(AssetType.AUDIO);
            }
        }
        else {
            track.setAssetType(AssetType.AUDIO);
        }
        if (isExclusionTaggedIndex != -1) {
            track.setIsExclusionTagged(cursor.getInt(isExclusionTaggedIndex) == 1);
        }
        if (playmodeEligibilityIndex != -1) {
            track.setPlaymodeEligibility(EligibilityConverterUtil.getPlaymodeEligibilityFromJson(cursor.getString(playmodeEligibilityIndex)));
        }
        // This runs after the asset type is set, so the status recomputed from these tiers uses
        // the final asset type. Stored tiers are applied only when isInCatalog() is true;
        // otherwise the status and tiers derived from catalog_status above are kept.
        if (catalogStatusTiersIndex != -1) {
            final CatalogStatusTiers tiers = CatalogStatusTiers.CREATOR.deserialize(cursor.getInt(catalogStatusTiersIndex));
            if (tiers.isInCatalog()) {
                track.setCatalogStatusTiers(tiers);
            }
        }
        return track;
    }

    /**
     * Column names match those fromCursor looks up by name, plus fileSizeKilobytes. Because
     * fromCursor skips absent columns, callers may query with a subset of this array.
     */
    public static final String[] DEFAULT_PROJECTION = {
            "asin", "title",
            "duration", "album_art_url_thumbnail",
            "album_art_url_large",
            "artist", "artist_asin",
            "album", "album_asin",
            "album_artist", "album_artist_asin",
            "genre", "catalog_status",
            "fileSizeKilobytes", "match_hash",
            "lyrics_state", "artwork_id",
            "track_source",
            "is_explicit", "content_encoding",
            "track_num", "asset_type",
            "asset_qualities", "is_exclusion_tagged",
            "playmode_eligibility", "catalog_status_tiers"
    };

    /**
     * Every required key below is read with a get method that throws JSONException when the key is
     * missing. A failed parse therefore propagates instead of returning a partly filled track.
     */
    public static CatalogPlaylistTrack fromJSON(final JSONObject object, int defaultTrackNumber) throws JSONException {
        CatalogPlaylistTrack track = new CatalogPlaylistTrack();
        track.parseTrackMetadata(object, defaultTrackNumber);

        return track;
    }

    private void parseTrackMetadata(final JSONObject json, int defaultTrackNumber) throws JSONException {
        // The Track metadata object is nested under this key.
        final JSONObject metadata = json.getJSONObject("metadata");

        // optInt returns 0 when trackNumber is missing or not numeric, and 0 falls back to the
        // caller's value. For example, a missing key with defaultTrackNumber 5 stores 5, while
        // trackNumber 3 stores 3.
        int trackNumber = json.optInt("trackNumber");
        setTrackNumber(trackNumber != 0 ? trackNumber : defaultTrackNumber);

        final String asin = metadata.getString("asin");
        setAsin(asin);
        // The artwork id is the ASIN's String.hashCode widened to long. toContentValues writes the
        // same value to artwork_id, so both paths agree for a given ASIN.
        setArtworkId(asin.hashCode());

        setAlbumName(metadata.getString("albumName"));
        setAlbumAsin(metadata.getString("albumAsin"));

        // Content encoding is optional. When the array is absent the field stays null, and no
        // empty list is created.
        final JSONArray jsonArrayEncodings = metadata.optJSONArray("contentEncoding");
        if (jsonArrayEncodings != null) {
            List<String> encodings = new ArrayList<>();

            for (int i = 0; i < jsonArrayEncodings.length(); ++i) {
                encodings.add(jsonArrayEncodings.getString(i));
            }
            setContentEncoding(ContentEncodingDecoder.loadFrom(encodings));
        }

        // Only the first album artist is kept.
        final JSONArray albumArtistsArray = metadata.getJSONArray("albumArtists");
        if (albumArtistsArray.length() > 0) {
            final JSONObject albumArtists = albumArtistsArray.getJSONObject(0);
            setAlbumArtistName(albumArtists.getString("name"));
            setAlbumArtistAsin(albumArtists.getString("digitalAsin"));
        }

        // A missing primaryGenre stores the literal "UNKNOWN_GENRE" instead of null.
        if (metadata.has("primaryGenre")) {
            setGenre(metadata.getString("primaryGenre"));
        } else {
            setGenre("UNKNOWN_GENRE");
        }

        setTitle(metadata.getString("title"));
        setDurationSeconds(metadata.getInt("durationSeconds"));

        // The response carries a single art URL, so the thumbnail and the large URL get the same
        // value.
        final JSONObject albumArt = metadata.optJSONObject("albumArt");
        if (albumArt != null) {
            setThumbnailAlbumArtUrl(albumArt.getString("url"));
            setLargeAlbumArtUrl(albumArt.getString("url"));
        }

        setFileSize(metadata.getInt("fileSizeKilobytes"));
        // Tracks parsed from JSON always get source 0, whatever the response holds.
        setSource(0);

        // Again, we'll take the first artist for simplicity.
        final JSONArray artistsArray = metadata.getJSONArray("artists");
        if (artistsArray.length() > 0) {
            final JSONObject artists = artistsArray.getJSONObject(0);
            setArtistName(artists.getString("name"));
            setArtistAsin(artists.getString("digitalAsin"));
        }

        // prime and musicSubscription are required booleans. The other four flags default to false
        // when absent.
        boolean isInPrimeCatalog = metadata.getBoolean("prime");
        boolean isInHawkfireCatalog = metadata.getBoolean("musicSubscription");
        boolean isFree = metadata.optBoolean("free", false);
        boolean isFreeOnDemandPlayable = metadata.optBoolean("freeOnDemandPlayable", false);
        boolean isSonicRush = metadata.optBoolean("sonicRush", false);
        boolean isSonicRushOnDemandPlayable = metadata.optBoolean("sonicRushOnDemandPlayable", false);

        // Precedence runs prime, then sonicRush, then musicSubscription, then PREVIOUSLY_CATALOG.
        // For example, prime false with sonicRush and musicSubscription both true gives
        // SONIC_RUSH. The tiers set just below replace the tiers this call derives and recompute
        // the status from all six flags.
        if (isInPrimeCatalog) {
            setCatalogStatus(ContentCatalogStatus.PRIME);
        } else if (isSonicRush) {
            setCatalogStatus(ContentCatalogStatus.SONIC_RUSH);
        } else if (isInHawkfireCatalog) {
            setCatalogStatus(ContentCatalogStatus.HAWKFIRE);
        } else {
            setCatalogStatus(ContentCatalogStatus.PREVIOUSLY_CATALOG);
        }

        // The asset type is never set by this parser, so the status recomputed here treats the
        // track as non-video.
        setCatalogStatusTiers(new CatalogStatusTiers(
                isInPrimeCatalog, isInHawkfireCatalog, isFree, isFreeOnDemandPlayable,
                isSonicRush, isSonicRushOnDemandPlayable));

        // Without a parentalControls object, isExplicit keeps its default of false.
        final JSONObject parentalControls = metadata.optJSONObject("parentalControls");
        if (parentalControls != null) {
            setIsExplicit(parentalControls.optBoolean("hasExplicitLanguage", false));
        }
    }

    /**
     * Only written, from the cursor or from the ASIN hash. toContentValues recomputes artwork_id
     * from the ASIN and does not use this field.
     */
    private long mArtworkId;
    private long mMatchHash;
    private String mAsin;
    private String mTitle;
    private int mDurationSeconds;
    private String mThumbnailAlbumArtUrl;
    private String mLargeAlbumArtUrl;
    private String mArtistName;
    private String mArtistAsin;
    private String mAlbumName;
    private String mAlbumAsin;
    private String mAlbumArtistName;
    private String mAlbumArtistAsin;
    private String mGenre;
    /**
     * Derived from mCatalogStatusTiers by setCatalogStatusTiers, so the two fields are kept in
     * step.
     */
    private ContentCatalogStatus mCatalogStatus;
    private CatalogStatusTiers mCatalogStatusTiers;
    private int mSource;
    /**
     * File size in kilobytes, as read from the fileSizeKilobytes key and written to the column of
     * the same name.
     */
    private int mFileSize;
    private String lyricsState;
    private int mTrackNumber;
    private boolean mIsExplicit;
    private boolean mExclusionTagged;
    private List<ContentEncoding> mContentEncoding;
    private List<AssetQuality> mAssetQualities;
    private PlaymodeEligibility mPlaymodeEligibility;
    private AssetType mAssetType;

    /**
     * @param artworkId the mArtworkId to set
     */
    public void setArtworkId(long artworkId) {
        this.mArtworkId = artworkId;
    }

    /**
     * @return the mAlbumArtUrl
     */
    public String getAlbumArtUrl() {
        // Returns the thumbnail URL, not the large one.
        return mThumbnailAlbumArtUrl;
    }

    /**
     * @return the mAlbumArtistAsin
     */
    public String getAlbumArtistAsin() {
        return mAlbumArtistAsin;
    }

    /**
     * @param albumArtistAsin the mAlbumArtistAsin to set
     */
    public void setAlbumArtistAsin(String albumArtistAsin) {
        this.mAlbumArtistAsin = albumArtistAsin;
    }

    /**
     * @return the mAlbumArtistName
     */
    public String getAlbumArtistName() {
        return mAlbumArtistName;
    }

    /**
     * @param albumArtistName the mAlbumArtistName to set
     */
    public void setAlbumArtistName(String albumArtistName) {
        this.mAlbumArtistName = albumArtistName;
    }

    /**
     * @return the mAlbumAsin
     */
    public String getAlbumAsin() {
        return mAlbumAsin;
    }

    /**
     * @param albumAsin the mAlbumAsin to set
     */
    public void setAlbumAsin(String albumAsin) {
        this.mAlbumAsin = albumAsin;
    }

    /**
     * @return the mAlbumName
     */
    public String getAlbumName() {
        return mAlbumName;
    }

    /**
     * @param albumName the mAlbumName to set
     */
    public void setAlbumName(String albumName) {
        this.mAlbumName = albumName;
    }

    /**
     * @return the mArtistAsin
     */
    public String getArtistAsin() {
        return mArtistAsin;
    }

    /**
     * @param artistAsin the mArtistAsin to set
     */
    public void setArtistAsin(String artistAsin) {
        this.mArtistAsin = artistAsin;
    }

    /**
     * @return the mArtistName
     */
    public String getArtistName() {
        return mArtistName;
    }

    /**
     * @param artistName the mArtistName to set
     */
    public void setArtistName(String artistName) {
        this.mArtistName = artistName;
    }

    /**
     * @return the mAsin
     */
    public String getAsin() {
        return mAsin;
    }

    /**
     * @param asin the mAsin to set
     */
    public void setAsin(String asin) {
        this.mAsin = asin;
    }

    /**
     * @return the asset qualities of this track
     */
    public List<AssetQuality> getAssetQualities() {
        return mAssetQualities;
    }

    /**
     * @param assetQualities the asset qualities to set
     */
    public void setAssetQualities(List<AssetQuality> assetQualities) {
        this.mAssetQualities = assetQualities;
    }

    /**
     * @return the mCatalogStatus
     */
    public ContentCatalogStatus getCatalogStatus() {
        return mCatalogStatus;
    }

    /**
     * Attempt to set the catalog status from the status value. If the catalog status
     * tiers has an active sonic rush or free tier, this is a no-op.
     * @param status the catalog status
     */
    public void setCatalogStatus(ContentCatalogStatus status) {
        // Updates are skipped when the current tiers are sonic rush or free, so the richer tier
        // set is kept. Otherwise the tiers are rebuilt from what the status supports, and the
        // stored status is then recomputed from those tiers, so it may differ from the argument. A
        // null status with null or plain tiers throws NullPointerException on getSupportedTiers.
        if (mCatalogStatusTiers == null || (!mCatalogStatusTiers.isSonicRush() && !mCatalogStatusTiers.isFree())) {
            setCatalogStatusTiers(CatalogStatusTiers.CREATOR.from(status.getSupportedTiers()));
        }
    }

    /**
     * Set the catalog status tiers. This will also set the catalog status.
     */
    public void setCatalogStatusTiers(final CatalogStatusTiers tiers) {
        mCatalogStatusTiers = tiers;
        // The status depends on whether the asset type is VIDEO at the moment of this call.
        // Changing the asset type later does not recompute it, and a null tiers argument is passed
        // straight to fromValues.
        mCatalogStatus = ContentCatalogStatus.fromValues(tiers, false,
                AssetType.VIDEO.equals(mAssetType));
    }

    /**
     * @return the mDurationSeconds
     */
    public int getDurationSeconds() {
        return mDurationSeconds;
    }

    /**
     * @param durationSeconds the mDurationSeconds to set
     */
    public void setDurationSeconds(int durationSeconds) {
        this.mDurationSeconds = durationSeconds;
    }

    /**
     * @return the mFileSize
     */
    public int getFileSize() {
        return mFileSize;
    }

    /**
     * @param fileSize the mFileSize to set
     */
    public void setFileSize(int fileSize) {
        this.mFileSize = fileSize;
    }

    /**
     * @return the mGenre
     */
    public String getGenre() {
        return mGenre;
    }

    /**
     * @param genre the mGenre to set
     */
    public void setGenre(String genre) {
        this.mGenre = genre;
    }

    /**
     * @return the mLargeAlbumArtUrl
     */
    public String getLargeAlbumArtUrl() {
        return mLargeAlbumArtUrl;
    }

    /**
     * @param largeAlbumArtUrl the mLargeAlbumArtUrl to set
     */
    public void setLargeAlbumArtUrl(String largeAlbumArtUrl) {
        this.mLargeAlbumArtUrl = largeAlbumArtUrl;
    }

    /**
     * @return the mSource
     */
    public int getSource() {
        return mSource;
    }

    /**
     * @param source the mSource to set
     */
    public void setSource(int source) {
        this.mSource = source;
    }

    /**
     * @return the mThumbnailAlbumArtUrl
     */
    public String getThumbnailAlbumArtUrl() {
        return mThumbnailAlbumArtUrl;
    }

    /**
     * @param thumbnailAlbumArtUrl the mThumbnailAlbumArtUrl to set
     */
    public void setThumbnailAlbumArtUrl(String thumbnailAlbumArtUrl) {
        this.mThumbnailAlbumArtUrl = thumbnailAlbumArtUrl;
    }

    /**
     * @return the mTitle
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param title the mTitle to set
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    public int getTrackNumber() {
        return mTrackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.mTrackNumber = trackNumber;
    }

    public boolean isExplicit() {
        return mIsExplicit;
    }

    public void setIsExplicit(boolean isExplicit) {
        this.mIsExplicit = isExplicit;
    }

    /**
     * Indicates whether or not this track is tagged for exclusion.
     *
     * @return true if the track is tagged for exclusion, false otherwise.
     */
    public boolean isExclusionTagged() {
        return mExclusionTagged;
    }

    /**
     * Sets if this track is tagged for exclusion or not.
     *
     * @param exclusionTagged true if the track is tagged for exclusion, false otherwise.
     */
    public void setIsExclusionTagged(boolean exclusionTagged) {
        mExclusionTagged = exclusionTagged;
    }

    /**
     * @param contentEncoding the mContentEncoding to set
     */
    public void setContentEncoding(List<ContentEncoding> contentEncoding) {
        this.mContentEncoding = contentEncoding;
    }

    /**
     * @param lyricsState the lyrics state of this track
     */
    public void setLyricsState(String lyricsState) {
        this.lyricsState = lyricsState;
    }

    public boolean hasLyrics() {
        // True only when the stored string maps to AVAILABLE. Null or any other state gives false.
        return LyricsStatus.fromString(lyricsState) == LyricsStatus.AVAILABLE;
    }

    public List<ContentEncoding> getContentEncoding(){
        return mContentEncoding;
    }

    public String getLuid() {
        // Always null for this type.
        return null;
    }

    /**
     * @return the mAssetType
     */
    public AssetType getAssetType() {
        return mAssetType;
    }

    /**
     * @param assetType the AssetType to set
     */
    public void setAssetType(AssetType assetType) {
        mAssetType = assetType;
    }

    /**
     * Return the data as ContentValues that can be inserted into a database.
     *
     * @return ContentValues object with the data from this CatalogPlaylistTrack.
     */
    public ContentValues toContentValues() {
        // Requires a non-null ASIN, catalog status and catalog status tiers, because
        // asin.hashCode(), getCatalogStatus().getValue() and mCatalogStatusTiers.serialize() are
        // called without checks.
        final ContentValues values = new ContentValues();
        final String asin = getAsin();
        values.put("asin", asin);
        values.put("artwork_id", asin.hashCode());
        values.put("title", getTitle());
        // The normalized title is computed once and used for both sort_title and the match hash,
        // so the two columns stay consistent.
        final String sortTitle = StringUtil.normalizeTrackName(getTitle());
        values.put("sort_title", sortTitle);
        values.put("duration", getDurationSeconds());
        values.put("album_art_url_thumbnail", getThumbnailAlbumArtUrl());
        values.put("album_art_url_large", getLargeAlbumArtUrl());
        final String artistName = getArtistName();
        values.put("artist", artistName);
        values.put("artist_asin", getArtistAsin());
        values.put("album", getAlbumName());
        values.put("album_asin", getAlbumAsin());
        values.put("album_artist", getAlbumArtistName());
        values.put("album_artist_asin", getAlbumArtistAsin());
        values.put("genre", getGenre());
        values.put("catalog_status", getCatalogStatus().getValue());
        values.put("track_source", getSource());
        // The match hash is recomputed from the normalized title, normalized artist name (or null
        // when there is no artist) and the ASIN. The mMatchHash value read from a cursor is not
        // written back.
        values.put("match_hash", MatchHashUtil.generatePrimePlaylistTrackMatchHash(
                sortTitle,
                artistName != null ? StringUtil.normalizeArtistName(artistName) : null,
                asin));
        values.put("fileSizeKilobytes", getFileSize());
        values.put("track_num", getTrackNumber());
        values.put("is_explicit", isExplicit() ? 1 : 0);
        // Encodings go through the same decoder class that fromCursor uses to read them back.
        values.put("content_encoding", ContentEncodingDecoder.contentEncodingToString(getContentEncoding()));
        // When the asset qualities, asset type or playmode eligibility are null, that key is left
        // out of the values rather than written as NULL. An empty asset-qualities list is the
        // exception: it is written as null, because getAssetQualitiesString returns null for an
        // empty list.
        if(mAssetQualities != null) {
            values.put("asset_qualities", getAssetQualitiesString(mAssetQualities));
        }
        if(mAssetType != null) {
            values.put("asset_type", mAssetType.toString());
        }
        values.put("is_exclusion_tagged", isExclusionTagged() ? 1 : 0);
        if (mPlaymodeEligibility != null) {
            values.put("playmode_eligibility", PlaymodeEligibility.Companion.getPlaymodeEligibilityString(mPlaymodeEligibility));
        }
        // Tiers are written as an integer that fromCursor restores with
        // CatalogStatusTiers.CREATOR.deserialize.
        values.put("catalog_status_tiers", mCatalogStatusTiers.serialize());
        return values;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        mPlaymodeEligibility = playmodeEligibility;
    }
}
