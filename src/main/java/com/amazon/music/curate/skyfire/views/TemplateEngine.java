/*
 * Routes template container methods from the MethodEngine to the TemplateContainer that owns them.
 * The constructor registers eight method class names with the engine and passes itself as the
 * callback. Each method that comes back through executeMethod is posted to the foreground handler.
 * There, the owner id picks a container from lookup, and the method's type picks the container
 * call. createTemplateContainer and deregisterOwner add and remove lookup entries and keep the
 * engine's owner list in step. setApplicationContext must run before createTemplateContainer,
 * because each container takes whatever context the field holds at that moment.
 */
package com.amazon.music.curate.skyfire.views;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.ImmutableTriggerExternalActionMethod;

import DrabeDex.v1_0.BindManagedContainerMethod;
import DrabeDex.v1_0.BindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateAndBindManagedContainerMethod;
import DrabeDex.v1_0.CreateAndBindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateManagedContainerMethod;
import DrabeDex.v1_0.CreateStandaloneContainerMethod;
import DrabeDex.v1_0.ImmutableBindManagedContainerMethod;
import DrabeDex.v1_0.ImmutableBindStandaloneContainerMethod;
import DrabeDex.v1_0.ImmutableCreateAndBindManagedContainerMethod;
import DrabeDex.v1_0.ImmutableCreateAndBindStandaloneContainerMethod;
import DrabeDex.v1_0.ImmutableCreateManagedContainerMethod;
import DrabeDex.v1_0.ImmutableCreateStandaloneContainerMethod;

import WeldeRio.v1_0.ImmutableRemoveTemplateMethod;
import WeldeRio.v1_0.RemoveTemplateMethod;

import android.content.Context;

import com.amazon.music.curate.Handlers;
import com.amazon.music.curate.skyfire.OwnerRegistration;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.core.MethodEngine;
import com.amazon.music.curate.skyfire.core.OwnerIdGenerator;
import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Template Engine responsible for registering methods, creating containers and removing containers.
 *
 * This class is responsible for registering template container methods by registering these to the
 * {@link MethodEngine}.
 */
