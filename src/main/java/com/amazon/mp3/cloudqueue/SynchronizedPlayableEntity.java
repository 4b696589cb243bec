/*
 * Base for queue entities that answers, per playback action name, whether and how the action is
 * offered. processActionMap, a protected method for subclasses to call, indexes the service's
 * capability list by action and then, for each action name in ActionEnumValues that it handles,
 * stores either a capability built from the service entry or a local default.
 * getPlaybackActionCapability only reads that map. Defaults are hidden with a fixed status, except
 * that a missing NEXT entry can become a displayed skip action, depending on the user's
 * subscription.
 */
package com.amazon.mp3.cloudqueue;

import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.musicplayqueueservice.client.v2.track.Capability;
import com.amazon.musicplayqueueservice.client.v2.track.types.ActionEnumValues;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity wrapper.
 */
public abstract class SynchronizedPlayableEntity {

    /**
     * Keyed by action name, except that the service's "TRANSFER_QUEUE" entry is stored under
     * "CASTING". Repeated processActionMap calls overwrite keys and never remove them.
     */
    protected Map<String, PlaybackActionCapability> mPlaybackCapabilityMap = new HashMap<>();

    /**
     * Builds a new hidden capability on each call, with action status 1 and no IoT shadow name;
     * the three overrides answer without reading the null capability passed in.
     */
    private PlaybackActionCapability getDefaultActionCapability() {
        return new PlaybackActionCapability(null) {

            @Override
            public boolean canDisplay() {
                return false;
            }

            @Override
            public int getActionStatus() {
                return 1;
            }

            @Override
            public String getIotThingShadowName() {
                return null;
            }
        };
    }

    private PlaybackActionCapability getDefaultSkipNextActionCapability() {
        // Nightwing-only users get a displayed skip button with its own status.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            // Same shape as the hidden default, but displayed and with action status 2.
            return new PlaybackActionCapability(null) {

                @Override
                public boolean canDisplay() {
                    return true;
                }

                @Override
                public int getActionStatus() {
                    return 2;
                }

                @Override
                public String getIotThingShadowName() {
                    return null;
                }
            };
        } else {
            return getDefaultActionCapability();
        }
    }

    /**
     * Returns null for any action processActionMap has not stored, so callers must ask for
     * "CASTING" rather than "TRANSFER_QUEUE".
     */
    public PlaybackActionCapability getPlaybackActionCapability(final String action) {
        return mPlaybackCapabilityMap.get(action);
    }

    protected void processActionMap(List<Capability> capabilities) {
        // If two capabilities name the same action, the later one wins. A null list leaves this
        // map empty, so every handled action gets its default.
        Map<String, Capability> capabilitiesMap = new HashMap<>();
        if (capabilities != null) {
            for (Capability capability : capabilities) {
                capabilitiesMap.put(capability.getAction(), capability);
            }
        }

        // Action names in ActionEnumValues that no branch matches are skipped and get no map
        // entry.
        for (String action : ActionEnumValues.values()) {
            if (action.equals("TRANSFER_QUEUE")) {
                Capability capability = capabilitiesMap.get("TRANSFER_QUEUE");
                mPlaybackCapabilityMap.put("CASTING", capability == null ?
                        getDefaultActionCapability() : new PlaybackActionCapability(capability));
            } else if (action.equals("LOOP")) {
                Capability capability = capabilitiesMap.get("LOOP");
                mPlaybackCapabilityMap.put("LOOP", capability == null ?
                        getDefaultActionCapability() : new PlaybackActionCapability(capability));
            } else if (action.equals("NEXT")) {
                // Only NEXT uses the subscription-dependent default; every other missing action
                // gets the hidden default.
                Capability capability = capabilitiesMap.get("NEXT");
                mPlaybackCapabilityMap.put("NEXT", capability == null ?
                        getDefaultSkipNextActionCapability() : new PlaybackActionCapability(capability));
            } else if (action.equals("PREVIOUS")) {
                Capability capability = capabilitiesMap.get("PREVIOUS");
                mPlaybackCapabilityMap.put("PREVIOUS", capability == null ?
                        getDefaultActionCapability() : new PlaybackActionCapability(capability));
            } else if (action.equals("SCRUB_BACKWARD")) {
                Capability capability = capabilitiesMap.get("SCRUB_BACKWARD");
                mPlaybackCapabilityMap.put("SCRUB_BACKWARD", capability == null ?
                        getDefaultActionCapability() : new PlaybackActionCapability(capability));
            } else if (action.equals("SCRUB_FORWARD")) {
                Capability capability = capabilitiesMap.get("SCRUB_FORWARD");
                mPlaybackCapabilityMap.put("SCRUB_FORWARD", capability == null ?
                        getDefaultActionCapability() : new PlaybackActionCapability(capability));
            } else if (action.equals("RATE_TRACK")) {
                Capability capability = capabilitiesMap.get("RATE_TRACK");
                mPlaybackCapabilityMap.put("RATE_TRACK", capability == null ?
                        getDefaultActionCapability() : new PlaybackActionCapability(capability));
            } else if (action.equals("SHUFFLE")) {
                Capability capability = capabilitiesMap.get("SHUFFLE");
                mPlaybackCapabilityMap.put("SHUFFLE", capability == null ?
                        getDefaultActionCapability() : new PlaybackActionCapability(capability));
            } else if (action.equals("LOOP_ONE")) {
                Capability capability = capabilitiesMap.get("LOOP_ONE");
                mPlaybackCapabilityMap.put("LOOP_ONE", capability == null ?
                        getDefaultActionCapability() : new PlaybackActionCapability(capability));
            }
        }
    }
}
