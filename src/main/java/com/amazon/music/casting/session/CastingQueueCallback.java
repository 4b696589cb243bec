package com.amazon.music.casting.session;

/**
 * Receives the outcome of a CreateQueue or TransferQueue request.
 */
public interface CastingQueueCallback {
    /**
     * Called with the result of a queue operation.
     */
    void onQueueUpdated(CastingQueueResult info);
}
