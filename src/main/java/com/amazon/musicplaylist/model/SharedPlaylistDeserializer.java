/*
 * Jackson deserializer that builds a SharedPlaylist from a JSON object, or returns null for JSON
 * null. deserialize validates the opening token and an optional leading "__type" discriminator,
 * which must name SharedPlaylist. deserializeFields then walks the remaining fields, handing
 * "metadata" to SharedPlaylistMetadataDeserializer and "tracks" to CatalogTrackEntriesDeserializer
 * and skipping anything else. The singleton is registered on a module for use with an
 * ObjectMapper.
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

public class SharedPlaylistDeserializer
    extends JsonDeserializer<SharedPlaylist>
{

    public static final SharedPlaylistDeserializer INSTANCE = new SharedPlaylistDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.SharedPlaylistDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(SharedPlaylist.class, INSTANCE);
    }
        

    private SharedPlaylistDeserializer() {
    }

    public SharedPlaylist deserialize(JsonParser jp, DeserializationContext dc)
        throws IOException
    {
        JsonToken token;
        String currentPropertyName;
        JsonToken valueToken;
        String valueString;
        token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_OBJECT) {
            if (jp.nextToken() == JsonToken.FIELD_NAME) {
                currentPropertyName = jp.getCurrentName();
                if ("__type".equals(currentPropertyName)) {
                    valueToken = jp.nextToken();
                    if (valueToken == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    valueString = jp.getText();
                    valueToken = jp.nextToken();
                    // Any other type name throws UnsupportedOperationException rather than a parse
                    // error.
                    if ("com.amazon.musicplaylist.model#SharedPlaylist".equals(valueString)) {
                        return SharedPlaylistDeserializer.INSTANCE.deserializeFields(jp, dc);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ valueString);
                    }
                } else {
                    return deserializeFields(jp, dc);
                }
            } else {
                // For {} this yields a SharedPlaylist with both metadata and tracks unset.
                return deserializeFields(jp, dc);
            }
        } else {
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        }
    }

    /**
     * Precondition: the current token is a field name or END_OBJECT. On return the parser rests on
     * the object's END_OBJECT.
     */
    public SharedPlaylist deserializeFields(JsonParser jp, DeserializationContext dc)
        throws IOException
    {
        JsonToken valueToken;
        String fieldName;
        SharedPlaylist sharedPlaylist = new SharedPlaylist();
        // A field repeated in the input is read each time and the last value wins, since every
        // read calls the setter again.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            fieldName = jp.getCurrentName();
            valueToken = jp.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("metadata".equals(fieldName)) {
                // Delegates are called with the parser on the value's first token; the nextToken
                // at the end of the loop assumes they stop on that value's last token.
                sharedPlaylist.setMetadata(SharedPlaylistMetadataDeserializer.INSTANCE.deserialize(jp, dc));
            } else {
                if ("tracks".equals(fieldName)) {
                    sharedPlaylist.setTracks(CatalogTrackEntriesDeserializer.INSTANCE.deserialize(jp, dc));
                } else {
                    // Unknown fields, including a later "__type", are skipped whole so their
                    // nested tokens are not read as fields.
                    jp.skipChildren();
                }
            }
            valueToken = jp.nextToken();
        }
        return sharedPlaylist;
    }

}
