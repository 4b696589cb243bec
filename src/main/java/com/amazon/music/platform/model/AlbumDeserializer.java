/*
 * Jackson deserializer for the abstract album type. It reads an optional leading "__type" field
 * and hands the rest of the object to the matching concrete deserializer. When it finds a
 * recognised tag, it advances the parser past the tag value before calling that deserializer's
 * deserializeFields, so the callee starts at the next field. Without a tag, or when the tag names
 * Album itself, the call ends in this class's deserializeFields, which throws. MODULE registers
 * the single INSTANCE for Album so an ObjectMapper can use it.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AlbumDeserializer extends JsonDeserializer<com.amazon.music.platform.model.Album> {

    /**
     * Shared stateless instance; the private constructor keeps it the only one.
     */
    public static final com.amazon.music.platform.model.AlbumDeserializer INSTANCE = new com.amazon.music.platform.model.AlbumDeserializer();
    public static final SimpleModule MODULE;

    private AlbumDeserializer() {
    }

    public com.amazon.music.platform.model.Album deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        // A JSON null maps to a null Album rather than an error.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }
        currentToken = parser.nextToken();
        // An empty object "{}" gives END_OBJECT here and goes straight to deserializeFields, which
        // throws for this abstract type.
        if (currentToken != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, context);
        }
        // The type tag is recognised only as the first field; a "__type" appearing later is not
        // inspected here.
        if ("__type".equals(parser.getCurrentName())) {
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String subtype = parser.getText();
            // Moves past the tag value so the chosen deserializeFields begins at the following
            // field name or at END_OBJECT.
            currentToken = parser.nextToken();
            // Subtype CatalogAlbum
            if ("com.amazon.music.platform.model#CatalogAlbum".equals(subtype)) {
                return CatalogAlbumDeserializer.INSTANCE.deserializeFields(parser, context);
            }
            // Subtype LibraryAlbum
            else if ("com.amazon.music.platform.model#LibraryAlbum".equals(subtype)) {
                return LibraryAlbumDeserializer.INSTANCE.deserializeFields(parser, context);
            }
            // Subtype Album
            else if ("com.amazon.music.platform.model#Album".equals(subtype)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // If this is a subtype, we should only be able to get here because subtype is not yet supported
            else {
                // An unrecognised tag raises UnsupportedOperationException, not a Jackson parse
                // exception, so a caller catching only IOException will not catch it.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
            }
        }
        return this.deserializeFields(parser, context);
    }

    public com.amazon.music.platform.model.Album deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Abstract types can't be instantiated - Concrete subclasses only
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

    static {
        // Built in the static initializer after INSTANCE, which is declared earlier and so is
        // already set when addDeserializer runs.
        MODULE = new SimpleModule("com.amazon.music.platform.model.AlbumDeserializer", new Version(1, 0, 0, null, null, null));
        com.amazon.music.platform.model.AlbumDeserializer.MODULE.addDeserializer(com.amazon.music.platform.model.Album.class, com.amazon.music.platform.model.AlbumDeserializer.INSTANCE);
    }
}
