/*
 * Fetches one playlist by ASIN through BrowseService.lookup. Request validates and holds the
 * caller's inputs. get copies them into a LookupRequest, adds the feature list, picks music
 * territory over marketplace, resolves the locale, calls the service and keeps the first playlist
 * returned. Response pairs that playlist with a content-info map built from the response metadata.
 * Any failure, including a response without playlists, reaches the caller as a BrowseException.
 */
package com.amazon.music.browse;

import com.amazon.music.browse.util.ParentalControlsUtil;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.storeservice.model.GeneralMetadata;
import com.amazon.music.storeservice.model.LookupRequest;
import com.amazon.music.storeservice.model.LookupResponse;
import com.amazon.music.storeservice.model.PlaylistItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public final class PlaylistLookup {
    private final BrowseService service;

    public PlaylistLookup(BrowseService service) {
        this.service = service;
    }

    /**
     * Builds the lookup request field by field from the Request, sends it, and returns the first
     * playlist with its content info.
     */
    public Response get(Request request) throws BrowseException {
        try {
            LookupRequest req = new LookupRequest();
            // Only the one ASIN is sent, so the first playlist in the response is taken as the
            // result.
            req.setAsins(Arrays.asList(request.asin));

            // The list is copied into an ArrayList because the fixed-size list from Arrays.asList
            // would throw UnsupportedOperationException on add.
            List<String> requestFeatures = new ArrayList<String>(Arrays.asList("ownership", "expandTracklist"));
            if (request.withVideo) requestFeatures.add("includeVideo");
            req.setFeatures(requestFeatures);

            // Territory takes precedence: with territory "US" and a marketplace both set, only the
            // territory is sent; the marketplace id is used only when territory is null or empty.
            if (!StringUtils.isEmpty(request.musicTerritory)) {
                req.setMusicTerritory(request.musicTerritory);
            } else if (request.marketplace != null) {
                req.setMarketplaceId(request.marketplace.getObfuscatedId());
            }
            req.setRequestedContent(request.requestedContent);
            req.setDeviceId(request.deviceId);
            req.setDeviceType(request.deviceType);
            // LocaleResolver can yield null, in which case lang is sent as null rather than the
            // string "null".
            Locale lang = LocaleResolver.resolveLocale(request.locale);
            req.setLang(lang == null ? null : lang.toString());

            req.setStub(request.isStub);

            // The explicit-content flag is turned into the allowed parental-control list by
            // ParentalControlsUtil.
            req.setAllowedParentalControls(ParentalControlsUtil.getParentalControls(request.isExplicitFilterEnabled));
            req.setMusicRequestIdentityContextToken(request.musicRequestIdentityContextToken);

            LookupResponse resp = service.lookup(req);

            List<PlaylistItem> playlists = resp.getPlaylistList();
            // A null or empty playlist list raises IllegalStateException, which the catch below
            // wraps like any other failure.
            if (playlists == null || playlists.size() <= 0)
                throw new IllegalStateException("PlaylistLookup could not fetch Playlist information");

            PlaylistItem playlist = playlists.get(0);

            return new Response(playlist, resp.getMetadata());
        } catch (Exception e) {
            throw new BrowseException(e);
        }
    }

    public static final class Response {
        public final PlaylistItem playlist;
        public final Map<String, String> contentInfo;

        /**
         * The parameter named album carries the playlist; null throws NullPointerException through
         * Validate.notNull. contentInfo stays null when the response had no metadata.
         */
        public Response(PlaylistItem album, GeneralMetadata metadata) {
            this.playlist = Validate.notNull(album, "playlist can't be null");
            if (metadata != null)
                contentInfo = BrowsePagerIterator.createContentInfoMap(metadata.getPlaylistList());
            else
                contentInfo = null;
        }
    }

    /**
     * Inputs for one playlist lookup, checked when constructed.
     */
    public static final class Request {
        /**
         * withVideo and isStub are not final; isStub is set by no constructor, so it stays false
         * unless assigned after construction.
         */
        public boolean withVideo = false;
        public boolean isStub = false;
        public final String asin;
        public final Marketplace marketplace;
        public final String musicTerritory;
        public final String requestedContent;
        public final String deviceId;
        public final String deviceType;
        public final Locale locale;
        public final boolean isExplicitFilterEnabled;
        public final String musicRequestIdentityContextToken;

        /**
         * Passes a null marketplace, so musicTerritory must be non-empty here or the main
         * constructor throws.
         */
        public Request(String asin, String musicTerritory, BrowseContentSelector contentSelector, String deviceId, String deviceType,
                Locale locale, boolean withVideo, boolean isExplicitFilterEnabled, String musicRequestIdentityContextToken) {
            this(asin, null, musicTerritory, contentSelector, deviceId, deviceType, locale, withVideo, isExplicitFilterEnabled, musicRequestIdentityContextToken);
        }

        public Request(String asin, Marketplace marketplace, String musicTerritory, BrowseContentSelector contentSelector, String deviceId,
                String deviceType, Locale locale, boolean withVideo, boolean isExplicitFilterEnabled,
                String musicRequestIdentityContextToken) {
            this.asin = Validate.notEmpty(asin, "asin can't be null");

            // At least one of marketplace and a non-empty musicTerritory is required; with
            // neither, a NullPointerException is thrown.
            if (marketplace != null || !StringUtils.isEmpty(musicTerritory)) {
                this.marketplace = marketplace;
                this.musicTerritory = musicTerritory;
            } else {
                throw new NullPointerException("Either marketplace or musicTerritory can't be null");
            }
            // A null contentSelector throws NullPointerException from toString; an empty string
            // throws IllegalArgumentException.
            this.requestedContent = Validate.notEmpty(contentSelector.toString(), "contentSelector can't be empty");
            this.deviceId = Validate.notEmpty(deviceId, "deviceId can't be empty");
            this.deviceType = Validate.notEmpty(deviceType, "deviceType can't be empty");
            // locale may be null; get then relies on LocaleResolver to handle it.
            this.locale = locale;
            this.withVideo = withVideo;
            this.isExplicitFilterEnabled = isExplicitFilterEnabled;
            this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
        }
    }
}
