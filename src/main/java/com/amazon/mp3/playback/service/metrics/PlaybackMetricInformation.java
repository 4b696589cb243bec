/*
 * Holds the directed-play status and page type of a playback for metrics. It moves them to and
 * from a JSONObject, or out to a Bundle, under the same two keys.
 */
package com.amazon.mp3.playback.service.metrics;

import android.os.Bundle;

import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class holding playback metric information, capable of writing itself to a
 * JSONObject or a Bundle.
 */
public class PlaybackMetricInformation {
    public static PlaybackMetricInformation createFromJSONObject(JSONObject jsonObject)
            throws JSONException {

        // The stored boolean maps to DIRECTED or NOT_DIRECTED, and a missing key means UNKNOWN,
        // which mirrors the writers leaving the key out for UNKNOWN.
        DirectedPlayStatus directedPlayStatus;
        if (jsonObject.has(KEY_IS_DIRECTED_PLAY)) {
            boolean rawDirectedPlay = jsonObject.getBoolean(KEY_IS_DIRECTED_PLAY);
            if (rawDirectedPlay) {
                directedPlayStatus = DirectedPlayStatus.DIRECTED;
            } else {
                directedPlayStatus = DirectedPlayStatus.NOT_DIRECTED;
            }
        } else {
            directedPlayStatus = DirectedPlayStatus.UNKNOWN;
        }

        PlaybackPageType pageType = PlaybackPageType.UNKNOWN;
        if (jsonObject.has(KEY_PAGE_TYPE)) {
            // The page type is stored by enum name, so valueOf recovers it; a name that is no enum
            // constant makes valueOf throw IllegalArgumentException.
            pageType = PlaybackPageType.valueOf(jsonObject.getString(KEY_PAGE_TYPE));
        }
        PlaybackMetricInformation result = new PlaybackMetricInformation(directedPlayStatus,
                pageType);

        return result;
    }

    private DirectedPlayStatus mDirectedPlayStatus = DirectedPlayStatus.UNKNOWN;

    private PlaybackPageType mPageType;

    private static final String KEY_IS_DIRECTED_PLAY = "isDirectedPlay";

    private static final String KEY_PAGE_TYPE = "pageType";

    public PlaybackMetricInformation(DirectedPlayStatus isDirectedPlay, PlaybackPageType pageType) {
        mDirectedPlayStatus = isDirectedPlay;
        mPageType = pageType;
    }

    public DirectedPlayStatus getIsDirectedPlay() {
        return mDirectedPlayStatus;
    }

    public PlaybackPageType getPageType() {
        return mPageType;
    }

    public void setPageType(PlaybackPageType pageType) {
        mPageType = pageType;
    }

    public Bundle writeToBundle() {
        Bundle output = new Bundle();
        // UNKNOWN is written by leaving the key out, since a boolean can only carry the other two
        // states; NOT_DIRECTED is written as false.
        if (!DirectedPlayStatus.UNKNOWN.equals(mDirectedPlayStatus)) {
            output.putBoolean(KEY_IS_DIRECTED_PLAY,
                    DirectedPlayStatus.DIRECTED.equals(mDirectedPlayStatus));
        }
        output.putString(KEY_PAGE_TYPE, mPageType.name());
        return output;
    }

    /**
     * Adds the keys to the caller's object rather than a new one, in the same form writeToBundle
     * uses, so createFromJSONObject reads back an equal status and page type.
     */
    public void writeToJSONObject(JSONObject output) throws JSONException {
        if (!DirectedPlayStatus.UNKNOWN.equals(mDirectedPlayStatus)) {
            output.put(KEY_IS_DIRECTED_PLAY,
                    DirectedPlayStatus.DIRECTED.equals(mDirectedPlayStatus));
        }
        output.put(KEY_PAGE_TYPE, mPageType.name());
    }

}
