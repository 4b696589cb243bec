package com.amazon.music.browse;

import com.amazon.music.browse.util.ParentalControlsUtil;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.storeservice.model.AlbumItem;
import com.amazon.music.storeservice.model.GeneralMetadata;
import com.amazon.music.storeservice.model.LookupRequest;
import com.amazon.music.storeservice.model.LookupResponse;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/** This class allow the user to get the full details of a single given album. */
public final class AlbumLookup {
    /**
     * Not null-checked here, so a null service surfaces only on the first get(), wrapped as a
     * BrowseException.
     */
    private final BrowseService service;

    /**
     * Construct a new {@link AlbumLookup}
     * @param service {@link BrowseService} must not be null
     */
    public AlbumLookup(final BrowseService service) {
        this.service = service;
    }

    /**
     * This operation allows the user to get the full details of a single given album.
     * @param request {@link Request} must not be null
     * @return Response
     * @throws BrowseException
     */
    public Response get(final Request request) throws BrowseException {
        // Every failure in this block, including the IllegalStateException raised below for an
        // empty result, leaves as a BrowseException whose reason is chosen from the wrapped cause.
        try {
            final LookupRequest lookupRequest = new LookupRequest();
            // Only one ASIN is sent, so at most the first album of the response is used.
            lookupRequest.setAsins(Arrays.asList(request.asin));

            final List<String> features = Arrays.asList(
                "popularity",
                "ownership",
                "expandTracklist",
                "hasLyrics"
            );
            lookupRequest.setFeatures(features);
            // Music territory wins over marketplace when both are set; the Request constructor
            // ensures at least one of them is present.
            if (!StringUtils.isEmpty(request.musicTerritory)) {
                lookupRequest.setMusicTerritory(request.musicTerritory);
            } else if (request.marketplace != null) {
                lookupRequest.setMarketplaceId(request.marketplace.getObfuscatedId());
            }
            lookupRequest.setRequestedContent(request.requestedContent);
            lookupRequest.setDeviceId(request.deviceId);
            lookupRequest.setDeviceType(request.deviceType);
            // The explicit-filter flag is turned into the allowed parental controls rather than
            // sent as is.
            lookupRequest.setAllowedParentalControls(
                ParentalControlsUtil.getParentalControls(request.isExplicitFilterEnabled));
            lookupRequest.setMusicRequestIdentityContextToken(request.musicRequestIdentityContextToken);
            final Locale locale = LocaleResolver.resolveLocale(request.locale);
            // A locale that resolves to null leaves the language unset on the request.
            lookupRequest.setLang(locale == null ? null : locale.toString());

            // Make sure it is of album type.
            final LookupResponse lookupResponse = service.lookup(lookupRequest);
            final List<AlbumItem> albumList = lookupResponse.getAlbumList();
            // A null or empty album list is reported as a failure rather than returning an empty
            // Response.
            if (albumList != null && albumList.size() > 0) {
                final AlbumItem albumItem = albumList.get(0);
                return new Response(albumItem, lookupResponse.getMetadata());
            } else {
                String errMessage = String.format("AlbumLookup could not fetch Album information");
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
        public final String musicRequestIdentityContextToken;
        public final boolean isExplicitFilterEnabled;

        /**
         * Construct a new {@link AlbumLookup.Request}
         * @param asin The A(mazon) S(tandard) I(dentification) N(umber) of the album to lookup, must not be null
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
            // Validate.notEmpty rejects both null and "", so the message covers more than null.
            this.asin = Validate.notEmpty(asin, "asin can't be null");
            // At least one of marketplace and musicTerritory must be usable; an empty territory
            // counts as missing.
            if (marketplace == null && StringUtils.isEmpty(musicTerritory)) {
                throw new NullPointerException("Either marketplace or musicTerritory can't be null");
            }
            this.marketplace = marketplace;
            this.musicTerritory = musicTerritory;
            // contentSelector is dereferenced before validation, so a null selector throws
            // NullPointerException from toString(); the stored value is the selector's raw service
            // string.
            this.requestedContent = Validate.notEmpty(contentSelector.toString(), "contentSelector can't be empty");
            this.deviceId = Validate.notEmpty(deviceId, "deviceId can't be empty");
            this.deviceType = Validate.notEmpty(deviceType, "deviceType can't be empty");
            this.locale = locale;
            this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
            this.isExplicitFilterEnabled = isExplicitFilterEnabled;
        }
        
        /**
         * Construct a new {@link AlbumLookup.Request}
         * @param asin The A(mazon) S(tandard) I(dentification) N(umber) of the album to lookup, must not be null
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
            // Territory-only form, so musicTerritory must be non-empty here or the main
            // constructor throws.
            this(asin, null, musicTerritory, contentSelector, deviceId, deviceType, locale, isExplicitFilterEnabled, musicRequestIdentityContextToken);
        }
    }

    /** The {@link Response} from an {@link AlbumLookup} operation. */
    public static final class Response {
        /** The fetched {@link AlbumItem} */
        public final AlbumItem album;
        /** The content info map of the album item*/
        public final Map<String, String> contentInfo;

        /** Construct a {@link Response} containing the fetched {@link AlbumItem} from an {@link AlbumLookup} operation */
        public Response(AlbumItem album, GeneralMetadata metadata) {
            // Album must be non-null before its tracks are touched below.
            this.album = Validate.notNull(album, "album can't be null");

            //Set the album artist info on each of the tracks.
            if (album.getTracks() != null && album.getArtist() != null) {
                for (final TrackItem track : album.getTracks()) {
                    track.setAlbumArtistAsin(album.getArtist().getAsin());
                    track.setAlbumArtistName(album.getArtist().getName());
                }
            }
            //Get the Content info of Album only from metadata.albumList and ignore others.
            if (metadata != null) {
                // Only the album entry of the metadata is read; contentInfo is null when metadata
                // is null or carries no album entry.
                this.contentInfo = BrowsePagerIterator.createContentInfoMap(metadata.getAlbumList());
            } else {
                this.contentInfo = null;
            }
        }
    }
}
