/*
 * Context built with no map whose destination is ShowImportPlaylistsSkill's canonical class name.
 */
package com.amazon.music.curate.skyfire.local;

public final class ShowImportPlaylistsSkillContext extends LocalSkillContext {
    public ShowImportPlaylistsSkillContext() {
        super(null);
    }

    @Override
    public String destination() {
        return ShowImportPlaylistsSkill.class.getCanonicalName();
    }
}
