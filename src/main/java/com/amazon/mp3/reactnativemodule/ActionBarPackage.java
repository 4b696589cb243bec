package com.amazon.mp3.reactnativemodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.amazon.mp3.reactnativemodule.provider.ReactActionBarProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the action bar module, which drives the host's action bar through the given provider.
 */
public class ActionBarPackage implements ReactPackage {
    private final ReactActionBarProvider provider;

    public ActionBarPackage(ReactActionBarProvider provider) {
        this.provider = provider;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ActionBarModule(provider, reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package adds native modules only; it has no views.
        return new ArrayList<>();
    }
}
