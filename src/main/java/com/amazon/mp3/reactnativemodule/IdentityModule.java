/*
 * Answers identity and region queries from React Native JavaScript by resolving each promise with
 * a string from an injected IdentityProvider. The locale is the exception and comes from the JVM
 * default instead.
 */
package com.amazon.mp3.reactnativemodule;

import com.amazon.mp3.reactnativemodule.provider.IdentityProvider;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Locale;

public class IdentityModule extends ReactContextBaseJavaModule {
    private final IdentityProvider identityProvider;

    IdentityModule(IdentityProvider identityProvider, ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.identityProvider = identityProvider;
    }

    /**
     * No method here calls reject; the provider's value is resolved as returned.
     */
    @ReactMethod
    public void getCustomerId(Promise promise) {
        promise.resolve(identityProvider.getCustomerId());
    }

    @ReactMethod
    public void getDeviceId(Promise promise) {
        promise.resolve(identityProvider.getDeviceId());
    }

    @ReactMethod
    public void getDeviceType(Promise promise) {
        promise.resolve(identityProvider.getDeviceType());
    }

    @ReactMethod
    public void getLocale(Promise promise) {
        // Locale.toString joins language and country with an underscore, so a US English default
        // yields en_US; it reflects the device default, not any provider setting.
        promise.resolve(Locale.getDefault().toString());
    }

    @ReactMethod
    public void getMusicTerritory(Promise promise) {
        promise.resolve(identityProvider.getMusicTerritory());
    }

    @Override
    public String getName() {
        return "IdentityModule";
    }

    @ReactMethod
    public void getToken(Promise promise) {
        promise.resolve(identityProvider.getToken());
    }
}
