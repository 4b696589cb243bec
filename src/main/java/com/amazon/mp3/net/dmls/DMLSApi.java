package com.amazon.mp3.net.dmls;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.music.media.playback.config.BitRateSelection;

import java.util.List;

import org.json.JSONException;

/**
 * Interface definition for interacting with the DMLS API
 *
 */
public interface DMLSApi
{
    /**
     * Updates the streaming status for a user and terminates all streams.
     * @param contentId Valid ContentId for the MediaStream that will accept the StreamingStatus request.
     * @param status StreamingStatus
     *
     * @return The streaming concurrency status response that matches this request, if any.
     *
     * @throws DMLSExceptions.DMLSException
     *          in the event the response contains a user error
     * @throws AbstractHttpClient.HttpClientException
     *          when the HTTP client fails to execute the request
     * @throws JSONException
     *          for any json related error
     */
    IStreamingConcurrencyStatusResponse terminateAndUpdateStreamingStatus(ContentId contentId,
                                                                          StreamingStatus status,
                                                                          long offset,
                                                                          long duration,
                                                                          String deviceId) throws DMLSExceptions.DMLSException,
            AbstractHttpClient.HttpClientException, JSONException;

    /**
     * Updates the streaming status for a user.
     * @param contentId Valid ContentId for the MediaStream that will accept the StreamingStatus request.
     * @param status StreamingStatus
     *
     * @return The streaming concurrency status response that matches this request, if any.
     *
     * @throws DMLSExceptions.DMLSException
     *          in the event the response contains a user error
     * @throws AbstractHttpClient.HttpClientException
     *          when the HTTP client fails to execute the request
     * @throws JSONException
     *          for any json related error
     */
    IStreamingConcurrencyStatusResponse updateStreamingStatus(ContentId contentId,
                                                              StreamingStatus status,
                                                              long offset,
                                                              long duration) throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException;


    /**
     * Requests a list of matching MediaStream instances from the API for your given input.
     * @param contentIds List of valid ContentIds that will be used to request streams.
     *
     * @return List of ContentResponse corresponding to the given ContentIds, if any.
     *
     * @throws DMLSExceptions.DMLSException
     *          in the event the response contains a user error
     * @throws AbstractHttpClient.HttpClientException
     *          when the HTTP client fails to execute the request
     * @throws JSONException
     *          for any json related error
     */
    List<ContentResponse> retrieveStreamingURLsWithFirstChunkV2(List<ContentId> contentIds, BitRateSelection bitrate, boolean minimal)
            throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException;

    /**
     * Fetches the stream URL response for a single content id; throws the same exception types as
     * the list form.
     */
    ContentResponse retrieveGetStreamUrlResponse(ContentId contentId)
            throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException;
}
