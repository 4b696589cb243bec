package com.amazon.mp3.library.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import au.com.bytecode.opencsv.CSVReader;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.TrackDataUtil;
import com.amazon.mp3.library.service.sync.SyncFilter;
import com.amazon.mp3.library.service.sync.TrackSyncUtil;
import com.amazon.mp3.net.cirrus.AlbumArtworkUrlCache;
import com.amazon.mp3.net.cirrus.AlbumArtworkUrlRequest;
import com.amazon.mp3.net.task.RetrieveContributorImagesTask;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.IoUtil;
import com.amazon.mp3.util.JsonUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MatchHashUtil;
import com.amazon.music.contentEncoding.ContentEncoding;

import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSVProcessor extends Thread {
    private static final String TAG = CSVProcessor.class.getSimpleName();

    // Batch size
    private static final int SIZE = 100;

    private final PipedReader mCsvReader;
    private final SQLiteDatabase mDb;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private boolean mSuccess = true;
    private Context mContext;

    private Collection<String> mAccessedAlbumIds = new HashSet<String>();
    private Collection<String> mAccessedArtistIds = new HashSet<String>();
    private Collection<String> mAccessedTrackIds = new HashSet<String>();
    private Collection<String> mAccessedGenreIds = new HashSet<String>();

    // Map from albumId to trackId used for track only
    private Map<String, String> mAlbumIdsToTrackIds = new HashMap<String, String>();
    private Set<String> mInflightContributors = new HashSet<String>();

    // Cache manager to prefetch albums
    private final CacheManager mCacheManager;
    private final int mPrefetchSize;
    private int mUpdatedResourceCount = 0;

    /**
     * Class allows to parse and save CSV data into the database.
     *
     * @param csvWriter CSV data
     * @param db Database to save into
     * @throws IOException
     */
    public CSVProcessor(Context context, PipedWriter csvWriter, SQLiteDatabase db) throws IOException {
        mContext = context;
        mDb = db;
        mCsvReader = new PipedReader(csvWriter, 10 * 1024);
        mCacheManager = CacheManager.getInstance();
        mPrefetchSize = AmazonApplication.getCapabilities().defaultPrefetchImageSize();
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    /*
     * Utility method to generate a comma separated ContentEncoding string
     * given the proper JSON stored in the AssetEligibility column.
     *
     * @param assetEligibility CSV Data of the AssetEligibility column
     * @param asin the asin of the track (used for error logging)
     * @param logError if errors should be logged
     *
     * @return the string representation of the ContentEncodings the
     *         given track is available for.
     */
    public static String getContentEncoding(String assetEligibility,
                                          String asin,
                                          boolean logError) {
        try {
            JSONObject json = new JSONObject(assetEligibility);
            List<ContentEncoding> encodings = new ArrayList<>();

            if (json.optBoolean("isHdAvailable", false)) {
                encodings.add(ContentEncoding.HD);
            }

            if (json.optBoolean("isHiResAvailable", false)) {
                encodings.add(ContentEncoding.UHD);
            }

            if (json.optBoolean("atmosAvailable", false)) {
                encodings.add(ContentEncoding.DOLBY_ATMOS);
            }
            
            if (json.optBoolean("ra360Available", false)) {
                encodings.add(ContentEncoding.SONY_360);
            }

            return ContentEncodingDecoder.contentEncodingToString(encodings);
        } catch (Exception e) {
            if (logError) {
                Log.error(TAG, "Unable to parse contentEncoding column. ASIN: " + asin + " AssetEligibility: " + assetEligibility);
            }
            return "";
        }
    }

    /*
     * Utility method to generate an internal "is_exclusion_tagged" db flag given
     * the JSON stored in the InternalTags column.
     *
     * If the first entry of the InternalTags column is the value signifying the
     * track is to be excluded from being displayed in the users library,
     * 1 is returned. If it is not, or if the InternalTags string cannot be
     * parsed, 0 is returned.
     *
     * @param internalTags CSV Data of the InternalTags column
     * @param asin the asin of the track (used for error logging)
     * @param logError if errors should be logged
     *
     * @return an int representing if the track is to be excluded
     */
    public static int getExclusionTaggedValue(String internalTags,
                                              String asin,
                                              boolean logError) {
        // A hardcoded value denoting if this track needs to be excluded
        final String EXPLICIT_TAG = "YRdPi52K";
        int exclude = 0;

        try {
            JSONArray array = new JSONArray(internalTags);

            if (array.getString(0).equals(EXPLICIT_TAG)) {
                exclude = 1;
            }
        } catch (Exception e) {
            if (logError) {
                Log.error(TAG, "Unable to parse internalTags column. ASIN: " + asin + " InternalTags: " + internalTags);
            }
        }

        return exclude;
    }

    /*
     * Utility method to generate explicit value given
     * the JSON stored in the ParentalControls column.
     *
     * @param parentalControls CSV Data of the ParentalControls column
     * @param asin the asin of the track (used for error logging)
     * @param logError if errors should be logged
     *
     * @return an int representing if the track has explicit language
     */
    public static int getExplicitValue(String parentalControls,
                                       String asin,
                                       boolean logError) {
        int explicit = 0;
        try {
            JSONObject json = new JSONObject(parentalControls);
            explicit = json.optBoolean("hasExplicitLanguage", false) ? 1 : 0;
        } catch (Exception e) {
            if (logError) {
                Log.error(TAG, "Unable to parse parentalControls column. ASIN: " + asin + " ParentalControls: " + parentalControls);
            }
        }

        return explicit;
    }

    /*
     * Get a date field value
     *
     * @param csv String array with CSV line values
     * @param column CSV1_0 Column
     * @return Date field value
     */
    static long getDateValue(String[] csv, CSV_1_0 column, SimpleDateFormat dateFormat) {
        Integer index = column.getColumnIndex();
        return index != null ? strToDate(csv[index], dateFormat) : 0;
    }

    /*
     * Get a int field value
     *
     * @param csv String array with CSV line values
     * @param column CSV1_0 Column
     * @param defaultValue default value
     * @return Int field value
     */
    static int getIntValue(String[] csv, CSV_1_0 column, int defaultValue) {
        Integer columnIndex = column.getColumnIndex();
        return columnIndex != null ? strToInt(csv[columnIndex], defaultValue) : 0;
    }

    /*
     * Get a string field value
     *
     * @param csv String array with CSV line values
     * @param column CSV1_0 Column
     * @return String field value
     */
    static String getStringValue(String[] csv, CSV_1_0 column) {
        Integer columnIndex = column.getColumnIndex();
        return columnIndex != null ? csv[columnIndex] : null;
    }

    private void resolveArtworkUrls(Map<String, String> albumWithTrackIds) {
        // Submit network request to fetch artwork urls
        final AlbumArtworkUrlCache cache = AlbumArtworkUrlCache.getCache(mContext);
        AlbumArtworkUrlRequest request = new AlbumArtworkUrlRequest();

        try {
            request.requestAlbumArtworkUrls(albumWithTrackIds, cache, AlbumArtworkUrlCache.AlbumArtworkUrlCacheType.HEAVY);
        } catch (Exception e) {
            Log.warning(TAG, "Unable to prefetch artwork urls for track IDs " + StringUtils.join(albumWithTrackIds.keySet(), " "), e);
        }
    }

    private static long strToDate(String strDate, SimpleDateFormat dateFormat) {
        long result = 0;
        if (!TextUtils.isEmpty(strDate)) {
            try {
                result = dateFormat.parse(strDate).getTime();
            } catch (ParseException e) {
                Log.error(TAG, "Sync. Cannot parse date string %s.", strDate);
            }
        }
        return result;
    }

    private static int strToInt(String strInt, int defaultValue) {
        int result = 0;
        
        try {
            result = Integer.parseInt(strInt);
        } catch (NumberFormatException e) {  
            result = defaultValue;
        } 
        
        return result;
    }

    /**
     * Saving track array into the database
     *
     * @param values ContentValues array
     * @param size an amount of elements which are ready to be insert
     */
    static void writeToDb(Context context, SQLiteDatabase db, ContentValues[] values, int size) {
        try {
            db.beginTransaction();

            TrackDataUtil util = new TrackDataUtil(db);
            for (int i = 0; i < size; ++i) {
                util.updateOrInsertTrack(context, values[i], true);
            }
            
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Resolve artwork urls in batches using a map of album ids to a track id that exist in that album.
     * @param albumWithTrackIds a map, key is the album id and value is a track id that exists in that album
     */
    protected void batchResolveArtworkUrls(Map<String, String> albumWithTrackIds) {
        final int maxItems = 200;
        Map<String, String> dataMap = new HashMap<String, String>(maxItems);

        for (Map.Entry<String, String> entry : albumWithTrackIds.entrySet()) {
            dataMap.put(entry.getValue(), entry.getKey());
            if (dataMap.size() > maxItems) {
                // Process batched map and start over
                resolveArtworkUrls(dataMap);
                dataMap.clear();
            }
        }

        // Handle leftovers, if any
        if (dataMap.size() > 0) {
            resolveArtworkUrls(dataMap);
        }
    }
    
    protected ContributorAccessObject.ContributorData createContributorData(String trackContributors,
                                                                            String albumContributors,
                                                                            ContentValues cValues) {
        try {
            // ContributorData fields
            final String albumId = cValues.getAsString("album_id");
            final String albumArtistId = cValues.getAsString("album_artist_id");
            final String albumArtist = cValues.getAsString("album_artist");
            final String artistAsin = cValues.getAsString("artist_asin");
            final String trackArtistId = cValues.getAsString("artist_id");
            final String trackArtist = cValues.getAsString("artist");

            String key = new StringBuilder().append(albumId)
                     .append('\u001f')
                     .append(albumArtistId)
                     .append('\u001f')
                     .append(albumArtist)
                     .append('\u001f')
                     .append(artistAsin)
                     .append('\u001f')
                     .append(trackArtistId)
                     .append('\u001f')
                     .append(trackArtist)
                     .append('\u001f')
                     .append(trackContributors == null ? 0 : trackContributors.length())
                     .append('\u001f')
                     .append(albumContributors == null ? 0 : albumContributors.length())
                     .toString();
            
            // de-dupe
            if(!mInflightContributors.add(key)){
                return null;
            }
            
            final ContributorAccessObject.ContributorData data = new ContributorAccessObject.ContributorData();
            if (!TextUtils.isEmpty(albumContributors)) {
                data.addContributorEntry(new JSONObject(albumContributors), true, albumId, albumArtistId, albumArtist, artistAsin);
            }
            if (!TextUtils.isEmpty(trackContributors)) {
                data.addContributorEntry(new JSONObject(trackContributors), false, albumId, trackArtistId, trackArtist, artistAsin);
            }
            
            return data;
        } catch (JSONException e) {
            Log.warning(TAG, "Unable to parse JSON", e);
            return null;
        }


    }
    
    protected void fetchArtwork(Map<String, String> albumWithTrackIds,
                                Collection<String> albumIds,
                                boolean diskOnly) {
        // Issue network request to cache high resolution artwork urls
        batchResolveArtworkUrls(albumWithTrackIds);

        // Preload album art into cache
        for (String id : albumIds) {
            mCacheManager.prefetch(ImageLoaderFactory.ItemType.ALBUM, mPrefetchSize, id, diskOnly);
        }
    }
    
    public int getUpdatedResourceCount() {
        return mUpdatedResourceCount;
    }
    
    public boolean isSuccess() {
        return mSuccess;
    }
    
    void populateContentValues(ContentValues cVals, String[] strCsv) {
        cVals.clear();
        
        final String title = getStringValue(strCsv, CSV_1_0.TITLE);
        final String sortTitle = getStringValue(strCsv, CSV_1_0.SORT_TITLE);
        final int disc = getIntValue(strCsv, CSV_1_0.TRACK_DISC_NUM, 0);
        final int number = getIntValue(strCsv, CSV_1_0.TRACK_NUM, 0);
        final String status = getStringValue(strCsv, CSV_1_0.STATUS);

        final int discNum = (disc != 0) ? disc : 1;
        final String trackAsin = getStringValue(strCsv, CSV_1_0.ASIN);

        cVals.put("asin", trackAsin);
        cVals.put("album_asin", getStringValue(strCsv, CSV_1_0.ALBUM_ASIN));
        cVals.put("artist_asin", getStringValue(strCsv, CSV_1_0.TRACK_ARTIST_ASIN));

        cVals.put("title", title);
        cVals.put("disc_num", discNum);
        cVals.put("size", getIntValue(strCsv, CSV_1_0.FILE_SIZE, 0));
        cVals.put("duration", getIntValue(strCsv, CSV_1_0.TRACK_DURATION, -1));
        cVals.put("date_created", getDateValue(strCsv, CSV_1_0.CREATION_DATE, mDateFormat));
        cVals.put("date_updated", getDateValue(strCsv, CSV_1_0.LAST_UPDATE_DATE, mDateFormat));
        cVals.put("date_purchased", getDateValue(strCsv, CSV_1_0.PURCHASE_DATE, mDateFormat));
        cVals.put("extension", getStringValue(strCsv, CSV_1_0.FILE_EXTENSION).toLowerCase(Locale.US));
        cVals.put("marketplace", getStringValue(strCsv, CSV_1_0.MARKET));

        cVals.put("sort_album", getStringValue(strCsv, CSV_1_0.SORT_ALBUM_NAME));
        cVals.put("sort_artist", getStringValue(strCsv, CSV_1_0.SORT_TRACK_ARTIST_NAME));
        cVals.put("sort_album_artist", getStringValue(strCsv, CSV_1_0.SORT_ALBUM_ARTIST_NAME));
        cVals.put("sort_title", sortTitle);
        cVals.put("status", status);
        cVals.put("track_num", number);

        String primeStatus = getStringValue(strCsv, CSV_1_0.PRIME_STATUS);
        String hawkfireStatus = getStringValue(strCsv,
                CSV_1_0.HAWKFIRE_STATUS);
        String amcEligibility = getStringValue(strCsv,
                CSV_1_0.ELIGIBILITY);
        if(amcEligibility != null) {
            CatalogStatusTiers catalogStatusTiers = TrackSyncUtil
                    .convertToCatalogStatusTiers(primeStatus, hawkfireStatus, JsonUtil.stringToJson(amcEligibility));
            cVals.put(
                    "catalog_status_tiers",
                    catalogStatusTiers.serialize());
            cVals.put(
                    "prime_status",
                    TrackSyncUtil.mapCatalogStatusForLibrarySync(
                            primeStatus, hawkfireStatus,
                            catalogStatusTiers.isSonicRush()).getValue());
        } else {
            cVals.put(
                    "prime_status",
                    TrackSyncUtil.mapCatalogStatusForLibrarySync(
                            primeStatus, hawkfireStatus, false).getValue());
        }

        cVals.put("ownership_status",
                    TrackSyncUtil.mapOwnershipStatusForLibrarySync(status, primeStatus).getValue());

        final String genre = getStringValue(strCsv, CSV_1_0.TRACK_PRIMARY_GENRE);
        long genreId = IdGenerator.generateGenreId(genre);
        cVals.put("genre", genre);
        cVals.put("genre_id", genreId);
        
        final String trackAmznId = getStringValue(strCsv, CSV_1_0.OBJECT_ID).toLowerCase(Locale.US);
        cVals.put("luid", trackAmznId);
        cVals.put("luid_hash", Integer.valueOf(trackAmznId.hashCode()));
        cVals.put("source", 0);


        final boolean uploaded = "true".equals(getStringValue(strCsv, CSV_1_0.UPLOADED));
        final boolean purchased = "true".equals(getStringValue(strCsv, CSV_1_0.PURCHASED));

        if (uploaded || purchased) {
            cVals.put("uploaded", uploaded ? 1 : 0);
            cVals.put("purchased", purchased ? 1 : 0);
        }

        final String orderId = getStringValue(strCsv, CSV_1_0.ORDER_ID);
        if (orderId != null && orderId.length() > 0) {
            cVals.put("order_id", orderId);
        }

        final String albumName = getStringValue(strCsv, CSV_1_0.ALBUM_NAME);
        final String albumAsin = getStringValue(strCsv, CSV_1_0.ALBUM_ASIN);
        String artistName = getStringValue(strCsv, CSV_1_0.TRACK_ARTIST_NAME);
        String albumArtistName = getStringValue(strCsv, CSV_1_0.ALBUM_ARTIST_NAME);

        // If artist is empty use album artist
        if (artistName.length() == 0) {
            artistName = albumArtistName;
        }

        // If album artist is empty use artist
        if (albumArtistName.length() == 0) {
            albumArtistName = artistName;
        }

        cVals.put("artist", artistName);
        cVals.put("album_artist", albumArtistName);

        cVals.put("album", albumName);
        cVals.put("match_hash", MatchHashUtil.generateMatchHashForNotNormalizedMetadata(mContext, title, albumName, artistName, albumArtistName, number, discNum));

        long trackArtistId = IdGenerator.generateArtistId(artistName);
        long albumArtistId = IdGenerator.generateArtistId(albumArtistName);
        long albumId = IdGenerator.generateAlbumId(albumAsin, albumName);
        cVals.put("album_id", albumId);
        cVals.put("album_art_id", albumId);
        cVals.put("album_artist_id", albumArtistId);
        cVals.put("artist_id", trackArtistId);
        cVals.put("is_explicit", getExplicitValue(getStringValue(strCsv, CSV_1_0.PARENTAL_CONTROLS), trackAsin, false));
        cVals.put("content_encoding", getContentEncoding(getStringValue(strCsv, CSV_1_0.ASSET_ELIGIBILITY), trackAsin, false));
        cVals.put("is_exclusion_tagged", getExclusionTaggedValue(getStringValue(strCsv, CSV_1_0.INTERNAL_TAGS), trackAsin, false));

        mAccessedTrackIds.add(trackAmznId);

        // Only the first track seen for an album is recorded for it
        String albIdStr = String.valueOf(albumId);
        boolean hasAlbumId = mAccessedAlbumIds.contains(albIdStr);
        
        if (!hasAlbumId) {
            // Store one trackId per album to pass to image loader
            mAlbumIdsToTrackIds.put(albIdStr, trackAmznId);
            mAccessedAlbumIds.add(albIdStr);
        }

        mAccessedArtistIds.add(String.valueOf(trackArtistId));
        mAccessedArtistIds.add(String.valueOf(albumArtistId));
        mAccessedGenreIds.add(String.valueOf(genreId));
    }

    @Override
    public void run() {
        Log.verbose(TAG, "Sync. CSV parser started.");
        
        CSVReader reader = null;
        try {
            int lineNum = 0;
            int batch = 0;

            reader = new CSVReader(mCsvReader, ',', '"', '\u0000');
            final ContentValues[] valuesArr = new ContentValues[SIZE];
            for (int i = 0; i < SIZE; ++i) {
                valuesArr[i] = new ContentValues(16);
            }
            
            // Contributor data collected for a bulk request
            List<ContributorAccessObject.ContributorData> contributorsList = new ArrayList<ContributorAccessObject.ContributorData>();
            
            String[] strCsv;
            while ((strCsv = reader.readNext()) != null) {
                lineNum++;

                // The first line holds the headers
                if (lineNum > 1) {
                    if (lineNum == 2) {
                        AccountDetailStorage.get().setHasTracksCirrus(true);
                    }

                    try {
                        final ContentValues values = valuesArr[batch];

                        populateContentValues(values, strCsv);

                        // Filter tracks based on client's preferences
                        if(SyncFilter.shouldFilter(values)) {
                            continue;
                        }

                        batch++;
                        if (batch == SIZE) {
                            writeToDb(mContext, mDb, valuesArr, batch);

                            mUpdatedResourceCount += batch;
                            batch = 0;

                            mAccessedTrackIds.clear();
                        }

                        ContributorAccessObject.ContributorData data = createContributorData(getStringValue(strCsv, CSV_1_0.TRACK_CONTRIBUTORS),
                                getStringValue(strCsv, CSV_1_0.ALBUM_CONTRIBUTORS),
                                values);
                        
                        if(data != null) {
                            if(Feature.update_contributors_with_firefly.isEnabled()) {
                                contributorsList.add(data);
                            } else {
                                AmazonApplication.getNetExecutionController().submitTask(new RetrieveContributorImagesTask(Collections.<ContributorAccessObject.ContributorData>singletonList(data)));
                            }
                        }
                    } catch (Exception e) {
                        Log.error(TAG, "Sync. CSV error validating a line", e);
                    }

                } else {
                    CSV_1_0.rebuildIndex(strCsv);
                }
            }
            
            // send bulk request
            if(Feature.update_contributors_with_firefly.isEnabled()) {
                AmazonApplication.getNetExecutionController().submitTask(new RetrieveContributorImagesTask(contributorsList));
            }

            // Saving the rest of elements
            writeToDb(mContext, mDb, valuesArr, batch);
            mUpdatedResourceCount += batch;
        } catch (IOException e) {
            Log.error(TAG, "Sync. CSV parser. Error receiving data.", e);
            mSuccess = false;
        } finally {
            IoUtil.close(reader);
            IoUtil.close(mCsvReader);
        }

        // Fill in album artwork
        if (mSuccess) {
            Log.verbose(TAG, "Sync. CSV parser finished. Total tracks processed - %s", mUpdatedResourceCount);
            fetchArtwork(mAlbumIdsToTrackIds, mAccessedAlbumIds, true);
        }
    }
}
