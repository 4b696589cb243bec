package com.amazon.avod.content.urlvending;

import com.amazon.avod.content.ContentException;

/**
 * Decides when a content url selector gives up on its current url (CDN) after download failures and switches to the
 * next one.
 */
public interface ContentUrlSwitchingPolicy {
    /**
     * The selector has switched to another url: the failures counted against the old one no longer count.
     */
    void onSwitchContentUrl();

    /**
     * @param failureCount how many times the download has failed so far.
     * @param failureCause the last failure.
     * @return true to switch to the next url now.
     */
    boolean shouldSwitchContentUrlOnFailure(int failureCount, ContentException failureCause);
}
