/*
 * Connects SkyFire method dispatch to container owners. registerMethods subscribes this object to
 * a fixed set of method class names. executeMethod then receives each matching method with a
 * template id. If an owner is registered under that id both here and in the OwnerRegistry, the
 * method runs on the main thread through that owner's handleMethod. registerOwner and
 * deregisterOwner keep the local map and the OwnerRegistry in step, and setOwnerRegistry must be
 * called before either of them or executeMethod.
 */
package com.amazon.music.explore.skyfire.containers;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.ImmutableTriggerExternalActionMethod;
import DrateNo.v1_0.ImmutableTriggerExternalGenericPlaybackMethod;
import DrateNo.v1_0.ImmutableTriggerExternalPlaybackMethod;
import DrateNo.v1_0.TriggerExternalActionMethod;

import DrabeDex.v1_0.ImmutableBindManagedContainerMethod;
import DrabeDex.v1_0.ImmutableBindStandaloneContainerMethod;
import DrabeDex.v1_0.ImmutableCreateAndBindManagedContainerMethod;
import DrabeDex.v1_0.ImmutableCreateAndBindStandaloneContainerMethod;
import DrabeDex.v1_0.ImmutableCreateManagedContainerMethod;
import DrabeDex.v1_0.ImmutableCreateStandaloneContainerMethod;

import Touch.LiveStreamPlayerTemplateInterface.v1_0.ImmutableDisplayGenericErrorMethod;

import android.os.Looper;

import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.skyfire.core.OwnerRegistry;
import com.amazon.music.skyfire.core.template.Handlers;
import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ContainerTemplateMethodsRegistry implements MethodCallback<Method> {

    private final SkyFireApplication skyFireApplication;
    private final Set<String> containerMethods;
    /**
     * Owners keyed by their getOwnerId value, which is also the instance id that methods are
     * looked up by.
     */
    private final Map<String, ContainerMethodOwner> ownerMap;
    private OwnerRegistry ownerRegistry;

    public ContainerTemplateMethodsRegistry(SkyFireApplication skyFireApplication) {
        this.skyFireApplication = skyFireApplication;
        ownerMap = new HashMap<>();
        containerMethods = getContainerMethods();
    }

    /**
     * The listener is notified whether or not an owner is still mapped, because a posted call can
     * run after its owner was removed.
     */
    private void handleMethodInternal(String instanceId, Method method, OnMethodExecutedListener callback) {
        ContainerMethodOwner owner = ownerMap.get(instanceId);
        if (owner != null) {
            owner.handleMethod(instanceId, method);
        }
        callback.onMethodExecuted(method);
    }

    public void deregisterOwner(String ownerId) {
        ownerMap.remove(ownerId);
        ownerRegistry.unregisterOwner(ownerId);
    }

    @Override
    public void executeMethod(Method method, String templateId, OnMethodExecutedListener onMethodExecutedListener) {
        // Both checks must pass; otherwise the method is dropped without handling and the listener
        // is not called.
        if (ownerRegistry.isOwnerAvailable(templateId) && ownerMap.containsKey(templateId)) {
            // Owners are always invoked on the main thread: directly when already on it, otherwise
            // through a post to the foreground handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                handleMethodInternal(templateId, method, onMethodExecutedListener);
            } else {
                Handlers.getForeground().post(() -> handleMethodInternal(templateId, method, onMethodExecutedListener));
            }

        }
    }

    /**
     * Collects the canonical class names of the method types this registry listens for, including
     * both the TriggerExternalActionMethod interface and its immutable class. The result is
     * read-only and is built once, in the constructor.
     */
    public Set<String> getContainerMethods() {
        Set<String> methods = new HashSet<>();
        //Managed Container Method name
        methods.add(ImmutableCreateManagedContainerMethod.class.getCanonicalName());
        methods.add(ImmutableCreateAndBindManagedContainerMethod.class.getCanonicalName());
        methods.add(ImmutableBindManagedContainerMethod.class.getCanonicalName());

        //Standalone Container  Method name
        methods.add(ImmutableCreateStandaloneContainerMethod.class.getCanonicalName());
        methods.add(ImmutableCreateAndBindStandaloneContainerMethod.class.getCanonicalName());
        methods.add(ImmutableBindStandaloneContainerMethod.class.getCanonicalName());
        methods.add(TriggerExternalActionMethod.class.getCanonicalName());
        methods.add(ImmutableTriggerExternalActionMethod.class.getCanonicalName());
        methods.add(ImmutableTriggerExternalGenericPlaybackMethod.class.getCanonicalName());
        methods.add(ImmutableTriggerExternalPlaybackMethod.class.getCanonicalName());
        // the error a screen's HTTP skill call ends in (ExploreFactory), which the screens show
        methods.add(ImmutableDisplayGenericErrorMethod.class.getCanonicalName());
        return Collections.unmodifiableSet(methods);
    }

    public void registerMethods() {
        // Passes an empty set as the first argument and the container method names as the second,
        // with this object as the callback.
        skyFireApplication.registerMethods(Collections.emptySet(), containerMethods, this);
    }

    public void registerOwner(ContainerMethodOwner owner) {
        // A second owner with the same id replaces the first in the map.
        String ownerId = owner.getOwnerId();
        ownerMap.put(ownerId, owner);
        ownerRegistry.registerOwner(ownerId);
    }

    public void setOwnerRegistry(OwnerRegistry ownerRegistry) {
        this.ownerRegistry = ownerRegistry;
    }

    public void unRegisterMethods() {
        skyFireApplication.deregisterMethods(containerMethods, containerMethods);
    }
}
