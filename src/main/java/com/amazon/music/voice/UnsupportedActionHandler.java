/*
 * Callback for when an unsupported action is received.
 */
package com.amazon.music.voice;

public interface UnsupportedActionHandler {

    void onUnsupportedActionReceived();
}
