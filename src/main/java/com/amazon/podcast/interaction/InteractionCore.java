/*
 * Executes interaction methods for the engine and feeds method lists back into it. On construction
 * it registers itself as the handler for remote-skill, deeplink-invoke and deeplink-navigate
 * methods plus the global remote-skill method; the engine then calls executeMethod, which handles
 * navigation directly on the calling thread and hands every other method to an
 * InvokeRemoteSkillRunnable on a background pool. That runnable gets this object as its
 * dispatcher, so methods produced by a remote call re-enter the engine through dispatch.
 */
package com.amazon.podcast.interaction;

import Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod;
import Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethod;

import ZalleDor.v1_0.Method;

import PelteLix.v1_0.GlobalInvokeRemoteSkillMethod;
import PelteLix.v1_0.InvokeRemoteSkillMethod;

import android.content.Context;

import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.podcast.ClientStates;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.NavigationHandler;
import com.amazon.podcast.bootstrap.UserInfoProvider;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class InteractionCore implements MethodsDispatcher, MethodCallback {
    private final Engine engine;
    private final Context context;
    private final ClientStates clientStates;
    /**
     * Cached pool: each remote call takes an idle or newly created thread, so calls are not queued
     * behind one another and the pool has no size cap.
     */
    private final ExecutorService executorService;
    private final UserInfoProvider userInfoProvider;
    private final AuthenticationProvider authProvider;
    private final DeviceInfoProvider deviceInfoProvider;
    private final BuildInfoProvider buildInfoProvider;

    public InteractionCore(final Engine engine,
                           final Context context,
                           final ClientStates clientStates,
                           final UserInfoProvider userInfoProvider,
                           final AuthenticationProvider authProvider,
                           final DeviceInfoProvider deviceInfoProvider,
                           final BuildInfoProvider buildInfoProvider) {
        this.engine = engine;
        this.context = context;
        this.executorService = Executors.newCachedThreadPool();

        final Set<String> methods = new HashSet<>();
        methods.add(InvokeRemoteSkillMethod.class.getCanonicalName());
        methods.add(InvokeDeeplinkMethod.class.getCanonicalName());
        methods.add(NavigateToDeeplinkMethod.class.getCanonicalName());
        final Set<String> globalMethods = new HashSet<>();
        globalMethods.add(GlobalInvokeRemoteSkillMethod.class.getCanonicalName());
        // The three regular methods go in the first set and the global remote-skill method in the
        // second, as registerMethods takes them separately; this object is the callback for both.
        engine.registerMethods(methods, globalMethods, this);

        this.clientStates = clientStates;
        this.userInfoProvider = userInfoProvider;
        this.authProvider = authProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.buildInfoProvider = buildInfoProvider;
    }

    private void invokeRemoteSkill(final String cid,
                                   final Method method,
                                   final MethodsDispatcher methodsDispatcher,
                                   final OnMethodExecutedListener listener) {
        final Runnable runnable = new InvokeRemoteSkillRunnable(cid, method,
                deviceInfoProvider,
                buildInfoProvider,
                clientStates,
                userInfoProvider,
                authProvider,
                methodsDispatcher,
                listener);
        executorService.submit(runnable);
    }

    private void navigateToDeeplink(final NavigateToDeeplinkMethod navigateToDeeplinkMethod,
                                    final OnMethodExecutedListener listener) {
        // A new handler is built per navigation from the stored context, and the listener is told
        // the method ran as soon as navigateToDeeplink returns.
        final NavigationHandler navigationHandler = new NavigationHandler(context);
        final String url = navigateToDeeplinkMethod.getUrl();
        navigationHandler.navigateToDeeplink(url);
        listener.onMethodExecuted(navigateToDeeplinkMethod);
    }

    @Override
    public void dispatch(final String cid, final List<Method> methods) {
        // InvokeRemoteSkillRunnable calls this for its before, after, onError, onSuccess and
        // response methods, all under the same cid.
        engine.handleMethods(cid, methods);
    }

    @Override
    public void executeMethod(final Method method, final String cid, final OnMethodExecutedListener listener) {
        // Only navigation is recognised here; InvokeDeeplinkMethod, InvokeRemoteSkillMethod and
        // GlobalInvokeRemoteSkillMethod all take the else branch, and the runnable tells them
        // apart.
        if (method instanceof NavigateToDeeplinkMethod) {
            navigateToDeeplink((NavigateToDeeplinkMethod) method, listener);
        } else {
            invokeRemoteSkill(cid, method, this, listener);
        }
    }
}
