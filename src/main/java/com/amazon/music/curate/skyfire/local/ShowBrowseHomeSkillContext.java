/*
 * Context built with no map whose destination is ShowBrowseHomeSkill's canonical class name.
 */
package com.amazon.music.curate.skyfire.local;

public final class ShowBrowseHomeSkillContext extends LocalSkillContext {
    public ShowBrowseHomeSkillContext() {
        super(null);
    }

    @Override
    public String destination() {
        return ShowBrowseHomeSkill.class.getCanonicalName();
    }
}
