/*
 * A Downchannel that does nothing: listeners are dropped, and activate returns without opening
 * anything or throwing.
 */
package com.amazon.music.voice;

import com.amazon.alexa.voice.core.processor.superbowl.Downchannel;

import java.io.IOException;

public class NoOpDownchannel implements Downchannel {
    @Override
    public void addListener(Listener listener) {

    }

    @Override
    public void activate() throws IOException {

    }
}
