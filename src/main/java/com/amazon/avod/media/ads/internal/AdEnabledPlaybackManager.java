/*
 * Declares how playback of content with ads is driven: play, pause and seek to an absolute time,
 * lifecycle calls from initialize and launchPlayback to shutdown, and wiring for ad, presentation
 * and plan-update listeners. It also exposes the current AdPlan and the state machine context.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdEnabledVideoEventListener;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.internal.state.AdPlanUpdateListener;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoRenderingSettings;

/**
 * <p>
 * This interface defines the API for controlling playback of content with ads.
 * </p>
 */
public interface AdEnabledPlaybackManager {

    void pause();

    void play();

    void seekTo(TimeSpan absoluteTimePosition);

    void initialize();

    /**
     * isExiting is passed through so the implementation can tell an exit from other shutdowns.
     */
    void shutdown(boolean isExiting);

    boolean addAdPlanUpdateListener(AdPlanUpdateListener listener);

    void setAdEventListener(AdEnabledVideoEventListener listener);

    void launchPlayback();

    void setPresentationEventListener(VideoPresentation videoPresentation, VideoPresentationEventListener listener);

    void setRenderingSettings(VideoRenderingSettings renderingSettings);

    boolean isAdPlayerPrepared();

    void updateAdPlan(AdPlan adPlan);

    AdPlaybackStateMachineContext getContext();

    AdPlan getPlan();
}
