/*
 * Local skill that sends the host to the library artists view. prepareInvoke wraps an empty
 * ShowArtistsSkillContext, and invoke ignores its context and returns one forced
 * GO_LIBRARY_ARTISTS method on the template queue.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.ExternalAction;
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ShowArtistsSkill extends LocalSkill {
    public static List<Method> prepareInvoke() {
        LocalSkillContext skillContext = new ShowArtistsSkillContext();
        return Collections.<Method>singletonList(new InvokeLocalSkillMethod(skillContext, Queues.template()));
    }

    @Override
    public List<Method> invoke(LocalSkillContext skillContext) {
        // No context map is set on this method.
        return Arrays.<Method>asList(
                ImmutableTriggerExternalActionMethod.builder()
                        .name(ExternalAction.GO_LIBRARY_ARTISTS.name())
                        .queue(Queues.template())
                        .forced(true)
                        .build());
    }
}
