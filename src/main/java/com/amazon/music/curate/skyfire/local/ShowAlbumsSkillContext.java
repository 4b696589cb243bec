/*
 * Context with no entries whose class routes to ShowAlbumsSkill, which destination names.
 */
package com.amazon.music.curate.skyfire.local;

public final class ShowAlbumsSkillContext extends LocalSkillContext {
    public ShowAlbumsSkillContext() {
        super(null);
    }

    @Override
    public String destination() {
        return ShowAlbumsSkill.class.getCanonicalName();
    }
}
