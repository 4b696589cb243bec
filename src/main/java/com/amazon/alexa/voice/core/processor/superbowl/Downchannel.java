/*
 * Declares a channel that is activated to start delivering directives, and that notifies
 * registered listeners of received directives and of activation changes.
 */
package com.amazon.alexa.voice.core.processor.superbowl;

import com.amazon.alexa.voice.core.Directive;

import java.io.IOException;

/**
 * Interface for Downchannels.
 */
public interface Downchannel {

    void activate() throws IOException;

    void addListener(Listener listener);

    public static interface Listener {

        void onDirectiveReceived(final Directive directive);

        void onDownchannelActivated();

        void onDownchannelDeactivated();

    }

}
