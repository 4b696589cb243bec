package com.amazon.music.metrics.mts.event.definition.prime;

/**
 * The concurrent music dialog shown when the max concurrency
 * limit has been reached on Amazon Prime.
 */
public class PrimeConcurrentMusicDialogEvent  extends PrimeDialogEvent {

    /**
     * Creates a new PrimeConcurrentMusicDialogEvent.
     * @param externalId   An identifier identical for both invocations of the concurrent music dialog
     *                     and the user's response to the dialog.
     */
    public PrimeConcurrentMusicDialogEvent(final String externalId) {
        // Shares its externalId with the matching response event, so the dialog and the user's
        // answer can be joined on that value.
        super("primeConcurrentMusicDialog", externalId);
    }
}
