/*
 * Forwards log messages from React Native JavaScript to an injected DeviceLoggerProvider, with one
 * bridge method per severity name and no filtering or formatting on the Java side.
 */
package com.amazon.mp3.reactnativemodule;

import com.amazon.mp3.reactnativemodule.provider.DeviceLoggerProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DeviceLoggerModule extends ReactContextBaseJavaModule {
  private DeviceLoggerProvider deviceLoggerProvider;

  /**
   * The provider is fixed at construction, and each of the five bridge methods passes its message
   * straight to the provider method of the same name.
   */
  DeviceLoggerModule(DeviceLoggerProvider deviceLoggerProvider, ReactApplicationContext reactApplicationContext) {
    super(reactApplicationContext);
    this.deviceLoggerProvider = deviceLoggerProvider;
  }

  @ReactMethod
  void action(String message) {
    deviceLoggerProvider.action(message);
  }

  @ReactMethod
  void critical(String message) {
    deviceLoggerProvider.critical(message);
  }

  @Override
  public String getName() {
    return "DeviceLoggerModule";
  }

  @ReactMethod
  void normal(String message) {
    deviceLoggerProvider.normal(message);
  }

  @ReactMethod
  void verbose(String message) {
    deviceLoggerProvider.verbose(message);
  }

  @ReactMethod
  void warn(String message) {
    deviceLoggerProvider.warn(message);
  }
}
