/*
 * Jackson deserializer for AbstractPlaylist values. It reads an object whose first field is
 * "__type" and passes the rest of the object to the deserializeFields method of the concrete
 * playlist deserializer that string names. JSON null yields null, and any other non-object token
 * is a parse error. MODULE wraps the shared INSTANCE so it can be registered on an ObjectMapper.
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

public class AbstractPlaylistDeserializer extends JsonDeserializer<AbstractPlaylist> {

    public static final AbstractPlaylistDeserializer INSTANCE = new AbstractPlaylistDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.AbstractPlaylistDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Done in a static block so the module already holds the deserializer once the class has
        // loaded.
        MODULE.addDeserializer(AbstractPlaylist.class, INSTANCE);
    }

    private AbstractPlaylistDeserializer() {
        super();
    }

    @Override
    public AbstractPlaylist deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        token = parser.nextToken();

        // An empty object, or one whose first field isn't "__type", goes to this class's
        // deserializeFields, which throws, so the type tag must come first.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }

        if (!"__type".equals(parser.getCurrentName())) {
            return deserializeFields(parser, context);
        }

        token = parser.nextToken();

        if (token == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }

        final String subType = parser.getText();

        // Advance past the type value so the parser sits on the token after it when a subtype's
        // deserializeFields is called.
        token = parser.nextToken();

        // Type names must match exactly; the abstract type's own name reaches the throwing
        // deserializeFields below, and any unknown name throws UnsupportedOperationException.
        if ("com.amazon.musicplaylist.model#OwnedPlaylist".equals(subType)) {
            return OwnedPlaylistDeserializer.INSTANCE.deserializeFields(parser, context);
        }

        if ("com.amazon.musicplaylist.model#EntityPlaylist".equals(subType)) {
            return EntityPlaylistDeserializer.INSTANCE.deserializeFields(parser, context);
        }

        if ("com.amazon.musicplaylist.model#SharedPlaylist".equals(subType)) {
            return SharedPlaylistDeserializer.INSTANCE.deserializeFields(parser, context);
        }

        if ("com.amazon.musicplaylist.model#CatalogPlaylist".equals(subType)) {
            return CatalogPlaylistDeserializer.INSTANCE.deserializeFields(parser, context);
        }

        if ("com.amazon.musicplaylist.model#AbstractPlaylist".equals(subType)) {
            return AbstractPlaylistDeserializer.INSTANCE.deserializeFields(parser, context);
        }

        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
    }

    public AbstractPlaylist deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
