/*
 * Reads one RowItem from a Jackson token stream: a JSON null, or an object whose optional first
 * field "__type" names the RowItem type, followed by its fields in any order. deserialize checks
 * the opening token and the type name, then passes control to deserializeFields. deserializeFields
 * builds a new RowItem through its setters and hands the hint value to HintDeserializer. MODULE
 * registers the shared INSTANCE for RowItem, so a mapper given MODULE sends RowItem values here.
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

public class RowItemDeserializer
    extends JsonDeserializer<RowItem>
{
    // Static -----------------------------------------------------------------

    public static final RowItemDeserializer INSTANCE;

    /**
     * Registering this module with an ObjectMapper makes Jackson call INSTANCE wherever a RowItem
     * is expected; it is named after this class and carries version 1.0.0.
     */
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new RowItemDeserializer();

        MODULE = new SimpleModule("com.amazon.layout.music.model.RowItemDeserializer",
                                  new Version(1, 0, 0, null, null, null));

        MODULE.addDeserializer(RowItem.class, RowItemDeserializer.INSTANCE);
    }

    // System -----------------------------------------------------------------

    private RowItemDeserializer() {
    }

    // JsonDeserializer<RowItem> Implementation -------------------------------

    @Override
    public RowItem deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException
    {
        JsonToken token;

        token = parser.getCurrentToken();
        // A JSON null maps to a null RowItem rather than an error.
        if (token == JsonToken.VALUE_NULL) return null;
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                                         "Expected start of object, got " + token,
                                         parser.getTokenLocation());
        }

        token = parser.nextToken();
        // An empty object {} arrives here on END_OBJECT, and deserializeFields then returns a
        // RowItem whose properties are all null.
        if (token != JsonToken.FIELD_NAME) return this.deserializeFields(parser, context);

        // The type name is recognized only as the first field; a "__type" met later is skipped
        // like any unknown field.
        if (!"__type".equals(parser.getCurrentName())) return this.deserializeFields(parser, context);

        token = parser.nextToken();
        if (token == null) {
            throw new JsonParseException(parser,
                                         "Unexpected end of input",
                                         parser.getTokenLocation());
        }

        final String type = parser.getText();
        // Step past the type value so that deserializeFields starts on the next field name or on
        // the closing brace.
        parser.nextToken();

        // Only this exact type string is accepted; any other value fails here instead of being
        // read as a RowItem.
        if (!"com.amazon.layout.music.model#RowItem".equals(type)) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        return RowItemDeserializer.INSTANCE.deserializeFields(parser, context);
    }

    public RowItem deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        JsonToken token;
        final RowItem result = new RowItem();
        // Precondition: the parser sits on a field name or on END_OBJECT. The method returns with
        // the parser still on this object's END_OBJECT, for the caller to consume. Truncated input
        // leaves the current token null, which fails the field-name check.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                                             "Expected field name, got " + parser.getCurrentToken(),
                                             parser.getTokenLocation());
            }

            final String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser,
                                             "Unexpected end of input",
                                             parser.getTokenLocation());
            }

            // If a field repeats, its last value wins, and any field that never appears stays
            // null.
            if ("title1Target".equals(fieldName)) {
                result.setTitle1Target(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("rowItemTarget".equals(fieldName)) {
                result.setRowItemTarget(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("label".equals(fieldName)) {
                result.setLabel(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("title2Target".equals(fieldName)) {
                result.setTitle2Target(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("hint".equals(fieldName)) {
                result.setHint(HintDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("title2".equals(fieldName)) {
                result.setTitle2(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("leftText".equals(fieldName)) {
                result.setLeftText(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("title1".equals(fieldName)) {
                result.setTitle1(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("blockRef".equals(fieldName)) {
                result.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            }
            else {
                // An unknown field is ignored: skipChildren jumps over a nested object or array
                // and leaves a scalar value where it is.
                parser.skipChildren();
            }

            // Each value reader must stop on the last token of its value, so this step lands on
            // the next field name or the closing brace.
            parser.nextToken();
        }
        return result;
    }
}
