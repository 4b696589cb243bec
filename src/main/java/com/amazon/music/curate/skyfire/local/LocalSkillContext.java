/*
 * Element subclass that holds a string map which skills read and forward as external-action
 * context; each concrete subclass names its skill through destination.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Element;

import DrateNo.v1_0.PlayMode;

import java.util.HashMap;
import java.util.Map;

public abstract class LocalSkillContext extends Element {
    private final Map<String, String> contextMap = new HashMap<>();

    /**
     * Entries are copied into this instance's own map, so later changes to the argument do not
     * show here; null or empty gives an empty map.
     */
    public LocalSkillContext(final Map<String, String> contextMap) {
        if (contextMap != null && !contextMap.isEmpty()) {
            for (Map.Entry<String, String> entry : contextMap.entrySet()) {
                this.contextMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public abstract String destination();

    public Map<String, String> getContextMap() {
        return contextMap;
    }

    public String getPlayMode() {
        return contextMap.get(PlayMode.PLAY_MODE);
    }
}
