/*
 * Context for PlayStationSkill that keeps a copy of the given map and adds nothing; destination
 * names PlayStationSkill.
 */
package com.amazon.music.curate.skyfire.local;

import java.util.Map;

public final class PlayStationSkillContext extends LocalSkillContext {
    public PlayStationSkillContext(final Map<String, String> contextMap) {
        super(contextMap);
    }

    @Override
    public String destination() {
        return PlayStationSkill.class.getCanonicalName();
    }
}
