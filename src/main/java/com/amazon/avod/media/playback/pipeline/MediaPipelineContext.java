package com.amazon.avod.media.playback.pipeline;

import com.amazon.avod.media.playback.avsync.RendererDebugTracker;

/**
 * State that the parts of one media pipeline share.
 */
public class MediaPipelineContext {
    /**
     * Created with the context, so every renderer of one pipeline reports to the same tracker.
     */
    private final RendererDebugTracker mRendererDebugTracker = new RendererDebugTracker();

    /**
     * @return the tracker the pipeline's renderers report their debug information to.
     */
    public RendererDebugTracker getRendererDebugTracker() {
        return mRendererDebugTracker;
    }
}
