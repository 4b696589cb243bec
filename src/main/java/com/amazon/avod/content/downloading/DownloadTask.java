package com.amazon.avod.content.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.LocalContentState;
import com.amazon.avod.content.smoothstream.FragmentStreamRequestResult;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamType;

import javax.annotation.Nonnull;

/**
 * {@link DownloadTask} contains content state, and exposes methods to the player to allow downloads and content request
 * to flow.
 * <ul>
 *    <li> Start downloading a requested stream.
 *    <li> Restrict a quality being downloaded over all content request in its state.
 *    <li> Cancel a content request.
 *    <li> Adjust the live point during live download.
 *    <li> Service a content request.
 *    <li> Release a placeholder resource request to downloadTask session state from a prepare request to ensure downloadStream
 *    exists for the asset.
 *    <li> Stopping downloading a stream.
 *    <li> Clean up a downloadTask session state.
 * </ul>
 *
 */
public interface DownloadTask extends LocalContentState {

    /**
     * When this method is called, {@link DownloadTask} should proceed with further operation, such as downloadTask, based on
     * the current state the downloadTask is in.
     */
    void start();

    /**
     * Adjusts the live point.
     *
     * @param livePointAdjust change in live point
     */
    void notifyLivePointUpdated(final long livePointAdjust);

    /**
     * Informs that the content context changed
     */
    void onContentContextChanged();

    /**
     * Releases all prepared requests.
     *
     * @param result The result whose resource will be released.
     */
    void releaseFragment(final @Nonnull FragmentStreamRequestResult result);

    /**
     * Puts a request into live content request queue in {@link ProgressiveDownloader}.
     *
     * @param uri URI to be requested.
     * @return Resource acquisition result for the stream request.
     * @throws ContentException if there is a problem with the request.
     */
    @Nonnull
    FragmentStreamRequestResult requestFragment(final @Nonnull SmoothStreamingURI uri) throws ContentException;

    /* Notifies the subscribers of {@link DownloadTask}s for an assetID
     * that the subscribers corresponding fragment is corrupt.
     *
     * @param uri The uri of the fragment that is notified to be corrupt.
     */
    void notifyFragmentCorrupt(final @Nonnull SmoothStreamingURI uri);

    /**
     * Tells if this stream can ever service a player request in the session context of a playback session.
     *
     * Information should be maintained about the active stream state derived from DownloadTask.
     * All the clients should check whether {@link StreamDownloader} can service a player request for a given fragment request.
     *
     * @param uri The stream request uri
     *
     * @return boolean true if the fragment corresponding to the request can be serviced by the {@link DownloadTask}
     *         false otherwise.
     */
    public boolean canServiceRequest(final @Nonnull SmoothStreamingURI uri);

    /**
     * Restricts the quality of download. All future request will be made qualityRestriction and below
     * the restricted quality.
     *
     * @param qualityRestriction qualityLevel to bring down restrictions to for all content request to
     *                        Content manager.
     * @param averageVideoBitrateForContent the average video bandwidth of the content
     */
    void restrictToQuality(final QualityLevel qualityRestriction, final long averageVideoBitrateForContent);

    /**
     *
     * Bitrate is set to the average bitrate for the chosen stream.
     *
     * @return bitrate based on the average chunk bitrate in the stream manifest.
     */
    int getAverageVideoBandwidthBps();

    /**
     * Cancels all the downloads in the content request queue in Content Manager.
     */
    void cancel();

    /**
     * Disposes of allocated resources. Returns the state of the task to {@link AssetState.IDLE}
     */
    void dispose();

    /**
     * Tells if this is an audio or video task.
     *
     * @return StreamType(AUDIO or VIDEO) of this task
     */
    StreamType getStreamType();

    /**
     * Tell the content manager that a seek has occurred.
     *
     * @param seekTargetNanos The position in nanoseconds that the seek target.
     */
    void seek(final long seekTargetNanos);
}
