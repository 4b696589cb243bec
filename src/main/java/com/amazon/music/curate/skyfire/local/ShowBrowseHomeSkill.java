/*
 * Local skill that opens the browse home screen in two steps: prepareInvoke wraps a
 * ShowBrowseHomeSkillContext built with no map in one InvokeLocalSkillMethod on the template
 * queue, and invoke then turns the context it receives into one forced GO_BROWSE_HOME external
 * action on that same queue.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.ExternalAction;
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShowBrowseHomeSkill extends LocalSkill {
    public static List<Method> prepareInvoke() {
        final ShowBrowseHomeSkillContext context = new ShowBrowseHomeSkillContext();
        return Collections.singletonList(new InvokeLocalSkillMethod(context, Queues.template()));
    }

    @Override
    public List<Method> invoke(LocalSkillContext context) {
        return Arrays.asList(ImmutableTriggerExternalActionMethod.builder()
                .name(ExternalAction.GO_BROWSE_HOME.name())
                .context(context.getContextMap())
                .queue(Queues.template())
                .forced(true)
                .build());
    }
}
