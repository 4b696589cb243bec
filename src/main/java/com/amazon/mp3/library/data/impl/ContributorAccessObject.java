package com.amazon.mp3.library.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;
import com.amazon.mp3.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all database operations for interacting with Contributors and any operations relating to
 * Artists and Albums.
 */
public final class ContributorAccessObject {
    private static final String LOGTAG = ContributorAccessObject.class.getSimpleName();
    
    /**
     * Data model for Contributor identified by an ASIN for objects like Albums and Artists
     */
    public static class Contributor {
        private String mArtistAsin;
        private String mAsin;
        private int mHeroImage_MaxHeight;
        private int mHeroImage_MaxWidth;
        private String mHeroImageURL;
        private String mName;
        private String mThumbnailImageURL;
        private int mThumbnailImage_MaxHeight;
        private int mThumbnailImage_MaxWidth;
        private boolean mXrayReady;
        private Date mLastUpdated;
        private boolean mIsTemp;
        private boolean mPrimary = true;
        private String m16x9HeroImageURL;
        
        /**
         * Fill this Contributor from the cursor data provided. Caller is responsible for
         * ensuring the cursor contains all data needed to fill the Contributor.
         * 
         * @param cursor Cursor to get values from.
         */
        public Contributor copyFrom(Cursor cursor) {
            // getColumnIndex returns -1 for a missing column, and reading index -1 throws. The
            // cursor therefore has to project every column read here, as CONTRIBUTOR_PROJECTION
            // and JOINED_ITEM_PROJECTION do.
            setAsin(cursor.getString(cursor.getColumnIndex("asin")));
            setArtistAsin(cursor.getString(cursor.getColumnIndex("artist_asin")));
            setName(cursor.getString(cursor.getColumnIndex("name")));
            setXrayReady(cursor.getInt(cursor.getColumnIndex("xray_ready")) > 0);
            setHeroImageURL(cursor.getString(cursor.getColumnIndex("hero_image_url")));
            setHeroImageMaxWidth(cursor.getInt(cursor.getColumnIndex("hero_image_max_width")));
            setHeroImageMaxHeight(cursor.getInt(cursor.getColumnIndex("hero_image_max_height")));
            setThumbnailImageURL(cursor.getString(cursor.getColumnIndex("image_url")));
            setThumbnailImageMaxWidth(cursor.getInt(cursor.getColumnIndex("image_max_width")));
            setThumbnailImageMaxHeight(cursor.getInt(cursor.getColumnIndex("image_max_height")));
            setTemp(cursor.getInt(cursor.getColumnIndex("is_temp")) > 0);
            // A null date column reads as 0 through getLong, which gives the epoch rather than
            // null.
            setLastUpdated(new Date(cursor.getLong(cursor.getColumnIndex("date_last_updated"))));
            
            return this;
        }
        
        @Override
        public boolean equals(Object o) {
            // Identity is the asin alone. Two contributors with a null asin are never equal, not
            // even a contributor compared with itself. That keeps HashSet and HashMap use
            // consistent with hashCode, which falls back to identity for a null asin.
            return (o instanceof Contributor)
                    && (mAsin != null)
                    && mAsin.equals(((Contributor) o).mAsin);
        }
        
