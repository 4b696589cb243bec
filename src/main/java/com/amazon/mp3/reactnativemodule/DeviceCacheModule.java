/*
 * Gives React Native JavaScript a small persistent key-value store backed by one private
 * SharedPreferences file. Strings are read through a promise, and strings or ints are written
 * without a result.
 */
package com.amazon.mp3.reactnativemodule;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DeviceCacheModule extends ReactContextBaseJavaModule {
  public static String REACT_SHARED_PREFERENCES = "device_cache_shared_preferences";

  private final SharedPreferences sharedPreferences;

  DeviceCacheModule(ReactApplicationContext reactApplicationContext) {
    super(reactApplicationContext);
    sharedPreferences = getReactApplicationContext().getSharedPreferences(
            REACT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
  }

  @ReactMethod
  public void get(String key, Promise promise) {
    try {
      // A key stored with setNumber makes getString throw ClassCastException, so get("k") after
      // setNumber("k", 3) rejects the promise, while an absent key resolves with the default given
      // here.
      promise.resolve(sharedPreferences.getString(key, ""));
    } catch (ClassCastException e) {
      promise.reject(e);
    }
  }

  @Override
  public String getName() {
    return "DeviceCacheModule";
  }

  @ReactMethod
  public void setNumber(String key, int value) {
    // apply() updates the in-memory values at once and writes to disk in the background, so a
    // following get already sees the new value.
    sharedPreferences.edit().putInt(key, value).apply();
  }

  @ReactMethod
  public void setString(String key, String value) {
    sharedPreferences.edit().putString(key, value).apply();
  }
}
