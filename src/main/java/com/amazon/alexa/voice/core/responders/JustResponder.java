/*
 * Forwards consumables unchanged to a delegate responder, and lets callers respond with a bare
 * Directive by first wrapping it with the supplied factory.
 */
package com.amazon.alexa.voice.core.responders;

import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

/**
 * A {@link JustResponder} provides a means of responding with a {@link Consumable} created from a {@link Directive}.
 */
public final class JustResponder extends ComposableResponder {

    public interface Factory {

        /**
         * Decides what accepting or rejecting a plain directive does by wrapping it in a
         * consumable.
         */
        Consumable<Directive> create(Directive directive);
    }

    private final Factory factory;
    private final VoiceResponder responder;

    public JustResponder(final VoiceResponder responder, final Factory factory) {
        Preconditions.notNull(responder, "responder == null");
        Preconditions.notNull(factory, "factory == null");

        this.responder = responder;
        this.factory = factory;
    }

    @Override
    public void respond(final Consumable<Directive> consumable) {
        responder.respond(consumable);
    }

    public void respond(final Directive directive) {
        Preconditions.notNull(directive, "directive == null");

        // The wrapped directive takes the same path as respond(Consumable), straight to the
        // delegate.
        respond(factory.create(directive));
    }
}
