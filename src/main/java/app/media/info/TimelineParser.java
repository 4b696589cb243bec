package app.media.info;

import com.valvovik.sye.syeClient.generated.enums.PlaybackType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads timeline state from a JSON string.
 */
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
     * All four keys are required: a missing key or an unconvertible value throws JSONException and
     * no object is created.
     */
    public TimelineParser(String str) throws JSONException {
        JSONObject jSONObject = new JSONObject(str);
        this.playbackType = PlaybackType.parseValue(jSONObject.getInt("playbackType"));
        // Both positions are read as epoch milliseconds, going by the key names.
        this.currentPosMillis = jSONObject.getLong("currentPosUtcMillis");
        this.livePosMillis = jSONObject.getLong("livePosUtcMillis");
        this.thumbnailFillrate = jSONObject.getDouble("thumbnailFillrate");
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
