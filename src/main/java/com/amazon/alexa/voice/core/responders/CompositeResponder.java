/*
 * Routes each directive to the first registered responder whose filter accepts it, checking in
 * registration order, and rejects the directive with an IllegalArgumentException when none does.
 * InstanceFilter matches by runtime type, subclasses included. Responder and filter pairs sit in a
 * list guarded by its own lock, so add and lookup may run on different threads.
 */
package com.amazon.alexa.voice.core.responders;

import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class CompositeResponder extends ComposableResponder {

    public interface Filter {

        boolean isSupported(Directive directive);
    }

    public static final class InstanceFilter implements Filter {

        private final Class<? extends Directive> type;

        public InstanceFilter(final Class<? extends Directive> aClass) {
            Preconditions.notNull(aClass, "aClass == null");

            type = aClass;
        }

        @Override
        public boolean isSupported(final Directive directive) {
            // isInstance is false for null, so a null directive never matches this filter.
            return type.isInstance(directive);
        }
    }

    static final class ResponderHolder {

        private final VoiceResponder responder;
        private final Filter filter;

        public ResponderHolder(final VoiceResponder responder, final Filter filter) {
            this.responder = responder;
            this.filter = filter;
        }
    }

    private final List<ResponderHolder> responders;

    public CompositeResponder() {
        responders = new ArrayList<>();
    }

    /**
     * The first match wins: if a filter for Directive is added before one for a subclass, the
     * subclass responder never receives anything.
     */
    private VoiceResponder findResponder(final Directive directive) {
        synchronized (responders) {
            int size = responders.size();

            // Run through the filters looking for the matching responder
            for (int index = 0; index < size; index++) {
                final ResponderHolder holder = responders.get(index);

                if (holder.filter.isSupported(directive)) {
                    return holder.responder;
                }
            }
        }

        // Null means no filter matched; respond turns it into a rejection.
        return null;
    }

    public void add(final VoiceResponder responder, final Filter filter) {
        Preconditions.notNull(responder, "responder == null");
        Preconditions.notNull(filter, "filter == null");

        synchronized (responders) {
            responders.add(new ResponderHolder(responder, filter));
        }
    }

    @Override
    public void respond(final Consumable<Directive> directive) {
        final Directive value = directive.get();
        // The lock is held only during the search, so the chosen responder runs outside it and a
        // slow responder does not block add.
        final VoiceResponder responder = findResponder(value);

        if (responder == null) {
            // The message includes the directive's toString to show which one went unrouted.
            directive.reject(new IllegalArgumentException("No suitable responder was found for directive " + value));
        } else {
            responder.respond(directive);
        }
    }
}
