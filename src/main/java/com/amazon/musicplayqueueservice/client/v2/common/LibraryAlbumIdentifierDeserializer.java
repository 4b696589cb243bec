/*
 * Reads a LibraryAlbumIdentifier from JSON through Jackson's streaming parser and exposes the
 * reader as a singleton inside a SimpleModule. deserialize checks the opening token and handles an
 * optional leading "__type" marker. It then hands the parser to deserializeFields, which walks the
 * field names up to the closing brace, fills artistName and albumName, and skips anything else.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LibraryAlbumIdentifierDeserializer extends JsonDeserializer<LibraryAlbumIdentifier> {
    public static final LibraryAlbumIdentifierDeserializer INSTANCE = new LibraryAlbumIdentifierDeserializer();
    /**
     * The module is named after this class with version 1.0.0. Registering it on an ObjectMapper
     * makes Jackson route LibraryAlbumIdentifier values to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.common.LibraryAlbumIdentifierDeserializer", new Version(1, 0, 0, null,
        null, null));
    
    static {
        // INSTANCE is declared above this block, so static initialisation has already created it
        // by the time it is registered here.
        MODULE.addDeserializer(LibraryAlbumIdentifier.class, INSTANCE);
    }

    /**
     * Private, so the shared INSTANCE is the only reader.
     */
    private LibraryAlbumIdentifierDeserializer() {
    }
    
    public LibraryAlbumIdentifier deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // Expects the parser to sit on the value's first token. A JSON null yields a null result,
        // and anything other than an opening brace is rejected.
        JsonToken token = jp.getCurrentToken();
        
        // Handle the 'null payload' case
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        
        token = jp.nextToken();
        // Only the first field is tested for "__type". An empty object reaches deserializeFields
        // on its closing brace and yields an identifier with both names null. A "__type" that
        // appears later is skipped there as an unknown field.
        if (token == JsonToken.FIELD_NAME) {
            // Check whether sub-class deserialization is supported
            if ("__type".equals(jp.getCurrentName())) {
                // skip to the value
                token = jp.nextToken();
                if (token != null) {
                    final String type = jp.getText();
                    
                    // skip to the first field of the value
                    jp.nextToken();
                    
                    // The type text must match this exact name. Any other value raises
                    // UnsupportedOperationException rather than a parse error.
                    if (!"com.amazon.musicplayqueueservice.client.v2.common#LibraryAlbumIdentifier".equals(type)) {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                    }
                    // do the actual deserialization
                    return INSTANCE.deserializeFields(jp, ctxt);
                }
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // do the actual deserialization
            return deserializeFields(jp, ctxt);
        }
        // do the actual deserialization
        return deserializeFields(jp, ctxt);
    }
    
    public LibraryAlbumIdentifier deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final LibraryAlbumIdentifier object = new LibraryAlbumIdentifier();
        
        JsonToken token = jp.getCurrentToken();
        
        // Each pass must begin on a field name. If the input ends early, nextToken returns null,
        // and this check then fails with "got null" instead of looping.
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            
            // Moves onto the value; a null token here means the input stopped right after a field
            // name.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            // A repeated field overwrites the earlier value, so the last occurrence wins.
            if ("artistName".equals(fieldName)) {
                object.setArtistName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("albumName".equals(fieldName)) {
                object.setAlbumName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // skipChildren passes over a whole nested object or array and does nothing for a
                // scalar, so unknown fields of any shape are ignored.
                jp.skipChildren();
            }
            
            token = jp.nextToken();
        }
        
        // Returns with the parser on the object's closing brace, where Jackson expects a
        // deserializer to stop.
        return object;
    }
}
