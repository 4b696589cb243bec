/*
 * Turns a JSON object into a BrowseHierarchyResponse for Jackson and wraps itself in a module that
 * an ObjectMapper can register. deserialize expects the parser on the object's opening brace, or
 * on a JSON null, which gives null. It may consume a leading "__type" tag, then hands the parser
 * to deserializeFields, which walks the field names up to the closing brace. The browseHierarchy
 * value is decoded by BrowseHierarchyListDeserializer, and every other field is skipped. The class
 * has no instance fields, so the one shared INSTANCE serves every parse.
 */
package com.amazon.musicensembleservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BrowseHierarchyResponseDeserializer extends JsonDeserializer<BrowseHierarchyResponse> {

    public static final BrowseHierarchyResponseDeserializer INSTANCE = new BrowseHierarchyResponseDeserializer();
    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.musicensembleservice.BrowseHierarchyResponseDeserializer",
                new Version(1, 0, 0, null, null, null));

    static {
        // The static block runs once when the class loads, and INSTANCE is already set by then, so
        // the module maps BrowseHierarchyResponse to this deserializer before register can hand it
        // to a mapper.
        MODULE.addDeserializer(BrowseHierarchyResponse.class, BrowseHierarchyResponseDeserializer.INSTANCE);
    }

    private BrowseHierarchyResponseDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BrowseHierarchyResponse deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(parser,
                    "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // The tag is recognized only as the very first field; a "__type" that appears later
        // reaches deserializeFields and is skipped like any unknown field.
        token = parser.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            if ("__type".equals(name)) {
                token = parser.nextToken();
                if (token == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(
                            parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String typeString = parser.getText();
                // Stepping past the tag's value leaves the parser on the next field name or on
                // END_OBJECT, which is the position deserializeFields needs to start from.
                token = parser.nextToken();
                if ("com.amazon.musicensembleservice#BrowseHierarchyResponse".equals(typeString)) {
                    return INSTANCE.deserializeFields(parser, ctxt);
                }
                // Any other tag value, including a subtype name, is rejected rather than ignored.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " +
                        typeString);
            }
        }
        return deserializeFields(parser, ctxt);
    }

    public BrowseHierarchyResponse deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        BrowseHierarchyResponse data = new BrowseHierarchyResponse();

        // Starts from the current token instead of reading a new one, so callers must already have
        // stepped past START_OBJECT and past any tag; on return the parser sits on the object's
        // END_OBJECT.
        JsonToken token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(
                        parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            String name = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(
                        parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("browseHierarchy".equals(name)) {
                // A repeated browseHierarchy field overwrites the earlier value; the nextToken
                // then moves on from the last token the list deserializer consumed.
                data.setBrowseHierarchy(BrowseHierarchyListDeserializer.INSTANCE.deserialize(parser, ctxt));
                token = parser.nextToken();
            } else {
                // skipChildren jumps over a whole nested object or array in one step and does
                // nothing for a scalar, so the following nextToken lands on the next field name or
                // END_OBJECT.
                parser.skipChildren();
                token = parser.nextToken();
            }
        }
        return data;
    }

}
