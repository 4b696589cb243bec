/*
 * Builds an OwnedPlaylist from a JSON object with "tracks" and "metadata" fields. deserialize
 * handles null and '{', and accepts a leading "__type" only when it names this exact class. It
 * then hands off to deserializeFields. That method passes tracks to
 * LibraryTrackEntriesDeserializer and metadata to OwnedPlaylistMetadataDeserializer. Each nested
 * deserializer must leave the parser on the last token of its value so the loop can advance to the
 * next field.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class OwnedPlaylistDeserializer
    extends JsonDeserializer<OwnedPlaylist>
{
    /**
     * Must stay above the static block so MODULE registers an initialized instance.
     */
    public final static OwnedPlaylistDeserializer INSTANCE = new OwnedPlaylistDeserializer();
    public final static SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("com.amazon.musicplaylist.model.OwnedPlaylistDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(OwnedPlaylist.class, INSTANCE);
    }
    
    private OwnedPlaylistDeserializer() {
    }
    
    @Override
    public OwnedPlaylist deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == (JsonToken.VALUE_NULL)) {
            return null;
        }
        if (currentToken != (JsonToken.START_OBJECT)) {
            // Any token other than '{' or null, such as an array, throws with that token in the
            // message.
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        // Steps past '{'; "{}" yields END_OBJECT here, and an OwnedPlaylist with null tracks and
        // metadata is returned.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // The discriminator counts only as the first field; a later "__type" is skipped like any
        // unknown field.
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String actualType = jp.getText();
            // Leaves the parser on the next field name or '}', the state deserializeFields needs.
            currentToken = jp.nextToken();
            if ("com.amazon.musicplaylist.model#OwnedPlaylist".equals(actualType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // An unknown type name throws; no subtype dispatch exists for this class.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ actualType));
        }
        return deserializeFields(jp, ctxt);
    }
    
    public OwnedPlaylist deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        OwnedPlaylist result = new OwnedPlaylist();
        // Loop invariant: each pass begins on a FIELD_NAME and the loop exits on this object's
        // END_OBJECT.
        while (jp.getCurrentToken()!= (JsonToken.END_OBJECT)) {
            if (jp.getCurrentToken()!= (JsonToken.FIELD_NAME)) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            JsonToken currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("tracks".equals(fieldName)) {
                // Called with the parser on the value's first token, for example '[' for a track
                // array.
                result.setTracks(LibraryTrackEntriesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                if ("metadata".equals(fieldName)) {
                    result.setMetadata(OwnedPlaylistMetadataDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else {
                    // Unknown fields are tolerated: nested structures are skipped to their end,
                    // and scalars are already fully read.
                    jp.skipChildren();
                }
            }
            // Moves to the next field or '}'; truncated input produces a null token, which the
            // loop reports as "Expected field name, got null".
            jp.nextToken();
        }
        return result;
    }
}
