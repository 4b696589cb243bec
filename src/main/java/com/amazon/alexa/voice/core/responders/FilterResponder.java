/*
 * Gates a responder with a predicate: the filter checks each directive, which is then either
 * handed on whole to the wrapped responder or rejected. Being a ComposableResponder, the gate can
 * itself be wrapped further.
 */
package com.amazon.alexa.voice.core.responders;

import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.util.concurrent.CancellationException;

/**
 * Passes on only the directives the filter lets through; the others are rejected, so whoever
 * sent them learns they were dropped.
 */
public final class FilterResponder extends ComposableResponder {
  public interface Filter {
    boolean shouldRespond(Directive directive);
  }

  private final VoiceResponder responder;
  private final Filter filter;

  public FilterResponder(final VoiceResponder responder, final Filter filter) {
    Preconditions.notNull(responder, "responder == null");
    Preconditions.notNull(filter, "filter == null");
    this.responder = responder;
    this.filter = filter;
  }

  @Override
  public void respond(final Consumable<Directive> directive) {
    // The filter sees the unwrapped directive, but the wrapped responder receives the same
    // Consumable, so accepting or rejecting it remains that responder's job.
    if (filter.shouldRespond(directive.get())) {
      responder.respond(directive);
    } else {
      directive.reject(new CancellationException("Directive was filtered out: " + directive.get()));
    }
  }
}