        public String get16x9HeroImageURL() {
            // Computed only once, then cached. The result depends on the image fields as they are
            // at the first call, so setting a hero or thumbnail image afterwards does not change
            // it. If neither image is larger than 533 x 300 the result stays null, and the check
            // runs again on every call.
            if (null == m16x9HeroImageURL) {
                final float height9x16 = 9f / 16f;
                
                // The hero image is tried first and the thumbnail only as a fallback. Both
                // dimensions must be strictly greater than the minimum, so an image exactly 533
                // wide is skipped.
                if ((null != mHeroImageURL)
                        && (mHeroImage_MaxHeight > 300) && (mHeroImage_MaxWidth > 533)) {
                    int newHeight = Math.round(mHeroImage_MaxWidth * height9x16);
                    String rect = new StringBuilder("._CR0,0,").append(mHeroImage_MaxWidth)
                            .append(',').append(newHeight).append("_.").toString();
                    
                    // Swaps the first "._..." segment of the image URL, up to its last dot, for a
                    // crop rectangle. For example, a 1000 px wide hero image gives newHeight =
                    // round(1000 * 9/16) = 563 and the segment "._CR0,0,1000,563_.", a 16:9 crop
                    // from the top-left corner. A URL with no "._" segment is returned unchanged.
                    m16x9HeroImageURL = mHeroImageURL.replaceAll("\\.\\_.*\\.", rect);
                } else if ((null != mThumbnailImageURL)
                        && (mThumbnailImage_MaxHeight > 300) && (mThumbnailImage_MaxWidth > 533)) {
                    int newHeight = Math.round(mThumbnailImage_MaxWidth * height9x16);
                    String rect = new StringBuilder("._CR0,0,").append(mThumbnailImage_MaxWidth)
                            .append(',').append(newHeight).append("_.").toString();
                    
                    m16x9HeroImageURL = mThumbnailImageURL.replaceAll("\\.\\_.*\\.", rect);
                }
            }
            
            return m16x9HeroImageURL;
        }
        
        public String getArtistAsin() {
            return mArtistAsin;
        }
        
        public String getAsin() {
            return mAsin;
        }
        
        public int getHeroImageMaxHeight() {
            return mHeroImage_MaxHeight;
        }
        
        public int getHeroImageMaxWidth() {
            return mHeroImage_MaxWidth;
        }
        
        public String getHeroImageURL() {
            return mHeroImageURL;
        }
        
        /**
         * The thumbnail dimensions are used only while a thumbnail URL is present. Otherwise the
         * hero dimensions are used, matching getImageURL.
         */
        public int getImageMaxHeight() {
            return (mThumbnailImageURL != null) ? mThumbnailImage_MaxHeight : mHeroImage_MaxHeight;
        }
        
        public int getImageMaxWidth() {
            return (mThumbnailImageURL != null) ? mThumbnailImage_MaxWidth : mHeroImage_MaxWidth;
        }
        
        public String getImageURL() {
            return (mThumbnailImageURL != null) ? mThumbnailImageURL : mHeroImageURL;
        }
        
        public Date getLastUpdated() {
            // Returns a copy so callers cannot change the stored date through the returned object.
            return (mLastUpdated != null) ? (Date) mLastUpdated.clone() : null;
        }
        
        public String getName() {
            return mName;
        }
        
        public boolean getPrimary() {
            return mPrimary;
        }
        
        public int getThumbnailImageMaxHeight() {
            return mThumbnailImage_MaxHeight;
        }
        
        public int getThumbnailImageMaxWidth() {
            return mThumbnailImage_MaxWidth;
        }
        
        public String getThumbnailImageURL() {
            return mThumbnailImageURL;
        }
        
        @Override
        public int hashCode() {
            // Must stay consistent with equals: equal asins give equal hashes, and a null asin
            // falls back to identity. ContributorData relies on this so that HashSets drop
            // duplicate asins.
            return (null != mAsin) ? mAsin.hashCode() : super.hashCode();
        }
        
        public boolean isTemp() {
            return mIsTemp;
        }
        
        public boolean isXrayReady() {
            return mXrayReady;
        }
        
        public void setArtistAsin(String artistAsin) {
            mArtistAsin = artistAsin;
        }
        
        public void setAsin(String asin) {
            mAsin = asin;
        }
        
        public void setHeroImageMaxHeight(int maxHeight) {
            mHeroImage_MaxHeight = maxHeight;
        }
        
        public void setHeroImageMaxWidth(int maxWidth) {
            mHeroImage_MaxWidth = maxWidth;
        }
        
        public void setHeroImageURL(String heroURL) {
            mHeroImageURL = heroURL;
        }
        
        public void setLastUpdated(Date lastUpdated) {
            // Keeps a copy of the date, so the caller's later changes to it do not reach this
            // object. A null argument throws here.
            mLastUpdated = (Date) lastUpdated.clone();
        }
        
        public void setName(String name) {
            mName = name;
        }
        
        public void setPrimary(boolean primary) {
            mPrimary = primary;
        }
        
