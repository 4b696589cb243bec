/*
 * Context with no entries that pairs with CreateNewPlaylistSkill; destination returns that skill's
 * canonical class name.
 */
package com.amazon.music.curate.skyfire.local;

public final class CreateNewPlaylistSkillContext extends LocalSkillContext {
    public CreateNewPlaylistSkillContext() {
        super(null);
    }

    @Override
    public String destination() {
        return CreateNewPlaylistSkill.class.getCanonicalName();
    }
}
