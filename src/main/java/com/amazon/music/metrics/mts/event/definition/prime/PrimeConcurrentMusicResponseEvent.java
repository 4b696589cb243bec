package com.amazon.music.metrics.mts.event.definition.prime;

import com.amazon.music.metrics.mts.event.types.StreamingConcurrencyResponse;

/**
 * User's response to the concurrent music dialog on Amazon Prime.
 */
public class PrimeConcurrentMusicResponseEvent extends PrimeDialogEvent {

    /**
     * Creates a new PrimeConcurrentMusicResponseEvent.
     * @param externalId   An identifier identical for both invocations of the concurrent music dialog
     *                     and the user's response to the dialog.
     * @param response     The type of response the user gave in the dialog.
     */
    public PrimeConcurrentMusicResponseEvent(
            final String externalId,
            final StreamingConcurrencyResponse response) {
        // Uses the same externalId as the dialog event it answers.
        super("primeConcurrentMusicResponse", externalId);

        addEventAttributes(response);
    }

    private void addEventAttributes(final StreamingConcurrencyResponse response) {

        // The response's metric value goes under the "terminationReason" key; a null response
        // throws NullPointerException here.
        addAttribute("terminationReason", response.getMetricValue());
    }
}
