/*
 * Reads a Genre from a JSON object, first checking for a leading "__type" field that names the
 * type, then filling the Genre field by field, including fields inherited from its parent entity.
 * deserialize consumes the opening brace and any type field, then hands off to deserializeFields,
 * which expects the parser already on the first field name or on the closing brace and stops on
 * that closing brace. MODULE registers the shared instance so an ObjectMapper can use it for
 * Genre.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads Genre from JSON, with an optional leading "__type" field.
 */
public class GenreDeserializer extends JsonDeserializer<Genre> {

    public static final GenreDeserializer INSTANCE = new GenreDeserializer();
    /**
     * A Jackson SimpleModule named after this class at version 1.0.0; the static block binds
     * INSTANCE to Genre.class once, when the class loads.
     */
    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = 
            new com.fasterxml.jackson.databind.module.SimpleModule(GenreDeserializer.class.getCanonicalName(), new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(Genre.class, INSTANCE);
    }

    private GenreDeserializer() {
    }

    @Override
    public Genre deserialize(final JsonParser parser, final DeserializationContext context) 
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        // Steps past the opening brace; for {} this lands on the closing brace, and an empty Genre
        // comes back.
        currentToken = parser.nextToken();
        if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
            // Only a first field named "__type" is checked here; a "__type" further in reaches
            // deserializeFields, which skips it as unknown.
            if ("__type".equals(parser.getCurrentName())) {
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String type = parser.getText();
                // Moves on to the next field name or closing brace, where deserializeFields
                // expects to start; any type string other than the exact Genre name throws
                // UnsupportedOperationException rather than a parse error.
                currentToken = parser.nextToken();
                if ("com.amazon.musicensembleservice.brush#Genre".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            }
        }

        return deserializeFields(parser, context);
    }

    /**
     * Can be called directly only with the parser already past the opening brace and any type
     * field, on a field name or the closing brace; it ends on that closing brace.
     */
    public Genre deserializeFields(final JsonParser parser, final DeserializationContext context) 
            throws IOException {
        Genre result = new Genre();
        JsonToken currentToken;
        
        // Reads the current token at the top of each pass and advances at the bottom, so each
        // value reader must leave the parser on its value's last token.
        while ((currentToken = parser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (currentToken == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // Field names are matched exactly and case-sensitively; a repeated field
                // overwrites the earlier value.
                if ("selected".equals(fieldName)) {
                    result.setSelected(SimpleDeserializers.deserializeBoolean(parser, context));
                } else if ("primaryTitle".equals(fieldName)) {
                    result.setPrimaryTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("title".equals(fieldName)) {
                    result.setTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("tertiaryTitle".equals(fieldName)) {
                    result.setTertiaryTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("secondaryTitle".equals(fieldName)) {
                    result.setSecondaryTitle(SimpleDeserializers.deserializeString(parser, context));
                } else if ("blockRef".equals(fieldName)) {
                    result.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
                } else if ("label".equals(fieldName)) {
                    result.setLabel(SimpleDeserializers.deserializeString(parser, context));
                } else if ("image".equals(fieldName)) {
                    result.setImage(ImageDeserializer.INSTANCE.deserialize(parser, context));
                } else if ("browseId".equals(fieldName)) {
                    result.setBrowseId(SimpleDeserializers.deserializeString(parser, context));
                } else if ("rankedIndex".equals(fieldName)) {
                    result.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, context));
                
                } else {
                    // Unknown fields are skipped whole, objects and arrays up to their matching
                    // end.
                    parser.skipChildren();
                }
            } else {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken, parser.getTokenLocation());
            }
            currentToken = parser.nextToken();
        }
        
        return result;
    }
}
