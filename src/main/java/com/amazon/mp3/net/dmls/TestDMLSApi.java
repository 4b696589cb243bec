/*
 * Returns canned DMLS API responses without contacting a server. Content requests get one fixed
 * HLS URL with SUCCESS status and an AUTO bitrate. Status updates get a SUCCESS response whose
 * single entry echoes the caller's status. A lazily created shared instance serves callers, and
 * the first-chunk V2 call is not supported.
 */
package com.amazon.mp3.net.dmls;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.config.BitRateSelection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TestDMLSApi implements DMLSApi {
    private static final String TAG = TestDMLSApi.class.getSimpleName();
    private static TestDMLSApi sInstance = null;
    private static StatusCode[] sStatusCache = null;
    private static int sStatusCodePosition = 0;
    /**
     * Threshold value attached to every generated status response; the static block assigns the
     * same value again.
     */
    private static long sInactivityThreshold = 14400L;

    static {
        ArrayList<StatusCode> statusCache = new ArrayList<>();
        statusCache.add(StatusCode.AUTHENTICATION_ERROR);
        statusCache.add(StatusCode.BAD_REQUEST);
        statusCache.add(StatusCode.CONTENT_NOT_ELIGIBLE);
        statusCache.add(StatusCode.CUSTOMER_NOT_ELIGIBLE);
        statusCache.add(StatusCode.INTERNAL_ERROR);
        statusCache.add(StatusCode.UNKNOWN);
        sStatusCache = new StatusCode[statusCache.size()];
        statusCache.toArray(sStatusCache);
        sStatusCodePosition = 0;
        sInactivityThreshold = 14400L;
    }

    /**
     * Package-private, so only this package can obtain the shared instance, which is created on
     * the first call and reused after that.
     */
    static TestDMLSApi getInstance() {
        if (sInstance == null) {
            sInstance = new TestDMLSApi();
        }
        return sInstance;
    }

    @Override // com.amazon.mp3.net.dmls.DMLSApi
    public ContentResponse retrieveGetStreamUrlResponse(ContentId contentId) throws DMLSExceptions.DMLSException {
        // Unpacks the id's type and value so that both overloads build the same response.
        return retrieveGetStreamUrlResponse(contentId.getType(), contentId.getId());
    }

    public ContentResponse retrieveGetStreamUrlResponse(IdentifierType identifierType, String id) throws DMLSExceptions.DMLSException {
        StatusCode statusCode = StatusCode.SUCCESS;
        Log.debug(TAG, "Generating a Test GetStreamUrls Response");
        ContentId contentId = new ContentId(identifierType, id);
        // The chunk id is the current wall-clock time in milliseconds, so successive calls usually
        // carry different ids.
        long chunkId = System.currentTimeMillis();
        ArrayList<String> urls = new ArrayList<>();
        urls.add("https://adm-vh.akamaihd-staging.net/i/DigitalMusicDeliveryService/Origin/Sample1_,200,.mp4.csmil/master.m3u8");
        // The response carries the caller's type and id, one fixed URL, the HLS protocol, the AUTO
        // bitrate and a null final argument.
        ContentResponse response = new ContentResponse(contentId, chunkId, statusCode, "This is a test response", urls, ContentResponse.Protocol.HLS, StreamingBitrate.AUTO, null);
        // The canned response goes through the same validation as any other, and a DMLSException
        // raised there reaches the caller.
        DMLSExceptions.validateContentResponse(response);
        return response;
    }

    @Override // com.amazon.mp3.net.dmls.DMLSApi
    public List<ContentResponse> retrieveStreamingURLsWithFirstChunkV2(List<ContentId> contentIds, BitRateSelection bitRate, boolean withFirstChunk) throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException {
        // Callers get UnsupportedOperationException here, not a DMLS or HTTP error.
        throw new UnsupportedOperationException();
    }

    @Override // com.amazon.mp3.net.dmls.DMLSApi
    public IStreamingConcurrencyStatusResponse terminateAndUpdateStreamingStatus(ContentId contentId, StreamingStatus streamingStatus, long playPositionMillis, long elapsedTimeMillis, String remoteDeviceName) throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException {
        Log.debug(TAG, "Generating a Test TerminateAndUpdateStreamingStatus Response");
        StatusCode statusCode = StatusCode.SUCCESS;
        ArrayList<DMLSStreamingStatusResponse> streamingStatusList = new ArrayList<>();
        // The single entry echoes the requested status and device name with zero numeric fields;
        // the content id, play position and elapsed time are ignored.
        streamingStatusList.add(new DMLSStreamingStatusResponse(0, remoteDeviceName, null, null, streamingStatus, 0));
        return new StreamingConcurrencyStatusResponse(statusCode, "SUCCESS", streamingStatusList, sInactivityThreshold);
    }

    @Override // com.amazon.mp3.net.dmls.DMLSApi
    public IStreamingConcurrencyStatusResponse updateStreamingStatus(ContentId contentId, StreamingStatus streamingStatus, long playPositionMillis, long elapsedTimeMillis) throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException {
        Log.debug(TAG, "Generating a Test UpdateStreamingStatus Response");
        StatusCode statusCode = StatusCode.SUCCESS;
        ArrayList<DMLSStreamingStatusResponse> streamingStatusList = new ArrayList<>();
        // Builds the same kind of response as terminateAndUpdateStreamingStatus, except that the
        // entry's device name is null.
        streamingStatusList.add(new DMLSStreamingStatusResponse(0, null, null, null, streamingStatus, 0));
        return new StreamingConcurrencyStatusResponse(statusCode, "SUCCESS", streamingStatusList, sInactivityThreshold);
    }
}
