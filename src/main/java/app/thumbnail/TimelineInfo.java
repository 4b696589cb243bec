/*
 * Exposes a parsed timeline through ISyeTimelineInfo: the constructor copies playback type,
 * current and live positions and thumbnail fill rate from a TimelineParser, and the getters return
 * those fixed values.
 */
package app.thumbnail;

import app.media.info.TimelineParser;

import com.valvovik.sye.syeClient.generated.enums.PlaybackType;
import com.valvovik.sye.syeClient.timeshift.ISyeTimelineInfo;

public final class TimelineInfo implements ISyeTimelineInfo {
    public final long currentPosMillis;
    public final long livePosMillis;
    public final PlaybackType playbackType;
    public final double thumbnailFillrate;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The parser is not kept; a null parser throws NullPointerException at the first getter call.
     */
    public TimelineInfo(TimelineParser timelineParser) {
        this.playbackType = timelineParser.getPlaybackType();
        this.currentPosMillis = timelineParser.getCurrentPosMillis();
        this.livePosMillis = timelineParser.getLivePosMillis();
        this.thumbnailFillrate = timelineParser.getThumbnailFillrate();
    }

    @Override
    public long getCurrentPosUtcMillis() {
        return this.currentPosMillis;
    }

    @Override
    public long getLivePosUtcMillis() {
        return this.livePosMillis;
    }

    @Override
    public PlaybackType getPlaybackType() {
        return this.playbackType;
    }

    @Override
    public boolean getShowTimeline() {
        // Hard-coded: no field holds this flag, so every instance answers false.
        return false;
    }

    @Override
    public double getThumbnailFillrate() {
        return this.thumbnailFillrate;
    }
}
