/*
 * Turns a caller's ArtistBrowseRequest into an ensemble ArtistDetailsMetadataRequest, adding the
 * territory fixed at construction and a constant feature list. It then passes that request to
 * BrowseService and returns the response. A VolleyError from the service is rethrown as
 * BrowseException, so callers handle one checked type.
 */
package com.amazon.music.browse.artist;

import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.browse.util.ParentalControlsUtil;
import com.amazon.musicensembleservice.ArtistDetailsMetadataRequest;
import com.amazon.musicensembleservice.ArtistDetailsMetadataResponse;
import com.android.volley.VolleyError;

import java.util.Arrays;

/**
 * Client interface that is an abstraction on the underlying ArtistDetailsMetadata service
 */
public class ArtistBrowse {

    private final BrowseService service;
    /**
     * Set once per instance and copied into every outgoing request, because ArtistBrowseRequest
     * carries no territory of its own.
     */
    private final String musicTerritory;

    public ArtistBrowse(BrowseService service, String musicTerritory) {
        this.service = service;
        this.musicTerritory = musicTerritory;
    }

    public ArtistDetailsMetadataResponse getArtistDetailsMetadata(ArtistBrowseRequest request)
            throws BrowseException {
        ArtistDetailsMetadataRequest ensembleRequest = new ArtistDetailsMetadataRequest();
        ensembleRequest.setMusicTerritory(musicTerritory);
        ensembleRequest.setAsin(request.getAsin());
        // The same three features are requested on every call, whatever the incoming request
        // holds.
        ensembleRequest.setFeatures(Arrays.asList("ownership", "albumArtist", "hasLyrics"));
        ensembleRequest.setTypes(request.getTypes());
        ensembleRequest.setRequestedContent(request.getRequestedContent());
        ensembleRequest.setDeviceId(request.getDeviceId());
        ensembleRequest.setDeviceType(request.getDeviceType());
        ensembleRequest.setLang(request.getLanguage());
        // The request's explicit-filter flag is turned into allowed parental controls here, not by
        // the caller.
        ensembleRequest.setAllowedParentalControls(
                ParentalControlsUtil.getParentalControls(request.isExplicitFilterEnabled()));
        try {
            return service.getArtistDetailsMetadata(ensembleRequest);
        } catch (VolleyError e) {
            throw new BrowseException(e);
        }
    }
}
