/*
 * Reads one JSON object into a Portfolio for Jackson through the shared INSTANCE that MODULE binds
 * to Portfolio.class. deserialize returns null for a JSON null and requires an opening brace. It
 * accepts a leading "__type" only when it names Portfolio exactly, and then deserializeFields
 * fills the object field by field. Unknown names are skipped, and the parser ends on the object's
 * END_OBJECT.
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

/**
 * JSON deserializer for {@link Portfolio}.
 */
public class PortfolioDeserializer extends JsonDeserializer<Portfolio> {
    /**
     * The constructor is private and the class holds no state, so this one instance serves every
     * parse and MODULE's registration.
     */
    public static final PortfolioDeserializer INSTANCE = new PortfolioDeserializer();

    public static final SimpleModule MODULE =
        new SimpleModule(PortfolioDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null)).addDeserializer(Portfolio.class,
            INSTANCE);

    private PortfolioDeserializer() {
    }

    @Override
    public Portfolio deserialize(JsonParser parser,
        DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        //Ascertain if the object emitted is of the superclass or the subtype
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                "Expected start of object, got " + token,
                parser.getTokenLocation());
        }

        token = parser.nextToken();

        // An empty object {} arrives here on END_OBJECT and yields a Portfolio with every field
        // unset.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context); // Super-class
        }

        String name = parser.getCurrentName();

        // The tag counts only as the first field; a later "__type" is skipped as an unknown name.
        if ("__type".equals(name)) {
            token = parser.nextToken();

            if (token == null) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            String typeName = parser.getText();
            // Moves past the tag value so that deserializeFields begins on a FIELD_NAME or on
            // END_OBJECT.
            parser.nextToken();

            // A mismatched tag raises UnsupportedOperationException, not JsonParseException.
            if (!"com.amazon.layout.music.model#Portfolio".equals(typeName)) {
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " +
                    typeName);
            }

            return INSTANCE.deserializeFields(parser, context); // Sub-class
        }
        else {
            //The type field may not be present in the very first object
            return deserializeFields(parser, context); // Super-class
        }
    }

    /**
     * The parser must already be past the opening brace; entering on START_OBJECT fails the
     * FIELD_NAME check.
     */
    public Portfolio deserializeFields(JsonParser parser,
        DeserializationContext context) throws IOException {
        Portfolio out = new Portfolio();
        JsonToken token;

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            token = parser.getCurrentToken();

            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                    "Expected field name, got " + token,
                    parser.getTokenLocation());
            }

            String name = parser.getCurrentName();

            if ((token = parser.nextToken()) == null) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            if ("moreText".equals(name)) {
                out.setMoreText(SimpleDeserializers.deserializeString(parser,
                        context));
            }
            else if ("moreTarget".equals(name)) {
                out.setMoreTarget(SimpleDeserializers.deserializeString(parser,
                        context));
            }
            else if ("blockRef".equals(name)) {
                // Portfolio declares no blockRef or blocks field, so these setters come from its
                // superclass.
                out.setBlockRef(SimpleDeserializers.deserializeString(parser,
                        context));
            }
            else if ("title".equals(name)) {
                out.setTitle(SimpleDeserializers.deserializeString(parser,
                        context));
            }
            else if ("blocks".equals(name)) {
                // The list deserializer takes the parser at the array's first token and must leave
                // it on the value's last token for the step below.
                out.setBlocks(BlockListDeserializer.INSTANCE.deserialize(parser,
                        context));
            }
            else {
                // skip all children
                parser.skipChildren();
            }

            // Moves from the value's last token to the next FIELD_NAME or END_OBJECT; a repeated
            // name simply overwrites its earlier value.
            parser.nextToken();
        }

        return out;
    }
}
