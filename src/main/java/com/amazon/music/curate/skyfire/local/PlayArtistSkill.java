/*
 * Local skill that starts artist playback, or a station when the play mode asks for one.
 * prepareInvoke packs the target id, the extra context and the play mode into a
 * PlayArtistSkillContext inside an InvokeLocalSkillMethod. invoke later turns that context into
 * one forced external-action method that carries the whole map.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.ExternalAction;
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod;
import DrateNo.v1_0.PlayMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class PlayArtistSkill extends LocalSkill {
    public static List<Method> prepareInvoke(final String type,
                                             final String id,
                                             final String playMode,
                                             final Map<String, String> restContext) {
        // The id goes in first under the type key, so a restContext entry with the same key
        // replaces it; a non-blank playMode is added last by the context and overrides any play
        // mode in restContext.
        final Map<String, String> contextMap = new HashMap<>();
        contextMap.put(type, id);
        contextMap.putAll(restContext);
        LocalSkillContext skillContext = new PlayArtistSkillContext(contextMap, playMode);
        return Collections.<Method>singletonList(new InvokeLocalSkillMethod(skillContext, Queues.template()));
    }

    @Override
    public List<Method> invoke(LocalSkillContext skillContext) {
        String externalAction;
        String playMode = skillContext.getPlayMode();
        // The match ignores case, so "free_station" selects PLAY_STATION; null, blank or any other
        // mode selects PLAY_ARTIST.
        if (StringUtils.isNoneBlank(playMode) && PlayMode.FREE_STATION.name().equalsIgnoreCase(playMode)) {
            externalAction = ExternalAction.PLAY_STATION.name();
        } else {
            externalAction = ExternalAction.PLAY_ARTIST.name();
        }
        return Arrays.<Method>asList(
                ImmutableTriggerExternalActionMethod.builder()
                        .name(externalAction)
                        .context(skillContext.getContextMap())
                        .queue(Queues.template())
                        .forced(true)
                        .build());
    }
}
