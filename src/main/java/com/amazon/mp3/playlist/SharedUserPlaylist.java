package com.amazon.mp3.playlist;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates CatalogPlaylist from the REST service response.
 */
public class SharedUserPlaylist extends CatalogPlaylist {

    /**
     * This parses like CatalogPlaylist and then flags the result as a shared user playlist.
     */
    public static CatalogPlaylist fromJSON(String luid, String asin, JSONObject json) throws JSONException {
        final CatalogPlaylist catalogPlaylist = CatalogPlaylist.fromJSON(luid, asin, json);
        catalogPlaylist.setIsSharedUserPlaylist(true);
        return catalogPlaylist;
    }

    /**
     * Create shared user CatalogPlaylist from REST service response json
     * @param json JSONObject from service response
     * @return CatalogPlaylist object
     * @throws JSONException if the JSON parsing failed
     */
    public static CatalogPlaylist fromJSON(JSONObject json) throws JSONException {
        final CatalogPlaylist catalogPlaylist = fromJSON(null, null, json);
        // Shared user playlists have no asin, so the luid takes its place.
        catalogPlaylist.setAsin(catalogPlaylist.getLuid());
        return catalogPlaylist;
    }

    /**
     * Checks if the playlist is a shared user playlist.
     */
    public static boolean isSharedUserPlaylist(JSONObject json) throws JSONException {
        // This accepts both a wrapped {"playlist": {...}} object and a bare one. It throws
        // JSONException if "metadata" is absent.
        if (json.has("playlist")) {
            json = json.getJSONObject("playlist");
        }
        JSONObject metadata = json.getJSONObject("metadata");
        return !metadata.has("asin");
    }
}
