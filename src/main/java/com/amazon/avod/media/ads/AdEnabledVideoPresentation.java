package com.amazon.avod.media.ads;

import com.amazon.avod.media.ads.internal.state.AdPlanUpdateListener;
import com.amazon.avod.media.playback.VideoPresentation;

/**
 * A view abstraction that defines operations for playback with ad breaks.
 * Subinterface of the more general {@link VideoPresentation}.
 */
public interface AdEnabledVideoPresentation extends VideoPresentation {

    /**
     * Events specific to ads are delivered to this listener, in addition to the ordinary
     * presentation callbacks.
     */
    void setAdEventListener(final AdEnabledVideoEventListener listener);

    /**
     * @return the {@link AdPlan} for this player's content
     */
    AdPlan getAdPlan();

    /**
     * Attaches an {@link AdPlanUpdateListener} to this presentation.
     *
     * @return true if added successfully
     */
    boolean addAdPlanUpdateListener(AdPlanUpdateListener listener);
}
