/*
 * Builds a GetOwnedPlaylistsInLibraryResponse from JSON using Jackson's streaming parser.
 * deserialize checks that the parser sits on a null or on the start of an object and handles an
 * optional leading type marker. It then hands off to deserializeFields, which walks the name and
 * value pairs up to the closing brace and fills the response through its setters. The single
 * INSTANCE is registered in MODULE for the response class, and register adds that module to a
 * mapper.
 */
package com.amazon.musicplaylist.model;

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

public class GetOwnedPlaylistsInLibraryResponseDeserializer extends JsonDeserializer<GetOwnedPlaylistsInLibraryResponse> {
    /**
     * Declared before MODULE and the static block, so the textual order of static initialisation
     * guarantees it is non-null when the module receives it.
     */
    public static final GetOwnedPlaylistsInLibraryResponseDeserializer INSTANCE = new GetOwnedPlaylistsInLibraryResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(GetOwnedPlaylistsInLibraryResponse.class, INSTANCE);
    }

    private GetOwnedPlaylistsInLibraryResponseDeserializer() {
    }

    /**
     * Convenience method to register the deserializers in a simple way if you
     * are using an ObjectMapper by default.  Otherwise, use the Module above.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public GetOwnedPlaylistsInLibraryResponse deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();

        // An empty object leaves the parser on END_OBJECT here, and deserializeFields then returns
        // a response with no fields set.
        if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        } else {
            final String currField = jp.getCurrentName();
            // Only the first field is checked for the type marker; a __type that appears later is
            // skipped as an unknown member.
            if ("__type".equals(currField)) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                final String interfaceType = jp.getText();

                token = jp.nextToken(); // consume end-of-value token;

                // Any other type name ends in UnsupportedOperationException instead of a partially
                // filled result.
                if ("com.amazon.musicplaylist.model#GetOwnedPlaylistsInLibraryResponse".equals(interfaceType)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }

                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + interfaceType);
            } else {
                return this.deserializeFields(jp, ctxt);
            }

        }

    }

    /**
     * Expects the parser to be on a field name or on the object's END_OBJECT, and returns with it
     * still on that END_OBJECT. If the input ends right after a value, nextToken yields null and
     * the loop throws "Expected field name, got null".
     */
    public GetOwnedPlaylistsInLibraryResponse deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final GetOwnedPlaylistsInLibraryResponse value = new GetOwnedPlaylistsInLibraryResponse();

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

            // Each value reader must leave the parser on the last token of its value, because the
            // nextToken at the bottom of the loop then moves to the next field name or to the
            // closing brace.
            if ("numberOfOwnedPlaylists".equals(fieldName)) {
                value.setNumberOfOwnedPlaylists(SimpleDeserializers.deserializePrimitiveInt(jp, ctxt));
            } else if ("playlists".equals(fieldName)) {
                value.setPlaylists(PlaylistMetadataListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("nextPageToken".equals(fieldName)) {
                value.setNextPageToken(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown member, skip it
                jp.skipChildren();
            }

            token = jp.nextToken();
        }

        return value;
    }

}
