package com.amazon.mls.api;

import com.amazon.mls.api.internal.BufferedLogger;
import com.amazon.mls.api.internal.LoggerBridge;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mls.config.ConfigurationApi;

/**
 * The public logging api which can be accessed.
 */
public class LoggingApi {

  private final Logger loggerBridge;

  LoggingApi(ConfigurationApi configurationApi) {
    // Every caller shares this buffered wrapper; records go through it before reaching the bridge.
    loggerBridge = new BufferedLogger(configurationApi, new LoggerBridge(configurationApi));
  }

  public static Logger getLogger() {
    return InstanceHolder.INSTANCE.loggerBridge;
  }

  /**
   * Holds the static instances for internal apis usage.
   */
  private static final class InstanceHolder {
    /**
     * Built lazily by the JVM on the first getLogger call, so the configuration is read only then
     * and the holder-class load keeps creation thread-safe.
     */
    private static LoggingApi INSTANCE = new LoggingApi(ConfigurationApi.getInstance());
  }
}
