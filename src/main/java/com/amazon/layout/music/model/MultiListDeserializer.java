/*
 * Reads a MultiList from a Jackson token stream by hand. deserialize accepts an object or null,
 * along with an optional leading "__type" tag naming MultiList. deserializeFields then walks the
 * fields: list1 and list2 go to SingleListDeserializer, blocks to BlockListDeserializer and
 * blockRef to SimpleDeserializers, and anything else is skipped. INSTANCE is shared, and MODULE
 * registers it for MultiList.class.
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

public class MultiListDeserializer extends JsonDeserializer<MultiList>{

/**
 * Declared before the static block, so the block registers a non-null instance.
 */
public static final MultiListDeserializer INSTANCE = new MultiListDeserializer();

public static final SimpleModule MODULE;

static {
    // Module declaration
    MODULE = new SimpleModule("com.amazon.layout.music.model.MultiListDeserializer", new Version(
            1, 0, 0, null, null, null));

    // Type declaration setup
    MODULE.addDeserializer(MultiList.class, INSTANCE);

}
private MultiListDeserializer() {
}

@Override
public MultiList deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {
    {
        // The parser must already be on the value's first token; a JSON null yields null.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                    "Expected start of object, got " + token, parser
                            .getTokenLocation());
        }
    }

    // An empty object goes straight to deserializeFields, which returns a MultiList with no fields
    // set.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
        return deserializeFields(parser, context);
    } else if ("__type".equals(parser.getCurrentName())) {

        // A tag with nothing after it means the input was cut off.
        if (parser.nextToken() == null) {

            throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());

        }

        String subtype = parser.getText();
        // Moves past the tag's value onto the next field name or END_OBJECT, as deserializeFields
        // expects.
        parser.nextToken();

        // Only the MultiList tag is accepted; any other tag throws UnsupportedOperationException
        // rather than a parse exception.
        if ("com.amazon.layout.music.model#MultiList".equals(subtype)) {

            return INSTANCE.deserializeFields(parser, context);

        }

        throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: "
                        + subtype);

    } else {

        return deserializeFields(parser, context);

    }
}

public MultiList deserializeFields(JsonParser parser,
        DeserializationContext context) throws IOException {
    MultiList value = new MultiList();

    // On each pass the parser is on a FIELD_NAME or on END_OBJECT; the method returns on
    // END_OBJECT without consuming it, so the caller's next nextToken moves past the object.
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

        // Each nested reader must end on its value's last token, because the nextToken below
        // advances to the next field; a repeated field overwrites the earlier value.
        if ("list2".equals(field)) {

            value.setList2(SingleListDeserializer.INSTANCE.deserialize(parser, context));

        } else if ("list1".equals(field)) {

            value.setList1(SingleListDeserializer.INSTANCE.deserialize(parser, context));

        } else if ("blockRef".equals(field)) {

            // blockRef and blocks go to setters that MultiList inherits rather than declares.
            value.setBlockRef(SimpleDeserializers.deserializeString(parser, context));

        } else if ("blocks".equals(field)) {

            value.setBlocks(BlockListDeserializer.INSTANCE.deserialize(parser, context));

        } else {

            // Unknown fields, including a "__type" that is not in first position, are skipped
            // whole.
            parser.skipChildren();

        }
        parser.nextToken();
    }

    return value;
}
}
