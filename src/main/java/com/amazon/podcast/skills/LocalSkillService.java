/*
 * Receives InvokeLocalSkillMethod calls from the SOA engine and turns each one into a further list
 * of methods, which it hands back to the same engine. The constructor registers the owner name and
 * the one method type, with this instance as the callback. executeMethod then posts the work to
 * Handlers' background runner, executeInternal filters by method type, and invokeLocalSkillMethod
 * picks a skill class by the target's runtime type. Every skill invocation shares the same context
 * and database.
 */
package com.amazon.podcast.skills;

import ZalleDor.v1_0.Method;

import android.content.Context;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.storage.PodcastRoomDatabase;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LocalSkillService implements MethodCallback {

    private final Context context;
    private final Engine engine;
    private final PodcastRoomDatabase database;

    public LocalSkillService(Context context, Engine engine, PodcastRoomDatabase database) {
        this.context = context;
        this.engine = engine;
        this.database = database;

        // The only name registered is the canonical name of InvokeLocalSkillMethod, passed with an
        // empty second set.
        Set<String> methods = new HashSet<String>();
        methods.add(InvokeLocalSkillMethod.class.getCanonicalName());
        engine.registerOwner("LocalSkillService");
        engine.registerMethods(methods, Collections.<String>emptySet(), this);
    }

    /**
     * Methods of any other type do no work but still reach the listener. For a skill method, the
     * listener is called after the skill's output has been handed to the engine.
     */
    private void executeInternal(Method method, String owner, OnMethodExecutedListener listener) {
        if (method instanceof InvokeLocalSkillMethod) {
            invokeLocalSkillMethod((InvokeLocalSkillMethod) method, owner);
        }

        listener.onMethodExecuted(method);
    }

    /**
     * Tests the target against five target classes in order. On the first match it builds a new
     * skill, runs it with this service's context and database, and forwards the returned methods
     * under the caller's owner. A target that matches none of them produces no methods.
     */
    private void invokeLocalSkillMethod(InvokeLocalSkillMethod method, String owner) {
        List<Method> methods;
        LocalSkillTarget target = method.getTarget();

        if (target instanceof PlayDownloadedEpisodesTarget) {
            final PlayDownloadedEpisodesTarget playDownloadedEpisodesTarget = (PlayDownloadedEpisodesTarget) target;
            methods = new PlayDownloadedEpisodesSkill().invoke(context, database, playDownloadedEpisodesTarget);
            engine.handleMethods(owner, methods);

        } else if (target instanceof PlayNextDownloadedEpisodeTarget) {
            final PlayNextDownloadedEpisodeTarget playNextDownloadedEpisodeTarget = (PlayNextDownloadedEpisodeTarget) target;
            methods = new PlayNextDownloadedEpisodeSkill().invoke(context, database, playNextDownloadedEpisodeTarget);
            engine.handleMethods(owner, methods);

        } else if (target instanceof PlayPreviousDownloadedEpisodeTarget) {
            final PlayPreviousDownloadedEpisodeTarget playPreviousDownloadedEpisodeTarget = (PlayPreviousDownloadedEpisodeTarget) target;
            methods = new PlayPreviousDownloadedEpisodeSkill().invoke(context, database, playPreviousDownloadedEpisodeTarget);
            engine.handleMethods(owner, methods);

        } else if (target instanceof RestoreDownloadedEpisodesPlaybackTarget) {
            final RestoreDownloadedEpisodesPlaybackTarget restoreDownloadedEpisodesPlaybackTarget = (RestoreDownloadedEpisodesPlaybackTarget) target;
            methods = new RestoreDownloadedEpisodesPlaybackSkill().invoke(context, database, restoreDownloadedEpisodesPlaybackTarget);
            engine.handleMethods(owner, methods);

        } else if (target instanceof RestoreAndStartDownloadedEpisodesPlaybackTarget) {
            final RestoreAndStartDownloadedEpisodesPlaybackTarget restoreAndStartDownloadedEpisodesPlaybackTarget = (RestoreAndStartDownloadedEpisodesPlaybackTarget) target;
            methods = new RestoreAndStartDownloadedEpisodesPlaybackSkill().invoke(context, database, restoreAndStartDownloadedEpisodesPlaybackTarget);
            engine.handleMethods(owner, methods);
        }
    }

    @Override
    public void executeMethod(final Method method, final String owner, final OnMethodExecutedListener listener) {
        // Each call only posts a new Runnable and returns. The dispatch and the listener call both
        // happen inside that Runnable.
        Handlers.INSTANCE.runInBackground(new Runnable() {
            @Override
            public void run() {
                executeInternal(method, owner, listener);
            }
        });
    }
}
