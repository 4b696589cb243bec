/*
 * Local skill that shows the import-playlists screen in two steps: prepareInvoke queues an
 * InvokeLocalSkillMethod holding a ShowImportPlaylistsSkillContext built with no map, and invoke
 * emits one forced SHOW_IMPORT_PLAYLISTS action on the template queue.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.ExternalAction;
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ShowImportPlaylistsSkill extends LocalSkill {
    public static List<Method> prepareInvoke() {
        final ShowImportPlaylistsSkillContext context = new ShowImportPlaylistsSkillContext();
        return Collections.singletonList(new InvokeLocalSkillMethod(context, Queues.template()));
    }

    @Override
    public List<Method> invoke(LocalSkillContext localSkillContext) {
        // Unlike the other show skills here, this action gets no context map, so the argument is
        // never read.
        return Arrays.asList(ImmutableTriggerExternalActionMethod.builder()
                .name(ExternalAction.SHOW_IMPORT_PLAYLISTS.name())
                .queue(Queues.template())
                .forced(true)
                .build());
    }
}
