/*
 * Context that holds the caller's key-value map for the catalog playlist skill and gives
 * ShowCatalogPlaylistSkill's canonical class name as its destination.
 */
package com.amazon.music.curate.skyfire.local;

import java.util.Map;

public final class ShowCatalogPlaylistSkillContext extends LocalSkillContext {
    public ShowCatalogPlaylistSkillContext(final Map<String, String> contextMap) {
        super(contextMap);
    }

    @Override
    public String destination() {
        return ShowCatalogPlaylistSkill.class.getCanonicalName();
    }
}
