package com.amazon.mp3.account.activity;

/**
 * Callback interface to communicate WebView status to host.
 */
public interface AccountWebViewListener {

    /**
     * Called when the web view flow fails or the user cancels it.
     */
    void onWebViewFlowFailure();

    /**
     * Called when the web view flow completes successfully.
     */
    void onWebViewFlowSuccess();
}
