/*
 * Holds one activity feed item received from the service and turns its fields into values ready
 * for display. Callers create a Builder with the id, base item id, numeric type and creation
 * timestamp, add optional JSON metadata and entity details through the with methods, then call
 * build. build copies the fields, derives a relative time label from the timestamp, and fills
 * link, tag and title from the base item metadata before letting the first localized attribute
 * object override them. FeedItemAdapter later reads these public fields to draw a row and compares
 * items by their toString output.
 */
package com.amazon.music.connect.feed;

import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringJoiner;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single activity feed item
 */
public class FeedItem {

    private static final String TAG = FeedItem.class.getSimpleName();

    /**
     * Display category of an item, derived from the numeric type id the service sends.
     */
    public enum Type {
        ARTIST_NEW_RELEASE,
        FRIEND_FOLLOW,
        FOLLOWED_CUSTOMER_PLAYLIST_UPDATE,
        FULL_CATALOG_NEW_PLAYLIST_NOTIFICATION,
        OTHER;

        /**
         * Any value not matched here, including zero and negatives, becomes OTHER, so an unknown
         * type number never fails the build.
         */
        public static Type fromInteger(int value) {
            switch(value) {
                case 1:
                    return ARTIST_NEW_RELEASE;
                case 2:
                    return FRIEND_FOLLOW;
                case 13:
                    return FOLLOWED_CUSTOMER_PLAYLIST_UPDATE;
                case 15:
                    return FULL_CATALOG_NEW_PLAYLIST_NOTIFICATION;
                default:
                    return OTHER;
            }
        }
    }

    /**
     * Kind of entity an item is about; fromInteger sends any value other than the two matched ones
     * to OTHER.
     */
    public enum EntityType {
        ARTIST,
        CUSTOMER,
        OTHER;

        public static EntityType fromInteger(int value) {
            switch(value) {
                case 1:
                    return ARTIST;
                case 2:
                    return CUSTOMER;
                default:
                    return OTHER;
            }
        }
    }

    public String id;
    public int typeId;
    public String baseItemId;
    public String entityCanonicalId;
    public int scoreVersion;
    /**
     * Relative age label computed once in build, such as 5 minutes ago; it is not refreshed as
     * time passes and is null when the creation date cannot be parsed.
     */
    public String timeAgo;

    public JSONObject baseItemMetaData;
    public JSONObject entityMetaData;
    public JSONArray localizedAttributes;

    /**
     * Expected in the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form that getTimeAgoString parses.
     */
    public String creationDate;
    public String entityDescription;
    public String entityName;
    public EntityType entityType;
    public String imageUrl;
    /**
     * linkUrl, tag and title have no builder setters; build derives them from baseItemMetaData and
     * localizedAttributes.
     */
    public String linkUrl;
    public String tag;
    public String title;
    public int score;
    public Type type;

    // flag for marking whether the ui has been viewed already.
    // used to prevent sending duplicate metrics
    public boolean viewed = false;

    /**
     * Private so items are only made through Builder.build, which fills the derived fields.
     */
    private FeedItem() {}

    public static class Builder {
        private JSONObject baseItemMetaData;
        private String creationDate;
        private String entityCanonicalId;
        private String entityDescription;
        private JSONObject entityMetaData;
        private String entityName;
        private EntityType entityType;
        private JSONArray localizedAttributes;
        private String id;
        private String baseItemId;
        private String imageUrl;
        private int typeId;
        private Type type;
        private int score;
        private int scoreVersion;

        /**
         * typeId is kept raw as well as mapped to Type, so an unknown number survives in typeId
         * while type is OTHER.
         */
        public Builder(String id, String baseItemId, int typeId, String creationDate) {
            this.baseItemId = baseItemId;
            this.creationDate = creationDate;
            this.id = id;
            this.type = Type.fromInteger(typeId);
            this.typeId = typeId;
        }

        public Builder withBaseItemMetaData(JSONObject baseItemMetaData) {
            this.baseItemMetaData = baseItemMetaData;
            return this;
        }

        public Builder withEntityCanonicalId(String entityCanonicalId) {
            this.entityCanonicalId = entityCanonicalId;
            return this;
        }

        public Builder withEntityMetaData(JSONObject entityMetaData) {
            this.entityMetaData = entityMetaData;
            return this;
        }

