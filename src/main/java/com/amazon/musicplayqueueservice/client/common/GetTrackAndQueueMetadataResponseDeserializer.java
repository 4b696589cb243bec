package com.amazon.musicplayqueueservice.client.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unused")
public class GetTrackAndQueueMetadataResponseDeserializer extends JsonDeserializer<GetTrackAndQueueMetadataResponse> {

    public static final GetTrackAndQueueMetadataResponseDeserializer INSTANCE = new GetTrackAndQueueMetadataResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            GetTrackAndQueueMetadataResponseDeserializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(GetTrackAndQueueMetadataResponse.class, INSTANCE);
    }

    private GetTrackAndQueueMetadataResponseDeserializer() {

    }

    /**
     * Register the custom deserializer for this type
     *
     * @param objectMapper the ObjectMapper instance to which to register this module
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Deserialize a GetTrackAndQueueMetadataResponse from the provided parser
     *
     * @param p the Parser from which to deserialize the object
     * @return the deserialized Object
     */
    @Override
    public GetTrackAndQueueMetadataResponse deserialize(final JsonParser p, final DeserializationContext ctxt)
            throws IOException {
        final JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    p, "Expected start of object, got " + t, p.getTokenLocation());
        }

        // Advances past START_OBJECT. For {}, deserializeFields sees END_OBJECT and returns an
        // instance with both fields null.
        if (p.nextToken() != JsonToken.FIELD_NAME) {
            // container is empty, i.e. {}
            return deserializeFields(p, ctxt);
        }

        // The type tag is recognised only as the first field; at any later position it is skipped
        // as an unknown property.
        if ("__type".equals(p.getCurrentName())) {
            final String type;
            if (p.nextToken() == null) {
                throw new JsonParseException(
                        p, "Unexpected end of input", p.getTokenLocation());
            }

            // read subtype and advance to next field
            type = p.getText();
            // Leaves the parser on the next field name, or on END_OBJECT, before field parsing
            // starts.
            p.nextToken();

            // Any tag other than this type's own throws UnsupportedOperationException.
            if (!"com.amazon.musicplayqueueservice.client.common#GetTrackAndQueueMetadataResponse".equals(type)) {
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + type);
            }
            return INSTANCE.deserializeFields(p, ctxt);
        }

        return deserializeFields(p, ctxt);
    }

    /**
     * Deserialize the fields of a GetTrackAndQueueMetadataResponse from the provided parser
     *
     * @param p the Parser from which to deserialize the object fields
     * @return the deserialized Object
     */
    public GetTrackAndQueueMetadataResponse deserializeFields(final JsonParser p,
                                                   final DeserializationContext ctxt)
            throws IOException {
        final GetTrackAndQueueMetadataResponse value = new GetTrackAndQueueMetadataResponse();
        // Precondition: the parser sits on a FIELD_NAME or on END_OBJECT. The loop stops at the
        // object's END_OBJECT.
        for(; p.getCurrentToken() != JsonToken.END_OBJECT; p.nextToken()) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                // we're not at a property place
                throw new JsonParseException(
                        p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            final String name = p.getCurrentName();
            // Moves onto the value token, which the nested deserializers read from.
            if (p.nextToken() == null) {
                // there is a key, but no value
                throw new JsonParseException(
                        p, "Unexpected end of input", p.getTokenLocation());
            }

            // p.getCurrentToken() now points at the value token
            switch (name) {
                case "trackMetadata":
                    // The nested deserializer is given the value token. The loop's nextToken
                    // assumes it returns positioned on that value's last token.
                    value.setTrackMetadata(TrackMetadataDeserializer.INSTANCE.deserialize(p, ctxt));
                    break;
                case "queueMetadata":
                    value.setQueueMetadata(QueueMetadataDeserializer.INSTANCE.deserialize(p, ctxt));
                    break;
                // Skipping unknown fields lets newer payloads with extra properties still parse.
                default:
                    // ignore unknown properties, skipping to next property
                    p.skipChildren();
                    break;
            }
        }

        return value;
    }
}
