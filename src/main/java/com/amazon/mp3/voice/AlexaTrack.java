/*
 * Extends MusicTrack with the play-queue fields from an MPQS metadata response and with the stream
 * info that was used to request it. It is constructed from an existing MusicTrack, and all the
 * extra fields stay unset until their setters run. GetTrackFromMpqsResponseTask fills them before
 * it logs the track through toString.
 */
package com.amazon.mp3.voice;

import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.music.station.Rating;

import java.util.Map;

/**
 * AlexaTrack class is used to bind a track with play queue metadata
 * along with stream metadata
 */
public class AlexaTrack extends MusicTrack {

    /**
     * Track id as reported by the play-queue metadata, kept separate from the wrapped track's own
     * identifiers.
     */
    private String mMpqsTrackId;
    private boolean mCanRateTrack;
    /**
     * In GetTrackFromMpqsResponseTask this is THUMBS_UP, THUMBS_DOWN or NEUTRAL.
     */
    private Rating mRating;
    /**
     * Filled from the response's isIsNewQueue flag.
     */
    private boolean mIsFirstTrackInQueue;
    private Map<String, String> mMetricsContext;
    private StreamInfo mAudioItemStreamInfo;

    public AlexaTrack(MusicTrack musicTrack) {
        super(musicTrack);
    }

    public boolean canRateTrack() {
        return mCanRateTrack;
    }

    public StreamInfo getAudioItemStreamInfo() {
        return mAudioItemStreamInfo;
    }

    public Map<String, String> getMetricsContext() {
        return mMetricsContext;
    }

    public String getMpqsTrackId() {
        return mMpqsTrackId;
    }

    public Rating getRating() {
        return mRating;
    }

    public boolean isFirstTrackInQueue() {
        return mIsFirstTrackInQueue;
    }

    public void setAudioItemStreamInfo(StreamInfo audioItemStreamInfo) {
        this.mAudioItemStreamInfo = audioItemStreamInfo;
    }

    public void setCanRateTrack(boolean canRateTrack) {
        this.mCanRateTrack = canRateTrack;
    }

    public void setIsFirstTrackInQueue(boolean isFirstTrackInQueue) {
        this.mIsFirstTrackInQueue = isFirstTrackInQueue;
    }

    public void setMetricsContext(Map<String, String> metricsContext) {
        this.mMetricsContext = metricsContext;
    }

    public void setMpqsTrackId(String mpqsTrackId) {
        this.mMpqsTrackId = mpqsTrackId;
    }

    public void setRating(Rating rating) {
        this.mRating = rating;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AlexaTrack{");
        sb.append("mMpqsTrackId='").append(mMpqsTrackId).append('\'');
        sb.append(", mCanRateTrack=").append(mCanRateTrack);
        sb.append(", mRating=").append(mRating);
        sb.append(", mIsFirstTrackInQueue=").append(mIsFirstTrackInQueue);
        sb.append(", mMetricsContext=").append(mMetricsContext);
        // Reads the token and URL from the stream info, so this expects setAudioItemStreamInfo to
        // have been called first.
        sb.append(", mAudioItemStreamToken=").append(mAudioItemStreamInfo.getStreamToken());
        sb.append(", mAudioItemStreamUrl='").append(mAudioItemStreamInfo.getStreamUrl()).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
