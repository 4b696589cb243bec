/*
 * Wraps a library playlist request as a local skill. prepareInvoke packs its arguments into a
 * ShowLibraryPlaylistSkillContext, and invoke later turns that context's map into a forced
 * SHOW_LIBRARY_PLAYLIST external action.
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

public final class ShowLibraryPlaylistSkill extends LocalSkill {

    public static List<Method> prepareInvoke(String id, String requestedPlaylist, Map<String, String> contentInfoMap) {
        Map<String, String> contextMap = new HashMap<>();
        // The first argument becomes the map key; the home skill passes the entity id type here.
        // Content info entries are added afterwards, so an equal key overwrites this entry.
        contextMap.put(id, requestedPlaylist);
        contextMap.putAll(contentInfoMap);
        final ShowLibraryPlaylistSkillContext skillContext = new ShowLibraryPlaylistSkillContext(contextMap);
        return Collections.<Method>singletonList(new InvokeLocalSkillMethod(skillContext, Queues.template()));
    }

    @Override
    public List<Method> invoke(LocalSkillContext localSkillContext) {
        return Arrays.<Method>asList(ImmutableTriggerExternalActionMethod.builder()
                .name(ExternalAction.SHOW_LIBRARY_PLAYLIST.name())
                .context(localSkillContext.getContextMap())
                .queue(Queues.template())
                .forced(true)
                .build());
    }

}