        public Builder withEntityType(EntityType entityType) {
            this.entityType = entityType;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder withLocalizedAttributes(JSONArray localizedAttributes) {
            this.localizedAttributes = localizedAttributes;
            return this;
        }

        /**
         * Returns defaultValue when the key is absent or when its value is the text null in any
         * letter case; for example {"title":"NULL"} yields the default rather than the word.
         */
        private String getMetadataAttribute(JSONObject metadata, String attributeName, String defaultValue) {
            String value = metadata.optString(attributeName, defaultValue);
            if (value != null && value.toLowerCase().equals("null")) {
                value = defaultValue;
            }
            return value;
        }

        private void parseGenericMetadata(FeedItem feedItem) {
            // Without base metadata the three fields stay null, which also keeps the adapter from
            // drawing the item as a generic link row.
            if (feedItem.baseItemMetaData == null) return;
            feedItem.linkUrl = getMetadataAttribute(feedItem.baseItemMetaData, "linkUrl", null);
            feedItem.tag = getMetadataAttribute(feedItem.baseItemMetaData, "tag", null);
            feedItem.title = getMetadataAttribute(feedItem.baseItemMetaData, "title", null);
        }

        private void parseLocalizedAttributes(FeedItem feedItem) {
            // Only the first element of the array is read; an empty or absent array leaves the
            // values from the generic step untouched.
            if (feedItem.localizedAttributes == null || feedItem.localizedAttributes.length() == 0) return;

            try {
                JSONObject localizedAttributes = feedItem.localizedAttributes.getJSONObject(0);
                // Each current value is passed as the default, so a localized key overrides it and
                // a missing one keeps it: base title A with localized title B gives B, with no
                // localized title it stays A.
                feedItem.linkUrl  = getMetadataAttribute(localizedAttributes, "linkUrl",  feedItem.linkUrl);
                feedItem.tag      = getMetadataAttribute(localizedAttributes, "tag",      feedItem.tag);
                feedItem.title    = getMetadataAttribute(localizedAttributes, "title",    feedItem.title);
                feedItem.imageUrl = getMetadataAttribute(localizedAttributes, "imageUrl", feedItem.imageUrl);
            } catch (Exception exception) {
                Log.e(TAG, "Encountered JSON exception when parsing localizedAttributes", exception);
            }
        }

        public FeedItem build() {
            FeedItem feedItem = new FeedItem();

            feedItem.baseItemId = this.baseItemId;
            feedItem.baseItemMetaData = this.baseItemMetaData;
            feedItem.creationDate = this.creationDate;
            feedItem.entityCanonicalId = this.entityCanonicalId;
            feedItem.entityDescription = this.entityDescription;
            feedItem.entityMetaData = this.entityMetaData;
            feedItem.entityName = this.entityName;
            feedItem.entityType = this.entityType;
            feedItem.localizedAttributes = this.localizedAttributes;
            feedItem.id = this.id;
            feedItem.imageUrl = this.imageUrl;
            feedItem.score = this.score;
            feedItem.scoreVersion = this.scoreVersion;
            // Computed at build time against the current clock.
            feedItem.timeAgo = getTimeAgoString(this.creationDate);
            feedItem.type = type;
            feedItem.typeId = this.typeId;

            // Order matters: generic metadata first, then localized attributes, so localized
            // values win; imageUrl is only ever overridden by the localized step.
            parseGenericMetadata(feedItem);
            parseLocalizedAttributes(feedItem);

            return feedItem;
        }
    }

    private static String getTimeAgoString(String creationDateString) {
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe; the
        // pattern treats the trailing Z as a literal, so the time zone is set to GMT explicitly.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // The 60000 ms minimum resolution reports anything under a minute as zero minutes
            // instead of seconds.
            String timeAgoString = DateUtils.getRelativeTimeSpanString(
                    simpleDateFormat.parse(creationDateString).getTime(),
                    System.currentTimeMillis(), 60000L).toString();
            // Zero-minute labels, past or future, become Moments Ago; a timestamp 30 seconds old
            // shows Moments Ago instead of 0 minutes ago.
            if (timeAgoString.toLowerCase().equals("0 minutes ago") ||
                timeAgoString.toLowerCase().equals("in 0 minutes")) {
                return "Moments Ago";
            }
            return timeAgoString;
        } catch (ParseException parseException) {
            return null;
        }
    }

    @Override
    public String toString() {
        final StringJoiner stringJoiner = new StringJoiner("\n");
        stringJoiner.add("this.id: " + this.id)
                .add("this.creationDate: " + this.creationDate)
                .add("this.imageUrl: " + this.imageUrl)
                .add("this.entityCanonicalId: " + this.entityCanonicalId)
                .add("this.entityDescription: " + this.entityDescription)
                .add("this.entityName: " + this.entityName)
                .add("this.entityType: " + this.entityType)
                .add("this.scoreVersion: " + this.scoreVersion)
                .add("this.score: " + this.score)
                .add("this.timeAgo: " + this.timeAgo);
        if (this.baseItemMetaData != null) {
            stringJoiner.add("this.baseItemMetaData: " + this.baseItemMetaData.toString());
        } else {
            stringJoiner.add("this.baseItemMetaData: null");
        }
        if (this.entityMetaData != null) {
            stringJoiner.add("this.entityMetaData: " + this.entityMetaData.toString());
        } else {
            stringJoiner.add("this.entityMetaData: null");
        }
        if (this.localizedAttributes != null) {
            stringJoiner.add("this.localizedAttributes: " + this.localizedAttributes.toString());
        } else {
            stringJoiner.add("this.localizedAttributes: null");
        }
        return stringJoiner.toString();
    }
}
