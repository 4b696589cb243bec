/*
 * Reads an Icon from a Jackson token stream by hand rather than by reflection. deserialize checks
 * the opening token and handles an optional leading "__type" field that must name Icon. It then
 * hands the parser to deserializeFields, which loops over field names up to the closing brace and
 * fills a new Icon through its setters. The shared INSTANCE is also exposed through MODULE, so an
 * ObjectMapper that registers the module uses it for Icon.class.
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

public class IconDeserializer extends JsonDeserializer<Icon>{

/**
 * Declared above the static block, so it is already set when the block registers it; placed below,
 * the block would register null.
 */
public static final IconDeserializer INSTANCE = new IconDeserializer();

public static final SimpleModule MODULE;

static {
    // Module declaration
    MODULE = new SimpleModule("com.amazon.layout.music.model.IconDeserializer", new Version(
            1, 0, 0, null, null, null));

    // Type declaration setup
    MODULE.addDeserializer(Icon.class, INSTANCE);

}
private IconDeserializer() {
}

@Override
public Icon deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {
    {
        // Precondition: the parser is on the value's first token. A JSON null gives a null Icon,
        // and anything other than an object is rejected.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                    "Expected start of object, got " + token, parser
                            .getTokenLocation());
        }
    }

    // Moves to the first token inside the object; for {} this is END_OBJECT, which
    // deserializeFields turns into an empty Icon.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
        return deserializeFields(parser, context);
    } else if ("__type".equals(parser.getCurrentName())) {

        // A type tag is only recognised as the first field; a later "__type" reaches
        // deserializeFields and is skipped as unknown.
        if (parser.nextToken() == null) {

            throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());

        }

        String subtype = parser.getText();
        // Steps past the tag's value so that deserializeFields starts on the next field name or on
        // END_OBJECT, as its loop expects.
        parser.nextToken();

        if ("com.amazon.layout.music.model#Icon".equals(subtype)) {

            return INSTANCE.deserializeFields(parser, context);

        }

        // Any other tag value, including a non-string one whose text does not match, fails here
        // instead of being read as an Icon.
        throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: "
                        + subtype);

    } else {

        return deserializeFields(parser, context);

    }
}

public Icon deserializeFields(JsonParser parser,
        DeserializationContext context) throws IOException {
    // Loop invariant: at the top of each pass the parser is on a FIELD_NAME or on END_OBJECT, and
    // the method returns with the parser still on END_OBJECT.
    Icon value = new Icon();

    while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
        if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
            throw new JsonParseException(parser,
                    "Expected field name, got "
                            + parser.getCurrentToken(), parser
                            .getTokenLocation());
        }

        String field = parser.getCurrentName();
        if (parser.nextToken() == null) {
            throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
        }

        // Each reader must leave the parser on its value's last token, because the nextToken below
        // moves on to the next field. A repeated field name calls the setter again, so the last
        // value wins.
        if ("url".equals(field)) {

            value.setUrl(SimpleDeserializers.deserializeString(parser, context));

        } else if ("hint".equals(field)) {

            value.setHint(HintDeserializer.INSTANCE.deserialize(parser, context));

        } else if ("type".equals(field)) {

            value.setType(SimpleDeserializers.deserializeString(parser, context));

        } else if ("blockRef".equals(field)) {

            // blockRef is stored through the setter that Icon inherits from Block.
            value.setBlockRef(SimpleDeserializers.deserializeString(parser, context));

        } else {

            // Unknown fields are dropped: skipChildren jumps to the end of a nested object or
            // array and does nothing for a scalar.
            parser.skipChildren();

        }
        parser.nextToken();
    }

    return value;
}
}
