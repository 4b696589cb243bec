package com.amazon.music.account;

import java.net.URL;

/**
 * An interface for classes that can return an MIS URL
 */
public interface MusicIdentityServiceURLProvider {
    /**
     * Returns the URL of MIS.
     */
    URL getMusicIdentityServiceURL();
}
