/*
 * Builds a PlaylistTrackEntry from JSON for Jackson, either through the static MODULE or directly
 * through INSTANCE. deserialize accepts null or an object and checks an optional leading __type
 * tag. deserializeFields then walks the fields and fills the entry through its setters, handing
 * trackId and metadata to their own deserializers. Every step shares one parser and advances it in
 * place.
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

public class PlaylistTrackEntryDeserializer extends JsonDeserializer<PlaylistTrackEntry>
{
    public static final PlaylistTrackEntryDeserializer INSTANCE = new PlaylistTrackEntryDeserializer();
    
    /**
     * The static block registers INSTANCE on this module. It sees a non-null INSTANCE only because
     * static initialisers run in textual order and INSTANCE is declared first.
     */
    public static final SimpleModule MODULE = new SimpleModule(PlaylistTrackEntryDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addDeserializer(PlaylistTrackEntry.class, INSTANCE);
    }

    private PlaylistTrackEntryDeserializer() {
        super();
    }

    @Override
    public PlaylistTrackEntry deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if ( t == JsonToken.VALUE_NULL ) {
            return null;
        }
        else if ( t != JsonToken.START_OBJECT ) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        
        PlaylistTrackEntry result;
        // For an empty object this token is END_OBJECT, so deserializeFields returns a new entry
        // without calling any setter.
        if ( jp.nextToken() != JsonToken.FIELD_NAME ) {
            /*
             * Empty object!
             */
            result = deserializeFields(jp, ctxt);
        }
        else if ( "__type".equals(jp.getCurrentName()) ) {
            // Only a __type in the first position is checked. One that appears later falls through
            // to deserializeFields and is skipped as an unknown field.
            if ( jp.nextToken() == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Moves to the next field name or END_OBJECT, where deserializeFields expects to
            // start. If input ends here, deserializeFields fails with "Expected field name, got
            // null".
            jp.nextToken();
            if ( "com.amazon.musicplaylist.model#PlaylistTrackEntry".equals(type) ) {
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

    /**
     * Expects the parser on a field name or END_OBJECT and returns with it still on the object's
     * END_OBJECT. A repeated field overwrites the earlier value.
     */
    public PlaylistTrackEntry deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        PlaylistTrackEntry result = new PlaylistTrackEntry();
        while ( jp.getCurrentToken() != JsonToken.END_OBJECT ) {
            if ( jp.getCurrentToken() != JsonToken.FIELD_NAME ) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            if ( jp.nextToken() == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
             
            if ( "entryId".equals(name) ) {
                result.setEntryId(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ( "trackId".equals(name) ) {
                result.setTrackId(TrackIdDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ( "metadata".equals(name) ) {
                result.setMetadata(PlaylistTrackEntryMetadataDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ( "newSinceLastMajorVersion".equals(name) ) {
                result.setNewSinceLastMajorVersion(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt));
            }
            else {
                // skip value
                jp.skipChildren();
            }
            // Steps past the value's last token. The nested deserializers must therefore stop on
            // their value's closing token, as the metadata deserializer does.
            jp.nextToken();
        }

        return result;
    }
}