        public void setTemp(boolean temp) {
            mIsTemp = temp;
        }
        
        public void setThumbnailImageMaxHeight(int maxHeight) {
            mThumbnailImage_MaxHeight = maxHeight;
        }
        
        public void setThumbnailImageMaxWidth(int maxWidth) {
            mThumbnailImage_MaxWidth = maxWidth;
        }
        
        public void setThumbnailImageURL(String thumbnailURL) {
            mThumbnailImageURL = thumbnailURL;
        }
        
        public void setXrayReady(boolean xrayReady) {
            mXrayReady = xrayReady;
        }
        
        /**
         * Convert this Contributor into a ContentValues that can be used to insert into
         * the database
         * 
         * @return Contributor populated as ContentValues
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            
            values.put("asin", getAsin());
            values.put("artist_asin", getArtistAsin());
            
            values.put("image_url", getThumbnailImageURL());
            // The image_max_* columns come from getImageMaxWidth/Height, which fall back to the
            // hero size when there is no thumbnail URL. copyFrom reads them back into the
            // thumbnail fields, so a round trip can change the thumbnail size.
            values.put("image_max_width", getImageMaxWidth());
            values.put("image_max_height", getImageMaxHeight());
            
            values.put("hero_image_url", getHeroImageURL());
            values.put("hero_image_max_width", getHeroImageMaxWidth());
            values.put("hero_image_max_height", getHeroImageMaxHeight());
            
            values.put("xray_ready", isXrayReady());
            values.put("name", getName());
            values.put("is_temp", isTemp());
            
            // A contributor with no date set is stamped with the current time when it is written.
            if (getLastUpdated() == null) {
                values.put("date_last_updated", System.currentTimeMillis());
            } else {
                values.put("date_last_updated", getLastUpdated().getTime());
            }
            
            return values;
        }
        
        @Override
        public String toString() {
            return String.format(Locale.US,
                    "Contributor "
                            + "[asin: %s, name: %s, xrayReady: %s, "
                            + " thumbnailImage: %s (%d x %d), heroImage: %s (%d x %d)]",
                    mAsin, mName, mXrayReady,
                    mThumbnailImageURL, mThumbnailImage_MaxWidth, mThumbnailImage_MaxHeight,
                    mHeroImageURL, mHeroImage_MaxWidth, mHeroImage_MaxHeight);
        }
    }
    
    /**
     * Data model for maintaining row in the ItemContributors table. Does not directly store
     * contributor information, except for its Asin. See Contributor.
     */
    public static class ItemContributor {
        private String mContributorAsin;
        private String mItemUri;
        private boolean mDefaultFlag;
        private Date mLastUpdated;
        
        /**
         * Fill this ItemContributor from the cursor data provided. Caller is responsible for
         * ensuring the cursor contains all data needed to fill the ItemContributor.
         * 
         * @param cursor Cursor to get values from.
         */
        public ItemContributor copyFrom(Cursor cursor) {
            setContributorAsin(cursor.getString(cursor.getColumnIndex("contributor_asin")));
            setItemUri(cursor.getString(cursor.getColumnIndex("item_uri")));
            setDefaultFlag(cursor.getInt(cursor.getColumnIndex("default_contrib_flag")) > 0);
            setLastUpdated(new Date(cursor.getLong(cursor.getColumnIndex("date_last_updated"))));
            
            return this;
        }
        
        public String getItemUri() {
            return mItemUri;
        }
        
        public void setContributorAsin(String contributorAsin) {
            mContributorAsin = contributorAsin;
        }
        
        public void setDefaultFlag(boolean defaultFlag) {
            mDefaultFlag = defaultFlag;
        }
        
        public void setItemUri(String itemUri) {
            mItemUri = itemUri;
        }
        
        public void setLastUpdated(Date lastUpdated) {
            mLastUpdated = (Date) lastUpdated.clone();
        }
    }
    
    /**
     * Data model for tracking and adding contributor JSON data.
     */
    public static class ContributorData {
        // All of the contributors added so far
        private HashSet<Contributor> mAllContributors = new HashSet<>();
        // Contributors for an artist
        private HashMap<String, Contributor> mArtistContributorMap = new HashMap<>();
        // Contributors for an album
        private HashMap<String, HashSet<Contributor>> mAlbumContributorsMap = new HashMap<>();
        
