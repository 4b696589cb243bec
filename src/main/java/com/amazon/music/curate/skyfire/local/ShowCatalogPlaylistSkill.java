/*
 * Local skill that shows a catalog playlist in two steps: prepareInvoke packs the caller's key,
 * value and extra entries into a ShowCatalogPlaylistSkillContext inside one
 * InvokeLocalSkillMethod, and invoke forwards that context's map as a forced SHOW_CATALOG_PLAYLIST
 * action on the template queue.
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

public final class ShowCatalogPlaylistSkill extends LocalSkill {

    public static List<Method> prepareInvoke(String contextKey, String contextValue, Map<String, String> extraContext) {
        final Map<String, String> contextMap = new HashMap<>();
        contextMap.put(contextKey, contextValue);
        // Extra entries are copied last, so they win on a duplicate key: contextKey "id" with
        // value "a" and extraContext {id=b} gives {id=b}. A null extraContext makes HashMap.putAll
        // throw NullPointerException.
        contextMap.putAll(extraContext);
        final ShowCatalogPlaylistSkillContext context = new ShowCatalogPlaylistSkillContext(contextMap);
        return Collections.singletonList(new InvokeLocalSkillMethod(context, Queues.template()));
    }

    @Override
    public List<Method> invoke(LocalSkillContext localSkillContext) {
        return Arrays.asList(ImmutableTriggerExternalActionMethod.builder()
                .name(ExternalAction.SHOW_CATALOG_PLAYLIST.name())
                .context(localSkillContext.getContextMap())
                .queue(Queues.template())
                .forced(true)
                .build());
    }
}
