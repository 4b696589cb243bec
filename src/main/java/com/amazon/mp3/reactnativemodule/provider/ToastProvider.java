/*
 * Displays a single text message on behalf of ToastModule.
 */
package com.amazon.mp3.reactnativemodule.provider;

public interface ToastProvider {
    void displayToast(String message);
}
