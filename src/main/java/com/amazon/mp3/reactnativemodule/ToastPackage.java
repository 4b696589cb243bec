package com.amazon.mp3.reactnativemodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.amazon.mp3.reactnativemodule.provider.ToastProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the toast module, which shows toasts through the given provider.
 */
public class ToastPackage implements ReactPackage {
    private final ToastProvider provider;

    public ToastPackage(ToastProvider provider) {
        this.provider = provider;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ToastModule(provider, reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package adds native modules only; it has no views.
        return new ArrayList<>();
    }
}
