package com.amazon.mp3.voice.wakeword;

import com.amazon.mp3.AmazonApplication;
import com.amazon.music.wakeword.ApplicationForegroundProvider;

/**
 * ApplicationForegroundProvider implementation that queries AmazonApplication for whether the app is currently in the
 * foreground.
 */

public class WakeWordAppForegroundProvider implements ApplicationForegroundProvider{
    /**
     * Answers straight from AmazonApplication on every call, with no caching.
     */
    @Override
    public boolean isApplicationInForeground() {
        return AmazonApplication.isApplicationForeground();
    }
}
