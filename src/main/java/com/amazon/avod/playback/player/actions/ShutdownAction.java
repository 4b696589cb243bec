package com.amazon.avod.playback.player.actions;

/**
 * Shuts the playback state machine down. The renderer keeps its reusable components (for the next playback) only
 * when the engine is closed by the owner of those components.
 */
public class ShutdownAction extends Action {
    private final boolean mShouldRetainReusableComponents;

    /**
     * @param shouldRetainReusableComponents whether the renderer keeps its reusable components when it is disposed.
     */
    public ShutdownAction(final boolean shouldRetainReusableComponents) {
        // False means the renderer does not keep its reusable components when it is disposed. Only
        // their owner closing the engine passes true.
        mShouldRetainReusableComponents = shouldRetainReusableComponents;
    }

    public boolean shouldRetainReusableComponents() {
        return mShouldRetainReusableComponents;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Shutdown;
    }
}
