package com.amazon.mp3.reactnativemodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.amazon.mp3.reactnativemodule.provider.DeviceLoggerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the device logger module, which writes React log lines through the given provider.
 */
public class DeviceLoggerPackage implements ReactPackage {
    private final DeviceLoggerProvider provider;

    public DeviceLoggerPackage(DeviceLoggerProvider provider) {
        this.provider = provider;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DeviceLoggerModule(provider, reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package adds native modules only; it has no views.
        return new ArrayList<>();
    }
}
