/*
 * Turns a JSON object into a QueueMetadata for Jackson, through one shared instance that MODULE
 * maps to the type. deserialize checks the opening token and consumes an optional leading "__type"
 * tag. It then hands the parser to deserializeFields, which walks the remaining name/value pairs
 * and calls one setter per known field. deserializeFields must be entered on a FIELD_NAME or
 * END_OBJECT token, and it returns with the parser on the object's END_OBJECT.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicplayqueueservice.model.StringToStringMapDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.Map;

public class QueueMetadataDeserializer extends JsonDeserializer<QueueMetadata> {

    private QueueMetadataDeserializer() {
    }

    /**
     * Declared above the static block so it is already set when MODULE registers it; static
     * initializers run top to bottom, so reordering them would register null.
     */
    public static final QueueMetadataDeserializer INSTANCE = new QueueMetadataDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.QueueMetadataDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(QueueMetadata.class, INSTANCE);
    }

    @Override
    public QueueMetadata deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // The caller must already have the parser on the value's first token; a JSON null yields
        // null instead of an object.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // For an empty object "{}" this is END_OBJECT, so deserializeFields returns a
        // QueueMetadata with no setter called.
        JsonToken nextField = jp.nextToken();
        if (nextField != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // Only a first-position "__type" counts as a type tag; one that appears later falls into
        // the unknown-field branch and is skipped.
        if (!"__type".equals(jp.getCurrentName())) {
            return deserializeFields(jp, ctxt);
        }

        if (jp.nextToken() == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        String type = jp.getText();
        jp.nextToken();
        // Only this exact tag is accepted; any other tag throws UnsupportedOperationException
        // rather than being skipped.
        if ("com.amazon.musicplayqueueservice.client.common#QueueMetadata".equals(type)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }
    }

    public QueueMetadata deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final QueueMetadata queueMetadata = new QueueMetadata();

        // If input ends mid-object, nextToken gives null, which then fails the field-name check
        // below instead of looping forever.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A field seen twice calls its setter twice, so the last value wins; fields never seen
            // keep whatever value the new object starts with.
            if ("numberOfTracksRemainingBeforeReplenishing".equals(fieldName)) {
                final int value = SimpleDeserializers.deserializePrimitiveInt(jp, ctxt);
                queueMetadata.setNumberOfTracksRemainingBeforeReplenishing(value);
            } else if ("hideUpcomingTracks".equals(fieldName)) {
                final boolean value = SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt);
                queueMetadata.setHideUpcomingTracks(value);
            } else if ("imageUrlMap".equals(fieldName)) {
                final Map value = StringToStringMapDeserializer.INSTANCE.deserialize(jp, ctxt);
                queueMetadata.setImageUrlMap(value);
            } else if ("serviceTier".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctxt);
                queueMetadata.setServiceTier(value);
            } else if ("canSkipBackward".equals(fieldName)) {
                final boolean value = SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt);
                queueMetadata.setCanSkipBackward(value);
            } else if ("maximumTrackLookAhead".equals(fieldName)) {
                final int value = SimpleDeserializers.deserializePrimitiveInt(jp, ctxt);
                queueMetadata.setMaximumTrackLookAhead(value);
            } else if ("title".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctxt);
                queueMetadata.setTitle(value);
            } else if ("canSkipForward".equals(fieldName)) {
                final boolean value = SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt);
                queueMetadata.setCanSkipForward(value);
            } else if ("maximumNumberOfTracksThatCanBeRequestedPerPage".equals(fieldName)) {
                final int value = SimpleDeserializers.deserializePrimitiveInt(jp, ctxt);
                queueMetadata.setMaximumNumberOfTracksThatCanBeRequestedPerPage(value);
            } else {
                // skipChildren moves to the matching close of a nested object or array and leaves
                // a scalar in place, so the nextToken below works for both.
                jp.skipChildren();
            }
            // Each branch leaves the parser on the last token of its value; this step moves on to
            // the next field name or END_OBJECT.
            jp.nextToken();
        }
        return queueMetadata;
    }
}
