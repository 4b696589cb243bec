/*
 * Reads a JSON object into an AppendTracksToPlaylistResponse using Jackson's streaming parser.
 * deserialize accepts JSON null or an object and may consume a leading __type tag that must name
 * this type. It then passes the parser to deserializeFields, which maps the known field names onto
 * setters and skips everything else until the closing brace. INSTANCE is the shared reader,
 * exposed through MODULE and register.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for instances of {@link AppendTracksToPlaylistResponse}.
 */
public class AppendTracksToPlaylistResponseDeserializer extends JsonDeserializer<AppendTracksToPlaylistResponse> {
    public static final AppendTracksToPlaylistResponseDeserializer INSTANCE = new AppendTracksToPlaylistResponseDeserializer();

    /** This module can be registered to add this Deserializer to an {@link ObjectMapper}. */
    public static final SimpleModule MODULE = new SimpleModule(AppendTracksToPlaylistResponseDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        // This block comes after the INSTANCE field on purpose, because static initializers run in
        // textual order and an earlier block would register null.
        MODULE.addDeserializer(AppendTracksToPlaylistResponse.class, INSTANCE);
    }

    private AppendTracksToPlaylistResponseDeserializer() {
    }

    /**
     * Registers this deserializer with the given mapper.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /** {@inheritDoc} */
    @Override
    public AppendTracksToPlaylistResponse deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        // JSON null yields a null response, not an empty one.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (currentToken == JsonToken.START_OBJECT) {
            currentToken = parser.nextToken();
        }
        else {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        // An empty object {} arrives here already on END_OBJECT, so deserializeFields returns a
        // new instance with no setters called.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }

        // The tag is recognised only as the first field; anywhere else, __type is skipped like any
        // unknown name.
        if ("__type".equals(parser.getCurrentName())) {
            // try to read subtype name inline
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            String subTypeName = parser.getText();

            // move cursor past the value of the __type field
            parser.nextToken();

            // A different tag raises UnsupportedOperationException rather than JsonParseException,
            // so a caller that catches only parse errors will not catch it.
            if ("com.amazon.musicplaylist.model#AppendTracksToPlaylistResponse".equals(subTypeName)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            }
        }

        return deserializeFields(parser, ctxt);
    }

    /**
     * Deserializes each field represented by this type.
     * The input JsonParser is expected to point at a field name or at the end of the object.
     */
    public AppendTracksToPlaylistResponse deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        AppendTracksToPlaylistResponse instance = new AppendTracksToPlaylistResponse();
        // Each pass starts on a field name or on the closing END_OBJECT. Truncated input leaves a
        // null current token, and the check below then throws.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String currentName = parser.getCurrentName();
            JsonToken currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // Only these five names are read, and any other field in the JSON is skipped. Each
            // helper leaves the parser on the value's last token. A repeated name calls the setter
            // again, so the later value replaces the earlier one.
            if ("version".equals(currentName)) {
            	instance.setVersion(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("fourSquareArt".equals(currentName)) {
            	instance.setFourSquareArt(GenericStringMapDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("description".equals(currentName)) {
            	instance.setDescription(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("socialSharingErrors".equals(currentName)) {
            	instance.setSocialSharingErrors(GenericStringListDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("bannerArt".equals(currentName)) {
            	instance.setBannerArt(GenericStringMapDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else {
                // For an unknown object or array this jumps to the matching close token; for a
                // scalar it does nothing. In both cases the nextToken below then reaches the next
                // field name.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        return instance;
    }
}
