/*
 * Lets wake word code ask whether the app is in the foreground.
 */
package com.amazon.music.wakeword;

public interface ApplicationForegroundProvider {
    boolean isApplicationInForeground();
}
