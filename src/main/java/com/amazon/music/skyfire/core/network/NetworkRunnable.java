/*
 * Performs one HTTP skill call on a pool thread. It reads the url and the four follow-up method
 * lists from the method, dispatches the before methods, then runs NetworkTask synchronously. Next
 * it tells the listener the call finished and dispatches follow-ups according to whether a
 * Response came back. All inputs are captured at construction and never change.
 */
package com.amazon.music.skyfire.core.network;

import CoreInterface.v1_0.ClientInformation;
import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Response;

import IxriRen.v1_0.GlobalInvokeHttpSkillMethod;
import IxriRen.v1_0.InvokeHttpSkillMethod;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.List;
import java.util.Map;

/**
 * Call the NetworkTask and return the result in before/after/onError/onSuccess methods.
 *
 */
final class NetworkRunnable implements Runnable {

  private final String ownerId;
  private final Method method;
  private final Authentication authentication;
  private final DeviceInfo deviceInfo;
  private final BuildInfo buildInfo;
  private final HttpSkillInfo httpSkillInfo;
  private final CapabilitiesInfo capabilitiesInfo;
  private final NetworkInterceptor networkInterceptor;
  private final MethodsDispatcher methodsDispatcher;
  private final Map<String, ClientInformation> clientInformationMap;
  private final OnMethodExecutedListener listener;

  public NetworkRunnable(
      final String ownerId,
      final Method method,
      final Authentication authentication,
      final DeviceInfo deviceInfo,
      final BuildInfo buildInfo,
      final HttpSkillInfo httpSkillInfo,
      final CapabilitiesInfo capabilitiesInfo,
      final NetworkInterceptor networkInterceptor,
      final MethodsDispatcher methodsDispatcher,
      final Map<String, ClientInformation> clientInformationMap,
      final OnMethodExecutedListener listener
  ) {
    this.ownerId = ownerId;
    this.method = method;
    this.authentication = authentication;
    this.deviceInfo = deviceInfo;
    this.buildInfo = buildInfo;
    this.httpSkillInfo = httpSkillInfo;
    this.capabilitiesInfo = capabilitiesInfo;
    this.networkInterceptor = networkInterceptor;
    this.methodsDispatcher = methodsDispatcher;
    this.clientInformationMap = clientInformationMap;
    this.listener = listener;
  }

  @Override public void run() {
    String url;
    List<Method> before;
    List<Method> after;
    List<Method> onError;
    List<Method> onSuccess;
    // Anything that is not an InvokeHttpSkillMethod is cast to the global type;
    // NetworkMethodsRegistry only submits these two types.
    if (method instanceof InvokeHttpSkillMethod) {
      InvokeHttpSkillMethod m = (InvokeHttpSkillMethod)method;
      url = m.url();
      before = m.before();
      after = m.after();
      onError = m.onError();
      onSuccess = m.onSuccess();
    } else {
      GlobalInvokeHttpSkillMethod m = (GlobalInvokeHttpSkillMethod) method;
      url = m.url();
      before = m.before();
      after = m.after();
      onError = m.onError();
      onSuccess = m.onSuccess();
    }

    //dispatch before methods
    methodsDispatcher.dispatchMethods(ownerId, before);

    // A fresh task is built for each run; clientInformationMap may be null.
    NetworkTask networkTask = new NetworkTask(
        url,
        clientInformationMap,
        this.authentication,
        this.deviceInfo,
        this.buildInfo,
        this.httpSkillInfo,
        this.capabilitiesInfo,
        this.networkInterceptor
    );
    // execute returns null on any failure: a thrown exception, a failed validation, a non-200
    // status, or a 200 response with no body.
    Response response = networkTask.execute();

    //inform the caller the network call has finished
    listener.onMethodExecuted(this.method);

    // The listener has already been notified on both paths. On failure the dispatch order is
    // after, then onError. On success it is the response's own methods, then after, then
    // onSuccess, so after runs in every case.
    if (response == null) {
      //dispatch after, onError methods
      methodsDispatcher.dispatchMethods(ownerId, after);
      methodsDispatcher.dispatchMethods(ownerId, onError);
    } else {
      //dispatch response, after, success methods
      methodsDispatcher.dispatchMethods(ownerId, response.methods());
      methodsDispatcher.dispatchMethods(ownerId, after);
      methodsDispatcher.dispatchMethods(ownerId, onSuccess);
    }
  }
}
