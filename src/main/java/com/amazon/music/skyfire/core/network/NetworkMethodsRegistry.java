/*
 * Acts as the MethodEngine callback for the two HTTP skill method types. When the engine calls
 * executeMethod, it resolves the method's client information ids through the
 * ClientInformationCache and passes everything to NetworkEngine, which runs the request
 * asynchronously. The expected order is: construct, call setMethodsDispatcher, then
 * registerMethods. Methods executed before the dispatcher is set carry a null dispatcher into
 * NetworkRunnable.
 */
package com.amazon.music.skyfire.core.network;

import CoreInterface.v1_0.ClientInformation;
import CoreInterface.v1_0.Method;

import IxriRen.v1_0.GlobalInvokeHttpSkillMethod;
import IxriRen.v1_0.ImmutableGlobalInvokeHttpSkillMethod;
import IxriRen.v1_0.ImmutableInvokeHttpSkillMethod;
import IxriRen.v1_0.InvokeHttpSkillMethod;

import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Register Interactions v1_0 Methods to SkyFire MethodEngine and execute it by sending http(s) request
 *
 */
public final class NetworkMethodsRegistry implements MethodCallback<Method> {

  private final SkyFireApplication skyFireApplication;
  /**
   * Not set by the constructor and not final. Each executeMethod call passes the current value, so
   * changing it later does not affect requests already submitted.
   */
  private MethodsDispatcher methodsDispatcher;
  private final DeviceInfo deviceInfo;
  private final BuildInfo buildInfo;
  private final HttpSkillInfo httpSkillInfo;
  private final CapabilitiesInfo capabilitiesInfo;
  private final NetworkInterceptor networkInterceptor;
  private final Authentication authentication;
  private final ClientInformationCache clientInformationCache;

  public NetworkMethodsRegistry(
      final SkyFireApplication skyFireApplication,
      final DeviceInfo deviceInfo,
      final BuildInfo buildInfo,
      final HttpSkillInfo httpSkillInfo,
      final CapabilitiesInfo capabilitiesInfo,
      final NetworkInterceptor networkInterceptor,
      final Authentication authentication,
      final ClientInformationCache clientInformationCache
  ) {
    this.deviceInfo = deviceInfo;
    this.buildInfo = buildInfo;
    this.httpSkillInfo = httpSkillInfo;
    this.capabilitiesInfo = capabilitiesInfo;
    this.networkInterceptor = networkInterceptor;
    this.authentication = authentication;
    this.clientInformationCache = clientInformationCache;
    this.skyFireApplication = skyFireApplication;
  }

  /**
   * Two overloads are needed because the two method types are handled as separate types here; both
   * reduce to queryMap.
   */
  private Map<String, ClientInformation> clientInformationMap(GlobalInvokeHttpSkillMethod method) {
    return queryMap(method.clientInformation());
  }

  private Map<String, ClientInformation> clientInformationMap(InvokeHttpSkillMethod method) {
    return queryMap(method.clientInformation());
  }

  private void handleGlobalInvokeHttpSkillMethod(
      final GlobalInvokeHttpSkillMethod method,
      final String ownerId,
      final OnMethodExecutedListener listener
  ) {
    NetworkEngine.INSTANCE.sendNetworkRequest(ownerId, method, authentication, deviceInfo,
        buildInfo, httpSkillInfo, capabilitiesInfo, networkInterceptor, methodsDispatcher,
        clientInformationMap(method), listener);
  }

  private void handleInvokeHttpSkillMethod(
      final InvokeHttpSkillMethod method,
      final String ownerId,
      final OnMethodExecutedListener listener
  ) {
    NetworkEngine.INSTANCE.sendNetworkRequest(ownerId, method, authentication, deviceInfo,
        buildInfo, httpSkillInfo, capabilitiesInfo, networkInterceptor, methodsDispatcher,
        clientInformationMap(method), listener);
  }

  /**
   * A null or empty id list returns null, which NetworkTask treats as no extra query parameters.
   * Ids missing from the cache are skipped, so a non-empty list of only missing ids returns an
   * empty map rather than null. For example, ids [a, b] with only a cached give a single entry
   * keyed by queryKey(a).
   */
  private Map<String, ClientInformation> queryMap(List<String> clientInformationIds) {
    final Map<String, ClientInformation> map;
    if (clientInformationIds != null && !clientInformationIds.isEmpty()) {
      map = new HashMap<>();
      for (String clientInformationId : clientInformationIds) {
        final ClientInformation clientInformation =
            clientInformationCache.get(clientInformationId);
        //ClientInformation that is not in the cache is skipped
        if (clientInformation == null) {
          continue;
        }
        final String key = clientInformationCache.queryKey(
            clientInformation
        );
        // If two ids map to the same query key, the later one replaces the earlier.
        map.put(
            key,
            clientInformation
        );
      }
    } else {
      map = null;
    }
    return map;
  }

  @Override public void executeMethod(
      Method method,
      final String ownerId,
      final OnMethodExecutedListener listener
  ) {
    // InvokeHttpSkillMethod is tested first. A method of neither type is ignored: no request is
    // sent and the listener is never called.
    if (method instanceof InvokeHttpSkillMethod) {
      handleInvokeHttpSkillMethod((InvokeHttpSkillMethod)method, ownerId, listener);
    } else if (method instanceof GlobalInvokeHttpSkillMethod) {
      handleGlobalInvokeHttpSkillMethod(
          (GlobalInvokeHttpSkillMethod)method, ownerId, listener);
    }
  }

  /**
   * Registers the Immutable class names because SkyFireApplication keys each method by its runtime
   * class's canonical name. Plain methods go in the first set and global ones in the second.
   */
  public void registerMethods() {
    Set<String> methods = new HashSet<>();
    methods.add(ImmutableInvokeHttpSkillMethod.class.getCanonicalName());
    Set<String> globalMethods = new HashSet<>();
    globalMethods.add(ImmutableGlobalInvokeHttpSkillMethod.class.getCanonicalName());
    skyFireApplication.registerMethods(methods, globalMethods, this);
  }

  public void setMethodsDispatcher(MethodsDispatcher methodsDispatcher) {
    this.methodsDispatcher = methodsDispatcher;
  }
}
