package com.amazon.podcast.media.playback;

import Podcast.MelviVo.v1_0.MediaActionsElement;
import Podcast.MelviVo.v1_0.MediaControlsElement;
import Podcast.MelviVo.v1_0.MediaEventsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.MelviVo.v1_0.SetMediaMethod;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.external.car.PodcastMediaMetadata;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Representation of the current media. Contains the media URI, media metadata, media controls, media events
 * and available media actions.
 */
public final class Media {

    /**
     * Callbacks are always invoked on the foreground handler, never on the caller's thread.
     */
    public interface MediaMetadataCallback {
        /**
         * Called when the {@link MediaMetadataElement} changes.
         * @param mediaMetadataElement The new media metadata element.
         */
        void onMediaMetadataChange(final MediaMetadataElement mediaMetadataElement);
    }

    public interface PodcastMediaMetadataCallback {
        /**
         * Called when the {@link MediaMetadataElement} changes.
         * @param podcastMediaMetadata The new Podcast specific media metadata element.
         */
        void onPodcastMediaMetadataChange(final PodcastMediaMetadata podcastMediaMetadata);
    }

    public interface MediaControlsCallback {
        /**
         * Called when the {@link MediaControlsElement} changes.
         * @param mediaControlsElement The new media controls element.
         */
        void onMediaControlsChange(final MediaControlsElement mediaControlsElement);
    }

    /** The media URI. **/
    private String mediaUri;
    /** The media metadata. Will include basic metadata like id, title, and duration. **/
    private MediaMetadataElement mediaMetadataElement;
    /** The media events. **/
    private MediaEventsElement mediaEventsElement;
    /** The media controls. **/
    private MediaControlsElement mediaControlsElement;
    /** The available actions on the media. **/
    private MediaActionsElement mediaActionsElement;

    /**
     * Copy-on-write sets let callbacks be added or removed while a posted update iterates, and
     * adding the same callback twice registers it once.
     */
    private final Set<MediaMetadataCallback> mediaMetadataCallbacks = new CopyOnWriteArraySet<>();
    private final Set<MediaControlsCallback> mediaControlsCallbacks = new CopyOnWriteArraySet<>();
    private final Set<PodcastMediaMetadataCallback> podcastMediaMetadataCallbacks = new CopyOnWriteArraySet<>();

    /** Indicates that the playback has started for the current media. **/
    private boolean isPlaying = false;

    /**
     * Derived from mediaMetadataElement in setMedia and cleared with it, so the two stay in step.
     */
    private PodcastMediaMetadata podcastMediaMetadata;

    /**
     * Convert MediaMetadataElement to Podcast specific MediaMetadata
     * @param mediaMetadata The MediaMetadataElement
     * @return The converted Podcast MediaMetadata
     */
    private PodcastMediaMetadata convertToPodcastMediaMetadata(final MediaMetadataElement mediaMetadata) {
        // Null metadata maps to null, so listeners receive null rather than an empty object.
        if (mediaMetadata == null) {
            return null;
        }
        return new PodcastMediaMetadata(mediaMetadata.getPodcastDeeplink(),
                mediaMetadata.getMediaCollectionId(),
                mediaMetadata.getMediaId(),
                mediaMetadata.getSubtitle(),
                mediaMetadata.getTitle(),
                mediaMetadata.getArtwork(),
                mediaMetadata.getDurationSeconds());
    }

