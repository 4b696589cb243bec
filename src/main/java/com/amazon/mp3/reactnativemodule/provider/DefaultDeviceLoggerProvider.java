/*
 * Implements DeviceLoggerProvider on Android's Log, mapping action and normal to info, critical to
 * error, verbose to verbose and warn to warning, all under one tag.
 */
package com.amazon.mp3.reactnativemodule.provider;

import android.util.Log;

public class DefaultDeviceLoggerProvider implements DeviceLoggerProvider {
  private static final String TAG = DefaultMetricsLoggerProvider.class.getSimpleName();

  @Override
  public void action(String message) {
    Log.i(TAG, message);
  }

  @Override
  public void critical(String message) {
    Log.e(TAG, message);
  }

  @Override
  public void normal(String message) {
    Log.i(TAG, message);
  }

  @Override
  public void verbose(String message) {
    Log.v(TAG, message);
  }

  @Override
  public void warn(String message) {
    Log.w(TAG, message);
  }
}
