package com.amazon.avod.content;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.readytowatch.ReadyToWatch;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.PlaybackPerformanceReport;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.google.common.collect.ImmutableList;

import java.util.Set;

import javax.annotation.Nullable;

/**
 * A content session is responsible for managing content between a Uri and a FileSampleSource.
 * <p>
 * When play is called, and the content session begins  with the URL.  The content session is then needing to acquire conent from the Uri passed into
 * it.  This process is totally abstracted away, and may be as involved as Smooth Streaming or file <-> file copy
 * <p>
 * At some point, the remote content will eventually start to buffer complete response nodes for feeding into content bundles,
 * which in this case are MP4 Atoms.   Eventually, the metadata will have been sufficently parsed and be able to start populating a FileSampleSource.
 * It should do that in an non blocking way.
 * <p>
 */
public interface ContentSession {
    /**
     * @see PlaybackSessionProtocol#getConsumptionId()
     */
    public String getConsumptionId();

    /**
     * Starts downloading content asynchronously.
     *
     * @throws MediaException was thrown.
     */
    public void begin() throws MediaException;

    /**
     * Readiness state for this session.
     */
    public ReadyToWatch getReadyToWatch();

    /**
     * @return The default key id for the video adaptation set, which can be injected into the DRM engine to efficiently seek
     * within the VideoStream.  May be null if this content is not encrypted.
     */
    public byte[] getVideoDefaultKeyId();

    /**
     * @return The default key id for the AudioStream, which can be injected into the DRM engine to efficiently seek within the AudioStream.
     * May be null if this content is not encrypted.
     */
    public byte[] getAudioDefaultKeyId();

    /**
     * Header text as encoded for the DRM layer; it may fail when the manifest does not provide
     * one.
     */
    public String getEncodedEncryptionHeader() throws ContentException;

    /**
     * @return true if the content is encrypted.  If this method returns true, the DefaultKeyId can be requested from the DRM engine.  It is null unless
     * you are able to perform a DRM operation that injects it.
     */
    public boolean isEncryptedContent();

    /**
     * Shared context for this session.
     */
    public ContentSessionContext getContext();

    /**
     * @return The event bus that contained new events that need to be processed.
     */
    public ContentManagementEventBus getEventDispatcher();

    /**
     * Registers the receiver of session events.
     */
    public void setListener(ContentSessionEventListener listener);

    /**
     * @return The time in milliseconds for the start of the current window of time that is available.
     */
    public long getTimeWindowStartMillis() throws ContentException;

    /**
     * @return The time in milliseconds for the end of the window of time that is available.
     */
    public long getTimeWindowEndMillis() throws ContentException;

    /**
     * Refreshes the content manifest.  This can be a no-op on some session types.
     * Implementations must be threadsafe.
     *
     */
    public void refreshManifest() throws MediaException;

    /**
     * Ends this content session.
     *
     * @param awaitCompletion true to block until session completes.
     */
    public void end(boolean awaitCompletion);

    /**
     * Language of the audio track in use.
     */
    public String getCurrentAudioLanguage();

    /**
     * Languages offered by the loaded content.
     */
    public Set<String> getAvailableAudioLanguages();

    public AudioVideoUrls getAudioVideoUrls();

    public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList();

    /**
     * @return returns null if this concept is not relevant to the current context.  Otherwise it returns the limit window in number of Nanoseconds that
     * playback is allowed to occur inside of.  The media framework should queue seeks and reconfigure the underlying source's monitor.
     */
    public TimeSpan getLastAvailableTime();

    /**
     * @return the total in-bytes that will be needed to download in order to satisfy content downloading.
     */
    public long getTotalNeededSizeInBytes();

    /**
     * @return the number of remaining in-bytes that will be needed to be downloaded in order to satisfy content downloading.
     */
    public long getRemainingNeededSizeInBytes();

    /**
     * @param deviceTime
     * @return Whether or not the content has been fully downloaded from the given point in time to the end of the stream.
     */
    public boolean isFullyDownloadedFromNanos(long deviceTime);

    /**
     * @param position
     * @return the downloaded content from the given point in time to the end of the stream.
     */
    public long getDownloadedTimeAfterPositionInNanos(long position);

    /**
     * @return - The last elementary stream specific fatal error encountered that will elevate to a content error.  Returns null if none.
     */
    public @Nullable ContentException getLastFatalError();

    /**
     * Check if the audio quality selector should switch to another AdaptationSet.
     * @return true if the QualitySelector should switch to a different AdaptationSet, false
     * otherwise.
     */
    public boolean shouldSwitchAudioAdaptationSet();

    /**
     * Signals to the session that the player has been bound or rebound.
     *
     * @param state a {@code PlayerBindState}.
     */
    public void notifyPlayerBindStateChange(final PlayerBindState state);

    /**
     * @return the audit ping URL for the given request id.
     */
    public String getAuditPingUrl(final String requestId);

    /**
     * Checks if the content is valid and available at the give time range.
     *
     * @param deviceTimeNanos corresponding video sample position, used for validation in single file.
     * @return false if audio stream does not exist at the range.
     * @throws ContentException if unable to check content failed or corrupted for the given time range.
     */
    public boolean verifyAudioCachedContent(final long deviceTimeNanos) throws ContentException;

    /**
     * Whether the session is currently running; see isRestarting for the restart state.
     */
    public boolean isActive();

    /**
     * @return true if session is currently restarting.
     */
    public boolean isRestarting();
    
    /**
     * Sets playback restricted to the buffered content timestamp
     */
    public void setPlaybackRestrictedToBufferedContent(final boolean restricted);

    /**
     * Set content session quality override
     * @param qualityLevel
     */
    public void setVideoQualityOverride(final QualityLevel qualityLevel);

    /**
     * @return The content URL selector.
     */
    public ContentUrlSelector getContentUrlSelector();
    
    /**
     * @param report The playback performance report to be set
     */
    public void setPlaybackPerformanceReport(final PlaybackPerformanceReport report);

    /**
     * @return get Manifest capturer object for this Content Session.
     */
    public ManifestCapturerInterface getManifestCapturer();

    /**
     * @return the protocol in use
     */
    public PlaybackSessionProtocol getProtocol();
}
