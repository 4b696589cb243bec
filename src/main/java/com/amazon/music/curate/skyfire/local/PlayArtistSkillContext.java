/*
 * Context for PlayArtistSkill that copies the given map and then stores a non-blank play mode
 * under PlayMode.PLAY_MODE, overriding any existing entry; a blank mode adds nothing.
 */
package com.amazon.music.curate.skyfire.local;

import DrateNo.v1_0.PlayMode;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class PlayArtistSkillContext extends LocalSkillContext {
    public PlayArtistSkillContext(final Map<String, String> contextMap, final String playMode) {
        super(contextMap);
        if (StringUtils.isNotBlank(playMode)) {
            getContextMap().put(PlayMode.PLAY_MODE, playMode);
        }
    }

    @Override
    public String destination() {
        return PlayArtistSkill.class.getCanonicalName();
    }
}
