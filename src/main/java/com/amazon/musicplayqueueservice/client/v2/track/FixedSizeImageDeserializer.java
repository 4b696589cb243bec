/*
 * Parses one JSON object into a FixedSizeImage, reading the format and URLs as strings and the two
 * sizes as doubles, and skipping unknown fields. deserialize handles null, checks the opening
 * brace and an optional leading "__type" tag, and passes the rest to deserializeFields, which sets
 * each known field as it meets it. MODULE exposes INSTANCE to an ObjectMapper for FixedSizeImage.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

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
 * Deserializer for FixedSizeImage.
 */
public class FixedSizeImageDeserializer extends JsonDeserializer<FixedSizeImage> {
    public static final FixedSizeImageDeserializer INSTANCE =
            new FixedSizeImageDeserializer();

    /**
     * Module named after this class at version 1.0.0, filled with INSTANCE by the static block
     * below when the class loads.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(FixedSizeImageDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FixedSizeImage.class, INSTANCE);
    }

    private FixedSizeImageDeserializer() {
    }

    @Override
    public FixedSizeImage deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }
        // After the opening brace, END_OBJECT means {}, which yields an image with null strings
        // and 0.0 sizes.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }
        if ("__type".equals(parser.getCurrentName())) {
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            String type = parser.getText();

            // Moves past the tag's value. Only the exact qualified FixedSizeImage name goes on;
            // any other tag throws UnsupportedOperationException.
            currentToken = parser.nextToken();
            if ("com.amazon.musicplayqueueservice.client.v2.track#FixedSizeImage".equals(type)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }

            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " +
                    type);
        }

        return deserializeFields(parser, ctxt);
    }

    /**
     * Needs the parser on a field name or END_OBJECT and leaves it on the closing END_OBJECT.
     * Fields may come in any order, and an absent one keeps its default:
     * {"heightInPixels":300,"fileFormat":"png"} gives height 300.0, width 0.0 and null URLs.
     */
    public FixedSizeImage deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        FixedSizeImage ret = new FixedSizeImage();
        for (JsonToken currentToken = parser.getCurrentToken();
            currentToken != JsonToken.END_OBJECT;
            currentToken = parser.nextToken()) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken,
                        parser.getTokenLocation());
            }

            String name = parser.getCurrentName();
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }

            if ("fileFormat".equals(name)) {
                ret.setFileFormat(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("heightInPixels".equals(name)) {
                ret.setHeightInPixels(SimpleDeserializers.deserializePrimitiveDouble(parser, ctxt));
            } else if ("clickUrl".equals(name)) {
                ret.setClickUrl(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("widthInPixels".equals(name)) {
                ret.setWidthInPixels(SimpleDeserializers.deserializePrimitiveDouble(parser, ctxt));
            } else if ("imageUrl".equals(name)) {
                ret.setImageUrl(SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                // Skips the value of any other field, including a nested object or array, so the
                // next advance reaches the following field name.
                parser.skipChildren();
            }
        }

        return ret;
    }
}
