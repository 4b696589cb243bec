/*
 * Builds a NavigationToggle from a JSON object by walking Jackson parser tokens. deserialize
 * handles JSON null, requires an object start and accepts a leading "__type" field only when it
 * names this exact type. deserializeFields then maps string fields to setters, hands the hint
 * value to HintDeserializer and the blocks value to BlockListDeserializer, and skips unknown
 * names. MODULE carries the shared INSTANCE so a mapper that registers it uses this reader for
 * NavigationToggle.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;

import java.io.IOException;

public class NavigationToggleDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<NavigationToggle> {

    /**
     * Must stay above MODULE: static fields initialise in textual order, and the static block
     * registers INSTANCE.
     */
    public static final com.amazon.layout.music.model.NavigationToggleDeserializer INSTANCE = new com.amazon.layout.music.model.NavigationToggleDeserializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule(
                "com.amazon.layout.music.model.NavigationToggleDeserializer",
                new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(com.amazon.layout.music.model.NavigationToggle.class, INSTANCE);
    }

    /**
     * Private, so the single INSTANCE serves every call.
     */
    private NavigationToggleDeserializer() {
        // do nothing
    }

    @Override
    public com.amazon.layout.music.model.NavigationToggle deserialize(final com.fasterxml.jackson.core.JsonParser parser,
                                                            final com.fasterxml.jackson.databind.DeserializationContext context)
                                                                throws IOException {
        // The parser must already be on the value's first token. A JSON null yields null instead
        // of an empty toggle.
        com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();
        if (token == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        } else if (token != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected start of object, got " + token,
                                                                    parser.getTokenLocation());
        }
        // After the opening brace, an empty object {} produces END_OBJECT here and leads to a
        // toggle with every field unset.
        token = parser.nextToken();
        if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else {
            String fieldName = parser.getCurrentName();
            // Type metadata counts only as the first field; a later "__type" is skipped as
            // unknown.
            if ("__type".equals(fieldName)) {
                token = parser.nextToken();
                if (token == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input",
                                                                            parser.getTokenLocation());
                }

                String type = parser.getText();
                // Advances past the type value before checking it, so deserializeFields starts on
                // the next field name or END_OBJECT.
                token = parser.nextToken();
                // An exact match is required; any other type string throws
                // UnsupportedOperationException rather than JsonParseException.
                if (!"com.amazon.layout.music.model#NavigationToggle".equals(type)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }

                return INSTANCE.deserializeFields(parser, context);
            } else {
                return deserializeFields(parser, context);
            }
        }
    }

    public com.amazon.layout.music.model.NavigationToggle deserializeFields(final com.fasterxml.jackson.core.JsonParser parser,
                                                                  final com.fasterxml.jackson.databind.DeserializationContext context)
                                                                    throws IOException {
        com.fasterxml.jackson.core.JsonToken token;
        com.amazon.layout.music.model.NavigationToggle data = new com.amazon.layout.music.model.NavigationToggle();
        // Each pass starts on a field name or the closing END_OBJECT, and the method returns with
        // the parser on END_OBJECT.
        while (parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            token = parser.getCurrentToken();
            if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Expected field name, got " + token,
                                                                        parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            // A document that ends after a field name fails here instead of looping on a null
            // token.
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input",
                                                                        parser.getTokenLocation());
            }

            // A name that appears twice calls its setter again, so the later value replaces the
            // earlier one.
            if ("title".equals(fieldName)) {
                data.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("image".equals(fieldName)) {
                data.setImage(SimpleDeserializers.deserializeString(parser, context));
            } else if ("subTitle".equals(fieldName)) {
                data.setSubTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("blockRef".equals(fieldName)) {
                data.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            } else if ("hint".equals(fieldName)) {
                // The nested readers receive the parser on the value's first token and must return
                // with it on that value's last token, so the nextToken below reaches the next
                // field.
                data.setHint(com.amazon.layout.music.model.HintDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("blocks".equals(fieldName)) {
                data.setBlocks(com.amazon.layout.music.model.BlockListDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Unknown fields holding objects or arrays are skipped whole; scalar values need
                // no skipping.
                parser.skipChildren();
            }

            // Returns null on truncated input, and the next pass then throws "Expected field name,
            // got null".
            token = parser.nextToken();
        }

        return data;

    }
}
