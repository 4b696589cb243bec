/*
 * Context for PlayLibraryPlaylistSkill that copies the given map and, through the two-argument
 * constructor, stores a non-blank play mode under PlayMode.PLAY_MODE, overriding any existing
 * entry.
 */
package com.amazon.music.curate.skyfire.local;

import DrateNo.v1_0.PlayMode;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class PlayLibraryPlaylistSkillContext extends LocalSkillContext {
    /**
     * Leaves the copied map as given, so any play mode can only come from the map itself.
     */
    public PlayLibraryPlaylistSkillContext(final Map<String, String> contextMap) {
        super(contextMap);
    }

    public PlayLibraryPlaylistSkillContext(final Map<String, String> contextMap, final String playMode) {
        super(contextMap);
        if (StringUtils.isNotBlank(playMode)) {
            getContextMap().put(PlayMode.PLAY_MODE, playMode);
        }
    }

    @Override
    public String destination() {
        return PlayLibraryPlaylistSkill.class.getCanonicalName();
    }
}
