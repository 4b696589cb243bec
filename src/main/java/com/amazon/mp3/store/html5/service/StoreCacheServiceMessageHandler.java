/*
 * Message handler for the caching web view; its only override treats the page's cached broadcast
 * as the sign that caching finished and calls the owning service's onDoneCaching.
 */
package com.amazon.mp3.store.html5.service;

import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.store.html5.webview.StoreMessageHandler;

class StoreCacheServiceMessageHandler extends StoreMessageHandler {
    private StoreCacheService mService;

    public StoreCacheServiceMessageHandler(StoreCacheService service) {
        super(service);
        mService = service;
    }

    @Override
    public void handleCachedBroadcast(Message payload) {
        mService.onDoneCaching();
    }
}
