/*
 * Reads one JSON object into a GeneralMetadata, sending the albumList, trackList, playlistList and
 * artistList values to the ContentInfo deserializer and skipping any other field. deserialize
 * accepts JSON null or an opening brace and consumes an optional leading "__type" marker, which
 * must name this exact type. It then passes the parser to deserializeFields, which reads field by
 * field until the closing brace and leaves the parser on it. MODULE registers the single stateless
 * INSTANCE with Jackson for this type.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.ContentInfoDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GeneralMetadataDeserializer extends JsonDeserializer<GeneralMetadata> {
    
    public static final GeneralMetadataDeserializer INSTANCE = new GeneralMetadataDeserializer();
    
    /**
     * Because INSTANCE is initialized earlier in declaration order, the static block below
     * registers a non-null deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(GeneralMetadataDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(GeneralMetadata.class, INSTANCE);
    }
    
    private GeneralMetadataDeserializer() {
    }
    
    @Override
    public GeneralMetadata deserialize(JsonParser __parser, DeserializationContext __context) throws IOException {
        
        final JsonToken token = __parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) return null;
        if (token != JsonToken.START_OBJECT) throw new JsonParseException(__parser, "Expected start of object, got " + token, __parser.getTokenLocation());
        
        // For {} the next token is END_OBJECT, and deserializeFields then returns a
        // GeneralMetadata with all four fields null.
        if (__parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(__parser, __context);
        }
        
        
        // Only a "__type" that comes first is checked; anywhere else it is skipped like any
        // unrecognised key.
        if ("__type".equals(__parser.getCurrentName())) {
            if (__parser.nextToken() == null) {
                throw new JsonParseException(__parser, "Unexpected end of input", __parser.getTokenLocation());
            }
            final String typeName = __parser.getText();
            // Advances past the type name so field reading begins at the next field name or the
            // closing brace; a mismatched name raises UnsupportedOperationException.
            __parser.nextToken();
            if ("com.amazon.music.storeservice.model#GeneralMetadata".equals(typeName)) {
                return INSTANCE.deserializeFields(__parser, __context);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        return deserializeFields(__parser, __context);
    }
    
    public GeneralMetadata deserializeFields(JsonParser __parser, DeserializationContext __context) throws IOException {
        final GeneralMetadata item = new GeneralMetadata();
        while (__parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (__parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(__parser, "Expected field name, got " + __parser.getCurrentToken(), __parser.getTokenLocation());
            }
            final String key = __parser.getCurrentName();
            // After this advance the parser sits on the value's first token, which is where both
            // the nested deserializer and skipChildren expect it.
            if (__parser.nextToken() == null) {
                throw new JsonParseException(__parser, "Unexpected end of input", __parser.getTokenLocation());
            }
            
            // Each ContentInfo value is read from its first token by the nested deserializer; a
            // repeated key overwrites the earlier value through the setter.
            if ("albumList".equals(key)) {
                item.setAlbumList(ContentInfoDeserializer.INSTANCE.deserialize(__parser, __context));
            }
            else if ("trackList".equals(key)) {
                item.setTrackList(ContentInfoDeserializer.INSTANCE.deserialize(__parser, __context));
            }
            else if ("playlistList".equals(key)) {
                item.setPlaylistList(ContentInfoDeserializer.INSTANCE.deserialize(__parser, __context));
            }
            else if ("artistList".equals(key)) {
                item.setArtistList(ContentInfoDeserializer.INSTANCE.deserialize(__parser, __context));
            }
            else {
                __parser.skipChildren();
            }
            // Moves from the end of the value just read to the next field name or to the closing
            // brace, which ends the loop.
            __parser.nextToken();
        }
        return item;
    }
}
