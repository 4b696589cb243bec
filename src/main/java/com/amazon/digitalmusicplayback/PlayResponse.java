/*
 * Pairs an EngineError with a list of SequenceEntry. Both references are stored and returned
 * exactly as passed in, and toString prints both.
 */
package com.amazon.digitalmusicplayback;

import java.util.ArrayList;

public final class PlayResponse {
    final EngineError error;
    final ArrayList<SequenceEntry> sequenceEntries;

    public PlayResponse(
            EngineError error,
            ArrayList<SequenceEntry> sequenceEntries) {
        this.error = error;
        this.sequenceEntries = sequenceEntries;
    }

    public EngineError getError() {
        return this.error;
    }

    public ArrayList<SequenceEntry> getSequenceEntries() {
        return this.sequenceEntries;
    }

    @Override
    public String toString() {
        return "PlayResponse{" +
            "error=" + this.error + "," +
            "sequenceEntries=" + this.sequenceEntries + "}";
    }
}
