/*
 * Wraps another responder so that a channel stays activated while a directive it forwarded is
 * still undecided. respond records the directive in a shared deque, acquires one activation and
 * hands the delegate a wrapper. The wrapper's accept or reject first removes that record and
 * releases one activation, then forwards the decision. Since each record can be removed once,
 * repeated decisions on the same directive do not release more often than respond acquired.
 */
package com.amazon.alexa.voice.core.responders;

import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.channel.Channel;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.util.ArrayDeque;
import java.util.Deque;

public final class ChannelResponder extends ComposableResponder {

    private final Channel channel;
    private final Deque<Consumable<Directive>> responded;

    private final VoiceResponder responder;

    public ChannelResponder(final VoiceResponder responder, final Channel channel) {
        Preconditions.notNull(responder, "responder == null");
        Preconditions.notNull(channel, "channel == null");

        this.responder = responder;
        this.channel = channel;
        this.responded = new ArrayDeque<>();
    }

    private void consumed(final Consumable<Directive> directive) {
        synchronized (responded) {
            // A directive no longer tracked was already accepted or rejected, so returning here
            // keeps releases from outnumbering acquisitions.
            if (!responded.remove(directive)) {
                return;
            }
        }

        channel.releaseActivation();
    }

    @Override
    public void respond(final Consumable<Directive> directive) {
        synchronized (responded) {
            // Recorded before the activation is taken, so a decision made right away by the
            // delegate still finds the entry.
            responded.add(directive);
        }

        channel.acquireActivation();

        responder.respond(new ChannelConsumable(directive));
    }

    class ChannelConsumable implements Consumable<Directive> {

        private final Consumable<Directive> consumable;

        public ChannelConsumable(final Consumable<Directive> consumable) {
            this.consumable = consumable;
        }

        @Override
        public void accept() {
            // Release happens before the inner accept runs, so the activation is returned even if
            // that call throws; reject below follows the same order.
            consumed(consumable);

            consumable.accept();
        }

        @Override
        public Directive get() {
            return consumable.get();
        }

        @Override
        public void reject(final Throwable error) {
            consumed(consumable);

            consumable.reject(error);
        }
    }
}
