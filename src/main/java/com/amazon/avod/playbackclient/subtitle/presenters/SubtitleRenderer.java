package com.amazon.avod.playbackclient.subtitle.presenters;

import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.google.common.base.Optional;

/**
 * Presents subtitles.
 */
public interface SubtitleRenderer {
    /**
     * Adds the subtitle track for the given language.
     *
     * @param language
     *            A subtitle language that identifies this particular
     *            SubtitleType/NarrativeType/Locale combination, along with a displayName to be used
     *            by the UI.
     * @param subtitleCollection
     *            The subtitleCollection containing subtitle information. The SubtitleCollection
     *            object represents the entire parsed subtitle document, and it is responsible for
     *            managing the actual subtitle elements under the hood.
     * @param startTime
     *            Time in milliseconds when this subtitle became available for playback.
     * @param endTime
     *            Time in milliseconds when this subtitle is no longer available for playback.
     */
    public void addLanguage(
            SubtitleLanguage language,
            final SubtitleCollection subtitleCollection,
            final Optional<Long> startTime,
            final Optional<Long> endTime);

    /**
     * Clears all subtitle languages and any visible subtitle.
     */
    public void clear();

    /**
     * Returns the active language code.
     *
     * @return The language code
     */
    public SubtitleLanguage getCurrentSubtitleLanguage();

    /**
     * Renders the current subtitle at the current position. This should be called
     * periodically to show/hide subtitles as appropriate.
     */
    public void render();

    /**
     * Starts rendering what ever subtitles are available for the set subtitle language,
     * along with any already available forced narratives.
     */
    public void startRenderingSubtitles();

    /**
     * Stops rendering subtitles. Forced narratives will still be rendered.
     */
    public void stopRenderingSubtitles();

    /**
     * Sets the currently active language code.
     */
    public void updateCurrentSubtitleLanguage(SubtitleLanguage languageCode);

    /**
     * Sets the current spoken language code.
     * Must be set prior to calling startRenderingSubtitles() to show only the forced narratives, if applicable.
     */
    public void updateSpokenLanguage(String languageCode);
}
