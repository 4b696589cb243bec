/*
 * Reads a JSON object into an ArtURL. deserialize checks the opening token, accepts an optional
 * leading "__type" tag naming ArtURL, and moves to the first real field. deserializeFields then
 * walks the key/value pairs up to the closing brace, filling the two string fields and skipping
 * everything else. ArtDeserializer calls deserializeFields directly after reading its own tag, so
 * both entry points must leave the parser in the same position. MODULE registers INSTANCE for
 * ArtURL.class.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtURLDeserializer extends JsonDeserializer<ArtURL> {
    private ArtURLDeserializer() {
        // Private
    }

    @Override
    public ArtURL deserialize(final JsonParser jsonParser, final DeserializationContext context)
        throws IOException {
        final JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser.getTokenLocation());
        }
        // Without a leading tag, the object is read as an ArtURL from its first key. A "__type"
        // key in a later position is just an unknown field and gets skipped.
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, context);
        }
        if (!"__type".equals(jsonParser.getCurrentName())) {
            return deserializeFields(jsonParser, context);
        }
        if (jsonParser.nextToken() == null) {
            throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        }
        final String subType = jsonParser.getText();

        // Skip to next token.
        jsonParser.nextToken();

        // Only the ArtURL tag is accepted here; a tag naming Art or any other type throws.
        if ("com.amazon.music.platform.model#ArtURL".equals(subType)) {
            return INSTANCE.deserializeFields(jsonParser, context);
        } else {
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + subType);
        }
    }

    /**
     * Expects the parser on a key or on END_OBJECT, and returns with it on the object's
     * END_OBJECT. Trace for {"URL":"u","x":[1,2],"artUrl":"a"}: URL is set to "u", the array under
     * x is skipped whole, artUrl is set to "a", and the loop stops at the closing brace. A
     * repeated key overwrites the earlier value, and a missing key leaves that field null.
     */
    public ArtURL deserializeFields(final JsonParser jsonParser, final DeserializationContext context)
        throws IOException {
        final ArtURL result = new ArtURL();
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            final String currentName = jsonParser.getCurrentName();
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            switch (currentName) {
                case "URL":
                    result.setURL(SimpleDeserializers.deserializeString(jsonParser, context));
                    break;
                case "artUrl":
                    result.setArtUrl(SimpleDeserializers.deserializeString(jsonParser, context));
                    break;
                default:
                    // skipChildren jumps to the matching end of a nested object or array and
                    // leaves a scalar as it is, so the nextToken below moves past the whole value.
                    jsonParser.skipChildren();
                    break;
            }
            jsonParser.nextToken();
        }
        return result;
    }

    public static final ArtURLDeserializer INSTANCE = new ArtURLDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.ArtURLDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(ArtURL.class, INSTANCE);
    }
}
