/*
 * Receives the bridge's log messages, one method per severity the JavaScript side uses.
 */
package com.amazon.mp3.reactnativemodule.provider;

public interface DeviceLoggerProvider {
  void action(String message);
  void critical(String message);
  void normal(String message);
  void verbose(String message);
  void warn(String message);
}
