/*
 * Runs one remote-skill or deeplink invocation on a background thread and routes its follow-up
 * methods. run reads the request fields from whichever of three method types it was given,
 * collects the named client states plus an optional deeplink state, and may stop early when
 * request filtering applies. Otherwise it dispatches the before methods, calls
 * InvokeRemoteSkillTask synchronously, signals the listener, then dispatches the reply's methods
 * with after and onSuccess, or after and onError when no reply came.
 */
package com.amazon.podcast.interaction;

import Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Response;

import PelteLix.v1_0.GlobalInvokeRemoteSkillMethod;
import PelteLix.v1_0.InvokeRemoteSkillMethod;

import android.util.ArrayMap;

import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.podcast.ClientStates;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.bootstrap.UserInfoProvider;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class InvokeRemoteSkillRunnable implements Runnable {
    /**
     * The tag is 23 characters long, the limit Android places on log tags in older releases.
     */
    private final Logger logger = LoggerFactory.getLogger("InvokeRemoteSkillRunnab");

    private final Method method;
    private final String ownerId;
    private final DeviceInfoProvider deviceInfoProvider;
    private final BuildInfoProvider buildInfoProvider;
    private final UserInfoProvider userInfoProvider;
    private final AuthenticationProvider authProvider;
    private final ClientStates clientStates;
    private final MethodsDispatcher methodsDispatcher;
    private final OnMethodExecutedListener listener;

    public InvokeRemoteSkillRunnable(final String ownerId,
                                     final Method method,
                                     final DeviceInfoProvider deviceInfoProvider,
                                     final BuildInfoProvider buildInfoProvider,
                                     final ClientStates clientStates,
                                     final UserInfoProvider userInfoProvider,
                                     final AuthenticationProvider authProvider,
                                     final MethodsDispatcher methodsDispatcher,
                                     final OnMethodExecutedListener listener) {
        this.ownerId = ownerId;
        this.method = method;
        this.deviceInfoProvider = deviceInfoProvider;
        this.buildInfoProvider = buildInfoProvider;
        this.clientStates = clientStates;
        this.userInfoProvider = userInfoProvider;
        this.authProvider = authProvider;
        this.methodsDispatcher = methodsDispatcher;
        this.listener = listener;
    }

    /**
     * Resolves each key through ClientStates and stores the result under the entry's own key; a
     * null list gives an empty, mutable map, which run may still extend with the deeplink state.
     */
    private Map<String, ClientState> clientStateMap(final ClientStates clientStatesImpl,
                                                    final List<String> clientStates) {
        final Map<String, ClientState> clientStateMap = new ArrayMap<>();

        if (clientStates == null) {
            return clientStateMap;
        }

        for (final String key : clientStates) {
            final ClientStates.Entry clientStateEntry = clientStatesImpl.get(key);
            if (clientStateEntry == null) {
                // FIXME: Should we show a user facing error in case of missing client state here?
                // That way we could fail faster, which is better than sending a malformed request to the skill.
                continue;
            }
            clientStateMap.put(clientStateEntry.getKey(), clientStateEntry.getClientState());
        }

        return clientStateMap;
    }

    /**
     * Returns true only when every state is excludable; one non-excludable state gives false, and
     * an empty map gives true, which is why shouldAbortRequest checks emptiness first.
     */
    private boolean containsExcludableClientStates(final Map<String,ClientState> clientStateMap) {
        for (final ClientState clientState : clientStateMap.values()) {
            if (!clientStates.shouldExclude(clientState)) {
                return false;
            }
        }

        return true;
    }

    private boolean shouldAbortRequest(final Map<String,ClientState> clientStateMap) {
        // All three must hold: the feature flag is on, there is at least one state, and every
        // state is excludable; a map of two states with one not excludable is sent normally.
        return PodcastFeatureGating.REQUEST_FILTER.isEnabled() && !clientStateMap.isEmpty() && containsExcludableClientStates(clientStateMap);
    }

    @Override
    public void run() {
        final String url;
        final String deeplinkUrl;
        final String target;
        final String preset;
        final List<String> clientStateList;
        final Map<String, String> extra;
        final List<Method> before;
        final List<Method> after;
        final List<Method> onError;
        final List<Method> onSuccess;
        final boolean backStackRequired;

        if (method instanceof InvokeDeeplinkMethod) {
            final InvokeDeeplinkMethod invokeDeeplinkMethod = (InvokeDeeplinkMethod) method;
            url = invokeDeeplinkMethod.getUrl();
            deeplinkUrl = invokeDeeplinkMethod.getDeeplinkUrl();
            target = invokeDeeplinkMethod.getTarget();
            preset = invokeDeeplinkMethod.getPreset();
            extra = invokeDeeplinkMethod.getExtra();
            clientStateList = invokeDeeplinkMethod.getClientStates();
            before = invokeDeeplinkMethod.getBefore();
            after = invokeDeeplinkMethod.getAfter();
            onError = invokeDeeplinkMethod.getOnError();
            onSuccess = invokeDeeplinkMethod.getOnSuccess();
            backStackRequired = invokeDeeplinkMethod.isBackStackRequired();
        } else if (method instanceof InvokeRemoteSkillMethod) {
            final InvokeRemoteSkillMethod invokeRemoteSkillMethod = (InvokeRemoteSkillMethod) method;
            url = invokeRemoteSkillMethod.getUrl();
            // Only InvokeDeeplinkMethod carries a deeplink URL and back-stack flag, so the other
            // types set null and false, which skips the deeplink client state below.
            deeplinkUrl = null;
            backStackRequired = false;
            target = invokeRemoteSkillMethod.getTarget();
            preset = invokeRemoteSkillMethod.getPreset();
            extra = invokeRemoteSkillMethod.getExtra();
            clientStateList = invokeRemoteSkillMethod.getClientStates();
            before = invokeRemoteSkillMethod.getBefore();
            after = invokeRemoteSkillMethod.getAfter();
            onError = invokeRemoteSkillMethod.getOnError();
            onSuccess = invokeRemoteSkillMethod.getOnSuccess();
        } else {
            // Any method that is neither of the types above is cast here and throws
            // ClassCastException if it is not a GlobalInvokeRemoteSkillMethod.
            final GlobalInvokeRemoteSkillMethod invokeRemoteSkillMethodMethod = (GlobalInvokeRemoteSkillMethod) method;
            url = invokeRemoteSkillMethodMethod.getUrl();
            deeplinkUrl = null;
            backStackRequired = false;
            target = invokeRemoteSkillMethodMethod.getTarget();
            preset = invokeRemoteSkillMethodMethod.getPreset();
            extra = invokeRemoteSkillMethodMethod.getExtra();
            clientStateList = invokeRemoteSkillMethodMethod.getClientStates();
            before = invokeRemoteSkillMethodMethod.getBefore();
            after = invokeRemoteSkillMethodMethod.getAfter();
            onError = invokeRemoteSkillMethodMethod.getOnError();
            onSuccess = invokeRemoteSkillMethodMethod.getOnSuccess();
        }

        logger.debug("deeplink url {}", deeplinkUrl);

        final Map<String, ClientState> clientStateMap = clientStateMap(clientStates, clientStateList);

        // The deeplink state is added after the listed ones, so it replaces a listed state that
        // has the same key.
        if (StringUtils.isNotBlank(deeplinkUrl)) {
            final ClientStates.Entry entry = clientStates.deeplinkClientState(deeplinkUrl, backStackRequired);
            clientStateMap.put(entry.getKey(), entry.getClientState());
        }

        if (shouldAbortRequest(clientStateMap)) {
            // An aborted request still completes for the listener, but none of its before, after,
            // onError or onSuccess methods are dispatched.
            listener.onMethodExecuted(method);
            return;
        }

        methodsDispatcher.dispatch(ownerId, before);

        // Blocks this worker thread until the task returns; a null response is treated as failure.
        final Response response = new InvokeRemoteSkillTask(
                url, target, preset,
                deviceInfoProvider, buildInfoProvider,
                extra, userInfoProvider, authProvider,
                clientStateMap).execute();

        // The listener is notified before any follow-up dispatch, on both the success and failure
        // paths.
        listener.onMethodExecuted(method);
        if (response == null) {
            // On failure after runs before onError; on success the response's own methods run
            // first, then after, then onSuccess.
            methodsDispatcher.dispatch(ownerId, after);
            methodsDispatcher.dispatch(ownerId, onError);
        } else {
            methodsDispatcher.dispatch(ownerId, response.getMethods());
            methodsDispatcher.dispatch(ownerId, after);
            methodsDispatcher.dispatch(ownerId, onSuccess);
        }
    }
}
