/*
 * Reads a JSON object into an Artist using Jackson's streaming parser. deserialize accepts JSON
 * null or an object and may consume a leading __type tag naming Artist. deserializeFields then
 * fills a new Artist from the contributorAsin, name, digitalAsin and artistRoles fields and skips
 * any others. The shared INSTANCE is reached through MODULE. Unlike the request and response
 * readers this class has no register helper, so callers add MODULE to their mapper themselves.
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

/**
 * Deserializer for instances of {@link Artist}.
 */
public class ArtistDeserializer extends JsonDeserializer<Artist> {
    public static final ArtistDeserializer INSTANCE = new ArtistDeserializer();

    /** This module can be registered to add this Deserializer to an ObjectMapper. */
    public static final SimpleModule MODULE = new SimpleModule(ArtistDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        // This needs INSTANCE already assigned, which holds because static initializers run in
        // textual order.
        MODULE.addDeserializer(Artist.class, INSTANCE);
    }

    private ArtistDeserializer() {
    }


    /** {@inheritDoc} */
    @Override
    public Artist deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        // JSON null maps to a null Artist.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (currentToken == JsonToken.START_OBJECT) {
            currentToken = parser.nextToken();
        }
        else {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }

        // Only a __type that is the very first field is treated as a tag; a later one is skipped
        // as unknown.
        if ("__type".equals(parser.getCurrentName())) {
            // try to read subtype name inline
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            String subTypeName = parser.getText();

            // move cursor past the value of the __type field
            parser.nextToken();

            if ("com.amazon.musicplaylist.model#Artist".equals(subTypeName)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            else {
                // Any other tag fails with UnsupportedOperationException rather than a
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            }
        }

        return deserializeFields(parser, ctxt);
    }

    /**
     * Deserializes each field represented by this type.
     * The input JsonParser is expected to point at a field name or at the end of the object.
     */
    public Artist deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        Artist instance = new Artist();
        // Each pass begins on a field name or on the closing END_OBJECT. If input ends early, the
        // current token is null and the check below throws.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String currentName = parser.getCurrentName();
            JsonToken currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("contributorAsin".equals(currentName)) {
            	instance.setContributorAsin(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("name".equals(currentName)) {
            	instance.setName(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("digitalAsin".equals(currentName)) {
            	instance.setDigitalAsin(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("artistRoles".equals(currentName)) {
            	// The list reader is expected to consume the whole array and stop on its closing
            	// token, so that the nextToken below reaches the next field.
            	instance.setArtistRoles(ArtistRolesDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else {
                // Unknown objects and arrays are skipped to their matching end token, and scalars
                // stay in place, so the loop stays aligned on field names.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        return instance;
    }
}
