/*
 * Turns a JSON object into a BrowseFilter with Jackson's streaming parser and exposes a singleton
 * instance registered in a SimpleModule for ObjectMapper use. deserialize checks the opening token
 * and an optional leading "__type" field, then hands off to deserializeFields. deserializeFields
 * reads name, browseObjects and type by field name and skips anything else. The browseObjects
 * array is delegated to BrowseObjectListDeserializer.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BrowseFilterDeserializer
    extends JsonDeserializer<BrowseFilter> {

    /** Module to register to use the deserializer. */
    public static final SimpleModule MODULE =
        new SimpleModule(
                "com.amazon.musicensembleservice.BrowseFilterDeserializer",
                new Version(1, 0, 0, null, null, null));

    /** Instance of the deserializer. */
    public static final BrowseFilterDeserializer INSTANCE =
        new BrowseFilterDeserializer();

    /** Hide constructor. */
    private BrowseFilterDeserializer() {}

    /** Register the deserializer with the MODULE. */
    static {
        // Static initializers run in textual order, so this block must stay after INSTANCE; placed
        // above it, the module would see INSTANCE still null.
        MODULE.addDeserializer(BrowseFilter.class, INSTANCE);
    }

    @Override
    public BrowseFilter deserialize(
        final JsonParser jParser,
        final DeserializationContext context)
        throws IOException {
        BrowseFilter result = null;
        // A JSON null yields a null filter rather than an empty one.
        if (JsonToken.VALUE_NULL == jParser.getCurrentToken()) {
            result = null;
        } else if (JsonToken.START_OBJECT == jParser.getCurrentToken()) {
            // An object whose first token is not a field name, such as {} with END_OBJECT next,
            // goes straight to deserializeFields, which sees the end and returns an empty filter.
            if (JsonToken.FIELD_NAME != jParser.nextToken()) {
                result = deserializeFields(jParser, context);
            } else if ("__type".equals(jParser.getCurrentName())) {
                if (null == jParser.nextToken()) {
                    throw new JsonParseException(jParser,
                                                "Unexpected end of input",
                                                jParser.getTokenLocation());
                }

                final String className = jParser.getText();
                // Moves past the tag's value so deserializeFields starts on the next field name or
                // on END_OBJECT.
                jParser.nextToken();

                // Only the exact tag for this class is accepted; any other value, including a
                // subtype name, throws instead of being read.
                if ("com.amazon.musicensembleservice#BrowseFilter".equals(className)) {
                    result = INSTANCE.deserializeFields(jParser, context);
                } else {
                    throw new UnsupportedOperationException(
                                "Deserialization for the Sub-Type not supported: " +
                                className);
                }
            } else {
                result = deserializeFields(jParser, context);
            }
        } else {
            throw new JsonParseException(jParser,
                                        "Expected start of object, got " +
                                        jParser.getCurrentToken(),
                                        jParser.getTokenLocation());
        }

        return result;
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object, and leaves it on that
     * object's END_OBJECT, which list deserializers rely on when they advance to the next element.
     * A field repeated in the input overwrites the earlier value.
     */
    public BrowseFilter deserializeFields(
        final JsonParser jParser,
        final DeserializationContext context) throws IOException {
        final BrowseFilter result = new BrowseFilter();
        String fieldname = null;

        while (JsonToken.END_OBJECT != jParser.getCurrentToken()) {
            if (JsonToken.FIELD_NAME == jParser.getCurrentToken()) {
                fieldname = jParser.getCurrentName();

                // nextToken returns null at end of input, so a truncated document fails here
                // instead of reading a missing value.
                if (null == jParser.nextToken()) {
                    throw new JsonParseException(jParser,
                                                "Unexpected end of input",
                                                jParser.getTokenLocation());
                }

                if ("name".equals(fieldname)) {
                    result.setName(SimpleDeserializers.deserializeString(jParser, context));
                } else if ("browseObjects".equals(fieldname)) {
                    result.setBrowseObjects(BrowseObjectListDeserializer.INSTANCE.deserialize(jParser, context));
                } else if ("type".equals(fieldname)) {
                    result.setType(SimpleDeserializers.deserializeString(jParser, context));
                } else {
                    // Unknown fields are skipped whole, including nested objects or arrays; for a
                    // scalar value this is a no-op.
                    jParser.skipChildren();
                }

            } else {
                throw new JsonParseException(jParser,
                        "Expected field name, got " +
                        jParser.getCurrentToken(),
                        jParser.getTokenLocation());
            }

            // Each value reader leaves the parser on the value's last token, so this steps to the
            // next field name or to END_OBJECT.
            jParser.nextToken();
        }

        return result;
    }
}
