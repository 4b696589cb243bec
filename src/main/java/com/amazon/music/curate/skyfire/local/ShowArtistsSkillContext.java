/*
 * Context with no entries whose class routes to ShowArtistsSkill, which destination names.
 */
package com.amazon.music.curate.skyfire.local;

public final class ShowArtistsSkillContext extends LocalSkillContext {
    public ShowArtistsSkillContext() {
        super(null);
    }

    @Override
    public String destination() {
        return ShowArtistsSkill.class.getCanonicalName();
    }
}
