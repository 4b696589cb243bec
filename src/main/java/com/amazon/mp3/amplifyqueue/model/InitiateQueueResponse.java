/*
 * Result of starting a queue, made of queue metadata, a queue entity, a playback instruction, an
 * experience state and a response context. Equality and hashing are defined over all five fields,
 * read through their getters.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class InitiateQueueResponse {
    private QueueMetadata queueMetadata;
    private GenericQueueEntity genericQueueEntity;
    private PlaybackInstruction playbackInstruction;
    private ExperienceStateEnum experienceState;
    private InitiateQueueResponseContextEnum responseContext;
    public ExperienceStateEnum getExperienceState() {
        return experienceState;
    }
    public GenericQueueEntity getGenericQueueEntity() {
        return genericQueueEntity;
    }
    public PlaybackInstruction getPlaybackInstruction() {
        return playbackInstruction;
    }
    public QueueMetadata getQueueMetadata() {
        return queueMetadata;
    }
    public InitiateQueueResponseContextEnum getResponseContext() {
        return responseContext;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            InitiateQueueResponse other = (InitiateQueueResponse) obj;
            // Null-safe comparison field by field in declaration order; two responses match only
            // when all five agree, and a field that is null on both sides counts as equal.
            return ObjectsCompat.equals(this.getQueueMetadata(),other.getQueueMetadata()) &&
                    ObjectsCompat.equals(this.getGenericQueueEntity(),other.getGenericQueueEntity()) &&
                    ObjectsCompat.equals(this.getPlaybackInstruction(),other.getPlaybackInstruction()) &&
                    ObjectsCompat.equals(this.getExperienceState(),other.getExperienceState()) &&
                    ObjectsCompat.equals(this.getResponseContext(),other.getResponseContext());
        }
    }
    @Override
    public int hashCode() {
        // Hashes the joined string forms of the fields, so with every field null the text is
        // "nullnullnullnullnull". A responseContext of SUCCESS adds the text SUCCESS, because that
        // enum does not override toString.
        return new StringBuilder()
                .append(getQueueMetadata())
                .append(getGenericQueueEntity())
                .append(getPlaybackInstruction())
                .append(getExperienceState())
                .append(getResponseContext())
                .toString()
                .hashCode();
    }

    public interface ResponseContextStep {
    }
    public interface BuildStep {
    }

    public static class Builder implements ResponseContextStep, BuildStep {
    }
    public final class CopyOfBuilder extends Builder {
    }
}
