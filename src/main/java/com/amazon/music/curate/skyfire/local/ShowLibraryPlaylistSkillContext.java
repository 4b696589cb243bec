/*
 * Context for ShowLibraryPlaylistSkill: destination returns that skill's canonical class name, and
 * the map goes straight to the superclass.
 */
package com.amazon.music.curate.skyfire.local;

import java.util.Map;

public final class ShowLibraryPlaylistSkillContext extends LocalSkillContext {

    public ShowLibraryPlaylistSkillContext(final Map<String, String> contextMap) {
        super(contextMap);
    }

    @Override
    public String destination() {
        return ShowLibraryPlaylistSkill.class.getCanonicalName();
    }

}
