/*
 * Reads a PlaylistTrackEntryMetadata from JSON, for Jackson through MODULE or for other
 * deserializers through INSTANCE; the track entry deserializer uses it for its metadata field.
 * deserialize validates the opening token and an optional first-position __type tag, and
 * deserializeFields sets the three boolean flags by name. The parser is left on the object's
 * END_OBJECT so that a caller can continue after it.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaylistTrackEntryMetadataDeserializer extends JsonDeserializer<PlaylistTrackEntryMetadata>
{
    /**
     * One shared instance serves every parse: the constructor is private and the class keeps no
     * per-call state.
     */
    public static final PlaylistTrackEntryMetadataDeserializer INSTANCE = new PlaylistTrackEntryMetadataDeserializer();
    
    public static final SimpleModule MODULE = new SimpleModule(PlaylistTrackEntryMetadataDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addDeserializer(PlaylistTrackEntryMetadata.class, INSTANCE);
    }

    private PlaylistTrackEntryMetadataDeserializer() {
        super();
    }

    @Override
    public PlaylistTrackEntryMetadata deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        // A JSON null yields a null reference, not metadata with all flags false.
        if ( t == JsonToken.VALUE_NULL ) {
            return null;
        }
        else if ( t != JsonToken.START_OBJECT ) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        
        PlaylistTrackEntryMetadata result;
        if ( jp.nextToken() != JsonToken.FIELD_NAME ) {
            /*
             * Empty object!
             */
            result = deserializeFields(jp, ctxt);
        }
        else if ( "__type".equals(jp.getCurrentName()) ) {
            if ( jp.nextToken() == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            jp.nextToken();
            // The tag must match this exact string. Any other value raises
            // UnsupportedOperationException rather than a JsonParseException.
            if ( "com.amazon.musicplaylist.model#PlaylistTrackEntryMetadata".equals(type) ) {
                result = INSTANCE.deserializeFields(jp, ctxt);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        }
        else {
            result = deserializeFields(jp, ctxt);
        }

        return result;
    }

    public PlaylistTrackEntryMetadata deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        // Flags absent from the input keep the primitive default false. For example,
        // {"prime":true} gives newSinceLastMajorVersion false, musicSubscription false and prime
        // true.
        PlaylistTrackEntryMetadata result = new PlaylistTrackEntryMetadata();
        while ( jp.getCurrentToken() != JsonToken.END_OBJECT ) {
            if ( jp.getCurrentToken() != JsonToken.FIELD_NAME ) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            if ( jp.nextToken() == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
             
            if ( "newSinceLastMajorVersion".equals(name) ) {
                result.setNewSinceLastMajorVersion(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt));
            }
            else if ( "musicSubscription".equals(name) ) {
                result.setMusicSubscription(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt));
            }
            else if ( "prime".equals(name) ) {
                result.setPrime(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt));
            }
            else {
                // skip value
                jp.skipChildren();
            }
            // After a skipped object or array the parser sits on its closing token, and after a
            // scalar it sits on the scalar itself. In both cases this single advance reaches the
            // next field name or END_OBJECT.
            jp.nextToken();
        }

        return result;
    }
}
