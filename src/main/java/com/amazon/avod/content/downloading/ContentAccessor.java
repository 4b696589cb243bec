package com.amazon.avod.content.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.LocalContentState;
import com.amazon.avod.content.smoothstream.FragmentStreamRequestResult;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.urlvending.ContentUrlSelector;

/**
 * Access to the content to be buffered and played by the client.
 * This interface builds on {@link LocalContentState}.
 */
public interface ContentAccessor extends LocalContentState {

    /** Starts playing/downloading content
     * @throws ContentException **/
    void start(ContentSessionContext sessionContext) throws ContentException;
    
    /**
     * Limits playback to the given quality level until the given time, in nanoseconds.
     */
    void restrictToQuality(QualityLevel qualityLevel, long toTimeInNanos);

    /** Stops playing/downloading content. */
    void stop(boolean notifyServer);
    
    /**
     * Disposes of any resources associated with this content accessor.
     */
    void dispose();

    /**
     * Turns on downloading and playback for streams of the given type; disableStream undoes it.
     */
    void enableStream(StreamType type);

    void disableStream(StreamType type);

    /**
     * Retrieves a {@link FragmentStreamRequestResult} that provides data the client can buffer and play.
     *
     * @return {@link FragmentStreamRequestResult}
     */
    FragmentStreamRequestResult getFragmentStream(SmoothStreamingURI streamingURI) throws ContentException;

    /** Releases a fragment obtained from {@link #getFragmentStream(SmoothStreamingURI)}.
     * @param fragmentStreamRequestResult contains information on the stream of data and metadata for the content chunk
     **/
    void releaseFragment(FragmentStreamRequestResult fragmentStreamRequestResult);

    /**
     * Gives the selector used to choose content URLs.
     */
    ContentUrlSelector getContentUrlSelector();

    /**
     * Reports that the data returned for this URI was corrupt.
     */
    void notifyFragmentStreamCorrupt(SmoothStreamingURI smoothStreamingURI);

    /** Gets the time in nanos that represents the beginning time for which this content is currently available
     * for downloading and playback from */
    long getFirstAvailableTimeInNanos(StreamType streamType);

    /** Gets the time in nanos that represents the ending time for which this content is currently available
     * for downloading and playback from */
    long getLastAvailableTimeInNanos(StreamType streamType);

    /**
     * Notifies the implementation of an update of the live point.
     * @param playbackTimeInNanos playback point in time of the timeline
     */
    void notifyLivePointUpdated(long playbackTimeInNanos);

    /**
     * Called when the content context changes, so the implementation can refresh any state that
     * depends on it.
     */
    void onContentContextChanged();

    /** Gets the recent average of the video bandwidth in bps
     */
    int getAverageVideoBandwidthBps();

    /**
     * Tells ContentAccessor to start fetching data from the given time point.
     * @param timeInNanos time point to seek to
     */
    void seek(long timeInNanos);
}
