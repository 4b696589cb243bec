/*
 * Reads a JSON object into LibraryTrackMetadata, keeping only its requestedMetadata field.
 * deserialize checks the opening token and an optional leading "__type" discriminator, then hands
 * the parser to deserializeFields. deserializeFields walks name/value pairs up to the closing
 * brace. It passes the map value to the metadata deserializer and skips every other field.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cirrus.libraryservice.v3.MetadataDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LibraryTrackMetadataDeserializer
    extends JsonDeserializer<LibraryTrackMetadata>
{
    /**
     * Declared before the static block; static initializers run in textual order, so INSTANCE is
     * already non-null when MODULE registers it.
     */
    public final static LibraryTrackMetadataDeserializer INSTANCE = new LibraryTrackMetadataDeserializer();
    public final static SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("com.amazon.musicplaylist.model.LibraryTrackMetadataDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(LibraryTrackMetadata.class, INSTANCE);
    }
    
    private LibraryTrackMetadataDeserializer() {
    }
    
    @Override
    public LibraryTrackMetadata deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        // JSON null yields a null object, not an empty instance.
        if (currentToken == (JsonToken.VALUE_NULL)) {
            return null;
        }
        if (currentToken != (JsonToken.START_OBJECT)) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        // Steps past '{'; for an empty object this is END_OBJECT, and deserializeFields returns a
        // fresh instance without entering its loop.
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
            // Moves from the type value to the next field name or '}', which is the position
            // deserializeFields expects.
            currentToken = jp.nextToken();
            if ("com.amazon.musicplaylist.model#LibraryTrackMetadata".equals(actualType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ actualType));
        }
        return deserializeFields(jp, ctxt);
    }
    
    public LibraryTrackMetadata deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        LibraryTrackMetadata result = new LibraryTrackMetadata();
        // Precondition: the parser is on a FIELD_NAME or END_OBJECT; on return it rests on this
        // object's END_OBJECT.
        while (jp.getCurrentToken()!= (JsonToken.END_OBJECT)) {
            if (jp.getCurrentToken()!= (JsonToken.FIELD_NAME)) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            JsonToken currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("requestedMetadata".equals(fieldName)) {
                result.setRequestedMetadata(MetadataDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Skips a nested object or array to its matching end; on a scalar value the parser
                // stays put.
                jp.skipChildren();
            }
            // Advances to the next field or '}'; truncated input leaves a null token, which the
            // loop reports as "Expected field name, got null".
            jp.nextToken();
        }
        return result;
    }
}
