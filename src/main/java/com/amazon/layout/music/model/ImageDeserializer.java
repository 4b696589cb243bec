/*
 * Reads an Image from a Jackson token stream by hand. deserialize validates the opening token and
 * an optional leading "__type" tag naming Image. deserializeFields then fills a new Image from the
 * aspectRatio and url fields up to the closing brace and skips every other field. INSTANCE is
 * shared, MODULE registers it for Image.class, and ImageListDeserializer calls it for each array
 * element.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ImageDeserializer extends JsonDeserializer<Image>{

/**
 * Must stay above the static block, which reads it when registering.
 */
public static final ImageDeserializer INSTANCE = new ImageDeserializer();

public static final SimpleModule MODULE;

static {
    // Module declaration
    MODULE = new SimpleModule("com.amazon.layout.music.model.ImageDeserializer", new Version(
            1, 0, 0, null, null, null));

    // Type declaration setup
    MODULE.addDeserializer(Image.class, INSTANCE);

}
private ImageDeserializer() {
}

@Override
public Image deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {
    {
        // Expects the parser on the value's first token: null gives null, an object proceeds, and
        // anything else throws.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                    "Expected start of object, got " + token, parser
                            .getTokenLocation());
        }
    }

    // For {} the next token is END_OBJECT, and deserializeFields returns an Image with both fields
    // null.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
        return deserializeFields(parser, context);
    } else if ("__type".equals(parser.getCurrentName())) {

        // Only a "__type" in first position is treated as a tag; anywhere else it is an unknown
        // field and gets skipped.
        if (parser.nextToken() == null) {

            throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());

        }

        String subtype = parser.getText();
        // Leaves the parser on the following field name or on END_OBJECT, the state that
        // deserializeFields requires.
        parser.nextToken();

        if ("com.amazon.layout.music.model#Image".equals(subtype)) {

            return INSTANCE.deserializeFields(parser, context);

        }

        throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: "
                        + subtype);

    } else {

        return deserializeFields(parser, context);

    }
}

public Image deserializeFields(JsonParser parser,
        DeserializationContext context) throws IOException {
    Image value = new Image();

    // Runs while the parser sits on a FIELD_NAME; it stops on END_OBJECT without consuming it, and
    // the method returns there.
    while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
        if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
            throw new JsonParseException(parser,
                    "Expected field name, got "
                            + parser.getCurrentToken(), parser
                            .getTokenLocation());
        }

        String field = parser.getCurrentName();
        // End of input right after a field name means the object was cut off.
        if (parser.nextToken() == null) {
            throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
        }

        if ("aspectRatio".equals(field)) {

            value.setAspectRatio(SimpleDeserializers.deserializeString(parser, context));

        } else if ("url".equals(field)) {

            value.setUrl(SimpleDeserializers.deserializeString(parser, context));

        } else {

            // skipChildren moves to the end of a nested object or array and leaves a scalar as is,
            // so the nextToken below lands on the next field in either case.
            parser.skipChildren();

        }
        parser.nextToken();
    }

    return value;
}
}
