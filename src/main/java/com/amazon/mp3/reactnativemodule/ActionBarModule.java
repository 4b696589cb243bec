/*
 * Exposes header and home-button controls of the host's action bar to React Native JavaScript
 * under the name ActionBarModule, forwarding each call unchanged to an injected
 * ReactActionBarProvider.
 */
package com.amazon.mp3.reactnativemodule;

import com.amazon.mp3.reactnativemodule.provider.ReactActionBarProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ActionBarModule extends ReactContextBaseJavaModule {
    private final ReactActionBarProvider actionBarProvider;

    ActionBarModule(ReactActionBarProvider toolbarProvider, ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);

        this.actionBarProvider = toolbarProvider;
    }

    @Override
    public String getName() {
        return "ActionBarModule";
    }

    @ReactMethod
    public void removeHeaderView() {
        actionBarProvider.removeHeaderView();
    }

    @ReactMethod
    public void requestHomeButtonAsBack() {
        actionBarProvider.requestHomeButtonAsBack();
    }

    @ReactMethod
    public void setHeaderView(String reactView, boolean isTransparent) {
        // The boolean from JavaScript is boxed into the provider's Boolean parameter, so it is
        // never null on this path.
        actionBarProvider.setHeaderView(reactView, isTransparent);
    }
}