        /**
         * Parse a single entry from the JSON and add it to the data model.
         * 
         * @param data JSON object containing the primary contributors array
         * @param album whether the contributors should also be added to the album map
         * @param albumId album id the contributors are for
         * @param artistId artist id the contributor is for
         * @param artistName name of the artist
         * @param artistASIN the artist asin
         * @throws JSONException if the JSON is missing required fields
         */
        public void addContributorEntry(final JSONObject data, boolean album,
                String albumId, String artistId, String artistName, String artistASIN)
                throws JSONException {
            
            Profiler.begin("Adding single contributor entry");
            // A missing "primaryContributors", "name" or "asin" throws JSONException partway
            // through the loop. Contributors added before the throw stay in the maps, and
            // Profiler.end is skipped.
            JSONArray primaryContributors = data.getJSONArray("primaryContributors");
            int numContributors = primaryContributors.length();
            
            for (int contributorsIx = 0; contributorsIx < numContributors; contributorsIx++) {
                
                JSONObject contributorItem = primaryContributors.getJSONObject(contributorsIx);
                Contributor contributor = new Contributor();
                String contributorName = contributorItem.getString("name");
                
                contributor.setArtistAsin(artistASIN);
                contributor.setAsin(contributorItem.getString("asin"));
                contributor.setName(contributorName);
                
                // With more than one primary contributor, none of them is primary. The artist map
                // keeps only the first contributor whose normalized name appears inside the
                // normalized artist name, so later matches for the same artistId are ignored.
                if (numContributors > 1) {
                    contributor.setPrimary(false);
                    
                    // Only add this contributor to the artist map if the contributor name
                    // is contained in the artist name, and we do not already have an
                    // entry for this artist ID
                    if (artistId != null
                            && artistName != null
                            && !mArtistContributorMap.containsKey(artistId)
                            && StringUtil.normalizeArtistName(artistName).contains(
                                    StringUtil.normalizeArtistName(contributorName))) {
                        
                        mArtistContributorMap.put(artistId, contributor);
                    }
                } else {
                    // A single contributor always replaces any earlier entry for this artistId. A
                    // null artistId is accepted here as a HashMap key.
                    mArtistContributorMap.put(artistId, contributor);
                }
                
                if (album) {
                    HashSet<Contributor> albumContributors;
                    
                    // The album set is created on first use. Contributors with the same asin
                    // collapse into one entry through Contributor.equals.
                    if (mAlbumContributorsMap.containsKey(albumId)) {
                        albumContributors = mAlbumContributorsMap.get(albumId);
                    } else {
                        albumContributors = new HashSet<Contributor>();
                        mAlbumContributorsMap.put(albumId, albumContributors);
                    }
                    
                    albumContributors.add(contributor);
                }
                
                // The same asin seen again is not re-added, so the first instance and its primary
                // flag win.
                mAllContributors.add(contributor);
            }
            
            Profiler.end();
        }
        
        public HashSet<Contributor> getAllContributors() {
            return mAllContributors;
        }
        
        public HashMap<String, Contributor> getArtistContributorMap() {
            return mArtistContributorMap;
        }
    }
    
    /**
     * The aliases rename the joined columns to the names Contributor.copyFrom expects. The
     * contributor asin is taken from ItemContributors, so it is present even when the LEFT OUTER
     * JOIN finds no Contributors row and the other fields come back null or 0.
     */
    private static final String[] JOINED_ITEM_PROJECTION = new String[] {
        "ItemContributors.item_uri AS item_uri",
        "ItemContributors.contributor_asin AS asin",
        "Contributors.artist_asin AS artist_asin",
        "Contributors.xray_ready AS xray_ready",
        "Contributors.hero_image_url AS hero_image_url",
        "Contributors.hero_image_max_width AS hero_image_max_width",
        "Contributors.hero_image_max_height AS hero_image_max_height",
        "Contributors.image_url AS image_url",
        "Contributors.image_max_width AS image_max_width",
        "Contributors.image_max_height AS image_max_height",
        "Contributors.name AS name",
        "Contributors.date_last_updated AS date_last_updated",
        "Contributors.is_temp AS is_temp"
    };

