package com.amazon.mp3.prime.cta;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.data.AsinSubstitutionException;
import com.amazon.music.browse.BrowseException;

import java.util.List;

import org.json.JSONException;

/**
 * Defines common functionality for album requesters.
 *
 */
public interface AlbumRequester {
    /**
     * Requests the tracks for the given album asin.
     *
     * @param albumAsin the asin of the remote album whose tracks are desired
     *
     * @return the list of tracks
     */
    List<PrimeTrack> requestTracksForAsin(String albumAsin)
            throws BrowseException, AbstractHttpClient.HttpClientException, JSONException,
            ServiceException, AsinSubstitutionException;

    /**
     * Requests the remote metadata for the given album asin.
     */
    AlbumMetadata requestAlbumRemoteMetadataForAsin(String albumAsin)
            throws BrowseException, AbstractHttpClient.HttpClientException, JSONException,
            ServiceException;
}
