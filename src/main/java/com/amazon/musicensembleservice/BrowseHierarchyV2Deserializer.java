/*
 * Decodes a JSON object into one of the concrete BrowseHierarchyV2 subtypes, choosing the subtype
 * from a leading "__type" field. deserialize checks for null or an opening brace, reads the tag
 * and steps past its value. It then hands the remaining fields to LanguageFilterDeserializer or
 * BrowseFilterDeserializer. BrowseHierarchyV2 is abstract, so its own deserializeFields always
 * throws: an object without a leading tag, or tagged with the base type name, fails.
 */
package com.amazon.musicensembleservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BrowseHierarchyV2Deserializer extends JsonDeserializer<BrowseHierarchyV2> {

    public static final BrowseHierarchyV2Deserializer INSTANCE = new BrowseHierarchyV2Deserializer();

    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.musicensembleservice.BrowseHierarchyV2Deserializer",
                new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(BrowseHierarchyV2.class, BrowseHierarchyV2Deserializer.INSTANCE);
    }

    private BrowseHierarchyV2Deserializer() {
    }

    public BrowseHierarchyV2 deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(parser,
                    "Expected start of object, got " + token, parser.getTokenLocation());
        }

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
                // The parser now sits on the field after the tag, or on END_OBJECT, which is where
                // each subtype's deserializeFields begins reading.
                token = parser.nextToken();
                if ("com.amazon.musicensembleservice#LanguageFilter".equals(typeString)) {
                    return LanguageFilterDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                } else if ("com.amazon.musicensembleservice#BrowseFilter".equals(typeString)) {
                    return BrowseFilterDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                } else if ("com.amazon.musicensembleservice#BrowseHierarchyV2".equals(typeString)) {
                    return INSTANCE.deserializeFields(parser, ctxt);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " +
                        typeString);
            }
        }
        // Reached when the object is empty or its first field is not "__type"; this call throws
        // UnsupportedOperationException.
        return deserializeFields(parser, ctxt);
    }

    public BrowseHierarchyV2 deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
