/*
 * Builds a GetPersonalizedPlaylistsResponse from JSON using Jackson's streaming parser.
 * deserialize accepts a null or the start of an object and handles an optional leading type
 * marker. It then calls deserializeFields, which reads name and value pairs up to the closing
 * brace and keeps only the playlists member. The single INSTANCE is registered in MODULE for the
 * response class, and register adds that module to a mapper.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetPersonalizedPlaylistsResponseDeserializer extends JsonDeserializer<GetPersonalizedPlaylistsResponse> {
    /**
     * Declared ahead of MODULE and the static block, so it is already set when it is registered.
     */
    public static final GetPersonalizedPlaylistsResponseDeserializer INSTANCE = new GetPersonalizedPlaylistsResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.GetPersonalizedPlaylistsResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(GetPersonalizedPlaylistsResponse.class, INSTANCE);
    }

    private GetPersonalizedPlaylistsResponseDeserializer() {
    }

    /**
     * Convenience method to register the deserializers in a simple way if you
     * are using an ObjectMapper by default.  Otherwise, use the Module above.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public GetPersonalizedPlaylistsResponse deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();

        // For the input {} the parser now sits on END_OBJECT, and deserializeFields returns a
        // response whose playlists stay null.
        if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        } else {
            final String currField = jp.getCurrentName();
            // Only a leading __type is treated as a type marker; a later one is skipped like any
            // other unknown member.
            if ("__type".equals(currField)) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                final String interfaceType = jp.getText();

                token = jp.nextToken(); // consume end-of-value token;

                // Only this exact type name is accepted; any other value throws
                // UnsupportedOperationException instead of returning a partial response.
                if ("com.amazon.musicplaylist.model#GetPersonalizedPlaylistsResponse".equals(interfaceType)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }

                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + interfaceType);
            } else {
                return this.deserializeFields(jp, ctxt);
            }

        }

    }

    /**
     * The parser must be on a field name or on the object's END_OBJECT, and on return it remains
     * on that END_OBJECT. If the input ends right after a value, nextToken returns null, which the
     * loop reports as "Expected field name, got null".
     */
    public GetPersonalizedPlaylistsResponse deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final GetPersonalizedPlaylistsResponse value = new GetPersonalizedPlaylistsResponse();

        JsonToken token = jp.getCurrentToken();

        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            token = jp.nextToken();

            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // PersonalizedPlaylistsDeserializer must leave the parser on the last token of the
            // value, since the loop's nextToken then advances to the next field or to the closing
            // brace.
            if ("playlists".equals(fieldName)) {
                value.setPlaylists(PersonalizedPlaylistsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown member, skip it
                jp.skipChildren();
            }

            token = jp.nextToken();
        }

        return value;
    }

}