    private static final String[] CONTRIBUTOR_PROJECTION = new String[] {
        "asin",
        "artist_asin",
        "name",
        "xray_ready",
        "hero_image_url",
        "hero_image_max_width",
        "hero_image_max_height",
        "image_url",
        "image_max_width",
        "image_max_height",
        "is_temp",
        "date_last_updated",
    };
    
    private static final String[] ITEM_CONTRIBUTOR_PROJECTION = new String[] {
        "contributor_asin",
        "item_uri",
        "default_contrib_flag",
        "date_last_updated",
    };
    
    /**
     * Returns a Contributor representing the metadata found in Cirrus for the passed in artist or
     * contributor asin. If there is no entry in Cirrus, null is returned.
     * 
     * @param contributorAsin Asin for the contributor
     * @return Contributor with a matching asin, or null if there is no matching item
     */
    public static Contributor fetchContributor(String contributorAsin) {
        Context context = AmazonApplication.getContext();
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);

        Contributor contributor = null;

        // The null check runs after the database is opened. An empty string is not rejected here
        // and is queried as given.
        if (contributorAsin == null) {
            Log.warning(LOGTAG, "Got fetch contributor request with null ASIN");
            return null;
        }

        Cursor cursor = null;

        try {
            String[] selectionArguments = new String[] {
                contributorAsin
            };

            // Query the database with the given contributorAsin
            cursor = db.query(
                "Contributors",
                CONTRIBUTOR_PROJECTION,
                "asin=?",
                selectionArguments,
                null,
                null,
                null
            );

            // Attempt to create a new Contributor from the cursor
            if ((cursor != null) && cursor.moveToFirst()) {
                contributor = new Contributor().copyFrom(cursor);
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        
        return contributor;
    }
    
    /**
     * Returns a list of Contributor objects representing the metadata found in Cirrus for the
     * passed in item uri. Returns null if the item uri is null or empty.
     * 
     * @param itemUri Uri for the item to fetch contributors for.
     * @return List of contributors for the item.
     */
    public static List<Contributor> fetchContributorsForItem(String itemUri) {
        Context context = AmazonApplication.getContext();
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        Cursor cursor = null;
        
        if (itemUri == null || itemUri.length() == 0) {
            Log.warning(LOGTAG, "Got fetch contributor for item request "
                    + "with null or empty itemUri");
            return null;
        }
        
        List<Contributor> listContributors = new ArrayList<>();
        
        try {
            cursor = db.query("ItemContributors"
                    + " LEFT OUTER JOIN "
                    + "Contributors"
                    + " ON ItemContributors.contributor_asin"
                    + "=Contributors.asin",
                    JOINED_ITEM_PROJECTION,
                    "ItemContributors.item_uri=?", 
                    new String[] {
                        itemUri
                    }, 
                    null, 
                    null, 
                    null);

            // Returns an empty list, never null, when the item has no contributors.
            while ((cursor != null) && cursor.moveToNext()) {
                listContributors.add(new Contributor().copyFrom(cursor));
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        
        return listContributors;
    }
    
    /**
     * Retrieve the default contributor for a specific item.
     * 
     * @param itemUri Item to fetch the default contributor for
     * @return the default contributor for the item, or null if no default is specified
     */
    public static Contributor fetchDefaultContributorForItem(String itemUri) {
        Context context = AmazonApplication.getContext();
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        Cursor cursor = null;
        
        Contributor defaultContributor = null;
        
        if (itemUri == null || itemUri.length() == 0) {
            Log.warning(LOGTAG, "Got fetch contributor for item request "
                    + "with null or empty itemUri");
            return null;
        }
        
        try {
            cursor = db.query("ItemContributors"
                    + " LEFT OUTER JOIN "
                    + "Contributors"
                    + " ON ItemContributors.contributor_asin"
                    + "=Contributors.asin",
                    JOINED_ITEM_PROJECTION,
                    "ItemContributors.item_uri=? AND "
                        + "ItemContributors.default_contrib_flag=?", 
                    new String[] {
                        itemUri, "1"
                    }, 
                    null, 
                    null, 
                    null);

            // If more than one row is flagged as default, the last row returned wins.
            while ((cursor != null) && cursor.moveToNext()) {
                defaultContributor = new Contributor().copyFrom(cursor);
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        
        return defaultContributor;
    }
    
    /**
     * Returns a list of ItemContributor objects representing the metadata found in Cirrus for the
     * passed in contributor asin. Returns null if the asin is null or empty.
     * 
     * @param contributorAsin Asin for the contributor.
     * @return List of item contributors for this asin.
     */
    public static List<ItemContributor> fetchItemsForContributor(String contributorAsin) {
        Context context = AmazonApplication.getContext();
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(context);
        Cursor cursor = null;
        
        if (contributorAsin == null || contributorAsin.length() == 0) {
            Log.warning(LOGTAG, "Got fetch items for contributor request "
                    + "with null or empty asin");
            return null;
        }
        
        List<ItemContributor> listItems = new ArrayList<>();
        ItemContributor item;
        
        try {
            cursor = db.query("ItemContributors",
                    ITEM_CONTRIBUTOR_PROJECTION,
                    "contributor_asin=?", 
                    new String[] {
                        contributorAsin
                    }, 
                    null, 
                    null, 
                    null);

            // Only the ItemContributor table is read here. The contributor details are not joined
            // in.
            while ((cursor != null) && cursor.moveToNext()) {
                item = new ItemContributor();
                item.copyFrom(cursor);
                listItems.add(item);
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        
        return listItems;
    }
    
    /**
     * Insert or update a single Contributor to the database. If the contributor already exists in
     * the database, its existing fields will be updated. If the table does not contain this
     * contributor, a new row will be added.
     * 
     * @param database Database to insert into.
     * @param contributor Contributor to insert into the database.
     */
    public static void insertOrUpdate(SQLiteDatabase database, Contributor contributor) {
        Cursor cursor = null;
        
        // The caller's database is used and no transaction is opened, so the caller decides the
        // atomicity.
        try {
            if (contributor == null) {
                Log.warning(LOGTAG, "Got insert/update contributor request with null");
                return;
            }
            
            String contributorAsin = contributor.getAsin();
            
            if (contributorAsin == null) {
                Log.warning(LOGTAG, "Got insert/update contributor request with null ASIN");
                return;
            }
            
            String[] contributorProjection = new String[] {
                "asin"
            };
            
            String[] contributorSelectionArguments = new String[] {
                contributorAsin
            };
            
            // See if the contributor already exists in the database
            Profiler.begin("CAO - querying contributors");
            cursor = database.query("Contributors",
                    contributorProjection,
                    "asin=?",
                    contributorSelectionArguments,
                    null,
                    null,
                    null);
            Profiler.end();
            
            // We got more than one result... this should never happen.
            if ((cursor != null) && cursor.getCount() > 1) {
                Log.error(LOGTAG, "Got more than one result back querying "
                        + "Contributors table for %s!!", contributorAsin);
            // We got a single result, update it
            } else if ((cursor != null) && cursor.getCount() == 1) {
                Profiler.begin("CAO - updating");
                database.update(
                        "Contributors",
                        contributor.toContentValues(),
                        "asin=?",
                        contributorSelectionArguments);
                Profiler.end();
            // No result found, insert the new contributor
            } else { 
                Profiler.begin("CAO = inserting");
                database.insert(
                        "Contributors",
                        null,
                        contributor.toContentValues());
                Profiler.end();
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
    }
    
    /**
     * Save the contributors and their artist and album item links from the given data into the
     * database, within a single transaction.
     * 
     * @param data Contributor data to save
     */
    public static void insertOrUpdate(ContributorData data) {
        // This transaction wraps the nested insertOrUpdate calls. Each of those opens its own
        // transaction on the writable database, which nests inside this one, so any failure rolls
        // back the whole save.
        Context context = AmazonApplication.getContext();
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        
        db.beginTransaction();
        
        try {
            Profiler.begin("insert/updating contributor data");
            
            // Returning inside try still runs endTransaction without marking success, and
            // Profiler.end still runs, so begin and end stay balanced.
            if (data == null) {
                Log.warning(LOGTAG, "Got insert/update contributor data null");
                return;
            }
            
            // Save all of the discovered contributors to the Contributors table
            insertOrUpdate(data.getAllContributors());
            
            // Update item contributor for artists
            Uri uri;
            Contributor contributor;
            for (String artistId : data.getArtistContributorMap().keySet()) {
                uri = ItemWrapper.IdType.MERGED_ID.getUri(ItemWrapper.ItemType.ARTIST, artistId);
                contributor = data.getArtistContributorMap().get(artistId);
                // Artist links are saved as default and album links as not default. The artistId
                // argument is not used by the row insert.
                insertOrUpdate(uri.toString(), contributor.getAsin(), true, contributor.getArtistAsin());
            }
            
            // Update item contributor for albums
            for (String albumId : data.mAlbumContributorsMap.keySet()) {
                uri = ItemWrapper.IdType.MERGED_ID.getUri(ItemWrapper.ItemType.ALBUM, albumId);
                
                for (Contributor c : data.mAlbumContributorsMap.get(albumId)) {
                    insertOrUpdate(uri.toString(), c.getAsin(), false, c.getArtistAsin());
                }
            }
            
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            Profiler.end();
        }
    }
    
    /**
     * Insert or update a single ItemContributor row in the database.
     * 
     * @param itemUri Uri of the item
     * @param contributorAsin Asin of the contributor
     * @param isDefault whether this is the default contributor for the item
     * @param artistId artist asin of the contributor
     */
    public static void insertOrUpdate(String itemUri, String contributorAsin, boolean isDefault, String artistId) {
        if (contributorAsin == null) {
            Log.warning(LOGTAG, "Got insert/update contributor request with null ASIN");
            return;
        }
        
        Context context = AmazonApplication.getContext();
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        
        // This runs as a nested transaction when called from insertOrUpdate(ContributorData).
        db.beginTransaction();
        
        try {
            ContentValues values = new ContentValues();
            values.put("item_uri", itemUri);
            values.put("contributor_asin", contributorAsin);
            values.put("date_last_updated", new Date().getTime());
            values.put("default_contrib_flag", isDefault);
            
            String[] projection = new String[] {
                "contributor_asin"
            };
            
            // See if the contributor already exists in the database
            String[] selectionArguments = new String[] {
                itemUri, contributorAsin
            };
            
            Cursor cursor = db.query("ItemContributors",
                    projection,
                    "item_uri=? AND " +
                        "contributor_asin=?",
                    selectionArguments,
                    null,
                    null,
                    null);
            
            // When duplicate rows exist, only the error is logged and nothing is written.
            if ((cursor != null) && cursor.getCount() > 1) {
                Log.error(LOGTAG, "Got more than one result back querying "
                        + "Contributors table for %s!!", contributorAsin);
            } else if ((cursor != null) && cursor.getCount() == 1) {
                // Update the contributor
                db.update(
                        "ItemContributors",
                        values,
                        "item_uri=? AND "+
                            "contributor_asin=?",
                        selectionArguments);
            } else {
                // Insert the new contributor
                db.insert(
                        "ItemContributors",
                        null,
                        values);
            }
            
            // The cursor is not closed if the query or a write throws before this line.
            DbUtil.closeCursor(cursor);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * Insert or update a collection of Contributors into the database. If the Contributors already
     * exist in the database, its existing fields will be updated. If the table does not contain
     * this Contributor, a new row will be added.
     * 
     * @param contributors Contributors to add to the database
     */
    public static void insertOrUpdate(Collection<Contributor> contributors) {
        Context context = AmazonApplication.getContext();
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(context);
        
        db.beginTransaction();
        
        try {
            Date date = new Date();

            // Every contributor in the batch gets the same timestamp. That Date is copied by
            // setLastUpdated, so sharing it is harmless. A null collection throws.
            for (Contributor contributor : contributors) {
                contributor.setLastUpdated(date);
                insertOrUpdate(db, contributor);
            }
            
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
