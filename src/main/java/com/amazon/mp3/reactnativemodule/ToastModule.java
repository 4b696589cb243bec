/*
 * Lets React Native JavaScript show a toast message by forwarding the text, unchanged, to an
 * injected ToastProvider registered under the name ToastModule.
 */
package com.amazon.mp3.reactnativemodule;

import com.amazon.mp3.reactnativemodule.provider.ToastProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ToastModule extends ReactContextBaseJavaModule {
    private final ToastProvider toastProvider;

    ToastModule(ToastProvider toastProvider, ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);

        this.toastProvider = toastProvider;
    }

    @Override
    public String getName() {
        return "ToastModule";
    }

    /**
     * Returns nothing to JavaScript; how and on which thread the toast is shown is left to the
     * provider.
     */
    @ReactMethod
    public void displayToast(String message) {
        toastProvider.displayToast(message);
    }
}
