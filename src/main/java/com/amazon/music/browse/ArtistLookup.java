package com.amazon.music.browse;

import com.amazon.music.browse.util.ParentalControlsUtil;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.storeservice.model.ArtistItem;
import com.amazon.music.storeservice.model.GeneralMetadata;
import com.amazon.music.storeservice.model.LookupRequest;
import com.amazon.music.storeservice.model.LookupResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/** This class provides the ability to lookup Artist metadata. */
public class ArtistLookup {
    /**
     * Not null-checked here, so a null service surfaces only on the first get(), wrapped as a
     * BrowseException.
     */
    private final BrowseService service;

    /**
     * Construct a new {@link ArtistLookup}
     * @param service {@link BrowseService} must not be null
     */
    public ArtistLookup(final BrowseService service) {
        this.service = service;
    }

    /**
     * This operation allows the user to get the full details of a single given artist.
     * @param request {@link Request} must not be null
     * @return Response
     * @throws BrowseException
     */
    public Response get(final Request request) throws BrowseException {
        // Any failure in this block, including the empty-result IllegalStateException below, is
        // rethrown as a BrowseException.
        try {
            final LookupRequest lookupRequest = new LookupRequest();
            lookupRequest.setAsins(Arrays.asList(request.asin));
            // Only ownership is requested for artists, unlike the wider feature list used for
            // albums.
            final List<String> features = Arrays.asList(
                "ownership"
            );
            lookupRequest.setFeatures(features);
            // Music territory takes precedence over marketplace; the Request constructor
            // guarantees at least one is set.
            if (!StringUtils.isEmpty(request.musicTerritory)) {
                lookupRequest.setMusicTerritory(request.musicTerritory);
            } else if (request.marketplace != null) {
                lookupRequest.setMarketplaceId(request.marketplace.getObfuscatedId());
            }
            lookupRequest.setRequestedContent(request.requestedContent);
            lookupRequest.setDeviceId(request.deviceId);
            lookupRequest.setDeviceType(request.deviceType);
            lookupRequest.setAllowedParentalControls(
                ParentalControlsUtil.getParentalControls(request.isExplicitFilterEnabled));
            lookupRequest.setMusicRequestIdentityContextToken(request.musicRequestIdentityContextToken);
            final Locale locale = LocaleResolver.resolveLocale(request.locale);
            // A locale that resolves to null leaves the language unset on the request.
            lookupRequest.setLang(locale == null ? null : locale.toString());

            final LookupResponse lookupResponse = service.lookup(lookupRequest);
            final List<ArtistItem> artistList = lookupResponse.getArtistList();
            // Only the first artist is used; a null or empty list is treated as a failure.
            if (artistList != null && artistList.size() > 0) {
                ArtistItem artistItem = artistList.get(0);
                return new Response(artistItem, lookupResponse.getMetadata());
            } else {
                String errMessage = String.format("ArtistLookup could not fetch Artist information");
                throw new IllegalStateException(errMessage);
            }
        } catch (Exception e) {
            throw new BrowseException(e);
        }
    }

    public static final class Request {
        public final String asin;
        public final Marketplace marketplace;
        public final String musicTerritory;
        public final String requestedContent;
        public final String deviceId;
        public final String deviceType;
        public final Locale locale;
        /**
         * Package-private, unlike the public fields above.
         */
        final String musicRequestIdentityContextToken;
        final boolean isExplicitFilterEnabled;

        /**
         * Construct a new {@link ArtistLookup.Request}
         * @param asin The A(mazon) S(tandard) I(dentification) N(umber) of the artist to lookup, must not be null
         * @param marketplace The marketplace in which to perform the action, may be null
         * @param musicTerritory The music territory in which to perform the action, may be null
         * @param contentSelector The {@link BrowseContentSelector} to use, must not be null
         * @param deviceId The devices id of the current device, must not be null
         * @param deviceType The device type of the current device, must not be null
         * @param locale The locale for the request
         * @param isExplicitFilterEnabled Whether or not Explicit Filter is Enabled
         * @param musicRequestIdentityContextToken Identity Token
         */
        public Request(String asin, Marketplace marketplace, String musicTerritory,
                       BrowseContentSelector contentSelector, String deviceId, String deviceType,
                       Locale locale, boolean isExplicitFilterEnabled, String musicRequestIdentityContextToken) {
            this.asin = Validate.notEmpty(asin, "asin can't be null");
            // An empty musicTerritory counts as missing, so one of the two must be usable.
            if (marketplace == null && StringUtils.isEmpty(musicTerritory)) {
                throw new NullPointerException("Either marketplace or musicTerritory can't be null");
            }
            this.marketplace = marketplace;
            this.musicTerritory = musicTerritory;
            // A null contentSelector throws NullPointerException from toString() before validation
            // runs.
            this.requestedContent = Validate.notEmpty(contentSelector.toString(), "contentSelector can't be empty");
            this.deviceId = Validate.notEmpty(deviceId, "deviceId can't be empty");
            this.deviceType = Validate.notEmpty(deviceType, "deviceType can't be empty");
            this.locale = locale;
            this.isExplicitFilterEnabled = isExplicitFilterEnabled;
            this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
        }
        
        /**
         * Construct a new {@link ArtistLookup.Request}
         * @param asin The A(mazon) S(tandard) I(dentification) N(umber) of the artist to lookup, must not be null
         * @param musicTerritory The music territory in which to perform the action, may be null
         * @param contentSelector The {@link BrowseContentSelector} to use, must not be null
         * @param deviceId The devices id of the current device, must not be null
         * @param deviceType The device type of the current device, must not be null
         * @param locale The locale for the request
         */
        public Request(final String asin, final String musicTerritory,
                final BrowseContentSelector contentSelector, final String deviceId,
                final String deviceType, final Locale locale,
                final boolean isExplicitFilterEnabled, String musicRequestIdentityContextToken) {
            // Territory-only form; musicTerritory must be non-empty or the delegated constructor
            // throws.
            this(asin, null, musicTerritory, contentSelector, deviceId, deviceType, 
                    locale, isExplicitFilterEnabled, musicRequestIdentityContextToken);
        }

    }

    public static final class Response {
        public final ArtistItem artist;
        /**
         * A one-element list wrapping the artist map; the element itself may be null when metadata
         * has no artist entry.
         */
        public final List<Map<String, String>> contentInfo;

        public Response(final ArtistItem artistItem, final GeneralMetadata metadata) {
            this.artist = Validate.notNull(artistItem, "artist can't be null");
            //Get the Content info of Artists only from metadata.artistList and ignore others.
            if (metadata != null) {
                // Only the artist entry of the metadata is read; the rest is ignored.
                this.contentInfo = Collections.singletonList(BrowsePagerIterator.createContentInfoMap(metadata.getArtistList()));
            } else {
                this.contentInfo = null;
            }
        }
    }
}
