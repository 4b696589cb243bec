package com.amazon.music.browse.artist;

import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.browse.DataType;
import com.amazon.music.browse.LocaleResolver;
import com.amazon.musicensembleservice.ArtistDetailsMetadataType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * Represents the data object that contains artist request data that will be sent to the artist brush service
 */
public class ArtistBrowseRequest {

    private final String asin;
    private final List<ArtistDetailsMetadataType> types;
    private final String requestedContent;
    private final String deviceId;
    private final String deviceType;
    private final String lang;
    private final boolean isExplicitFilterEnabled;

    private ArtistBrowseRequest(String asin,
                                List<ArtistDetailsMetadataType> types,
                                BrowseContentSelector requestedContent,
                                String deviceId,
                                String deviceType,
                                Locale locale,
                                boolean isExplicitFilterEnabled) {
        this.asin = asin;
        this.types = types;
        // requestedContent must be non-null; a null selector throws NullPointerException here,
        // since the builder never checks it.
        this.requestedContent = requestedContent.value;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        // lang is null when no locale was set or the resolver returns null, and is then sent as
        // is.
        Locale resolved = LocaleResolver.resolveLocale(locale);
        this.lang = resolved == null ? null : resolved.toString();
        this.isExplicitFilterEnabled = isExplicitFilterEnabled;
    }

    /**
     * Used to create a Builder for ArtistBrowse request
     *
     * @param browseContentSelector
     *            used to indicate what content should be returned in this pages Ie, CDNTracks, Captcha etc
     * @param deviceId
     *            the deviceId to use for this client
     * @param deviceType
     *            the device type
     * @return instance of Builder
     */
    public final static Builder createBuilder(
            BrowseContentSelector browseContentSelector, String deviceId, String deviceType) {
        // The selector, deviceId and deviceType are fixed at creation; the builder checks none of
        // them.
        return new ArtistBrowseRequest.Builder(browseContentSelector, deviceId, deviceType);
    }

    String getAsin() {
        return asin;
    }

    String getDeviceId() {
        return deviceId;
    }

    String getDeviceType() {
        return deviceType;
    }

    String getLanguage() {
        return lang;
    }

    String getRequestedContent() {
        return requestedContent;
    }

    List<ArtistDetailsMetadataType> getTypes() {
        return types;
    }

    boolean isExplicitFilterEnabled() {
        return isExplicitFilterEnabled;
    }

    /**
     * Class that contains fluent methods to build an object containing artist request data
     */
    public static final class Builder {
        private final BrowseContentSelector requestContent;
        private final String deviceId;
        private final String deviceType;

        private String asin;
        private Locale locale;
        private boolean isExplicitFilterEnabled;

        /**
         * A Set keeps one entry per equal type, so repeated withTracks calls with the same
         * arguments add one type only, as far as the metadata type defines equality.
         */
        private Set<ArtistDetailsMetadataType> types = new HashSet<ArtistDetailsMetadataType>();

        private Builder(
                BrowseContentSelector requestContent, String deviceId, String deviceType) {
            this.requestContent = requestContent;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
        }

        /**
         * Fails with an exception unless an asin and at least one type were set. The set is copied
         * into a new list, so later builder calls do not change a built request. List order
         * follows the HashSet and is not the order of the calls.
         */
        public ArtistBrowseRequest build() {
            Validate.notEmpty(asin, "asin can't be empty or null");
            Validate.notEmpty(types, "request must have at least one item type specified");
            return new ArtistBrowseRequest(asin,
                    new ArrayList<ArtistDetailsMetadataType>(types),
                    requestContent,
                    deviceId,
                    deviceType,
                    locale,
                    isExplicitFilterEnabled);
        }

        public Builder withAsin(String asin) {
            this.asin = asin;
            return this;
        }

        /*
         * Enables the explicit content filter; used to pick the allowed parental controls.
         */
        public Builder withExplicitFilterEnabled(boolean isExplicitFilterEnabled) {
            this.isExplicitFilterEnabled = isExplicitFilterEnabled;
            return this;
        }

        /*
         * Populate tracks for the artist with this maximum count
         */
        public Builder withTracks(int count, SortBy sortBy) {
            // The nextToken is always null here, so track requests start from the first page;
            // count must be above 0 and sortBy non-null or this throws at once.
            types.add(ArtistDetailsRequestHelper.createArtistDetailsMetadataType(DataType.TRACK, null, count, sortBy));
            return this;
        }
    }
}
