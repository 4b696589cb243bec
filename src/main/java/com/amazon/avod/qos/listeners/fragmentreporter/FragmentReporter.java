package com.amazon.avod.qos.listeners.fragmentreporter;

import com.amazon.avod.content.event.ContentEventFragmentConsumed;
import com.amazon.avod.content.event.ContentEventFragmentDownloaded;

/**
 * Reports video fragments to QoS, either when they are downloaded or when they are handed to the renderer.
 */
public interface FragmentReporter {
    /**
     * Called when a fragment is handed to the renderer.
     */
    void onFragmentConsumed(ContentEventFragmentConsumed consumedFragment);

    /**
     * Called when a fragment finishes downloading.
     */
    void onFragmentDownloaded(ContentEventFragmentDownloaded downloadedFragment);
}
