package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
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
public class GetNextTracksResponseDeserializer extends JsonDeserializer<GetNextTracksResponse> {

    /**
     * Single shared instance; the private constructor stops any others, and the deserializer keeps
     * no state between calls.
     */
    public static final GetNextTracksResponseDeserializer INSTANCE = new GetNextTracksResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            GetNextTracksResponseDeserializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));

    static {
        // Binds the instance to the module once at class load, so register() only needs to hand
        // over the module.
        MODULE.addDeserializer(GetNextTracksResponse.class, INSTANCE);
    }

    private GetNextTracksResponseDeserializer() {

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
     * Deserialize a GetNextTracksResponse from the provided parser
     *
     * @param p the Parser from which to deserialize the object
     * @return the deserialized Object
     */
    @Override
    public GetNextTracksResponse deserialize(final JsonParser p, final DeserializationContext ctxt)
            throws IOException {
        final JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        // Anything other than null or an object, such as an array or a bare string, is rejected
        // here.
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    p, "Expected start of object, got " + t, p.getTokenLocation());
        }

        // Advances past START_OBJECT. If the next token is END_OBJECT, deserializeFields returns
        // an instance with both fields left null.
        if (p.nextToken() != JsonToken.FIELD_NAME) {
            // container is empty, i.e. {}
            return deserializeFields(p, ctxt);
        }

        // "__type" is honoured only as the first field; at any later position it is skipped as an
        // unknown property.
        if ("__type".equals(p.getCurrentName())) {
            final String type;
            if (p.nextToken() == null) {
                throw new JsonParseException(
                        p, "Unexpected end of input", p.getTokenLocation());
            }

            // read subtype and advance to next field
            type = p.getText();
            // Leaves the parser on the next field name, or on END_OBJECT, which is the position
            // deserializeFields expects.
            p.nextToken();

            // Only this type's own tag is accepted. Any other tag, including a subtype, throws
            // UnsupportedOperationException and not a parse error.
            if (!"com.amazon.musicplayqueueservice.client.common#GetNextTracksResponse".equals(type)) {
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + type);
            }
            return INSTANCE.deserializeFields(p, ctxt);
        }

        return deserializeFields(p, ctxt);
    }

    /**
     * Deserialize the fields of a GetNextTracksResponse from the provided parser
     *
     * @param p the Parser from which to deserialize the object fields
     * @return the deserialized Object
     */
    public GetNextTracksResponse deserializeFields(final JsonParser p,
                                                   final DeserializationContext ctxt)
            throws IOException {
        final GetNextTracksResponse value = new GetNextTracksResponse();
        // Precondition: the parser sits on the first FIELD_NAME or on END_OBJECT. Each pass
        // consumes one name/value pair.
        for(; p.getCurrentToken() != JsonToken.END_OBJECT; p.nextToken()) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                // we're not at a property place
                throw new JsonParseException(
                        p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            final String name = p.getCurrentName();
            // Moves onto the value token, which the field deserializers read from.
            if (p.nextToken() == null) {
                // there is a key, but no value
                throw new JsonParseException(
                        p, "Unexpected end of input", p.getTokenLocation());
            }

            // p.getCurrentToken() now points at the value token
            switch (name) {
                case "nextPageToken":
                    value.setNextPageToken(SimpleDeserializers.deserializeString(p, ctxt));
                    break;
                case "trackMetadataList":
                    value.setTrackMetadataList(
                            TrackMetadataListDeserializer.INSTANCE.deserialize(p, ctxt));
                    break;
                // skipChildren jumps over a nested object or array, so the loop's nextToken lands
                // on the next field; a scalar value is skipped by nextToken alone.
                default:
                    // ignore unknown properties, skipping to next property
                    p.skipChildren();
                    break;
            }
        }

        return value;
    }
}