    /**
     * Post a MediaControlsElement update on the foreground. Calls onMediaControlsChange on MediaControlsCallback.
     * @param mediaControlsElement The new media controls element.
     */
    private void postControlsUpdate(final MediaControlsElement mediaControlsElement) {
        // With no listeners nothing is posted; a callback added later does not get the current
        // value replayed.
        if (mediaControlsCallbacks.isEmpty()) {
            return;
        }

        // The element is captured at post time, so listeners see the value from this call even if
        // the media changes before the runnable runs.
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                for (MediaControlsCallback callback : mediaControlsCallbacks) {
                    callback.onMediaControlsChange(mediaControlsElement);
                }
            }
        });
    }

    /**
     * Post a MediaMetadataElement update on the foreground. Calls onMediaMetadataChange on MediaMetadataCallback.
     * @param mediaMetadataElement The new media metadata element.
     * @param podcastMediaMetadata The new podcast media metadata element.
     */
    private void postMetadataUpdate(final MediaMetadataElement mediaMetadataElement,
                                    final PodcastMediaMetadata podcastMediaMetadata) {
        // One post serves both metadata listener kinds, so it is skipped only when both sets are
        // empty.
        if (mediaMetadataCallbacks.isEmpty() && podcastMediaMetadataCallbacks.isEmpty()) {
            return;
        }

        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                for (MediaMetadataCallback callback : mediaMetadataCallbacks) {
                    callback.onMediaMetadataChange(mediaMetadataElement);
                }
                for (PodcastMediaMetadataCallback callback : podcastMediaMetadataCallbacks) {
                    callback.onPodcastMediaMetadataChange(podcastMediaMetadata);
                }
            }
        });
    }

    public void addMediaControlsCallback(final MediaControlsCallback callback) {
        mediaControlsCallbacks.add(callback);
    }

    public void addMediaMetadataCallback(final MediaMetadataCallback callback) {
        mediaMetadataCallbacks.add(callback);
    }

    public void addPodcastMediaMetadataCallback(final PodcastMediaMetadataCallback callback) {
        podcastMediaMetadataCallbacks.add(callback);
    }

    /**
     * Clear the media state and notify the callbacks.
     */
    public void clear() {
        this.mediaMetadataElement = null;
        this.mediaActionsElement = null;
        this.mediaControlsElement = null;
        this.mediaEventsElement = null;
        // Listeners receive null to signal that there is no current media. The URI is left
        // unchanged here.
        postMetadataUpdate(null, null);
        postControlsUpdate(null);
        // Resets the started flag so hasStartedPlaying reports false until the next media starts
        // playing.
        isPlaying = false;
        this.podcastMediaMetadata = null;
    }

    public MediaActionsElement getMediaActionsElement() {
        return this.mediaActionsElement;
    }

    public MediaControlsElement getMediaControlsElement() {
        return this.mediaControlsElement;
    }

    public MediaEventsElement getMediaEventsElement() {
        return this.mediaEventsElement;
    }

    public MediaMetadataElement getMediaMetadataElement() {
        return this.mediaMetadataElement;
    }

    /**
     * Get the media URI.
     * @return The media URI.
     */
    public String getMediaUri() {
        return this.mediaUri;
    }

    /**
     * Get the Podcast specific media metadata.
     * @return The Podcast specific media metadata.
     */
    public PodcastMediaMetadata getPodcastMediaMetadata() {
        return this.podcastMediaMetadata;
    }

    public boolean hasStartedPlaying() {
        return isPlaying;
    }

    public String mediaCollectionId() {
        if (this.mediaMetadataElement == null) {
            return null;
        }
        return this.mediaMetadataElement.getMediaCollectionId();
    }

    public String mediaId() {
        if (this.mediaMetadataElement == null) {
            return null;
        }
        return this.mediaMetadataElement.getMediaId();
    }

    public void removeMediaControlsCallback(final MediaControlsCallback callback) {
        mediaControlsCallbacks.remove(callback);
    }

    public void removeMediaMetadataCallback(final MediaMetadataCallback callback) {
        mediaMetadataCallbacks.remove(callback);
    }

    public void removePodcastMediaMetadataCallback(final PodcastMediaMetadataCallback callback) {
        podcastMediaMetadataCallbacks.remove(callback);
    }

    /**
     * Populate the state based on the set media method.
     * @param setMediaMethod The set media method.
     */
    void setMedia(final SetMediaMethod setMediaMethod) {
        // Any element missing from the method becomes null and replaces the previous value;
        // nothing is merged.
        this.mediaMetadataElement = setMediaMethod.getMetadata();
        this.mediaEventsElement = setMediaMethod.getEvents();
        this.mediaControlsElement = setMediaMethod.getControls();
        this.mediaActionsElement = setMediaMethod.getActions();
        this.podcastMediaMetadata = convertToPodcastMediaMetadata(this.mediaMetadataElement);

        // Notified after all fields are assigned, so a listener that reads back through the
        // getters sees the new state.
        postMetadataUpdate(this.mediaMetadataElement, this.podcastMediaMetadata);
        postControlsUpdate(this.mediaControlsElement);
    }

    void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    /**
     * Sets the {@code isPlaying} flag to true to indicate that the media has started playing.
     */
    public void startedPlaying() {
        isPlaying = true;
    }
}
