/*
 * Singleton that packs each request's arguments into a NetworkRunnable and submits it to a shared
 * thread pool. As a result, sendNetworkRequest returns at once. The before-dispatch, the HTTP
 * call, the listener callback and the follow-up dispatches all run later on a pool thread.
 */
package com.amazon.music.skyfire.core.network;

import CoreInterface.v1_0.ClientInformation;
import CoreInterface.v1_0.Method;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Execute the network request and run the before/after/onError/onSuccess methods before or after
 * the http(s) network call.
 *
 */
enum NetworkEngine {
  INSTANCE;

  /**
   * The cached pool creates threads on demand and reuses idle ones, so concurrent requests are not
   * bounded.
   */
  private static final ExecutorService executorService = Executors.newCachedThreadPool();

  public void sendNetworkRequest(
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
    NetworkRunnable networkRunnable = new NetworkRunnable(
        ownerId,
        method,
        authentication,
        deviceInfo,
        buildInfo,
        httpSkillInfo,
        capabilitiesInfo,
        networkInterceptor,
        methodsDispatcher,
        clientInformationMap,
        listener);
    // The returned Future is discarded, so an exception escaping run() is held there and never
    // reported.
    executorService.submit(networkRunnable);
  }
}
