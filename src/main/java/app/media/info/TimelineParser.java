/*
 * Parses a JSON timeline string once, in the constructor, into four final fields read through
 * getters: playback type, current and live positions in milliseconds, and a thumbnail fill rate.
 */
package app.media.info;

import com.valvovik.sye.syeClient.generated.enums.PlaybackType;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimelineParser {
    public static final Companion Companion = new Companion();
    public final long currentPosMillis;
    public final long livePosMillis;
    public final PlaybackType playbackType;
    public final double thumbnailFillrate;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Throws JSONException if the text is not a JSON object or any of the four keys is missing or
     * has an unconvertible value, so no partly filled parser is returned.
     */
    public TimelineParser(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.playbackType = PlaybackType.parseValue(jsonObject.getInt("playbackType"));
        // The keys end in UtcMillis; their values are stored unchanged.
        this.currentPosMillis = jsonObject.getLong("currentPosUtcMillis");
        this.livePosMillis = jsonObject.getLong("livePosUtcMillis");
        this.thumbnailFillrate = jsonObject.getDouble("thumbnailFillrate");
    }

    public final long getCurrentPosMillis() {
        return this.currentPosMillis;
    }

    public final long getLivePosMillis() {
        return this.livePosMillis;
    }

    public final PlaybackType getPlaybackType() {
        return this.playbackType;
    }

    public final double getThumbnailFillrate() {
        return this.thumbnailFillrate;
    }
}
