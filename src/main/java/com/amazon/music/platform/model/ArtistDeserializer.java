/*
 * Reads a JSON object into one of the concrete Artist kinds by looking at a leading "__type" tag.
 * deserialize checks the opening token, reads the tag, moves the parser to the first real field
 * and hands off to LibraryArtistDeserializer or CatalogArtistDeserializer, whose deserializeFields
 * consume the rest of the object. Because Artist is abstract, an untagged object, or one tagged as
 * the base type, reaches this class's deserializeFields and throws. MODULE registers INSTANCE for
 * Artist.class.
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

public class ArtistDeserializer extends JsonDeserializer<Artist> {
    private ArtistDeserializer() {
        // Private
    }

    @Override
    public Artist deserialize(final JsonParser jsonParser, final DeserializationContext context)
        throws IOException {
        // The parser must already sit on the value's first token. JSON null yields null, and
        // anything other than an object fails with a parse error.
        final JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser.getTokenLocation());
        }
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, context);
        }
        if (!"__type".equals(jsonParser.getCurrentName())) {
            return deserializeFields(jsonParser, context);
        }
        // nextToken returns null at end of input, so a tag key with no value is a parse error.
        if (jsonParser.nextToken() == null) {
            throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        }
        final String subType = jsonParser.getText();

        // Skip to next token.
        jsonParser.nextToken();

        // Tags are compared with equals against the full qualified names, so a short form such as
        // "LibraryArtist" falls to the final else and throws.
        if ("com.amazon.music.platform.model#LibraryArtist".equals(subType)) {
            return LibraryArtistDeserializer.INSTANCE.deserializeFields(jsonParser, context);
        } else if ("com.amazon.music.platform.model#CatalogArtist".equals(subType)) {
            return CatalogArtistDeserializer.INSTANCE.deserializeFields(jsonParser, context);
        } else if ("com.amazon.music.platform.model#Artist".equals(subType)) {
            return INSTANCE.deserializeFields(jsonParser, context);
        } else {
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + subType);
        }
    }

    public Artist deserializeFields(final JsonParser jsonParser, final DeserializationContext context)
        throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

    /**
     * Declared ahead of the static block so the registration sees a non-null instance.
     */
    public static final ArtistDeserializer INSTANCE = new ArtistDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.ArtistDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(Artist.class, INSTANCE);
    }
}
