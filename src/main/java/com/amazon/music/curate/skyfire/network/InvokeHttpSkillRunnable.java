/*
 * Runs one invoke-http-skill or global invoke-http-skill method on a worker thread. It dispatches
 * the method's before list, makes the HTTP call synchronously through InvokeHttpSkillTask and
 * notifies the listener. It then dispatches either the returned methods followed by the after and
 * onSuccess lists, or the after and onError lists when the call yields nothing. All chained
 * methods go back through the supplied dispatcher under the same owner id.
 */
package com.amazon.music.curate.skyfire.network;

import CoreInterface.v1_0.ClientInformation;
import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Response;

import IxriRen.v1_0.GlobalInvokeHttpSkillMethod;

import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class InvokeHttpSkillRunnable implements Runnable {
    private static final String TAG = InvokeHttpSkillRunnable.class.getSimpleName();
    private final Logger logger = LoggerFactory.getLogger(TAG);
    private final String ownerId;
    private final Method method;
    private final CurateBootstrapProviders curateBootstrapProviders;
    private final MethodsDispatcher methodsDispatcher;
    /**
     * Handed to the task as is; the engine passes null when the method lists no client
     * information.
     */
    private final Map<String, ClientInformation> clientInformationMap;
    private final OnMethodExecutedListener listener;

    /**
     * Creates the runnable to handle the execution of an invoke-http-skill method
     * @param ownerId The owner ID associated with the method object
     * @param method The method to execute
     * @param clientInformationMap The map of client information keyed by query key
     * @param methodsDispatcher Dispatcher to allow the handler to chain the new methods to execute
     * @param listener The listener will be invoked after the execution of the method
     * @param curateBootstrapProviders dependency wrapper for the consuming application
     */
    public InvokeHttpSkillRunnable(final String ownerId,
                                   final Method method,
                                   final Map<String, ClientInformation> clientInformationMap,
                                   final MethodsDispatcher methodsDispatcher,
                                   final OnMethodExecutedListener listener,
                                   final CurateBootstrapProviders curateBootstrapProviders) {
        super();
        this.ownerId = ownerId;
        this.method = method;
        this.curateBootstrapProviders = curateBootstrapProviders;
        this.methodsDispatcher = methodsDispatcher;
        this.clientInformationMap = clientInformationMap;
        this.listener = listener;
    }

    @Override
    public void run() {
        String endpoint;
        final List<Method> before;
        final List<Method> onError;
        final List<Method> onSuccess;
        final List<Method> after;
        // Any method that is not an InvokeHttpSkillMethod is cast to GlobalInvokeHttpSkillMethod,
        // so other method types fail here with a ClassCastException; both branches read the same
        // five properties.
        if (method instanceof IxriRen.v1_0.InvokeHttpSkillMethod) {
            final IxriRen.v1_0.InvokeHttpSkillMethod invokeHttpSkillMethod =
                    (IxriRen.v1_0.InvokeHttpSkillMethod) method;
            endpoint = invokeHttpSkillMethod.url();
            before = invokeHttpSkillMethod.before();
            after = invokeHttpSkillMethod.after();
            onError = invokeHttpSkillMethod.onError();
            onSuccess = invokeHttpSkillMethod.onSuccess();
        } else {
            // this is a GlobalInvokeHttpSkillMethod
            final GlobalInvokeHttpSkillMethod globalInvokeHttpSkillMethod =
                    (GlobalInvokeHttpSkillMethod) method;
            endpoint = globalInvokeHttpSkillMethod.url();
            before = globalInvokeHttpSkillMethod.before();
            after = globalInvokeHttpSkillMethod.after();
            onError = globalInvokeHttpSkillMethod.onError();
            onSuccess = globalInvokeHttpSkillMethod.onSuccess();
        }

        // The before list is dispatched ahead of the network call, so it is queued first whatever
        // the outcome.
        methodsDispatcher.dispatchMethods(ownerId, before);

        final InvokeHttpSkillTask invokeHttpSkillTask = new InvokeHttpSkillTask(endpoint,
                clientInformationMap, this.curateBootstrapProviders);
        // Blocks this thread until the call finishes; execute() returns null on any failure or
        // when the response holds no methods.
        final Response response = invokeHttpSkillTask.execute();
        // The listener hears about completion before any follow-up lists are dispatched, whether
        // the call succeeded or not.
        listener.onMethodExecuted(method);
        // A null response or an empty method list both count as failure here. On failure the after
        // list goes out before onError, and the metric is sent only when an onError list exists.
        if (response == null || response.methods() == null || response.methods().isEmpty()) {
            methodsDispatcher.dispatchMethods(ownerId, after);
            methodsDispatcher.dispatchMethods(ownerId, onError);
            logger.warn("No response or error response from Skyfire for request: {} ", endpoint);
            if (onError != null) {
                FlexEventMetrics.sendEvent(FlexEventMetrics.CURATE_FLEX_LIBRARY_LOAD_DATABASE,
                    "onServiceError", "");
            }
        } else {
            // On success the server's methods are dispatched first, then after, then onSuccess.
            methodsDispatcher.dispatchMethods(ownerId, response.methods());
            methodsDispatcher.dispatchMethods(ownerId, after);
            methodsDispatcher.dispatchMethods(ownerId, onSuccess);
        }
    }
}
