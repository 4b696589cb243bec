/*
 * Local skill that asks the host to start playlist creation: prepareInvoke wraps a
 * CreateNewPlaylistSkillContext in an InvokeLocalSkillMethod, and LocalSkillService later calls
 * invoke to get the external-action method.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.ExternalAction;
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CreateNewPlaylistSkill extends LocalSkill {
    /**
     * Returns a one-element immutable list; the context map is empty because there is nothing to
     * pass along.
     */
    public static List<Method> prepareInvoke() {
        LocalSkillContext skillContext = new CreateNewPlaylistSkillContext();
        return Collections.<Method>singletonList(new InvokeLocalSkillMethod(skillContext, Queues.template()));
    }

    @Override
    public List<Method> invoke(LocalSkillContext skillContext) {
        return Arrays.<Method>asList(
                ImmutableTriggerExternalActionMethod.builder()
                        .name(ExternalAction.CREATE_NEW_PLAYLIST.name())
                        .queue(Queues.template())
                        .forced(true)
                        .build());
    }
}
