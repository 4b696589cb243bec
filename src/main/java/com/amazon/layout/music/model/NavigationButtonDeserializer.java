/*
 * Reads a NavigationButton from a JSON object with Jackson's streaming parser. deserialize accepts
 * a JSON null or an object start and consumes an optional leading "__type" field, which must name
 * this exact type. It then hands the parser to deserializeFields, which turns each name/value pair
 * into a setter call until the closing brace. MODULE carries the shared INSTANCE, so an
 * ObjectMapper that registers the module uses this reader for NavigationButton.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;

import java.io.IOException;

public class NavigationButtonDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<NavigationButton> {

    /**
     * Declared before MODULE because static fields initialise in textual order, so INSTANCE
     * already exists when the static block registers it.
     */
    public static final com.amazon.layout.music.model.NavigationButtonDeserializer INSTANCE = new com.amazon.layout.music.model.NavigationButtonDeserializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule(
                "com.amazon.layout.music.model.NavigationButtonDeserializer",
                new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(com.amazon.layout.music.model.NavigationButton.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance this class creates.
     */
    private NavigationButtonDeserializer() {
        // do nothing
    }

    @Override
    public com.amazon.layout.music.model.NavigationButton deserialize(final com.fasterxml.jackson.core.JsonParser parser,
                                                            final com.fasterxml.jackson.databind.DeserializationContext context)
                                                                throws IOException {
        // The caller must leave the parser on the value's first token. A JSON null yields null
        // rather than an empty button.
        com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();
        if (token == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        } else if (token != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected start of object, got " + token,
                                                                    parser.getTokenLocation());
        }
        // Moves past the opening brace. For an empty object {} the token is END_OBJECT, and
        // deserializeFields returns a button with every field unset.
        token = parser.nextToken();
        if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else {
            String fieldName = parser.getCurrentName();
            // "__type" is only honoured as the first field. Anywhere later it is an unknown name
            // and gets skipped.
            if ("__type".equals(fieldName)) {
                token = parser.nextToken();
                if (token == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input",
                                                                            parser.getTokenLocation());
                }

                String type = parser.getText();
                // Moves to the next field name or END_OBJECT before the type check, leaving the
                // parser where deserializeFields expects it.
                token = parser.nextToken();
                // The name must match exactly; any other type string throws instead of falling
                // back.
                if (!"com.amazon.layout.music.model#NavigationButton".equals(type)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }

                return INSTANCE.deserializeFields(parser, context);
            } else {
                return deserializeFields(parser, context);
            }
        }
    }

    public com.amazon.layout.music.model.NavigationButton deserializeFields(final com.fasterxml.jackson.core.JsonParser parser,
                                                                  final com.fasterxml.jackson.databind.DeserializationContext context)
                                                                    throws IOException {
        com.fasterxml.jackson.core.JsonToken token;
        com.amazon.layout.music.model.NavigationButton data = new com.amazon.layout.music.model.NavigationButton();
        // At the top of each pass the parser sits on a field name or on the closing END_OBJECT,
        // which is also where it is left on return.
        while (parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            token = parser.getCurrentToken();
            if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected field name, got " + token,
                                                                        parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            // Input that ends right after a name fails here rather than looping.
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input",
                                                                        parser.getTokenLocation());
            }

            // A repeated field name calls its setter again, so the last occurrence wins. blockRef
            // goes to the inherited setter.
            if ("backgroundDark".equals(fieldName)) {
                data.setBackgroundDark(SimpleDeserializers.deserializeString(parser, context));
            } else if ("target".equals(fieldName)) {
                data.setTarget(SimpleDeserializers.deserializeString(parser, context));
            } else if ("title".equals(fieldName)) {
                data.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("blockRef".equals(fieldName)) {
                data.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            } else if ("backgroundLight".equals(fieldName)) {
                data.setBackgroundLight(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // skipChildren jumps over the whole nested object or array of an unknown field and
                // does nothing for a scalar, so the next nextToken lands on the following name.
                parser.skipChildren();
            }

            // On truncated input this returns null, and the next pass rejects that as an
            // unexpected field name.
            token = parser.nextToken();
        }

        return data;

    }
}
