package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Sends genre JSON to the concrete subtype named by its "__type" tag.
 */
public class GenreDeserializer extends JsonDeserializer<Genre> {

    /**
     * The singleton/static instance of this deserializer.
     */
    public static final GenreDeserializer INSTANCE = new GenreDeserializer();

    /**
     * a module that can be registered to an object mapper to support deserialization.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.GenreDeserializer",
                                                                                                new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(Genre.class, INSTANCE);
    }

    private GenreDeserializer() {
        // empty
    }

    @Override
    public Genre deserialize(final JsonParser jsonParser,
                             final DeserializationContext ctx) throws IOException {
        final JsonToken currentToken = jsonParser.getCurrentToken();

        // the only things that we care about are object, null, and field name.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        final JsonToken nextToken = jsonParser.nextToken();

        // if this is the case, then the serializer did not write an object type
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctx);
        }

        // if this is the case, then we want to at least check if it is the base
        if ("__type".equals(jsonParser.getCurrentName())) {

            // and no more exists. We'll throw that back to the caller
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            final String subTypeBase = jsonParser.getText();
            jsonParser.nextToken();

            // Each concrete subtype reads the remaining fields itself, starting from the field
            // name after the tag.
            if ("com.amazon.music.platform.model#LibraryGenre".equals(subTypeBase)) {
                return LibraryGenreDeserializer.INSTANCE.deserializeFields(jsonParser, ctx);
            }
            if ("com.amazon.music.platform.model#CatalogGenre".equals(subTypeBase)) {
                return CatalogGenreDeserializer.INSTANCE.deserializeFields(jsonParser, ctx);
            }
            // Even the base tag ends in deserializeFields, which throws, so only the subtype tags
            // produce an object.
            if ("com.amazon.music.platform.model#Genre".equals(subTypeBase)) {
                return INSTANCE.deserializeFields(jsonParser, ctx);
            }

            // we only get here if we found a subtype and this deserializer doesn't handle that subtype
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeBase);
        }

        // this seems odd. We encountered neither a sub-type or the start of fields. what to do?
        // lets assume that a field we support was found.
        return deserializeFields(jsonParser, ctx);
    }

    /**
     * Requires that the json parser is on the first field name of the object that this is delegated to, and aims to deserialize all the common fields.
     * @param jsonParser - The parser for json.
     * @param ctx - the context which this deserialization takes place in.
     * @return A deserialized "Genre" object.
     * @throws IOException - if errors occur during deserialization
     */
    public Genre deserializeFields(final JsonParser jsonParser,
                                   final DeserializationContext ctx) throws IOException {
        // Genre cannot be instantiated, so reading fields directly is never supported.
        throw new java.lang.UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
