/*
 * Fetches album cover URLs for a set of tracks from the GetTracksById service call and fills
 * AlbumArtworkUrlCache with the results. A caller passes a map from track id to album id. The
 * track ids become the request's trackIdList, sent with the three cover-size attribute names. The
 * JSON reply is parsed into one AlbumMetadata per returned track, and each is stored in the cache
 * under the album id that the map gives for that track. The single-track overload wraps its pair
 * in a one-entry map and follows the same path.
 */
package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.net.AbstractHttpClient.CanceledException;
import com.amazon.mp3.net.AbstractHttpClient.FailedException;
import com.amazon.mp3.net.AbstractHttpClient.IncompleteResultException;
import com.amazon.mp3.net.AbstractHttpClient.UnexpectedHttpStatusException;
import com.amazon.mp3.net.cirrus.AlbumArtworkUrlCache.AlbumArtworkUrlCacheType;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles requests for album artwork urls.
 */
public class AlbumArtworkUrlRequest {
    private static final String TAG = AlbumArtworkUrlRequest.class.getSimpleName();

    public static class Response {
        private List<AlbumMetadata> mAlbumMetadataList;

        public List<AlbumMetadata> getAlbumMetadataList() {
            return mAlbumMetadataList;
        }
    }
    /**
     * Holds one track's cover URLs; fromJSON and toJSON use the same four keys, so the JSON text
     * kept by the SQLite cache round-trips.
     */
    public static class AlbumMetadata {
        private String mTrackId;
        private String mAlbumUrlLarge;
        private String mAlbumUrlMedium;
        private String mAlbumUrlXL;

        public static AlbumMetadata fromJSON(JSONObject albumMetadataJSONObject) throws JSONException {
            AlbumMetadata metadata = new AlbumMetadata();
            // optString does not throw on a missing key, so a partial object still yields
            // metadata.
            metadata.mAlbumUrlLarge = albumMetadataJSONObject.optString("albumCoverImageLarge");
            metadata.mAlbumUrlMedium = albumMetadataJSONObject.optString("albumCoverImageMedium");
            metadata.mAlbumUrlXL = albumMetadataJSONObject.optString("albumCoverImageXL");
            metadata.mTrackId = albumMetadataJSONObject.optString("trackId");
            return metadata;
        }

        public String getAlbumUrlLarge() {
            return mAlbumUrlLarge;
        }

        public String getAlbumUrlMedium() {
            return mAlbumUrlMedium;
        }

        public String getAlbumUrlXL() {
            return mAlbumUrlXL;
        }

        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("albumCoverImageLarge", mAlbumUrlLarge);
            json.put("albumCoverImageMedium", mAlbumUrlMedium);
            json.put("albumCoverImageXL", mAlbumUrlXL);
            json.put("trackId", mTrackId);
            return json;
        }
    }

    private final CirrusV3Request mGetTracksByIdRequest;

    public AlbumArtworkUrlRequest() {
        mGetTracksByIdRequest = CirrusV3Request.GetTracksById;
    }

    private JSONObject buildJsonRequestParam(Map<String, String> trackIdAlbumIdMap) {
        JSONObject root = new JSONObject();
        JSONArray trackIds = new JSONArray();
        // Only the map's keys, the track ids, are sent; the album ids stay local for mapping the
        // reply.
        for (String key : trackIdAlbumIdMap.keySet()) {
            trackIds.put(key);
        }
        try {
            JSONArray attributeList = new JSONArray();
            attributeList.put("albumCoverImageLarge");
            attributeList.put("albumCoverImageMedium");
            attributeList.put("albumCoverImageXL");
            // The attribute names match the metadata keys that parseResponseJson reads back.
            root.put("trackIdList", trackIds);
            root.put("attributeList", attributeList);
        } catch (JSONException e) {
            //Nothing we can really do, no good handling of this
        }
        return root;
    }

    private Response parseResponseJson(JSONObject jsonResponse, Map<String, String> toTrackIdList, AlbumArtworkUrlCache cache, AlbumArtworkUrlCacheType listType) throws JSONException {
        // Declared outside the loop so the catch can log the ids of the track being parsed when it
        // failed.
        String trackId = "";
        String albumId = "";
        Response response = new Response();
        JSONArray trackList;
        try {
            // A reply without a trackList array is rethrown to the caller after logging.
            trackList = jsonResponse.getJSONArray("trackList");
        } catch (JSONException e) {
            Log.error(TAG, "JSONException while parsing track list response: " + response.toString());
            throw e;
        }

        response.mAlbumMetadataList = new ArrayList<AlbumMetadata>(trackList.length());

        try {
            for (int i = 0; i < trackList.length(); i++) {
                JSONObject track = trackList.getJSONObject(i);
                // getJSONObject and getString throw if a track lacks metadata or trackId, which
                // ends the whole parse; tracks already handled stay in the cache.
                JSONObject metadata = track.getJSONObject("metadata");
                AlbumMetadata albumMetadata = new AlbumMetadata();
                albumMetadata.mTrackId = trackId = track.getString("trackId");
                albumMetadata.mAlbumUrlLarge = metadata.optString("albumCoverImageLarge");
                albumMetadata.mAlbumUrlMedium = metadata.optString("albumCoverImageMedium");
                albumMetadata.mAlbumUrlXL = metadata.optString("albumCoverImageXL");

                response.mAlbumMetadataList.add(albumMetadata);

                // The returned trackId picks the album id from the caller's map; for example, a
                // reply track t1 with the map {t1: a9} is cached under a9.
                albumId = toTrackIdList.get(trackId);

                // Each track is cached as soon as it is parsed, in the cache type the caller
                // chose.
                cache.put(listType, albumId, albumMetadata);
            }
        } catch (JSONException e) {
            Log.error(TAG, "JSONException while parsing JSONObject for track id: " + trackId + " album id: " + " " + albumId + " json: " + response.toString());
            throw e;
        }
        return response;
    }

    public Response requestAlbumArtworkUrls(String trackId, String albumId, AlbumArtworkUrlCache cache, AlbumArtworkUrlCacheType type) throws CanceledException, FailedException, UnexpectedHttpStatusException, IncompleteResultException, ServiceException, JSONException {
        Map<String, String> map = new HashMap<String, String>();
        map.put(trackId, albumId);
        return requestAlbumArtworkUrls(map, cache, type);
    }

    public Response requestAlbumArtworkUrls(Map<String, String> trackIdToAlbumIdMap, AlbumArtworkUrlCache cache, AlbumArtworkUrlCacheType listType) throws CanceledException, FailedException, UnexpectedHttpStatusException, IncompleteResultException, ServiceException, JSONException {
        JSONObject requestParams = buildJsonRequestParam(trackIdToAlbumIdMap);
        // Declared exceptions from the service call pass straight through; only a parsed result
        // reaches the cache.
        JSONObject jsonResponse = mGetTracksByIdRequest.execute(requestParams);
        return parseResponseJson(jsonResponse, trackIdToAlbumIdMap, cache, listType);
    }
}
