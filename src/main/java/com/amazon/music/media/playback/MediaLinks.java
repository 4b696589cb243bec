package com.amazon.music.media.playback;

import java.util.Collections;
import java.util.List;

/**
 * Represents the MediaLinks for a selected bit rate along with the best available {@link PlaybackAttributes}
 * for the media item that the media links belong to.
 */
public class MediaLinks {
    /**
     * A shared instance backed by an immutable empty list. Callers must not try to add links to
     * it.
     */
    public static final MediaLinks EMPTY =
            new MediaLinks(Collections.<MediaLink>emptyList(), PlaybackAttributes.UNKNOWN);

    private final List<MediaLink> links;
    private final PlaybackAttributes bestAvailablePlaybackAttributes;

    /**
     * The list is stored as given and is not copied.
     */
    public MediaLinks(final List<MediaLink> links, final PlaybackAttributes bestPlaybackAttributes) {
        this.links = links;
        this.bestAvailablePlaybackAttributes = bestPlaybackAttributes;
    }

    /**
     *
     * @return the best {@link PlaybackAttributes} available for the selected bit rate
     */
    public PlaybackAttributes getBestAvailablePlaybackAttributes() {
        return bestAvailablePlaybackAttributes;
    }

    /** @return The available {@link MediaLink}s. */
    public List<MediaLink> getLinks() {
        return links;
    }
}
