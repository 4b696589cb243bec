/*
 * Reads a JSON object into one of the concrete QueuedEntityMetadataBase subclasses, choosing the
 * subclass from a "__type" field that must be the object's first field. deserialize checks the
 * opening token and reads the tag. It then moves the parser to the next field and hands off to
 * deserializeFields on the matching subclass deserializer. MODULE registers the shared INSTANCE
 * with Jackson for the base type.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class QueuedEntityMetadataBaseDeserializer extends JsonDeserializer<QueuedEntityMetadataBase> {

    public static final QueuedEntityMetadataBaseDeserializer INSTANCE = new QueuedEntityMetadataBaseDeserializer();

    /**
     * Module named after this class at version 1.0.0, for registering on an ObjectMapper.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.QueuedEntityMetadataBaseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in source order, so INSTANCE and MODULE are already set here;
        // moving this block above them would dereference a null MODULE.
        MODULE.addDeserializer(QueuedEntityMetadataBase.class, INSTANCE);
    }

    private QueuedEntityMetadataBaseDeserializer() {
    }

    @Override
    public QueuedEntityMetadataBase deserialize(
        final JsonParser jp,
        final DeserializationContext ctxt
    ) throws IOException {
        // JSON null gives a null result, not an object.
        JsonToken curToken = jp.getCurrentToken();
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                "Expected start of object, got " + curToken, jp.getTokenLocation());
        }
        curToken = jp.nextToken();
        // An empty object, or one whose first field is not __type, goes to this class's
        // deserializeFields, which throws, so untagged input is rejected.
        if (curToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        if (!("__type".equals(jp.getCurrentName()))) {
            return deserializeFields(jp, ctxt);
        }
        final String type;
        curToken = jp.nextToken();
        if (curToken == null) {
            throw new JsonParseException(jp,
                "Unexpected end of input", jp.getTokenLocation());
        } else {
            // getText returns the token's text whatever its kind, so a numeric tag is matched as
            // its digits.
            type = jp.getText();
        }
        // Steps past the tag value so the parser sits on the next field name or END_OBJECT, the
        // position each deserializeFields starts from.
        jp.nextToken();
        if ("com.amazon.musicplayqueueservice.client.v2.track#GenericAudioMetadata".equals(type)) {
            return GenericAudioMetadataDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        }
        if ("com.amazon.musicplayqueueservice.client.v2.track#SongMetadata".equals(type)) {
            return SongMetadataDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        }
        if ("com.amazon.musicplayqueueservice.client.v2.track#AdMetadata".equals(type)) {
            return AdMetadataDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        }
        if ("com.amazon.musicplayqueueservice.client.v2.track#StreamMetadata".equals(type)) {
            return StreamMetadataDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        }
        // The base type's own tag is accepted here but ends in the throwing deserializeFields
        // below.
        if ("com.amazon.musicplayqueueservice.client.v2.track#QueuedEntityMetadataBase".equals(type)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        }
        // Any other tag fails with this exception, not a JSON parse error.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
    }

    public QueuedEntityMetadataBase deserializeFields(
        final JsonParser jp,
        final DeserializationContext ctxt
    ) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
