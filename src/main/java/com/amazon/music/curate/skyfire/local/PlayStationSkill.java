/*
 * Local skill that always starts a station. prepareInvoke wraps the type-to-id entry and
 * restContext in a PlayStationSkillContext, and invoke emits one forced PLAY_STATION method that
 * carries that map, with no play-mode check.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.ExternalAction;
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlayStationSkill extends LocalSkill {
    public static List<Method> prepareInvoke(final String type,
                                             final String id,
                                             final Map<String, String> restContext) {
        // restContext is added after the id, so a matching key replaces the id.
        final Map<String, String> contextMap = new HashMap<>();
        contextMap.put(type, id);
        contextMap.putAll(restContext);
        LocalSkillContext skillContext = new PlayStationSkillContext(contextMap);
        return Collections.<Method>singletonList(new InvokeLocalSkillMethod(skillContext, Queues.template()));
    }

    @Override
    public List<Method> invoke(LocalSkillContext skillContext) {
        // A play mode key in the map is passed along but does not change the action.
        return Arrays.<Method>asList(
                ImmutableTriggerExternalActionMethod.builder()
                        .name(ExternalAction.PLAY_STATION.name())
                        .context(skillContext.getContextMap())
                        .queue(Queues.template())
                        .forced(true)
                        .build());
    }
}
