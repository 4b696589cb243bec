/*
 * Engine callback that runs InvokeLocalSkillMethod instances. The constructor registers an owner
 * and this method type with the MethodEngine. executeMethod posts each call to the background
 * handler. There the matching LocalSkill is looked up by the context's class and invoked, and its
 * resulting methods go back to the engine under the same execution identity before the listener is
 * notified.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import android.content.Context;

import com.amazon.music.curate.Handlers;
import com.amazon.music.curate.data.database.AppDatabase;
import com.amazon.music.curate.skyfire.core.MethodEngine;
import com.amazon.music.curate.skyfire.dagger.CurateSkyfireApplicationComponent;
import com.amazon.music.curate.skyfire.dagger.DaggerCurateSkyfireApplicationComponent;
import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LocalSkillService implements MethodCallback<Method> {
    private final static String OWNER_ID = LocalSkillService.class.getSimpleName();
    private final Context context;
    private final MethodEngine engine;

    private final AppDatabase appDatabase;

    public LocalSkillService(Context context, MethodEngine engine, AppDatabase appDatabase) {
        this.context = context;
        this.engine = engine;
        this.appDatabase = appDatabase;

        // Only the InvokeLocalSkillMethod type is claimed; the second set passed to
        // registerMethods is empty.
        final Set<String> methods = new HashSet<String>();
        methods.add(InvokeLocalSkillMethod.class.getCanonicalName());

        engine.registerOwner(OWNER_ID);
        engine.registerMethods(methods, Collections.<String>emptySet(), this);
    }

    private void executeInternal(Method method, String lifesMethodExecutionIdentity, OnMethodExecutedListener onMethodExecutedListener) {
        // Other method types are not acted on, but the listener below is still notified for them.
        if (method instanceof InvokeLocalSkillMethod) {
            invokeLocalSkillMethod((InvokeLocalSkillMethod) method, lifesMethodExecutionIdentity);
        }

        // TODO check if success is true for skill invocations
        onMethodExecutedListener.onMethodExecuted(method);
    }

    private void invokeLocalSkillMethod(InvokeLocalSkillMethod method, String lifesMethodExecutionIdentity) {
        final LocalSkillContext skillContext = method.getSkillContext();
        // A new component is built on every invocation just to fetch the skill map.
        CurateSkyfireApplicationComponent component = DaggerCurateSkyfireApplicationComponent.create();

        // The lookup key is the context's concrete class, such as PlayAlbumSkillContext.class, so
        // a skill must be registered under that class.
        final LocalSkill localSkill = component.skillsByClass().get(skillContext.getClass());
        final List<Method> calls = localSkill.invoke(skillContext);
        // The produced methods run under the caller's execution identity, and this happens before
        // onMethodExecuted fires.
        engine.handleMethods(lifesMethodExecutionIdentity, calls);
    }

    @Override
    public void executeMethod(final Method method, final String lifesMethodExecutionIdentity, final OnMethodExecutedListener onMethodExecutedListener) {
        // Returns at once; the execution and the listener callback both happen on the background
        // handler.
        Handlers.INSTANCE.getBackground().post(new Runnable() {
            @Override
            public void run() {
                executeInternal(method, lifesMethodExecutionIdentity, onMethodExecutedListener);
            }
        });
    }
}
