/*
 * Builds a DisplayableInfo from a JSON object by reading tokens directly. deserialize validates
 * the opening token and checks an optional leading "__type" field against this type's fixed name.
 * It then passes the parser to deserializeFields, which reads tierName and productName and leaves
 * the parser on the closing brace. MODULE registers INSTANCE for DisplayableInfo with Jackson.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DisplayableInfoDeserializer extends JsonDeserializer<DisplayableInfo> {

    public final static DisplayableInfoDeserializer INSTANCE = new DisplayableInfoDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.DisplayableInfoDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(DisplayableInfo.class, INSTANCE);
    }

    private DisplayableInfoDeserializer() {
    }

    @Override
    public DisplayableInfo deserialize(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        // JSON null maps to a null model; any token other than null or an opening brace is a parse
        // error.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        final JsonToken nextToken = parser.nextToken();
        if (nextToken == JsonToken.FIELD_NAME) {
            final String nextFieldName = parser.getCurrentName();
            if ("__type".equals(nextFieldName)) {
                JsonToken firstFieldValueToken = parser.nextToken();
                if (firstFieldValueToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String typeValue = parser.getText();
                // Steps from the type value to the next field name or to the closing brace, which
                // is where deserializeFields expects to start.
                parser.nextToken();
                if (("com.amazon.musicsubscriptionofferservice#DisplayableInfo".equals(typeValue) == false)) {
                    // Any other type name is rejected with UnsupportedOperationException rather
                    // than with a parse error.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
                }
                return INSTANCE.deserializeFields(parser, ctx);
            } else {
                return deserializeFields(parser, ctx);
            }
        } else {
            // Reached when the brace is followed by something other than a field name; for {} that
            // is END_OBJECT, and both fields of the result stay null.
            return deserializeFields(parser, ctx);
        }
    }

    public DisplayableInfo deserializeFields(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        JsonToken token;
        DisplayableInfo model = new DisplayableInfo();
        // Each pass consumes one name-value pair and then advances to the next name. The loop
        // stops on END_OBJECT, so the caller sees the parser on the closing brace.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String currentName = parser.getCurrentName();
            token = parser.nextToken();
            // A null token means the input ended right after a field name.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("tierName".equals(currentName)) {
                model.setTierName(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("productName".equals(currentName)) {
                model.setProductName(SimpleDeserializers.deserializeString(parser, ctx));
            } else {
                // Any other key is ignored. skipChildren passes over a nested object or array, so
                // the following nextToken lands on the next field.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return model;
    }
}
