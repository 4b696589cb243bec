/*
 * Holds the checked parameters of one browse call and builds them through a fluent Builder. The
 * Builder takes the required values first, then optional settings, content types and features.
 * build() passes everything to the private constructor, the only place the rules are checked, so a
 * bad request fails at build() and not at createBuilder(). The built request keeps the Builder's
 * own types and features lists, so adding to the Builder after build() also changes requests it
 * already produced. Getters are package-private, so only code in this package can read a request.
 */
package com.amazon.music.browse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * The BrowseRequest class represent a request through the Browse operation call.
 */
public class BrowseRequest {

    private final String deviceId;

    private final String deviceType;

    private final RankType rankType;

    private final int itemsCount;

    private final List<String> types;

    private String refinement;

    private String languageOfPreference;

    private Map<String, String> nextTokenMap;

    private final List<String> features;

    private final String lang;

    private final String requestedContent;

    private final boolean isExplicitFilterEnabled;

    private final String musicRequestIdentityContextToken;

    private BrowseRequest(RankType rankType,
                          int itemsCount,
                          List<String> types,
                          String refinement,
                          String languageOfPreference,
                          Map<String, String> nextTokenMap,
                          List<String> features,
                          BrowseContentSelector requestedContent,
                          String deviceId,
                          String deviceType,
                          String lang,
                          boolean isExplicitFilterEnabled,
                          final String musicRequestIdentityContextToken)
    {
        // Each check throws IllegalArgumentException, or NullPointerException for notNull and for
        // a null string or list given to notEmpty. A Builder with no withAlbum, withPlaylist or
        // withTrack call therefore fails here on its empty types list.
        Validate.notNull(rankType, "rankType can't be null");
        Validate.isTrue(itemsCount > 0, "itemsCount must be positive");
        Validate.notEmpty(types,"types can't be empty");
        Validate.notEmpty(lang, "lang can't be null or empty");
        // Validate.notEmpty returns its argument, so the check and the assignment happen in one
        // step. A blank but non-empty string such as a single space still passes.
        this.deviceId = Validate.notEmpty(deviceId, "deviceId cannot be null or empty");
        this.deviceType = Validate.notEmpty(deviceType, "deviceType cannot be null or empty");

        this.rankType = rankType;
        this.itemsCount = itemsCount;
        // Stored without copying: this is the Builder's list, and getTypes() only wraps it in a
        // read-only view.
        this.types = types;
        this.refinement = refinement;
        this.languageOfPreference = languageOfPreference;
        this.nextTokenMap = nextTokenMap;
        this.features = features;
        this.lang = lang;

        this.isExplicitFilterEnabled = isExplicitFilterEnabled;
        // requestedContent is read without a null check, so it must be non-null; only its value
        // string is kept.
        this.requestedContent = requestedContent.value;
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
    }

    /**
     * Returns a Builder holding the required values without checking them; they are checked with
     * the rest when build() is called.
     */
    @Deprecated
    public static final Builder createBuilder(
            final RankType rankType,
            final int itemsCount,
            final BrowseContentSelector requestedContent,
            final String deviceId,
            final String deviceType,
            final String lang)
    {
        return new Builder(rankType, itemsCount, requestedContent, deviceId, deviceType, lang);
    }

    String getDeviceId() {
        return deviceId;
    }

    String getDeviceType() {
        return deviceType;
    }

    /**
     * Returns a new map on each call, with every requested type mapped to an empty string.
     * Duplicate types collapse into one key, e.g. types [album, track, album] give {album="",
     * track=""}.
     */
    Map<String, String> getEmptyNextTokenMap(){
        Map<String, String> nextTokenMap = new HashMap<>();
        for(String type:types){
            nextTokenMap.put(type,"");
        }
        return nextTokenMap;
    }

    /**
     * Unlike getTypes(), returns the stored list itself, so a caller can change it.
     */
    List<String> getFeatures() {
        return features;
    }

    int getItemsCount() {
        return itemsCount;
    }

    String getLang() {
        return lang;
    }

    String getLanguageOfPreference() {
        return languageOfPreference;
    }

    String getMusicRequestIdentityContextToken() {
        return musicRequestIdentityContextToken;
    }

    /**
     * May be null when the Builder's field was left at its default.
     */
    Map<String, String> getNextTokenMap() {
        return nextTokenMap;
    }

    RankType getRankType() {
        return rankType;
    }

    String getRefinement() {
        return refinement;
    }

    String getRequestedContent() {
        return requestedContent;
    }

    /**
     * A read-only view over the shared list: callers cannot add to it, but later Builder additions
     * still show through.
     */
    List<String> getTypes() {
        return Collections.unmodifiableList(types);
    }

    boolean isExplicitFilterEnabled() {
        return isExplicitFilterEnabled;
    }

    public static final class Builder {
        private final RankType rankType;
        private final int itemsCount;
        /**
         * Filled by the with* methods in call order. It starts empty, and build() rejects it until
         * at least one type is added. Repeated calls add the same value again, unlike addFeature.
         */
        private final List<String> types = new ArrayList<>();
        private final BrowseContentSelector requestContent;
        private final List<String> features = new ArrayList<>();
        private final String deviceId;
        private final String deviceType;
        private final String lang;

        private String languageOfPreference;
        private Map<String, String> nextTokenMap;
        private String refinement;
        private boolean isExplicitFilterEnabled;
        private String musicRequestIdentityContextToken;

        @Deprecated
        private Builder(final RankType rankType,
                        final int itemsCount,
                        final BrowseContentSelector requestContent,
                        final String deviceId,
                        final String deviceType,
                        final String lang)
        {
            this.rankType = rankType;
            this.itemsCount = itemsCount;
            this.requestContent = requestContent;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.lang = lang;
        }

        /**
         * Stores the feature's string value once: a value already present is skipped, so adding
         * the same feature twice leaves one entry.
         */
        public Builder addFeature(final Browse.Feature feature) {
            String featureName = feature.getValue();
            if (!features.contains(featureName)) {
                this.features.add(featureName);
            }
            return this;
        }

        /**
         * Each call checks again and hands over the Builder's own mutable lists, so every request
         * built from one Builder shares them.
         */
        public BrowseRequest build() {
            return new BrowseRequest(rankType, itemsCount, types, refinement, languageOfPreference, nextTokenMap, features, requestContent, deviceId, deviceType, lang, isExplicitFilterEnabled, musicRequestIdentityContextToken);
        }

        public Builder setIsExplicitFilterEnabled(boolean isExplicitFilterEnabled) {
            this.isExplicitFilterEnabled = isExplicitFilterEnabled;
            return this;
        }

        public Builder setLanguageOfPreference(final String languageOfPreference) {
            this.languageOfPreference = languageOfPreference;
            return this;
        }

        public Builder setMusicRequestIdentityContextToken(final String musicRequestIdentityContextToken) {
            this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
            return this;
        }

        public Builder setRefinement(final String refinement) {
            this.refinement = refinement;
            return this;
        }

        public Builder withAlbum() {
            this.types.add(DataType.ALBUM.getValue());
            return this;
        }

        public Builder withPlaylist() {
            this.types.add(DataType.PLAYLIST.getValue());
            return this;
        }

        public Builder withTrack() {
            this.types.add(DataType.TRACK.getValue());
            return this;
        }
    }
}
