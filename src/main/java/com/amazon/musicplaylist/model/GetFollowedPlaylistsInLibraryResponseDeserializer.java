/*
 * Reads a GetFollowedPlaylistsInLibraryResponse from JSON with Jackson's streaming parser.
 * deserialize accepts null or an object and optionally takes a leading "__type" discriminator. It
 * then hands off to deserializeFields, which fills a new response field by field. A shared
 * instance is exposed through a SimpleModule that callers add to an ObjectMapper with register.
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

public class GetFollowedPlaylistsInLibraryResponseDeserializer
    extends JsonDeserializer<GetFollowedPlaylistsInLibraryResponse>
{
    /**
     * Single shared stateless instance; the private constructor prevents others.
     */
    public final static GetFollowedPlaylistsInLibraryResponseDeserializer INSTANCE = new GetFollowedPlaylistsInLibraryResponseDeserializer();

    public final static SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplaylist.model.GetFollowedPlaylistsInLibraryResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, so MODULE is always wired to INSTANCE before register can be
        // called.
        MODULE.addDeserializer(GetFollowedPlaylistsInLibraryResponse.class, INSTANCE);
    }

    private GetFollowedPlaylistsInLibraryResponseDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GetFollowedPlaylistsInLibraryResponse deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        // Expects the parser to already sit on the value's first token, as Jackson provides when
        // it calls a deserializer.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        
        // For "{}" this yields END_OBJECT, and deserializeFields then returns an empty response
        // with every field at its default.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        
        // The discriminator is recognised only as the first field; a later "__type" is skipped
        // like any unknown field.
        if ("__type".equals(jp.getCurrentName())) {
        	token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String typeName = jp.getText();
            // Moves past the type value so deserializeFields starts on the next field name or on
            // END_OBJECT.
            jp.nextToken();
            
            if ("com.amazon.musicplaylist.model#GetFollowedPlaylistsInLibraryResponse".equals(typeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Any name other than the exact one above is rejected, including a known type
                // written another way.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    public GetFollowedPlaylistsInLibraryResponse deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        GetFollowedPlaylistsInLibraryResponse pojo = new GetFollowedPlaylistsInLibraryResponse();
        // Each pass starts on a FIELD_NAME and ends on the following token. If input ends
        // mid-object, the current token is null, which fails the check below.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String currentField = jp.getCurrentName();
            JsonToken token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            if ("nextPageToken".equals(currentField)) {
                // The value reader consumes the value and leaves the parser on its last token,
                // which the nextToken at the bottom of the loop steps past.
                pojo.setNextPageToken(SimpleDeserializers.deserializeString((JsonParser) jp, ctxt));
            } else if ("numberOfFollowedPlaylists".equals(currentField)) {
                pojo.setNumberOfFollowedPlaylists(SimpleDeserializers.deserializePrimitiveInt((JsonParser) jp, ctxt));
            } else if ("playlists".equals(currentField)) {
                pojo.setPlaylists(PlaylistMetadataListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Skips a nested object or array to its closing token; a scalar is left in place,
                // since it is already its own last token.
                jp.skipChildren();
            }
            
            jp.nextToken();
        }
        return pojo;
    }
}
