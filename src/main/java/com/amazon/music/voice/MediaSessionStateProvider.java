/*
 * Reports whether a media session is active; GUIPlaybackPlugin polls it on each directive.
 */
package com.amazon.music.voice;

public interface MediaSessionStateProvider {
    boolean isActive();
}
