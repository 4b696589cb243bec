package com.amazon.avod.playbackclient.subtitle.presenters.rendering;

import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playbackclient.live.LiveLanguageTransformer;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.playbackclient.subtitle.presenters.SubtitleRenderer;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/*
 *  Renders subtitles that are downloaded while streaming.
 *  It starts the subtitle download for the manifest code of a given language code, and delegates the rest of the rendering to the delegate renderer.
 */

public class SubtitleStreamingRenderer implements SubtitleRenderer {

    private final PlaybackExperienceController mPlaybackExperienceController;
    private final SubtitleRenderer mDelegateRenderer;
    private final LiveLanguageTransformer mLiveLanguageTransformer;
    
    /**
     * Constructs the SubtitleStreamingRenderer with the given renderer as the delegate for forwarding calls to.
     * @param delegateRenderer The renderer that is responsible for rendering the parsed subtitles.
     * @param playbackExperienceController The playback experience controller where the subtitle manifests can be downloaded.
     */
    public SubtitleStreamingRenderer(final SubtitleRenderer delegateRenderer, final PlaybackExperienceController playbackExperienceController) {
        this(delegateRenderer, playbackExperienceController, new LiveLanguageTransformer());
    }
    
    SubtitleStreamingRenderer(
            final SubtitleRenderer delegateRenderer, 
            final PlaybackExperienceController playbackExperienceController,
            final LiveLanguageTransformer liveLanguageTransformer) {
        
        mDelegateRenderer = Preconditions.checkNotNull(delegateRenderer, "DelegateRenderer");
        mPlaybackExperienceController = Preconditions.checkNotNull(playbackExperienceController, "PlaybackExperienceController");
        mLiveLanguageTransformer = Preconditions.checkNotNull(liveLanguageTransformer, "liveLanguageTransformer");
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
        
        // The arguments are checked here as well as in the delegate, so a null fails before
        // anything is forwarded.
        mDelegateRenderer.addLanguage(language, subtitleCollection, startTime, endTime);        
    }

    @Override
    public void clear() {
        mDelegateRenderer.clear();
    }

    @Override
    public SubtitleLanguage getCurrentSubtitleLanguage() {
        return mDelegateRenderer.getCurrentSubtitleLanguage();
    }

    @Override
    public void render() {
        mDelegateRenderer.render();
    }

    @Override
    public void startRenderingSubtitles() {
        mDelegateRenderer.startRenderingSubtitles();
    }

    @Override
    public void stopRenderingSubtitles() {
        mDelegateRenderer.stopRenderingSubtitles();
        // The delegate is stopped first, then the streaming download is stopped.
        // startRenderingSubtitles does not restart the download; it is started again only by
        // updateCurrentSubtitleLanguage.
        mPlaybackExperienceController.stopSubtitleDownload();
    }

    @Override
    public void updateCurrentSubtitleLanguage(final SubtitleLanguage languageCode) {
        Preconditions.checkNotNull(languageCode, "language");
        // The delegate is updated before the download starts, so the current language is set even
        // when no manifest code exists.
        mDelegateRenderer.updateCurrentSubtitleLanguage(languageCode);
        // Transform the internal language code into the code used by the manifest.
        final String manifestLanguage =
                mLiveLanguageTransformer.transformLanguageCodeToManifestCode(languageCode.getLanguageCode());
        // A language with no manifest code still becomes current, but no download is started for
        // it, so any subtitles must come from collections that were already added.
        if (manifestLanguage != null) {
            mPlaybackExperienceController.startSubtitleDownload(manifestLanguage);
        }
    }

    @Override
    public void updateSpokenLanguage(final String languageCode) {
        mDelegateRenderer.updateSpokenLanguage(languageCode);
    }
}
