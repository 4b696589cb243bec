/*
 * Shows subtitles by asking a collection manager for the elements active at the current video
 * position and handing them to a text controller. A subclass supplies that position through
 * getCurrentVideoPosition, and render is meant to be called periodically. The flag toggled by
 * startRenderingSubtitles and stopRenderingSubtitles picks between the current language's
 * subtitles and the forced narratives for the spoken language, so the spoken language should be
 * set before rendering starts.
 */
package com.amazon.avod.playbackclient.subtitle.presenters.rendering;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playbackclient.subtitle.internal.CompositeSubtitleElement;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollectionManager;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.playbackclient.subtitle.presenters.SubtitleRenderer;
import com.amazon.avod.playbackclient.subtitle.views.SubtitleTextController;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * Handles the task of actually rendering subtitles based on the current
 * video position.
 */
public abstract class SubtitleFileRendererBase implements SubtitleRenderer {

    /**
     * Stored unchecked, so it may be null; it goes as-is to getForcedNarratives.
     */
    private String mSpokenLanguage;
    /**
     * Null until addLanguage sees a non-forced collection or updateCurrentSubtitleLanguage is
     * called; render passes it unchecked to getSubtitles.
     */
    private SubtitleLanguage mCurrentSubtitleLanguage;
    /**
     * Starts false, so render shows only forced narratives until startRenderingSubtitles is
     * called; clear and stopRenderingSubtitles set it back to false.
     */
    private boolean mShouldRenderSubtitles;
    private final SubtitleTextController mSubtitleTextController;
    private final SubtitleCollectionManager mSubtitleCollectionManager;

    public SubtitleFileRendererBase(final SubtitleTextController subtitleTextController,
                                    final SubtitleCollectionManager subtitleCollectionManager,
                                    final String initialSpokenLanguage) {
        mSubtitleTextController = Preconditions.checkNotNull(subtitleTextController, "subtitleTextController");
        mSubtitleCollectionManager = Preconditions.checkNotNull(subtitleCollectionManager, "subtitleCollectionManager");
        mSpokenLanguage = initialSpokenLanguage;
    }

    @Override
    public void addLanguage(final SubtitleLanguage language,
                            final SubtitleCollection subtitleCollection,
                            final Optional<Long> startTime,
                            final Optional<Long> endTime) {
        Preconditions.checkNotNull(language, "language");
        Preconditions.checkNotNull(subtitleCollection, "subtitleCollection");
        Preconditions.checkNotNull(startTime, "startTime");
        Preconditions.checkNotNull(endTime, "endTime");
        // The first non-forced language added becomes current; later additions do not replace it.
        mSubtitleCollectionManager.updateSubtitles(language, subtitleCollection, startTime, endTime);
        
        // Make this languageCode the current source of subtitles if it is not already set.
        // Forced narratives are not considered.
        if (mCurrentSubtitleLanguage == null && !subtitleCollection.isForced()) {
            updateCurrentSubtitleLanguage(language);
        }
    }

    @Override
    public void clear() {
        // The current language is kept, so a later addLanguage will not pick a new one
        // automatically.
        mShouldRenderSubtitles = false;
        mSubtitleTextController.hideSubtitle();
        mSubtitleTextController.hideSample();
        mSubtitleCollectionManager.clear();
    }

    @Override
    public SubtitleLanguage getCurrentSubtitleLanguage() {
        return mCurrentSubtitleLanguage;
    }
    
    protected abstract long getCurrentVideoPosition(); 

    @Override
    public void render() {
        final TraceKey subtitleUpdateTrace = Profiler.beginTrace(Profiler.TraceLevel.VERBOSE, "SUBTITLE_UPDATE");
        final long videoPositionMillis = getCurrentVideoPosition();
        // For example, with the flag false at 5000 ms, the forced narratives for the spoken
        // language at 5000 ms are shown.
        final CompositeSubtitleElement subtitles = mShouldRenderSubtitles
                ? mSubtitleCollectionManager.getSubtitles(mCurrentSubtitleLanguage, videoPositionMillis)
                : mSubtitleCollectionManager.getForcedNarratives(mSpokenLanguage, videoPositionMillis);
                
        mSubtitleTextController.setSubtitle(subtitles);
        // Called on every render, so after stopRenderingSubtitles hides the view, the next render
        // shows forced narratives again.
        mSubtitleTextController.showSubtitle();
        Profiler.endTrace(subtitleUpdateTrace);
    }

    @Override
    public void startRenderingSubtitles() {
        mShouldRenderSubtitles = true;
    }

    @Override
    public void stopRenderingSubtitles() {
        mShouldRenderSubtitles = false;
        mSubtitleTextController.hideSubtitle();
        mSubtitleTextController.hideSample();
    }

    @Override
    public void updateCurrentSubtitleLanguage(final SubtitleLanguage languageCode) {
        // Null is rejected, so once set the current language cannot become null through this
        // method.
        mCurrentSubtitleLanguage = Preconditions.checkNotNull(languageCode, "languageCode");
    }

    @Override
    public void updateSpokenLanguage(final String languageCode) {
        mSpokenLanguage = languageCode;
    }
}
