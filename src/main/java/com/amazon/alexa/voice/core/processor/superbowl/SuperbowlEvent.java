package com.amazon.alexa.voice.core.processor.superbowl;

import com.amazon.alexa.voice.core.AudioFormat;
import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Event;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.internal.util.RandomString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A base class for events that can be sent through Superbowl. Sub-classes define the per-event
 * behavior and the fields needed for their event type.
 */
public abstract class SuperbowlEvent implements Event {

    private final String name;
    private final String namespace;
    private final String messageId;
    private final String dialogRequestId;
    private final List<Context> contextList;
    private final AudioSource audioSource;
    private final AudioFormat audioFormat;

    /**
     * Builder for Superbowl events.
     *
     * @param <T> subclass that implements the {@link Event} the builder is building.
     */
    abstract public static class Builder<T extends SuperbowlEvent> {
        String name;
        String namespace;
        String messageId;
        String dialogRequestId;
        List<Context> contextList;
        protected AudioSource audioSource;
        protected AudioFormat audioFormat;

        /**
         * Creates a new builder instance that is used to build a SuperbowlEvent. A random
         * messageId is generated for the event; it can be replaced with {@link #messageId}.
         *
         * @param namespace The namespace of the event.
         * @param name The name of the event.
         */
        protected Builder(String namespace, String name) {
            this.namespace = namespace;
            this.name = name;
            this.contextList = new ArrayList<>();
            // Every builder starts with a fresh random id, so events built without calling
            // messageId never share one.
            this.messageId = RandomString.string();
        }

        /**
         * Sets the dialog request identifier of the event.
         *
         * @param dialogRequest The dialog request identifier.
         * @return this instance.
         */
        public final Builder<T> dialogRequestId(String dialogRequest) {
            this.dialogRequestId = dialogRequest;
            return this;
        }

        /**
         * Sets the message identifier of the event, replacing the randomly generated one.
         *
         * @param messageId A unique identifier.
         * @return this instance.
         */
        public final Builder<T> messageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        /**
         * Adds a context to this event.
         *
         * @param context A new context.
         * @return The Builder.
         */
        public final Builder<T> addContext(Context context) {
            Preconditions.notNull(context, "context == null");

            this.contextList.add(context);
            return this;
        }

        /**
         * Adds a collection of contexts to this event.
         *
         * @param contextCollection A collection of {@link Context}.
         * @return The Builder.
         */
        public final Builder<T> addContext(Collection<? extends Context> contextCollection) {
            // The collection itself must be non-null, but its elements are not checked, unlike the
            // single-context overload.
            Preconditions.notNull(contextCollection, "context == null");

            this.contextList.addAll(contextCollection);
            return this;
        }

        /**
         * Specifies the {@link AudioSource} and {@link AudioFormat} for the audio stream that
         * should be appended to the event.
         *
         * @param audioSource An audio source from which the audio data will be read.
         * @param audioFormat The format of the audio data.
         *
         * @return The Builder.
         */
        public final Builder<T> audio(AudioSource audioSource, AudioFormat audioFormat) {
            this.audioSource = audioSource;
            this.audioFormat = audioFormat;
            return this;
        }

        /**
         * Builds a {@link SuperbowlEvent} instance.
         *
         * @return An instance of {@link SuperbowlEvent}
         */
        abstract public T build();
    }

    /**
     * Superbowl factory class for building whatever kind of event is provided
     *
     * @param <T> subclass that implements the {@link Event} the factory is building.
     */
    abstract public static class Factory<T extends SuperbowlEvent> {
        abstract public T create();
    }

    /**
     * Name, namespace and messageId must be non-null, while dialogRequestId and audio may stay
     * null. The builder's list instance is kept, not copied.
     */
    protected SuperbowlEvent(Builder<? extends SuperbowlEvent> builder) {
        Preconditions.notNull(builder.name, "name == null");
        Preconditions.notNull(builder.namespace, "namespace == null");
        Preconditions.notNull(builder.messageId, "messageId == null");

        this.name = builder.name;
        this.namespace = builder.namespace;
        this.messageId = builder.messageId;
        this.dialogRequestId = builder.dialogRequestId;
        this.audioFormat = builder.audioFormat;
        this.audioSource = builder.audioSource;
        this.contextList = builder.contextList;
    }

