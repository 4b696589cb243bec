package com.amazon.mp3.cloudqueue;

import com.amazon.musicplayqueueservice.client.v2.track.AbstractActionStrategy;
import com.amazon.musicplayqueueservice.client.v2.track.BooleanActionStrategy;
import com.amazon.musicplayqueueservice.client.v2.track.Capability;
import com.amazon.musicplayqueueservice.client.v2.track.SkipLimitIotActionStrategy;

/**
 * Wraps a queue service track capability to decide a control's visibility and state; a null
 * capability means the control is hidden.
 */
public class PlaybackActionCapability {

    private Capability mCapability;

    public PlaybackActionCapability(Capability capability) {
        mCapability = capability;
    }

    /**
     * Check if we are able to display the button associated with this capability.
     * If it does not have a capability, the button should not be displayed.
     *
     * @return true if we can show the button; false otherwise
     */
    public boolean canDisplay() {
        return mCapability != null;
    }

    /**
     * Returns 0 when the action is available, 1 when disabled or unknown, and 2 for an IoT
     * skip-limit strategy.
     */
    public int getActionStatus() {
        if (mCapability == null) {
            // No capability, we should display button in disabled state.
            return 1;
        }

        AbstractActionStrategy actionStrategy = mCapability.getActionStrategy();
        if (actionStrategy instanceof BooleanActionStrategy) {
            // A boolean strategy maps directly: unavailable gives 1, available gives 0.
            return !((BooleanActionStrategy) actionStrategy).isActionAvailable() ? 1 : 0;
        }

        if (actionStrategy instanceof SkipLimitIotActionStrategy) {
            return 2;
        }

        // Default to disabled state.
        return 1;
    }

    /**
     * Non-null only for an IoT skip-limit strategy.
     */
    public String getIotThingShadowName() {
        if (mCapability == null) {
            //No IoT ThingShadow Name
            return null;
        }

        AbstractActionStrategy actionStrategy = mCapability.getActionStrategy();
        if (actionStrategy instanceof SkipLimitIotActionStrategy) {
            return ((SkipLimitIotActionStrategy) actionStrategy).getThingShadowName();
        }

        // Not an IoT Capability
        return null;
    }

}