public final class TemplateEngine implements OwnerRegistration, MethodCallback<Method>,
        MethodsDispatcher<Method> {

    /**
     * Stays null until setApplicationContext is called, and is handed as-is to every
     * TemplateContainer built afterwards.
     */
    private Context context;
    private final MethodEngine engine;
    /**
     * Maps each generated container owner id to its container; the foreground dispatch scans it by
     * prefix rather than by exact key.
     */
    private final Map<String, TemplateContainer> lookup;

    public TemplateEngine(final MethodEngine engine) {
        this.engine = engine;
        lookup = new HashMap<>();

        // Holds the canonical names of the eight Immutable method classes this engine accepts,
        // covering create, create-and-bind, bind, trigger-external-action and remove-template.
        final Set<String> container = new HashSet<>();
        container.add(ImmutableCreateStandaloneContainerMethod.class.getCanonicalName());
        container.add(ImmutableCreateManagedContainerMethod.class.getCanonicalName());
        container.add(ImmutableCreateAndBindStandaloneContainerMethod.class.getCanonicalName());
        container.add(ImmutableCreateAndBindManagedContainerMethod.class.getCanonicalName());
        container.add(ImmutableBindStandaloneContainerMethod.class.getCanonicalName());
        container.add(ImmutableBindManagedContainerMethod.class.getCanonicalName());
        container.add(ImmutableTriggerExternalActionMethod.class.getCanonicalName());
        container.add(ImmutableRemoveTemplateMethod.class.getCanonicalName());

        // The empty second set and this engine as the callback are passed to the engine together
        // with the names.
        engine.registerMethods(container, Collections.<String>emptySet(), this);
    }

    private void executeMethodForeground(final Method method, final String ownerId,
                                         final OnMethodExecutedListener onMethodExecutedListener) {
        TemplateContainer container = null;

        // Every entry is checked and the last matching key in HashMap order wins, so if two keys
        // are both prefixes of ownerId the choice is unspecified. With keys "T1" and "T2", an
        // ownerId of "T1.a" selects the "T1" container.
        for (Map.Entry<String, TemplateContainer> entrySet : lookup.entrySet()) {
            String key = entrySet.getKey();

            if (ownerId.startsWith(key)) {
                container = entrySet.getValue();
            }
        }

        // With no owning container, the listener is still told the method executed, so the caller
        // receives completion even though nothing ran.
        if (container == null) {
            onMethodExecutedListener.onMethodExecuted(method);
            return;
        }

        // The first matching instanceof branch wins; the create variants get only the method and
        // listener, while bind and remove variants also receive the exact ownerId so the container
        // can tell its own id from a child's.
        if (method instanceof CreateManagedContainerMethod) {
            container.createManagedContainerMethod((CreateManagedContainerMethod)method, onMethodExecutedListener);
        } else if (method instanceof CreateStandaloneContainerMethod) {
            container.createStandaloneContainerMethod((CreateStandaloneContainerMethod)method, onMethodExecutedListener);
        } else if (method instanceof CreateAndBindManagedContainerMethod) {
            container.createAndBindManagedContainerMethod((CreateAndBindManagedContainerMethod)method, onMethodExecutedListener);
        } else if (method instanceof CreateAndBindStandaloneContainerMethod) {
            container.createAndBindStandaloneContainerMethod((CreateAndBindStandaloneContainerMethod)method, onMethodExecutedListener);
        } else if (method instanceof BindStandaloneContainerMethod) {
            container.bindStandaloneContainerMethod(ownerId, (ImmutableBindStandaloneContainerMethod) method, onMethodExecutedListener);
        } else if (method instanceof BindManagedContainerMethod) {
            container.bindManagedContainerMethod(ownerId, (ImmutableBindManagedContainerMethod)method, onMethodExecutedListener);
        } else if (method instanceof RemoveTemplateMethod) {
            container.removeTemplateMethod(ownerId, (ImmutableRemoveTemplateMethod)method, onMethodExecutedListener);
        } else { // Everything else, let's let the TemplateContainer handle
            // Covers TriggerExternalActionMethod and any other registered type not matched above.
            container.handleTemplateMethod(ownerId, method, onMethodExecutedListener);
        }
    }

    /**
     * Each call gets a fresh owner id, is stored in lookup before the engine learns of the owner,
     * and the container receives this engine both as its owner registration and its dispatcher.
     */
    public TemplateContainer createTemplateContainer(final CurateBootstrapProviders templateViewProviders) {
        String ownerId = OwnerIdGenerator.forTemplateContainer();
        TemplateContainer newTemplateContainer = new TemplateContainer(context, ownerId, templateViewProviders, this, this);
        lookup.put(ownerId, newTemplateContainer);
        engine.registerOwner(ownerId);
        return newTemplateContainer;
    }

    /**
     * The engine is told first; removing an id that lookup does not hold leaves the map unchanged.
     */
    public void deregisterOwner(String ownerId) {
        engine.deregisterOwner(ownerId);
        lookup.remove(ownerId);
    }

    /**
     * Forwards the list unchanged under the given owner id; the engine later calls back into
     * executeMethod for each registered type.
     */
    public void dispatchMethods(String ownerId, List<? extends Method> methods) {
        engine.handleMethods(ownerId, methods);
    }

    /**
     * Returns at once; the lookup and container call run later on the foreground handler, which is
     * also the thread where the listener is notified.
     */
    public void executeMethod(final Method method, final String ownerId,
                              final OnMethodExecutedListener onMethodExecutedListener) {
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                executeMethodForeground(method, ownerId, onMethodExecutedListener);
            }
        });
    }

    public void registerOwner(String ownerId) {
        engine.registerOwner(ownerId);
    }

    public void setApplicationContext(Context applicationContext) {
        this.context = applicationContext;
    }
}
