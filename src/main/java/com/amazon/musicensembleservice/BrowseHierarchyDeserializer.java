/*
 * Reads a BrowseHierarchy from a JSON object token by token and publishes a singleton registered
 * in a SimpleModule. deserialize handles a JSON null and checks for an optional leading "__type"
 * tag, then lets deserializeFields fill browseObjects, type and name by field name.
 * BrowseHierarchyListDeserializer calls INSTANCE once per array element, and browseObjects itself
 * is read by BrowseObjectListDeserializer.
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

public class BrowseHierarchyDeserializer
    extends JsonDeserializer<BrowseHierarchy> {

    /** Module to register to use the deserializer. */
    public static final SimpleModule MODULE =
        new SimpleModule(
                "com.amazon.musicensembleservice.BrowseHierarchyDeserializer",
                new Version(1, 0, 0, null, null, null));

    /** Instance of the deserializer. */
    public static final BrowseHierarchyDeserializer INSTANCE =
        new BrowseHierarchyDeserializer();

    /** Hide constructor. */
    private BrowseHierarchyDeserializer() {}

    /** Register the deserializer with the MODULE. */
    static {
        // Must follow the INSTANCE declaration, since static fields and blocks initialize top to
        // bottom and INSTANCE would otherwise still be null here.
        MODULE.addDeserializer(BrowseHierarchy.class, INSTANCE);
    }

    @Override
    public BrowseHierarchy deserialize(
        final JsonParser jParser,
        final DeserializationContext context)
        throws IOException {
        BrowseHierarchy result = null;
        // A JSON null gives a null result, and the parser is left on that token.
        if (JsonToken.VALUE_NULL == jParser.getCurrentToken()) {
            result = null;
        } else if (JsonToken.START_OBJECT == jParser.getCurrentToken()) {
            // Advances past START_OBJECT. For an empty object {} the next token is END_OBJECT, and
            // deserializeFields returns a hierarchy with all properties null.
            if (JsonToken.FIELD_NAME != jParser.nextToken()) {
                result = deserializeFields(jParser, context);
            } else if ("__type".equals(jParser.getCurrentName())) {
                // The tag's value must exist; a document cut off after "__type" fails here.
                if (null == jParser.nextToken()) {
                    throw new JsonParseException(jParser,
                                                "Unexpected end of input",
                                                jParser.getTokenLocation());
                }

                final String className = jParser.getText();
                jParser.nextToken();

                // Exactly this tag is accepted; any other class name throws
                // UnsupportedOperationException rather than a parse exception.
                if ("com.amazon.musicensembleservice#BrowseHierarchy".equals(className)) {
                    result = INSTANCE.deserializeFields(jParser, context);
                } else {
                    throw new UnsupportedOperationException(
                                "Deserialization for the Sub-Type not supported: " +
                                className);
                }
            } else {
                // With no tag, the parser is already on the first field name, which is where
                // deserializeFields expects to begin.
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
     * Loops until END_OBJECT and leaves the parser there. Fields may come in any order; a repeated
     * field keeps its last value, and unrecognised fields are skipped with their whole subtree.
     */
    public BrowseHierarchy deserializeFields(
        final JsonParser jParser,
        final DeserializationContext context) throws IOException {
        final BrowseHierarchy result = new BrowseHierarchy();
        String fieldname = null;

        while (JsonToken.END_OBJECT != jParser.getCurrentToken()) {
            if (JsonToken.FIELD_NAME == jParser.getCurrentToken()) {
                fieldname = jParser.getCurrentName();

                if (null == jParser.nextToken()) {
                    throw new JsonParseException(jParser,
                                                "Unexpected end of input",
                                                jParser.getTokenLocation());
                }

                if ("browseObjects".equals(fieldname)) {
                    result.setBrowseObjects(BrowseObjectListDeserializer.INSTANCE.deserialize(jParser, context));
                } else if ("type".equals(fieldname)) {
                    result.setType(SimpleDeserializers.deserializeString(jParser, context));
                } else if ("name".equals(fieldname)) {
                    result.setName(SimpleDeserializers.deserializeString(jParser, context));
                } else {
                    jParser.skipChildren();
                }

            } else {
                // Any token other than a field name here, for instance a bare value, means
                // malformed input.
                throw new JsonParseException(jParser,
                        "Expected field name, got " +
                        jParser.getCurrentToken(),
                        jParser.getTokenLocation());
            }

            // Steps off the value just read onto the next field name or the closing brace.
            jParser.nextToken();
        }

        return result;
    }
}
