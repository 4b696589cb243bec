package app.video.manager;

import app.player.model.failure.DecoderEvent;
import app.player.model.failure.DecoderEventKey;
import app.display.surface.VideoRenderer;

import com.valvovik.sye.syeClient.video.SyeVideoSample;
import com.valvovik.sye.syeClient.video.SyeVideoStreamInfo;

import java.util.Iterator;

/**
 * Interface for output of a video to a variable number of renderers.
 */
public interface VideoOutput{

    /**
     * Obtain the connected renderers
     * @return An iterator over the renderers.
     */
    Iterator<VideoRenderer> getRenderers();

    /**
     * Pass a video sample on for output
     * @param sample The input content received in this video frame
     */
    void onVideoSample(SyeVideoSample sample);

    /**
     * Set the parameters received as part of the video stream description.
     * @param streamInfo stream parameters
     */
    void setStreamInfo(SyeVideoStreamInfo streamInfo);

    /**
     * Adds a renderer that video is output to.
     */
    void addRenderer(VideoRenderer videoView);

    void removeRenderer(VideoRenderer videoView);

    /**
     * Clears the output state.
     */
    void clear();

    /**
     * Receives time, error and status callbacks from the video decoder.
     */
    interface VideoEventListener{
        /**
         * Update observers with time status related to the video stream
         *
         * @param presentationTimeMicros The time of the stream
         */
        void onTimeUpdate(long presentationTimeMicros);

        /**
         * Inform observers that an error has occurred
         *
         * @param key The identifier enum for the kind of error
         * @param message Additional context related to what occurred
         */
        void onError(DecoderEventKey key, String message);

        /**
         * Update observers that a status has changed.
         *
         * @param keyEvent the newest status
         * @param value the value associated with the status
         */
        void onStatusChanged(DecoderEvent keyEvent, int value);
    }
}