    /**
     * Classes must match exactly, so two subclasses with equal fields are never equal. Every field
     * takes part, including messageId, so two built events with default ids differ.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        SuperbowlEvent sourceEvent = (SuperbowlEvent) other;

        if (!this.namespace.equals(sourceEvent.namespace)) return false;
        if (!this.name.equals(sourceEvent.name)) return false;
        if (!this.messageId.equals(sourceEvent.messageId)) return false;
        if (this.dialogRequestId != null
                ? !this.dialogRequestId.equals(sourceEvent.dialogRequestId)
                : sourceEvent.dialogRequestId != null) return false;
        if (this.audioFormat != null ? !this.audioFormat.equals(sourceEvent.audioFormat)
                                     : sourceEvent.audioFormat != null) return false;
        if (this.audioSource != null ? !this.audioSource.equals(sourceEvent.audioSource)
                                     : sourceEvent.audioSource != null) return false;
        return this.contextList.equals(sourceEvent.contextList);
    }

    final public AudioFormat getAudioFormat() {
        return audioFormat;
    }

    final public AudioSource getAudioSource() {
        return audioSource;
    }

    /**
     * Returns a new array on each call, in the order the contexts were added.
     */
    public final Context[] getContext() {
        return this.contextList.toArray(new Context[this.contextList.size()]);
    }

    final public String getDialogRequestId() {
        return dialogRequestId;
    }

    /**
     * A null dialogRequestId is left out of the header, because org.json drops a key put with a
     * null value.
     */
    protected JSONObject getHeader() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("namespace", namespace);
        object.put("name", name);
        object.put("messageId", messageId);
        object.put("dialogRequestId", dialogRequestId);
        return object;
    }

    final public String getMessageId() {
        return messageId;
    }

    final public String getName() {
        return this.name;
    }

    final public String getNamespace() {
        return this.namespace;
    }

    /**
     * Subclasses override this to supply their fields. The default is an empty object, so the
     * "payload" key is always present.
     */
    protected JSONObject getPayload() throws JSONException {
        JSONObject object = new JSONObject();
        return object;
    }

    /**
     * Uses the same fields as equals, with nulls counted as 0, so equal events hash alike.
     */
    @Override
    public int hashCode() {
        int result = namespace.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + messageId.hashCode();
        result = 31 * result + (dialogRequestId != null ? dialogRequestId.hashCode() : 0);
        result = 31 * result + (audioFormat != null ? audioFormat.hashCode() : 0);
        result = 31 * result + (audioSource != null ? audioSource.hashCode() : 0);
        result = 31 * result + contextList.hashCode();
        return result;
    }

    /**
     * Requires audioFormat to be set. Only three exact combinations are accepted, and the MIME
     * type is compared case-insensitively. For example, L16 at 16000 Hz, 16 bits and 1 channel
     * gives 16000 × 16 = 256000 bit/s. Any other rate or channel count throws.
     */
    final protected String sanitizeAudioFormat() {
        if ("audio/L16".equalsIgnoreCase(audioFormat.getMime())
            && audioFormat.getChannelCount() == 1 && audioFormat.getSampleRate() == 16000
            && audioFormat.getBitRate() == 256000) {
            return "AUDIO_L16_RATE_16000_CHANNELS_1";
        }
        if ("audio/opus".equalsIgnoreCase(audioFormat.getMime())
            && audioFormat.getChannelCount() == 1 && audioFormat.getSampleRate() == 16000
            && audioFormat.getBitRate() == 32000) {
            return "AUDIO_X_CBR_OPUS_WITH_PREAMBLE_SIZE_0_BIT_RATE_32000_FRAME_SIZE_MILLISECONDS_20";
        }
        if ("audio/opus".equalsIgnoreCase(audioFormat.getMime())
            && audioFormat.getChannelCount() == 1 && audioFormat.getSampleRate() == 16000
            && audioFormat.getBitRate() == 16000) {
            return "AUDIO_X_CBR_OPUS_WITH_PREAMBLE_SIZE_0_BIT_RATE_16000_FRAME_SIZE_MILLISECONDS_20";
        }
        throw new IllegalArgumentException("Audio format is not supported " + audioFormat);
    }

    /**
     * Produces {"header": ..., "payload": ...}, so subclasses change output only through getHeader
     * and getPayload.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("header", getHeader());
        object.put("payload", getPayload());
        return object;
    }
}
