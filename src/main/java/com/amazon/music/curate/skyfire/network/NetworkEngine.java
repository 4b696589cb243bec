package com.amazon.music.curate.skyfire.network;

import CoreInterface.v1_0.ClientInformation;
import CoreInterface.v1_0.Method;

import IxriRen.v1_0.GlobalInvokeHttpSkillMethod;
import IxriRen.v1_0.ImmutableGlobalInvokeHttpSkillMethod;
import IxriRen.v1_0.ImmutableInvokeHttpSkillMethod;

import android.content.Context;

import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.core.MethodEngine;
import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * NetworkEngine class to handle all {@link IxriRen.v1_0.InvokeHttpSkillMethod} and
 * {@link GlobalInvokeHttpSkillMethod} requests on the application side.
 */
public final class NetworkEngine implements MethodCallback<Method>, MethodsDispatcher<Method> {
    private final MethodEngine engine;
    private final ClientInformationCache clientInformationCache;
    private final ExecutorService executorService;
    private final CurateBootstrapProviders curateBootstrapProviders;

    /**
     * Constructs a new NetworkEngine
     * @param context Application context
     * @param engine MethodEngine object to register methods with
     * @param clientInformationCache cache used to look up client information
     * @param curateBootstrapProviders dependency wrapper for the consuming application
     */
    public NetworkEngine(final Context context, final MethodEngine engine,
                         final ClientInformationCache clientInformationCache,
                         final CurateBootstrapProviders curateBootstrapProviders) {
        this.engine = engine;
        this.clientInformationCache = clientInformationCache;
        // Cached pool: each request runs on its own thread and no limit is placed on concurrent
        // requests.
        executorService = Executors.newCachedThreadPool();

        // Both method types are registered by canonical name of their immutable classes, so other
        // implementations of these interfaces are not routed here.
        final Set<String> invokeHttpSkillSet = new HashSet<>();
        invokeHttpSkillSet.add(ImmutableInvokeHttpSkillMethod.class.getCanonicalName());
        final Set<String> globalInvokeHttpSkillSet = new HashSet<>();
        globalInvokeHttpSkillSet.add(ImmutableGlobalInvokeHttpSkillMethod.class.getCanonicalName());
        engine.registerMethods(invokeHttpSkillSet, globalInvokeHttpSkillSet, this);
        // Set after registration, so a callback arriving during registerMethods would see this
        // field still null.
        this.curateBootstrapProviders = curateBootstrapProviders;
    }

    /**
     * Builds and retrieves the client information map from the {@link GlobalInvokeHttpSkillMethod} object
     * @param globalInvokeHttpSkillMethod A method object is guaranteed to not be null
     * @return the map for the geo cluster's client information. May be null.
     */
    private Map<String, ClientInformation> clientInformationMap(final GlobalInvokeHttpSkillMethod globalInvokeHttpSkillMethod) {
        final List<String> geoClusters = globalInvokeHttpSkillMethod.clientInformation();
        return queryMap(geoClusters);
    }

    /**
     * Builds and retrieves the client information map from the {@link IxriRen.v1_0.InvokeHttpSkillMethod} object.
     * @param invokeHttpSkillMethod A method object is guaranteed to not be null
     * @return the map for the geo cluster's client information. May be null.
     */
    private Map<String, ClientInformation> clientInformationMap(final IxriRen.v1_0.InvokeHttpSkillMethod invokeHttpSkillMethod) {
        final List<String> geoClusters = invokeHttpSkillMethod.clientInformation();
        return queryMap(geoClusters);
    }

    private void invokeHttpSkill(final String ownerId, final Method method,
                                 final MethodsDispatcher methodsDispatcher, final OnMethodExecutedListener listener) {
        // Any method that is not an InvokeHttpSkillMethod is treated as global; another type
        // throws ClassCastException.
        final Map<String, ClientInformation> clientInformationMap = (method instanceof IxriRen.v1_0.InvokeHttpSkillMethod) ?
                clientInformationMap((IxriRen.v1_0.InvokeHttpSkillMethod) method) :
                clientInformationMap((GlobalInvokeHttpSkillMethod) method);
        final Runnable runnable = new InvokeHttpSkillRunnable(ownerId, method, clientInformationMap,
                methodsDispatcher, listener, curateBootstrapProviders);
        // Returns at once; results come back through the dispatcher and listener from the worker
        // thread.
        executorService.submit(runnable);

    }

    /**
     * Returns null, not an empty map, for a null or empty name list; names with no cached entry
     * are skipped.
     */
    private Map<String, ClientInformation> queryMap(final List<String> geoClusterNames) {
        Map<String, ClientInformation> queriedMap = null;
        if (geoClusterNames != null && !geoClusterNames.isEmpty()) {
            queriedMap = new HashMap<>();
            for (String s : geoClusterNames) {
                final ClientInformation value = this.clientInformationCache.get(s);
                if (value != null) {
                    // Entries are keyed by the cache's query key, not by the requested name; two
                    // names mapping to the same key keep only the later value.
                    queriedMap.put(clientInformationCache.queryKey(value), value);
                }
            }
        }
        return queriedMap;
    }

    @Override
    public void dispatchMethods(final String ownerId, final List<? extends Method> methods) {
        engine.handleMethods(ownerId, methods);
    }

    @Override
    public void executeMethod(Method method, String ownerId, OnMethodExecutedListener listener) {
        // This engine passes itself as the dispatcher, so chained methods go back through the
        // MethodEngine.
        invokeHttpSkill(ownerId, method, this, listener);
    }
}
