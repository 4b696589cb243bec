/*
 * Feeds directives to a delegate one at a time. The first one goes out at once and later ones wait
 * in a FIFO queue. When the one in flight is accepted or rejected, its wrapper polls the next one
 * and forwards it. currentConsumable marks the directive in flight, and it shares the queue's lock
 * with the queue. clear rejects only the waiting directives with a CancellationException and
 * leaves the one in flight alone.
 */
package com.amazon.alexa.voice.core.responders;

import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CancellationException;

public final class SequenceResponder extends ComposableResponder {

    final class SequenceConsumable implements Consumable<Directive> {

        private final Consumable<Directive> consumable;

        public SequenceConsumable(final Consumable<Directive> consumable) {
            this.consumable = consumable;
        }

        @Override
        public void accept() {
            consumable.accept();

            // The decision is passed on before the next directive starts, so the delegate never
            // holds two at once.
            respondNext();
        }

        @Override
        public Directive get() {
            return consumable.get();
        }

        @Override
        public void reject(final Throwable error) {
            consumable.reject(error);

            respondNext();
        }
    }

    private final VoiceResponder responder;
    private final Deque<Consumable<Directive>> queue;

    private Consumable<Directive> currentConsumable;

    public SequenceResponder(final VoiceResponder responder) {
        Preconditions.notNull(responder, "responder == null");

        this.responder = responder;
        this.queue = new ArrayDeque<>();
    }

    private void respondNext() {
        final Consumable<Directive> consumable;

        synchronized (queue) {
            consumable = queue.poll();
            // Becomes null when the queue is empty, so the next respond forwards immediately
            // instead of queuing.
            currentConsumable = consumable;
        }

        if (consumable != null) {
            responder.respond(new SequenceConsumable(consumable));
        }
    }

    public void clear() {
        final CancellationException exception = new CancellationException("Directives sequence was dropped!");
        Consumable<Directive> consumable;

        synchronized (queue) {
            while ((consumable = queue.poll()) != null) {
                // Each waiting directive is rejected while the lock is held, so no respondNext can
                // pick one up in between.
                consumable.reject(exception);
            }
        }
    }

    @Override
    public void respond(final Consumable<Directive> consumable) {
        boolean isEmpty;

        synchronized (queue) {
            // Example: respond(A) finds nothing in flight and forwards A; respond(B) queues B;
            // accepting A forwards B; accepting B polls null and clears the marker.
            isEmpty = currentConsumable == null;
            if (isEmpty) {
                currentConsumable = consumable;
            } else {
                queue.add(consumable);
            }
        }

        if (isEmpty) {
            responder.respond(new SequenceConsumable(consumable));
        }
    }

    /**
     * Counts only waiting directives, not the one in flight.
     */
    public int size() {
        synchronized (queue) {
            return queue.size();
        }
    }
}
