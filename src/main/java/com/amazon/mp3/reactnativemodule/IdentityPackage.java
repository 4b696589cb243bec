package com.amazon.mp3.reactnativemodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.amazon.mp3.reactnativemodule.provider.IdentityProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the identity module, which answers React screens' account questions through the given provider.
 */
public class IdentityPackage implements ReactPackage {
    private final IdentityProvider provider;

    public IdentityPackage(IdentityProvider provider) {
        this.provider = provider;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new IdentityModule(provider, reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package adds native modules only; it has no views.
        return new ArrayList<>();
    }
}
